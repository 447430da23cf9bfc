package unnamed;

/**
 * One row of a MenuPanel: its string id (or its own text), the screen it leads to, its text width
 * and its position.
 */
public final class MenuEntry {
   public int stringId;
   public int nextScreen;
   public int textWidth;
   public int posX;
   public int posY;
   public byte[] text;

   public MenuEntry(MenuPanel owner) {
      reset();
   }

   public void reset() {
      this.stringId = -1;
      this.nextScreen = -1;
      this.textWidth = 0;
      this.posX = -1;
      this.posY = -1;
      this.text = null;
   }
}
