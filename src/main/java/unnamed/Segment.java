/*
 * Stores a line segment as two points and tests where two segments cross. intersection solves for
 * the fractions along each segment. intersects and intersectionPoint accept fractions from -0.005
 * to 1.005, which lets crossings just past an endpoint count and absorbs float rounding.
 */
package unnamed;

public final class Segment {
   public Point2F start = new Point2F();
   public Point2F end = new Point2F();

   public Segment() {
      this.reset();
   }

   /**
    * result.x is the fraction along first and result.y the fraction along second. For example,
    * (0,0)-(2,0) and (1,-1)-(1,1) give denominator 4, x = 2/4 and y = 2/4, so both are 0.5.
    * Parallel or degenerate segments make the denominator zero and return (-1,-1), which falls
    * outside the accepted range.
    */
   private static Point2F intersection(Segment first, Segment second) {
      Point2F result;
      (result = new Point2F()).set(-1.0F, -1.0F);
      float denominator;
      if ((denominator = (second.end.y - second.start.y) * (first.end.x - first.start.x) - (second.end.x - second.start.x) * (first.end.y - first.start.y)) != 0.0F) {
         float firstNumA = (second.end.x - second.start.x) * (first.start.y - second.start.y);
         float firstNumB = (second.end.y - second.start.y) * (first.start.x - second.start.x);
         float secondNumA = (first.end.x - first.start.x) * (first.start.y - second.start.y);
         float secondNumB = (first.end.y - first.start.y) * (first.start.x - second.start.x);
         result.x = (firstNumA - firstNumB) / denominator;
         result.y = (secondNumA - secondNumB) / denominator;
      }

      return result;
   }

   public static boolean intersects(Segment first, Segment second) {
      (new Point2F()).set(-1.0F, -1.0F);
      Point2F params = intersection(first, second);
      float min = -0.005F;
      float max = 1.005F;
      return params.x >= min && params.x <= max && params.y >= min && params.y <= max;
   }

   public static Point2F intersectionPoint(Segment first, Segment second) {
      Point2F point = new Point2F();
      new Point2F();
      point.set(-1.0F, -1.0F);
      Point2F params = intersection(first, second);
      float min = -0.005F;
      float max = 1.005F;
      if (params.x >= min && params.x <= max && params.y >= min && params.y <= max) {
         // Both coordinates use params.x, the fraction along first. In the example above, 0 + 0.5
         // * 2 gives the point (1,0). When there is no crossing, (-1,-1) is returned.
         point.x = first.start.x + params.x * (first.end.x - first.start.x);
         point.y = first.start.y + params.x * (first.end.y - first.start.y);
      }

      return point;
   }

   private void reset() {
      this.start.reset();
      this.end.reset();
   }

   public final void setPoints(Point2F from, Point2F to) {
      this.start.copyFrom(from);
      this.end.copyFrom(to);
   }

   public final void set(float startX, float startY, float endX, float endY) {
      this.start.set(startX, startY);
      this.end.set(endX, endY);
   }
}
