package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static entry points only; both delegate to MediaSourceFactory and pass its exceptions through.
 */
public final class PackLoader {
    private PackLoader() {
    }

    public static Player loadFromStream(InputStream stream, String packName) throws IOException, GameException {
        return MediaSourceFactory.createFromStream(stream, packName);
    }

    public static Player loadFromPath(String path) throws IOException, GameException {
        return MediaSourceFactory.create(path);
    }
}
