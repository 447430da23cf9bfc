package unnamed;

/**
 * Applies one delivery's result to MoveState and mirrors the chosen bubbles and column into
 * owner.game.inputState.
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
	 * Rebuilds the state for a new turn with eleven bubbles and one column per bowling-side player
	 * with status 2. A -1 side returns before anything is released.
	 */
	public final void planTurn(int batsman, int bowler) {
		if(batsman == -1) return;
		if(bowler == -1) return;
		this.data.release();
		reset();
		
		this.data.bubbleCount = 11;
		
		if(bowler == CricketGame.userTeam) {
			for(int i = 10; i >= 0; i--) {
				if(CricketGame.handler.teams[0].players[CricketGame.battingOrder[i]].hasFlag(2)) {
					this.data.columnCount++;
				}
			}
		} else {
			for(int i = 10; i >= 0; i--) {
				if(CricketGame.handler.teams[1].players[i].hasFlag(2)) {
					this.data.columnCount++;
				}
			}
		}
		this.data.allocate(this.data.bubbleCount, this.data.columnCount);
		for(int i = this.data.bubbleCount - 1; i >= 0; i--) {
			this.data.bubbles[i].id = i;
		}
		
		if(batsman == CricketGame.userTeam) {
			for(int i = this.data.bubbleCount - 1; i >= 0; i--) {
				this.data.bubbles[i].id = CricketGame.battingOrder[i];
			}
			
			// Columns fill from player 10 downward, so columns[0] holds the highest-index player
			// with status 2. Column ids are assigned only when one side is the user team.
			for(int i = 0, length = 10; length >= 0 && i < this.data.columnCount; length--) {
				if(CricketGame.handler.teams[1].players[length].hasFlag(2)) {
					this.data.columns[i].id = length;
					i++;
				}
			}
		}
		if(bowler == CricketGame.userTeam) {
			for(int i = 0, length = 10; length >= 0 && i < this.data.columnCount; length--) {
				if(CricketGame.handler.teams[0].players[CricketGame.battingOrder[length]].hasFlag(2)) {
					this.data.columns[i].id = CricketGame.battingOrder[length];
					i++;
				}
			}
			for(int i = this.data.bubbleCount - 1; i >= 0; i--) {
				this.data.bubbles[i].id = i;
			}
		}
		
		this.data.curBubble = 0;
		this.data.nextBubble = 1;
		this.data.curColumn = 0;
		
		if(CricketGame.gameMode == 2) {
			this.data.curBubble = CricketGame.randomRange(0, owner.game.inputState.hit_frame);
			for(int i = 0; i < owner.game.inputState.hit_frame; i++) {
				if(i != this.data.curBubble) {
					this.data.bubbles[i].statF = 109;
				}
			}
			this.data.nextBubble = owner.game.inputState.hit_frame + 1;
			this.data.curColumn = 0;
			
			owner.game.inputState.hit_frame = owner.game.inputState.hit_frame;
			owner.game.inputState.frameIndex1 = this.data.curBubble;
			owner.game.inputState.frameIndex2 = this.data.nextBubble;
		}
	}

	public final int getColumnCount() {
		return this.data.columnCount;
	}

	/**
	 * Moves the current selection without touching any counters. Ignored while input is disabled,
	 * on any -1 argument, or while flag 2048 or 4096 is set.
	 */
	public final void setTarget(int dstBubble, int srcBubble, int dstColumn) {
		if(!owner.game.inputState.allow_move) return;
		if(dstBubble == -1) return;
		if(srcBubble == -1) return;
		if(dstColumn == -1) return;
		if(owner.game.inputState.isFlagSet(2048)) return;
		if(owner.game.inputState.isFlagSet(4096)) return;
		
		this.data.curBubble = dstBubble;
		this.data.nextBubble = srcBubble;
		this.data.curColumn = dstColumn;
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

	public final void update(int factor, int dstBubble, int srcBubble, int dstColumn) {
		if (!owner.game.inputState.allow_move) return;
		if (dstBubble == -1) return;
		if (srcBubble == -1) return;
		if (dstColumn == -1) return;
		// Only the first call after reset() is applied.
		if (updated) return;
		updated = true;
		
		data.curBubble = dstBubble;
		data.nextBubble = srcBubble;
		data.curColumn = dstColumn;
		
		int slot = owner.game.inputState.lastFrame;
		data.prevTotal = data.total;
		data.total += factor;
		data.bubbles[data.curBubble].statA++;
		data.bubbles[data.curBubble].statC = data.bubbles[data.curBubble].statB;
		data.bubbles[data.curBubble].statB += factor;
		lastSlot = data.curBubble;

		boolean hit;
		
		if (owner.game.inputState.isFlagSet(256)) {
			data.bubbles[data.curBubble].statD++;
			hit = false;
		} else if (owner.game.inputState.isFlagSet(512)) {
			data.bubbles[data.curBubble].statE++;
			hit = false;
		} else if (slot != -1) {
			if (owner.game.inputState.isFlagSet(2)) {
				data.bubbles[slot].statF = 109;
				hit = true;
			} else if (owner.game.inputState.isFlagSet(4)) {
				data.bubbles[slot].statF = 110;
				hit = true;
			} else if (owner.game.inputState.isFlagSet(8)) {
				data.bubbles[slot].statF = 111;
				hit = true;
			} else if (owner.game.inputState.isFlagSet(16)) {
				data.bubbles[slot].statF = 112;
				hit = true;
			} else if (owner.game.inputState.isFlagSet(32)) {
				data.bubbles[slot].statF = 113;
				hit = true;
			} else {
				hit = false;
			}
		} else {
			hit = false;
		}

		data.shotCount++;
		data.columns[data.curColumn].valueA++;
		data.columns[data.curColumn].valueB += factor;

		// Flags 64 and 128 take back the shot, the column's valueA, the bubble's markA and one
		// unit of statB. The delivery is booked under popCount and valueD or valueE instead. total
		// keeps the full factor.
		if (owner.game.inputState.isFlagSet(64)) {
			data.shotCount--;
			data.popCount++;
			data.columns[data.curColumn].valueA--;
			data.columns[data.curColumn].valueD++;
			data.bubbles[data.curBubble].statA--;
			data.bubbles[data.curBubble].statB--;
		} else if (owner.game.inputState.isFlagSet(128)) {
			data.shotCount--;
			data.popCount++;
			data.columns[data.curColumn].valueA--;
			data.columns[data.curColumn].valueE++;
			data.bubbles[data.curBubble].statA--;
			data.bubbles[data.curBubble].statB--;
		} else if (owner.game.inputState.isFlagSet(8192)) {
			data.columns[data.curColumn].valueF++;
		}

		owner.accumulateScroll(factor, hit);
		
		// valueG counts consecutive hits on this column without flag 8. Any other outcome sets it
		// back to 0.
		if (hit) {
			data.hitCount++;
			if (!owner.game.inputState.isFlagSet(8)) {
				data.columns[data.curColumn].valueC++;
				data.columns[data.curColumn].valueG++;
				
			} else {
				data.columns[data.curColumn].valueG = 0;
			}
		} else {
			data.columns[data.curColumn].valueG = 0;
		}

		// Runs at most once: a third straight hit sets flag 16384 and clears the streak.
		for ( ; data.columns[data.curColumn].valueG == 3; data.columns[data.curColumn].valueG=0) {
			owner.game.inputState.setFlag(16384);
		}
		
		if (!owner.game.inputState.isFlagSet(2048) && !owner.game.inputState.isFlagSet(4096)) {
			if (hit) {
				int target;
				
				if (slot == data.curBubble) {
					target = data.nextBubble;
				} else {
					target = data.curBubble;
				}
				
				// advance to the next slot marked 108 that is not the target; none is left when all
				// are out
				while (slot < 11 && (data.bubbles[slot].statF != 108 || slot == target)) {
					slot++;
				}
				
				if (slot < 11) {
					owner.game.inputState.frameIndex1 = slot;
					owner.game.inputState.frameIndex2 = target;
				}
			}

			if (owner.game.state == 0) {
				if (owner.game.inputState.isFlagSet(1024)) {
					// look for a column whose count per ballsPerOver is still under the quota
					int idx = data.curColumn + 1;
					// Integer math: maxOvers 20 gives quota 4, and maxOvers 4 gives 0, which no
					// column can be under.
					int quota = CricketGame.maxOvers * 2 / 10;
					int done = 0;
					int tries = 0;

					while (done == 0) {
						tries++;
						if (idx >= data.columnCount || data.columns[idx].id == -1) {
							idx = 0;
						}

						// valueA divided by ballsPerOver counts whole overs, e.g. 13 balls at 6
						// per over is 2. ballsPerOver must not be 0.
						if (data.columns[idx].valueA / owner.game.inputState.MAX_STRIDE < quota) {
							done = 1;
						} else if (tries <= data.columnCount) {
							idx++;
						}

						// Caps the loop at columnCount passes and one more, so it ends even when no
						// column is under quota, back on the column after the current one.
						if (tries > data.columnCount) {
							done = 1;
						}
					}

					owner.game.inputState.currentFrame = idx;
					owner.forceSwitch = false;
				}
			}
		}

		if(owner.currentScreen != 27) {
			if(owner.currentScreen != 28) {
				if(owner.currentScreen != 29) {
					GameOverlay.setLastFactor(factor);
				}
			}
		}

		owner.dialog.colorIndex = Game.levelData.curColumn;
	}
}
