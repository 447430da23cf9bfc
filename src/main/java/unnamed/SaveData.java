/*
 * Lazily created singleton that serializes game settings and a SaveState2 world into the byte
 * record of a CricketGameCanvas store, in a fixed field order. load copies each field into static
 * fields of CricketGame and MatchScreen, and save copies them back from those statics before
 * writing. recordSize is rebuilt as fields are counted, and a missing or mismatched header makes
 * load fall back to reset. loadSlotOne and writeSlotOne use slot 1 and a shorter sequence without
 * the music flag and the two validity flags.
 */
package unnamed;

public final class SaveData
{
	public boolean soundEnabled;
	/**
	 * Static flags restored by load and written by save; isSlotValid picks one of them according
	 * to CricketGame.gameMode.
	 */
	public static boolean slot1Valid = false;
	public static boolean slot0Valid = false;
	public byte checksum;
    public int levelIndex;
    public boolean headerInvalid;
    public int coins;
    public int slot;
    public String header;
    public CricketGameCanvas store;
    public SaveState2 world;
    /**
     * Static, and replaced by a new two-element array each time the constructor runs.
     */
    public static boolean[] sectionEnabled;
    public boolean musicOn;
    /**
     * Byte count of the record, built up field by field; save uses it to size the output buffer.
     */
    public int recordSize;
    public int headerLength;
    
    public static SaveData instance;

    private SaveData(CricketGameCanvas midlet)
    {
    	super();
    	this.slot = 0;
    	this.store = midlet;
    	this.header = "";
        this.headerInvalid = true;
        this.recordSize = 0;
        // The 11-character header string plus 2 gives a headerLength of 13.
        this.headerLength = ("ACME STUDIO".length() * 1) + 2;
        this.recordSize += this.headerLength;
        this.levelIndex = -1;
        this.recordSize += 4;
        this.coins = -1;
        this.recordSize += 4;
        this.musicOn = false;
        this.recordSize += 1;
        sectionEnabled = new boolean[2];
        sectionEnabled[0] = true;
        sectionEnabled[1] = true;
        this.world = new SaveState2(this);
        // The starting size is 13 + 4 + 4 + 1 = 22 bytes plus whatever world.computeSize()
        // returns.
        this.recordSize += this.world.computeSize();
    }

    /**
     * Only gameMode 0 or 1 maps to a slot. Any other value gives false.
     */
    public static boolean isSlotValid()
    {
        boolean ret = false;
        if(CricketGame.gameMode == 0)
        {
            ret = SaveData.slot0Valid;
        }
        else if(CricketGame.gameMode == 1)
        {
            ret = SaveData.slot1Valid;
        }
        return ret;
    }

    public static synchronized SaveData getInstance()
    {
        if(SaveData.instance == null)
        {
        	// CricketGameCanvas.getInstance() must already return the store when this first runs.
        	SaveData.instance = new SaveData(CricketGameCanvas.getInstance());
        }
        return SaveData.instance;
    }

    /**
     * Restores the world to its defaults and recomputes recordSize from the header, one 4-byte
     * field and the world size; other fields keep their values.
     */
    private void reset()
    {
        this.recordSize = 0;
        this.recordSize += this.headerLength;
        this.recordSize += 4;
        this.world.reset();
        this.recordSize += this.world.computeSize();
    }

    public synchronized final void load()
    {
        // readPos must be reset before loading so that reads start at byte 0 of the new record.
        this.store.readPos = 0;
        // A null buffer means no stored record for this slot, which leads to reset below.
        this.store.inputBuffer = this.store.loadData(this.slot);
        if(this.store.inputBuffer != null)
        {
            this.recordSize = 0;
            this.header = this.store.readString();
            // compareTo returning 0 means an exact match; any other header marks the record
            // invalid.
            if(this.header.compareTo("ACME STUDIO") == 0)
            {
                this.recordSize += this.headerLength;
                this.levelIndex = this.store.readInt();
                CricketGame.vibrationLabel = this.levelIndex;
                this.recordSize += 4;
                this.coins = this.store.readInt();
                CricketGame.settingLabel = this.coins;
                this.recordSize += 4;
                this.musicOn = this.store.readBoolean();
                CricketGame.initialized = this.musicOn;
                this.recordSize++;
                // The read order must match save: header, two ints, music flag, byte, sound flag,
                // two slot flags, then the world.
                this.checksum = this.store.readByte();
                MatchScreen.spareByte = this.checksum;
                this.recordSize++;
                this.soundEnabled = this.store.readBoolean();
                MatchScreen.spareFlag = this.soundEnabled;
                this.recordSize++;
                SaveData.slot0Valid = this.store.readBoolean();
                this.recordSize++;
                SaveData.slot1Valid = this.store.readBoolean();
                this.recordSize++;
                this.headerInvalid = false;
                // world.load continues reading where this method stopped, so it has to come after
                // every other field.
                this.world.load();
                this.recordSize += this.world.computeSize();
            } else
            {
                this.headerInvalid = true;
            }
        } else
        {
            this.headerInvalid = true;
        }
        if(this.headerInvalid)
        {
        	this.reset();
        }
    }

