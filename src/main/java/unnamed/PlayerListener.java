package unnamed;

/**
 * Listens to a sound player's events.
 */
public interface PlayerListener {
}
