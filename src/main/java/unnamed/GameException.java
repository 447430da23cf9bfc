package unnamed;

/**
 * A sound player failed to load, start, stop or seek.
 */
public class GameException extends Exception {
   public GameException(String message) {
      super(message);
   }
}
