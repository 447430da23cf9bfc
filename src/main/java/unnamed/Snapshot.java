package unnamed;

public final class Snapshot {

	// Size in bytes of the stored values, four per field
	public int byteSize;

	public int valueA;

	public int valueB;

	public int valueC;

	public int valueD;

	public int valueE;

	public int valueF;

	public int valueG;

	public int valueH;

	public Snapshot(SortingNetwork sortingNetwork) {
		this.reset();
	}

	/**
	 * valueA and valueB start at -1. All other values start at 0.
	 */
	private void reset() {
		this.byteSize = 0;
		this.valueA = -1;
		this.byteSize += 4;
		this.valueB = -1;
		this.byteSize += 4;
		this.valueC = 0;
		this.byteSize += 4;
		this.valueD = 0;
		this.byteSize += 4;
		this.valueE = 0;
		this.byteSize += 4;
		this.valueF = 0;
		this.byteSize += 4;
		this.valueG = 0;
		this.byteSize += 4;
		this.valueH = 0;
		this.byteSize += 4;
	}

	public final void copyFrom(Snapshot source) {
		this.valueA = source.valueA;
		this.valueB = source.valueB;
		this.valueC = source.valueC;
		this.valueD = source.valueD;
		this.valueE = source.valueE;
		this.valueF = source.valueF;
		this.valueG = source.valueG;
		this.valueH = source.valueH;
		// byteSize is copied too, so the copy matches the source exactly.
		this.byteSize = source.byteSize;
	}
}
