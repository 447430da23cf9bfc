/*
 * Parses a media table payload into a flat int array of four-int entries. Lookups use a packed
 * pointer whose low 10 bits select the entry. The constructor hands MEDIA_TABLE and the stream to
 * ChunkedResource, then reads from the payload an ignored leading int and an entry count. For each
 * entry it reads a type byte, an ignored byte, a char id and two ints. getExtension maps an
 * entry's type through a lazily built shared table, defaulting to rp.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class MediaTypeIndex extends ChunkedResource {
   private final int[] entries;
   private final int entryCount;
   private static IntHashMap extensions;

   public MediaTypeIndex(DataInputStream stream) throws IOException {
      super(MEDIA_TABLE, stream);
      DataInputStream data = new DataInputStream(new ByteArrayInputStream(this.getPayload()));
      data.readInt();
      this.entryCount = data.readInt();
      // Each entry takes four ints (type, id, file offset, data offset), so 10 entries need 40
      // slots; the data offset is never read.
      this.entries = new int[this.entryCount << 2];
      int offset = 0;

      for(int i = 0; i < this.entryCount; ++i) {
         byte type = data.readByte();
         data.readByte();
         // readChar is unsigned, so an id always falls in 0..65535.
         char id = data.readChar();
         int fileOffset = data.readInt();
         int dataOffset = data.readInt();
         // The type byte is sign-extended, so types such as -3 stay negative and match the
         // negative keys in getExtensions.
         this.entries[offset + 0] = type;
         this.entries[offset + 1] = id;
         this.entries[offset + 2] = fileOffset;
         this.entries[offset + 3] = dataOffset;
         offset += 4;
      }

   }

   private static int entryOffset(int ptr) {
      // Only the low 10 bits count, so ptr 0x405 and ptr 5 both select entry 5 at base 20. Callers
      // must keep the index below entryCount.
      int entryIdx = ptr & 0x3FF;
      return entryIdx << 2;
   }

   private int getEntryType(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 0];
   }

   private static IntHashMap getExtensions() {
      // Built once on first use and shared by all instances. Type 13 and any other unlisted type
      // have no entry.
      if(extensions == null) {
         extensions = new IntHashMap(128);
         extensions.put(0, "mid");
         extensions.put(1, "wav");
         extensions.put(2, "mp3");
         extensions.put(3, "amr");
         extensions.put(4, "aac");
         extensions.put(5, "au");
         extensions.put(6, "qcp");
         extensions.put(7, "ott");
         extensions.put(8, "jts");
         extensions.put(9, "imy");
         extensions.put(10, "mmf");
         extensions.put(11, "cmx");
         extensions.put(12, "adp");
         extensions.put(14, "3gp");
         extensions.put(15, "3g2");
         extensions.put(16, "263");
         extensions.put(17, "264");
         extensions.put(18, "mpg");
         extensions.put(19, "mp4");
         extensions.put(20, "rv");
         extensions.put(21, "wmv");
         extensions.put(22, "mov");
         extensions.put(23, "wbxml");
         extensions.put(24, "gif");
         extensions.put(25, "caf");
         extensions.put(26, "ogg");
         extensions.put(27, "wma");
         extensions.put(28, "m4a");
         extensions.put(-1, "rp");
         extensions.put(-3, "png");
         extensions.put(-4, "jpg");
         extensions.put(-6, "utf");
         extensions.put(-7, "txt");
         extensions.put(-12, "rp");
      }

      return extensions;
   }

   public final int getFileOffset(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 2];
   }

   public final int getEntryId(int ptr) {
      int base = entryOffset(ptr);
      return this.entries[base + 1];
   }

   public final String getExtension(int ptr) {
      int type = this.getEntryType(ptr);
      String extension;
      // An unknown type gets the same rp extension that types -1 and -12 map to.
      return (extension = (String)getExtensions().get(type)) == null?"rp":extension;
   }
}
