/*
 * Player backed by a MediaPlayerWrapper built from either a resource id or a file name, with its
 * state codes taken from that wrapper. Start, stop and close are delegated to the wrapper, and a
 * file-based player can delete its file after a real close.
 */
package unnamed;

import java.io.File;

public final class AndroidPlayer
extends BasePlayer
{
    private final String fileName;
    private final boolean deleteOnClose;

    private final MediaPlayerWrapper mediaPlayer;

    /**
     * Resource-based player: fileName stays null and deleteOnClose false, so closing never touches
     * the file system.
     */
    public AndroidPlayer(int resId, String mimeType, int playerId)
    {
        super(mimeType, playerId);
        this.fileName = null;
        this.deleteOnClose = false;
        this.mediaPlayer = new MediaPlayerWrapper(this, mimeType, resId);
    }
    
    public AndroidPlayer(String fileName, String mimeType, int playerId, boolean deleteOnClose)
    {
        super(mimeType, playerId);
        this.fileName = fileName;
        this.deleteOnClose = deleteOnClose;
        this.mediaPlayer = new MediaPlayerWrapper(this, mimeType, fileName);
    }
    
    @Override
    public final void setLoopCount(int count)
    {
        // checkLoopCount from the base class validates the count before it is stored.
        this.checkLoopCount(count);
        this.loopCount = count;
    }
    
    @Override
    public final void doClose()
    throws Exception
    {
        boolean closed = false;
        // The media player is closed only when state is not 0. Deletion happens only after that
        // close.
        if(this.getState() != 0)
        {
            this.mediaPlayer.close();
            closed = true;
        }
        
        if(closed && this.deleteOnClose)
        {
            File file = new File(this.fileName);
            // File.delete reports failure only through its return value, which is ignored here.
            file.delete();
        }
    }

    @Override
    public final void doStart()
    throws Exception
    {
        // When the state is 400, start does nothing.
        if(this.getState() != 400)
        {
            // Only a loop count of -1 is passed to the wrapper as looping; every other count
            // passes false.
            this.mediaPlayer.play(this.loopCount == -1);
        }
    }

    @Override
    public final void doStop()
    throws Exception
    {
        this.mediaPlayer.stop();
    }

    @Override
    public final long setMediaTime(long position)
    throws MediaException
    {
        try
        {
            // Returns the requested position unchanged when checkMediaTime passes and 0 when it
            // throws; the wrapper itself is not asked to seek.
            this.checkMediaTime();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            position = 0;
        }

        return position;
    }

    @Override
    public final int getState()
    {
        // Without a media player, state 100 is reported.
        return (this.mediaPlayer != null ? this.mediaPlayer.getStateCode() : 100);
    }
}
