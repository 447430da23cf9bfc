/*
 * Holds the plain data for one piece of an AnimationFrame, kept in that frame's parts array.
 */
package unnamed;

public final class FramePart
{
    public boolean mirrored;
    public int offsetY;
    public int cell;
    public int offsetX;
    public byte layer;
}
