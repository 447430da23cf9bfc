/*
 * One team's table record. reset sets its starting values and copyFrom copies all fields from
 * another record, byteSize included.
 */
package unnamed;

public final class Snapshot {

	// Size in bytes of the stored values, four per field
	public int byteSize;

	public int team;

	public int group;

	public int played;

	public int won;

	public int lost;

	public int drawn;

	public int points;

	public int movedFrom;

	public Snapshot(SortingNetwork sortingNetwork) {
		this.reset();
	}

	/**
	 * team and group start at -1. All other values start at 0.
	 */
	private void reset() {
		// byteSize grows by 4 after each field, so it ends at 32 for eight fields.
		this.byteSize = 0;
		this.team = -1;
		this.byteSize += 4;
		this.group = -1;
		this.byteSize += 4;
		this.played = 0;
		this.byteSize += 4;
		this.won = 0;
		this.byteSize += 4;
		this.lost = 0;
		this.byteSize += 4;
		this.drawn = 0;
		this.byteSize += 4;
		this.points = 0;
		this.byteSize += 4;
		this.movedFrom = 0;
		this.byteSize += 4;
	}

	public final void copyFrom(Snapshot source) {
		this.team = source.team;
		this.group = source.group;
		this.played = source.played;
		this.won = source.won;
		this.lost = source.lost;
		this.drawn = source.drawn;
		this.points = source.points;
		this.movedFrom = source.movedFrom;
		this.byteSize = source.byteSize;
	}
}
