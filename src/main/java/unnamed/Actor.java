/*
 * Drives a sprite from a float position that also keeps a previous position. placeAt sets the
 * position, state and animation id without touching the animation. changeState starts the
 * animation at the current position. update advances the animation each tick, and once it
 * finishes, calls setAnimationAt with the same state and id at the current position.
 */
package unnamed;

public final class Actor
  extends Sprite
{
  public float width;
  public float height;
  public float elapsed;
  public float pendingTime;
  public static float leadTime = 0.0F;
  public static int runs = 0;
  public static boolean paused = false;
  public static int runSpeed = 25;
  public Point2F position;
  public Point2F lastPosition;

  public Actor(CricketGame engine)
  {
    this.width = 12.0F;
    this.height = 20.0F;
    this.elapsed = 0.0F;
    this.pendingTime = 0.0F;
    // engine is assigned through the class, so each new Actor replaces the engine that every Actor
    // shares.
    Actor.engine = engine;
    this.position = new Point2F();
    this.lastPosition = new Point2F();
  }

  public final void changeState(int state, int spriteId)
  {
    this.state = state;
    this.animationId = spriteId;
    // The float position is truncated for the start, e.g. x 10.9 starts the animation at 10.
    this.animation.start(this.state, this.animationId, (int)this.position.x, (int)this.position.y);
    this.elapsed = 0.0F;
    this.pendingTime = 0.0F;
  }

  public final void placeAt(float x, float y, int state, int spriteId)
  {
    this.position.x = x;
    this.position.y = y;
    this.lastPosition.x = x;
    this.lastPosition.y = y;
    this.elapsed = 0.0F;
    this.state = state;
    this.animationId = spriteId;
    this.active = true;
  }

  public final void update(long time)
  {
    this.animation.advance(time, this.animationId);
    if (this.animation.isFinished(this.animationId)) {
      setAnimationAt(this.state, this.animationId, getPosition().x, getPosition().y);
    }
  }
}
