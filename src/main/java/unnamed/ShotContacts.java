package unnamed;

public final class ShotContacts
{
    /** Number of tracked slots. */
    protected static final int MAX_EVENTS = 4;
    /** Reset status. */
    protected static final int RESTING = 0;

    public ShotContacts(Game game)
    {
        pointers = new Quadrilateral [ShotContacts.MAX_EVENTS];
        gestures = new Point2F [ShotContacts.MAX_EVENTS];
        ids = new int [ShotContacts.MAX_EVENTS];
        weights = new float [ShotContacts.MAX_EVENTS];
        
        // Every slot gets its own objects first, because reset calls reset on each of them.
        for (int i = ShotContacts.MAX_EVENTS - 1; i >= 0; --i)
        {
            pointers[i] = new Quadrilateral();        
            gestures[i] = new Point2F();
        }
        
        reset();
    }

    public int 
        phase;
        
    public int 
            startIndex,
            endIndex;
    public int[] ids;
    public Quadrilateral[] pointers;
    public Point2F[] gestures;
    public float[] weights;

    /**
     * Returns to RESTING; -1 marks unused start and end indices, ids and weights in every slot.
     */
    public final void reset()
    {
        phase = ShotContacts.RESTING;
        startIndex = -1;
        endIndex = -1;
        for (int i = ShotContacts.MAX_EVENTS - 1; i >= 0; --i)
        {
            pointers[i].reset();
            gestures[i].reset();
            weights[i] = -1.0f;
            ids[i] = -1;
        }
    }
}
