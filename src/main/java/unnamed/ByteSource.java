package unnamed;

/**
 * The byte array a ResourceStream reads from in mode 1, and the read position in it.
 */
final class ByteSource {
   public byte[] buf;
   public int index;

   ByteSource(ResourceStream owner, Object unused) {
   }
}
