package unnamed;

/**
 * Per-round player sprite state. Counters feed the layoutFlags bits, and update() turns those bits
 * into resultFlags.
 */
public final class PlayerState2 {

	public final Game game;
	public AnimationPlayer frames;
	public Vector2 offset;
	public int action, frameIndex1, frameIndex2,
	currentFrame, move_count, hit_frame, stride_count,
	bounce_count, cur_stage, MAX_STAGE;
	public int mode, prevMode;
	public int MAX_STRIDE;

	public int last_action, stageFrameMarker, lastFrame;
	// total carried over from the previous stage
	public int generatedNumber;
	// wickets of the first innings, shown with its total in a challenge
	public int targetWickets;
	public int layoutFlags;
	public byte resultFlags;
	public boolean bounceQueued,
			advanced, layoutReady,
			allow_button, allowButtonNext,
			reachedStage,
			allow_move,
			paused,
			infinite, useAltAction,
			resetLocked;
	public String text, label;
	public float m_speed;
	public int minWidth, minHeight;

	public PlayerState2(Game game) {
		super();
		this.game = game;
		frames = new AnimationPlayer(game.context);
		offset = new Vector2();
		// reset() runs before mode and prevMode are set to -1, so this first reset compares their
		// default 0.
		reset();
		resetFields();
		mode = -1;
		prevMode = -1;
		MAX_STRIDE = 6;
	}

