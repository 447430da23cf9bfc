package unnamed;

/**
 * The text style of a TextRenderer: font, spacing, colours and the box the text is laid out in.
 */
public final class TextState {
   public int fontIndex;
   public int charSpacing;
   public int spaceFactor;
   public int lineGap;
   public int padding;
   public int color;
   public int outline;
   public int clipIndex;
   public final Rect2 bounds = new Rect2();

   public TextState(TextRenderer owner) {
   }

   public void copyFrom(TextState other) {
      this.fontIndex = other.fontIndex;
      this.charSpacing = other.charSpacing;
      this.spaceFactor = other.spaceFactor;
      this.lineGap = other.lineGap;
      this.padding = other.padding;
      this.color = other.color;
      this.outline = other.outline;
      this.clipIndex = other.clipIndex;
      this.bounds.copyFrom(other.bounds);
   }
}
