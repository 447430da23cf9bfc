package unnamed;

public final class PointRecord {

	public int pointY;
	public int pointX;
	
	public int size;

	/**
	 * -1 marks an unset coordinate. size ends at 8, 4 bytes per coordinate.
	 */
	private final void reset() {
		size = 0;

		pointX = -1;
		size += 4;
		
		pointY = -1;
		size += 4;

	}

	public PointRecord(SortingNetwork owner) {
		reset();
	}
	
	/**
	 * size is left unchanged.
	 */
	public final void set(int x, int y) {
		pointX = x;
		pointY = y;
		
	}

	public final void copyFrom(PointRecord src) {
		pointX = src.pointX;
		pointY = src.pointY;
		size = src.size;
	}
	
}
