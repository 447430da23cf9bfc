package unnamed;

/**
 * The innings in play: runs, wickets, overs and balls, the batsmen and bowler at the crease, and
 * the current ball's eventFlags bits, which update() scores and turns into resultFlags.
 */
public final class PlayerState2 {

	public final Game game;
	public AnimationPlayer frames;
	public Vector2 offset;
	public int action, striker, nonStriker,
	currentBowler, totalRuns, wickets, ballsThisOver,
	ballRuns, oversDone, maxOvers;
	public int battingTeam, bowlingTeam;
	public int ballsPerOver;

	public int ballsBefore, overRuns, outBatsman;
	// the first innings' total, which the second innings chases
	public int targetRuns;
	// wickets of the first innings, shown with its total in a challenge
	public int targetWickets;
	public int eventFlags;
	public byte resultFlags;
	public boolean runsQueued,
			ballScored, layoutReady,
			allow_button, allowButtonNext,
			reachedStage,
			allow_move,
			paused,
			secondInnings, useAltAction,
			resetLocked;
	public String text, label;
	public float m_speed;
	public int minWidth, minHeight;

	public PlayerState2(Game game) {
		super();
		this.game = game;
		frames = new AnimationPlayer(game.context);
		offset = new Vector2();
		// reset() runs before battingTeam and bowlingTeam are set to -1, so this first reset compares their
		// default 0.
		reset();
		resetFields();
		battingTeam = -1;
		bowlingTeam = -1;
		ballsPerOver = 6;
	}

	/**
	 * Bits are cleared only when every bit of n is set; a partly set mask is left unchanged.
	 */
	private void clearFlag(int n) {
		if ((eventFlags & n) == n) {
			eventFlags ^= n;
		}
	}

	public final void resetFields() {
		if (text != null) {
			text = null;
		}
		if (label != null) {
			label = null;
		}
		text = "";
		label = "";

		eventFlags = 0;
		resultFlags = 0;
		ballRuns = oversDone = maxOvers = ballsThisOver = totalRuns = wickets
				= targetRuns = ballsBefore = overRuns = 0;
		outBatsman = striker = nonStriker = currentBowler = -1;
		m_speed = 0;
		allowButtonNext = useAltAction = allow_button = runsQueued = secondInnings
				= reachedStage = paused = allow_move = layoutReady = resetLocked = false;
	}

	public final void setAction(int n) {
		// Action 3 is refused while reachedStage or allow_button is set, unless flags 8 and 16 are
		// both set. Every other action always passes.
		if (!reachedStage && !allow_button || n != 3 || isFlagSet(8) && isFlagSet(16)) {
			action = n;
			// Action 5 falls back to action 1 when bowlerSide is 0.
			if (game.bowlerSide == 0 && action == 5) {
				action = 1;
			}
			frames.start(action, 0,
					game.cameraController.offset.x + offset.x,
					game.cameraController.offset.y + offset.y);
		}
	}

	public final void reset() {
		if (!resetLocked) {
			swapFrames();
			if (battingTeam == CricketGame.opponentTeam) {
				game.state = 1;
			} else game.state = 0;
			// Flag 0x800 (innings over) starts the second innings. The old totalRuns becomes the
			// target, e.g. 37 runs give targetRuns 37.
			if ((eventFlags & 2048) == 2048) {
				int old_valid = totalRuns;
				resetFields();
				targetRuns = old_valid;
				striker = currentBowler = 0;
				nonStriker = 1;
				maxOvers = CricketGame.maxOvers;
				battingTeam = CricketGame.bowlingTeam;
				bowlingTeam = CricketGame.battingTeam;
				if (battingTeam == CricketGame.opponentTeam) {
					game.state = 1;
				} else game.state = 0;
				secondInnings = true;
			} else {
				if ((eventFlags & 0x1000) == 0x1000) {
					overRuns = 0;
				}
			}

			if ((eventFlags & 1024) == 1024) {
				ballsThisOver = ballsBefore = overRuns = 0;
			}

			if (text != null) {
				text = null;
			}
			text = "";
			// eventFlags is cleared only after the 0x800, 0x1000 and 0x400 checks above have read
			// it. Only 0x8000 may be set again below.
			eventFlags = 0;

			// allow_button carries into the next ball only if reachedStage or paused was set.
			// allowButtonNext promotes to allow_button one ball later.
			if (allow_button) {
				if (reachedStage || paused) {
					reachedStage = paused = allowButtonNext = false;
					allow_button = true;
					eventFlags |= 0x8000;
				} else {
					allow_button = false;
				}
			} else if (allowButtonNext) {
				allowButtonNext = false;
				allow_button = true;
				eventFlags |= 0x8000;
			}

			useAltAction = ballScored = allow_move = layoutReady = reachedStage = paused = false;
			ballRuns = 0;
			m_speed = 0;
			runsQueued = false;
			action = 0;
			outBatsman = -1;
		}
		// The sprite is repositioned even when resetLocked skips the rest.
		placeOffset(game.bowlerSide);
	}

