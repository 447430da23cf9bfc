package unnamed;

import java.io.ByteArrayInputStream;

public final class SoundPlayerPool implements Runnable
{
	
	/**
	 * All per-slot and per-channel arrays share the length size. Channel arrays start at -1 to
	 * mean none, and volumes start at 100.
	 */
	public SoundPlayerPool(GameCanvas host, int size)
	{
		this.host = host;
		this.size = size;
		players = new Player[size];
		loopCounts = new int[size];
		priorities = new int[size];
		requestedPlayers = new int[size];
		lastPlayers = new int[size];
		volumes = new int[size];
		for(int j = 0; j < size; j++)
		{
			requestedPlayers[j] = -1;
			lastPlayers[j] = -1;
			volumes[j] = 100;
		}

		// Registers itself on the host. isEnabled later reads the host's flags to decide whether
		// anything may play.
		host.audioPlayer = this;
	}

	/**
	 * loop counts and priorities are kept per player; type is not stored.
	 */
	private void setPlayerParams(int index, byte type, int loopCount, int priority)
	{
		loopCounts[index] = loopCount;
		priorities[index] = priority;
	}
	
	private void loadSource(int index, int location, byte type, String name, int loopCount, int priority)
	{
		setPlayerParams(index, type, loopCount, priority);
		prepareSource(index, location, name, loopCount);
	}

	private void prepareSource(int index, int location, String name, int loopCount)
	{
		String path = uriPrefix(location);
	
		if(name != null && name.length() > 0)
			path = (new StringBuilder(String.valueOf(path))).append(name).toString();
		
		loadFile(index, path, loopCount);
	}

	private void loadFile(int index, String path, int loopCount)
	{
		// If loading throws, players[index] keeps its previous entry; else that entry is closed
		// first. If setLoopCount throws, the new player stays stored.
		try
		{
			// The new player is created before the old one is closed. If loading throws, the slot
			// keeps its previous player.
			Player player = PlayerLoader.loadFromPath(path);
			if(isLoaded(index))
				closePlayerAt(index);
			players[index] = player;
			setLoopCount(index, player, loopCount);
		}
		catch(Throwable throwable) { }
	}
	
	private void loadBytes(int index, byte data[], byte type, int loopCount)
	{
		loadBytesAsync(index, data, type, loopCount);
	}
	
	private void loadBytesWithParams(int index, byte data[], byte type, int loopCount, int priority)
	{
		setPlayerParams(index, type, loopCount, priority);
		loadBytesIfEnabled(index, data, type, loopCount);
	}
	
	private void releasePlayer(int index)
	{
		if(isSoundEnabled())
			closePlayer(index);
	}
	
	private void releaseSlot(int index)
	{
		// -1 means every slot. Each loaded slot first drops any channel requests that point at it,
		// so run never starts a closed player.
		if(index == -1)
		{
			for(int k = 0; k < size; k++)
				releaseSlot(k);

			return;
		}
		

		if(isLoaded(index))
		{
			for(int i = 0; i < requestedPlayers.length; i++)
				if(requestedPlayers[i] == index)
					requestedPlayers[i] = -1;
	
			releaseAt(index);
		}
	}
	
	private int clampIndex(int channel)
	{
		// Clamps channel into the array range. With 4 channels, 7 becomes 3 and -2 becomes 0.
		return Math.max(0, Math.min(channel, lastPlayers.length - 1));
	}
	
	private int getLastPlayer(int channel)
	{
		int clamped = clampIndex(channel);
		return lastPlayers[clamped];
	}
	
	private boolean isLoaded(int index)
	{
		return players[index] != null;
	}
	
	private void stopSlot(int index)
	{
		stopSlotPlayer(index);
	}
	
	private void releaseAt(int index)
	{
		releasePlayer(index);
	}
	
	private static String uriPrefix(int location)
	{
		return location != 1 ? "" : "apk://";
	}
	
	private void startPlayerAt(int index)
	{
		Player player = players[index];
		try
		{
			player.setMediaTime(0L);
			player.start();
		}
		catch(Throwable throwable) { }
	}
	
	private void stopPlayerAt(int index)
	{
		Player player = players[index];
		if(player != null)
			try
			{
				player.stop();
			}
			catch(Throwable throwable) { }
	}
	
	private void closePlayer(int index)
	{
		closePlayerAt(index);
	}
	
	private void closePlayerAt(int index)
	{
		// Callers must check isLoaded first, because this dereferences the slot without a null
		// check.
		players[index].close();
		players[index] = null;
	}
	
	private boolean isPlaying(int index)
	{
		Player player = players[index];
		// A slot counts as playing only when it is loaded and its player reports state 0x190.
		return player != null && player.getState() == 0x190;
	}
	
	private boolean isPlayingSlot(int index)
	{
		// isSoundEnabled() always returns true, so this reduces to isPlaying(index).
		return isSoundEnabled() ? isPlaying(index) : isMidiSupported() ? isStreamSupported() : isVideoSupported() ? isCachedSupported() : false;
	}
	
	private void startSlot(int index)
	{
		if(isSoundEnabled())
			startPlayerAt(index);
	}
	
	private void stopSlotPlayer(int index)
	{
		if(isSoundEnabled())
			stopPlayerAt(index);
	}
	
	private synchronized void loadSync(int index, int location, byte type, String name, int loopCount, int priority)
	{
		if(!shutdownRequested)
			loadSource(index, location, type, name, loopCount, priority);
	}
	
