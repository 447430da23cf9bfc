/*
 * Wraps a single public int array and has no methods.
 */
package unnamed;

public final class Offsets {
    public int[] values;
}
