package unnamed;

import java.util.Vector;

/**
 * SceneQueue slot 2, the match: it sets up the innings from what the menus chose, runs each ball
 * through Game (the bowler's aim and delivery, the shot, the field), books it through the
 * MoveController, and moves on to the next ball, over and innings until the match has a result.
 * Touch areas carry the key codes Game and PitchMarker read. state is the phase of a ball.
 */
public final class GameScreen extends Scene {
    public static final int STATE_PLAY = 0;
    public static final int STATE_INTRO = 1;
    public static final int STATE_AIM = 2;
    public static final int STATE_POWER = 3;
    public static final int STATE_FIELD = 5;
    public static final int STATE_RESULT = 6;
    public static final int STATE_OVER = 7;
    public static final int STATE_INNINGS = 8;
    public static final int STATE_BOWLER = 9;
    public static final int STATE_SUMMARY = 10;
    public static final int STATE_END = 11;
    public static final int STATE_PAUSE = 12;
    /** MenuPanel options of the in-match menus. */
    public static final int MENU_PAUSE = 11;
    public static final int MENU_BOWLER = 12;

    public static Game game;
    private static GameScreen instance;
    public static boolean battingAssist;
    public static boolean dragAllowed;
    public static boolean paused;
    public static boolean isLoaded;
    public static boolean firstPlayerTurn;
    public static boolean altLayout;
    public static int lastKey;
    public static int currentScreen;
    public static int state = STATE_INTRO;
    public static float scaleFactor = 1.0F;
    public static Rect2 bottomBounds = new Rect2();
    public static Vector fontSet = new Vector();
    public static MoveController battingData;
    public static SoundManager audio;
    public int launchAngle;
    public AnimationPlayer arc1;
    public GameOverlay dialog;
    public boolean forceSwitch;
    private final CricketGame owner;
    private final FrameController preview;
    private final MenuPanel menu;
    private int resumeState;
    private float stateTime;
    private int lastRuns;
    private boolean lastWicket;
    private boolean innings2Started;
    private String cupText;

    public GameScreen() {
        settings.duration = 30L;
        settings.looping = true;
        settings.frameTotal = 12;
        instance = this;
        owner = (CricketGame) getSharedValue();
        game = new Game(owner);
        battingData = new MoveController(this);
        dialog = new GameOverlay(this);
        arc1 = new AnimationPlayer(owner);
        audio = owner.soundManager;
        preview = new FrameController(this);
        menu = new MenuPanel();
    }

    public static GameScreen getInstance() {
        return instance;
    }

    /**
     * Forgets the match in progress, as after the player chose to start a new one.
     */
    public static void resetSession() {
        game.innings.resetFields();
        battingData.reset();
        GameOverlay.clearTrails();
        if (CricketGame.gameMode == 1) {
            CricketGame.cupNetwork.build(0);
        }
        CricketGame.saveData.save();
    }

    /**
     * The world cup's next match for the player's team: the other teams' matches on the way are
     * played out, and a finished stage makes the next one. -1 when the team is out or the cup is
     * over.
     */
    private static int nextOpponent() {
        SortingNetwork cup = CricketGame.cupNetwork;
        int opponent = cup.nextOpponent();
        while (opponent == -1 && cup.finished && cup.type < 3) {
            cup.build(cup.type + 1);
            opponent = cup.nextOpponent();
        }
        return opponent;
    }

    /**
     * Dresses the batting and the bowling side in their teams' kits.
     */
    public static void setViewOffset(int batting, int bowling) {
        game.loadTheme(batting, bowling);
    }

    /**
     * Loads the match sprites, the ball, the crease marks, the fielders' map and the power meter.
     */
    public final void loadTextures() {
        game.assignSpriteIds();
        game.creaseImage = new Image();
        game.creaseImage.loadFromResource(6146);
        game.fieldMapImage = new Image();
        game.fieldMapImage.loadFromResource(6148);
        game.ballImage = new Image();
        game.ballImage.loadFromResource(6157);
        arc1.setImageFrame(6154, 6161);
        isLoaded = true;
    }

    /**
     * The bottom band of the screen above which the match panels sit.
     */
    public final void setupTextureParams() {
        bottomBounds.set(0, CricketGame.screenHeight - CricketGame.getBarHeight(), CricketGame.screenWidth, CricketGame.getBarHeight());
    }