	/**
	 * Bits are cleared only when every bit of n is set; a partly set mask is left unchanged.
	 */
	private void clearFlag(int n) {
		if ((layoutFlags & n) == n) {
			layoutFlags ^= n;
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

		layoutFlags = 0;
		resultFlags = 0;
		bounce_count = cur_stage = MAX_STAGE = stride_count = move_count = hit_frame
				= generatedNumber = last_action = stageFrameMarker = 0;
		lastFrame = frameIndex1 = frameIndex2 = currentFrame = -1;
		m_speed = 0;
		allowButtonNext = useAltAction = allow_button = bounceQueued = infinite
				= reachedStage = paused = allow_move = layoutReady = resetLocked = false;
	}

	public final void setAction(int n) {
		// Action 3 is refused while reachedStage or allow_button is set, unless flags 8 and 16 are
		// both set. Every other action always passes.
		if (!reachedStage && !allow_button || n != 3 || isFlagSet(8) && isFlagSet(16)) {
			action = n;
			// Action 5 falls back to action 1 when musicTrack is 0.
			if (game.musicTrack == 0 && action == 5) {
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
			if (mode == CricketGame.opponentTeam) {
				game.state = 1;
			} else game.state = 0;
			// Flag 0x800 starts an infinite round. The old move_count becomes the target, e.g. 37
			// moves gives generatedNumber 37.
			if ((layoutFlags & 2048) == 2048) {
				int old_valid = move_count;
				resetFields();
				generatedNumber = old_valid;
				frameIndex1 = currentFrame = 0;
				frameIndex2 = 1;
				MAX_STAGE = CricketGame.maxOvers;
				mode = CricketGame.bowlingTeam;
				prevMode = CricketGame.battingTeam;
				if (mode == CricketGame.opponentTeam) {
					game.state = 1;
				} else game.state = 0;
				infinite = true;
			} else {
				if ((layoutFlags & 0x1000) == 0x1000) {
					stageFrameMarker = 0;
				}
			}

			if ((layoutFlags & 1024) == 1024) {
				stride_count = last_action = stageFrameMarker = 0;
			}

			if (text != null) {
				text = null;
			}
			text = "";
			// layoutFlags is cleared only after the 0x800, 0x1000 and 0x400 checks above have read
			// it. Only 0x8000 may be set again below.
			layoutFlags = 0;

			// allow_button carries into the next round only if reachedStage or paused was set.
			// allowButtonNext promotes to allow_button one round later.
			if (allow_button) {
				if (reachedStage || paused) {
					reachedStage = paused = allowButtonNext = false;
					allow_button = true;
					layoutFlags |= 0x8000;
				} else {
					allow_button = false;
				}
			} else if (allowButtonNext) {
				allowButtonNext = false;
				allow_button = true;
				layoutFlags |= 0x8000;
			}

			useAltAction = advanced = allow_move = layoutReady = reachedStage = paused = false;
			bounce_count = 0;
			m_speed = 0;
			bounceQueued = false;
			action = 0;
			lastFrame = -1;
		}
		// The sprite is repositioned even when resetLocked skips the rest.
		placeOffset(game.musicTrack);
	}

	public final void placeOffset(int n) {
		// n selects the side the sprite is placed on
		if (frames.isLoaded() && n != -1) {
			action = 0;

			Rect2 rc = frames.getFrameBounds(action, 0);
			if (n == 1) {
				// The inset is 1/16 of the frame width, e.g. width 64 gives 4.
				offset.x = game.hudPanel.primaryOffset.x + (rc.width >> 4);
			} else {
				offset.x = game.hudPanel.primaryOffset.x + game.hudPanel.primaryBounds.width - rc.width - (rc.width >> 4);
			}
			if (CricketGame.screenWidth <= 427) {
				offset.y = game.hudPanel.primaryOffset.y - 30;
			} else {
				offset.y = game.hudPanel.primaryOffset.y - 20;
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
	 * Runs once per round; reset() clears layoutReady again. An odd bounce count swaps the two
	 * frame indices, not counting the bounce flagged 64 or 0x80. Flag 0x400 swaps them once more.
	 */
	public final void swapFrames() {
		if (!layoutReady) {
			layoutReady = true;
			if ((cur_stage != 0 || stride_count != 0 || move_count != 0) && (layoutFlags & 2048) != 2048) {
				int b_c = bounce_count;
				if ((layoutFlags & 64) == 64 || (layoutFlags & 128) == 128) {
					b_c = bounce_count - 1;
				}
				if ((layoutFlags & 8) != 8) {
					if (b_c % 2 == 1) {
						int t_i = frameIndex1;
						frameIndex1 = frameIndex2;
						frameIndex2 = t_i;
					}
				}
				if ((layoutFlags & 1024) == 1024) {
					int t_i = frameIndex1;
					frameIndex1 = frameIndex2;
					frameIndex2 = t_i;
				}
			} else {
				frameIndex1 = 0;
				frameIndex2 = 1;
				currentFrame = 0;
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
			if ((layoutFlags & 64) != 64) {
				if (useAltAction) {
					layoutFlags |= 64;
					setAction(2);
				} else {
					layoutFlags |= 64;
					setAction(1);
				}
			}
		} else if (!reachedStage && !bounceQueued && allow_move && !game.shotFired && game.ballNearHigh) {
			if (m_speed >= minHeight && Game.camera.getHeight() >= minHeight) {
				reachedStage = true;
				game.inputState.useAltAction = true;
				layoutFlags |= 64;
				setAction(2);
			} else if (!paused && !Game.shotLocked) {
				Rect2 rc = game.playerBody.animation.getFrameBounds(game.playerBody.animationId, game.playerBody.animation.getFrame(game.playerBody.animationId));
				Vector2 playerBodyos = game.playerBody.getPosition();

				Rect2 rp = game.findRectSpot(Game.midRect);
				// compare the spot against the dock bounds and the player body, per facing
				if (game.playerBody.facing == 0) {
					if ((rp.x > (int) Game.dockRect.end.x
							&& rp.x > rc.width + playerBodyos.x)
							||
							rp.x + rp.width < (int) Game.dockRect.start.x) {
						layoutFlags |= 0x80;
						bounceQueued = true;
						setAction(4);
						paused = true;
					}
				} else {
					if (rp.x > (int) Game.dockRect.end.x
							||
							(rp.x + rp.width < (int) Game.dockRect.start.x
							&&
							rp.x + rp.width < playerBodyos.x)) {
						layoutFlags |= 0x80;
						bounceQueued = true;
						setAction(4);
						paused = true;
					}
				}
			}
		}
		// Scoring runs once per round, because advanced is cleared only by reset().
		if (bounceQueued && !advanced) {
			bounceQueued = false;
			last_action = stride_count;
			// A bounce (64 or 0x80) raises bounce_count; anything else counts as a stride.
			if ((layoutFlags & 64) == 64 || (layoutFlags & 0x80) == 0x80) {
				bounce_count++;
				if (reachedStage) {
					clearFlag(0x8000);
					clearFlag(0x80);
					clearFlag(2);
					clearFlag(4);
					clearFlag(0x20);
				}
			} else {
				stride_count++;
			}
			if ((layoutFlags & 0x8000) == 0x8000) {
				clearFlag(2);
				clearFlag(4);
				clearFlag(0x20);
			}
			// Both totals add the whole bounce_count, not just the increment.
			move_count += bounce_count;
			stageFrameMarker += bounce_count;
			if ((layoutFlags & 2) == 2
					||
					(layoutFlags & 8) == 8
					||
					(layoutFlags & 4) == 4
					|| (layoutFlags & 0x20) == 0x20
					|| (layoutFlags & 0x10) == 0x10) {
				lastFrame = frameIndex1;
				if ((layoutFlags & 8) == 8) {
					if (((layoutFlags & 64) == 64 ? (bounce_count - 1) : (bounce_count)) % 2 == 1) {
						lastFrame = frameIndex1;
					} else {
						lastFrame = frameIndex2;
					}
				}
				hit_frame++;
				// On the tenth hit the round ends: 0x800 normally, 0x1000 when infinite.
				if (hit_frame >= 10) {
					if (!infinite) {
						layoutFlags |= 0x800;
					} else {
						layoutFlags |= 0x1000;
					}
				}
			}
			// With MAX_STRIDE 6, the sixth stride wraps to 0 and advances cur_stage. 0x2000 marks
			// a stage that added nothing to stageFrameMarker.
			if (stride_count >= MAX_STRIDE) {
				stride_count = 0;
				cur_stage++;
				layoutFlags |= 0x400;
				if (stageFrameMarker == 0) {
					layoutFlags |= 0x2000;
				}
				stageFrameMarker = 0;
				if (cur_stage >= MAX_STAGE) {
					if (!infinite) {
						layoutFlags |= 0x800;
					} else {
						layoutFlags |= 0x1000;
					}
				}
			}

			// An infinite round ends once move_count passes the carried total.
			if (infinite && move_count > generatedNumber) {
				layoutFlags |= 0x1000;
			}

			// Equal gives 0x1. Under and over map to 0x2 and 0x4, swapped when mode is userTeam.
			if ((layoutFlags & 0x1000) == 0x1000) {
				if (move_count == generatedNumber) {
					resultFlags |= 0x1;
				} else if (move_count < generatedNumber) {
					if (mode != CricketGame.userTeam) {
						resultFlags |= 0x2;
					} else {
						resultFlags |= 0x4;
					}
				} else if (move_count > generatedNumber) {
					if (mode == CricketGame.userTeam) {
						resultFlags |= 0x2;
					} else {
						resultFlags |= 0x4;
					}
				}
			}
			advanced = true;
		}
	}

	public final boolean hasFlag(short n) {
		return (resultFlags & n) == n;
	}

	public final void queueBounce(int frame) {
		bounceQueued = true;
		bounce_count = frame;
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
		this.layoutFlags |= n;
	}

	/**
	 * l is expected to be a single bit. Its bit position picks the string, e.g. 0x40 gives index
	 * 108 + 6 = 114. Returns null when the flag is clear.
	 */
	public final byte[] getFlagBytes(int l) {
		if ((layoutFlags & l) == l) {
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
		return (layoutFlags & l) == l;
	}

	/**
	 * lastFrame leaves -1 only when a scoring step saw a hit flag.
	 */
	public final boolean isReady() {
		return lastFrame != -1;
	}
}
