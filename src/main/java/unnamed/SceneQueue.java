/*
 * Holds scenes in fixed slots and defers every scene switch to update(). queueSwitch and
 * queueReset both only record a pending index and a loop flag. The next update() hides and
 * possibly destroys the current scene, makes the pending one current and shows it, and when loop
 * was requested it runs onFrame and arms a timer from the scene's duration. While a switch is
 * pending, input, resume and suspend are ignored. With no switch pending, update() fires onTimer
 * once the deadline has passed and re-arms it for looping scenes.
 */
package unnamed;

public final class SceneQueue {
  private Scene[] slots = null;
  private int currentIndex = -1;
  /**
   * Set by the queue methods and reset to -1 by update(). While it is 0 or more, input is ignored.
   */
  private int pendingIndex = -1;
  private boolean pendingLoop;
  /**
   * Wall-clock time of the next onTimer, or -1 when no timer runs.
   */
  private long deadline;

  private void armDeadline() {
    // e.g. a duration of 500 ms armed at time T fires on the first update after T + 500.
    this.deadline = System.currentTimeMillis() + (long)this.slots[this.currentIndex].settings.duration;
  }

  private void clearDeadline() {
    this.deadline = -1L;
  }

  private Scene getCurrentSlot() {
    return this.slots != null && this.currentIndex >= 0?this.slots[this.currentIndex]:null;
  }

  /**
   * Input is dropped while a switch is pending. A key release and an area release clear bit id - 16,
   * while an area press sets bit id - 48.
   */
  public final void keyReleased(int key) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].keyBits &= ~(1 << key - 16);
      this.slots[this.currentIndex].onKeyReleased(key);
    }

  }

  public final int findHitId(int x, int y) {
    Scene slot = this.getCurrentSlot();
    if(slot != null) {
      int count = slot.frameCount;

      for(int i = 0; i < count; ++i) {
        ScreenItem item = slot.getFrame(i);
        // Items are tested in frame order and the first visible hit wins. Edges are inclusive, so
        // an item at x 10 with width 20 is hit from 10 through 30.
        if(item != null && item.visible && x >= item.bounds.x && x <= item.bounds.x + item.bounds.width && y >= item.bounds.y && y <= item.bounds.y + item.bounds.height) {
          return item.id;
        }
      }
    }

    return -1;
  }

  public final int findHitIndex(int x, int y) {
    Scene slot = this.getCurrentSlot();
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
   * Only the first call takes effect. It also sets the static queue and shared value used by every
   * Scene.
   */
  public final void init(int size, Object shared) {
    if(this.slots == null) {
      Scene.queue = this;
      Scene.sharedValue = shared;
      this.slots = new Scene[size];
    }

  }

  public final void setSlot(int index, Scene scene, SceneConfig config) {
    // Re-setting an equal scene is ignored, so it is not destroyed. A different previous occupant
    // is destroyed.
    if(this.slots != null && scene != null && index >= 0 && index < this.slots.length && !scene.equals(this.slots[index])) {
      if(this.slots[index] != null) {
        this.slots[index].destroy();
        this.slots[index] = null;
      }

      this.slots[index] = scene;
      if(config != null) {
        scene.settings.copyFrom(config);
      }
    }

  }

  public final int getCurrentIndex() {
    return this.slots != null && this.currentIndex >= 0?this.currentIndex:-1;
  }

  public final void areaPressed(int areaId, int areaIndex) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      // A press shifts by areaId - 48 and a release by areaId - 16. Java masks int shift distances
      // to five bits, so for areaId 50 both touch bit 2.
      this.slots[this.currentIndex].keyBits |= 1 << areaId - 48;
      this.slots[this.currentIndex].onAreaPressed(areaId, areaIndex);
    }

  }

  public final void queueReset(int index, boolean loop) {
    this.pendingIndex = index;
    this.pendingLoop = loop;
  }

  public final void areaReleased(int areaId, int areaIndex) {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].keyBits &= ~(1 << areaId - 16);
      this.slots[this.currentIndex].onAreaReleased(areaId, areaIndex);
    }

  }

  public final void queueSwitch(int index, boolean loop) {
    this.pendingIndex = index;
    this.pendingLoop = loop;
  }

  public final void resume() {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.slots[this.currentIndex].onShow(true);
      // resume passes true to onShow, unlike the false passed on a switch. The timer restarts only
      // for frameOnResume scenes, because suspend cleared it.
      if(this.slots[this.currentIndex].settings.clearKeysOnEnter) {
        this.slots[this.currentIndex].keyBits = 0;
        this.slots[this.currentIndex].enabled = true;
      }

      if(this.slots[this.currentIndex].settings.frameOnResume) {
        this.slots[this.currentIndex].onFrame();
        this.armDeadline();
      }
    }

  }

  public final void suspend() {
    if(this.slots != null && this.pendingIndex < 0 && this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
      this.clearDeadline();
      this.slots[this.currentIndex].onHide(true);
    }

  }

  public final void update() {
    if(this.slots != null) {
      if(this.pendingIndex >= 0) {
        this.clearDeadline();
        if(this.currentIndex >= 0 && this.slots[this.currentIndex] != null) {
          if(this.slots[this.currentIndex].settings.notifyOnSwitch) {
            this.slots[this.currentIndex].onHide(false);
          }

          if(this.slots[this.currentIndex].settings.destroyOnLeave) {
            this.slots[this.currentIndex].destroy();
            this.slots[this.currentIndex] = null;
          }
        }

        // An out-of-range or empty target leaves currentIndex on the old slot, which
        // destroyOnLeave may already have emptied. The pending switch is dropped either way.
        if(this.pendingIndex < this.slots.length && this.slots[this.pendingIndex] != null) {
          this.currentIndex = this.pendingIndex;
          if(this.slots[this.pendingIndex].settings.clearKeysOnEnter) {
            this.slots[this.pendingIndex].keyBits = 0;
            this.slots[this.pendingIndex].enabled = true;
          }

          if(this.slots[this.pendingIndex].settings.notifyOnSwitch) {
            this.slots[this.pendingIndex].onShow(false);
          }

          if(this.pendingLoop) {
            this.slots[this.pendingIndex].onFrame();
            this.armDeadline();
          }
        }

        this.pendingIndex = -1;
      } else if(this.currentIndex >= 0 && this.deadline >= 0L) {
        long now = System.currentTimeMillis();
        // This fires only once the time is strictly past the deadline. A scene that is not looping
        // then has its timer cleared, so it fires once.
        if(this.deadline - now < 0L) {
          this.slots[this.currentIndex].onTimer();
          if(this.slots[this.currentIndex].settings.looping) {
            this.slots[this.currentIndex].onFrame();
            this.armDeadline();
          } else {
            this.clearDeadline();
          }
        }
      }
    }

  }
}
