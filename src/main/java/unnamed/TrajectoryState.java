package unnamed;

public final class TrajectoryState {
	
	public Vector3D launcher;
	public Trajectory motion;
	public Point2F position;
	public float aimAngle;
	public int aimIndex;
	public int targetIndex;
	
	public TrajectoryState(Game scene) {
		this.position = new Point2F();
		this.launcher = new Vector3D(scene);
		this.motion = new Trajectory();
		this.reset();
	}

	/**
	 * Copies into the existing position, launcher and motion objects, so this state keeps its own
	 * instances.
	 */
	public final void copyFrom(TrajectoryState state) {
		this.position.copyFrom(state.position);
		this.launcher.copyFrom(state.launcher);
		this.motion.copyFrom(state.motion);
		this.aimAngle = state.aimAngle;
		this.targetIndex = state.targetIndex;
		this.aimIndex = state.aimIndex;
	}

	public final void reset() {
		this.position.reset();
		this.launcher.reset();
		this.motion.reset();
		// -1 marks no aim and no target.
		this.aimAngle = -1.0F;
		this.targetIndex = -1;
		this.aimIndex = -1;
	}
}
