/*
 * Holds batting records, bowling records and an order array alongside innings totals. allocate
 * sizes the arrays, copyFrom and copyTo build fresh records owned by the receiving state, and
 * release drops the arrays. byteSize adds 4 for each of ten int fields, plus each record's size
 * and 4 per order entry. Arrays can be indexed only after allocate or a copy, since release leaves
 * them null.
 */
package unnamed;

/**
 * An innings' scorecard: its totals plus the batting and bowling records. byteSize is a running size estimate
 * that every method keeps in step.
 */
public final class MoveState {

	public StatsRecord[] batsmen = null;
	public ItemRecord[] bowlers = null;
	public int[] order = null;
	
	/**
	 * After reset with no arrays this is 40: ten int fields at 4 bytes each.
	 */
	public int byteSize;
	public int total;
	public int extras;
	public int wickets;
	public int balls;
	public int batsmanCount;
	public int bowlerCount;
	public int striker;
	public int nonStriker;
	public int currentBowler;
	public int prevTotal;

	public MoveState() {
		this.reset();
	}

	/**
	 * release first subtracts the old arrays' sizes, so reallocating does not count them twice.
	 * order starts as 0 to bowlerCount-1.
	 */
	public final void allocate(int batsmanCount, int bowlerCount) {
		this.release();
		this.batsmanCount = batsmanCount;
		this.bowlerCount = bowlerCount;
		// Only the counts are set; totals, striker and the other scalar fields keep their values.
		this.batsmen = new StatsRecord[batsmanCount];
		this.bowlers = new ItemRecord[bowlerCount];
		this.order = new int[bowlerCount];

		for(int i = batsmanCount - 1; i >= 0; --i) {
			this.batsmen[i] = new StatsRecord(this);
			// Example: 11 batsmen and 5 bowlers add 11 batting record sizes, 5 bowling record
			// sizes and 20 for order to whatever release left.
			this.byteSize += this.batsmen[i].size;
		}

		for(int i = bowlerCount - 1; i >= 0; --i) {
			this.bowlers[i] = new ItemRecord(this);
			this.byteSize += this.bowlers[i].size;
			this.order[i] = i;
			this.byteSize += 4;
		}
	}

	public final void copyFrom(MoveState other) {
		this.release();
		// After release the arrays are null, so reset only zeroes the scalars; byteSize is then
		// taken whole from other rather than summed here.
		this.reset();
		this.batsmen = new StatsRecord[other.batsmanCount];
		this.bowlers = new ItemRecord[other.bowlerCount];
		this.order = new int[other.bowlerCount];

		for(int i = other.batsmanCount - 1; i >= 0; --i) {
			this.batsmen[i] = new StatsRecord(this);
			// Each record is a new object owned by this state, so the two states hold no record in
			// common.
			this.batsmen[i].copyFrom(other.batsmen[i]);
		}

		for(int i = other.bowlerCount - 1; i >= 0; --i) {
			this.bowlers[i] = new ItemRecord(this);
			this.bowlers[i].copyFrom(other.bowlers[i]);
			this.order[i] = other.order[i];
		}

		this.total = other.total;
		this.extras = other.extras;
		this.wickets = other.wickets;
		this.balls = other.balls;
		this.batsmanCount = other.batsmanCount;
		this.bowlerCount = other.bowlerCount;
		this.striker = other.striker;
		this.nonStriker = other.nonStriker;
		this.currentBowler = other.currentBowler;
		this.prevTotal = other.prevTotal;
		this.byteSize = other.byteSize;
	}

	/**
	 * Mirror of copyFrom with the roles swapped: dst is cleared and gets new records owned by dst.
	 */
	public final void copyTo(MoveState dst) {
		dst.release();
		dst.reset();
		dst.batsmen = new StatsRecord[this.batsmanCount];
		dst.bowlers = new ItemRecord[this.bowlerCount];
		dst.order = new int[this.bowlerCount];

		for(int i = this.batsmanCount - 1; i >= 0; --i) {
			dst.batsmen[i] = new StatsRecord(dst);
			dst.batsmen[i].copyFrom(this.batsmen[i]);
		}

		for(int i = this.bowlerCount - 1; i >= 0; --i) {
			dst.bowlers[i] = new ItemRecord(dst);
			dst.bowlers[i].copyFrom(this.bowlers[i]);
			dst.order[i] = this.order[i];
		}

		dst.total = this.total;
		dst.extras = this.extras;
		dst.wickets = this.wickets;
		dst.balls = this.balls;
		dst.batsmanCount = this.batsmanCount;
		dst.bowlerCount = this.bowlerCount;
		dst.striker = this.striker;
		dst.nonStriker = this.nonStriker;
		dst.currentBowler = this.currentBowler;
		dst.prevTotal = this.prevTotal;
		dst.byteSize = this.byteSize;
	}

	public final void release() {
		int length;
		int i;
		if (this.batsmen != null) {
			length = this.batsmen.length;

			for(i = 0; i < length; ++i) {
				// Null slots are skipped, so a partly filled array is released without error.
				if(this.batsmen[i] != null) {
					this.byteSize -= this.batsmen[i].size;
					this.batsmen[i] = null;
				}
			}

			this.batsmen = null;
		}

		if (this.bowlers != null) {
			length = this.bowlers.length;

			for(i = 0; i < length; ++i) {
				if(this.bowlers[i] != null) {
					this.byteSize -= this.bowlers[i].size;
					this.bowlers[i] = null;
				}
			}

			this.bowlers = null;
		}

		if (this.order != null) {
			// Four bytes per int entry.
			this.byteSize -= this.order.length * 4;
			this.order = null;
		}

	}

	public final void reset() {
		this.byteSize = 0;
		this.total = 0;
		this.byteSize += 4;
		this.extras = 0;
		this.byteSize += 4;
		this.wickets = 0;
		this.byteSize += 4;
		this.balls = 0;
		this.byteSize += 4;
		this.batsmanCount = 0;
		this.byteSize += 4;
		this.bowlerCount = 0;
		this.byteSize += 4;
		this.striker = 0;
		this.byteSize += 4;
		this.nonStriker = 0;
		this.byteSize += 4;
		this.currentBowler = 0;
		this.byteSize += 4;
		this.prevTotal = 0;
		this.byteSize += 4;
		int i;
		// Unlike release, this loop does not check elements for null, so every slot must hold a
		// record.
		if (this.batsmen != null) {
			for(i = 0; i < this.batsmen.length; ++i) {
				this.batsmen[i].reset();
				this.byteSize += this.batsmen[i].size;
			}
		}

		if (this.bowlers != null) {
			for(i = 0; i < this.bowlers.length; ++i) {
				this.bowlers[i].reset();
				this.byteSize += this.bowlers[i].size;
			}
		}

		if (this.order != null) {
			for(i = this.order.length - 1; i >= 0; --i) {
				// Restores order to 0, 1, ..., n-1.
				this.order[i] = i;
				this.byteSize += 4;
			}
		}

	}
}
