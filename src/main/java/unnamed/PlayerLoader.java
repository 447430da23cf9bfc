/*
 * Opens a sound player through MediaSourceFactory, from a stream with its MIME type or from a
 * path.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class PlayerLoader {
    /**
     * Private, so the class is never instantiated.
     */
    private PlayerLoader() {
    }

    public static Player loadFromStream(InputStream stream, String mimeType) throws IOException, MediaException {
        return MediaSourceFactory.createFromStream(stream, mimeType);
    }

    public static Player loadFromPath(String path) throws IOException, MediaException {
        return MediaSourceFactory.create(path);
    }
}
