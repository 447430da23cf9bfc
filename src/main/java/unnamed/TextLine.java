/*
 * A plain record of public int fields for one line of a TextRenderer's text, with no behaviour of
 * its own.
 */
package unnamed;

public final class TextLine
{
    public int start;
    public int fontIndex;
    public int extraSpacing;
    public int color;
    public int height;
    public int outline;
    public int firstSpacing;
    public int length;
    public int flags;

    private TextLine(TextRenderer renderer)
    {
    }

    /**
     * Ignores its second argument, so every field starts at zero.
     */
    public TextLine(TextRenderer renderer, TextLine unused)
    {
        this(renderer);
    }
}
