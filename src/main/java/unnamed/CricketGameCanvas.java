/*
 * Runs the cricket game's lifecycle on a GameCanvas. onStateChange maps platform codes to actions:
 * 0 measures the screen and creates the CricketGame, 1 pauses, 2 requests a resume and 3 stops.
 * paint starts an EngineThread on its first call, draws splash or loading text and completes
 * resumes. update feeds at most one InputState pointer event per call through SceneQueue hit
 * tests. init, startNewGame and resumeSavedGame act only while initStage is 0 and running is
 * false.
 */
package unnamed;

import Default.CricketMidlet;

public final class CricketGameCanvas extends GameCanvas {

	public int loadingPhase;

	public boolean showingSplash;

	public CricketMidlet midlet = null;

	public static boolean paused;

	public static boolean vibrationEnabled, startupDone;
	
	public static boolean restartPending = false;
	public boolean firstFrame;
	public boolean suspended;
	public boolean resumeRequested;
	public boolean waiting;
	public int dotCounter;
	/**
	 * Larger and smaller of the screen width and height, set on state 0. A 240 by 320 screen gives
	 * maxDim 320 and minDim 240 in either orientation.
	 */
	public static int maxDim = 0, minDim = 0;
	/**
	 * One slot per pointer id, 0 and 1, holding the hit id found under that pointer, or -1 for
	 * none.
	 */
	public int[] pointerHits;
	public int hitIndex;
	public static int pointerX;
	public static int pointerY;
	public byte pointerId;
	public SceneQueue scenes;
	public static CricketGameCanvas cricketCanvas = null;
	public static int maxDimBase = 0, minDimBase = 0;
	
	public CricketGame cricketGame;
	public GameFont loadingFont;
	public int initStage;
	public boolean running;

	public CricketGameCanvas(CricketMidlet midlet) {
		super(midlet);
		dotCounter = 0;
		loadingFont = GameFont.create(0, 1, 16);
		firstFrame = true;
		this.midlet = midlet;
		cricketCanvas = this;
		suspended = false;
		resumeRequested = false;
		paused = false;
		waiting = true;
		CricketGame.loadingTick = 0;
		pointerHits = new int[2];
	}
	
