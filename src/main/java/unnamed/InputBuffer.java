package unnamed;

public final class InputBuffer
{
   public byte[] bytes;
   public int flags;
   public int offset;
   public int length;
   public int mark;

   /**
    * handler is not kept.
    */
   public InputBuffer(Object handler)
   {
       this.reset();
   }

   // Returns true if the specified flag is set
   public final boolean hasFlag(int flag)
   {
       // True only when every bit of flag is set, so flag 0 always gives true.
       return (this.flags & flag) == flag;
   }

   // Clears the buffer and resets all fields
   public final void reset()
   {
       if(this.bytes != null)
       {
           this.bytes = null;
       }
       this.flags = 0;
       this.offset = 0;
       this.length = 0;
       this.mark = 0;
   }
}
