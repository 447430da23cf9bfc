/*
 * A Sprite that plays one animation. start() sets strength and facing, then the animation.
 * update() advances the animation by time and moves its position by an offset. isPlaying() is true
 * until the animation reports finished. The constructor calls reset(), which clears the state and
 * leaves visible false, the condition update() needs.
 */
package unnamed;

public final class WicketKeeper extends Sprite {
   public WicketKeeper(CricketGame game) {
      this.engine = game;
      this.reset();
   }

   /**
    * Works only while visible is false. The rotation accumulates delta, and the offset is added to
    * the current position on every call, so it acts as a per-call displacement.
    */
   public final void update(float delta, long time, Vector2 offset) {
      if (!this.visible) {
         this.rotation += delta;
         this.animation.advance(time, this.animationId);
         Vector2 position = this.animation.getPosition(this.animationId);
         position.add(offset);
         this.animation.setPositionPoint(this.animationId, position);
      }
   }

   public final void start(int facing, Vector2 position, int animation, int frame, int strength) {
      this.setStrength(strength);
      this.setFacing(facing);
      this.setAnimation(animation, frame, position);
   }

   public final boolean isPlaying() {
      return !this.animation.isFinished(this.animationId);
   }

   public final void reset() {
      this.targetFrame = -1;
      this.visible = false;
      this.active = true;
      this.state = 0;
      this.rotation = 0.0F;
      this.animationId = 0;
      // The animation is touched only once loaded. Facing 1 also sets mode 2 on the animation.
      if (this.animation.isLoaded()) {
         this.animation.startWithFlags(this.animationId, 0, 0, 0, (byte)1);
         if (this.facing == 1) {
            this.animation.setFlags(this.animationId, (byte)2);
         }
      }
   }
}
