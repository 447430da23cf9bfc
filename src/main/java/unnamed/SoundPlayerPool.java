package unnamed;

import java.io.ByteArrayInputStream;

/**
 * A fixed pool of players indexed 0..size-1, with the same number of channels. requestSlot queues
 * a player on a channel, run() starts the queued players, and shutdown closes all of them once.
 */
public final class SoundPlayerPool implements Runnable
{
	
	public SoundPlayerPool(GameCanvas gamecanvas, int i)
	{
		host = gamecanvas;
		size = i;
		players = new Object[size];
		offsets = new int[size];
		priorities = new int[size];
		activeSlots = new int[size];
		lastSlots = new int[size];
		volumes = new int[size];
		for(int j = 0; j < size; j++)
		{
			// -1 marks an empty channel in both arrays.
			activeSlots[j] = -1;
			lastSlots[j] = -1;
			lastSlots[j] = -1;
			volumes[j] = 100;
		}

		// Registers itself with the host on construction.
		host.audioPlayer = this;
	}

	/**
	 * offsets and priorities are kept per player; byte0 is not stored.
	 */
	private void setPlayerParams(int j, byte byte0, int i, int k)
	{
		offsets[j] = i;
		priorities[j] = k;
	}
	
	private void loadSource(int i, int j, byte byte0, String s, int k, int l)
	{
		setPlayerParams(i, byte0, k, l);
		prepareSource(i, j, s, k);
	}

	private void prepareSource(int i, int j, String s, int k)
	{
		String s1 = uriPrefix(j);
	
		if(s != null && s.length() > 0)
			s1 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
		
		loadFile(i, s1, k);
	}

	private void loadFile(int i, String s, int j)
	{
		// If loading throws, players[i] keeps its previous entry; else that entry is closed first. If
		// setVolumeLevel throws, the new player stays stored.
		try
		{
			Player player = PackLoader.loadFromPath(s);
			if(isLoaded(i))
				closePlayerAt(i);
			players[i] = player;
			startLoad(i, player, j);
		}
		catch(Throwable throwable) { }
	}
	
	private void loadBytes(int i, byte abyte0[], byte byte0, int j)
	{
		loadBytesAsync(i, abyte0, byte0, j);
	}
	
	private void loadBytesWithParams(int i, byte abyte0[], byte byte0, int j, int k)
	{
		setPlayerParams(i, byte0, j, k);
		loadBytesIfEnabled(i, abyte0, byte0, j);
	}
	
	private void releasePlayer(int i)
	{
		if(isSoundEnabled())
			closePlayer(i);
	}
	
	private void releaseSlot(int j)
	{
		// -1 means every player.
		if(j == -1)
		{
			for(int k = 0; k < size; k++)
				releaseSlot(k);

			return;
		}
		

		if(isLoaded(j))
		{
			// Clears any channel still requesting the player before it is closed.
			for(int i = 0; i < activeSlots.length; i++)
				if(activeSlots[i] == j)
					activeSlots[i] = -1;
	
			releaseAt(j);
		}
	}
	
	/**
	 * Out-of-range channels clamp to the ends: with 4 channels, 7 becomes 3 and -2 becomes 0.
	 */
	private int clampIndex(int i)
	{
		return Math.max(0, Math.min(i, lastSlots.length - 1));
	}
	
	private int getLastSlot(int i)
	{
		int j = clampIndex(i);
		return lastSlots[j];
	}
	
	private boolean isLoaded(int i)
	{
		return players[i] != null;
	}
	
	private void stopSlot(int j)
	{
		stopSlotPlayer(j);
	}
	
	private void releaseAt(int i)
	{
		releasePlayer(i);
	}
	
	private static String uriPrefix(int i)
	{
		return i != 1 ? "" : "apk://";
	}
	
	private void startPlayerAt(int i)
	{
		Player player = (Player)players[i];
		try
		{
			// Restarts from the beginning every time.
			player.seekPosition(0L);
			player.start();
		}
		catch(Throwable throwable) { }
	}
	
	private void stopPlayerAt(int i)
	{
		Player player = (Player)players[i];
		if(player != null)
			try
			{
				player.stop();
			}
			catch(Throwable throwable) { }
	}
	
	private void closePlayer(int i)
	{
		closePlayerAt(i);
	}
	
	private void closePlayerAt(int i)
	{
		((Player)players[i]).close();
		players[i] = null;
	}
	
	private boolean isPlaying(int i)
	{
		Player player = (Player)players[i];
		return player != null && player.getState() == 0x190;
	}
	
	private boolean isPlayingSlot(int i)
	{
		// isSoundEnabled() always returns true, so this reduces to isPlaying(i).
		return isSoundEnabled() ? isPlaying(i) : isMidiSupported() ? isStreamSupported() : isVideoSupported() ? isCachedSupported() : false;
	}
	
	private void startSlot(int i)
	{
		if(isSoundEnabled())
			startPlayerAt(i);
	}
	
	private void stopSlotPlayer(int i)
	{
		if(isSoundEnabled())
			stopPlayerAt(i);
	}
	
	private synchronized void loadSync(int i, int j, byte byte0, String s, int k, int l)
	{
		if(!shutdownRequested)
			loadSource(i, j, byte0, s, k, l);
	}
	
