package unnamed;

/**
 * Defines the functions implemented by a sound player.
 */
public interface Player
{
    void setVolumeLevel(int slider);
    /**
     * Positions are in milliseconds; seeking, start and stop may throw GameException.
     */
    long seekPosition(long milliseconds) throws GameException;
    void close(); 
    int getState();
    void start() throws GameException;
    void stop()throws GameException;
}
