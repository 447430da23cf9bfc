package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {
	private ImageLoader() {

	}

	private static GameImage loadImage(int resourceId, byte[] palette) {
		return loader.readImage(resourceId, palette);
	}

	// Swaps the bytes of src with the bytes following the PLTE chunk header in dest
	public static void swapPalette(byte[] dest, int destOffset, byte[] src)
	{
		if (src != null) {
			DataInputStream in = newStream(dest, destOffset, dest.length - destOffset);
			try {
				int chunkLen = findPalette(in);
				if (chunkLen != -1) {
					for (int i = 0; i < src.length; i++) {
						// dataOffset is relative to destOffset and was set by findPalette just
						// above.
						byte tmp = dest[(dataOffset + destOffset + i)];
						dest[(dataOffset + destOffset + i)] = src[i];
						src[i] = tmp;
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	public static DataInputStream openStream(int resourceId) {
		DataInputStream stream = loader.openStream(resourceId);
		// Records the start position where marking is supported.
		if (stream.markSupported())
			stream.mark(0);
		return stream;
	}

	public static byte getEntryType(int id) {
		return loader.getEntryType(id);
	}

	public static String getResourcePath(int id) {
		return loader.getResourcePath(id);
	}

	public static GameImage createImage(InputStream itemResource) throws IOException
	{
		return GameImage.createImage(itemResource);
	}

	// Walks the PNG chunks; returns the PLTE chunk length or -1 when IEND comes first
	private static int findPalette(DataInputStream source) throws IOException {
		// Skips the 8-byte PNG signature. After the IHDR chunk (8 + 13 + 4) and the PLTE header,
		// dataOffset would be 41.
		source.skipBytes(8);
		dataOffset = 8;
		int chunkDataLength = -1;
		while (true) {
			int chunkLength = source.readInt();
			int chunkType = source.readInt();
			dataOffset += 8;
			// "PLTE"
			if (1347179589 == chunkType) {
				chunkDataLength = chunkLength;
				break;
			}
			// "IEND"
			if (1229278788 == chunkType) {
				break;
			}
			// Skips the chunk data plus its 4-byte CRC. If neither chunk is found, readInt hits
			// the end and throws.
			source.skipBytes(chunkLength + 4);
			dataOffset += chunkLength + 4;
		}
		return chunkDataLength;
	}

	/**
	 * Shared static state, so it is only valid straight after findPalette returns.
	 */
	private static int dataOffset;

	private static final ResourceReader loader = new ChunkedResourceReader();

	public static void resetLoader() {
		loader.releaseData();
	}

	public static GameImage getImage(int id) {
		return loadImage(id, null);
	}

	public static GameImage createImageFromBytes(byte[] imageData, int offset, int length) {
		return GameImage.createImage(imageData, offset, length);
	}

	public static DataInputStream newStream(byte[] array, int offset, int length) {
		return new DataInputStream(new ByteArrayInputStream(array, offset, length));
	}

	public static byte[] getBytes(int id) {
		return loader.getBytes(id);
	}
}
