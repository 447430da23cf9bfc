/*
 * Keeps a snapshot of a match: a scorecard, a 14-slot batting order, team and innings counters, a
 * result byte and nine flags. capture copies live values from CricketGame statics and a
 * PlayerState2 into these fields, and restore writes them back. save streams the fields through
 * CricketGameCanvas, and load reads them back in the same order while also setting a few statics
 * directly. reset sets defaults, and load, capture and reset each tally the record's byte size in
 * byteOffset.
 */
package unnamed;

public final class SaveState
{
  /**
   * Running byte count of the record. load, capture and reset restart it at 0 and add each field's
   * size, while save and restore leave it alone.
   */
  public int byteOffset;
  /**
   * Kept apart from the live MoveState. capture and restore copy between the two, and load refills
   * it from the stream.
   */
  public MoveState scorecard;
  /**
   * Always 14 slots, and every method walks them from index 13 down to 0.
   */
  public int[] battingOrder;
  /**
   * The four team fields pair with CricketGame's fields of the same names and hold -1 after reset.
   */
  public int userTeam;
  public int opponentTeam;
  public int battingTeam;
  public int bowlingTeam;
  public int totalCount;
  public int lastIndexA;
  public int lastIndexB;
  /**
   * From oversDone to eventFlags the values come from PlayerState2, except maxOvers, which comes
   * from CricketGame.
   */
  public int oversDone;
  public int ballsThisOver;
  public int ballRuns;
  public int maxOvers;
  public int wickets;
  public int totalRuns;
  public int inningsBattingTeam;
  public int inningsBowlingTeam;
  public int targetRuns;
  public int targetWickets;
  public int outBatsman;
  public int striker;
  public int nonStriker;
  public int currentBowler;
  public int ballsBefore;
  public int overRuns;
  public int eventFlags;
  /**
   * The only byte field; it takes one byte in the record.
   */
  public byte resultFlags;
  /**
   * The nine booleans take one byte each, 9 bytes in all.
   */
  public boolean runsQueued;
  public boolean ballScored;
  public boolean layoutReady;
  public boolean secondInnings;
  public boolean reachedStage;
  public boolean allowButton;
  public boolean useAltAction;
  public boolean paused;
  public boolean allowMove;

  /**
   * The SaveData argument is not read.
   */
  public SaveState(SaveData saveData)
  {
    this.byteOffset = 0;

    this.battingOrder = new int[14];

    this.scorecard = null;

    this.scorecard = new MoveState();

    // reset needs scorecard and battingOrder created first.
    reset();
  }

