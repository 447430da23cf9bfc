/*
 * Holds at most one Android wake lock, creating and acquiring it or releasing and dropping it on
 * request, and reports the outcome as a boolean.
 */
package unnamed;

import android.os.PowerManager;

public final class WakeLockHolder
  extends RectFiller
{
  private static final String TAG = "Cricket:keepAwake";
  private PowerManager.WakeLock wakeLock;

  // Acquires the wake lock when release is false, releases it when true
  public final boolean updateWakeLock(boolean release)
  {
    boolean bool = true;
    // A release with no lock, or an acquire while a lock is already kept, returns true and changes
    // nothing. A release returns false only if the lock is still held afterwards.
    if ((release) || (this.wakeLock != null)) {
      if ((release) && (this.wakeLock != null))
      {
        this.wakeLock.release();
        if (this.wakeLock.isHeld()) {
          bool = false;
        }
        this.wakeLock = null;
      }
    }
    else {
      bool = false;
      try
      {
        // Any exception from here on is swallowed, and a missing PowerManager leaves wakeLock
        // null, so either case returns false.
        PowerManager powerManager = (PowerManager)DisplayContext.getActivity().getSystemService("power");
        if (powerManager != null) {
          this.wakeLock = powerManager.newWakeLock(805306378, TAG);
        }
        if (this.wakeLock != null)
        {
          this.wakeLock.acquire();
          bool = this.wakeLock.isHeld();
        }
      }
      catch (Throwable ignored) {}
    }
    return bool;
  }
}
