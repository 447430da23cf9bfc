/*
 * Pairs an id and a visibility flag with a rectangle; every new item starts out visible.
 */
package unnamed;

public final class ScreenItem {
   public Rect2 bounds = new Rect2();
   public int id;
   public boolean       visible;

   public ScreenItem(int x, int y, int width, int height, int id) {
      this.bounds.set(x, y, width, height);
      this.id = id;
      this.visible = true;
   }
}
