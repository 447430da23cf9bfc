package unnamed;

/**
 * Parses a whole tab-separated resource into cells[field][record] when opened. A parse that stops
 * partway through a record releases every cell read so far.
 */
public final class TsvReader
    extends ResourceStream
{
  public ReleasableBuffer[][] cells;
  private int fieldCount = 0;
  private int recordCount = 0;

  public TsvReader()
  {
    this.cells = null;
  }

  // Reads one tab- or CR-terminated cell; consumed[0] receives the bytes used, 0 at end of data
  private ReleasableBuffer readCell(int[] consumed)
  {
    int quotes = 0;
    int terminator;
    int bytesRead = 0;
    ReleasableBuffer cell;
    byte b;
    while (true)
    {
      // A returned 0 counts as end of data, so a zero byte also ends a cell.
      b = readByte();
      if (b == 0)
      {
        consumed[0] = 0;
        return null;
      }
      bytesRead++;
      // 34 is a double quote, 13 CR and 9 tab. Quotes are only counted here, so the copy below
      // knows whether it must unescape.
      if (b == 34) {
        quotes++;
      } else if (b == 13) {
        // A CR takes the following byte with it (bytesRead is counted twice), giving a two-byte
        // terminator.
        bytesRead++;
        seek(2, 1);
        terminator = 2;
        break;
      } else if (b == 9) {
        terminator = 1;
        break;
      }
    }

    consumed[0] = bytesRead;
    // An empty cell yields null but still reports its terminator as consumed, so parsing goes on.
    if (bytesRead - terminator == 0) {
      return null;
    }
    // Rewinds to the cell's first byte to read the content again; the terminator is skipped after
    // copying.
    seek(2, -bytesRead);

    cell = new ReleasableBuffer(this);
    // One extra byte holds the 0 written after the content, e.g. "ab" then a tab gives
    // bytesRead=3, terminator=1, a 3-byte array.
    cell.data = new byte[bytesRead - terminator + 1];
    if (quotes != 0)
    {
      // A single quote is dropped, a doubled quote keeps one
      int previous = 0;
      cell.size = 0;
      for (int n = 0; n < bytesRead - terminator; n++)
      {
        b = readByte();
        if ((b == 34) && ((b != 34) || (previous != 34)))
        {
          previous = b;
        }
        else
        {
          cell.data[(cell.size++)] = b;
          previous = 0;
        }
      }
    }
    else
    {
      cell.size = (bytesRead - terminator);
      read(cell.data, cell.size);
    }
    cell.data[cell.size] = 0;
    seek(2, terminator);
    return cell;
  }

  private boolean parseTable()
  {
    // Releases any earlier table first; release also zeroes the counts, so they are set after it.
    release();

    this.fieldCount = countFields();
    if (this.fieldCount == 0) {
      return false;
    }
    this.recordCount = 0;
    this.cells = new ReleasableBuffer[this.fieldCount][];

    seek(0, 0);
    // The whole resource must be available at once, or parsing fails.
    if (available() != this.length) {
      return false;
    }

    int[] consumed = new int[1];
    // remaining holds the bytes not yet consumed; the loop ends once every byte belongs to a
    // cell.
    int remaining = this.length;
    int capacity = 0;
    while (remaining > 0)
    {
      this.recordCount += 1;
      for (int field = 0; field < this.fieldCount; field++)
      {
        // Columns grow in steps of 100 records
        if (this.recordCount > capacity) {
          if (this.cells[field] == null) {
            this.cells[field] = new ReleasableBuffer[capacity + 100];
          } else {
            ReleasableBuffer[] grown = new ReleasableBuffer[capacity + 100];
            System.arraycopy(this.cells[field], 0, grown, 0, capacity);
            this.cells[field] = grown;
          }
        }
        this.cells[field][(this.recordCount - 1)] = readCell(consumed);
        // Data that ends before a record's last field fails the whole parse.
        if (consumed[0] == 0)
        {
          release();
          return false;
        }
        remaining -= consumed[0];
      }
      // capacity is shared by all columns and is raised only after each column has grown,
      // e.g. record 101 grows every column from 100 to 200.
      if (this.recordCount > capacity) {
        capacity += 100;
      }
    }
    close();
    return true;
  }

  // Counts the tab- and CR-terminated fields of the first line
  private int countFields()
  {
    // Returns 0 if data ends before the first CR; "a", tab, "b", tab, "c", CR counts 3.
    seek(0, 0);
    int count = 0;
    byte b;
    do
    {
      b = readByte();
      if (b == 0)
      {
        count = 0;
        return count;
      }
      if ((b == 9) || (b == 13)) {
        count++;
      }
    } while (b != 13);
    return count;
  }

  private void release()
  {
    if (this.cells != null)
    {
      for (int i = 0; i < this.fieldCount; i++) {
        if (this.cells[i] != null)
        {
          for (int j = 0; j < this.recordCount; j++)
          {
            if (this.cells[i][j] != null) {
              this.cells[i][j].release();
            }
            this.cells[i][j] = null;
          }
          this.cells[i] = null;
        }
      }
      this.cells = null;
    }
    this.fieldCount = 0;
    this.recordCount = 0;
  }

  /**
   * field must be below fieldCount and record below recordCount; returns the cell bytes, with a 0
   * after the content, so an empty cell gives the 0 alone.
   */
  public final Object getCell(int field, int record)
  {
    if ((this.cells == null) || (this.cells[field] == null)) {
      return null;
    }
    return this.cells[field][record] == null ? new byte[1] : this.cells[field][record].data;
  }

  @Override
  public final boolean onOpened()
  {
    // The underlying stream is closed whatever the parse result.
    boolean bool = parseTable();
    super.close();
    return bool;
  }
}
