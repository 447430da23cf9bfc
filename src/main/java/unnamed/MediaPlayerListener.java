/*
 * Turns platform player events into state changes on the owning wrapper and into listener
 * notifications. Completion sets PlaybackCompleted and sends endOfMedia with -1. An error moves
 * the owner to Error, triggers its seek handling and sends a described message. Seek completion
 * wakes the owner's seek waiters.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Routes MediaPlayer callbacks to its MediaPlayerWrapper owner. Each callback is ignored unless it
 * comes from the owner's current player.
 */
public final class MediaPlayerListener
    implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener,
    android.media.MediaPlayer.OnSeekCompleteListener
{

    private MediaPlayerListener(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    public MediaPlayerListener(MediaPlayerWrapper owner, SeekTask seekTask) {
        this(owner);
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        if(mediaplayer == MediaPlayerWrapper.getPlayer(owner)) {
            MediaPlayerWrapper.setState(owner, PlayerState.PlaybackCompleted);
            MediaPlayerWrapper.getOwner(owner).notifyListeners("endOfMedia", Long.valueOf(-1L));
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        if(mediaplayer == MediaPlayerWrapper.getPlayer(owner))
        {
            MediaPlayerWrapper.transitionTo(owner, PlayerState.Error);
            MediaPlayerWrapper.triggerSeek(owner);
            String message = MediaPlayerWrapper.describeError(owner, what);
			MediaPlayerWrapper.getOwner(owner).notifyListeners("error", message);
			// Returning true tells MediaPlayer the error is handled, so Android does not go on to
			// call onCompletion for it.
			return true;
        }else {
			// For a player the owner no longer holds, false lets Android fall back to
			// onCompletion. The identity check there then ignores that player too.
			return false;
		}
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaplayer) {
        if(mediaplayer == MediaPlayerWrapper.getPlayer(owner)) {
            MediaPlayerWrapper.getSeekTask(owner).notifyWaiters();
        }
    }

    public final MediaPlayerWrapper owner;
}
