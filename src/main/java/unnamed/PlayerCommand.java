/*
 * Table of player commands, each pairing the state it moves a MediaPlayerWrapper to with the
 * states it is allowed from. canRun checks the wrapper's current state against that list,
 * resetting an errored player first. getTargetState returns the resulting state, or null for
 * commands that leave the state unchanged.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Player commands.
 * <p>Defines for each command the state it leads to and the states
 * it may run from.</p>
 */
public enum PlayerCommand
{
    /**
     * A null target state marks a command that does not change the player's state, as with
     * setVolume, setLooping and the query commands.
     */
    setVolume(null, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized, 
            PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, 
            PlayerState.Paused, PlayerState.PlaybackCompleted)),
    /**
     * start is also allowed from Started, so repeating it passes canRun.
     */
    start(PlayerState.Started, Arrays.asList(PlayerState.Prepared, 
            PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
    stop(PlayerState.Stopped, 
        Arrays.asList(PlayerState.Prepared, PlayerState.Started, PlayerState.Stopped,
                        PlayerState.Paused, PlayerState.PlaybackCompleted)),
    setLooping(null, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized, 
            PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, 
            PlayerState.Paused, PlayerState.PlaybackCompleted)),
    /**
     * setDataSource is valid only from Idle, the state that reset and newInstance lead to.
     */
    setDataSource(PlayerState.Initialized, Arrays.asList(PlayerState.Idle)),
    setAudioStreamType(null, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized, 
            PlayerState.Stopped, PlayerState.Prepared, PlayerState.Started, 
            PlayerState.Paused, PlayerState.PlaybackCompleted)),
    seekTo(null, Arrays.asList(PlayerState.Prepared, 
        PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted)),
    /**
     * reset is valid from every state it lists, including Error, but not from Preparing or End.
     */
    reset(PlayerState.Idle, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized, 
            PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, 
            PlayerState.Stopped, PlayerState.PlaybackCompleted, PlayerState.Error)),
    prepare(PlayerState.Prepared, 
        Arrays.asList(PlayerState.Initialized, PlayerState.Stopped)),
    /**
     * prepareAsync leads to Preparing, which appears in none of the explicit lists here.
     */
    prepareAsync(PlayerState.Preparing, 
        Arrays.asList(PlayerState.Initialized, PlayerState.Stopped)),
    pause(PlayerState.Paused, 
        Arrays.asList(PlayerState.Started, PlayerState.Paused)),
    getCurrentPosition(null, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized,
            PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, 
            PlayerState.Stopped, PlayerState.PlaybackCompleted)),
    getDuration(null, 
        Arrays.asList(PlayerState.Prepared, PlayerState.Started, 
            PlayerState.Paused, PlayerState.Stopped, 
            PlayerState.PlaybackCompleted)),
    isPlaying(null, 
        Arrays.asList(PlayerState.Idle, PlayerState.Initialized, 
            PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, 
            PlayerState.Stopped, PlayerState.PlaybackCompleted)),
    /**
     * release and newInstance accept whatever states PlayerState.copyValues returns.
     */
    release(PlayerState.End, Arrays.asList(PlayerState.copyValues())),
    newInstance(PlayerState.Idle, Arrays.asList(PlayerState.copyValues()));
    private final PlayerState targetState;
    /**
     * Raw list of PlayerState values, tested with contains.
     */
    private final List validStates;

    private PlayerCommand(PlayerState targetState, List validStates)
    {
        this.targetState = targetState;
        this.validStates = validStates;
    }

    public static PlayerState getTargetState(PlayerCommand pc)
    {
        return pc.targetState;
    }

    private boolean isValidFrom(PlayerState state)
    {
        return validStates.contains(state);
    }

    /**
     * Not a pure check: for a player in Error it calls resetPlayer, then tests the state read
     * afterwards. For example, stop on an errored player passes only if the reset leaves a state
     * in stop's list.
     */
    public final boolean canRun(MediaPlayerWrapper p)
    {
        if (MediaPlayerWrapper.getState(p) == PlayerState.Error)
        {
            // A player in the error state is reset first.
            MediaPlayerWrapper.resetPlayer(p);
        }
        return isValidFrom(MediaPlayerWrapper.getState(p));
    }
}