	private void loadBytesAsync(int i, byte abyte0[], byte byte0, int j)
	{
		// Follows the same failure rule as loadFile.
		try
		{
			Player player = PackLoader.loadFromStream(new ByteArrayInputStream(abyte0), mimeTypeOf(byte0));
			if(isLoaded(i))
				closePlayerAt(i);
			players[i] = player;
			startLoad(i, player, j);
		}
		catch(Throwable throwable) { }
	}
	
	private void loadBytesIfEnabled(int i, byte abyte0[], byte byte0, int j)
	{
		if(isSoundEnabled())
			loadBytes(i, abyte0, byte0, j);
	}
	
	private static boolean isStreamSupported()
	{
		return false;
	}
    private static boolean isCachedSupported()
    {
        return false;
    }
    
    private static boolean isSoundEnabled()
    {
        return true;
    }
    
    private static boolean isMidiSupported()
    {
        return true;
    }
    
    private static boolean isVideoSupported()
    {
        return true;
    }
    
    private int slotCount()
    {
        return lastSlots.length;
    }
    
    private boolean isReady()
    {
        boolean flag;
        if(isEnabled())
            flag = true;
        else
            flag = false;
        return flag;
    }

	/**
	 * Unknown codes fall back to "audio/midi". For example, 2 maps to "audio/mpeg" and 27 to
	 * "audio/x-ms-wma".
	 */
	private static String mimeTypeOf(byte byte0)
    {
        return byte0 != 14 ? byte0 != 16 ? byte0 != 17 ? byte0 != 19 ? byte0 != 1 ? byte0 != 2 ? byte0 != 3 ? byte0 != 4 ? byte0 != 7 ? byte0 != 9 ? byte0 != 26 ? byte0 != 27 ? "audio/midi" : "audio/x-ms-wma" : "audio/ogg" : "audio/imelody" : "application/vnd.nokia.ringing-tone" : "audio/aac" : "audio/amr" : "audio/mpeg" : "audio/x-wav" : "video/mpeg4" : "video/h264" : "video/h263-2000" : "video/3gp";
    }
    
    /**
     * Queues player j on channel i only if the pool is ready and j is loaded. j replaces an
     * existing request of equal or lower priority, and only if the channel's last started player
     * has stopped or has no higher priority than j.
     */
    public final void requestSlot(int i, int j)
    {
        if(isReady() && isLoaded(j))
        {
            int k = clampIndex(i);
            int l = activeSlots[k];
            if(l < 0 || priorities[l] <= priorities[j])
            {
                int i1 = getLastSlot(k);
                if(i1 < 0 || !isPlayingAny(i1) || priorities[i1] <= priorities[j])
                    activeSlots[k] = j;
            }
        }
    }
    
    /**
     * Values of -1 or below apply to every channel. Clears the request and stops the last started
     * player, but leaves lastSlots unchanged.
     */
    public final void releaseSlotAt(int j)
    {
        if(j <= -1)
        {
            for(int k = 0; k < slotCount(); k++)
                releaseSlotAt(k);
            
            return;
        }
        int i = clampIndex(j);
        activeSlots[i] = -1;
        int l = getLastSlot(i);
        if(l >= 0)
            stopSlot(l);
    }
    
    /**
     * Not synchronized. It reads shutdownRequested, which is volatile, and returns false after
     * shutdown.
     */
    public final boolean isPlayingAny(int j)
    {
        boolean flag;
        if(!shutdownRequested)
        {
            if(j == -1)
            {
                for(int k = 0; k < size; k++)
                    if(isPlayingAny(k))
                        return true;
                return false;
            }
            if(isLoaded(j))
                flag = isPlayingSlot(j);
            else
                flag = false;
        }
        else
        {
            flag = false;
        }
        return flag;        
    }
    
    
    
    public final synchronized void loadResource(int j, int k, int l, int i1)
    {
        if(!shutdownRequested)
        {
            String s = ImageLoader.getString(k);
            if(s != null)
            {
                loadSync(j, 1, ImageLoader.getByte(k), s, l, i1);
            }
            else
            {
                loadBytesWithParams(j, ImageLoader.getBytes(k), ImageLoader.getByte(k), l, i1);
            }
        }
    }
	
	private boolean isEnabled()
	{
		// Refreshes the host flags on every check.
		host.initFlags();
		return !shutdownRequested && host.capabilitiesKnown;
	}
	
	private void startLoad(int i, Player player, int j) throws GameException
	{
		 player.setVolumeLevel(j);
	}
	
	
	/**
	 * For each channel with a request, it stops what that channel last played (which also clears
	 * the request), starts the requested player from time 0, and records it as last played. A
	 * request therefore plays once per call.
	 */
	@Override
    public final synchronized void run()
    {
        if(isReady())
        {
            for(int i = 0; i < slotCount(); i++)
            {
                int j = activeSlots[i];
                if(j >= 0)
                {
                    releaseSlotAt(i);
                    startPlayer(j, i);
                    lastSlots[i] = j;
                }
            }
            
        }
    } 
	
	/**
	 * Runs only once. Afterwards loads and requests do nothing and playing checks report false.
	 */
	public final synchronized void shutdown()
    {
        if(!shutdownRequested)
        {
            shutdownRequested = true;
            releaseSlot(-1);
        }
    }
	
	private void startPlayer(int player, int slot) {

		startSlot(player);
	}

	private Object players[];
	private int offsets[];
	private int priorities[];
	private int activeSlots[];
	private int lastSlots[];
	private int volumes[];
	private int size;
	private GameCanvas host;

	private volatile boolean shutdownRequested;
	
}
