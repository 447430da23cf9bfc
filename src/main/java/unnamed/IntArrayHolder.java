/*
 * Wraps an int array reference as a single object.
 */
package unnamed;

public final class IntArrayHolder {

	public int[] data;

	public IntArrayHolder(int[] values) {
		data = null;
		data = values;
	}

}
