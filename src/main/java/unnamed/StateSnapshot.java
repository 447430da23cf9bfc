package unnamed;

/**
 * Four branches plus position, velocity and last-seen indices. A value of -1 means unset.
 */
public final class StateSnapshot
{
	public Quadrilateral branches[] = new Quadrilateral[4];;
	public Point2F  pos;
	public Vec3  velocity;
	public float lastTime;
	public int lastSlot;
	public int lastRow;
	public int lastCol;
	public int lastDir;
	public int lastKind;
	public int lastBand;
	public int lastTag;

	public StateSnapshot(Game gamescene)
	{
		for(int i = 3; i >= 0; i--)
			branches[i] = new Quadrilateral();

		pos = new Point2F();
		velocity = new Vec3();
		reset();
	}

	/**
	 * Copies into this snapshot's own objects and does not take references from other.
	 */
	public final void copyFrom(StateSnapshot other)
	{
		for(int i = 3; i >= 0; i--)
			branches[i].copyFrom(other.branches[i]);

		pos.copyFrom(other.pos);
		velocity.copyFrom(other.velocity);
		lastTime = other.lastTime;
		lastRow = other.lastRow;
		lastCol = other.lastCol;
		lastDir = other.lastDir;
		lastKind = other.lastKind;
		lastSlot = other.lastSlot;
		lastBand = other.lastBand;
		lastTag = other.lastTag;
	}

	public final void reset()
	{
		for(int i = 3; i >= 0; i--)
			branches[i].reset();

		pos.reset();
		velocity.reset();
		lastTime = -1;
		lastRow = lastCol = lastDir = lastKind = -1;
		lastTag = lastBand = lastSlot = -1;
	}

}
