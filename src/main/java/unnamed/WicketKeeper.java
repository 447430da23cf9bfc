package unnamed;

public final class WicketKeeper extends Sprite {
   public WicketKeeper(CricketGame game) {
      this.engine = game;
      this.reset();
   }

   public final void update(float delta, long time, Vector2 offset) {
      // Movement and rotation advance only while visible is false.
      if (!this.visible) {
         this.rotation += delta;
         this.grid.advance(time, this.spriteId);
         Vector2 position = this.grid.getPosition(this.spriteId);
         position.add(offset);
         this.grid.setPositionPoint(this.spriteId, position);
      }
   }

   public final void start(int facing, Vector2 position, int animation, int frame, int strength) {
      // Strength and facing are set before the animation starts, so the animation sees them.
      this.setStrength(strength);
      this.setFacing(facing);
      this.setAnimation(animation, frame, position);
   }

   public final boolean isPlaying() {
      return !this.grid.isFinished(this.spriteId);
   }

   public final void reset() {
      this.targetFrame = -1;
      this.visible = false;
      this.active = true;
      this.state = 0;
      this.rotation = 0.0F;
      this.spriteId = 0;
      // The grid is touched only once loaded. Facing 1 also sets mode 2 on the grid.
      if (this.grid.isLoaded()) {
         this.grid.startWithFlags(this.spriteId, 0, 0, 0, (byte)1);
         if (this.facing == 1) {
            this.grid.setFlags(this.spriteId, (byte)2);
         }
      }
   }
}
