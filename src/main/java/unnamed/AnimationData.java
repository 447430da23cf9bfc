package unnamed;

/**
 * Field-only holder; numbers start at zero and frames at null.
 */
public final class AnimationData
{
  public int startX;
  public int startY;
  public int endX;
  public int endY;
  public int stepX;
  public int stepY;
  public HitInfo[] frames;
}
