/*
 * Tracks the per-frame delta and the total elapsed time from the wall clock; update is meant to be
 * called once per frame after construction or reset.
 */
package unnamed;

public final class FrameTimer
{
    public int deltaMs;
    public float elapsedSec;
    public float deltaSec;
    
    private long lastTimeMs;
    private int frameCount;
    private int periodMs;
    private int intervalMs;
    private long windowStartMs;
    
    public FrameTimer()
    {
        this.periodMs = 1000;
        // With periodMs 1000 and a multiplier of 1, intervalMs becomes 1000 ms.
        this.setMultiplier(1);
        this.reset();
    }

    private void setMultiplier(int value)
    {
        this.intervalMs = this.periodMs * value;
    }
    
    public final void reset()
    {
        this.frameCount = 0;
        this.lastTimeMs = this.windowStartMs = System.currentTimeMillis();
        this.elapsedSec = 0;
    }
    
    public final void update()
    {
        long now = System.currentTimeMillis();

        this.frameCount++;
        // Once more than intervalMs has passed since the window start, frameCount restarts at 0
        // and the old count is discarded.
        if(now - this.windowStartMs > this.intervalMs)
        {
            this.frameCount = 0;
            this.windowStartMs = now;
        }
        
        // Delta time
        this.deltaMs = (int)(now - this.lastTimeMs);
        // Example: frames at 1000 ms and 1016 ms give deltaMs 16 and deltaSec 0.016.
        this.deltaSec = 0.001f * this.deltaMs;
        this.lastTimeMs = now;
        this.elapsedSec += this.deltaSec;
    }
}
