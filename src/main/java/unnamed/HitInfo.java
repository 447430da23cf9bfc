package unnamed;

/**
 * Plain data holder; fields start at the Java defaults, false and zero.
 */
public final class HitInfo
{
    public boolean hit;
    public int originX;
    public int originY;
    public int frameIndex;
    public byte kind;
}
