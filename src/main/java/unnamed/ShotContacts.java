package unnamed;

/**
 * One shot row's contact steps: where the bat meets the ball (stepOffsets, stepColliders), on which
 * frame (liveFrames) and how long the swing needs to get there (reachTimes).
 */
public final class ShotContacts
{
    /** Most contact steps a row has. */
    protected static final int MAX_STEPS = 4;
    /** stepCount after a reset. */
    protected static final int RESTING = 0;

    public ShotContacts(Game game)
    {
        stepColliders = new Quadrilateral [ShotContacts.MAX_STEPS];
        stepOffsets = new Point2F [ShotContacts.MAX_STEPS];
        liveFrames = new int [ShotContacts.MAX_STEPS];
        reachTimes = new float [ShotContacts.MAX_STEPS];
        
        // Every slot gets its own objects first, because reset calls reset on each of them.
        for (int i = ShotContacts.MAX_STEPS - 1; i >= 0; --i)
        {
            stepColliders[i] = new Quadrilateral();        
            stepOffsets[i] = new Point2F();
        }
        
        reset();
    }

    public int 
        stepCount;
        
    public int 
            contactFrame,
            referenceStep;
    public int[] liveFrames;
    public Quadrilateral[] stepColliders;
    public Point2F[] stepOffsets;
    public float[] reachTimes;

    /**
     * Returns to RESTING; -1 marks an unset contactFrame and referenceStep, and liveFrames and reachTimes
     * in every step.
     */
    public final void reset()
    {
        stepCount = ShotContacts.RESTING;
        contactFrame = -1;
        referenceStep = -1;
        for (int i = ShotContacts.MAX_STEPS - 1; i >= 0; --i)
        {
            stepColliders[i].reset();
            stepOffsets[i].reset();
            reachTimes[i] = -1.0f;
            liveFrames[i] = -1;
        }
    }
}
