package unnamed;

/**
 * Snapshot of match and player state. It is captured from and restored to live objects, and loaded
 * from or saved to CricketGameCanvas in one fixed order. byteOffset counts bytes covered: 4 per
 * int, 1 per byte or boolean.
 */
public final class SaveState
{
  public int byteOffset;
  public MoveState dataBlock;
  public int[] levelSlots;
  public int primaryIndex;
  public int secondaryIndex;
  public int tertiaryIndex;
  public int quaternaryIndex;
  public int totalCount;
  public int lastIndexA;
  public int lastIndexB;
  public int flagCountA;
  public int counterB;
  public int counterD;
  public int progressA;
  public int counterA;
  public int counterC;
  public int progressB;
  public int progressC;
  public int timerA;
  public int timerB;
  public int timerC;
  public int scoreA;
  public int scoreB;
  public int scoreC;
  public int flagCountB;
  public int flagCountC;
  public int flagCountD;
  public byte modeByte;
  public boolean enabledA;
  public boolean enabledB;
  public boolean enabledC;
  public boolean enabledD;
  public boolean enabledE;
  public boolean enabledF;
  public boolean enabledG;
  public boolean enabledH;
  public boolean enabledI;

  public SaveState(SaveData saveData)
  {
    this.byteOffset = 0;

    // Every loop over the 14 slots runs from 13 down to 0; load and save must keep that same
    // direction.
    this.levelSlots = new int[14];

    this.dataBlock = null;

    this.dataBlock = new MoveState();

    // reset needs dataBlock and levelSlots created first.
    reset();
  }

