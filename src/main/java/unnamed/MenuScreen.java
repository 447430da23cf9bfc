/*
 * Runs the pre-game splash and sound-choice sequence on the Scene hooks. onFrame adds up timer
 * time and draws the current state. onTimer swaps states by calling onHide, setting state, then
 * onShow. The input handlers pick the sound setting and start the engine loader thread at a given
 * loading phase. Because state is static, every instance shares it and it outlives a single screen
 * object, and the constructor resets it. onShow loads the images for the new state and defines the
 * touch frames that onAreaPressed and onAreaReleased match by id.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * Splash-and-menu screen driven by the static state. States 0 to 2 show a full-screen image, state
 * 3 offers two sound choices, and state 4 shows the image that leads into the game. onTimer moves
 * through 2, 0, 1, 3, 4 once transitionReady is set.
 */
public final class MenuScreen extends Scene {

    /**
     * Captured once at construction; the input handlers set its loader flags before starting an
     * EngineThread.
     */
    public CricketGameCanvas gameCanvas = CricketGameCanvas.getInstance();

    public static int state = 0;
    public Image currentImage = null, overlayImage = null;
    public long elapsedTime = 0L;
    /**
     * Set by onFrame after 3000 ms, or by a sound or start choice. onTimer consumes it, and onShow
     * clears it for each new state.
     */
    public boolean transitionReady = false;
    /**
     * Used only by the state-4 release path to stop the current sound.
     */
    public CricketGame game = (CricketGame)getSharedValue();

    public MenuScreen() {
        // With the logo enabled the sequence starts at 2, which onTimer follows with 0 and then 1.
        // Without it, the sequence starts at 0 and skips the logo.
        if (CricketMidlet.logoEnabled)
            state = 2;
        else
            state = 0;
        settings.frameTotal = 2;

    }

    @Override
    public final void onFrame() {
        // The timer must be updated before deltaMs is read. elapsedTime keeps growing until
        // onTimer zeroes it on a state change.
        CricketGame.timer.update();
        elapsedTime += CricketGame.timer.deltaMs;
        int y;
        int x ;

		if(currentImage != null) {
			// The >>1 halves the spare space. For example, a 480-wide screen and a 400-wide image
			// give x = 40. An image larger than the screen gets a negative offset and is cropped
			// evenly on both sides.
			x  = (CricketGame.screenWidth - currentImage.width)>>1;
			y  = (CricketGame.screenHeight- currentImage.height)>>1;
		} else {
			y = 0;
			x  = 0;
		}

        // Clears to opaque black every frame, so state 3, which draws only icons and text, starts
        // from a blank screen.
        CricketGame.canvas.fillScreen(0xff000000);
        switch (state) {
            case 0: // '\0'
            case 1: // '\001'
            case 2: // '\002'
                CricketGame.canvas.fillScreen(0xff000000);
                // currentImage must already be loaded by onShow for this state, because it is
                // drawn and measured without a null check.
                ClipCanvas.drawImageRegion(currentImage, x, y, 0, 0, currentImage.width, currentImage.height, 0);
                // After 3000 ms of accumulated time the splash is ready to advance; onTimer
                // performs the change.
                if (elapsedTime >= 3000L)
                    transitionReady = true;
                break;

            case 3: // '\003'
            {
                // The header icon is centred horizontally and pinned to the top edge.
                int j = (CricketGame.screenWidth - CricketGame.headerIcon.width) >> 1;
                ClipCanvas.drawImageRegion(CricketGame.headerIcon, j, 0, 0, 0, CricketGame.headerIcon.width, CricketGame.headerIcon.height, 0);
                CricketGame.setPaintFont(CricketGame.text, 1);
                CricketGame.text.drawText(0, 0, CricketGame.stringsA[95].getBytes(), 0, 34);
                CricketGame.drawSoftKeys(3, 4);
                break;
            }

            case 4: // '\004'
            {
                // Unlike states 0 to 2, state 4 centres the image only horizontally and keeps it
                // at the top.
                int k = (CricketGame.screenWidth - currentImage.width) >> 1;
                ClipCanvas.drawImageRegion(currentImage, k, 0, 0, 0, currentImage.width, currentImage.height, 0);
                break;
            }
        }
    }

