package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One chunk of a chunked pack's part0 file: an int id, an int length and that many payload bytes
 * (big-endian). Ids and the file marker are four characters packed low byte first, as
 * ChunkedResourceReader.getString prints them. The data generator writes what this class reads.
 */
public class ChunkedResource {
   public static final int FILE_MARKER = fourcc("RPK4");
   public static final int HEADER = fourcc("HEAD");
   public static final int MEDIA_TABLE = fourcc("MEDI");
   public static final int SIZE_TABLE = fourcc("SIZE");
   private final int id;
   private final byte[] payload;

   protected ChunkedResource(int id, DataInputStream stream) throws IOException {
      this.id = id;
      this.payload = new byte[stream.readInt()];
      stream.readFully(this.payload);
   }

   private static int fourcc(String tag) {
      return tag.charAt(0) | tag.charAt(1) << 8 | tag.charAt(2) << 16 | tag.charAt(3) << 24;
   }

   public static ChunkedResource readFrom(DataInputStream stream) throws IOException {
      int id = stream.readInt();
      return id == MEDIA_TABLE ? new MediaTypeIndex(stream) : new ChunkedResource(id, stream);
   }

   public final boolean matchesId(int wanted) {
      return this.id == wanted;
   }

   public final byte[] getData() {
      return this.payload;
   }

   protected final byte[] getPayload() {
      return this.payload;
   }

   public static String idToString(int value) {
      char[] tag = new char[4];
      for (int i = 0; i < 4; i++) {
         tag[i] = (char) (value >> (i * 8) & 0xFF);
      }
      return new String(tag);
   }
}
