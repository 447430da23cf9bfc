/*
 * Holds bar, arrow, scroll-step and text-flag display values as plain public fields. copyFrom
 * turns one instance into a field-for-field copy of another.
 */
package unnamed;

public final class DisplaySettings
{
  public int arrowColor;
  public int arrowDimColor;
  public int arrowMode;
  public int hBarHeight;
  public int vBarWidth;
  public int hBarGap;
  public int vBarGap;
  public int arrowGap;
  public int arrowRowGap;
  public byte leftArrow;
  public byte rightArrow;
  public byte upArrow;
  public byte downArrow;
  public int scrollStepX;
  public int scrollStepY;
  public int textFlags;
  public int trackBorderColor;
  public int trackColor;
  public int thumbBorderColor;
  public boolean horizontalBar;
  public boolean verticalBar;
  public int thumbColor;

  /**
   * The TextBox argument is not used, so a new instance has every int and byte at 0 and every
   * boolean false until assigned.
   */
  public DisplaySettings(TextBox textBox) {}

  /**
   * Copies all 22 fields, and the order of the assignments has no effect. A null other throws
   * NullPointerException on the first read.
   */
  public final void copyFrom(DisplaySettings other) {
    this.trackBorderColor = other.trackBorderColor;
    this.trackColor = other.trackColor;
    this.thumbBorderColor = other.thumbBorderColor;
    this.thumbColor = other.thumbColor;
    this.horizontalBar = other.horizontalBar;
    this.verticalBar = other.verticalBar;

    this.arrowColor = other.arrowColor;
    this.arrowDimColor = other.arrowDimColor;
    this.arrowMode = other.arrowMode;
    this.hBarHeight = other.hBarHeight;
    this.vBarWidth = other.vBarWidth;
    this.hBarGap = other.hBarGap;
    this.vBarGap = other.vBarGap;
    this.arrowGap = other.arrowGap;
    this.arrowRowGap = other.arrowRowGap;
    this.leftArrow = other.leftArrow;
    this.rightArrow = other.rightArrow;
    this.upArrow = other.upArrow;
    this.downArrow = other.downArrow;
    this.scrollStepX = other.scrollStepX;
    this.scrollStepY = other.scrollStepY;
    this.textFlags = other.textFlags;
  }
}
