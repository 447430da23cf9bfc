package unnamed;

/**
 * Defines the functions implemented by a sound player.
 */
public interface Player
{
    void setLoopCount(int count);
    /**
     * Positions are in milliseconds; seeking, start and stop may throw MediaException.
     */
    long setMediaTime(long milliseconds) throws MediaException;
    void close(); 
    int getState();
    void start() throws MediaException;
    void stop()throws MediaException;
}
