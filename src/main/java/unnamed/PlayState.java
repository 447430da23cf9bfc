/*
 * Mutable record of one playback's time, start, current and previous frame, position and flags;
 * the constructor runs reset, so fresh and reset instances match.
 */
package unnamed;

public final class PlayState {
    public long time;
    public int startFrame;
    public int frame;
    public int previousFrame;
    public int x;
    public int y;
    public byte flags;

    public PlayState() {
        this.reset();
    }

    public final void reset() {
        this.time = 0L;
        this.startFrame = 0;
        this.frame = 0;
        this.previousFrame = 0;
        this.x = 0;
        this.y = 0;
        // A cleared state has flags 1, not 0.
        this.flags = 1;
    }
}