	public final void attach(MoveState leagueState, PlayerState2 team)
	{
		// Slot 0 of the world holds the snapshot taken here, and detach restores from that same
		// slot.
		this.world.slots[0].capture(leagueState, team);
	}

	public final void attachWithListener(MoveState moveState, PlayerState2 team, SortingNetwork listener)
	{
		this.world.slots[1].capture(moveState, team);
		// Uses slot 1 and also copies the sorting network into the world; detachWithListener
		// copies it back out.
		this.world.network.copyFrom(listener);
	}
	
	public final void detach(MoveState moveState, PlayerState2 team)
	{
		this.world.slots[0].restore(moveState, team);
	}

	public final void detachWithListener(MoveState moveState, PlayerState2 team, SortingNetwork listener)
	{
		this.world.slots[1].restore(moveState, team);
		this.world.network.copyTo(listener);
	}

	public synchronized final void loadSlotOne()
	{
        this.store.readPos = 0;
        // Always reads slot 1, whatever the slot field holds.
        this.store.inputBuffer = this.store.loadData(1);
        if(this.store.inputBuffer != null)
        {
            this.recordSize = 0;
            this.header = this.store.readString();
            if(this.header.compareTo("ACME STUDIO") == 0)
            {
                this.recordSize += this.headerLength;
                this.levelIndex = this.store.readInt();
                CricketGame.vibrationLabel = this.levelIndex;
                this.recordSize += 4;
                this.coins = this.store.readInt();
                CricketGame.settingLabel = this.coins;
                this.recordSize += 4;
                this.checksum = this.store.readByte();
                MatchScreen.spareByte = this.checksum;
                this.recordSize++;
                this.soundEnabled = this.store.readBoolean();
                MatchScreen.spareFlag = this.soundEnabled;
                this.recordSize++;
                // Unlike load, no world data is read here, and a missing or mismatched record
                // leaves every field unchanged.
                this.headerInvalid = false;
                this.recordSize += this.world.computeSize();
            }
        }
	}

	public synchronized final void writeSlotOne()
	{
		this.recordSize = 0;
		this.recordSize += this.headerLength;
		this.recordSize += 4;
		this.recordSize++;
		this.recordSize += this.world.computeSize();
		// The buffer is at least 2616 bytes; a larger recordSize is used as it is.
		int size = (this.recordSize > 2616 ? this.recordSize : 2616);
		this.store.writePos = 0;
		this.store.outputBuffer = new byte[size];
        this.store.writeString("ACME STUDIO");
        this.levelIndex = CricketGame.vibrationLabel;
        this.store.writeInt(this.levelIndex);
		this.coins = CricketGame.settingLabel;
		this.store.writeInt(this.coins);
		this.checksum = MatchScreen.spareByte;
		this.store.writeByte(this.checksum);
        this.soundEnabled = MatchScreen.spareFlag;
        this.store.writeBoolean(this.soundEnabled);
        // Writes the whole buffer to slot 1, including any unused trailing zero bytes.
        this.store.saveData(1, this.store.outputBuffer);
	}

	public synchronized final void save()
	{
		this.recordSize = 0;
		this.recordSize += this.headerLength;
		this.recordSize += 4;
		this.recordSize++;
		this.recordSize += this.world.computeSize();
		int size = (this.recordSize > 2616 ? this.recordSize : 2616);
		this.store.writePos = 0;
		this.store.outputBuffer = new byte[size];
        this.store.writeString("ACME STUDIO");
        this.levelIndex = CricketGame.vibrationLabel;
        this.store.writeInt(this.levelIndex);
		this.coins = CricketGame.settingLabel;
		this.store.writeInt(this.coins);
		this.musicOn = CricketGame.initialized;
		this.store.writeBoolean(this.musicOn);
		this.checksum = MatchScreen.spareByte;
		this.store.writeByte(this.checksum);
        this.soundEnabled = MatchScreen.spareFlag;
        this.store.writeBoolean(soundEnabled);
        this.store.writeBoolean(SaveData.slot0Valid);
        this.store.writeBoolean(SaveData.slot1Valid);
        // World data follows the flags, in the same place where load reads it.
        this.world.save();
        // Writes to this.slot, which starts at 0 and is not changed anywhere in this class.
        this.store.saveData(this.slot, this.store.outputBuffer);
	}
}