  public final void load()
  {
    // The block is released and reset before the counts are read, so no records from an earlier
    // load survive.
    this.byteOffset = 0;
    this.dataBlock.release();
    this.dataBlock.reset();

    // Reads must follow the write order in save exactly; a field added or moved must change in
    // both. Example: 2 bubbles, 3 columns and n sections give byteOffset 358 + n, made of 8 for
    // counts, n sections, 4 for lastKey, 48 for bubbles, 108 for columns and order, 28 for totals
    // and 162 for the tail.
    this.dataBlock.bubbleCount = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.columnCount = CricketGameCanvas.readInt();this.byteOffset += 4;

    // One byte per section. The count comes from sectionEnabled.length, so it must equal the
    // length used when saving.
    for (int j = 0; j < SaveData.sectionEnabled.length; j++) {
      SaveData.sectionEnabled[j] = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    }
    // boostReady follows section 0 or 1 as chosen by gameMode; any other gameMode sets it true.
    if (CricketGame.gameMode == 0) {
      GameScreen.boostReady = SaveData.sectionEnabled[0];
    } else if (CricketGame.gameMode == 1) {
      GameScreen.boostReady = SaveData.sectionEnabled[1];
    } else {
      GameScreen.boostReady = true;
    }

    GameScreen.lastKey = CricketGameCanvas.readInt();this.byteOffset += 4;

    // Allocation comes after the counts are read and before the record loops that index the new
    // arrays.
    this.dataBlock.allocate(this.dataBlock.bubbleCount, this.dataBlock.columnCount);

    // i counts down but k counts up, so records arrive in order 0 to count-1, each as 7 ints (28
    // bytes).
    for (int i = this.dataBlock.bubbleCount - 1; i >= 0; i--)
    {
      int k = this.dataBlock.bubbleCount - 1 - i;

      this.dataBlock.bubbles[k].id = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statA = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statB = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statC = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statD = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statE = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.bubbles[k].statF = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    // Each column is 8 ints (32 bytes); its order entries are read in a separate pass after all
    // columns.
    for (int i = this.dataBlock.columnCount - 1; i >= 0; i--)
    {
      int k = this.dataBlock.columnCount - 1 - i;

      this.dataBlock.columns[k].id = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueA = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueB = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueC = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueD = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueE = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueF = CricketGameCanvas.readInt();this.byteOffset += 4;
      this.dataBlock.columns[k].valueG = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    for (int i = this.dataBlock.columnCount - 1; i >= 0; i--)
    {
      int k = this.dataBlock.columnCount - 1 - i;
      this.dataBlock.order[k] = CricketGameCanvas.readInt();this.byteOffset += 4;
    }

    this.dataBlock.total = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.popCount = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.hitCount = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.shotCount = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.curBubble = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.nextBubble = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.dataBlock.curColumn = CricketGameCanvas.readInt();this.byteOffset += 4;

    for (int i = 13; i >= 0; i--) {
      this.levelSlots[i] = CricketGameCanvas.readInt();this.byteOffset += 4;
    }
    this.primaryIndex = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.secondaryIndex = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.tertiaryIndex = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.quaternaryIndex = CricketGameCanvas.readInt();this.byteOffset += 4;
    // totalCount is also pushed to CricketGame at once, unlike the other fields, which wait for
    // restore.
    this.totalCount = CricketGameCanvas.readInt();CricketGame.totalCount = this.totalCount;this.byteOffset += 4;
    this.lastIndexA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.lastIndexB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.flagCountA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.counterB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.counterD = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.progressA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.counterA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.counterC = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.progressB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.progressC = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.timerA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.timerB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.timerC = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scoreA = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scoreB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.scoreC = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.flagCountB = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.flagCountC = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.flagCountD = CricketGameCanvas.readInt();this.byteOffset += 4;
    this.modeByte = CricketGameCanvas.readByte();this.byteOffset += 1;
    this.enabledA = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledB = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledC = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledD = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledE = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledF = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledG = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledH = CricketGameCanvas.readBoolean();this.byteOffset += 1;
    this.enabledI = CricketGameCanvas.readBoolean();this.byteOffset += 1;
  }

  /**
   * Copies live state in. byteOffset ends at dataBlock.byteSize plus 162: 56 for the slots, 96 for
   * 24 ints, 10 for the byte and nine flags.
   */
  public final void capture(MoveState moveState, PlayerState2 player)
  {
    this.byteOffset = 0;

    this.dataBlock.copyFrom(moveState);
    this.byteOffset += this.dataBlock.byteSize;

    for (int j = 13; j >= 0; j--) {
      this.levelSlots[j] = CricketGame.battingOrder[j];this.byteOffset += 4;
    }
    // Fields are named by slot, not by source: primaryIndex holds userTeam, progressA holds maxOvers,
    // and so on. restore maps them back the same way.
    this.primaryIndex = CricketGame.userTeam;this.byteOffset += 4;
    this.secondaryIndex = CricketGame.opponentTeam;this.byteOffset += 4;
    this.tertiaryIndex = CricketGame.battingTeam;this.byteOffset += 4;
    this.quaternaryIndex = CricketGame.bowlingTeam;this.byteOffset += 4;
    this.totalCount = CricketGame.totalCount;this.byteOffset += 4;
    this.lastIndexA = CricketGame.lastIndexA;this.byteOffset += 4;
    this.lastIndexB = CricketGame.lastIndexB;this.byteOffset += 4;
    this.flagCountA = player.cur_stage;this.byteOffset += 4;
    this.counterB = player.stride_count;this.byteOffset += 4;
    this.counterD = player.bounce_count;this.byteOffset += 4;
    // progressA comes from CricketGame.maxOvers, yet restore writes it to both maxOvers and
    // player.MAX_STAGE.
    this.progressA = CricketGame.maxOvers;this.byteOffset += 4;
    this.counterA = player.hit_frame;this.byteOffset += 4;
    this.counterC = player.move_count;this.byteOffset += 4;
    this.progressB = player.mode;this.byteOffset += 4;
    this.progressC = player.prevMode;this.byteOffset += 4;
    this.timerA = player.generatedNumber;this.byteOffset += 4;
    this.timerB = player.targetWickets;this.byteOffset += 4;
    this.timerC = player.lastFrame;this.byteOffset += 4;
    this.scoreA = player.frameIndex1;this.byteOffset += 4;
    this.scoreB = player.frameIndex2;this.byteOffset += 4;
    this.scoreC = player.currentFrame;this.byteOffset += 4;
    this.flagCountB = player.last_action;this.byteOffset += 4;
    this.flagCountC = player.stageFrameMarker;this.byteOffset += 4;
    this.flagCountD = player.layoutFlags;this.byteOffset += 4;
    this.modeByte = player.resultFlags;this.byteOffset += 1;
    this.enabledA = player.bounceQueued;this.byteOffset += 1;
    this.enabledB = player.advanced;this.byteOffset += 1;
    this.enabledC = player.layoutReady;this.byteOffset += 1;
    this.enabledD = player.infinite;this.byteOffset += 1;
    this.enabledE = player.reachedStage;this.byteOffset += 1;
    this.enabledF = player.allow_button;this.byteOffset += 1;
    this.enabledG = player.useAltAction;this.byteOffset += 1;
    this.enabledH = player.paused;this.byteOffset += 1;
    this.enabledI = player.allow_move;this.byteOffset += 1;
  }

  /**
   * Writes the snapshot back into CricketGame statics and the given player; byteOffset is left as
   * it was.
   */
  public final void restore(MoveState moveState, PlayerState2 player)
  {
    this.dataBlock.copyTo(moveState);

    for (int j = 13; j >= 0; j--) {
      CricketGame.battingOrder[j] = this.levelSlots[j];
    }
    CricketGame.userTeam = this.primaryIndex;
    CricketGame.opponentTeam = this.secondaryIndex;
    CricketGame.battingTeam = this.tertiaryIndex;
    CricketGame.bowlingTeam = this.quaternaryIndex;
    CricketGame.totalCount = this.totalCount;
    CricketGame.lastIndexA = this.lastIndexA;
    CricketGame.lastIndexB = this.lastIndexB;
    CricketGame.maxOvers = this.progressA;
    player.cur_stage = this.flagCountA;
    player.stride_count = this.counterB;
    player.bounce_count = this.counterD;
    player.MAX_STAGE = this.progressA;
    player.hit_frame = this.counterA;
    player.move_count = this.counterC;
    player.mode = this.progressB;
    player.prevMode = this.progressC;
    player.generatedNumber = this.timerA;
    player.targetWickets = this.timerB;
    player.lastFrame = this.timerC;
    player.frameIndex1 = this.scoreA;
    player.frameIndex2 = this.scoreB;
    player.currentFrame = this.scoreC;
    player.last_action = this.flagCountB;
    player.stageFrameMarker = this.flagCountC;
    player.layoutFlags = this.flagCountD;
    player.resultFlags = this.modeByte;
    player.bounceQueued = this.enabledA;
    player.advanced = this.enabledB;
    player.layoutReady = this.enabledC;
    player.infinite = this.enabledD;
    player.reachedStage = this.enabledE;
    player.allow_button = this.enabledF;
    player.useAltAction = this.enabledG;
    player.paused = this.enabledH;
    player.allow_move = this.enabledI;
  }

  /**
   * Start values: slot j holds j, indices and modes -1, counters 0, flags false. byteOffset ends
   * at the same byteSize plus 162 as in capture.
   */
  public final void reset()
  {
    this.byteOffset = 0;

    this.dataBlock.reset();this.byteOffset += this.dataBlock.byteSize;

    for (int j = 13; j >= 0; j--) {
      this.levelSlots[j] = j;this.byteOffset += 4;
    }
    this.primaryIndex = -1;this.byteOffset += 4;
    this.secondaryIndex = -1;this.byteOffset += 4;
    this.tertiaryIndex = -1;this.byteOffset += 4;
    // The second += 4 stands for totalCount, which reset leaves unchanged, so the total still
    // matches capture.
    this.quaternaryIndex = -1;this.byteOffset += 4;this.byteOffset += 4;
    this.lastIndexA = -1;this.byteOffset += 4;
    this.lastIndexB = -1;this.byteOffset += 4;
    this.flagCountA = 0;this.byteOffset += 4;
    this.counterB = 0;this.byteOffset += 4;
    this.counterD = 0;this.byteOffset += 4;
    this.progressA = 0;this.byteOffset += 4;
    this.counterA = 0;this.byteOffset += 4;
    this.counterC = 0;this.byteOffset += 4;
    this.progressB = -1;this.byteOffset += 4;
    this.progressC = -1;this.byteOffset += 4;
    this.timerA = 0;this.byteOffset += 4;
    this.timerB = 0;this.byteOffset += 4;
    this.timerC = 0;this.byteOffset += 4;
    this.scoreA = 0;this.byteOffset += 4;
    this.scoreB = 0;this.byteOffset += 4;
    this.scoreC = 0;this.byteOffset += 4;
    this.flagCountB = 0;this.byteOffset += 4;
    this.flagCountC = 0;this.byteOffset += 4;
    this.flagCountD = 0;this.byteOffset += 4;
    this.modeByte = 0;this.byteOffset += 1;
    this.enabledA = false;this.byteOffset += 1;
    this.enabledB = false;this.byteOffset += 1;
    this.enabledC = false;this.byteOffset += 1;
    this.enabledD = false;this.byteOffset += 1;
    this.enabledE = false;this.byteOffset += 1;
    this.enabledF = false;this.byteOffset += 1;
    this.enabledG = false;this.byteOffset += 1;
    this.enabledH = false;this.byteOffset += 1;
    this.enabledI = false;this.byteOffset += 1;
  }

  // Writes the state in the order load() reads it
  public final void save()
  {
    // Counts go first because load allocates the arrays from them.
    CricketGameCanvas.writeInt(this.dataBlock.bubbleCount);
    CricketGameCanvas.writeInt(this.dataBlock.columnCount);

    // boostReady is folded back into its section before the sections are written; other gameMode
    // values leave every section unchanged.
    if (CricketGame.gameMode == 0) {
      SaveData.sectionEnabled[0] = GameScreen.boostReady;
    } else if (CricketGame.gameMode == 1) {
      SaveData.sectionEnabled[1] = GameScreen.boostReady;
    }

    for (int j = 0; j < SaveData.sectionEnabled.length; j++) {
      CricketGameCanvas.writeBoolean(SaveData.sectionEnabled[j]);
    }
    CricketGameCanvas.writeInt(GameScreen.lastKey);

    // load reads count records regardless, so a null array requires a count of 0.
    if (this.dataBlock.bubbles != null) {
      for (int i = this.dataBlock.bubbleCount - 1; i >= 0; i--)
      {
        int k = this.dataBlock.bubbleCount - 1 - i;

        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].id);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statA);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statB);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statC);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statD);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statE);
        CricketGameCanvas.writeInt(this.dataBlock.bubbles[k].statF);
      }
    }
    if (this.dataBlock.columns != null)
    {
      for (int i = this.dataBlock.columnCount - 1; i >= 0; i--)
      {
        int k = this.dataBlock.columnCount - 1 - i;

        CricketGameCanvas.writeInt(this.dataBlock.columns[k].id);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueA);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueB);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueC);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueD);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueE);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueF);
        CricketGameCanvas.writeInt(this.dataBlock.columns[k].valueG);
      }
    }
    // order is written without a null check, so it must exist whenever columnCount is above 0.
    for (int i = this.dataBlock.columnCount - 1; i >= 0; i--)
    {
      int k = this.dataBlock.columnCount - 1 - i;

      CricketGameCanvas.writeInt(this.dataBlock.order[k]);
    }

    CricketGameCanvas.writeInt(this.dataBlock.total);
    CricketGameCanvas.writeInt(this.dataBlock.popCount);
    CricketGameCanvas.writeInt(this.dataBlock.hitCount);
    CricketGameCanvas.writeInt(this.dataBlock.shotCount);
    CricketGameCanvas.writeInt(this.dataBlock.curBubble);
    CricketGameCanvas.writeInt(this.dataBlock.nextBubble);
    CricketGameCanvas.writeInt(this.dataBlock.curColumn);

    for (int i = 13; i >= 0; i--) {
      CricketGameCanvas.writeInt(this.levelSlots[i]);
    }
    CricketGameCanvas.writeInt(this.primaryIndex);
    CricketGameCanvas.writeInt(this.secondaryIndex);
    CricketGameCanvas.writeInt(this.tertiaryIndex);
    CricketGameCanvas.writeInt(this.quaternaryIndex);
    CricketGameCanvas.writeInt(this.totalCount);
    CricketGameCanvas.writeInt(this.lastIndexA);
    CricketGameCanvas.writeInt(this.lastIndexB);
    CricketGameCanvas.writeInt(this.flagCountA);
    CricketGameCanvas.writeInt(this.counterB);
    CricketGameCanvas.writeInt(this.counterD);
    CricketGameCanvas.writeInt(this.progressA);
    CricketGameCanvas.writeInt(this.counterA);
    CricketGameCanvas.writeInt(this.counterC);
    CricketGameCanvas.writeInt(this.progressB);
    CricketGameCanvas.writeInt(this.progressC);
    CricketGameCanvas.writeInt(this.timerA);
    CricketGameCanvas.writeInt(this.timerB);
    CricketGameCanvas.writeInt(this.timerC);
    CricketGameCanvas.writeInt(this.scoreA);
    CricketGameCanvas.writeInt(this.scoreB);
    CricketGameCanvas.writeInt(this.scoreC);
    CricketGameCanvas.writeInt(this.flagCountB);
    CricketGameCanvas.writeInt(this.flagCountC);
    CricketGameCanvas.writeInt(this.flagCountD);
    CricketGameCanvas.writeByte(this.modeByte);
    CricketGameCanvas.writeBoolean(this.enabledA);
    CricketGameCanvas.writeBoolean(this.enabledB);
    CricketGameCanvas.writeBoolean(this.enabledC);
    CricketGameCanvas.writeBoolean(this.enabledD);
    CricketGameCanvas.writeBoolean(this.enabledE);
    CricketGameCanvas.writeBoolean(this.enabledF);
    CricketGameCanvas.writeBoolean(this.enabledG);
    CricketGameCanvas.writeBoolean(this.enabledH);
    CricketGameCanvas.writeBoolean(this.enabledI);
  }
}
