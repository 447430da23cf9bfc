package unnamed;

public final class ScreenItem {
   public Rect2 bounds = new Rect2();
   public int layer;
   public boolean       visible;

   public ScreenItem(int x, int y, int width, int height, int layer) {
      // Items start visible, with bounds set from the given position and size.
      this.bounds.set(x, y, width, height);
      this.layer = layer;
      this.visible = true;
   }
}
