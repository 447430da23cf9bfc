package unnamed;

/**
 * Draws on CricketGame.painter and resets the clip to the full canvas before each fill.
 */
public final class ClipCanvas {
    private int width;
    private int height;

    public ClipCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A negative source origin moves to 0 without shrinking the size, and a region past the image
     * edge is cut there. Anchor 20 is TOP | LEFT in the MIDP Graphics constants.
     */
    public static void drawImageRegion(Image source, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, int transform) {
        if (source.data != null) {
            if (srcX < 0) {
                srcX = 0;
            }

            if (srcY < 0) {
                srcY = 0;
            }
            int regionWidth = (srcX + srcWidth) > source.data.getWidth() ? (source.data.getWidth() - srcX) : srcWidth;
            int regionHeight = (srcY + srcHeight) > source.data.getHeight() ? (source.data.getHeight() - srcY) : srcHeight;
            CricketGame.painter.drawRegion(source.data, srcX, srcY, regionWidth, regionHeight, transform, x, y, 20);
        }
    }

    public final void fillScreen(int color) {
        CricketGame.painter.setColor(color);
        CricketGame.painter.setClip(0, 0, this.width, this.height);
        CricketGame.painter.fillRect(0, 0, this.width, this.height);
    }

    /**
     * With useAlpha, the colour's top byte picks a solid fill (255) or a blended one. Without it
     * only an outline is drawn and alpha is ignored.
     */
    public final void fillRectColor(int x, int y, int width, int height, int color, boolean useAlpha) {
        CricketGame.painter.setColor(color);
        CricketGame.painter.setClip(0, 0, this.width, this.height);
        int alpha = 0;
        if (useAlpha) {
            alpha = color >> 24 & 255;
            if (alpha == 255) {
                GameCanvas.fillRect(CricketGame.painter, x, y, width, height);
            } else {
                GameCanvas.fillRectWithAlpha(CricketGame.painter, x, y, width, height, alpha);
            }
        } else {
            CricketGame.painter.drawRect(x, y, width, height);
        }
    }

    public final void fillRectBounds(Rect2 rect, int color, boolean filled) {
        // Fully transparent colors are skipped.
        if ((color & -16777216) != 0) {
            Rect2 copy = new Rect2();
            copy.copyFrom(rect);
            this.fillRectColor(copy.x, copy.y, copy.width, copy.height, color, filled);
        }
    }
}
