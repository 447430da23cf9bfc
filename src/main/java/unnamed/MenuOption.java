package unnamed;

/**
 * One menu screen of a MenuPanel: its selection, its row count, title and subtitle, soft keys,
 * and the screens it leads to and goes back to.
 */
public final class MenuOption {
   public int selected;
   public int rowCount;
   public int titleWidth;
   public int titleId;
   public int subtitleId;
   public int leftSoftKey;
   public int rightSoftKey;
   public int nextScreen;
   public int backScreen;
   public byte[] titleText;

   public MenuOption(MenuPanel owner) {
      reset();
   }

   public void reset() {
      this.selected = 0;
      this.rowCount = 0;
      this.titleWidth = 0;
      this.titleId = -1;
      this.subtitleId = -1;
      this.leftSoftKey = -1;
      this.rightSoftKey = -1;
      this.nextScreen = -1;
      this.backScreen = -1;
      this.titleText = null;
   }
}