    /**
     * Called once a ball is booked: the runs it gave and whether it took a wicket.
     */
    public final void accumulateScroll(int runs, boolean wicket) {
        lastRuns = runs;
        lastWicket = wicket;
    }

    public final void onShow(boolean resumed) {
        CricketGame.timer.reset();
        CricketGameCanvas.getInstance().resetKeyBuffer();
        CricketGameCanvas.getInstance().waiting = false;
        if (resumed) {
            if (state != STATE_PAUSE && state != STATE_END) {
                openPause();
            }
            return;
        }
        menu.initialize(12, 13);
        paused = false;
        innings2Started = false;
        if (owner.paused) {
            continueMatch();
        } else {
            newMatch();
        }
        // The first ball's time starts once the match is loaded.
        CricketGame.timer.reset();
    }

    public final void onHide(boolean suspended) {
        if (suspended) {
            if (state != STATE_PAUSE && state != STATE_END) {
                openPause();
            }
            saveMatch();
        }
        owner.soundManager.stopSound();
    }

    public final void destroy() {
        menu.destroy();
    }

    /**
     * The back key pauses the match, or resumes it from the pause menu.
     */
    public final void onKeyReleased(int key) {
        if (key != 15) {
            return;
        }
        if (state == STATE_PAUSE) {
            closePause();
        } else if (state == STATE_END) {
            leaveMatch();
        } else {
            openPause();
        }
    }

    /**
     * A press acts at once where timing matters: the shot, the walk and the aim marker.
     */
    public final void onAreaPressed(int key, int index) {
        switch (key) {
            case 27:
                CricketGame.leftKeyPressed = true;
                break;
            case 29:
                CricketGame.rightKeyPressed = true;
                break;
            default:
                break;
        }
        if (state == STATE_PLAY && game.state == 0 && key != 27) {
            // Before the ball is let go the batsman walks in his crease; then he plays a shot.
            if (Game.ball.active) {
                game.onKeyPressed(key);
            } else {
                game.onKeyHeld(key);
            }
        } else if (state == STATE_AIM && key != 21) {
            game.pitchMarker.moveBy(key);
        } else if (state == STATE_POWER) {
            if (key == 2 && launchAngle > 0) {
                launchAngle--;
            } else if (key == 5 && launchAngle < 4) {
                launchAngle++;
            }
        }
    }

    /**
     * A release acts on the menus, the run button and the taps that move on.
     */
    public final void onAreaReleased(int key, int index) {
        CricketGame.leftKeyPressed = false;
        CricketGame.rightKeyPressed = false;
        if (key == 29) {
            onKeyReleased(15);
            return;
        }
        switch (state) {
            case STATE_PLAY:
            case STATE_FIELD:
                if (key == 27 && game.state == 0) {
                    game.updateRunning();
                }
                break;
            case STATE_AIM:
                if (key == 21) {
                    game.pitchMarker.moveBy(key);
                }
                break;
            case STATE_POWER:
                if (key == 21) {
                    deliver();
                }
                break;
            case STATE_SUMMARY:
            case STATE_INNINGS:
                startBall();
                break;
            case STATE_OVER:
            case STATE_RESULT:
                stateTime = 10.0F;
                break;
            case STATE_BOWLER:
                if (key == 27 && index < battingData.getBowlerCount()) {
                    game.innings.currentBowler = index;
                    forceSwitch = false;
                    startBall();
                }
                break;
            case STATE_PAUSE:
                if (key == 27 && index == 0) {
                    closePause();
                } else if (key == 27 && index == 1) {
                    leaveMatch();
                }
                break;
            case STATE_END:
                leaveMatch();
                break;
            default:
                break;
        }
    }

