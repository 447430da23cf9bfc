/*
 * Plain mutable holder of a length, a start and end pair, and an AnimationFrame array.
 */
package unnamed;

public final class ChunkEntry {

    public int length;
    public int start;
    public int end;
    public AnimationFrame[] entries;
}
