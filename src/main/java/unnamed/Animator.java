package unnamed;

public final class Animator extends Sprite {

	public Animator(CricketGame engine) {
		this.engine = engine;
		reset();
	}

	/**
	 * Only updates while visible is false. A finished animation restarts animation 0 in state 0,
	 * or animation 1 in state 1.
	 */
	public final void advance(float rotation, long deltaMs, Vector2 delta) {
		if (!visible) {
			this.rotation += rotation;
			grid.advance(deltaMs, spriteId);

			Vector2 frameOffset = grid.getPosition(spriteId);
			frameOffset.add(delta);
			grid.setPositionPoint(spriteId, frameOffset);

			switch (state) {
				case 0:
					if (grid.isFinished(spriteId)) {
						setAnimation(0, 0, computeOffset(0, spriteId));
					}
					break;
				case 1:
					if (grid.isFinished(spriteId)) {
						if (spriteId == 0) {
							setAnimation(1, spriteId, grid.getPosition(spriteId));
						} else {
							setAnimation(1, 0, computeOffset(0, spriteId));
						}
					}
					break;
			}
		}
	}

	public final void start(int facing, Vector2 pos, int state, int spriteId, int strength) {
		setStrength(strength);
		setFacing(facing);
		setAnimation(state, spriteId, pos);
	}

	public final void reset() {
		targetFrame = -1;
		visible = false;
		active = true;
		state = 0;
		rotation = 0f;
		spriteId = 0;
		if (grid.isLoaded()) {
			grid.startWithFlags(spriteId, 0, 0, 0, (byte) 1);
			if (facing == 1) {
				grid.setFlags(spriteId, (byte) 2);
			}
		}
	}
}
