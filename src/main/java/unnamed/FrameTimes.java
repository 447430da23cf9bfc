package unnamed;

public final class FrameTimes {
    /**
     * endTimes starts null and must be assigned before it is indexed.
     */
    public int[][] endTimes;
}
