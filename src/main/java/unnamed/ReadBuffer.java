/*
 * Holds a byte array with a read position, mark bounds, a state and an id; reset drops the array
 * and sets both marks to -1.
 */
package unnamed;

public final class ReadBuffer
{
   public int readPos;
   public int markStart;
   public int markEnd;
   public int state;
   public int id;
   public byte[] data = null;

   public ReadBuffer(MenuPanel handler)
   {
       this.reset();
   }

   public final void reset()
   {
       if(this.data != null)
       {
           this.data = null;
       }
       this.readPos = 0;
       this.markStart = -1;
       this.markEnd = -1;
       this.state = 0;
       this.id = 0;
   }
}
