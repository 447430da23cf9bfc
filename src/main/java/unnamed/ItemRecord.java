package unnamed;

public final class ItemRecord {

	public int size;

	public int valueG, valueF, valueE, valueD, valueC, valueB, valueA, id;

	/**
	 * size counts 4 bytes per int field reset here. Eight fields give 32. id is reset to -1 and
	 * the values to 0.
	 */
	public final void reset() {
		size = 0;

		id = -1;
		size += 4;

		valueA = 0;
		size += 4;

		valueB = 0;
		size += 4;

		valueC = 0;
		size += 4;

		valueD = 0;
		size += 4;

		valueE = 0;
		size += 4;

		valueF = 0;
		size += 4;

		valueG = 0;
		size += 4;

	}

	public ItemRecord(MoveState startup) {
		reset();
	}

	public final void copyFrom(ItemRecord src) {
		id = src.id;
		valueA = src.valueA;
		valueB = src.valueB;
		valueC = src.valueC;
		valueD = src.valueD;
		valueE = src.valueE;
		valueF = src.valueF;
		valueG = src.valueG;
		// size is copied too, so it matches the source.
		size = src.size;
	}

}
