package unnamed;

/**
 * A shot slot: a row and contact step fireShot found able to meet the ball, with the placed
 * stepColliders, the batsman's position, the ball's contactPoint and time, and the frames seen while
 * it is played. A value of -1 means unset.
 */
public final class StateSnapshot
{
	public Quadrilateral stepColliders[] = new Quadrilateral[4];;
	public Point2F  pos;
	public Vec3  contactPoint;
	public float slotTime;
	public int slotStep;
	public int shotRow;
	public int swingFrame;
	public int liveStep;
	public int slotFrame;
	public int shotFacing;
	public int shotColumn;

	public StateSnapshot(Game gamescene)
	{
		for(int i = 3; i >= 0; i--)
			stepColliders[i] = new Quadrilateral();

		pos = new Point2F();
		contactPoint = new Vec3();
		reset();
	}

	/**
	 * Copies into this snapshot's own objects and does not take references from other.
	 */
	public final void copyFrom(StateSnapshot other)
	{
		for(int i = 3; i >= 0; i--)
			stepColliders[i].copyFrom(other.stepColliders[i]);

		pos.copyFrom(other.pos);
		contactPoint.copyFrom(other.contactPoint);
		slotTime = other.slotTime;
		shotRow = other.shotRow;
		swingFrame = other.swingFrame;
		liveStep = other.liveStep;
		slotFrame = other.slotFrame;
		slotStep = other.slotStep;
		shotFacing = other.shotFacing;
		shotColumn = other.shotColumn;
	}

	public final void reset()
	{
		for(int i = 3; i >= 0; i--)
			stepColliders[i].reset();

		pos.reset();
		contactPoint.reset();
		slotTime = -1;
		shotRow = swingFrame = liveStep = slotFrame = -1;
		shotColumn = shotFacing = slotStep = -1;
	}

}
