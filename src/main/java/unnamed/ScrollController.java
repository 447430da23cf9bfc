/*
 * Plays a frame strip anchored at a horizontally centred origin and tracks how far the strip has
 * moved. reset places the strip, clears both offsets and records the last frame's delta as
 * startPos. advance adds each new frame's delta to offset and keeps it in stepDelta. draw renders
 * the strip's current frame.
 */
package unnamed;

public final class ScrollController {
    /**
     * frameIndex selects which strip animation is played, advanced and drawn; reset sets it to 0.
     */
    public int frameIndex;
    public AnimationPlayer strip;
    public Vector2 origin;
    public Vector2 offset;
    public Vector2 startPos;
    public Vector2 stepDelta;

    public ScrollController(Game main) {
        this.origin = new Vector2();
        this.offset = new Vector2();
        this.stepDelta = new Vector2();
        this.startPos = new Vector2();
        this.strip = new AnimationPlayer(main.context);
        this.reset();
    }

    /**
     * stepDelta holds only this step's movement and is zero when the strip did not advance; offset
     * accumulates every step.
     */
    public final void advance(long elapsedTime) {
        this.stepDelta.reset();
        if (this.strip.advance(elapsedTime, frameIndex)) {
            // The delta is taken between the current and previous frames, so it measures only this
            // step's movement.
            Rect2 delta = this.strip.getFrameDelta(frameIndex, this.strip.getFrame(frameIndex), this.strip.getPreviousFrame(frameIndex));
            this.stepDelta.set(delta.x, delta.y);
            this.offset.x += delta.x;
            this.offset.y += delta.y;
        }

    }

    public final void draw() {
        this.strip.draw(frameIndex);
    }

    public final void reset() {
        this.frameIndex = 0;
        // origin.x is minus half of the amount by which the layout width exceeds the screen width.
        // A layout 480 wide on a 320 screen gives -80. The shift floors, so an odd difference of
        // 161 gives -81.
        this.origin.set(-(CricketGame.layout.width - CricketGame.screenWidth) >> 1, CricketGame.layout.topY);
        this.offset.reset();
        this.stepDelta.reset();
        if (this.strip.isLoaded()) {
            this.strip.start(frameIndex, 0, this.origin.x, this.origin.y);
            // startPos holds the delta of the last frame measured against frame 0, which is the
            // strip's total movement.
            Rect2 lastDelta = this.strip.getFrameDelta(frameIndex, this.strip.getLastFrame(frameIndex), 0);
            this.startPos.set(lastDelta.x, lastDelta.y);
        }

    }
}