    /**
     * One frame: the phase's logic, then its drawing.
     */
    public final void onFrame() {
        CricketGame.timer.update();
        float delta = CricketGame.timer.deltaSec;
        long deltaMs = CricketGame.timer.deltaMs;
        stateTime += delta;
        switch (state) {
            case STATE_INTRO:
                drawPitch();
                if (stateTime >= 1.5F) {
                    startAim();
                }
                break;
            case STATE_AIM:
                game.onUpdate(0, delta, deltaMs);
                if (game.state == 1) {
                    preview.update();
                } else {
                    game.pitchMarker.step();
                }
                drawPitch();
                if (game.pitchMarker.snapped) {
                    if (game.state == 1) {
                        arc1.start(2, 0, CricketGame.screenWidth - arc1.getFrameBounds(2, 0).width >> 1, bottomBounds.y - arc1.getFrameBounds(2, 0).height);
                        setState(STATE_POWER);
                    } else {
                        launchAngle = 1 + CricketGame.randomBelow(3);
                        deliver();
                    }
                }
                break;
            case STATE_POWER:
                arc1.advance(deltaMs, 2);
                drawPitch();
                arc1.draw(2);
                // The power the ball would go with: the meter's frame, shown as a growing bar.
                Vector2 meter = arc1.getPosition(2);
                CricketGame.canvas.fillRectColor(meter.x, meter.y - 4, arc1.getFrameBounds(2, 0).width * arc1.getFrame(2) / (arc1.getFrameCount(2) - 1), 4,
                        0xFFFFFFFF, true);
                break;
            case STATE_PLAY:
                Game.ball.step(delta);
                game.onUpdate(0, delta, deltaMs);
                drawPitch();
                if (game.shotFired && (Game.ball.landed || Game.ball.ballRect.y < 0 || Game.ball.ballRect.x < 0
                        || Game.ball.ballRect.x > CricketGame.screenWidth)) {
                    toField();
                } else if (!game.shotFired && !game.innings.runsQueued && !game.innings.ballScored
                        && (game.ballNearHigh && (!Game.ball.drawEnabled || Game.ball.targetRect.y < 0 || Game.ball.bounces > 1)
                        || stateTime > 20.0F)) {
                    // The ball went past the bat to the keeper, or died on the pitch, and nobody ran.
                    game.innings.queueRuns(0);
                }
                if (game.innings.ballScored) {
                    bookBall();
                }
                break;
            case STATE_FIELD:
                Game.ball.step(delta);
                game.onUpdate(1, delta, deltaMs);
                drawField();
                if (game.innings.ballScored || stateTime > 30.0F && !game.innings.runsQueued) {
                    if (!game.innings.ballScored) {
                        game.innings.queueRuns(Actor.runs);
                        game.innings.update(0L);
                    }
                    bookBall();
                }
                break;
            case STATE_RESULT:
                drawPitch();
                drawResult();
                if (stateTime >= 2.0F) {
                    endBall();
                }
                break;
            case STATE_OVER:
                dialog.drawOverlay();
                CricketGame.drawStats();
                CricketGame.drawSoftKeys(2, -1);
                if (stateTime >= 4.0F) {
                    nextOver();
                }
                break;
            case STATE_BOWLER:
                drawPitch();
                menu.drawOptions(MENU_BOWLER, false);
                break;
            case STATE_INNINGS:
                drawPitch();
                drawLines(new String[]{"INNINGS BREAK", teamName(game.innings.battingTeam) + " NEED " + (game.innings.targetRuns + 1),
                        "IN " + CricketGame.maxOvers + " OVERS"});
                CricketGame.drawSoftKeys(2, -1);
                break;
            case STATE_SUMMARY:
                CricketGame.drawHeader();
                CricketGame.screenState.m_canvas.paint();
                CricketGame.screenState.blinkPrompt();
                CricketGame.drawSoftKeys(2, -1);
                break;
            case STATE_END:
                drawPitch();
                drawLines(new String[]{resultText(), teamName(game.innings.battingTeam) + " " + game.innings.totalRuns + "/" + game.innings.wickets,
                        "TARGET " + (game.innings.targetRuns + 1), cupText != null ? cupText : ""});
                CricketGame.drawSoftKeys(2, -1);
                break;
            case STATE_PAUSE:
                drawPitch();
                menu.drawOptions(MENU_PAUSE, false);
                break;
            default:
                break;
        }
    }

    private void setState(int next) {
        state = next;
        stateTime = 0.0F;
        dragAllowed = next == STATE_AIM;
        layoutFrames();
    }

