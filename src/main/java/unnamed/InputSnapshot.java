package unnamed;

public final class InputSnapshot {
    public long timeStamp;
    public int rawX;
    public int rawY;
    public int deltaX;
    public int deltaY;
    public int pressCount;
    public byte activeFlag;

    public InputSnapshot() {
        this.reset();
    }

    public final void reset() {
        this.timeStamp = 0L;
        this.rawX = 0;
        this.rawY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        this.pressCount = 0;
        // A cleared snapshot has activeFlag 1, not 0.
        this.activeFlag = 1;
    }
}
