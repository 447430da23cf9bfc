package unnamed;

/**
 * How SceneQueue runs a scene: its timer period, whether the timer repeats, and what happens
 * when it is switched to, resumed or left.
 */
public final class SceneConfig
{
    public long duration = 10;
    public boolean looping = false;
    public boolean notifyOnSwitch = true;
    public boolean frameOnResume = true;
    public boolean destroyOnLeave = false;
    public boolean clearKeysOnEnter = true;
    /** Size of the frame array. */
    public int frameTotal = 0;

    /**
     * Copies every field, including frameTotal, so frame arrays built afterwards take the source's
     * size.
     */
    public final void copyFrom(SceneConfig config)
    {
        duration = config.duration;
        looping = config.looping;
        notifyOnSwitch = config.notifyOnSwitch;
        frameOnResume = config.frameOnResume;
        destroyOnLeave = config.destroyOnLeave;
        clearKeysOnEnter = config.clearKeysOnEnter;
        frameTotal = config.frameTotal;
    }
}
