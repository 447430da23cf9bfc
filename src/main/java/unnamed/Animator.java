/*
 * Steps a sprite's rotation, animation clip and clip position each frame, and moves to clip 0 when
 * a clip ends. start sets strength, facing and the first clip. reset restores the defaults and
 * restarts clip 0, setting flags to 2 when facing is 1.
 */
package unnamed;

public final class Animator extends Sprite {

	public Animator(CricketGame engine) {
		this.engine = engine;
		reset();
	}

	public final void advance(float rotation, long deltaMs, Vector2 delta) {
		// Per-frame work runs only while visible is false.
		if (!visible) {
			this.rotation += rotation;
			animation.advance(deltaMs, animationId);

			Vector2 frameOffset = animation.getPosition(animationId);
			frameOffset.add(delta);
			animation.setPositionPoint(animationId, frameOffset);

			// When the current clip ends, state 0 always moves to clip 0 at an offset computed
			// from the ended clip. State 1 restarts clip 0 in place, or moves any other clip to
			// clip 0 the same way. Other states do nothing.
			switch (state) {
				case 0:
					if (animation.isFinished(animationId)) {
						setAnimation(0, 0, computeOffset(0, animationId));
					}
					break;
				case 1:
					if (animation.isFinished(animationId)) {
						if (animationId == 0) {
							setAnimation(1, animationId, animation.getPosition(animationId));
						} else {
							setAnimation(1, 0, computeOffset(0, animationId));
						}
					}
					break;
			}
		}
	}

	public final void start(int facing, Vector2 pos, int state, int animationId, int strength) {
		setStrength(strength);
		setFacing(facing);
		setAnimation(state, animationId, pos);
	}

	public final void reset() {
		targetFrame = -1;
		visible = false;
		active = true;
		state = 0;
		rotation = 0f;
		animationId = 0;
		if (animation.isLoaded()) {
			animation.startWithFlags(animationId, 0, 0, 0, (byte) 1);
			if (facing == 1) {
				animation.setFlags(animationId, (byte) 2);
			}
		}
	}
}
