package unnamed;

/**
 * Field-only holder; numbers start at zero and parts at null.
 */
public final class AnimationFrame
{
  public int partCount;
  public int width;
  public int height;
  public int duration;
  public int anchorX;
  public int anchorY;
  public FramePart[] parts;
}
