/*
 * Wraps an anti-aliased Android Paint set up from style and size codes, and answers height,
 * baseline and width from it. createDefault caches one shared instance.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A system font (face, style and size as the J2ME Font constants give them) over an Android Paint.
 */
public final class GameFont {
   private static GameFont defaultFont;
   public final Paint paint;

   private GameFont(int style, int size) {
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // Only bit 1 of style counts: style 3 gives bold, style 4 normal.
      this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, (style & 1) != 0 ? Typeface.BOLD : Typeface.NORMAL));
      // SMALL 8, MEDIUM 0, LARGE 16
      this.paint.setTextSize(size == 8 ? 12 : size == 16 ? 18 : 15);
   }

   /**
    * face is ignored, and each call builds a new GameFont.
    */
   public static GameFont create(int face, int style, int size) {
      return new GameFont(style, size);
   }

   public static GameFont createDefault() {
      if (defaultFont == null) {
         defaultFont = new GameFont(0, 0);
      }
      return defaultFont;
   }

   public int getHeight() {
      Paint.FontMetricsInt metrics = this.paint.getFontMetricsInt();
      // Android's ascent is negative, so subtracting it gives the full line height.
      return metrics.descent - metrics.ascent;
   }

   public int getBaseLine() {
      return -this.paint.getFontMetricsInt().ascent;
   }

   public int measureWidth(String text) {
      return (int) Math.ceil(this.paint.measureText(text));
   }
}
