package unnamed;

public final class DualPointerState
{
   public int index;
   public int lastIndex;
   public Vector2 first = new Vector2();
   public Vector2 second = new Vector2();

   /**
    * scene is not kept.
    */
   public DualPointerState(Game scene)
   {
       this.reset();
   }

   private void reset()
   {
       this.first.reset();
       this.second.reset();
       // -1 means no pointer.
       this.index = -1;
       this.lastIndex = -1;
   }
}
