/*
 * Loads a numbered pack either as a chunked file or through BaseLayer's own path. openPack() reads
 * part 0 of the pack: a 4-byte marker, a version char that must be 4, and a table of chunk
 * records. It then passes the HEADER chunk's bytes to parseHeader(). If a MEDIA_TABLE chunk is
 * present, the table is kept for readImage(), getResourcePath() and readEntryInto(), which open
 * each entry's own file. Otherwise the SIZE_TABLE chunk drives copying parts 1..n, back to back,
 * into dataBlock. The chunks array lives only during openPack(), while mediaTable stays until the
 * next openPack() call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ChunkedResourceReader extends BaseLayer {

    private ChunkedResource[] chunks;
    private MediaTypeIndex mediaTable;

    /**
     * SIZE_TABLE holds an int total, an int part count, then one int size per part. With sizes 100
     * and 50, part 1 fills dataBlock bytes 0..99 and part 2 fills bytes 100..149.
     */
    private void readParts(int pack) throws IOException {
        ChunkedResource sizes = requireChunk(ChunkedResource.SIZE_TABLE);
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(sizes.getData()));
        inMemory = true;
        dataBlock = new byte[stream.readInt()];

        int partCount = stream.readInt();
        int[] partSizes = new int[partCount];
        for (int index = 0; index < partCount; index++) {
            partSizes[index] = stream.readInt();
        }

        int offset = 0;
        for (int index = 0; index < partSizes.length; index++) {
            DataInputStream partStream = openResource(getPath(pack, index + 1));
            try {
                // A part shorter than its listed size makes readFully() throw EOFException, and
                // the finally block still closes the stream.
                partStream.readFully(dataBlock, offset, partSizes[index]);
            } finally {
                partStream.close();
            }
            offset += partSizes[index];
        }
    }

    private boolean hasChunk(int chunkId) {
        return findChunk(chunkId) != null;
    }

    /**
     * A linear scan where the first match wins when ids repeat; it returns null when no chunk
     * matches. It needs chunks to be set, which is true only inside openPack().
     */
    private ChunkedResource findChunk(int chunkId) {
        ChunkedResource result = null;

        for (int index = 0; index < chunks.length; index++) {
            ChunkedResource candidate = chunks[index];
            if (candidate.matchesId(chunkId)) {
                result = candidate;
                break;
            }
        }

        return result;
    }

    private ChunkedResource requireChunk(int chunkId) throws IOException {
        ChunkedResource chunk = findChunk(chunkId);
        if (chunk == null) {
            throw new IOException("Missing RP chunk '" + ChunkedResource.idToString(chunkId) + "'");
        }
        return chunk;
    }

    /**
     * The MEDIA_TABLE chunk is cast to MediaTypeIndex, so ChunkedResource.readFrom() must build
     * that subclass for this id, or a ClassCastException follows.
     */
    private void readMediaTable() throws IOException {
        inMemory = false;
        mediaTable = (MediaTypeIndex) requireChunk(ChunkedResource.MEDIA_TABLE);
    }

    private static void checkHeader(DataInputStream stream) throws IOException {
        int fileId = stream.readInt();
        if (fileId != ChunkedResource.FILE_MARKER) {
            throw new IOException("Invalid chunked RP file marker, expecting '" + getString(ChunkedResource.FILE_MARKER) + "' instead of '" + getString(fileId) + "'");
        }

        char version = stream.readChar();
        if (version != '\004') {
            throw new IOException("Invalid RP version, expecting '4' instead of '" + version + "'");
        }
    }

    private void readChunks(DataInputStream stream) throws IOException {
        // readChar() gives an unsigned 16-bit count, so there can be 0 to 65535 chunk records.
        int chunkCount = stream.readChar();
        chunks = new ChunkedResource[chunkCount];

        for (int index = 0; index < chunkCount; index++) {
            chunks[index] = ChunkedResource.readFrom(stream);
        }
    }

    /**
     * Any close failure is swallowed, so cleanup never replaces the exception that is being
     * rethrown.
     */
    private static void closeQuietly(DataInputStream stream) {
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Bytes are taken from the lowest byte first, the reverse of readInt's big-endian order:
     * 0x41424344 becomes "DCBA". The result is decoded with the platform default charset.
     */
    private static String getString(int fileId) {
        byte[] bytes = new byte[4];

        for (int index = 0; index < 4; index++) {
            bytes[index] = (byte) (fileId >> index * 8 & 255);
        }

        return new String(bytes);
    }

    @Override
    public final GameImage readImage(int id, byte[] palette) {
        ensurePack(id);
        GameImage image = null;
        if (palette == null && mediaTable != null) {
            // Keeps the low 10 bits (0..1023). When no image is made, the masked index also
            // reaches super.readImage().
            id &= 1023;
            // Only entries with getFileOffset() 0 load as a standalone image; readEntryInto() skips
            // that many bytes of the entry's file.
            if (mediaTable.getFileOffset(id) == 0) {
                try {
                    image = GameImage.createImage(buildPath(currentPack, mediaTable.getEntryId(id), mediaTable.getExtension(id)));
                } catch (IOException e) {
                    // Only the exception's toString() text is carried into the RuntimeException.
                    throw new RuntimeException(e.toString());
                }
            }
        }

        return image == null ? super.readImage(id, palette) : image;
    }

    @Override
    public final String getResourcePath(int reference) {
        // Unlike readImage(), the reference is not masked here.
        ensurePack(reference);
        String result;
        if (mediaTable != null) {
            int part = mediaTable.getEntryId(reference);
            String extension = mediaTable.getExtension(reference);
            result = buildPath(currentPack, part, extension);
        } else {
            result = super.getResourcePath(reference);
        }

        return result;
    }

    @Override
    public final void readEntryInto(int index, byte[] destination) {
        if (mediaTable != null) {
            // This calls this class's own getResourcePath(), so the file path comes from
            // mediaTable, and each call opens a new stream.
            DataInputStream stream = openResource(getResourcePath(index));

            try {
                int offset = mediaTable.getFileOffset(index);
                if (offset != 0) {
                    stream.skipBytes(offset);
                }
                // Exactly destination.length bytes are read, and a shorter file raises
                // EOFException, which becomes a RuntimeException below.
                stream.readFully(destination, 0, destination.length);
            } catch (Exception e) {
                closeQuietly(stream);
                throw new RuntimeException(e.toString());
            }

            closeQuietly(stream);
        } else {
            super.readEntryInto(index, destination);
        }
    }

    @Override
    public final DataInputStream openPack(int pack) {
        // State from a previously opened pack is dropped before probing.
        chunks = null;
        mediaTable = null;
        // Bit masks of the packs that are stored as chunked files
        boolean chunked = pack <= 32 ? (0x118e76b & 1 << pack - 1) != 0 : (0x3ffffffc & 1 << pack - 33) != 0;
        DataInputStream result;
        // Java uses only the low 5 bits of an int shift count, so pack 0 tests bit 31 of the
        // first mask, and packs above 64 wrap around the second.
        if (chunked) {
            // Part 0 holds the marker, version and chunk table; in the parts layout, data starts
            // at part 1.
            DataInputStream stream = openResource(getPath(pack, 0));

            try {
                checkHeader(stream);
                readChunks(stream);
                ChunkedResource header = requireChunk(ChunkedResource.HEADER);
                hasData = false;
                parseHeader(new DataInputStream(new ByteArrayInputStream(header.getData())));
                // Exactly one branch runs: readMediaTable() clears inMemory, while readParts()
                // sets it and fills dataBlock.
                if (hasChunk(ChunkedResource.MEDIA_TABLE)) {
                    readMediaTable();
                } else {
                    readParts(pack);
                }

                closeQuietly(stream);
                chunks = null;
                // Chunked packs return null; the header, table or data block stays in this
                // reader's state instead.
                result = null;
            } catch (Exception e) {
                closeQuietly(stream);
                e.printStackTrace();
                // Every exception, including an unchecked one from readFrom(), is printed and then
                // rethrown as a RuntimeException carrying only its message text.
                throw new RuntimeException(e.toString());
            }
        } else {
            result = super.openPack(pack);
        }

        return result;
    }
}
