/*
 * A mutable pair of float coordinates whose methods all change this instance in place rather than
 * returning a new point.
 */
package unnamed;

public final class Point2F
{
  public float x;
  public float y;

  public Point2F(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public Point2F()
  {
    reset();
  }

  public final void round()
  {
    this.x = MathUtil.roundHalfAway(this.x);
    this.y = MathUtil.roundHalfAway(this.y);
  }

  public final void add(Point2F other) {
    this.x += other.x;
    this.y += other.y;
  }

  public final void subtract(Point2F other) {
    this.x -= other.x;
    this.y -= other.y;
  }

  /**
   * Multiplies each axis separately, e.g. (2,3) times (4,5) gives (8,15).
   */
  public final void multiply(Point2F other) {
    this.x *= other.x;
    this.y *= other.y;
  }

  public final void copyFrom(Point2F other) {
    this.x = other.x;
    this.y = other.y;
  }

  public final void reset() {
    this.x = 0.0F;
    this.y = 0.0F;
  }

  public final void set(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
