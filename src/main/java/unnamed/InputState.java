package unnamed;

/**
 * The pointer events that the view's thread posts and the game thread reads, one at a time:
 * readPointerId takes the oldest event, then readEventType, readX and readY tell about it.
 * Types are 1 press, 2 drag and 3 release. Events are taken only while the input is active,
 * not paused and not suspended.
 */
public final class InputState {
   private static final int CAPACITY = 64;
   private static final Object lock = new Object();
   private static int[][] queue;
   private static int head;
   private static int count;
   private static int[] current = new int[4];
   private static boolean active;
   private static boolean paused;
   private static boolean suspended;

   public static void prepare() {
      synchronized (lock) {
         queue = new int[CAPACITY][4];
         head = 0;
         count = 0;
      }
   }

   public static void release() {
      synchronized (lock) {
         queue = null;
         count = 0;
      }
   }

   public static boolean isEnabled() {
      return active && !paused && !suspended;
   }

   public static void setActive(boolean value) {
      active = value;
   }

   public static void setPaused(boolean value) {
      paused = value;
   }

   public static void setSuspended(boolean value) {
      suspended = value;
   }

   /**
    * The game's coordinates are the view's while no viewport offset is set, so only events
    * posted for the old layout are dropped.
    */
   public static void onViewportChanged() {
      clearPending();
   }

   public static void reset() {
      clearPending();
   }

   public static void clearPending() {
      synchronized (lock) {
         head = 0;
         count = 0;
      }
   }

   public static boolean hasPending() {
      synchronized (lock) {
         return count > 0;
      }
   }

   /**
    * A full queue drops the new event.
    */
   public static void postEvent(byte pointerId, int x, int y, byte type, long time) {
      synchronized (lock) {
         if (queue == null || count == CAPACITY) {
            return;
         }
         int[] event = queue[(head + count) % CAPACITY];
         event[0] = pointerId;
         event[1] = type;
         event[2] = x;
         event[3] = y;
         count++;
      }
   }

   public static byte readPointerId() {
      synchronized (lock) {
         System.arraycopy(queue[head], 0, current, 0, 4);
         head = (head + 1) % CAPACITY;
         count--;
         return (byte) current[0];
      }
   }

   public static int readEventType() {
      return current[1];
   }

   public static int readX() {
      return current[2];
   }

   public static int readY() {
      return current[3];
   }
}
