/*
 * Pairs an Android MediaPlayer with its own PlayerState. Every command first asks
 * PlayerCommand.canRun, then calls the player, then applyAction moves the state through
 * transition. The sound comes either from a resource id, loaded through MediaPlayer.create and
 * marked Prepared at once, or from a file path on a new player that must go through setDataSource
 * and prepare. The static accessors give MediaPlayerListener and SeekTask access to the private
 * state and player.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.FileInputStream;

// Wraps a MediaPlayer and only runs commands that are valid in its current state

public final class MediaPlayerWrapper
{
	private MediaPlayer player;
	private PlayerState state;
	private boolean hasStarted;
	private final AndroidPlayer owner;
	private final String dataPath;
	private final int resId;
	private final MediaPlayerListener listener;
	private WaitableBase seekTask;

	public static String describeError(MediaPlayerWrapper instance, int what)
    {
        return errorMessage(what);
    }

	public MediaPlayerWrapper(AndroidPlayer owner, String mimeType, int resId)
    {
        this(owner, mimeType, null, resId);
    }

    public MediaPlayerWrapper(AndroidPlayer owner, String mimeType, String path)
    {
        this(owner, mimeType, path, 0);
    }

    private MediaPlayerWrapper(AndroidPlayer owner, String mimeType, String path, int resId)
    {
        state = PlayerState.Idle;
        seekTask = new SeekTask(this, "seekTo");
        this.owner = owner;
        dataPath = path;
        this.resId = resId;
        mimeType.toLowerCase().contains("mid");
        listener = new MediaPlayerListener(this, null);
        createPlayer();
        configurePlayer();
    }

    public static void setState(MediaPlayerWrapper instance, PlayerState playerstate)
    {
        instance.state = playerstate;
    }

    /**
     * A move is ignored when already in the target state, when in Error for anything but reset, or
     * when stop is asked from PlaybackCompleted. It is also ignored unless the target lists the
     * current state as a valid source. For example, Error with start leaves the state at Error.
     */
    private synchronized void transition(PlayerState targetState, PlayerCommand action)
    {
        if(state != targetState &&
           (state != PlayerState.Error || action == PlayerCommand.reset) &&
           (state != PlayerState.PlaybackCompleted || action != PlayerCommand.stop) &&
           (PlayerState.getValidSources(targetState).contains(state)))
            state = targetState;
    }

    public static PlayerState getState(MediaPlayerWrapper instance)
    {
        return instance.state;
    }

    private void applyAction(PlayerCommand action)
    {
        transition(PlayerCommand.getTargetState(action), action);
    }

    public static void transitionTo(MediaPlayerWrapper instance, PlayerState playerstate)
    {
        instance.setStateInternal(playerstate);
    }

    private static String errorMessage(int msg)
    {
        String message;
        switch(msg)
        {
        case 100:
            message = "Media server died.";
            break;

        default:
            message = "Unspecified media player error.";
            break;
        }
        return message;
    }

    public static boolean resetPlayer(MediaPlayerWrapper instance)
    {
        return instance.reset();
    }

    public static MediaPlayer getPlayer(MediaPlayerWrapper instance)
    {
        return instance.player;
    }

    public static AndroidPlayer getOwner(MediaPlayerWrapper instance)
    {
        return instance.owner;
    }

    public static void triggerSeek(MediaPlayerWrapper instance)
    {
        instance.seekNow();
    }

    public static WaitableBase getSeekTask(MediaPlayerWrapper instance)
    {
        return instance.seekTask;
    }

    public final void close()
    {
        // The player is released and nulled before the state moves, so the release command is
        // checked while the player still exists.
        if(player != null && PlayerCommand.release.canRun(this))
        {
            player.release();
            player = null;
            applyAction(PlayerCommand.release );
        }
    }

    public final boolean stop()
    {
        boolean stopped = false;
        if(PlayerCommand.stop.canRun(this))
        {
            player.stop();
            // Busy-waits, yielding the thread, until isPlaying reports false, and only then
            // records the Stopped state.
            while(isPlaying()) { Thread.yield(); }
            applyAction(PlayerCommand.stop );
            stopped = true;
        }
        return stopped;
    }

    public final int getStateCode()
    {
        return state.code;
    }

    private boolean isPlaying()
    {
        // Returns false without touching the player when the current state does not allow the
        // query.
        return PlayerCommand.isPlaying.canRun(this) ? player.isPlaying() : false;
    }

    private void setStateInternal(PlayerState playerstate)
    {
        transition(playerstate, null);
    }

    private boolean reset()
    {
        if(PlayerCommand.reset.canRun(this))
        {
            player.reset();
            configurePlayer();
            applyAction(PlayerCommand.reset);
        }
        // Returns whether the state is now Idle, whether or not the reset ran.
        return state == PlayerState.Idle;
    }

    private boolean setDataSource(String path)
    throws Exception
    {
        if(PlayerCommand.setDataSource.canRun(this))
        {
            // The player is given the file descriptor, and the stream is closed in finally even if
            // setDataSource throws.
            FileInputStream fileinputstream = new FileInputStream(path);
            try
            {
                player.setDataSource(fileinputstream.getFD());
            } finally {
                fileinputstream.close();
            }
            applyAction(PlayerCommand.setDataSource);
        }
        return state == PlayerState.Initialized;
    }

    private boolean prepareSync()
    throws Exception
    {
        boolean prepared = false;
        if(PlayerCommand.prepare.canRun(this))
        {
            // The state is moved before the blocking prepare call, so prepared reflects the
            // recorded transition.
            applyAction(PlayerCommand.prepare );
            player.prepare();
            prepared = (state == PlayerState.Prepared);
        }
        return prepared;
    }

    private void configurePlayer()
    {
        // Stream type 3 is the music stream. The same listener handles completion, seek completion
        // and errors, and reset runs this again on the reset player.
        player.setAudioStreamType(3);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnErrorListener(listener);
    }

    private void seekNow()
    {
        seekTask.notifyWaiters();
    }

    private void setLooping(boolean looping)
    {
        if(PlayerCommand.setLooping.canRun(this))
            player.setLooping(looping);
    }

    public final boolean play(boolean looping)
    throws Exception
    {
        // Every play after the first builds a fresh player, which also releases the old one, and
        // gives it the stream type and listeners.
        if(hasStarted) {
            createPlayer();
            configurePlayer();
        }
        setDataSource(dataPath);
        setLooping(looping);
        prepareSync();
        boolean started = false;
        // Start runs only if the steps before it left the player in a state that allows it.
        // Otherwise play returns false.
        if(PlayerCommand.start.canRun(this))
        {
            player.start();
            applyAction(PlayerCommand.start );
            started = (state == PlayerState.Started);
        }
        hasStarted = true;
        return started;
    }

    private void createPlayer()
    {
        // Any existing player is released first, so only one native player is held at a time.
        close();
        if(dataPath == null) {
            player = MediaPlayer.create(DisplayContext.getActivity(), resId);
            // The state is set directly, bypassing transition, because MediaPlayer.create returns
            // a player that is already prepared.
            state = PlayerState.Prepared;
        } else {
            player = new MediaPlayer();
            applyAction(PlayerCommand.newInstance);
        }
    }

    @Override
    public final String toString()
    {
        return "state: " + state + ", toString:" + player;
    }

}
