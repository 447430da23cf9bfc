package unnamed;

/**
 * Plain settings record whose only behaviour is copyFrom.
 */
public final class DisplaySettings
{
  public int offsetA;
  public int offsetB;
  public int offsetC;
  public int offsetD;
  public int sizeA;
  public int sizeB;
  public int sizeC;
  public int sizeD;
  public int levelA;
  public byte codeA;
  public byte codeB;
  public byte codeC;
  public byte codeD;
  public int rateA;
  public int rateB;
  public int rateC;
  public int volumeA;
  public int volumeB;
  public int modeA;
  public boolean enabledA;
  public boolean enabledB;
  public int bufferCount;

  public DisplaySettings(TextBox textBox) {}

  /**
   * Copies every field one by one; a field added to the class must be added here too, or copies
   * keep its old value.
   */
  public final void copyFrom(DisplaySettings other) {
    this.volumeA = other.volumeA;
    this.volumeB = other.volumeB;
    this.modeA = other.modeA;
    this.bufferCount = other.bufferCount;
    this.enabledA = other.enabledA;
    this.enabledB = other.enabledB;

    this.offsetA = other.offsetA;
    this.offsetB = other.offsetB;
    this.offsetC = other.offsetC;
    this.offsetD = other.offsetD;
    this.sizeA = other.sizeA;
    this.sizeB = other.sizeB;
    this.sizeC = other.sizeC;
    this.sizeD = other.sizeD;
    this.levelA = other.levelA;
    this.codeA = other.codeA;
    this.codeB = other.codeB;
    this.codeC = other.codeC;
    this.codeD = other.codeD;
    this.rateA = other.rateA;
    this.rateB = other.rateB;
    this.rateC = other.rateC;
  }
}