  /**
   * Fills this object from the record save wrote, read through CricketGameCanvas. Besides these
   * fields it sets SaveData.sectionEnabled, GameScreen.battingAssist, GameScreen.lastKey and
   * CricketGame.totalCount directly, while everything else reaches the game only through restore.
   */
  public final void load()
  {
    this.byteOffset = 0;
    // The scorecard is released and reset before any read, and allocate below sizes its arrays
    // from the two counts read first.
    this.scorecard.release();
    this.scorecard.reset();

    // Reads must follow the write order in save exactly; a field added or moved must change in
    // both. Example: 2 batsmen, 3 bowlers and n sections give byteOffset 358 + n, made of 8 for
    // counts, n sections, 4 for lastKey, 48 for batsmen, 108 for bowlers and order, 28 for totals
    // and 162 for the tail.
    this.scorecard.batsmanCount = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.bowlerCount = CricketGameCanvas.readInt();this.byteOffset += 4;

    // Reads one byte per entry of sectionEnabled, so the array length must equal the one save
    // used. E.g. with 4 entries this reads 4 bytes and lastKey starts at byte 12.
    for (int j = 0; j < SaveData.sectionEnabled.length; j++) {
      SaveData.sectionEnabled[j] = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    }
    // battingAssist follows section 0 or 1 as chosen by gameMode; any other gameMode sets it true.
    if (CricketGame.gameMode == 0) {
      GameScreen.battingAssist = SaveData.sectionEnabled[0];
    } else if (CricketGame.gameMode == 1) {
      GameScreen.battingAssist = SaveData.sectionEnabled[1];
    } else {
      GameScreen.battingAssist = true;
    }

    GameScreen.lastKey = CricketGameCanvas.readInt();this.byteOffset += 4;

    // allocate must run before the row loops, which index batsmen, bowlers and order by the counts
    // read above.
    this.scorecard.allocate(this.scorecard.batsmanCount, this.scorecard.bowlerCount);

    // i counts down but k counts up, so records arrive in order 0 to count-1, each as 7 ints (28
    // bytes).
    for (int i = this.scorecard.batsmanCount - 1; i >= 0; i--)
    {
      int k = this.scorecard.batsmanCount - 1 - i;

      this.scorecard.batsmen[k].id = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].balls = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].runs = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].runsBefore = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].fours = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].sixes = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.batsmen[k].howOut = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    // Each bowler is 8 ints (32 bytes); its order entries are read in a separate pass after all
    // bowlers.
    for (int i = this.scorecard.bowlerCount - 1; i >= 0; i--)
    {
      int k = this.scorecard.bowlerCount - 1 - i;

      this.scorecard.bowlers[k].id = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].balls = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].runs = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].wickets = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].noBalls = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].wides = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].maidens = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.scorecard.bowlers[k].wicketStreak = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    // order holds one int per bowler, read in the same 0-to-count-1 order as the bowler rows.
    for (int i = this.scorecard.bowlerCount - 1; i >= 0; i--)
    {
      int k = this.scorecard.bowlerCount - 1 - i;
      this.scorecard.order[k] = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    // Seven scorecard totals, 28 bytes, follow the order entries.
    this.scorecard.total = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.extras = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.wickets = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.balls = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.striker = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.nonStriker = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scorecard.currentBowler = CricketGameCanvas.readInt();this.byteOffset += 4;

    // Index 13 is read first, matching save, which also writes from 13 down to 0, so each slot
    // returns to the same index.
    for (int i = 13; i >= 0; i--) {
      this.battingOrder[i] = CricketGameCanvas.readInt();this.byteOffset += 4;
    }
    // The tail starts here: four team ints, then indices and counters, in the exact order save
    // writes them.
    this.userTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.opponentTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.battingTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.bowlingTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    // totalCount is the only tail field that load also pushes into CricketGame; the rest wait for
    // restore.
    this.totalCount = CricketGameCanvas.readInt();CricketGame.totalCount = this.totalCount;this.byteOffset += 4;
    this.lastIndexA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.lastIndexB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.oversDone = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.ballsThisOver = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.ballRuns = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.maxOvers = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.wickets = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.totalRuns = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.inningsBattingTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.inningsBowlingTeam = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.targetRuns = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.targetWickets = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.outBatsman = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.striker = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.nonStriker = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.currentBowler = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.ballsBefore = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.overRuns = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.eventFlags = CricketGameCanvas.readInt();this.byteOffset += 4;
    // resultFlags is a single byte, so the run of ints ends here and ten one-byte values close the
    // record.
    this.resultFlags = CricketGameCanvas.readByte();this.byteOffset += 1;
    this.runsQueued = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.ballScored = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.layoutReady = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.secondInnings = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.reachedStage = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.allowButton = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.useAltAction = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.paused = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.allowMove = CricketGameCanvas.readBoolean();this.byteOffset += 1;
  }

  /**
   * Copies live state in. byteOffset ends at scorecard.byteSize plus 162: 56 for the slots, 96 for
   * 24 ints, 10 for the byte and nine flags.
   */
  public final void capture(MoveState moveState, PlayerState2 player)
  {
    this.byteOffset = 0;

    // The scorecard's share of the tally is taken from byteSize instead of being counted field by
    // field.
    this.scorecard.copyFrom(moveState);
    this.byteOffset += this.scorecard.byteSize;

    for (int j = 13; j >= 0; j--) {
      this.battingOrder[j] = CricketGame.battingOrder[j];this.byteOffset += 4;
    }
    // Each field is named after the value it holds; restore maps them back the same way.
    this.userTeam = CricketGame.userTeam;this.byteOffset += 4;
    this.opponentTeam = CricketGame.opponentTeam;this.byteOffset += 4;
    this.battingTeam = CricketGame.battingTeam;this.byteOffset += 4;
    this.bowlingTeam = CricketGame.bowlingTeam;this.byteOffset += 4;
    this.totalCount = CricketGame.totalCount;this.byteOffset += 4;
    this.lastIndexA = CricketGame.lastIndexA;this.byteOffset += 4;
    this.lastIndexB = CricketGame.lastIndexB;this.byteOffset += 4;
    this.oversDone = player.oversDone;this.byteOffset += 4;
    this.ballsThisOver = player.ballsThisOver;this.byteOffset += 4;
    this.ballRuns = player.ballRuns;this.byteOffset += 4;
    // maxOvers comes from CricketGame.maxOvers, yet restore writes it to both CricketGame.maxOvers
    // and player.maxOvers.
    this.maxOvers = CricketGame.maxOvers;this.byteOffset += 4;
    this.wickets = player.wickets;this.byteOffset += 4;
    this.totalRuns = player.totalRuns;this.byteOffset += 4;
    // player.battingTeam and bowlingTeam go into the innings fields, which keeps them apart from
    // CricketGame's battingTeam and bowlingTeam stored above.
    this.inningsBattingTeam = player.battingTeam;this.byteOffset += 4;
    this.inningsBowlingTeam = player.bowlingTeam;this.byteOffset += 4;
    this.targetRuns = player.targetRuns;this.byteOffset += 4;
    this.targetWickets = player.targetWickets;this.byteOffset += 4;
    this.outBatsman = player.outBatsman;this.byteOffset += 4;
    this.striker = player.striker;this.byteOffset += 4;
    this.nonStriker = player.nonStriker;this.byteOffset += 4;
    this.currentBowler = player.currentBowler;this.byteOffset += 4;
    this.ballsBefore = player.ballsBefore;this.byteOffset += 4;
    this.overRuns = player.overRuns;this.byteOffset += 4;
    this.eventFlags = player.eventFlags;this.byteOffset += 4;
    // From here each value counts one byte, matching the write sizes in save.
    this.resultFlags = player.resultFlags;this.byteOffset += 1;
    this.runsQueued = player.runsQueued;this.byteOffset += 1;
    this.ballScored = player.ballScored;this.byteOffset += 1;
    this.layoutReady = player.layoutReady;this.byteOffset += 1;
    this.secondInnings = player.secondInnings;this.byteOffset += 1;
    this.reachedStage = player.reachedStage;this.byteOffset += 1;
    // The player's allow_button and allow_move map to allowButton and allowMove.
    this.allowButton = player.allow_button;this.byteOffset += 1;
    this.useAltAction = player.useAltAction;this.byteOffset += 1;
    this.paused = player.paused;this.byteOffset += 1;
    this.allowMove = player.allow_move;this.byteOffset += 1;
  }

  /**
   * Reverses capture: it writes the scorecard into moveState and every other field back to
   * CricketGame or player. byteOffset, the section flags, battingAssist and lastKey are left as
   * they are.
   */
  public final void restore(MoveState moveState, PlayerState2 player)
  {
    // The whole scorecard moves in one copyTo call; every other value is copied field by field
    // below.
    this.scorecard.copyTo(moveState);

    // Each slot goes back to the same index it was captured from.
    for (int j = 13; j >= 0; j--) {
      CricketGame.battingOrder[j] = this.battingOrder[j];
    }
    // Team and index values go to CricketGame statics, so every user of those statics sees the
    // restored values.
    CricketGame.userTeam = this.userTeam;
    CricketGame.opponentTeam = this.opponentTeam;
    CricketGame.battingTeam = this.battingTeam;
    CricketGame.bowlingTeam = this.bowlingTeam;
    CricketGame.totalCount = this.totalCount;
    CricketGame.lastIndexA = this.lastIndexA;
    CricketGame.lastIndexB = this.lastIndexB;
    CricketGame.maxOvers = this.maxOvers;
    player.oversDone = this.oversDone;
    player.ballsThisOver = this.ballsThisOver;
    player.ballRuns = this.ballRuns;
    player.maxOvers = this.maxOvers;
    player.wickets = this.wickets;
    player.totalRuns = this.totalRuns;
    // The innings fields return to player.battingTeam and bowlingTeam, not to CricketGame's.
    player.battingTeam = this.inningsBattingTeam;
    player.bowlingTeam = this.inningsBowlingTeam;
    player.targetRuns = this.targetRuns;
    player.targetWickets = this.targetWickets;
    player.outBatsman = this.outBatsman;
    player.striker = this.striker;
    player.nonStriker = this.nonStriker;
    player.currentBowler = this.currentBowler;
    player.ballsBefore = this.ballsBefore;
    player.overRuns = this.overRuns;
    player.eventFlags = this.eventFlags;
    player.resultFlags = this.resultFlags;
    player.runsQueued = this.runsQueued;
    player.ballScored = this.ballScored;
    player.layoutReady = this.layoutReady;
    player.secondInnings = this.secondInnings;
    player.reachedStage = this.reachedStage;
    player.allow_button = this.allowButton;
    player.useAltAction = this.useAltAction;
    player.paused = this.paused;
    player.allow_move = this.allowMove;
  }

  /**
   * Sets the defaults the constructor relies on: team and index fields -1, counters and positions
   * 0, flags false, and the batting order 0 to 13. byteOffset ends at the same total as capture.
   */
  public final void reset()
  {
    // Restarted here so the tally is the full record size whatever earlier calls left.
    this.byteOffset = 0;

    this.scorecard.reset();this.byteOffset += this.scorecard.byteSize;

    for (int j = 13; j >= 0; j--) {
      // Identity order: slot j holds j, e.g. battingOrder[5] is 5.
      this.battingOrder[j] = j;this.byteOffset += 4;
    }
    this.userTeam = -1;this.byteOffset += 4;
    this.opponentTeam = -1;this.byteOffset += 4;
    this.battingTeam = -1;this.byteOffset += 4;
    // totalCount is not assigned; the second += 4 counts its slot, so it keeps its value (0 after
    // construction) and CricketGame.totalCount is untouched.
    this.bowlingTeam = -1;this.byteOffset += 4;this.byteOffset += 4;
    this.lastIndexA = -1;this.byteOffset += 4;
    this.lastIndexB = -1;this.byteOffset += 4;
    this.oversDone = 0;this.byteOffset += 4;
    this.ballsThisOver = 0;this.byteOffset += 4;
    this.ballRuns = 0;this.byteOffset += 4;
    this.maxOvers = 0;this.byteOffset += 4;
    this.wickets = 0;this.byteOffset += 4;
    this.totalRuns = 0;this.byteOffset += 4;
    // The innings team fields also default to -1, the same as the CricketGame team fields.
    this.inningsBattingTeam = -1;this.byteOffset += 4;
    this.inningsBowlingTeam = -1;this.byteOffset += 4;
    this.targetRuns = 0;this.byteOffset += 4;
    this.targetWickets = 0;this.byteOffset += 4;
    this.outBatsman = 0;this.byteOffset += 4;
    this.striker = 0;this.byteOffset += 4;
    this.nonStriker = 0;this.byteOffset += 4;
    this.currentBowler = 0;this.byteOffset += 4;
    this.ballsBefore = 0;this.byteOffset += 4;
    this.overRuns = 0;this.byteOffset += 4;
    this.eventFlags = 0;this.byteOffset += 4;
    this.resultFlags = 0;this.byteOffset += 1;
    this.runsQueued = false;this.byteOffset += 1;
    this.ballScored = false;this.byteOffset += 1;
    this.layoutReady = false;this.byteOffset += 1;
    this.secondInnings = false;this.byteOffset += 1;
    this.reachedStage = false;this.byteOffset += 1;
    this.allowButton = false;this.byteOffset += 1;
    this.useAltAction = false;this.byteOffset += 1;
    this.paused = false;this.byteOffset += 1;
    this.allowMove = false;this.byteOffset += 1;
  }

  // Writes the state in the order load() reads it
  public final void save()
  {
    // The two counts go first because load needs them to size the scorecard before reading any
    // row.
    CricketGameCanvas.writeInt(this.scorecard.batsmanCount);
    CricketGameCanvas.writeInt(this.scorecard.bowlerCount);

    // battingAssist is folded back into its section before the sections are written; other gameMode
    // values leave every section unchanged.
    if (CricketGame.gameMode == 0) {
      SaveData.sectionEnabled[0] = GameScreen.battingAssist;
    } else if (CricketGame.gameMode == 1) {
      SaveData.sectionEnabled[1] = GameScreen.battingAssist;
    }

    for (int j = 0; j < SaveData.sectionEnabled.length; j++) {
      CricketGameCanvas.writeBoolean(SaveData.sectionEnabled[j]);
    }
    CricketGameCanvas.writeInt(GameScreen.lastKey);

    // When batsmen is null no rows are written, yet load still reads batsmanCount rows, so the
    // count must be 0 whenever batsmen is null.
    if (this.scorecard.batsmen != null) {
      // Rows are written from k = 0 upward though i counts down, the same traversal load uses.
      for (int i = this.scorecard.batsmanCount - 1; i >= 0; i--)
      {
        int k = this.scorecard.batsmanCount - 1 - i;

        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].id);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].balls);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].runs);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].runsBefore);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].fours);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].sixes);
        CricketGameCanvas.writeInt(this.scorecard.batsmen[k].howOut);
      }
    }
    // The same rule holds for bowlers and bowlerCount.
    if (this.scorecard.bowlers != null)
    {
      for (int i = this.scorecard.bowlerCount - 1; i >= 0; i--)
      {
        int k = this.scorecard.bowlerCount - 1 - i;

        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].id);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].balls);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].runs);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].wickets);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].noBalls);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].wides);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].maidens);
        CricketGameCanvas.writeInt(this.scorecard.bowlers[k].wicketStreak);
      }
    }
    // order is written without a null check, so it must exist whenever bowlerCount is above 0.
    for (int i = this.scorecard.bowlerCount - 1; i >= 0; i--)
    {
      int k = this.scorecard.bowlerCount - 1 - i;

      CricketGameCanvas.writeInt(this.scorecard.order[k]);
    }

    CricketGameCanvas.writeInt(this.scorecard.total);
    CricketGameCanvas.writeInt(this.scorecard.extras);
    CricketGameCanvas.writeInt(this.scorecard.wickets);
    CricketGameCanvas.writeInt(this.scorecard.balls);
    CricketGameCanvas.writeInt(this.scorecard.striker);
    CricketGameCanvas.writeInt(this.scorecard.nonStriker);
    CricketGameCanvas.writeInt(this.scorecard.currentBowler);

    for (int i = 13; i >= 0; i--) {
      CricketGameCanvas.writeInt(this.battingOrder[i]);
    }
    CricketGameCanvas.writeInt(this.userTeam);
    CricketGameCanvas.writeInt(this.opponentTeam);
    CricketGameCanvas.writeInt(this.battingTeam);
    CricketGameCanvas.writeInt(this.bowlingTeam);
    // Writes this object's totalCount, not CricketGame's; load later copies the value into both.
    CricketGameCanvas.writeInt(this.totalCount);
    CricketGameCanvas.writeInt(this.lastIndexA);
    CricketGameCanvas.writeInt(this.lastIndexB);
    CricketGameCanvas.writeInt(this.oversDone);
    CricketGameCanvas.writeInt(this.ballsThisOver);
    CricketGameCanvas.writeInt(this.ballRuns);
    CricketGameCanvas.writeInt(this.maxOvers);
    CricketGameCanvas.writeInt(this.wickets);
    CricketGameCanvas.writeInt(this.totalRuns);
    CricketGameCanvas.writeInt(this.inningsBattingTeam);
    CricketGameCanvas.writeInt(this.inningsBowlingTeam);
    CricketGameCanvas.writeInt(this.targetRuns);
    CricketGameCanvas.writeInt(this.targetWickets);
    CricketGameCanvas.writeInt(this.outBatsman);
    CricketGameCanvas.writeInt(this.striker);
    CricketGameCanvas.writeInt(this.nonStriker);
    CricketGameCanvas.writeInt(this.currentBowler);
    CricketGameCanvas.writeInt(this.ballsBefore);
    CricketGameCanvas.writeInt(this.overRuns);
    CricketGameCanvas.writeInt(this.eventFlags);
    CricketGameCanvas.writeByte(this.resultFlags);
    CricketGameCanvas.writeBoolean(this.runsQueued);
    CricketGameCanvas.writeBoolean(this.ballScored);
    CricketGameCanvas.writeBoolean(this.layoutReady);
    CricketGameCanvas.writeBoolean(this.secondInnings);
    CricketGameCanvas.writeBoolean(this.reachedStage);
    CricketGameCanvas.writeBoolean(this.allowButton);
    CricketGameCanvas.writeBoolean(this.useAltAction);
    CricketGameCanvas.writeBoolean(this.paused);
    // allowMove is the final byte, and load reads nothing after it.
    CricketGameCanvas.writeBoolean(this.allowMove);
  }
}
