/*
 * Enumerates player lifecycle states, each carrying an int code and a list of the states it may be
 * entered from. The static block fills those lists once every constant exists, and getValidSources
 * hands a list out.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Player lifecycle states, each with the Player state code it reports (see BasePlayer.stateName).
 */
public enum PlayerState
{
  Idle(200),
  Initialized(200),
  Preparing(200),
  Prepared(300),
  Started(400),
  Stopped(300),
  Paused(300),
  PlaybackCompleted(300),
  End(0),
  Error(200);

  public final int code;
  private List validSources;

  private PlayerState(int code)
  {
    this.code = code;
  }

  // States from which each state may be entered
  static { Idle.validSources = Arrays.asList(copyValues());
    Initialized.validSources = Arrays.asList(new PlayerState[] { Idle });
    Preparing.validSources = Arrays.asList(new PlayerState[] { Initialized, Stopped });
    Prepared.validSources = Arrays.asList(new PlayerState[] { Initialized, Preparing, Stopped });
    Started.validSources = Arrays.asList(new PlayerState[] { Prepared, Paused, PlaybackCompleted });
    Stopped.validSources = Arrays.asList(new PlayerState[] { Prepared, Started, Paused, PlaybackCompleted });
    Paused.validSources = Arrays.asList(new PlayerState[] { Started });
    PlaybackCompleted.validSources = Arrays.asList(new PlayerState[] { Started });
    // End and Error, like Idle, list all ten states, themselves included, so they accept entry
    // from any state.
    End.validSources = Arrays.asList(copyValues());
    Error.validSources = Arrays.asList(copyValues());
  }

  /**
   * Returns the stored list itself. Arrays.asList lists are fixed-size, so add or remove throw,
   * while set changes the entry every caller sees.
   */
  public static List getValidSources(PlayerState state)
  {
    return state.validSources;
  }

  public static PlayerState[] copyValues()
  {
    return (PlayerState[])values().clone();
  }
}
