/*
 * Configures and animates a sprite that shares one game engine across every instance of the class.
 * The constructor stores the engine and resets the sprite; setupCursor then sets strength, type,
 * facing and animation. tick advances rotation and animation each frame.
 */
package unnamed;

public final class Cursor extends Sprite {
    public Cursor(CricketGame engine) {
        // The engine is assigned through the class, so a new Cursor replaces the engine seen by
        // every existing one.
        Cursor.engine = engine;
        this.reset();
    }

    public final void setupCursor(int type, int facing, Vector2 pos, int frame, int dir) {
        this.setStrength(dir);
        this.setType(type);
        this.setFacing(facing);
        // The second animation argument is 0 for type 0 and 1 for any other type; for example,
        // type 2 passes 1.
        this.setAnimation(frame, type == 0 ? 0 : 1, pos);
    }

    public final void tick(float delta, long elapsedTime) {
        // Updates run only while visible is false, which is the value reset sets. Once visible is
        // true, tick leaves rotation and frame untouched.
        if (!this.visible) {
            this.rotation += delta;
            this.animation.advance(elapsedTime, this.animationId);
            switch (this.state) {
                case 1:
                    if (!this.animation.isFinished(this.animationId)) {
                        // In state 1, each tick pins the animation to targetFrame until it
                        // finishes. reset puts the sprite in state 0, where the animation runs
                        // freely.
                        this.animation.moveToFrame(this.animationId, this.targetFrame);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * animationId follows type: 1 for type 1, otherwise 0. Facing 1 adds flag 2 to the animation.
     */
    public final void reset() {
        this.targetFrame = -1;
        this.visible = false;
        this.active = true;
        this.state = 0;
        this.rotation = 0.0F;
        if (this.type == 1) {
            this.animationId = 1;
        } else {
            this.animationId = 0;
        }

        // Without loaded animation data, reset only clears the fields and starts nothing.
        if (this.animation.isLoaded()) {
            this.animation.startWithFlags(this.animationId, 0, 0, 0, (byte) 1);
            if (this.facing == 1) {
                this.animation.setFlags(this.animationId, (byte) 2);
            }
        }

    }
}
