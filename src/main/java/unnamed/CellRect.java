/*
 * Mutable rectangle of int position and size; one constructor widens short arguments.
 */
package unnamed;

public final class CellRect {
	public int x;
	public int y;
	public int width;
	public int height;

	public CellRect(){

	}
	public CellRect(short x, short y, short width, short height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
