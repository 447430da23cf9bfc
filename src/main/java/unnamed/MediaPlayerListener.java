package unnamed;

import android.media.MediaPlayer;

/**
 * Routes MediaPlayer callbacks to its SoundPlayer2 owner. Each callback is ignored unless it comes
 * from the owner's current player.
 */
public final class MediaPlayerListener
    implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener,
    android.media.MediaPlayer.OnSeekCompleteListener
{

    private MediaPlayerListener(SoundPlayer2 soundplayer2) {
        owner = soundplayer2;
    }

    public MediaPlayerListener(SoundPlayer2 soundplayer2, SeekTask seektask) {
        this(soundplayer2);
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        if(mediaplayer == SoundPlayer2.getPlayer(owner)) {
            SoundPlayer2.setState(owner, PlayerState.PlaybackCompleted);
            SoundPlayer2.getOwner(owner).notifyListeners("endOfMedia", Long.valueOf(-1L));
        }
    }

    /**
     * Returns true only for the owner's player. On Android that marks the error as handled, so
     * onCompletion is not called for it.
     */
    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        if(mediaplayer == SoundPlayer2.getPlayer(owner))
        {
            SoundPlayer2.setStateAndNotify(owner, PlayerState.Error);
            SoundPlayer2.triggerSeek(owner);
            String s = SoundPlayer2.describeError(owner, i);
			SoundPlayer2.getOwner(owner).notifyListeners("error", s);
			return true;
        }else {
			return false;
		}
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaplayer) {
        if(mediaplayer == SoundPlayer2.getPlayer(owner)) {
            SoundPlayer2.getSeekTask(owner).notifyWaiters();
        }
    }

    public final SoundPlayer2 owner;
}
