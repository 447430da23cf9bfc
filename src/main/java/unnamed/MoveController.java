package unnamed;

/**
 * Applies one delivery's result to the scorecard (MoveState) and mirrors the chosen batsmen and bowler into
 * owner.game.innings.
 */
public final class MoveController {

	public final GameScreen owner;
	public MoveState data;
	
	public int lastSlot;
	public int savedSlot;
	public int slotA;
	public int slotB;
	public int slotC;
	public boolean updated;
	
	public int markA = -1;
	public int markB = -1;
	public int markC = -1;
	public int markD = -1;

	public MoveController(GameScreen owner) {
		this.owner = owner;
		this.data = new MoveState();
		reset();
	}
	
	/**
	 * Rebuilds the card for a new innings with eleven batsmen and one bowler per bowling-side player
	 * with status 2. A -1 side returns before anything is released.
	 */
	public final void planTurn(int batsman, int bowler) {
		if(batsman == -1) return;
		if(bowler == -1) return;
		this.data.release();
		reset();
		
		this.data.batsmanCount = 11;
		
		if(bowler == CricketGame.userTeam) {
			for(int i = 10; i >= 0; i--) {
				if(CricketGame.handler.teams[0].players[CricketGame.battingOrder[i]].hasFlag(2)) {
					this.data.bowlerCount++;
				}
			}
		} else {
			for(int i = 10; i >= 0; i--) {
				if(CricketGame.handler.teams[1].players[i].hasFlag(2)) {
					this.data.bowlerCount++;
				}
			}
		}
		this.data.allocate(this.data.batsmanCount, this.data.bowlerCount);
		for(int i = this.data.batsmanCount - 1; i >= 0; i--) {
			this.data.batsmen[i].id = i;
		}
		
		if(batsman == CricketGame.userTeam) {
			for(int i = this.data.batsmanCount - 1; i >= 0; i--) {
				this.data.batsmen[i].id = CricketGame.battingOrder[i];
			}
			
			// Bowlers fill from player 10 downward, so bowlers[0] holds the highest-index player
			// with status 2. Column ids are assigned only when one side is the user team.
			for(int i = 0, length = 10; length >= 0 && i < this.data.bowlerCount; length--) {
				if(CricketGame.handler.teams[1].players[length].hasFlag(2)) {
					this.data.bowlers[i].id = length;
					i++;
				}
			}
		}
		if(bowler == CricketGame.userTeam) {
			for(int i = 0, length = 10; length >= 0 && i < this.data.bowlerCount; length--) {
				if(CricketGame.handler.teams[0].players[CricketGame.battingOrder[length]].hasFlag(2)) {
					this.data.bowlers[i].id = CricketGame.battingOrder[length];
					i++;
				}
			}
			for(int i = this.data.batsmanCount - 1; i >= 0; i--) {
				this.data.batsmen[i].id = i;
			}
		}
		
		this.data.striker = 0;
		this.data.nonStriker = 1;
		this.data.currentBowler = 0;
		
		if(CricketGame.gameMode == 2) {
			this.data.striker = CricketGame.randomRange(0, owner.game.innings.wickets);
			for(int i = 0; i < owner.game.innings.wickets; i++) {
				if(i != this.data.striker) {
					this.data.batsmen[i].howOut = 109;
				}
			}
			this.data.nonStriker = owner.game.innings.wickets + 1;
			this.data.currentBowler = 0;
			
			owner.game.innings.wickets = owner.game.innings.wickets;
			owner.game.innings.striker = this.data.striker;
			owner.game.innings.nonStriker = this.data.nonStriker;
		}
	}

	public final int getBowlerCount() {
		return this.data.bowlerCount;
	}

	/**
	 * Moves the current selection without touching any counters. Ignored while input is disabled,
	 * on any -1 argument, or while flag 2048 or 4096 is set.
	 */
	public final void setTarget(int striker, int nonStriker, int bowler) {
		if(!owner.game.innings.allow_move) return;
		if(striker == -1) return;
		if(nonStriker == -1) return;
		if(bowler == -1) return;
		if(owner.game.innings.isFlagSet(2048)) return;
		if(owner.game.innings.isFlagSet(4096)) return;
		
		this.data.striker = striker;
		this.data.nonStriker = nonStriker;
		this.data.currentBowler = bowler;
	}

	public final void reset() {
		this.data.reset();
		this.lastSlot = -1;
		this.savedSlot = -1;
		this.slotA = -1;
		this.slotB = -1;
		this.slotC = -1;
		this.updated = false;
	}

