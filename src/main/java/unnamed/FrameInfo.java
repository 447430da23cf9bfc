/*
 * Holds a count, two kind bytes and a start position.
 */
package unnamed;

public final class FrameInfo {
	public int count;
	public byte kind;
	public byte subKind;
	private FrameInfo() {}
	public short startX;
	public short startY;

	public FrameInfo(FrameInfo other) {
		this();
	}
}
