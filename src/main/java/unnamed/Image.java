package unnamed;

/**
 * An image of a pack, loaded by its resource id (pack << 10 | entry), with its size.
 */
public final class Image {
   public GameImage data;
   public int width;
   public int height;

   public void loadFromResource(int id) {
      this.data = ImageLoader.getImage(id);
      this.width = this.data.getWidth();
      this.height = this.data.getHeight();
   }

   /**
    * Drops the bitmap; every load makes a new one, so nothing else holds it.
    */
   public void destroy() {
      this.data = null;
   }
}
