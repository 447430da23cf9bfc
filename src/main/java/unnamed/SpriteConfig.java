package unnamed;

/**
 * Configuration for a sprite.
 */
public final class SpriteConfig
{
    public long duration = 10;
    public boolean looping = false;
    public boolean visible = true;
    public boolean active = true;
    public boolean flipped = false;
    public boolean solid = true;
    /** Size of the frame array. */
    public int frameTotal = 0;

    /**
     * Copies every field, including frameTotal, so frame arrays built afterwards take the source's
     * size.
     */
    public final void copyFrom(SpriteConfig config)
    {
        duration = config.duration;
        looping = config.looping;
        visible = config.visible;
        active = config.active;
        flipped = config.flipped;
        solid = config.solid;
        frameTotal = config.frameTotal;
    }
}
