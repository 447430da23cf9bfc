/*
 * Manages two animations, a primary at index 0 and a secondary at index 1, placed at layout
 * offsets from the camera. reset builds both hit rectangles from the camera start position and
 * starts both animations from the camera offset. advance then steps both and shifts them by the
 * camera's step delta, and checkBounds tests a rectangle against the primary one. Only mode 0 does
 * anything in setIndex and advance.
 */
package unnamed;

public final class Stumps
  extends Object
{
  public final Game owner;
  public AnimationPlayer primaryBuffer;
  public AnimationPlayer secondaryBuffer;
  public int primaryIndex;
  public int secondaryIndex;
  /**
   * Last result of checkBounds; reset clears it.
   */
  public boolean matched;
  public Vector2 primaryOffset;
  public Vector2 secondaryOffset;
  public Rect2 primaryBounds;
  public Rect2 secondaryBounds;

  public Stumps(Game owner)
  {
    this.owner = owner;

    this.primaryBuffer = new AnimationPlayer(owner.context);
    this.secondaryBuffer = new AnimationPlayer(owner.context);
    this.primaryOffset = new Vector2();
    this.secondaryOffset = new Vector2();
    this.primaryBounds = new Rect2();
    this.secondaryBounds = new Rect2();

    // reset runs after every object is created because it dereferences the players, offsets and
    // bounds.
    reset();
  }

  /**
   * Mode 0 draws both players at their current indices; other modes do nothing.
   */
  public final void setIndex(int mode) {
    switch (mode) {
    case 0:
      this.primaryBuffer.draw(this.primaryIndex);
      this.secondaryBuffer.draw(this.secondaryIndex);
      break;
    default:
      return;
    }
  }

  public final void advance(int mode, long time) {
    switch (mode) {
    case 0:
      this.primaryBuffer.advance(time, this.primaryIndex);
      this.secondaryBuffer.advance(time, this.secondaryIndex);

      // The position is changed and written back, so each call moves the animation by stepDelta on
      // top of its own advance.
      Vector2 position = this.primaryBuffer.getPosition(this.primaryIndex);
      position.add(this.owner.cameraController.stepDelta);
      this.primaryBuffer.setPositionPoint(this.primaryIndex, position);

      position = this.secondaryBuffer.getPosition(this.secondaryIndex);
      position.add(this.owner.cameraController.stepDelta);
      this.secondaryBuffer.setPositionPoint(this.secondaryIndex, position);

      break;
    default:
      return;
    }
  }

  public final boolean hasPrimaryFrame() {
    return this.primaryBuffer.isFinished(this.primaryIndex);
  }

  /**
   * Tests only primaryBounds, which is set only in reset, so movement from advance does not shift
   * the tested rectangle.
   */
  public final boolean checkBounds(Rect2 other) {
    this.matched = CricketGame.intersects(this.primaryBounds, other);
    return this.matched;
  }

  public final void reset() {
    this.matched = false;

    this.primaryOffset.set(CricketGame.layout.primaryX, CricketGame.layout.primaryY);
    this.secondaryOffset.set(CricketGame.layout.secondaryX, CricketGame.layout.secondaryY);

    this.primaryIndex = 0;
    this.secondaryIndex = 1;
    // An unloaded player is skipped, which leaves its bounds at their previous values.
    if (this.primaryBuffer.isLoaded()) {
      Rect2 frameBounds = this.primaryBuffer.getFrameBounds(0, 0);

      // Bounds use cameraController.startPos, while the start below uses cameraController.offset,
      // both plus the layout offset. E.g. startPos (100,50), primaryOffset (8,4) and a 10 by 30
      // frame give a rectangle at (108,54) sized 10 by 30.
      this.primaryBounds.set(this.owner.cameraController.startPos.x + this.primaryOffset.x, this.owner.cameraController.startPos.y + this.primaryOffset.y, frameBounds.width, frameBounds.height);

      this.primaryBuffer.startWithFlags(0, 0, this.owner.cameraController.offset.x + this.primaryOffset.x, this.owner.cameraController.offset.y + this.primaryOffset.y, (byte)8);
    }
    if (this.secondaryBuffer.isLoaded()) {
      Rect2 frameBounds = this.secondaryBuffer.getFrameBounds(1, 0);

      this.secondaryBounds.set(this.owner.cameraController.startPos.x + this.secondaryOffset.x, this.owner.cameraController.startPos.y + this.secondaryOffset.y, frameBounds.width, frameBounds.height);

      this.secondaryBuffer.startWithFlags(1, 0, this.owner.cameraController.offset.x + this.secondaryOffset.x, this.owner.cameraController.offset.y + this.secondaryOffset.y, (byte)8);
    }
  }
}
