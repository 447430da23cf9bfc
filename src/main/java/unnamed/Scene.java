/*
 * Base for scenes: subclasses override the empty event hooks. The class keeps a frames array sized
 * by settings.frameTotal, plus a static queue and shared value common to all scenes. frameCount
 * counts the frames added by addFrame, and getFrame only returns slots below it.
 */
package unnamed;

public abstract class Scene
{
    public ScreenItem[] frames;
    public boolean enabled = true;
    public int keyBits = 0;
    public SceneConfig settings = new SceneConfig();
    public int frameCount;
    public static SceneQueue queue;
    public static Object sharedValue;

    public void onFrame() {}
    public void onKeyReleased(int key) {}
    public void onTimer() {}
    public void destroy() {}
    public void onShow(boolean resumed) {}
    public void onHide(boolean suspended) {}
    public void onAreaPressed(int areaId, int areaIndex) {}
    public void onAreaReleased(int areaId, int areaIndex) {}

    /**
     * Nulls each frame's bounds and slot, then sets frameCount to 0 so getFrame returns null for
     * every keyBits.
     */
    public final void clearFrames()
    {
        if (frames != null)
        {
            for (int i = 0; i < frames.length; ++i)
            {
                if (frames[i] != null)
                {
                    frames[i].bounds = null;
                    frames[i] = null;
                }
            }
            frames = null;
        }
        frameCount = 0;
    }

    public final void setFrame(int idx, int offX, int offY, int width, int height, int id)
    {
        // When no array exists yet, the index is forced to 0, so the first setFrame always fills
        // slot 0 whatever idx was. setFrame never changes frameCount.
        if (frames == null)
        {
            idx = 0;
            frames = new ScreenItem[this.settings.frameTotal];
        }
        frames[idx] = new ScreenItem(offX, offY, width, height, id);
    }

    public final void addFrame(int offX, int offY, int width, int height, int id)
    {
        if (frames == null)
        {
            frameCount = 0;
            frames = new ScreenItem[this.settings.frameTotal];
        }
        // There is no bounds check, so more than frameTotal calls throws
        // ArrayIndexOutOfBoundsException.
        frames[frameCount] = new ScreenItem(offX, offY, width, height, id);
        ++frameCount;
    }

    public final ScreenItem getFrame(int idx)
    {
        // Example: with frameCount 2, idx 1 returns frames[1] and idx 2 returns null. A negative
        // idx is not rejected and reaches the array.
        return (idx < frameCount) ? frames[idx] : null;
    }

    public static Object getSharedValue()
    {
        return sharedValue;
    }

    /**
     * Does nothing while no queue is set.
     */
    public static void dispatch(int idx, boolean clear)
    {
        if (queue != null)
            queue.queueReset(idx, clear);
    }
}
