/*
 * Bundles a launch vector, a trajectory, a 2D position, a start distance and two indices; the
 * constructor creates the three objects once, and reset and copyFrom work on them in place.
 */
package unnamed;

public final class TrajectoryState {
	
	public Vector3D launch;
	public Trajectory motion;
	public Point2F position;
	public float startDistance;
	public int aimIndex;
	public int targetIndex;
	
	public TrajectoryState(Game scene) {
		this.position = new Point2F();
		this.launch = new Vector3D(scene);
		this.motion = new Trajectory();
		this.reset();
	}

	/**
	 * Copies into the existing position, launch and motion objects, so this state keeps its own
	 * instances.
	 */
	public final void copyFrom(TrajectoryState state) {
		this.position.copyFrom(state.position);
		this.launch.copyFrom(state.launch);
		this.motion.copyFrom(state.motion);
		this.startDistance = state.startDistance;
		this.targetIndex = state.targetIndex;
		this.aimIndex = state.aimIndex;
	}

	public final void reset() {
		this.position.reset();
		this.launch.reset();
		this.motion.reset();
		// -1 marks the distance and both indices as not yet set.
		this.startDistance = -1.0F;
		this.targetIndex = -1;
		this.aimIndex = -1;
	}
}
