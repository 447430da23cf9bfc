/*
 * Holds two Vector2 points and two indices. The constructor calls reset, which resets both points
 * and sets both indices to -1.
 */
package unnamed;

public final class DeliveryGuide
{
   public int index;
   public int lastIndex;
   public Vector2 first = new Vector2();
   public Vector2 second = new Vector2();

   /**
    * scene is not kept.
    */
   public DeliveryGuide(Game scene)
   {
       this.reset();
   }

   private void reset()
   {
       this.first.reset();
       this.second.reset();
       // -1 means no guide set.
       this.index = -1;
       this.lastIndex = -1;
   }
}
