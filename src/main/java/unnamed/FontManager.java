/*
 * Holds up to four BitmapFont slots in one shared instance that getInstance creates lazily and
 * counts on each request. setFont replaces a slot and releases the font it held. getFont falls
 * back to the lowest filled slot when the index is out of range or empty.
 */
package unnamed;

public final class FontManager {
   private static FontManager instance = null;
   private static short             requestCount = 0;
   private BitmapFont[] fonts = new BitmapFont[4];

   public FontManager() {
        for (int i = 0; i < 4; i++) {
            fonts[i] = null;
        }
    }

   public static FontManager getInstance() {
      if(instance == null) {
         instance = new FontManager();
      }

      ++requestCount;
      return instance;
   }

   public final void setFont(int index, BitmapFont font) {
      // A null font or an index outside 0..3 leaves the slot unchanged.
      if(font != null && index >= 0 && index < 4) {
         if(this.fonts[index] != null) {
            this.fonts[index].release();
            this.fonts[index] = null;
         }

         this.fonts[index] = font;
      }
   }

   public final BitmapFont getFont(int index) {
      return index >= 0 && index < 4 && this.fonts[index] != null?this.fonts[index]:this.findFirstFont();
   }

   public final int getFontHeight(byte fontIndex) {
      // Needs at least one font set, since getFont returns null when all slots are empty.
      return this.getFont(fontIndex).height;
   }

   public final BitmapFont findFirstFont() {
      int i;
      for(i = 0; i < 4; ++i) {
         if(this.fonts[i] != null) {
            return this.fonts[i];
         }
      }

      return null;
   }
}
