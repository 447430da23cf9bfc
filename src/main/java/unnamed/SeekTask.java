package unnamed;

/**
 * Wakes whoever waits for a seek of a SoundPlayer2 to complete.
 */
public final class SeekTask extends WaitableBase {
   public SeekTask(SoundPlayer2 player, String name) {
      super(player, name);
   }
}
