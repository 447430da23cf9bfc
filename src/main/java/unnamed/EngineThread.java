package unnamed;

/**
 * Thread that runs the loading phase selected by {@link CricketGameCanvas#loadingPhase}
 * until {@link CricketGameCanvas#running} is set.
 */
public final class EngineThread extends Thread {

    /**
     * Shared application runtime instance.
     */
    public CricketGameCanvas engine;

    /**
     * Creates a new EngineThread bound to the shared runtime instance.
     * <p>
     * The thread is initialized but not started. Call {@link #start()} to begin
     * execution.
     * </p>
     */
    public EngineThread() {
        engine = CricketGameCanvas.getInstance();
    }

    /**
     * Repeatedly runs the step for the current loading phase
     * (1 = init, 2 = new game, 3 = saved game) until {@link CricketGameCanvas#running} becomes true.
     */
    @Override
    public final void run() {
        // Each pass reruns the current phase's step, so a step must change loadingPhase or set
        // running, or it runs again. Unknown phases spin without pausing.
        while (!engine.running) {
             switch (engine.loadingPhase) {
                default:
                    break;

                case 1:
                    engine.init();
                    break;

                case 2:
                    engine.startNewGame();
                    break;

                case 3:
                    engine.resumeSavedGame();
                    break;
             }
        }
    }
}
