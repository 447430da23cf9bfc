/*
 * Holds pixel offsets and sizes for the play screen, mostly as fixed values. A few fields depend
 * on CricketGame.screenWidth at construction: the centred scroll offset, the guide x positions and
 * topY. A Layout must therefore be built after screenWidth is set, as the CricketGame constructor
 * does. Changing the screen width later does not update an existing Layout.
 */
package unnamed;

public final class Layout {
   public int contentTop = 15;
   public int stripOffset = 39;
   public int rowHeight = 39;
   public int listOffsetY = 2;
   public int gapB = 7;
   public int scrollY = 142;
   public int markerY = 65;
   public int stripHeight = 215;
   public int guideAX = 180;
   public int guideAY = 223;
   public int guideAReleaseX = 17;
   public int guideAReleaseY = -94;
   public int guideBX = 160;
   public int guideBY = 213;
   public int guideBReleaseX = 27;
   public int guideBReleaseY = -87;
   public int insetE = 38;
   public int insetF = -40;
   public float powerScale = 1.0F;
   public int shadowWidth = 10;
   public int shadowX = 429;
   public int shadowY = 256;
   public int hitX = 304;
   public int hitY = 244;
   public int altHitX = 294;
   public int altHitY = 288;
   public int visibleRows = 6;
   public int tickB = 2;
   public int markerWidth = 7;
   public int markerHeight = 5;
   public int primaryY = 70;
   public int secondaryY = 200;
   public int originY = 105;
   public int mapScale = 40;
   public int sizeE = 90;
   public int width = 700;
   public int designWidthAlt = 640;
   /**
    * Half the extra width of the 700-pixel design over the screen. A 480-pixel screen gives 110.
    */
   public int scrollX = this.width - CricketGame.screenWidth >> 1;
   public int primaryX = (CricketGame.screenWidth >> 1) - 5;
   public int secondaryX = (CricketGame.screenWidth >> 1) - 5;
   public int topY;

   public Layout() {
      // Replaces the initial values with 37.5% of the screen width. A 480-pixel screen gives 180
      // for both guides.
      this.guideAX = (int)(CricketGame.screenWidth * 37.5F / 100.0F);
      this.guideBX = (int)(CricketGame.screenWidth * 37.5F / 100.0F);
      // Chooses topY by width band: 40 from 569 pixels, 20 from 533, 0 from 480, and −23 below
      // that.
      if (CricketGame.screenWidth >= 569) {
         this.topY = 40;
      } else if (CricketGame.screenWidth >= 533) {
         this.topY = 20;
      } else if (CricketGame.screenWidth >= 480) {
         this.topY = 0;
      } else {
         this.topY = -23;
      }
   }
}
