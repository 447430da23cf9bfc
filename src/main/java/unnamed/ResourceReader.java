/*
 * Loads resource packs from the classpath under /res/raw and serves their entries by id.
 * ensurePack loads a pack on demand: openPack opens the pack file, and parseHeader reads the entry
 * sizes, the entry types and, when hasData is set, one data block that holds the entries back to
 * back. The static currentPack records which pack is loaded. Entries are then read either from
 * that block, at the offset summed by getEntryOffset, or, when inMemory is false, from a separate
 * part file per entry.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * An id packs a pack number above bit 10 and an entry index in the low 10 bits, e.g. 2051 is
 * pack 2, entry 3.
 */
public class ResourceReader {
   /**
    * Static, so every reader shares one loaded-pack marker.
    */
   public static int currentPack = -1;
   public boolean hasData;
   /**
    * When true, entries live in dataBlock; when false, each entry is read from its own part file.
    */
   public boolean inMemory;
   public byte[] entryTypes;
   public int[] entrySizes;
   public byte[] dataBlock;
   private static StringBuffer pathBuffer = new StringBuffer(8);

   public final String getPath(int pack, int part) {
      return buildPath(pack, part, (String)null);
   }

   /**
    * Pack 0 never triggers a load. So passing an already masked index, as openStream and
    * readImage do, keeps the loaded pack.
    */
   public final void ensurePack(int id) {
      int pack = id >> 10;
      if(pack != 0 && pack != currentPack) {
         // The old tables are dropped before the new pack is opened, so a failed load leaves no
         // entries at all.
         this.releaseData();
         if(pack > 0) {
            try {
               DataInputStream stream = this.openPack(pack);
               if(stream != null) {
                  this.parseHeader(stream);
                  stream.close();
               }
            } catch (Exception e) {
            }

            // Recorded even if opening or parsing failed, so the same pack is not reopened until
            // another one is requested.
            currentPack = pack;
         }
      }

   }

   public final DataInputStream openResource(String name) {
      // Names are lowercased and get /res/raw and a slash in front when missing, e.g. "Img/A.PNG"
      // becomes "/res/raw/img/a.png". Paths from buildPath already begin with /res/raw and pass
      // unchanged apart from case.
      String path = name.toLowerCase();
      if(!path.startsWith("/res/raw")) {
         StringBuffer buffer = pathBuffer;
         buffer.setLength(0);
         buffer.append("/res/raw");
         if(!path.startsWith("/")) {
            buffer.append('/');
         }

         buffer.append(path);
         path = buffer.toString();
      }

      InputStream input = this.getClass().getResourceAsStream(path);
      return input != null?new DataInputStream(input):null;
   }

   public String getResourcePath(int id) {
      return !this.inMemory?this.getPath(id >> 10, id & 1023):null;
   }

   public final void releaseData() {
      this.entrySizes = null;
      this.entryTypes = null;
      this.dataBlock = null;
      currentPack = -1;
      System.gc();
      System.runFinalization();
   }

   public final byte getEntryType(int id) {
      this.ensurePack(id);
      return this.entryTypes[id & 1023];
   }

   public final byte[] getEntryBytes(int id) {
      this.ensurePack(id);
      // In memory this returns the whole data block, not one entry, so callers pair it with
      // getEntryOffset and the entry size, as openStream and readImage do.
      return this.inMemory?this.dataBlock:this.getBytes(id);
   }

   public final byte[] getBytes(int id) {
      this.ensurePack(id);
      int index = id & 1023;
      byte[] bytes = new byte[this.entrySizes[index]];
      if(this.inMemory) {
         System.arraycopy(this.dataBlock, this.getEntryOffset(index), bytes, 0, bytes.length);
      } else {
         this.readEntryInto(index, bytes);
      }

      return bytes;
   }

   public final int getEntryOffset(int id) {
      this.ensurePack(id);
      id &= 1023;
      if(this.inMemory) {
         int offset = 0;

         // The offset is the sum of all earlier sizes, e.g. sizes 10, 20 and 5 give entry 2 the
         // offset 30. An entry read from a part file starts at 0 in its own array.
         while(--id >= 0) {
            offset += this.entrySizes[id];
         }

         return offset;
      } else {
         return 0;
      }
   }

   public final DataInputStream openStream(int id) {
      this.ensurePack(id);
      id &= 1023;
      return ImageLoader.newStream(this.getEntryBytes(id), this.getEntryOffset(id), this.entrySizes[id]);
   }

   public GameImage readImage(int id, byte[] palette) {
      this.ensurePack(id);
      int index = id & 1023;
      byte[] bytes = this.getEntryBytes(index);
      int offset = this.getEntryOffset(index);
      // The palette call runs on the shared bytes, the image is built from them, and the same call
      // runs on those bytes again afterwards. In memory these bytes are the pack's data block,
      // which later reads also use.
      ImageLoader.swapPalette(bytes, offset, palette);
      GameImage image = ImageLoader.createImageFromBytes(bytes, offset, this.entrySizes[index]);
      ImageLoader.swapPalette(bytes, offset, palette);
      return image;
   }

   public void readEntryInto(int part, byte[] target) {
      // Parts are read from the file of the currently loaded pack.
      DataInputStream stream = this.openResource(this.getPath(currentPack, part));

      try {
         // A missing file leaves stream null. That NullPointerException, like a short read, is
         // rethrown as RuntimeException, and the close in finally swallows its own failure.
         stream.readFully(target, 0, target.length);
      } catch (Exception e) {
         throw new RuntimeException(e.toString());
      } finally {
         try {
            stream.close();
         } catch (Exception e) {
         }

      }

   }

   public final boolean parseHeader(DataInputStream stream) {
      this.releaseData();
      currentPack = 0;

      try {
         // each size entry is 2 or 4 bytes, big-endian
         int entrySize = 1 + (stream.read() & 1) << 1;
         char count = stream.readChar();
         byte[] table = new byte[entrySize * count];
         stream.readFully(table);
         this.entrySizes = new int[count];
         int pos = 0;

         for(int index = 0; index < count; ++index) {
            int shift = entrySize - 1;

            while(shift >= 0) {
               // Bytes are assembled big-endian, e.g. 0x01 0x2C in a 2-byte table give 300.
               this.entrySizes[index] |= (table[pos] & 255) << (shift << 3);
               --shift;
               ++pos;
            }
         }

         this.entryTypes = new byte[count];
         stream.readFully(this.entryTypes);
         if(this.hasData) {
            this.dataBlock = new byte[stream.readInt()];
            stream.readFully(this.dataBlock);
         }

         return true;
      } catch (Exception e) {
         // On any read error the partial tables are dropped and false is returned, but ensurePack
         // ignores the result.
         this.releaseData();
         return false;
      }
   }

   public DataInputStream openPack(int pack) {
      // Packs opened here are always fully in memory, data block included.
      this.inMemory = true;
      this.hasData = true;
      return this.openResource(this.getPath(pack, -1));
   }

   /**
    * Builds "/res/raw/rp" + pack, then "part" + part unless part is -1, then "." + extension
    * ("rp" by default).
    */
   public static String buildPath(int pack, int part, String extension) {
      pathBuffer.setLength(0);
      pathBuffer.append("/res/raw");
      pathBuffer.append('/');
      pathBuffer.append("rp");
      GameCanvas.appendInt(pathBuffer, pack);
      if(part != -1) {
         pathBuffer.append("part");
         GameCanvas.appendInt(pathBuffer, part);
      }

      pathBuffer.append('.');
      if(extension == null) {
         extension = "rp";
      }

      pathBuffer.append(extension);
      return pathBuffer.toString();
   }
}
