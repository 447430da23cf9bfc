/*
 * Draws rectangles, text and image regions onto an Android Canvas, with anchor flags for
 * alignment, eight numbered mirror and rotation transforms, paint alpha, a replaceable clip and
 * integer translation. Each draw reads its colour, alpha and font from one Paint and a GameFont,
 * and setColor keeps the two in step. translate updates offsetX and offsetY along with the canvas,
 * so setClip and drawRegion can give clips in device coordinates. The rects, region and matrices
 * are static scratch objects shared by every instance, so drawing calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;

public final class CanvasPainter {
	private Paint paint;
	private Canvas canvas;
	public GameFont font;

	private float rotation;
	private float pivotX;
	private float pivotY;
	private float scaleX;
	private float scaleY;
	/**
	 * When hasTransform is set, beginTransform applies rotation and scale about the pivot before
	 * each image draw.
	 */
	private boolean hasTransform;
	private boolean hasScale;
	private boolean hasTranslate;

	/**
	 * These hold the sum of all translate calls and convert local coordinates into the device
	 * space that clipRegion expects.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * These are reused by every call to avoid allocation, so one call must finish with them before
	 * another uses them.
	 */
	private static final Rect tmpRect = new Rect();
	private static final Rect dstRect = new Rect();
	private static final Region clipRegion = new Region();

	private static final Matrix[] presetMatrices;
	private static final Matrix baseMatrix = new Matrix();
	private static final Matrix workMatrix = new Matrix();

	/**
	 * The index is the transform code: 0 identity, 1 vertical mirror, 2 horizontal mirror, 3
	 * rotate 180, 5 rotate 90, 6 rotate 270. Codes 4 and 7 mirror horizontally, then rotate by 270
	 * and 90.
	 */
	private static Matrix[] createPresetMatrices() {
		Matrix[] matrices = new Matrix[8];
		for (int i = 0; i < 8; i++) {
			Matrix m = new Matrix();
			matrices[i] = m;
			switch (i) {
				case 2: m.setScale(-1f, 1f); break;
				case 7:
					m.setScale(-1f, 1f);
					m.postRotate(90f);
					break;
				case 4:
					m.setScale(-1f, 1f);
					m.postRotate(270f);
					break;
				case 6: m.setRotate(270f); break;
				case 1: m.setScale(1f, -1f); break;
				case 5: m.setRotate(90f); break;
				case 3: m.setRotate(180f); break;
				default: break;
			}
		}
		return matrices;
	}

	static {
		presetMatrices = createPresetMatrices();
	}

	public CanvasPainter(Canvas canvas) {
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setDither(false);
		paint.setFilterBitmap(false);
		setCanvas(canvas);
	}

	/**
	 * Bit 8 shifts left by the full width, otherwise bit 1 centres. For width 31 the centre offset
	 * is -31 >> 1 = -16, rounding toward minus infinity.
	 */
	private static int alignOffsetX(int anchor, int width) {
		int offset = 0;
		if (anchor != 0) {
			if ((anchor & 8) != 0) {
				offset = -width;
			} else if ((anchor & 1) != 0) {
				offset = -width >> 1;
			}
		}
		return offset;
	}

	/**
	 * Bit 32 shifts up by the full height, otherwise bit 2 or bit 64 centres by half. Any other
	 * bits leave the offset at 0.
	 */
	private static int alignOffsetY(int anchor, int height) {
		int offset = 0;
		if (anchor != 0) {
			if ((anchor & 32) != 0) {
				offset = -height;
			} else if ((anchor & 2) != 0 || (anchor & 64) != 0) {
				offset = -height >> 1;
			}
		}
		return offset;
	}

	/**
	 * Appends the translation that moves the preset's output back onto the destination. For code 2
	 * at x 10 with width 20, the mirror maps 10..30 to -10..-30, and adding 2*10+20 = 40 returns
	 * it to 30..10. Codes outside 0 to 7 throw, even though buildTransform masks the preset index.
	 */
	private static void applyTransform(int transform, Matrix matrix, int x, int y, int srcWidth, int srcHeight) {
		float dx;
		float dy;
		switch (transform) {
			case 0: dx = 0f; dy = 0f; break;
			case 1: dx = 0f; dy = (y << 1) + srcHeight; break;
			case 2: dx = (x << 1) + srcWidth; dy = 0f; break;
			case 3:
				dx = (x << 1) + srcWidth;
				dy = (y << 1) + srcHeight;
				break;
			case 4:
				dx = x - y;
				dy = y - x;
				break;
			case 5:
				dx = y + x + srcHeight;
				dy = y - x;
				break;
			case 6:
				dx = x - y;
				dy = x + y + srcWidth;
				break;
			case 7:
				dx = x + y + srcHeight;
				dy = x + y + srcWidth;
				break;
			default:
				throw new IllegalArgumentException("Invalid transformation: " + transform);
		}
		matrix.postTranslate(dx, dy);
	}

	/**
	 * Anchor 0 or bit 4 gives left, bit 8 right and bit 1 centre. Any other flags keep the paint's
	 * current alignment.
	 */
	private static void setTextAlignFromFlags(Paint textPaint, int flags) {
		if (flags == 0 || (flags & 4) != 0) {
			textPaint.setTextAlign(Paint.Align.LEFT);
		} else if ((flags & 8) != 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
		} else if ((flags & 1) != 0) {
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	/**
	 * Saves the canvas matrix in baseMatrix and returns true only if it changed the matrix, so the
	 * caller knows to restore it. Rotation and scale about the pivot go on first. The preset is
	 * concatenated last, so it acts on the image first.
	 */
	private boolean beginTransform(int transform, int x, int y, int srcWidth, int srcHeight) {
		boolean needsTransform = transform != 0;
		if (!hasTransform && !needsTransform) return false;

		canvas.getMatrix(baseMatrix);
		if (hasTransform) {
			if (hasTranslate) {
				canvas.translate(pivotX, pivotY);
			}
			if (rotation != 0f) {
				canvas.rotate(rotation);
			}
			if (hasScale) {
				canvas.scale(scaleX, scaleY);
			}
			if (hasTranslate) {
				canvas.translate(-pivotX, -pivotY);
			}
		}
		if (needsTransform) {
			Matrix matrix = buildTransform(transform, x, y, srcWidth, srcHeight);
			canvas.concat(matrix);
		}
		return true;
	}

	private static Matrix buildTransform(int transform, int x, int y, int srcWidth, int srcHeight) {
		// The preset is copied into workMatrix and is never modified itself. The returned shared
		// matrix is overwritten by the next call.
		workMatrix.set(presetMatrices[transform & 7]);
		applyTransform(transform, workMatrix, x, y, srcWidth, srcHeight);
		return workMatrix;
	}

	/**
	 * Restores a full-canvas clip, the default font, opaque black, zero offsets and an identity
	 * matrix for each newly attached canvas.
	 */
	private void resetState() {
		clipRegion.set(0, 0, canvas.getWidth(), canvas.getHeight());
		canvas.clipRegion(clipRegion, Region.Op.REPLACE);
		font = GameFont.createDefault();
		paint.setColor(0xFF000000);
		paint.setPathEffect(null);
		offsetX = 0;
		offsetY = 0;
		baseMatrix.reset();
		canvas.setMatrix(baseMatrix);
	}

	public final void setCanvas(Canvas c) {
		canvas = c;
		resetState();
	}

	public final void drawRect(int x, int y, int w, int h) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.STROKE);
			tmpRect.set(x, y, x + w, y + h);
			canvas.drawRect(tmpRect, paint);
		}
	}

	/**
	 * At full alpha the region is copied directly with drawBitmap. Otherwise the destination is
	 * clipped, the whole image is drawn as a translucent drawable, and the earlier clip is
	 * restored afterwards.
	 */
	public final void drawRegion(GameImage image, int srcX, int srcY, int w, int h, int transform, int dstX, int dstY, int anchor) {
		int alpha = getAlpha();
		boolean hasAlpha = alpha != 255;

		if (hasAlpha) {
			// The clip is saved in device coordinates by adding the offsets, because the REPLACE
			// restore below takes an unmatrixed region.
			canvas.getClipBounds(tmpRect);
			clipRegion.set(
				tmpRect.left + offsetX,
				tmpRect.top + offsetY,
				tmpRect.right + offsetX,
				tmpRect.bottom + offsetY
			);
		}

		dstX += alignOffsetX(anchor, w);
		dstY += alignOffsetY(anchor, h);

		boolean transformed = beginTransform(transform, dstX, dstY, w, h);
		if (!hasAlpha) {
			dstRect.set(dstX, dstY, dstX + w, dstY + h);
			tmpRect.set(srcX, srcY, srcX + w, srcY + h);
			canvas.drawBitmap(image.bitmap, tmpRect, dstRect, paint);
		} else {
			canvas.clipRect(dstX, dstY, dstX + w, dstY + h);
			// This places the image origin so the point srcX,srcY lands on dstX,dstY. For example,
			// source 32,0 drawn at 100,50 puts the origin at 68,50, and the clip leaves only the w
			// by h region visible.
			int dx = dstX - srcX;
			int dy = dstY - srcY;
			BitmapDrawable drawable = image.getDrawable();
			drawable.setAlpha(alpha);
			drawable.setBounds(dx, dy, dx + image.getWidth(), dy + image.getHeight());
			drawable.draw(canvas);
		}

		if (transformed) {
			canvas.setMatrix(baseMatrix);
		}
		if (hasAlpha) {
			canvas.clipRegion(clipRegion, Region.Op.REPLACE);
		}
	}

	/**
	 * Text alignment handles the horizontal anchor, so x is not shifted. y gets the vertical
	 * anchor offset and is then moved down to the baseline that drawText expects. The font's
	 * previous alignment is restored afterwards.
	 */
	public final void drawString(String text, int x, int y, int anchor) {
		Paint textPaint = font.paint;
		textPaint.setStyle(Paint.Style.FILL);
		Paint.Align oldAlign = textPaint.getTextAlign();
		setTextAlignFromFlags(textPaint, anchor);
		int lineHeight = font.getHeight();
		y += alignOffsetY(anchor, lineHeight) + font.getBaseLine();
		canvas.drawText(text, x, y, textPaint);
		textPaint.setTextAlign(oldAlign);
	}

	public final void fillRect(int x, int y, int w, int h) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	public final int getAlpha() {
		return paint.getAlpha();
	}

	public final void setAlpha(int a) {
		paint.setAlpha(a);
	}

	/**
	 * Replaces the clip rather than intersecting it, shifted by the offsets because the region is
	 * applied in device space.
	 */
	public final void setClip(int x, int y, int w, int h) {
		if (canvas != null) {
			x += offsetX;
			y += offsetY;
			clipRegion.set(x, y, x + w, y + h);
			canvas.clipRegion(clipRegion, Region.Op.REPLACE);
		}
	}

	public final void setColor(int color) {
		if (canvas != null) {
			// The colour is forced opaque, so setting a colour also undoes any earlier setAlpha.
			color |= 0xFF000000;
			paint.setColor(color);
			font.paint.setColor(color);
		}
	}

	public final void setColor(int r, int g, int b) {
		if (canvas != null) {
			// Packs the components as 0xRRGGBB, so 255,128,0 gives 0xFF8000. A component above 255
			// spills into the next byte.
			setColor((g << 8) + b + (r << 16));
		}
	}

	public final void setFont(GameFont f) {
		if (canvas != null) {
			// A null font falls back to the default. The new font takes the current colour so text
			// matches shapes.
			font = f == null ? GameFont.createDefault() : f;
			font.paint.setColor(paint.getColor());
		}
	}

	public final void translate(int dx, int dy) {
		if (canvas != null) {
			offsetX += dx;
			offsetY += dy;
			canvas.translate(dx, dy);
		}
	}
}
