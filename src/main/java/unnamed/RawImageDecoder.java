package unnamed;

/**
 * The decoder GameImage falls back on when the platform cannot decode an image. The packs hold
 * only PNG images, which the platform decodes, so no other format is accepted here.
 */
final class RawImageDecoder {
   private final byte[] data;

   RawImageDecoder(byte[] data, int offset, int length) {
      this.data = data;
   }

   static boolean canDecode(byte[] data, int offset, int length) {
      return false;
   }

   GameImage decode() {
      throw new IllegalArgumentException("Failed to decode image!");
   }
}
