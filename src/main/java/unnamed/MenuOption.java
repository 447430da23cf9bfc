package unnamed;

/**
 * One menu screen of a MenuPanel: its selection, its row count, title and subtitle, soft keys,
 * and the screens it leads to and goes back to.
 */
public final class MenuOption {
   public int readPos;
   public int limit;
   public int bitCount;
   public int lastCode;
   public int firstChar;
   public int maxCode;
   public int tableSize;
   public int markEnd;
   public int prefixCode;
   public byte[] dataBytes;

   public MenuOption(MenuPanel owner) {
      reset();
   }

   public void reset() {
      this.readPos = 0;
      this.limit = 0;
      this.bitCount = 0;
      this.lastCode = -1;
      this.firstChar = -1;
      this.maxCode = -1;
      this.tableSize = -1;
      this.markEnd = -1;
      this.prefixCode = -1;
      this.dataBytes = null;
   }
}
