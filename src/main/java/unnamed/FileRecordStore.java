package unnamed;

import java.io.File;

public final class FileRecordStore
extends BasePlayer
{
    private final String fileName;
    private final boolean deleteOnClose;

    private final SoundPlayer2 file;

    /**
     * This form has no file name, so deleteOnClose is false and nothing is deleted.
     */
    public FileRecordStore(int codecIndex, String record, int mode)
    {
        super(record, mode);
        this.fileName = null;
        this.deleteOnClose = false;
        this.file = new SoundPlayer2(this, record, codecIndex);
    }
    
    public FileRecordStore(String codec, String encoding, int codecIndex, boolean deleteOnClose)
    {
        super(encoding, codecIndex);
        this.fileName = codec;
        this.deleteOnClose = deleteOnClose;
        this.file = new SoundPlayer2(this, encoding, codec);
    }
    
    @Override
    public final void setVolumeLevel(int volume)
    {
        // The volume argument goes through checkLoopCount and is stored as loopCount.
        this.checkLoopCount(volume);
        this.loopCount = volume;
    }
    
    @Override
    public final void doClose()
    throws Exception
    {
        boolean succeed = false;
        // The file is closed only when state is not 0. Deletion happens only after that close.
        if(this.getState() != 0)
        {
            this.file.close();
            succeed = true;
        }
        
        if(succeed && this.deleteOnClose)
        {
            File recordFile = new File(this.fileName);
            recordFile.delete();
        }
    }

    @Override
    public final void doStart()
    throws Exception
    {
        if(this.getState() != 400)
        {
            // Nothing plays in state 400. A loopCount of -1 plays looping.
            this.file.play(this.loopCount == -1);
        }
    }

    @Override
    public final void doStop()
    throws Exception
    {
        this.file.stop();
    }

    /**
     * Returns the requested position unchanged, or 0 if checkMediaTime throws.
     */
    @Override
    public final long seekPosition(long position)
    throws GameException
    {
        try
        {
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
        // Without a file, state 100 is reported.
        return (this.file != null ? this.file.getStateCode() : 100);
    }
}
