/*
 * Rectangle of x, y, width and height, all 0 after construction or reset. copyFrom copies all
 * four.
 */
package unnamed;

public final class Rect2 {
		
	public int y, x, height, width;

	public final void reset() {
		set(0, 0, 0, 0);
	}

	public Rect2() {
		x = y = width = height = 0;
		reset();
	}

	public final void set(int ox, int oy, int ow, int oh) {
		x = ox;
		y = oy;
		width = ow;
		height = oh;
	}

	public final void copyFrom(Rect2 src) {
		x = src.x;
		y = src.y;
		width = src.width;
		height = src.height;
	}
	
}
