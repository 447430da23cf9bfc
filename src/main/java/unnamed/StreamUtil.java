/*
 * Reads single bytes and little-endian shorts from a DataInputStream, swallowing any exception and
 * returning 0 instead.
 */
package unnamed;

import java.io.DataInputStream;

public final class StreamUtil {
    public static byte readByteSafe(DataInputStream stream) {
        byte result = 0;

        try {
            result = stream.readByte();
        } catch (Exception e) {
        }

      return result;
    }

    private static short combineShort(byte high, byte low) {
        // Masking stops sign extension: high 0x12 and low 0xFF give 0x12FF rather than -1.
        return (short)((high & 255) << 8 | low & 255);
    }

    // reads a little-endian short, returning 0 on failure
    public static short readShort(DataInputStream stream) {
        short result = 0;

        try {
            // If the second read fails, the first byte has already been consumed, yet 0 is
            // returned.
            byte low = stream.readByte();
            byte high = stream.readByte();
            result = combineShort(high, low);
        } catch (Exception e) {
        }

        return result;
    }
}