	public final void placeOffset(int n) {
		// n selects the side the sprite is placed on
		if (frames.isLoaded() && n != -1) {
			action = 0;

			Rect2 rc = frames.getFrameBounds(action, 0);
			if (n == 1) {
				// The inset is 1/16 of the frame width, e.g. width 64 gives 4.
				offset.x = game.stumps.primaryOffset.x + (rc.width >> 4);
			} else {
				offset.x = game.stumps.primaryOffset.x + game.stumps.primaryBounds.width - rc.width - (rc.width >> 4);
			}
			if (CricketGame.screenWidth <= 427) {
				offset.y = game.stumps.primaryOffset.y - 30;
			} else {
				offset.y = game.stumps.primaryOffset.y - 20;
			}
			frames.start(action, 0,
					game.cameraController.offset.x + offset.x,
					game.cameraController.offset.y + offset.y);
		}
	}

	public final void unloadFrame() {
		frames.draw(action);
	}

	public final boolean isFrameReady() {
		return frames.isFinished(action);
	}

	/**
	 * Runs once per ball; reset() clears layoutReady again. An odd ballRuns swaps striker and
	 * nonStriker, not counting the extra flagged 64 or 0x80. Flag 0x400 swaps them once more.
	 */
	public final void swapFrames() {
		if (!layoutReady) {
			layoutReady = true;
			if ((oversDone != 0 || ballsThisOver != 0 || totalRuns != 0) && (eventFlags & 2048) != 2048) {
				int b_c = ballRuns;
				if ((eventFlags & 64) == 64 || (eventFlags & 128) == 128) {
					b_c = ballRuns - 1;
				}
				if ((eventFlags & 8) != 8) {
					if (b_c % 2 == 1) {
						int t_i = striker;
						striker = nonStriker;
						nonStriker = t_i;
					}
				}
				if ((eventFlags & 1024) == 1024) {
					int t_i = striker;
					striker = nonStriker;
					nonStriker = t_i;
				}
			} else {
				striker = 0;
				nonStriker = 1;
				currentBowler = 0;
			}
		}
	}

