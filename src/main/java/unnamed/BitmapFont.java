/*
 * Loads a bitmap font from stream data that starts with the ASCII tag JFNT, then a height, a glyph
 * count, one record per glyph and an embedded image. onOpened parses the data and then closes the
 * stream. drawChar and getAdvance look each byte up through a 256-entry table that maps character
 * codes to glyph indices. release clears the parsed state and runs both in the constructor and at
 * the start of each parse.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class BitmapFont extends ResourceStream {
   public GameImage image;
   public short height;
   private short glyphCount;
   private Glyph[] glyphs;
   private short[] charIndexMap;

   public BitmapFont() {
      this.charIndexMap = new short[256];
      this.release();
   }

   private boolean parse() {
      this.release();
      byte[] header = new byte[4];
      this.read(header, 4);
      if(new String(header).equals("JFNT")) {
         this.height = this.readShort();
         this.glyphCount = this.readShort();
         // characters without a glyph fall back to the last glyph
         short defaultIndex = (short)(this.glyphCount - 1);

         for(int i = 0; i < this.charIndexMap.length; ++i) {
            this.charIndexMap[i] = defaultIndex;
         }

         this.glyphs = new Glyph[this.glyphCount];

         for(int i = 0; i < this.glyphCount; ++i) {
            this.glyphs[i] = new Glyph(this);
            // Each glyph record is a code byte followed by three shorts: source x, source y and
            // width.
            this.glyphs[i].code = this.readByte();
            Glyph.setSrcX(this.glyphs[i], this.readShort());
            Glyph.setSrcY(this.glyphs[i], this.readShort());
            Glyph.setWidth(this.glyphs[i], this.readShort());
            // Masking turns a signed code such as -23 into index 233. A later glyph with the same
            // code overwrites the earlier one's entry.
            this.charIndexMap[this.glyphs[i].code & 255] = (short)i;
         }

         // Every byte left after the glyph records is treated as the image.
         byte[] imageData = new byte[this.available()];
         this.read(imageData, imageData.length);

         try {
            this.image = ImageLoader.createImage(new ByteArrayInputStream(imageData));
            return true;
         } catch (Exception e) {
            System.out.println(" " + e);
         }
      }

      return false;
   }

   public final void drawChar(CanvasPainter painter, byte ch, int x, int y) {
      // The same masked lookup as getAdvance, so each of the 256 byte values resolves to some
      // glyph index.
      Glyph glyph = this.glyphs[this.charIndexMap[ch & 255]];
      // The glyph's width serves as its advance in getAdvance.
      painter.drawRegion(this.image, Glyph.getSrcX(glyph), Glyph.getSrcY(glyph), Glyph.getWidth(glyph), this.height, 0, x, y, 20);
   }

   @Override
   public final boolean onOpened() {
      boolean parsed = this.parse();
      // The stream is closed whether or not parsing succeeded.
      super.close();
      return parsed;
   }

   public final short getAdvance(byte ch) {
      return Glyph.getWidth(this.glyphs[this.charIndexMap[ch & 255]]);
   }

   /**
    * charIndexMap is not cleared here; the next parse refills all 256 entries.
    */
   public final void release() {
      this.height = 0;
      this.glyphCount = 0;
      if(this.glyphs != null) {
         for(int i = 0; i < this.glyphs.length; ++i) {
            this.glyphs[i] = null;
         }
      }

      this.glyphs = null;
      this.image = null;
   }
}
