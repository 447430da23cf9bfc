/*
 * Turns media paths and streams into AndroidPlayer instances, each taking the next value of a
 * shared counter. init must run first: it resets the counter, points cacheDir at a per-game folder
 * under the activity cache directory, and empties that folder. create strips file URLs to plain
 * paths and maps paths without a file, http or rtsp scheme to raw resource ids. createFromStream
 * copies the stream into the cache folder and plays that file.
 */
package unnamed;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class MediaSourceFactory
{
    private static File cacheDir;
    private static int counter;

    static
    {
        String[] mimeTypes = 
        {
            "audio/x-ms-wma", "audio/amr", "audio/midi",
            "audio/x-wav", "audio/sp-midi", "audio/mpeg"
        };
        String[] sources = 
        {
            "apk", "file"
        };
    }
    
    public static void init(String gameTitle)
    {
        MediaSourceFactory.counter = 0;
        final AndroidBridgeActivity activity = DisplayContext.getActivity();
        // Example: if sanitizeName returns mygame, the folder is <cacheDir>/mygame/media.
        String mediaFolder = "/" + FileUtils.sanitizeName(gameTitle) + "/media";
        MediaSourceFactory.cacheDir = 
            new File(activity.getCacheDir() + mediaFolder);
        clearCacheDir();
    }

    public static Player create(String path)
    {
        String name = path;
        // Only the first seven characters (or fewer in a shorter path) are lowercased, so the scheme
        // match ignores case and the rest keeps its case.
        String protocol = name.substring(0, Math.min(7, name.length())).toLowerCase();
        String type = FileUtils.getMimeType(path);

        AndroidPlayer instance = null;
        if (protocol.startsWith("file://"))
        {
            name = name.substring("file://".length());
        }
        else if (protocol.startsWith("http://"))
        {
        }
        else if (protocol.startsWith("rtsp://"))
        {
        }
        else 
        {
            if (protocol.startsWith("apk://"))
                name = name.substring("apk://".length());

            // Remove prefixes.
            if (name.startsWith("/"))
                name = name.substring(1);
            if (name.startsWith("res/raw/"))
                name = name.substring("res/raw/".length());
            
            // Android resources name cannot have extensions.
            int index = name.indexOf('.');
            if (index >= 0)
                name = name.substring(0, index);
            name = name.toLowerCase();

            AndroidBridgeActivity activity = DisplayContext.getActivity();
            // Looks the name up among the package's raw resources. Android's getIdentifier returns
            // 0 when none matches.
            int id = activity.getResources().getIdentifier(name, "raw", 
                    activity.getPackageName());
            instance = new AndroidPlayer(id, type, counter++);
        }

        // Only the file, http and rtsp branches leave instance null, so those get a player built
        // from the path string.
        if (instance == null)
            instance = new AndroidPlayer(name, type, counter++, false);

        return instance;
    }
    
    /**
     * Each call takes a new counter id, so temp files never share a name. A failed copy throws,
     * and no player is created for that path.
     */
    public static Player createFromStream(InputStream is, String type) throws IOException
    {
        if (!cacheDir.exists()) 
        {
            cacheDir.mkdirs();
            cacheDir.exists();
        }

        // The id is taken once, before writing, so the file name and player id match: id 4 writes
        // media4.tmp.
        int id = counter++;
        File file = new File(cacheDir, "media" + id + ".tmp");
        try
        {
            FileUtils.writeStream(is, file);
        } 
        catch (Exception e)
        {
            throw e;
        }
        return new AndroidPlayer(file.getPath(), type, id, true);
    }
    
    private static void deleteFolder(File file)
    {
        // Deletes only the folder's direct children and then the folder itself. A path that is not
        // a directory is left as it is.
        if (file.isDirectory())
        {
            for (File child : file.listFiles()) 
            {
                child.delete();
            }
            file.delete();
        }
    }
    
    private static void clearCacheDir()
    {
        deleteFolder(cacheDir);
    }
    
    public static void clearCache()
    {
        clearCacheDir();
    }
}
