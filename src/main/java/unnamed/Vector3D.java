/*
 * Holds three float components named power, elevation and heading, which are set together or
 * copied from another instance. The constructor ignores its Game argument and starts all three at
 * -1, the same values that reset gives.
 */
package unnamed;

public final class Vector3D {
   public float power;
   public float elevation;
   public float heading;

   public Vector3D(Game game) {
      this.reset();
   }

   public final void copyFrom(Vector3D other) {
      this.power = other.power;
      this.elevation = other.elevation;
      this.heading = other.heading;
   }

   public final void set(float power, float elevation, float heading) {
      this.power = power;
      this.elevation = elevation;
      this.heading = heading;
   }

   public final void reset() {
      this.power = -1.0F;
      this.elevation = -1.0F;
      this.heading = -1.0F;
   }
}
