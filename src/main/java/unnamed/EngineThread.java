package unnamed;

/**
 * Thread that runs the loading phase selected by {@link CricketGameCanvas#loadingPhase}
 * until {@link CricketGameCanvas#running} is set.
 */
public final class EngineThread extends Thread {

    /**
     * Shared application runtime instance.
     */
    public CricketGameCanvas canvas;

    /**
     * Creates a new EngineThread bound to the shared runtime instance.
     * <p>
     * The thread is initialized but not started. Call {@link #start()} to begin
     * execution.
     * </p>
     */
    public EngineThread() {
        canvas = CricketGameCanvas.getInstance();
    }

    /**
     * Repeatedly runs the step for the current loading phase
     * (1 = init, 2 = new game, 3 = saved game) until {@link CricketGameCanvas#running} becomes true.
     */
    @Override
    public final void run() {
        // Each pass reruns the current phase's step, so a step must change loadingPhase or set
        // running, or it runs again. Unknown phases spin without pausing.
        while (!canvas.running) {
             switch (canvas.loadingPhase) {
                default:
                    break;

                case 1:
                    canvas.init();
                    break;

                case 2:
                    canvas.startNewGame();
                    break;

                case 3:
                    canvas.resumeSavedGame();
                    break;
             }
        }
    }
}
