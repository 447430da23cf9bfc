/*
 * Plain holder for a read position, a limit, a bit buffer, code-table fields and a byte array;
 * reset sets counters to 0 and sentinels to -1, and drops the array.
 */
package unnamed;

public final class DecoderState {

	public int readPos;
	public int limit;
	public int bitBuffer;
	public int prefixCode;
	public int lastCode;
	public int bitCount;
	public int firstChar;
	public int tableSize;
	public int maxCode;
	public byte[] dataBytes;
	
	public DecoderState(MenuPanel panel) {
		this.reset();
	}

	public final void reset() {
		this.dataBytes = null;
		this.readPos = 0;
		this.limit = 0;
		this.bitBuffer = -1;
		this.prefixCode = -1;
		this.lastCode = -1;
		this.bitCount = 0;
		this.firstChar = -1;
		this.tableSize = -1;
		this.maxCode = -1;
	}
}
