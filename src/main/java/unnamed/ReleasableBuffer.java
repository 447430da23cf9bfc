/*
 * Holds a byte array and size that release resets to null and zero.
 */
package unnamed;

public final class ReleasableBuffer {
	public byte[] data;

	public int size;

	public ReleasableBuffer(TsvReader reader) {
		this.release();
	}

	public final void release() {
		this.data = null;
		this.size = 0;
	}
}
