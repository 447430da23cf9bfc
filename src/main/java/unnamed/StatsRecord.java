package unnamed;

public final class StatsRecord {

	public int statF, statE, statD, statC, statB, statA, id;
	public int size;

	/**
	 * size sums 4 bytes per field, which gives 28. statF defaults to 108, not 0, and id defaults
	 * to -1.
	 */
	public final void reset() {
		size = 0;

		id = -1;
		size += 4;

		statA = 0;
		size += 4;

		statB = 0;
		size += 4;

		statC = 0;
		size += 4;

		statD = 0;
		size += 4;

		statE = 0;
		size += 4;

		statF = 108;
		size += 4;

	}

	public StatsRecord(MoveState state) {
		reset();
	}

	public final void copyFrom(StatsRecord src) {
		id = src.id;
		statA = src.statA;
		statB = src.statB;
		statC = src.statC;
		statD = src.statD;
		statE = src.statE;
		statF = src.statF;
		size = src.size;
	}
	
}