	/**
	 * Each tick the current frame moves by the cursor position.
	 */
	public final void update(long elapsed) {
		frames.advance(elapsed, action);
		Vector2 ori = frames.getPosition(action);
		ori.add(game.cameraController.stepDelta);
		frames.setPositionPoint(action, ori);
		if (reachedStage && allow_move) {
			// Flag 64 makes this branch set the action only once.
			if ((eventFlags & 64) != 64) {
				if (useAltAction) {
					eventFlags |= 64;
					setAction(2);
				} else {
					eventFlags |= 64;
					setAction(1);
				}
			}
		} else if (!reachedStage && !runsQueued && allow_move && !game.shotFired && game.ballNearHigh) {
			if (m_speed >= minHeight && Game.ball.getHeight() >= minHeight) {
				reachedStage = true;
				game.innings.useAltAction = true;
				eventFlags |= 64;
				setAction(2);
			} else if (!paused && !Game.shotLocked) {
				Rect2 rc = game.batsman.animation.getFrameBounds(game.batsman.animationId, game.batsman.animation.getFrame(game.batsman.animationId));
				Vector2 playerBodyos = game.batsman.getPosition();

				Rect2 rp = game.findRectSpot(Game.midRect);
				// compare the spot against the dock bounds and the player body, per facing
				if (game.batsman.facing == 0) {
					if ((rp.x > (int) Game.dockRect.end.x
							&& rp.x > rc.width + playerBodyos.x)
							||
							rp.x + rp.width < (int) Game.dockRect.start.x) {
						eventFlags |= 0x80;
						runsQueued = true;
						setAction(4);
						paused = true;
					}
				} else {
					if (rp.x > (int) Game.dockRect.end.x
							||
							(rp.x + rp.width < (int) Game.dockRect.start.x
							&&
							rp.x + rp.width < playerBodyos.x)) {
						eventFlags |= 0x80;
						runsQueued = true;
						setAction(4);
						paused = true;
					}
				}
			}
		}
		// Scoring runs once per ball, because ballScored is cleared only by reset().
		if (runsQueued && !ballScored) {
			runsQueued = false;
			ballsBefore = ballsThisOver;
			// An extra (64 or 0x80) adds one to ballRuns; any other ball counts in ballsThisOver.
			if ((eventFlags & 64) == 64 || (eventFlags & 0x80) == 0x80) {
				ballRuns++;
				if (reachedStage) {
					clearFlag(0x8000);
					clearFlag(0x80);
					clearFlag(2);
					clearFlag(4);
					clearFlag(0x20);
				}
			} else {
				ballsThisOver++;
			}
			if ((eventFlags & 0x8000) == 0x8000) {
				clearFlag(2);
				clearFlag(4);
				clearFlag(0x20);
			}
			// Both totals add the whole ballRuns, not just the increment.
			totalRuns += ballRuns;
			overRuns += ballRuns;
			if ((eventFlags & 2) == 2
					||
					(eventFlags & 8) == 8
					||
					(eventFlags & 4) == 4
					|| (eventFlags & 0x20) == 0x20
					|| (eventFlags & 0x10) == 0x10) {
				outBatsman = striker;
				if ((eventFlags & 8) == 8) {
					if (((eventFlags & 64) == 64 ? (ballRuns - 1) : (ballRuns)) % 2 == 1) {
						outBatsman = striker;
					} else {
						outBatsman = nonStriker;
					}
				}
				wickets++;
				// On the tenth wicket the innings ends: 0x800 normally, 0x1000 in the second innings.
				if (wickets >= 10) {
					if (!secondInnings) {
						eventFlags |= 0x800;
					} else {
						eventFlags |= 0x1000;
					}
				}
			}
			// With ballsPerOver 6, the sixth ball wraps to 0 and advances oversDone. 0x2000 marks
			// an over that added nothing to overRuns.
			if (ballsThisOver >= ballsPerOver) {
				ballsThisOver = 0;
				oversDone++;
				eventFlags |= 0x400;
				if (overRuns == 0) {
					eventFlags |= 0x2000;
				}
				overRuns = 0;
				if (oversDone >= maxOvers) {
					if (!secondInnings) {
						eventFlags |= 0x800;
					} else {
						eventFlags |= 0x1000;
					}
				}
			}

			// The second innings ends once totalRuns passes the target.
			if (secondInnings && totalRuns > targetRuns) {
				eventFlags |= 0x1000;
			}

			// Equal gives 0x1. Under and over map to 0x2 and 0x4, swapped when battingTeam is CricketGame.userTeam.
			if ((eventFlags & 0x1000) == 0x1000) {
				if (totalRuns == targetRuns) {
					resultFlags |= 0x1;
				} else if (totalRuns < targetRuns) {
					if (battingTeam != CricketGame.userTeam) {
						resultFlags |= 0x2;
					} else {
						resultFlags |= 0x4;
					}
				} else if (totalRuns > targetRuns) {
					if (battingTeam == CricketGame.userTeam) {
						resultFlags |= 0x2;
					} else {
						resultFlags |= 0x4;
					}
				}
			}
			ballScored = true;
		}
	}

	public final boolean hasFlag(short n) {
		return (resultFlags & n) == n;
	}

	public final void queueRuns(int frame) {
		runsQueued = true;
		ballRuns = frame;
	}

	/**
	 * Once reachedStage or allow_button is set, these flags are silently ignored.
	 */
	public final void setFlag(int n) {
		if (reachedStage) {
			switch (n) {
				case 128:
				case 2:
				case 4:
				case 32:
				case 16384:
					return;
				default:
			}
		} else if (allow_button) {
			switch (n) {
				case 2:
				case 4:
				case 32:
				case 16384:
					return;
				default:
			}
		}
		this.eventFlags |= n;
	}

	/**
	 * l is expected to be a single bit. Its bit position picks the string, e.g. 0x40 gives index
	 * 108 + 6 = 114. Returns null when the flag is clear.
	 */
	public final byte[] getFlagBytes(int l) {
		if ((eventFlags & l) == l) {
			// the position of the flag's bit selects the string
			int c = 0;
			while (l > 1) {
				l = (short) (l >> 1);
				c++;
			}
			return CricketGame.stringsA[108 + c].getBytes();
		}
		return null;
	}

	public final boolean isFlagSet(int l) {
		return (eventFlags & l) == l;
	}

	/**
	 * outBatsman leaves -1 only when a scoring step saw a wicket flag.
	 */
	public final boolean isReady() {
		return outBatsman != -1;
	}
}