	private void loadBytesAsync(int index, byte data[], byte type, int loopCount)
	{
		try
		{
			Player player = PlayerLoader.loadFromStream(new ByteArrayInputStream(data), mimeTypeOf(type));
			if(isLoaded(index))
				closePlayerAt(index);
			players[index] = player;
			setLoopCount(index, player, loopCount);
		}
		catch(Throwable throwable) { }
	}
	
	private void loadBytesIfEnabled(int index, byte data[], byte type, int loopCount)
	{
		if(isSoundEnabled())
			loadBytes(index, data, type, loopCount);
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
        return lastPlayers.length;
    }
    
    private boolean isReady()
    {
        return isEnabled();
    }

	private static String mimeTypeOf(byte type)
    {
        // Maps a type code to a MIME type, and any unlisted code falls back to audio/midi. For
        // example, type 2 gives audio/mpeg, 14 gives video/3gp and 27 gives audio/x-ms-wma.
        return type != 14 ? type != 16 ? type != 17 ? type != 19 ? type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 7 ? type != 9 ? type != 26 ? type != 27 ? "audio/midi" : "audio/x-ms-wma" : "audio/ogg" : "audio/imelody" : "application/vnd.nokia.ringing-tone" : "audio/aac" : "audio/amr" : "audio/mpeg" : "audio/x-wav" : "video/mpeg4" : "video/h264" : "video/h263-2000" : "video/3gp";
    }
    
    /**
     * Queues player index on channel only if the pool is ready and index is loaded. index replaces
     * an existing request of equal or lower priority, and only if the channel's last started player
     * has stopped or has no higher priority than index.
     */
    public final void requestSlot(int channel, int index)
    {
        if(isReady() && isLoaded(index))
        {
            int clamped = clampIndex(channel);
            int requested = requestedPlayers[clamped];
            // Ties go to the newer request. For example, a queued index of priority 3 gives way to
            // an index of priority 5.
            if(requested < 0 || priorities[requested] <= priorities[index])
            {
                int last = getLastPlayer(clamped);
                // A still-playing last player of higher priority blocks the request. For example,
                // if index 0 at priority 8 is playing, a priority-5 request is dropped rather than
                // queued.
                if(last < 0 || !isPlayingAny(last) || priorities[last] <= priorities[index])
                    requestedPlayers[clamped] = index;
            }
        }
    }
    
    /**
     * Values of -1 or below apply to every channel. Clears the request and stops the last started
     * player, but leaves lastPlayers unchanged.
     */
    public final void releaseSlotAt(int channel)
    {
        if(channel <= -1)
        {
            for(int k = 0; k < slotCount(); k++)
                releaseSlotAt(k);
            
            return;
        }
        int clamped = clampIndex(channel);
        requestedPlayers[clamped] = -1;
        int last = getLastPlayer(clamped);
        if(last >= 0)
            stopSlot(last);
    }
    
    public final boolean isPlayingAny(int index)
    {
        boolean flag;
        if(!shutdownRequested)
        {
            // -1 asks whether any slot is playing. After shutdown every query reports false.
            if(index == -1)
            {
                for(int k = 0; k < size; k++)
                    if(isPlayingAny(k))
                        return true;
                return false;
            }
            if(isLoaded(index))
                flag = isPlayingSlot(index);
            else
                flag = false;
        }
        else
        {
            flag = false;
        }
        return flag;        
    }
    
    
    
    public final synchronized void loadResource(int index, int resourceId, int loopCount, int priority)
    {
        if(!shutdownRequested)
        {
            String path = ImageLoader.getResourcePath(resourceId);
            if(path != null)
            {
                loadSync(index, 1, ImageLoader.getEntryType(resourceId), path, loopCount, priority);
            }
            else
            {
                loadBytesWithParams(index, ImageLoader.getBytes(resourceId), ImageLoader.getEntryType(resourceId), loopCount, priority);
            }
        }
    }
	
	private boolean isEnabled()
	{
		// The host's flags are refreshed on every check, so readiness follows capabilitiesKnown as
		// it changes.
		host.initFlags();
		return !shutdownRequested && host.capabilitiesKnown;
	}
	
	private void setLoopCount(int index, Player player, int loopCount) throws MediaException
	{
		 player.setLoopCount(loopCount);
	}
	
	
	@Override
    public final synchronized void run()
    {
        if(isReady())
        {
            for(int i = 0; i < slotCount(); i++)
            {
                int index = requestedPlayers[i];
                if(index >= 0)
                {
                    // releaseSlotAt clears the request and stops the previous player before the
                    // new index starts. The index is read beforehand, so it survives that
                    // clearing, and lastPlayers is updated only afterwards.
                    releaseSlotAt(i);
                    startPlayer(index, i);
                    lastPlayers[i] = index;
                }
            }
            
        }
    } 
	
	public final synchronized void shutdown()
    {
        if(!shutdownRequested)
        {
            // The flag is set before closing, so unsynchronized calls such as isPlayingAny see
            // shutdown at once. The flag is volatile for that reason.
            shutdownRequested = true;
            releaseSlot(-1);
        }
    }
	
	private void startPlayer(int player, int slot) {

		startSlot(player);
	}

	private Player players[];
	private int loopCounts[];
	private int priorities[];
	private int requestedPlayers[];
	private int lastPlayers[];
	private int volumes[];
	private int size;
	private GameCanvas host;

	private volatile boolean shutdownRequested;
	
}
