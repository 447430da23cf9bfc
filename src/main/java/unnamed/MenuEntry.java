package unnamed;

/**
 * One row of a MenuPanel: its string id (or its own text), the screen it leads to, its text width
 * and its position.
 */
public final class MenuEntry {
   public int markStart;
   public int markEnd;
   public int readPos;
   public int state;
   public int posY;
   public byte[] data;

   public MenuEntry(MenuPanel owner) {
      reset();
   }

   public void reset() {
      this.markStart = -1;
      this.markEnd = -1;
      this.readPos = 0;
      this.state = -1;
      this.posY = -1;
      this.data = null;
   }
}