	public final void update(int runs, int striker, int nonStriker, int bowler) {
		if (!owner.game.innings.allow_move) return;
		if (striker == -1) return;
		if (nonStriker == -1) return;
		if (bowler == -1) return;
		// Only the first call after reset() is applied.
		if (updated) return;
		updated = true;
		
		data.striker = striker;
		data.nonStriker = nonStriker;
		data.currentBowler = bowler;
		
		int slot = owner.game.innings.outBatsman;
		data.prevTotal = data.total;
		data.total += runs;
		data.batsmen[data.striker].balls++;
		data.batsmen[data.striker].runsBefore = data.batsmen[data.striker].runs;
		data.batsmen[data.striker].runs += runs;
		lastSlot = data.striker;

		boolean wicket;
		
		if (owner.game.innings.isFlagSet(256)) {
			data.batsmen[data.striker].fours++;
			wicket = false;
		} else if (owner.game.innings.isFlagSet(512)) {
			data.batsmen[data.striker].sixes++;
			wicket = false;
		} else if (slot != -1) {
			if (owner.game.innings.isFlagSet(2)) {
				data.batsmen[slot].howOut = 109;
				wicket = true;
			} else if (owner.game.innings.isFlagSet(4)) {
				data.batsmen[slot].howOut = 110;
				wicket = true;
			} else if (owner.game.innings.isFlagSet(8)) {
				data.batsmen[slot].howOut = 111;
				wicket = true;
			} else if (owner.game.innings.isFlagSet(16)) {
				data.batsmen[slot].howOut = 112;
				wicket = true;
			} else if (owner.game.innings.isFlagSet(32)) {
				data.batsmen[slot].howOut = 113;
				wicket = true;
			} else {
				wicket = false;
			}
		} else {
			wicket = false;
		}

		data.balls++;
		data.bowlers[data.currentBowler].balls++;
		data.bowlers[data.currentBowler].runs += runs;

		// Flags 64 (no-ball) and 128 (wide) take back the ball, the bowler's balls, the batsman's balls and
		// one of his runs. The delivery is booked under extras and noBalls or wides instead. total
		// keeps the full runs.
		if (owner.game.innings.isFlagSet(64)) {
			data.balls--;
			data.extras++;
			data.bowlers[data.currentBowler].balls--;
			data.bowlers[data.currentBowler].noBalls++;
			data.batsmen[data.striker].balls--;
			data.batsmen[data.striker].runs--;
		} else if (owner.game.innings.isFlagSet(128)) {
			data.balls--;
			data.extras++;
			data.bowlers[data.currentBowler].balls--;
			data.bowlers[data.currentBowler].wides++;
			data.batsmen[data.striker].balls--;
			data.batsmen[data.striker].runs--;
		} else if (owner.game.innings.isFlagSet(8192)) {
			data.bowlers[data.currentBowler].maidens++;
		}

		owner.accumulateScroll(runs, wicket);
		
		// wicketStreak counts the bowler's consecutive wickets that are not run-outs (flag 8). Any other outcome sets it
		// back to 0.
		if (wicket) {
			data.wickets++;
			if (!owner.game.innings.isFlagSet(8)) {
				data.bowlers[data.currentBowler].wickets++;
				data.bowlers[data.currentBowler].wicketStreak++;
				
			} else {
				data.bowlers[data.currentBowler].wicketStreak = 0;
			}
		} else {
			data.bowlers[data.currentBowler].wicketStreak = 0;
		}

		// Runs at most once: a third straight wicket sets flag 16384 and clears the streak.
		for ( ; data.bowlers[data.currentBowler].wicketStreak == 3; data.bowlers[data.currentBowler].wicketStreak=0) {
			owner.game.innings.setFlag(16384);
		}
		
		if (!owner.game.innings.isFlagSet(2048) && !owner.game.innings.isFlagSet(4096)) {
			if (wicket) {
				int target;
				
				if (slot == data.striker) {
					target = data.nonStriker;
				} else {
					target = data.striker;
				}
				
				// advance to the next slot marked 108 that is not the target; none is left when all
				// are out
				while (slot < 11 && (data.batsmen[slot].howOut != 108 || slot == target)) {
					slot++;
				}
				
				if (slot < 11) {
					owner.game.innings.striker = slot;
					owner.game.innings.nonStriker = target;
				}
			}

			if (owner.game.state == 0) {
				if (owner.game.innings.isFlagSet(1024)) {
					// look for a bowler whose overs (balls per ballsPerOver) are still under the quota
					int idx = data.currentBowler + 1;
					// Integer math: maxOvers 20 gives quota 4, and maxOvers 4 gives 0, which no
					// bowler can be under.
					int quota = CricketGame.maxOvers * 2 / 10;
					int done = 0;
					int tries = 0;

					while (done == 0) {
						tries++;
						if (idx >= data.bowlerCount || data.bowlers[idx].id == -1) {
							idx = 0;
						}

						// balls divided by ballsPerOver counts whole overs, e.g. 13 balls at 6
						// per over is 2. ballsPerOver must not be 0.
						if (data.bowlers[idx].balls / owner.game.innings.ballsPerOver < quota) {
							done = 1;
						} else if (tries <= data.bowlerCount) {
							idx++;
						}

						// Caps the loop at bowlerCount passes and one more, so it ends even when no
						// bowler is under quota, back on the bowler after the current one.
						if (tries > data.bowlerCount) {
							done = 1;
						}
					}

					owner.game.innings.currentBowler = idx;
					owner.forceSwitch = false;
				}
			}
		}

		if(owner.currentScreen != 27) {
			if(owner.currentScreen != 28) {
				if(owner.currentScreen != 29) {
					GameOverlay.setLastFactor(runs);
				}
			}
		}

		owner.dialog.colorIndex = Game.scorecard.currentBowler;
	}
}
