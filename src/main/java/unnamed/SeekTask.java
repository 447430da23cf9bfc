package unnamed;

/**
 * Wakes whoever waits for a seek of a MediaPlayerWrapper to complete.
 */
public final class SeekTask extends WaitableBase {
   public SeekTask(MediaPlayerWrapper player, String name) {
      super(player, name);
   }
}
