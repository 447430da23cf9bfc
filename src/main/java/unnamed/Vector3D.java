package unnamed;

public final class Vector3D {
   public float offsetX;
   public float offsetY;
   public float offsetZ;

   /**
    * The game argument is not used; every component starts at -1, as after reset().
    */
   public Vector3D(Game game) {
      this.reset();
   }

   public final void copyFrom(Vector3D other) {
      this.offsetX = other.offsetX;
      this.offsetY = other.offsetY;
      this.offsetZ = other.offsetZ;
   }

   public final void set(float x, float y, float z) {
      this.offsetX = x;
      this.offsetY = y;
      this.offsetZ = z;
   }

   public final void reset() {
      this.offsetX = -1.0F;
      this.offsetY = -1.0F;
      this.offsetZ = -1.0F;
   }
}