	public static CricketGameCanvas getInstance() {
		return cricketCanvas;
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Called from update after a move event and also after a drag, so a drag that lands on an area
	 * is forwarded as a press too.
	 */
	private void handlePointerPress() {
		// pointerId must be 0 or 1 because pointerHits has two slots. The slot is set to -1
		// first, so a suspended or waiting canvas records a miss.
		pointerHits[pointerId] = -1;
		if (!suspended && !waiting) {
			pointerHits[pointerId] = scenes.findHitId(pointerX, pointerY);
			hitIndex = scenes.findHitIndex(pointerX, pointerY);
			// Only pointer 0 forwards a press to the scenes. The second pointer only records
			// its hit.
			if (pointerHits[pointerId] != -1 && pointerId == 0) {
				scenes.areaPressed(pointerHits[0], hitIndex);
			}
		}
	}

	/**
	 * Records the hit under the pointer without notifying the scenes. update uses a -1 result to
	 * clear the held button flags.
	 */
	private void handlePointerDrag() {
		pointerHits[pointerId] = -1;
		if (!suspended && !waiting) {
			pointerHits[pointerId] = scenes.findHitId(pointerX, pointerY);
			hitIndex = scenes.findHitIndex(pointerX, pointerY);
		}
	}

	private void handlePointerRelease() {
		pointerHits[pointerId] = -1;
		// A release is hit-tested even while suspended. The waiting check only gates forwarding to
		// the scenes.
		pointerHits[pointerId] = scenes.findHitId(pointerX, pointerY);
		hitIndex = scenes.findHitIndex(pointerX, pointerY);
		if (pointerHits[pointerId] != -1 && pointerId == 0 && !waiting) {
			scenes.areaReleased(pointerHits[0], hitIndex);
		}
	}

	/**
	 * At initStage 0 the whole screen is cleared and dotCounter picks the dots. Otherwise only a
	 * band around the middle is cleared, CricketGame.loadingTick drives the dots, and its divisor
	 * is drawn anew on each call.
	 */
	private void drawLoading(CanvasPainter painter) {
		int canvasW = gameWidth;
		int canvasH = gameHeight;
		if (initStage == 0) {
			painter.setFont(loadingFont);
			painter.setColor(0, 0, 0);
			painter.fillRect(0, 0, canvasW, canvasH);
			painter.setColor(255, 255, 255);
			String dots = "";
			dotCounter++;
			// dotCounter modulo 10 gives 5, 4, 3, then 2 dots for remainders 0 to 3 and none for 4
			// to 9, so the dots shrink and vanish over each ten calls.
			if (dotCounter % 10 == 0) {
				dots = ".....";
			} else if (dotCounter % 10 == 1) {
				dots = "....";
			} else if (dotCounter % 10 == 2) {
				dots = "...";
			} else if (dotCounter % 10 == 3) {
				dots = "..";
			}
			painter.drawString("Loading ", canvasW >> 1, canvasH >> 1, 17);
			painter.drawString("" + dots,
					(canvasW >> 1) + (painter.font.measureWidth("Loading ") >> 1),
					canvasH >> 1, 20);
		} else {
			painter.setFont(loadingFont);
			painter.setColor(0x000000);
			// The band starts half a font height above the middle and is two font heights tall.
			// With gameHeight 320 and a 16-pixel font it covers y 152 to 183.
			painter.fillRect(0, (gameHeight - loadingFont.getHeight()) >> 1,
					gameWidth, loadingFont.getHeight() << 1);
			painter.setColor(255, 255, 255);
			CricketGame.loadingTick++;
			String dots;
			switch (CricketGame.loadingTick % CricketGame.randomRange(1, 10)) {
			case 0:
			case 3:
			case 6:
				dots = "..";
				break;
			case 1:
			case 4:
			case 7:
				dots = "...";
				break;
			case 2:
			case 5:
			case 8:
			case 9:
				dots = "....";
				break;
			default:
				dots = ".....";
			}
			painter.drawString("Loading ", gameWidth >> 1, gameHeight >> 1, 17);
			painter.drawString("" + dots,
					(gameWidth >> 1) + (painter.font.measureWidth("Loading ") >> 1),
					canvasH >> 1, 20);
		}
	}

	/**
	 * Draws only while running and showingSplash are both true: a white fill, then strings 102 and
	 * 103 of stringsA at the same x, the second one line lower, where a line is the font height
	 * plus one.
	 */
	private void drawSplash(CanvasPainter painter) {
		if (running) {
			if (showingSplash) {
				painter.setFont(loadingFont);
				int lineHeight = loadingFont.getHeight() + 1;
				painter.setColor(255, 255, 255);
				painter.fillRect(0, 0, CricketGame.screenHeight,
						CricketGame.screenWidth);
				painter.setColor(0);
				painter.drawString(CricketGame.stringsA[102],
						CricketGame.screenHeight >> 1, CricketGame.screenWidth >> 1, 65);
				painter.drawString(CricketGame.stringsA[103],
						CricketGame.screenHeight >> 1,
						lineHeight + (CricketGame.screenWidth >> 1), 65);
			}
		}
	}

	private void pauseGame() {
		if (running) {
			// suspended is set only if not already paused. Sound stop and the scenes' suspend
			// always run while running.
			if (!paused)
				suspended = true;
			cricketGame.soundManager.stopSound();
			scenes.suspend();
		}
	}

	@Override
	public final void onStateChange(int state) {
		if (state == 0) {
			setOrientationWait(2);

			maxDim = getScreenWidth();
			minDim = getScreenHeight();
			if (maxDim < minDim) {
				maxDim = getScreenHeight();
				minDim = getScreenWidth();
			}

			maxDimBase = maxDim;
			minDimBase = minDim;

			
			// A CricketGame is created only while not running, so a repeated state 0 during play
			// keeps the existing game.
			if (!running) {
				cricketGame = new CricketGame();
			}
		} else if (state == 1) {
			pauseGame();
		} else if (state == 2) {
			markRunning();
		} else if (state == 5) {
		} else if (state == 3) {
			running = false;
			initStage = 0;
		}
		super.onStateChange(state);
	}

	/**
	 * Only flags the resume, and only if the game is running. paint performs it on a later frame.
	 */
	private void markRunning() {
		if (running)
			resumeRequested = true;
	}

	/**
	 * The first call resets initStage and starts the EngineThread once. Every call stores the
	 * painter in CricketGame.painter, which update checks before doing any work.
	 */
	@Override
	public final void paint(CanvasPainter painter) {
		if (firstFrame) {
			firstFrame = false;

			painter.setColor(0, 0, 0);
			painter.fillRect(0, 0, gameWidth, gameHeight);

			initStage = 0;
			loadingPhase = 1;

			new EngineThread().start();
		}

		CricketGame.painter = painter;

		// Splash text, drawn only while it is shown
		drawSplash(painter);

		// Not in splash mode?
		if (!showingSplash) {

			if (waiting) { // If suspended/loading → draw loading
				drawLoading(painter);

				// While waiting, a resume request only clears waiting. scenes.resume() and the
				// flag reset run on the next frame through the else branch.
				if (resumeRequested) // RESUME
					waiting = false;

			} else {
				if (resumeRequested) {
					scenes.resume();
					waiting = false;
					resumeRequested = false;
					paused = false;
					suspended = false;
				}
			}
		}
	}

	public final void vibrate() {

		setVibrationSupported(true);

		vibrate(500);
	}

	private void updateScenes() {
		if (running) {
			if (!paused) {
				scenes.update();
			}
		}
	}

	/**
	 * Fills scene slots 1 and 2 with the menu and game screens and loads icons and textures. It
	 * then marks the game running and plays sound event 0 if sound is on.
	 */
	public final void startNewGame() {

		if (initStage == 0) {
			if (!running) {

				MenuPanel.loadIcons();

				scenes.setSlot(1, new GameMenu(), null);

				scenes.setSlot(2, new GameScreen(), null);

				GameScreen.getInstance().loadTextures();

				running = true;
				waiting = false;
				initStage = 0;

				if (SoundManager.soundEnabled) {
					if (cricketGame != null && cricketGame.soundManager != null) {
						cricketGame.soundManager.triggerSound((byte) 0);
					}
				}
			}
		}
	}

	/**
	 * Works like startNewGame, but reloads the string tables and texture setup and rebinds the
	 * background instead of creating scenes. cricketGame must already exist from state 0.
	 */
	public final void resumeSavedGame() {

		if (initStage == 0) {
			if (!running) {

				cricketGame.loadStringTables();

				GameScreen.getInstance().setupTextureParams();

				GameScreen.game.bindBackground();

				running = true;
				waiting = false;
				initStage = 0;

				// Trigger sound
				if (SoundManager.soundEnabled) {
					if (cricketGame != null && cricketGame.soundManager != null) {
						cricketGame.soundManager.triggerSound((byte) 0);
					}
				}
			}
		}
	}

	/**
	 * Does nothing until paint has supplied a painter and finished the first frame. While waiting,
	 * input is disabled and queued events are dropped. Event type 1 moves and presses, type 2
	 * drags then presses, type 3 releases, and any other type is dropped.
	 */
	@Override
	public final void update() {

		if (CricketGame.painter == null) {
			return;
		}

		if (firstFrame) {
			return;
		}

		setBacklightSupported(true);

		setUpdateDelay(200);

		updateWakeLock(true);

		if (waiting) {
			InputState.setActive(false);
			InputState.clearPending();
		} else {
			InputState.setActive(true);
		}

		swapBuffers();

		if (running) {

			// While key 15 is held, the scenes get keyReleased(15) on every update, not just once.
			if (isKeyDown((byte) 15)) {
				scenes.keyReleased(15);
			}

			updateScenes();

			if (InputState.hasPending()) {
				pointerId = InputState.readPointerId();

				switch (InputState.readEventType()) {

				case 1:
					pointerX = InputState.readX();
					pointerY = InputState.readY();
					break;

				case 2:
					// On scene 2, drags are ignored unless GameScreen.dragAllowed is set. The
					// return also skips the press that would otherwise follow.
					if (((CricketGameCanvas.getInstance().scenes.getCurrentIndex() == 2) && !GameScreen.dragAllowed)) {
						return;
					}
					pointerX = InputState.readX();
					pointerY = InputState.readY();
					handlePointerDrag();

					// Sliding off every area clears all held-button flags, so no button stays
					// pressed after the pointer leaves it.
					if (pointerHits[pointerId] == -1) {
						CricketGame.leftKeyPressed = false;
						CricketGame.rightKeyPressed = false;
						CricketGame.firstLeftPressed = false;
						CricketGame.firstRightPressed = false;
						CricketGame.secondLeftPressed = false;
						CricketGame.secondRightPressed = false;
						CricketGame.yesPressed = false;
						CricketGame.noPressed = false;
						GameMenu.exitPressed = false;
						GameMenu.aboutPressed = false;
					}
					break;

				case 3:
					pointerX = InputState.readX();
					pointerY = InputState.readY();
					handlePointerRelease();
					return;

				default:
					return;
				}

				handlePointerPress();
			}
		}
	}

	/**
	 * cricketGame must already exist from state 0. Strings are loaded before scenes, and save data
	 * is loaded before vibrationLabel and settingLabel are read. The initStage -1 branch only
	 * resets the stage and the frame timing.
	 */
	public final void init() {
		if (initStage == 0) {
			if (!running) {

				InputState.setActive(true);

				startupDone = true;

				vibrationEnabled = startupDone;

				cricketGame.init();

				CricketGame.saveData = SaveData.getInstance();
				cricketGame.appName = midlet.getAttribute("MIDlet-Name");
				midlet.getAttribute("MIDlet-Vendor");
				cricketGame.appVersion = midlet.getAttribute("MIDlet-Version");

				CricketGame.menuSelection = 0;

				CricketGame.stringsA = new String[CricketGame.countLines(0x4c05)];
				CricketGame.loadStrings(0x4c05, CricketGame.stringsA);

				cricketGame.reader.openResource(0x4c00, null);

				// Three scene slots. Slot 0 gets the menu screen here with looping,
				// destroy-on-leave and duration 30. Slots 1 and 2 are filled by startNewGame.
				scenes = new SceneQueue();
				scenes.init(3, cricketGame);
				SceneConfig config = new SceneConfig();
				config.looping = true;
				config.destroyOnLeave = true;
				config.duration = 30L;
				scenes.setSlot(0, new MenuScreen(), config);

				cricketGame.soundManager.initSounds();

				CricketGame.saveData.load();
				CricketGame.saveData.loadSlotOne();

				// vibrationEnabled ends true only for label 51 (vibration on). This overrides the
				// earlier assignment from startupDone.
				if (CricketGame.vibrationLabel == 51) {
					vibrationEnabled = true;
				} else {
					vibrationEnabled = false;
				}

				// A settingLabel of -1 is replaced with 21.
				if (CricketGame.settingLabel == -1) {
					CricketGame.settingLabel = 21;
				}

				scenes.queueSwitch(0, true);

				CricketGame.setPaintColor(CricketGame.text, -1);

				suspended = false;
				running = true;
				waiting = false;
				initStage = 0;
			}
		} else if (initStage == -1) {
			if (!running) {
				initStage = 0;
				resetFrameTiming();
			}
		}
	}
	
}
