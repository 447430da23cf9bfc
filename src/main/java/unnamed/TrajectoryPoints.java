package unnamed;

public final class TrajectoryPoints {
    /**
     * points starts null and must be assigned before it is indexed.
     */
    public int[][] points;
}
