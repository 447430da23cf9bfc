/*
 * Holds a four-cornered polygon as a closed ring of five points, where the fifth repeats the first
 * so edge loops can read corners[i + 1]. The center is the point where the two diagonals cross.
 * setCorners and shrink recompute the center. translate, scale and rotate apply add, subtract and
 * multiply to all five points and the center, which keeps the ring closed.
 */
package unnamed;

public final class Quadrilateral {
   public Point2F[] corners = new Point2F[5];
   public Point2F center;

   public Quadrilateral() {
      for(int i = 0; i < 5; ++i) {
         this.corners[i] = new Point2F();
      }

      this.center = new Point2F();
      this.reset();
   }

   /**
    * Returns the z value of the 2D cross product. It is positive when b lies to the left of the
    * line from origin to a. For example, origin (0,0), a (1,0) and b (0,1) give 1*1 - 0*0 = 1.
    */
   private static float cross(Point2F origin, Point2F a, Point2F b) {
      return (a.x - origin.x) * (b.y - origin.y) - (b.x - origin.x) * (a.y - origin.y);
   }

   /**
    * Uses diagonals 0-2 and 1-3. When they do not cross within Segment's tolerance, as with
    * self-crossing corner orders, the result is (-1,-1).
    */
   private Point2F computeCenter() {
      Segment diagonalA = new Segment();
      Segment diagonalB = new Segment();
      diagonalA.setPoints(this.corners[0], this.corners[2]);
      diagonalB.setPoints(this.corners[1], this.corners[3]);
      return Segment.intersectionPoint(diagonalA, diagonalB);
   }

   public final void setCorners(Point2F first, Point2F second, Point2F third, Point2F fourth) {
      this.reset();
      this.corners[0].copyFrom(first);
      this.corners[1].copyFrom(second);
      this.corners[2].copyFrom(third);
      this.corners[3].copyFrom(fourth);
      this.corners[4].copyFrom(first);
      this.center = this.computeCenter();
   }

   public final void copyFrom(Quadrilateral other) {
      for(int i = 4; i >= 0; --i) {
         this.corners[i].copyFrom(other.corners[i]);
      }

      this.center.copyFrom(other.center);
   }

   public final void translate(Point2F offset) {
      for(int i = 4; i >= 0; --i) {
         this.corners[i].add(offset);
      }

      this.center.add(offset);
   }

   public final void scale(Point2F offset) {
      for(int i = 4; i >= 0; --i) {
         this.corners[i].subtract(offset);
      }

      this.center.subtract(offset);
   }

   public final void rotate(Point2F factor) {
      for(int i = 4; i >= 0; --i) {
         this.corners[i].multiply(factor);
      }

      this.center.multiply(factor);
   }

   // winding-number test against the four edges
   public final boolean containsPoint(Point2F point) {
      int winding = 0;

      // An upward edge with the point on its left adds one, and a downward edge with the point on
      // its right subtracts one. Any non-zero total means the point is inside, whatever the corner
      // order.
      for(int i = 0; i < 4; ++i) {
         if (this.corners[i].y <= point.y) {
            if (this.corners[i + 1].y > point.y && cross(this.corners[i], this.corners[i + 1], point) > 0.0F) {
               ++winding;
            }
         } else if (this.corners[i + 1].y <= point.y && cross(this.corners[i], this.corners[i + 1], point) < 0.0F) {
            --winding;
         }
      }

      if (winding != 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * percent becomes a fraction, and each corner moves by that fraction of its offset from the
    * center. For example, corner (10,0), center (0,0) and percent -20 give an offset of -2 and a
    * new corner at (8,0). A positive percent pushes corners outward instead.
    */
   public final void shrink(float percent) {
      percent *= 0.01F;
      Point2F offset = new Point2F();

      for(int i = 3; i >= 0; --i) {
         offset.copyFrom(this.corners[i]);
         offset.subtract(this.center);
         offset.x = offset.x * percent;
         offset.y = percent * offset.y;
         this.corners[i].add(offset);
      }

      // Only corners 0 to 3 were moved, so the closing copy must be refreshed to keep the ring
      // closed.
      this.corners[4].copyFrom(this.corners[0]);
      this.center = this.computeCenter();
   }

   public final void reset() {
      for(int i = 4; i >= 0; --i) {
         this.corners[i].reset();
      }

      this.center.reset();
   }
}
