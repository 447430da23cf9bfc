package unnamed;

public final class StatsRecord {

	public int howOut, sixes, fours, runsBefore, runs, balls, id;
	public int size;

	/**
	 * size sums 4 bytes per field, which gives 28. howOut defaults to 108 (not out), not 0, and id defaults
	 * to -1.
	 */
	public final void reset() {
		size = 0;

		id = -1;
		size += 4;

		balls = 0;
		size += 4;

		runs = 0;
		size += 4;

		runsBefore = 0;
		size += 4;

		fours = 0;
		size += 4;

		sixes = 0;
		size += 4;

		howOut = 108;
		size += 4;

	}

	public StatsRecord(MoveState state) {
		reset();
	}

	public final void copyFrom(StatsRecord src) {
		id = src.id;
		balls = src.balls;
		runs = src.runs;
		runsBefore = src.runsBefore;
		fours = src.fours;
		sixes = src.sixes;
		howOut = src.howOut;
		size = src.size;
	}
	
}