    /**
     * Touch areas: the soft keys first, so they win over the larger areas below them.
     */
    private void layoutFrames() {
        clearFrames();
        int width = CricketGame.screenWidth;
        int height = bottomBounds.y;
        int bar = CricketGame.barIcon.width;
        if (state == STATE_BOWLER || state == STATE_PAUSE) {
            // A row's touch area has the row's index.
            int option = state == STATE_PAUSE ? MENU_PAUSE : MENU_BOWLER;
            for (int i = 0; i < menu.options[option].rowCount && i < menu.visibleCount; i++) {
                addFrame(width - MenuPanel.rowBackground.width >> 1, menu.itemPositions[i].y, MenuPanel.rowBackground.width,
                        MenuPanel.rowBackground.height, 27);
            }
        }
        addFrame(width - bar, CricketGame.screenHeight - CricketGame.barIcon.height, bar, CricketGame.barIcon.height, 29);
        switch (state) {
            case STATE_PLAY:
            case STATE_FIELD:
            case STATE_AIM:
                addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, bar, CricketGame.barIcon.height, 27);
                addFrame(width / 3, 0, width / 3, height / 3, 1);
                addFrame(width / 3, height * 2 / 3, width / 3, height - height * 2 / 3, 6);
                addFrame(0, 0, width / 3, height, 2);
                addFrame(width * 2 / 3, 0, width - width * 2 / 3, height, 5);
                addFrame(width / 3, height / 3, width / 3, height / 3, 21);
                break;
            case STATE_POWER:
                addFrame(0, 0, width / 3, height, 2);
                addFrame(width * 2 / 3, 0, width - width * 2 / 3, height, 5);
                addFrame(0, 0, width, CricketGame.screenHeight, 21);
                break;
            case STATE_BOWLER:
            case STATE_PAUSE:
                break;
            default:
                addFrame(0, 0, width, CricketGame.screenHeight, 27);
                break;
        }
    }

    /**
     * A new match from the menus' choices: the teams, the overs and who bats first.
     */
    private void newMatch() {
        Game.scorecard = battingData.data;
        CricketGame.matchOver = false;
        if (CricketGame.gameMode == 2) {
            MatchScreen.initMatch();
        } else {
            if (CricketGame.gameMode == 1 && CricketGame.cupNetwork.cursor == -1) {
                CricketGame.opponentTeam = nextOpponent();
            }
            CricketGame.battingTeam = lastKey == 0 ? CricketGame.userTeam : CricketGame.opponentTeam;
            CricketGame.bowlingTeam = lastKey == 0 ? CricketGame.opponentTeam : CricketGame.userTeam;
            CricketGame.handler.setTeam(0, CricketGame.userTeam);
            CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
            battingData.planTurn(CricketGame.battingTeam, CricketGame.bowlingTeam);
        }
        game.attachLevel(new BallTrajectory(), battingData.data);
        game.bindBackground();
        if (CricketGame.gameMode == 2) {
            innings2Started = true;
            setState(STATE_SUMMARY);
        } else {
            setViewOffset(CricketGame.battingTeam, CricketGame.bowlingTeam);
            setField();
            startBall();
        }
    }

    /**
     * Picks up the match saved when it was left, at the ball it was left on.
     */
    private void continueMatch() {
        game.attachLevel(new BallTrajectory(), battingData.data);
        if (CricketGame.gameMode == 0) {
            CricketGame.saveData.detach(battingData.data, game.innings);
        } else {
            CricketGame.saveData.detachWithListener(battingData.data, game.innings, CricketGame.cupNetwork);
        }
        owner.paused = false;
        CricketGame.matchOver = false;
        Game.scorecard = battingData.data;
        CricketGame.handler.setTeam(0, CricketGame.userTeam);
        CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
        innings2Started = game.innings.secondInnings;
        setViewOffset(game.innings.battingTeam, game.innings.bowlingTeam);
        game.bindBackground();
        setField();
        startBall();
    }

    /**
     * Readies the next ball: everyone back in place, the batsman's name shown.
     */
    private void startBall() {
        game.reset();
        // The batsmen start the ball in their creases with no runs taken.
        game.placeRunners();
        lastRuns = 0;
        lastWicket = false;
        battingData.updated = false;
        GameOverlay.clearTrails();
        CricketGame.showStats = false;
        forceSwitch = true;
        preview.reset();
        if (CricketGame.gameMode == 0) {
            CricketGame.saveData.attach(battingData.data, game.innings);
        } else if (CricketGame.gameMode == 1) {
            CricketGame.saveData.attachWithListener(battingData.data, game.innings, CricketGame.cupNetwork);
        }
        setState(STATE_INTRO);
    }

    /**
     * The bowler aims: the player moves the marker when his side bowls, the other side picks a
     * spot on the pitch.
     */
    private void startAim() {
        launchAngle = 2;
        if (game.state == 0) {
            game.pitchMarker.chooseCell(-1);
        }
        setState(STATE_AIM);
    }

    /**
     * The bowler runs in and lets the ball go along the line, length and pace chosen.
     */
    private void deliver() {
        Point2F start = new Point2F();
        Vector2 bowler = game.bowler.getPosition();
        start.set(bowler.x, bowler.y);
        Vector2 spot = game.pitchMarker.getPosition();
        Point2F end = new Point2F();
        end.set(spot.x, spot.y);
        preview.configure(preview.traj1);
        game.deliveryState.copyFrom(game.createDeliveryState(spot, game.bowler.type));
        game.restoreSnapshot(preview.ballPhysics);
        preview.reveal(start, end, preview.ballPhysics, game.deliveryState, end.y > start.y ? (int) end.y : (int) start.y);
        game.bowler.setState(1);
        game.prepareShot();
        setState(STATE_PLAY);
    }

    /**
     * The ball is in the field: the fielders go for it and the batsmen may run.
     */
    private void toField() {
        // The shot goes on from the batsman's crease on the ground seen from above, along the
        // heading and elevation the shot gave it. Its range comes into the field's scale: the
        // longest base ranges of chooseShotSpread, 2200 to 2400, against the rope of computePath,
        // some 240 from the creasePoint where rows 2 and 4 go (120 to 470 all round), give a tenth.
        // Rows 6, 7 and 9 hold a range; the others a speed, whose range flightRange gives.
        Vector3D shot = game.shotLaunch;
        int row = game.activeShot.shotRow;
        float range = row == 6 || row == 7 || row == 9 ? shot.power : BallTrajectory.flightRange(shot.power, shot.elevation, 0.0F);
        float speed = BallTrajectory.speedForRange(0.1F * range, shot.elevation);
        Game.ball.fire(Game.creasePoint, speed, shot.elevation, shot.heading, 0.0F, new Trajectory());
        Game.ball.active = true;
        Game.ball.drawEnabled = true;
        game.computePath();
        // The hit's own plan, not phase 5's relaunch after a fumble: a fielder under the ball may
        // catch it, and the batsmen set off.
        game.chasePending = true;
        setState(STATE_FIELD);
    }

    /**
     * Books the ball to the batsmen's and bowlers' records and shows what it gave.
     */
    private void bookBall() {
        PlayerState2 innings = game.innings;
        battingData.update(innings.ballRuns, innings.striker, innings.nonStriker, innings.currentBowler);
        setState(STATE_RESULT);
    }

    /**
     * Goes on to the next ball, over, innings or the result.
     */
    private void endBall() {
        PlayerState2 innings = game.innings;
        boolean overEnded = innings.isFlagSet(0x400);
        boolean inningsEnded = innings.isFlagSet(0x800);
        boolean matchEnded = innings.isFlagSet(0x1000);
        if (game.chasePending || Fielder.phase != 7) {
            game.setFielderPhase(game.fielders[0], 7);
            // The fielders go back to the over's field setting for the next ball.
            game.fieldSetter.useSetting(Game.fieldSetting);
            game.placeFielders();
        }
        if (matchEnded) {
            finishMatch();
            return;
        }
        if (inningsEnded) {
            game.reset();
            battingData.planTurn(innings.battingTeam, innings.bowlingTeam);
            setViewOffset(innings.battingTeam, innings.bowlingTeam);
            innings2Started = true;
            setField();
            setState(STATE_INNINGS);
            return;
        }
        if (overEnded) {
            CricketGame.showStats = innings2Started;
            setState(STATE_OVER);
            return;
        }
        startBall();
    }

    /**
     * After an over: the player picks the next bowler when his side bowls, then the field is set
     * for the over.
     */
    private void nextOver() {
        setField();
        if (game.state == 1 && forceSwitch) {
            byte[][] names = new byte[battingData.getBowlerCount()][];
            for (int i = 0; i < names.length; i++) {
                names[i] = CricketGame.bytesToString(CricketGame.handler.teams[0].players[battingData.data.bowlers[i].id].name).getBytes();
            }
            menu.reset();
            menu.setOptionData(MENU_BOWLER, null, null, -2, -1, names.length, -1, -1, -1, -1);
            menu.setEntryTexts(names);
            menu.setOptionText("SELECT BOWLER".getBytes(), MENU_BOWLER);
            menu.showTitleBar(names.length, false);
            menu.setPanelOptionData(MENU_BOWLER, null, names.length);
            currentScreen = MENU_BOWLER;
            setState(STATE_BOWLER);
        } else {
            startBall();
        }
    }

    /**
     * The fielding side takes one of its field settings for the over.
     */
    private void setField() {
        game.setFielderPhase(game.fielders[0], 7);
        game.fieldSetter.pickField(game.state == 1 ? 1 : 4);
        game.placeFielders();
    }

    private void openPause() {
        resumeState = state;
        paused = true;
        menu.reset();
        menu.setOptionData(MENU_PAUSE, new int[]{40, 54}, null, -2, -1, 2, -1, -1, -1, 6);
        menu.setOptionText("PAUSED".getBytes(), MENU_PAUSE);
        menu.showTitleBar(2, false);
        menu.setPanelOptionData(MENU_PAUSE, new int[]{40, 54}, 2);
        currentScreen = MENU_PAUSE;
        setState(STATE_PAUSE);
    }

    private void closePause() {
        paused = false;
        currentScreen = 0;
        CricketGame.timer.reset();
        int back = resumeState;
        setState(back);
    }

    /**
     * The match is over: the world cup and the challenges take the result, and the save is gone.
     */
    private void finishMatch() {
        int result = game.innings.resultFlags;
        CricketGame.matchOver = true;
        cupText = null;
        if (CricketGame.gameMode == 0) {
            SaveData.slot0Valid = false;
        } else if (CricketGame.gameMode == 1) {
            SortingNetwork cup = CricketGame.cupNetwork;
            cup.recordResult(CricketGame.userTeam, CricketGame.opponentTeam, (result & 2) != 0 ? 2 : (result & 4) != 0 ? 0 : 1);
            CricketGame.opponentTeam = nextOpponent();
            PointRecord last = cup.currentMatch();
            boolean inFinal = cup.type == 3 && (last.firstTeam == CricketGame.userTeam || last.secondTeam == CricketGame.userTeam);
            cupText = CricketGame.opponentTeam != -1 ? "NEXT: " + teamName(CricketGame.opponentTeam)
                    : inFinal && (result & 2) != 0 ? "WORLD CUP WINNERS" : "OUT OF THE WORLD CUP";
            SaveData.slot1Valid = false;
        } else if ((result & 2) != 0 && MatchScreen.currentInnings == MatchScreen.spareByte && MatchScreen.spareByte < 19) {
            MatchScreen.spareByte++;
            CricketGame.saveData.writeSlotOne();
        }
        CricketGame.saveData.save();
        setState(STATE_END);
    }

    /**
     * Back to the menus. A match left before its end is saved to be continued from the main menu;
     * after a world cup match the cup's next match is saved from its first ball, and the groups
     * show where it stands.
     */
    private void leaveMatch() {
        boolean over = CricketGame.matchOver;
        if (!over) {
            saveMatch();
        } else if (CricketGame.gameMode == 1 && CricketGame.opponentTeam != -1) {
            CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
            CricketGame.battingTeam = lastKey == 0 ? CricketGame.userTeam : CricketGame.opponentTeam;
            CricketGame.bowlingTeam = lastKey == 0 ? CricketGame.opponentTeam : CricketGame.userTeam;
            battingData.planTurn(CricketGame.battingTeam, CricketGame.bowlingTeam);
            game.innings.resetFields();
            game.innings.maxOvers = CricketGame.maxOvers;
            game.innings.battingTeam = CricketGame.battingTeam;
            game.innings.bowlingTeam = CricketGame.bowlingTeam;
            CricketGame.saveData.attachWithListener(battingData.data, game.innings, CricketGame.cupNetwork);
            CricketGame.matchOver = false;
            saveMatch();
        }
        paused = false;
        currentScreen = 0;
        CricketGame.menuScreen = !over ? 0 : CricketGame.gameMode == 2 ? 10 : CricketGame.gameMode == 1 && CricketGame.opponentTeam != -1 ? 8 : 0;
        CricketGame.menuSelection = over && CricketGame.gameMode == 2 ? MatchScreen.currentInnings : 0;
        dispatch(1, true);
    }

    private void saveMatch() {
        if (CricketGame.matchOver) {
            return;
        }
        if (CricketGame.gameMode == 0) {
            SaveData.slot0Valid = true;
        } else if (CricketGame.gameMode == 1) {
            SaveData.slot1Valid = true;
        } else {
            return;
        }
        CricketGame.saveData.save();
    }

    /**
     * The pitch seen from behind the bowler, with the score, the shot's timing and the soft keys.
     */
    private void drawPitch() {
        CricketGame.canvas.fillRectColor(0, 0, CricketGame.screenWidth, CricketGame.screenHeight, 0xFF2E7D32, true);
        game.cameraController.draw();
        game.onRender(0);
        if (state == STATE_AIM && game.state == 1) {
            preview.update();
        }
        drawScore();
        if (game.statusText != null && game.statusText.length() > 0) {
            CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontSmall);
            CricketGame.text.drawText(0, CricketGame.text.charAdvance(MenuPanel.fontSmall) + 4, game.statusText.getBytes(), 0, 32);
        }
        CricketGame.drawSoftKeys(state == STATE_PLAY && game.state == 0 ? 1 : -1, 6);
    }

    /**
     * The ground from above: fielders, batsmen running, the ball and the fielders' map.
     */
    private void drawField() {
        CricketGame.canvas.fillRectColor(0, 0, CricketGame.screenWidth, CricketGame.screenHeight, 0xFF388E3C, true);
        game.onRender(1);
        drawScore();
        CricketGame.drawSoftKeys(game.state == 0 ? 1 : -1, 6);
    }

    private void drawScore() {
        PlayerState2 innings = game.innings;
        String score = teamName(innings.battingTeam) + " " + innings.totalRuns + "/" + innings.wickets + "  OVERS " + innings.oversDone + "."
                + innings.ballsThisOver + "/" + CricketGame.maxOvers;
        if (innings.secondInnings) {
            score = score + "  TARGET " + (innings.targetRuns + 1);
        }
        CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontSmall);
        CricketGame.canvas.fillRectColor(0, 0, CricketGame.screenWidth, CricketGame.text.charAdvance(MenuPanel.fontSmall) + 2, 0xFF000000, true);
        CricketGame.text.drawText(0, 1, score.getBytes(), 0, 32);
    }

    /**
     * What the ball gave: the event the innings flagged, or the runs.
     */
    private void drawResult() {
        byte[] label = null;
        for (int bit = 1; bit <= 0x200 && label == null; bit <<= 1) {
            if (bit != 1) {
                label = game.innings.getFlagBytes(bit);
            }
        }
        String text = label != null ? CricketGame.bytesToString(label)
                : lastRuns == 1 ? "1 RUN" : lastRuns + " RUNS";
        if (label == null && lastWicket) {
            text = "OUT";
        }
        drawLines(new String[]{text});
    }

    private void drawLines(String[] lines) {
        CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontLarge);
        int lineHeight = CricketGame.text.charAdvance(MenuPanel.fontLarge) + 4;
        int y = (CricketGame.screenHeight - lineHeight * lines.length) >> 1;
        CricketGame.canvas.fillRectColor(0, y - 4, CricketGame.screenWidth, lineHeight * lines.length + 8, 0xC0000000, true);
        for (int i = 0; i < lines.length; i++) {
            CricketGame.text.drawText(0, y + lineHeight * i, lines[i].getBytes(), 0, 32);
        }
    }

    private String resultText() {
        int result = game.innings.resultFlags;
        if ((result & 1) != 0) {
            return "MATCH TIED";
        }
        return (result & 2) != 0 ? "YOU WIN" : "YOU LOSE";
    }

    private static String teamName(int team) {
        return team < 0 ? "" : CricketGame.stringsA[team + 152];
    }
}
