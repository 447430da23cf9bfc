/*
 * Pair of ints, both -1 after reset, with size 8. set changes the pair but not size.
 */
package unnamed;

public final class PointRecord {

	public int secondTeam;
	public int firstTeam;
	
	public int size;

	private final void reset() {
		size = 0;

		firstTeam = -1;
		size += 4;
		
		secondTeam = -1;
		size += 4;

	}

	public PointRecord(SortingNetwork owner) {
		reset();
	}
	
	public final void set(int x, int y) {
		firstTeam = x;
		secondTeam = y;
		
	}

	public final void copyFrom(PointRecord src) {
		firstTeam = src.firstTeam;
		secondTeam = src.secondTeam;
		size = src.size;
	}
	
}
