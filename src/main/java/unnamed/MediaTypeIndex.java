package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class MediaTypeIndex extends ChunkedResource {
   private final int[] entries;
   private final int entryCount;
   private static IntHashMap mimeTypes;

   public MediaTypeIndex(DataInputStream stream) throws IOException {
      super(INDEX_TYPE, stream);
      DataInputStream data = new DataInputStream(new ByteArrayInputStream(this.getPayload()));
      // The leading int is read and discarded.
      data.readInt();
      this.entryCount = data.readInt();
      // Each entry takes four ints (type, id, size, data offset), so 10 entries need 40 slots.
      this.entries = new int[this.entryCount << 2];
      int offset = 0;

      for(int i = 0; i < this.entryCount; ++i) {
         byte type = data.readByte();
         // One byte per record is skipped.
         data.readByte();
         // readChar gives the id as an unsigned 16-bit value.
         char id = data.readChar();
         int size = data.readInt();
         int dataOffset = data.readInt();
         // The type byte is sign-extended, so types such as -3 stay negative and match the
         // negative keys in getMimeTypes.
         this.entries[offset + 0] = type;
         this.entries[offset + 1] = id;
         this.entries[offset + 2] = size;
         this.entries[offset + 3] = dataOffset;
         offset += 4;
      }

   }

   private static int entryOffset(int ptr) {
      // Only the low 10 bits select an entry, so ptr 0x405 reads entry 5 at base 20; higher bits
      // are ignored.
      int entryIdx = ptr & 0x3FF;
      return entryIdx << 2;
   }

   private int getEntryType(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 0];
   }

   private static IntHashMap getMimeTypes() {
      // Built once on first use and shared by all instances.
      if(mimeTypes == null) {
         mimeTypes = new IntHashMap(128);
         mimeTypes.put(0, "mid");
         mimeTypes.put(1, "wav");
         mimeTypes.put(2, "mp3");
         mimeTypes.put(3, "amr");
         mimeTypes.put(4, "aac");
         mimeTypes.put(5, "au");
         mimeTypes.put(6, "qcp");
         mimeTypes.put(7, "ott");
         mimeTypes.put(8, "jts");
         mimeTypes.put(9, "imy");
         mimeTypes.put(10, "mmf");
         mimeTypes.put(11, "cmx");
         mimeTypes.put(12, "adp");
         mimeTypes.put(14, "3gp");
         mimeTypes.put(15, "3g2");
         mimeTypes.put(16, "263");
         mimeTypes.put(17, "264");
         mimeTypes.put(18, "mpg");
         mimeTypes.put(19, "mp4");
         mimeTypes.put(20, "rv");
         mimeTypes.put(21, "wmv");
         mimeTypes.put(22, "mov");
         mimeTypes.put(23, "wbxml");
         mimeTypes.put(24, "gif");
         mimeTypes.put(25, "caf");
         mimeTypes.put(26, "ogg");
         mimeTypes.put(27, "wma");
         mimeTypes.put(28, "m4a");
         mimeTypes.put(-1, "rp");
         mimeTypes.put(-3, "png");
         mimeTypes.put(-4, "jpg");
         mimeTypes.put(-6, "utf");
         mimeTypes.put(-7, "txt");
         mimeTypes.put(-12, "rp");
      }

      return mimeTypes;
   }

   public final int getEntrySize(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 2];
   }

   public final int getEntryId(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 1];
   }

   public final String getMimeType(int ptr) {
      int type = this.getEntryType(ptr);
      String extension;
      // Types with no mapping, such as 13, fall back to "rp".
      return (extension = (String)getMimeTypes().get(type)) == null?"rp":extension;
   }
}