    /**
     * Any input in states 0, 1, 2 or 4 skips straight to canvas state 3. In state 3 it takes the
     * same path as the right-hand sound choice in onAreaReleased.
     */
    @Override
    public final void onKeyReleased(int code) {
        switch (state) {
            case 0: // '\0'
            case 1: // '\001'
            case 2: // '\002'
            case 4: // '\004'
                // A key in a splash state does not change MenuScreen.state itself. It marks input
                // as received, stops the canvas loop and asks the canvas for its own state 3.
                CricketMidlet.getInstance().inputReceived = true;
                this.gameCanvas.running = false;
                CricketGameCanvas.getInstance().requestState(3);
                break;

            case 3: // '\003'
                // 0x14 equals 20, the value onAreaReleased stores for frame 29.
                CricketGame.soundLabel = 0x14;
                SoundManager.soundEnabled = false;
                // Replaces the two corner frames with one full-screen frame of id 21. A later
                // release in state 4 then matches case 21 in onAreaReleased.
                clearFrames();
                settings.frameTotal = 1;
                addFrame(0, 0, CricketGame.screenWidth, CricketGame.screenHeight,  21);
                // The canvas flags are written before start(), so the new thread is guaranteed to
                // see them.
                this.gameCanvas.initStage = 0;
                this.gameCanvas.waiting = true;
                this.gameCanvas.running = false;
                this.gameCanvas.loadingPhase = 2;
                new EngineThread().start();
                // Lets onTimer move on to state 4.
                transitionReady = true;
                break;

            default:
                break;
        }
		
    }

