package unnamed;

/**
 * Holds per-turn counters plus the bubble and column records. byteSize is a running size estimate
 * that every method keeps in step.
 */
public final class MoveState {

	public StatsRecord[] bubbles = null;
	public ItemRecord[] columns = null;
	public int[] order = null;
	
	public int byteSize;
	public int total;
	public int popCount;
	public int hitCount;
	public int shotCount;
	public int bubbleCount;
	public int columnCount;
	public int curBubble;
	public int nextBubble;
	public int curColumn;
	public int prevTotal;

	public MoveState() {
		this.reset();
	}

	/**
	 * release first subtracts the old arrays' sizes, so reallocating does not count them twice.
	 * order starts as 0 to columnCount-1.
	 */
	public final void allocate(int bubbleCount, int columnCount) {
		this.release();
		this.bubbleCount = bubbleCount;
		this.columnCount = columnCount;
		this.bubbles = new StatsRecord[bubbleCount];
		this.columns = new ItemRecord[columnCount];
		this.order = new int[columnCount];

		for(int i = bubbleCount - 1; i >= 0; --i) {
			this.bubbles[i] = new StatsRecord(this);
			this.byteSize += this.bubbles[i].size;
		}

		for(int i = columnCount - 1; i >= 0; --i) {
			this.columns[i] = new ItemRecord(this);
			this.byteSize += this.columns[i].size;
			this.order[i] = i;
			this.byteSize += 4;
		}
	}

	/**
	 * Builds new record objects sized from other's counts, so the two states share no arrays.
	 * byteSize is copied last, replacing the value reset computed.
	 */
	public final void copyFrom(MoveState other) {
		this.release();
		this.reset();
		this.bubbles = new StatsRecord[other.bubbleCount];
		this.columns = new ItemRecord[other.columnCount];
		this.order = new int[other.columnCount];

		for(int i = other.bubbleCount - 1; i >= 0; --i) {
			this.bubbles[i] = new StatsRecord(this);
			this.bubbles[i].copyFrom(other.bubbles[i]);
		}

		for(int i = other.columnCount - 1; i >= 0; --i) {
			this.columns[i] = new ItemRecord(this);
			this.columns[i].copyFrom(other.columns[i]);
			this.order[i] = other.order[i];
		}

		this.total = other.total;
		this.popCount = other.popCount;
		this.hitCount = other.hitCount;
		this.shotCount = other.shotCount;
		this.bubbleCount = other.bubbleCount;
		this.columnCount = other.columnCount;
		this.curBubble = other.curBubble;
		this.nextBubble = other.nextBubble;
		this.curColumn = other.curColumn;
		this.prevTotal = other.prevTotal;
		this.byteSize = other.byteSize;
	}

	/**
	 * Same as copyFrom with the roles swapped: dst is rebuilt from this.
	 */
	public final void copyTo(MoveState dst) {
		dst.release();
		dst.reset();
		dst.bubbles = new StatsRecord[this.bubbleCount];
		dst.columns = new ItemRecord[this.columnCount];
		dst.order = new int[this.columnCount];

		for(int i = this.bubbleCount - 1; i >= 0; --i) {
			dst.bubbles[i] = new StatsRecord(dst);
			dst.bubbles[i].copyFrom(this.bubbles[i]);
		}

		for(int i = this.columnCount - 1; i >= 0; --i) {
			dst.columns[i] = new ItemRecord(dst);
			dst.columns[i].copyFrom(this.columns[i]);
			dst.order[i] = this.order[i];
		}

		dst.total = this.total;
		dst.popCount = this.popCount;
		dst.hitCount = this.hitCount;
		dst.shotCount = this.shotCount;
		dst.bubbleCount = this.bubbleCount;
		dst.columnCount = this.columnCount;
		dst.curBubble = this.curBubble;
		dst.nextBubble = this.nextBubble;
		dst.curColumn = this.curColumn;
		dst.prevTotal = this.prevTotal;
		dst.byteSize = this.byteSize;
	}

	/**
	 * Takes back each non-null record's size and 4 per order entry. The scalar counts are left as
	 * they were.
	 */
	public final void release() {
		int length;
		int i;
		if (this.bubbles != null) {
			length = this.bubbles.length;

			for(i = 0; i < length; ++i) {
				if(this.bubbles[i] != null) {
					this.byteSize -= this.bubbles[i].size;
					this.bubbles[i] = null;
				}
			}

			this.bubbles = null;
		}

		if (this.columns != null) {
			length = this.columns.length;

			for(i = 0; i < length; ++i) {
				if(this.columns[i] != null) {
					this.byteSize -= this.columns[i].size;
					this.columns[i] = null;
				}
			}

			this.columns = null;
		}

		if (this.order != null) {
			this.byteSize -= this.order.length * 4;
			this.order = null;
		}

	}

	/**
	 * Counts 4 bytes per int field, so with no arrays byteSize ends at 40 for the ten fields.
	 */
	public final void reset() {
		this.byteSize = 0;
		this.total = 0;
		this.byteSize += 4;
		this.popCount = 0;
		this.byteSize += 4;
		this.hitCount = 0;
		this.byteSize += 4;
		this.shotCount = 0;
		this.byteSize += 4;
		this.bubbleCount = 0;
		this.byteSize += 4;
		this.columnCount = 0;
		this.byteSize += 4;
		this.curBubble = 0;
		this.byteSize += 4;
		this.nextBubble = 0;
		this.byteSize += 4;
		this.curColumn = 0;
		this.byteSize += 4;
		this.prevTotal = 0;
		this.byteSize += 4;
		int i;
		if (this.bubbles != null) {
			for(i = 0; i < this.bubbles.length; ++i) {
				this.bubbles[i].reset();
				this.byteSize += this.bubbles[i].size;
			}
		}

		if (this.columns != null) {
			for(i = 0; i < this.columns.length; ++i) {
				this.columns[i].reset();
				this.byteSize += this.columns[i].size;
			}
		}

		if (this.order != null) {
			for(i = this.order.length - 1; i >= 0; --i) {
				this.order[i] = i;
				this.byteSize += 4;
			}
		}

	}
}
