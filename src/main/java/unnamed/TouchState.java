package unnamed;

public final class TouchState
{
    /** Number of tracked slots. */
    protected static final int MAX_EVENTS = 4;
    /** Reset status. */
    protected static final int RESTING = 0;

    public TouchState(Game game)
    {
        pointers = new Quadrilateral [TouchState.MAX_EVENTS];
        gestures = new Point2F [TouchState.MAX_EVENTS];
        ids = new int [TouchState.MAX_EVENTS];
        weights = new float [TouchState.MAX_EVENTS];
        
        // Every slot gets its own objects first, because reset calls reset on each of them.
        for (int i = TouchState.MAX_EVENTS - 1; i >= 0; --i)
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
        phase = TouchState.RESTING;
        startIndex = -1;
        endIndex = -1;
        for (int i = TouchState.MAX_EVENTS - 1; i >= 0; --i)
        {
            pointers[i].reset();
            gestures[i].reset();
            weights[i] = -1.0f;
            ids[i] = -1;
        }
    }
}