    @Override
    public final void onShow(boolean force) {
        // While paused and not forced, no assets are loaded. Only the timer and the key buffer are
        // reset, so time spent paused and keys pressed while paused are dropped.
        if(!CricketGameCanvas.isPaused() || force) {
            // Every case of the outer switch falls into the same inner switch, so only the inner
            // switch decides what happens.
            switch (MenuScreen.state) {
                case 0: // '\0'
                case 1: // '\001'
                case 2: // '\002'
                default:
                case 3: // '\003'
                case 4: // '\004'
                    switch(MenuScreen.state) {
                        case 0: // '\0'
                            if(this.currentImage == null) {
                                this.currentImage = new Image();
                            }

                            if(this.overlayImage != null) {
                                this.overlayImage = null;
                            }

                            // Screens up to 427 pixels wide get the alternate resource id. The
                            // same rule applies in state 1.
                            if(CricketGame.screenWidth <= 427) {
                                this.currentImage.loadFromResource(9220);
                            }
                            else {
                                this.currentImage.loadFromResource(9218);
                            }
                            break;
                        case 1: // '\001'
                            if(this.currentImage == null) {
                                this.currentImage = new Image();
                            }

                            if(this.overlayImage != null) {
                                this.overlayImage = null;
                            }

                            if(CricketGame.screenWidth <= 427) {
                                this.currentImage.loadFromResource(9219);
                            }
                            else {
                                this.currentImage.loadFromResource(9217);
                            }
                            break;
                        case 2: // '\002'
                            if(this.currentImage == null) {
                                this.currentImage = new Image();
                            }

                            if(this.overlayImage != null) {
                                this.overlayImage = null;
                            }

                            this.currentImage.loadFromResource(9216);
                            break;

                        case 3: // '\003'
                            if(this.currentImage != null) {
                                this.currentImage = null;
                            }

                            if(this.overlayImage != null) {
                                this.overlayImage = null;
                            }

                            // State 3 draws no full-screen image, so both images are dropped
                            // before the two corner frames are built.
                            clearFrames();
                            settings.frameTotal = 2;
                            // Two barIcon-sized frames sit in the bottom-left and bottom-right
                            // corners with ids 27 and 29; onAreaPressed and onAreaReleased react
                            // to them.
                            addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);
                            addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width,CricketGame.barIcon.height, 29);
                            break;

                        case 4: // '\004'
                            if(this.currentImage == null) {
                                this.currentImage = new Image();
                            }

                            this.currentImage.loadFromResource(0x6401);
                            clearFrames();
                            settings.frameTotal = 1;
                            addFrame(0, 0, CricketGame.screenWidth, CricketGame.screenHeight,  21);
                            transitionReady = false;
                            CricketGame.timer.reset();
                            break;
                    }
                    // Runs for every state after its assets load. Clearing the flag, the timer and
                    // the key buffer keeps input or time left over from the previous state from
                    // advancing the new one at once.
                    transitionReady = false;
                    CricketGame.timer.reset();
                    CricketGameCanvas.getInstance().resetKeyBuffer();
                    break;
            }
        }else {
            CricketGame.timer.reset();
            CricketGameCanvas.getInstance().resetKeyBuffer();
        }
    }

    /**
     * Calls destroy() on both images and drops them. It follows the same pause and force rule as
     * onShow.
     */
    @Override
    public final void onHide(boolean force) {
        // Images are released only when onShow would also reload them. A paused, unforced hide
        // keeps them for the resume.
        if(!CricketGameCanvas.isPaused() || force) {
            if (this.currentImage != null) {
                this.currentImage.destroy();
                this.currentImage = null;
            }

            if (this.overlayImage != null) {
                this.overlayImage.destroy();
                this.overlayImage = null;
            }
        }else {
            CricketGame.timer.reset();
            CricketGameCanvas.getInstance().resetKeyBuffer();
        }
    }

    /**
     * Performs one pending transition. Each step resets the timer, frees the old images, sets the
     * new state, then calls onShow so assets load for the new state. State 4 has no successor
     * here.
     */
    @Override
    public final void onTimer() {
        // With the logo enabled the full path is 2, 0, 1, 3, 4, and each step waits for
        // transitionReady. Zeroing elapsedTime first gives the next splash its own full 3000 ms.
        if (transitionReady) {
            switch (state) {
                default:
                    break;

                case 0: // '\0'
                    elapsedTime = 0L;
                    onHide(false);
                    state = 1;
                    onShow(false);
                    break;

                case 1: // '\001'
                    elapsedTime = 0L;
                    onHide(false);
                    // State 1 goes straight to 3, so state 2, the logo, appears only as the first
                    // state.
                    state = 3;
                    onShow(false);
                    break;

                case 2: // '\002'
                    elapsedTime = 0L;
                    onHide(false);
                    state = 0;
                    onShow(false);
                    break;

                case 3: // '\003'
                    elapsedTime = 0L;
                    onHide(false);
                    state = 4;
                    onShow(false);
                    break;
            }

        }
    }

    /**
     * Frees both images and drops game. onAreaReleased in state 4 dereferences game, so it
     * must not run after this.
     */
    @Override
    public final void destroy() {
        if (currentImage != null) {
            currentImage.destroy();
            currentImage = null;
        }
        if (overlayImage != null) {
            overlayImage.destroy();
            overlayImage = null;
        }
        this.game = null;
    }

    /**
     * In state 3, a touch on frame 27 or 29 sets the matching icon flag, which onAreaReleased later
     * clears. Other states ignore it.
     */
    @Override
    public final void onAreaPressed(int frameId, int pointer) {
        // Only state 3 defines frames 27 and 29. Touches in any other state are dropped here.
        switch (MenuScreen.state) {
            case 1: // '\001'
            default: {
                return;
            }
            case 3: // '\003'
            {
                // These flags mark the icon as held. The matching release in onAreaReleased clears
                // them.
                switch (frameId) {
                    case 27:
                        //0x1B
                        CricketGame.leftKeyPressed = true;
                        break;

                    case 29:
                        //0x1D
                        CricketGame.rightKeyPressed = true;
                        break;
                }
            }
        }
    }

    /**
     * In state 3, frame 27 turns sound on (option 19) and frame 29 turns it off (option 20). Both
     * start engine loading phase 2 and let onTimer move to state 4. In state 4, frame 8 or 21
     * starts loading phase 3 with runs and wickets zeroed and activates the menu.
     */
    @Override
    public final void onAreaReleased(int frameId, int pointer) {
        switch (MenuScreen.state) {
			
            case 0: // '\0'
            case 1: // '\001'
            case 2: // '\002'
            default:
                break;

            case 3: // '\003'
            {
                switch (frameId) {
                    case 27: // '\033'
                        // Frame 27 stores 19 with sound on, and frame 29 stores 20 with sound off.
                        // The key path in onKeyReleased uses the same 20.
                        CricketGame.soundLabel = 19;
                        SoundManager.soundEnabled = true;

                        clearFrames();
                        settings.frameTotal = 1;
                        addFrame(0, 0, CricketGame.screenWidth, CricketGame.screenHeight, 21);
                        this.gameCanvas.initStage = 0;
                        this.gameCanvas.waiting = true;
                        this.gameCanvas.running = false;
                        this.gameCanvas.loadingPhase = 2;
                        new EngineThread().start();
                        // After the loader starts, this lets onTimer move from state 3 to state 4
                        // on its next call.
                        transitionReady = true;
                        CricketGame.leftKeyPressed = false;
                        break;

                    case 29: // '\035'
                        CricketGame.soundLabel = 20;
                        SoundManager.soundEnabled = false;
                        clearFrames();
                        settings.frameTotal = 1;
                        addFrame(0, 0, CricketGame.screenWidth, CricketGame.screenHeight, 21);
                        this.gameCanvas.initStage = 0;
                        this.gameCanvas.waiting = true;
                        this.gameCanvas.running = false;
                        this.gameCanvas.loadingPhase = 2;
                        new EngineThread().start();
                        transitionReady = true;
                        CricketGame.rightKeyPressed = false;
                        break;

                }
                break;
            }
            case 4: // '\004'
            {
                switch (frameId) {
                    case 8: // '\b'
                    case 21: // '\025'
                        // The start choice runs loading phase 3 and zeroes both menu fields before
                        // dispatch(1, true). game is dereferenced last, so destroy() must not have
                        // run by then.
                        this.gameCanvas.initStage = 0;
                        this.gameCanvas.waiting = true;
                        this.gameCanvas.running = false;
                        this.gameCanvas.loadingPhase = 3;
                        new EngineThread().start();
                        CricketGame.menuScreen = 0;
                        CricketGame.menuSelection = 0;
                        transitionReady = true;
                        dispatch(1, true);
                        game.soundManager.stopSound();
                        break;

                }
                break;
            }
        }
    }

    
}
