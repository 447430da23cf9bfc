/*
 * Fills a rectangle at a given alpha through a CanvasPainter, restoring the painter's previous
 * alpha afterwards when it differed.
 */
package unnamed;

public class RectFiller {
	public final void fillRectWithAlpha(CanvasPainter painter, int x, int y, int w, int h, int alpha) {
		int oldAlpha = painter.getAlpha();
		if (oldAlpha != alpha) {
			painter.setAlpha(alpha);
			painter.fillRect(x, y, w, h);
			painter.setAlpha(oldAlpha);
		} else {
			painter.fillRect(x, y, w, h);
		}
	}
}
