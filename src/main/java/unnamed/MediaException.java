package unnamed;

/**
 * A sound player failed to load, start, stop or seek.
 */
public class MediaException extends Exception {
   public MediaException(String message) {
      super(message);
   }
}
