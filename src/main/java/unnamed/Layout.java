package unnamed;

/**
 * Fields that read CricketGame.screenWidth are fixed when the object is built, so later screen
 * size changes do not reach them.
 */
public final class Layout {
   public int marginA = 15;
   public int marginB = 39;
   public int rowHeight = 39;
   public int gapA = 2;
   public int gapB = 7;
   public int widthA = 142;
   public int widthB = 65;
   public int widthC = 215;
   public int panelWidth = 180;
   public int heightA = 223;
   public int insetA = 17;
   public int insetB = -94;
   public int panelWidthB = 160;
   public int heightB = 213;
   public int insetC = 27;
   public int insetD = -87;
   public int insetE = 38;
   public int insetF = -40;
   public float scale = 1.0F;
   public int spacing = 10;
   public int refWidthA = 429;
   public int refWidthB = 256;
   public int refWidthC = 304;
   public int refWidthD = 244;
   public int refWidthE = 294;
   public int refWidthF = 288;
   public int tickA = 6;
   public int tickB = 2;
   public int tickC = 7;
   public int tickD = 5;
   public int sizeA = 70;
   public int sizeB = 200;
   public int sizeC = 105;
   public int sizeD = 40;
   public int sizeE = 90;
   public int designWidth = 700;
   public int designWidthAlt = 640;
   /**
    * Half the gap between the design width and the screen. For example, a 480-pixel screen gives
    * (700 - 480) / 2 = 110.
    */
   public int centerOffsetA = this.designWidth - CricketGame.screenWidth >> 1;
   public int centerA = (CricketGame.screenWidth >> 1) - 5;
   public int centerB = (CricketGame.screenWidth >> 1) - 5;
   public int offsetY;

   public Layout() {
      // 37.5% of screen width, so a 480-pixel screen gives 180.
      this.panelWidth = (int)(CricketGame.screenWidth * 37.5F / 100.0F);
      this.panelWidthB = (int)(CricketGame.screenWidth * 37.5F / 100.0F);
      // The vertical offset grows in steps with screen width: 40, 20, 0, or -23 below 480.
      if (CricketGame.screenWidth >= 569) {
         this.offsetY = 40;
      } else if (CricketGame.screenWidth >= 533) {
         this.offsetY = 20;
      } else if (CricketGame.screenWidth >= 480) {
         this.offsetY = 0;
      } else {
         this.offsetY = -23;
      }
   }
}
