package unnamed;

/**
 * Holds scene slots with one current slot. Switches are only queued and take effect on the next
 * update().
 */
public final class SceneQueue {
  private Sprite2[] slots = null;
  private int currentIndex = -1;
  private int pendingIndex = -1;
  private boolean pendingLoop;
  private long deadline;

  /**
   * Fires settings.duration ms from now, e.g. 3000 gives three seconds.
   */
  private void armDeadline() {
    this.deadline = System.currentTimeMillis() + (long)this.slots[this.currentIndex].settings.duration;
  }

  private void clearDeadline() {
    // -1 disables the timer; update() only checks non-negative deadlines.
    this.deadline = -1L;
  }

  private Sprite2 getCurrentSlot() {
    return this.slots != null && this.currentIndex >= 0?this.slots[this.currentIndex]:null;
  }

  /**
   * Input is dropped while a switch is pending. Release and repeat clear bit key - 16, while press
   * sets bit key - 48.
   */
  public final void keyReleased(int key) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].index &= ~(1 << key - 16);
      this.slots[this.currentIndex].onTick(key);
    }

  }

  /**
   * Returns the layer of the first visible item, in frame order, whose bounds contain the point,
   * edges included.
   */
  public final int findHitId(int x, int y) {
    Sprite2 slot = this.getCurrentSlot();
    if(slot != null) {
      int count = slot.frameCount;

      for(int i = 0; i < count; ++i) {
        ScreenItem item = slot.getFrame(i);
        if(item != null && item.visible && x >= item.bounds.x && x <= item.bounds.x + item.bounds.width && y >= item.bounds.y && y <= item.bounds.y + item.bounds.height) {
          return item.layer;
        }
      }
    }

    return -1;
  }

  public final int findHitIndex(int x, int y) {
    Sprite2 slot = this.getCurrentSlot();
    if(slot != null) {
      int count = slot.frameCount;

      for(int i = 0; i < count; ++i) {
        ScreenItem item = slot.getFrame(i);
        if(item != null && item.visible && x >= item.bounds.x && x <= item.bounds.x + item.bounds.width && y >= item.bounds.y && y <= item.bounds.y + item.bounds.height) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Only the first call takes effect. It also sets the static sink and shared value used by every
   * Sprite2.
   */
  public final void init(int size, Object shared) {
    if(this.slots == null) {
      Sprite2.sink = this;
      Sprite2.sharedValue = shared;
      this.slots = new Sprite2[size];
    }

  }

  public final void setSlot(int index, Sprite2 sprite, SpriteConfig config) {
    // Re-setting an equal sprite is ignored, so it is not destroyed. A different previous occupant
    // is destroyed.
    if(this.slots != null && sprite != null && index >= 0 && index < this.slots.length && !sprite.equals(this.slots[index])) {
      if(this.slots[index] != null) {
        this.slots[index].destroy();
        this.slots[index] = null;
      }

      this.slots[index] = sprite;
      if(config != null) {
        sprite.settings.copyFrom(config);
      }
    }

  }

  public final int getCurrentIndex() {
    return this.slots != null && this.currentIndex >= 0?this.currentIndex:-1;
  }

  public final void keyPressed(int key, int value) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].index |= 1 << key - 48;
      this.slots[this.currentIndex].onResize(key, value);
    }

  }

  /**
   * Only the latest queued index and loop flag are kept until update().
   */
  public final void queueReset(int index, boolean loop) {
    this.pendingIndex = index;
    this.pendingLoop = loop;
  }

  public final void keyRepeated(int key, int value) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].index &= ~(1 << key - 16);
      this.slots[this.currentIndex].onMove(key, value);
    }

  }

  public final void queueSwitch(int index, boolean loop) {
    this.pendingIndex = index;
    this.pendingLoop = loop;
  }

  public final void resume() {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].onFocus(true);
      if(this.slots[this.currentIndex].settings.solid) {
        this.slots[this.currentIndex].index = 0;
        this.slots[this.currentIndex].enabled = true;
      }

      if(this.slots[this.currentIndex].settings.active) {
        this.slots[this.currentIndex].onCreate();
        this.armDeadline();
      }
    }

  }

  public final void suspend() {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.clearDeadline();
      this.slots[this.currentIndex].onVisibility(true);
    }

  }

  public final void update() {
    if(this.slots != null) {
      if(this.pendingIndex >= 0) {
        this.clearDeadline();
        if(this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
          if(this.slots[this.currentIndex].settings.visible) {
            this.slots[this.currentIndex].onVisibility(false);
          }

          if(this.slots[this.currentIndex].settings.flipped) {
            this.slots[this.currentIndex].destroy();
            this.slots[this.currentIndex] = null;
          }
        }

        // An out-of-range or empty target leaves currentIndex unchanged, even if the old slot was
        // destroyed above.
        if(this.pendingIndex < this.slots.length && this.slots[this.pendingIndex] != null) {
          this.currentIndex = this.pendingIndex;
          if(this.slots[this.pendingIndex].settings.solid) {
            this.slots[this.pendingIndex].index = 0;
            this.slots[this.pendingIndex].enabled = true;
          }

          if(this.slots[this.pendingIndex].settings.visible) {
            this.slots[this.pendingIndex].onFocus(false);
          }

          if(this.pendingLoop) {
            this.slots[this.pendingIndex].onCreate();
            this.armDeadline();
          }
        }

        this.pendingIndex = -1;
      } else if(this.currentIndex >= 0 && this.deadline >= 0L) {
        long now = System.currentTimeMillis();
        // Comparing the difference to zero, rather than the raw times, keeps the check correct
        // across long overflow.
        if(this.deadline - now < 0L) {
          this.slots[this.currentIndex].onStart();
          // A looping slot re-arms from the current time, so each period starts when it is
          // noticed.
          if(this.slots[this.currentIndex].settings.looping) {
            this.slots[this.currentIndex].onCreate();
            this.armDeadline();
          } else {
            this.clearDeadline();
          }
        }
      }
    }

  }
}
