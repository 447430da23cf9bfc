/*
 * Eight int fields plus a running size. reset sets id to -1 and the rest to 0, adding 4 per field
 * for a size of 32.
 */
package unnamed;

public final class ItemRecord {

	public int size;

	public int wicketStreak, maidens, wides, noBalls, wickets, runs, balls, id;

	public final void reset() {
		size = 0;

		id = -1;
		size += 4;

		balls = 0;
		size += 4;

		runs = 0;
		size += 4;

		wickets = 0;
		size += 4;

		noBalls = 0;
		size += 4;

		wides = 0;
		size += 4;

		maidens = 0;
		size += 4;

		wicketStreak = 0;
		size += 4;

	}

	/**
	 * The MoveState argument is not read; only reset runs.
	 */
	public ItemRecord(MoveState startup) {
		reset();
	}

	public final void copyFrom(ItemRecord src) {
		id = src.id;
		balls = src.balls;
		runs = src.runs;
		wickets = src.wickets;
		noBalls = src.noBalls;
		wides = src.wides;
		maidens = src.maidens;
		wicketStreak = src.wicketStreak;
		size = src.size;
	}

}
