package unnamed;

public final class TextLayout
{
    public int lineSpacing;
    public int ascent;
    public int descent;
    public int padX;
    public int padY;
    public int textColor;
    public int baseline;
    public int length;
    public int flags;

    /**
     * renderer is not used, and all fields stay 0.
     */
    private TextLayout(TextRenderer renderer)
    {
    }

    /**
     * The second argument is ignored.
     */
    public TextLayout(TextRenderer renderer, TextLayout unused)
    {
        this(renderer);
    }
}
