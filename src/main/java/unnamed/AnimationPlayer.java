package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationPlayer {
	public byte layerCount;
	public int objectCount;
	public CellRect[][] cells;
	public ChunkEntry[] sequences;
	public FrameTimes[] timings;
	public Image[] bitmaps;
	public PlayState[] states;
	public Offsets[] offsets;
	/**
	 * Timing scale per table; a value of 100 multiplies each frame's duration by 10.
	 */
	public static int[] speeds = {100};
	public boolean reverse;
	public boolean loop;
	public boolean playing;
	public boolean active;
	
	/**
	 * reverse is set by bit 0x02 or 0x04 unless 0x10 is present; loop is set by 0x08. These are
	 * player-wide fields, so the object whose flags were applied last decides them for all
	 * objects.
	 */
	private void updateFlags(byte flags)
    {
		reverse = false;
		loop = false;
        if ((flags & 0x01) == 0x01)
        {
            reverse = false;
            loop = false;
        }
        if ((flags & 0x10) != 0x10)
        {
            if ((flags & 0x02) == 0x02)
            {
                reverse = true;
            }
            if ((flags & 0x04) == 0x04)
            {
                reverse = true;
            }
        }
        if ((flags & 0x08) == 0x08)
        {
            loop = true;
        }
	}
	
	/**
	 * clearData nulls the frame and entry arrays inside the ChunkEntry objects, so every player
	 * sharing those sequences loses them too. bitmaps are not touched here; recycleImages handles
	 * them.
	 */
	private void clearData()
	{
		int length1, length2;
		if (sequences != null)
		{
            length1 = objectCount;
			for(int i=0; i<length1; i++)
			{
				if(sequences[i]!=null)
				{
                    length2 = sequences[i].length;
					for(int j=0; j<length2; j++)
					{
                        if (sequences[i].entries[j] != null && sequences[i].entries[j].parts != null)
						{
                            sequences[i].entries[j].parts=null;
						}
					}
					sequences[i].length=0;
					if (sequences[i].entries != null)
					{
						sequences[i].entries = null;
					}
				}
			}
			sequences=null;
		}
		if (states != null)
		{
            length1 = states.length;
			for(int i=0; i<length1; i++)
			{
				if(states[i]!=null)
				{
					states[i]=null;
				}
			}
			states=null;
		}
		if (timings != null)
		{
			for (int i = 0; i < speeds.length; i++)
			{
				if (timings[i] != null)
				{
					for (int j = 0; j < objectCount; j++)
					{
						if (timings[i].endTimes[j] != null)
						{
							timings[i].endTimes[j] = null;
						}
					}
				}
			}
			for (int i = 0; i < speeds.length; i++)
			{
				if (timings[i] != null && timings[i].endTimes != null)
				{
					timings[i].endTimes = null;
				}
			}
			for (int i = 0; i < speeds.length; i++)
			{
				if (timings[i] != null)
				{
					timings[i] = null;
				}
			}
				timings=null;
		}
		if (offsets != null)
		{
			for(int i=0; i<objectCount; i++)
			{
				if(offsets[i]!=null)
				{
					if (offsets[i].values != null)
					{
						offsets[i].values = null;
					}
				}
			}
			offsets=null;
		}
		if(cells!=null)
		{
            length1 = cells.length;
			for(int i=0; i<length1; i++)
			{
				if(cells[i]!=null)
				{
					cells[i]=null;
				}
			}
			cells=null;
		}
		objectCount=0;
	}
	
	private void loadImage(int imageFile)
	{
		// Always replaces the array with one fresh image, so only layer 0 can be drawn afterwards.
		bitmaps = new Image[1];

        if(bitmaps[0]==null)
        {
			bitmaps[0]= new Image();
    	}
		
		bitmaps[0].loadFromResource(imageFile);
	}
	
	private void drawFrame(int sequence, int alpha)
	{
		if(active && bitmaps != null && sequences != null)
		{
			if(isInvalidFrame(sequence, states[sequence].frame))
			{
				return;
			}
			else
			{
				// Per part: offsetX and offsetY place it, cell picks the cell and layer picks both the
				// cell layer and the bitmap.
				int frame, partCount, offsetX, offsetY, cell, layer, frameWidth, entryWidth, entryHeight, cellX, cellY, posX, posY;
				boolean flip;
				
				frame = states[sequence].frame;
				partCount = sequences[sequence].entries[frame].partCount;
				
				for(int i=0; i<partCount; i++)
				{
					offsetX=sequences[sequence].entries[frame].parts[i].offsetX;
					offsetY =sequences[sequence].entries[frame].parts[i].offsetY;
					cell = sequences[sequence].entries[frame].parts[i].cell;
					layer = sequences[sequence].entries[frame].parts[i].layer;
					frameWidth=sequences[sequence].entries[frame].width;
					entryWidth = cells[layer][cell].width;
					entryHeight= cells[layer][cell].height;
					cellX = cells[layer][cell].x;
					cellY = cells[layer][cell].y;
					posY =states[sequence].y + offsetY;
					
					if(this.reverse)
					{
						// Mirrors the part inside the frame width: width 40,
						// part x 5 and cell width 10 place it at 25 from the object's x.
						posX = frameWidth - offsetX - entryWidth	+states[sequence].x;
					}
					else
					{
						posX =offsetX+states[sequence].x;
					}

						flip = this.reverse;

						// A mirrored part draws the opposite way to the rest, so in reverse it is
						// drawn unflipped.
						if(sequences[sequence].entries[frame].parts[i].mirrored){
							flip=!this.reverse;						
						}
						
						if(!flip)
						{
							ClipCanvas.drawImageRegion(bitmaps[layer], posX, posY, cellX, cellY, entryWidth, entryHeight, 0);
						}
						else
						{
							// Transform 2 draws the region mirrored; 0 draws it as stored.
							ClipCanvas.drawImageRegion(bitmaps[layer], posX, posY, cellX, cellY, entryWidth, entryHeight, 2);
						}
				}
			}
		}
	}
	
	private boolean isInvalidFrame(int sequence, int frame)
	{
		// True when the object index is outside [0, objectCount) or the frame is outside [0,
		// sequence length).
		return (sequence < 0 || sequence >= objectCount)?true:(frame < 0 || frame >= sequences[sequence].length);
	}
	
	private void clearOffsets(int type)
    {
		if(isInvalid(type))
		{
			return;
		}
		else
		{
			for (int i = sequences[type].length - 1; i >= 0; i--)
			{
				offsets[type].values[i] = 0;
			}
		}
	}
	
	private void release()
	{
		recycleImages();
		clearData();
	}
	
	private void reset()
	{
		layerCount = 0;
		objectCount = 0;
		cells = null;
		sequences = null;
		offsets = null;
		timings = null;
		states = null;
		reverse = false;
		playing = true;
		active = true;
	}
	
	//copy AnimationPlayer to this
	public final void assignFrom(AnimationPlayer source)
	{
		// A player that already shares source's images or data only drops them: releasing would
		// destroy them for source too.
		if (bitmaps != source.bitmaps && sequences != source.sequences)
		{
			release();
		}
		reset();
		layerCount = source.layerCount;
		objectCount = source.objectCount;		
		cells = source.cells;
		bitmaps = source.bitmaps;
		sequences = source.sequences;
		timings = source.timings;
		states = new PlayState[objectCount];
	
		for(int i=0; i<objectCount; i++)
		{
			states[i] = new PlayState();
		}
		
		offsets = new Offsets[objectCount];
		
		for(int i=0; i<objectCount; i++)
		{
			offsets[i] = new Offsets();
			int length = sequences[i].length;
			offsets[i].values = new int[length];
			
			for(int j=0; j<length; j++)
			{
				offsets[i].values[j]=0;
			}
		}
	}
	
	/**
	 * Like assignFrom, but this player keeps its current bitmaps instead of taking source's.
	 */
	public final void copyFrom(AnimationPlayer source)
	{
		int length;
		reset();
		clearData();
		
		layerCount = source.layerCount;
		objectCount = source.objectCount;
		cells = source.cells;
		sequences = source.sequences;
		timings = source.timings;
		states = new PlayState[objectCount];
		
		for(int i=0; i<objectCount; i++)
		{
			states[i] = new PlayState();
		}
		
		offsets = new Offsets[objectCount];
		
		for(int i=0; i<objectCount; i++)
		{
			offsets[i] = new Offsets();
			length = sequences[i].length;
			offsets[i].values = new int[length];
			
			for(int j=0; j<length; j++)
			{
				offsets[i].values[j]=0;
			}
		}
	}
	
	public AnimationPlayer(CricketGame instance)
	{
		this.bitmaps = null;
		reset();
	}
	
	/**
	 * Every image is destroyed before the array is dropped. layerCount is zeroed as well, so a
	 * reload is needed before drawing.
	 */
	public final void recycleImages()
	{
		int length;
		if(bitmaps!=null)
		{
			length = bitmaps.length;
			for(int i=0; i<length; i++)
			{			
				if(bitmaps[i]!=null)
				{
					bitmaps[i].destroy();
				}
			}
				
			for (int j=0; j <length; j++)
			{
				bitmaps[j] = null;
			}
			
			layerCount=0;
			bitmaps=null;
		}
		else return;
	}
	
	public final boolean isInvalid(int type)
	{
		return (type < 0 || type >= objectCount)?true:false;
	}
	
	/**
	 * Flag bits accumulate in flags. 0x01 clears looping (0x08), and 0x10 clears both reverse
	 * bits (0x06), so it overrides 0x02 and 0x04.
	 */
	public final void setFlags(int type, byte value)
	{
		if(isInvalid(type)){
			return;
		}
		else
		{
			if((value & 0x01) == 0x01)
	        {
				states[type].flags |= 0x01;
                states[type].flags &= ~0x08;
	        }
            else if ((value & 0x08) == 0x08)
            {
				states[type].flags |= 0x08;
            }
            if ((value & 0x10) == 0x10)
            {
                states[type].flags &= ~0x06;
				states[type].flags |= 0x10;
            }
			else
            {
                if ((value & 0x02) == 0x02)
                {
                    states[type].flags |= 0x02;
                }

                if ((value & 0x04) == 0x04)
                {
                    states[type].flags |= 0x04;
                }
		    }
			
			// set from current flags
            updateFlags(states[type].flags);
		}
	}
	
	public final void setImageFrame(int setType, int setImageFile)
	{
		loadImage(setImageFile);
		load(setType);
	}
	
	public final void setPosition(int type, int newX, int newY)
	{
		if(isInvalid(type))
		{
			return;
		}
		else
		{
			states[type].x = newX;
			states[type].y = newY;
		}
	}
	
	public final void setPositionPoint(int type, Vector2 vector)
	{
		if(isInvalid(type))
		{
			return;
		}
		else
		{
			states[type].x = vector.x;
			states[type].y = vector.y;
		}
	}
	
	/**
	 * bitmaps[i] is the image for parts whose layer is i, so the order of arr.data must match the
	 * layer order in the animation file.
	 */
	public final void setImages(IntArrayHolder arr)
	{
		int length = arr.data.length;
		
		recycleImages();
		
		if (bitmaps == null)
		{
			bitmaps = new Image[length];
		}
		for(int i=0; i<length; i++)
		{
			bitmaps[i] = new Image();
			bitmaps[i].loadFromResource(arr.data[i]);
		}
			
	}
	
	public final Rect2 getFrameSize(int type)
	{
		if(isInvalid(type))
		{
			return null;
		}
		else
		{
			Rect2 r = new Rect2();
			r.x = 0;
			r.y = 0;
			// The frame size is the per-sequence width and height read from the sequence header,
			// not from any single frame.
			r.width = sequences[type].start;
			r.height = sequences[type].end;
			return r;
		}
	}
	
	/**
	 * The clock starts at the end time of the frame before frame, so frame plays from its own
	 * start. For frame 0, animprev clamps to 0 and the clock starts at 0. Flag 0x01 turns reverse
	 * and loop off.
	 */
	public final void start(int type, int frame, int x, int y)
	{
		if(isInvalidFrame(type, frame))
		{
			return;
		}
		else
		{
            int animprev = frame - 1;

            if (animprev < 0) animprev = 0;
			
			states[type].reset();
			playing = true;
			active = true;
			clearOffsets(type);

			states[type].x = x;
			states[type].y = y;
			//animprev = current frame - 1
            states[type].previousFrame = animprev;
            states[type].frame = frame;
            states[type].startFrame = frame;
			// Flags are replaced here, not merged as in setFlags.
			states[type].flags = 0x01;
			updateFlags(states[type].flags);
            if (animprev == frame)
            {
                states[type].time = 0;
            }
            else
            {
                int nextTime = timings[0].endTimes[type][animprev];
                int prevOffset = offsets[type].values[animprev];
                states[type].time = nextTime + prevOffset;

            }
		}
	}
	
	public final void startWithFlags(int type, int frame, int x, int y, byte flags)
	{
		if(isInvalidFrame(type, frame))
		{
			return;
		}
		else
		{
            int animprev = frame - 1;

            if (animprev < 0) animprev = 0;
			
			states[type].reset();
			playing = true;
			active = true;
			clearOffsets(type);

			states[type].x = x;
			states[type].y = y;
			//animprev = current frame - 1
            states[type].previousFrame = animprev;
            states[type].frame = frame;
            states[type].startFrame = frame;
			
			// flags replace the previous bits entirely and take effect at once through
			// updateFlags.
			states[type].flags=flags;
			updateFlags(states[type].flags);
            if (animprev == frame)
            {
                states[type].time = 0;
            }
            else
            {
                int nextTime = timings[0].endTimes[type][animprev];
                int prevOffset = offsets[type].values[animprev];
                states[type].time = nextTime + prevOffset;

            }
		}
	}
	
	public final void setFrame(int type, int frame)
	{
		if(isInvalidFrame(type, frame))
		{
			return;
		}
		else
		{
			states[type].frame =frame;
		}
	}
	
	public final int getFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].frame);
	}
	
	public final int getStartFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].startFrame);
	}
	
	public final int getPreviousFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].previousFrame);
	}
	
	public final void moveToFrame(int type, int frame)
	{
		//simply jumps instead of stepping from frame to frame
		if(isInvalidFrame(type, frame))
		{
			return;
		}
		else
		{
			int y;
			int prev = states[type].frame;
			int animPrev =  states[type].previousFrame;
			if(prev-animPrev>1)
			{
				if (animPrev <= frame && prev > frame)
                {
                    int u = sequences[type].entries[prev].anchorX;
                    u = u - sequences[type].entries[animPrev].anchorX;
                    y = sequences[type].entries[prev].anchorY - sequences[type].entries[animPrev].anchorY;

                    if (reverse)
                    {
                        int t = sequences[type].entries[prev].width;
                        t = t - sequences[type].entries[animPrev].width;
                        states[type].x += u + t;
                    }
                    else
                    {
                        states[type].x -= u;
                    }

                    states[type].y -= y;

                    states[type].frame = frame;
                    states[type].previousFrame = frame - 1;
                    // The clock is set to the end time of frame - 1 so the target frame plays from
                    // its start, or to 0 for frame 0.
                    states[type].time = frame == 0 ? 0 : timings[0].endTimes[type][frame - 1] + offsets[type].values[frame - 1];

                    u = sequences[type].entries[prev].anchorX;
                    u = u - sequences[type].entries[animPrev].anchorX;
                    y = sequences[type].entries[prev].anchorY - sequences[type].entries[animPrev].anchorY;

                    if (reverse)
                    {
                        int t = sequences[type].entries[prev].width;
                        t = t - sequences[type].entries[animPrev].width;
                        states[type].x -= u + t;
                    }
                    else
                    {
                        states[type].x += u;
                    }

                    states[type].y += y;
				}
			}	
		}
	}
	public final Rect2 getFrameDelta(int type, int from, int to)
	{
        Rect2 r = new Rect2();

        if (isInvalidFrame(type, from) || isInvalidFrame(type, to) || (from == to))
        {
            return r;
        }
        else
        {
            r.x = sequences[type].entries[from].anchorX - sequences[type].entries[to].anchorX;
            r.y = sequences[type].entries[from].anchorY - sequences[type].entries[to].anchorY;
            r.width = sequences[type].entries[from].width - sequences[type].entries[to].width;
            r.height = sequences[type].entries[from].height - sequences[type].entries[to].height;
            return r;
        }
	}
	
	/**
	 * Positive when object b's current frame has the larger height; e.g. 120 for b against 80 for a
	 * gives 40.
	 */
	public final int getDistance(int a, int b)
	{
		int framea, frameb, distance;
		framea = getFrame(a);
		frameb = getFrame(b);
		distance=sequences[b].entries[frameb].height - sequences[a].entries[framea].height;
		return distance;
	}
	
	public final int getFrameCount(int type)
	{
		return (isInvalid(type)? 0:sequences[type].length);
	}
	
	public final int getLastFrame(int type)
	{
		return (isInvalid(type)? 0:sequences[type].length-1);
	}
	
	public final Rect2 getFrameBounds(int a, int b)
	{
		Rect2 r=new Rect2();
		
		if(isInvalidFrame(a, b))
		{
			return r;
		}
		else
		{
			r.x=sequences[a].entries[b].anchorX;
			r.y=sequences[a].entries[b].anchorY;
			r.width=sequences[a].entries[b].width;
			r.height=sequences[a].entries[b].height;
			return r;
		}
	}
	
	public final boolean isLoaded()
	{ 
	return (bitmaps!=null && sequences!=null);
	}
	
	public final int[] getOffsets(int type)
	{
		return (isInvalid(type)? null:offsets[type].values);
	}
	
	public final Vector2 getPosition(int type)
	{
		Vector2 p =new Vector2();
		
		if(isInvalid(type))
		{
			return p;
		}
		{
			p.x=states[type].x;
			p.y=states[type].y;
			return p;
		}
	}
	
	public final int getFrameDuration(int type, int frame)
	{
		if(isInvalidFrame(type, frame))
		{
			return 0;
		}
		else
		{
            // duration is the frame's own time; load sums them into the timing table.
            int animprev = sequences[type].entries[frame].duration;
            return animprev;
		}
	}
	
	/**
	 * A frame's end time is its timing plus its offset. On reaching it, the state moves forward to
	 * the first frame whose end time is at or past the current time. Returns true only when the
	 * frame changed or a loop restarted.
	 */
	public final boolean advance(long updateElapsed, int type)
	{
		int frame, matchingTime;
		long currTime;
		boolean frameChanged = false;
		int animPrev;
		
		if (!playing || isInvalid(type))
		{
			return frameChanged;
		}
		
		frame = states[type].frame;
		matchingTime = sequences[type].length;
		animPrev = frame;

        updateFlags(states[type].flags);

		states[type].time+=updateElapsed;
		currTime=states[type].time;
        
        if (currTime >= (timings[0].endTimes[type][frame] + offsets[type].values[frame]))
        {
            for (int i = frame + 1; i < matchingTime; i++)
            {
                if ((timings[0].endTimes[type][i] + offsets[type].values[i]) >= currTime)
                {
                    animPrev = i;
					states[type].frame= i;
                    frameChanged = true;
                    break;
                }
                else if (i == (matchingTime - 1))
                {
                    animPrev = i;
					states[type].frame=i;
                    currTime = timings[0].endTimes[type][states[type].frame - 1] + offsets[type].values[states[type].frame - 1];
					states[type].time=currTime;
					frameChanged = true;
                }
            }
        }

        // check for looping
        if (loop)
        {
            // Looping goes back to startFrame, the frame passed to start. The clock is set to the end
            // time of the frame before it, or 0 for frame 0.
            if (states[type].frame >= (sequences[type].length - 1)
                && currTime >= (timings[0].endTimes[type][states[type].frame] + offsets[type].values[states[type].frame]))
            {
                animPrev = states[type].startFrame;
				states[type].frame=states[type].startFrame;
				// frame now names the last frame, so the position shift below measures from the
				// last frame back to the loop start.
				frame = matchingTime - 1;
                if (states[type].startFrame == 0)
                {
					// go to very beginning
					states[type].time=0;
                    frameChanged = true;
                }
                else
                {
					states[type].time=(timings[0].endTimes[type][states[type].startFrame - 1] + offsets[type].values[states[type].startFrame - 1]);
					frameChanged=true;
                }
            }
        }

        // change position on new frame
        states[type].previousFrame=frame;

        // Position moves by the difference in anchor values between the new frame and the old one.
        // In reverse, x is mirrored and also corrected by the change in width, the width used as
        // the mirror pivot in drawFrame.
        if (animPrev != frame)
        {
            int x = sequences[type].entries[animPrev].anchorX;
            x = x - sequences[type].entries[frame].anchorX;
            int y = sequences[type].entries[animPrev].anchorY - sequences[type].entries[frame].anchorY;

            if (reverse)
            {
                int temp = sequences[type].entries[animPrev].width;
                temp = temp - sequences[type].entries[frame].width;
                states[type].x = (states[type].x - x) - temp;
            }
            else
            {
                states[type].x += x;
            }

            states[type].y += y;
        }
		
        return frameChanged;
		
	}

	/**
	 * Finished means the state is on the last frame and the clock has reached that frame's end
	 * time. A looping object wraps in advance before this can stay true.
	 */
	public final boolean isFinished(int type)
	{
		boolean animdone = false;
		
		if(isInvalid(type))
		{
			return animdone;
		}
		else if (states[type].frame >= sequences[type].length - 1)
        {
            // done when current time >= timing of last frame
            long currTime = states[type].time;

            // Uses the same end-time rule as advance, so both agree on when the last frame ends.
            animdone = (currTime >= (timings[0].endTimes[type][states[type].frame] + offsets[type].values[states[type].frame]));
        }
		
		return animdone;
	}
	
	public final void load(int animFile)
	{
		DataInputStream lcdStream = ImageLoader.openStream(animFile);
        StreamUtil stream = new StreamUtil();
		
		// The file is read strictly in order: layer cells, object count, per-object sequences with
		// their frames and parts, and nothing after that. Reordering reads breaks every later
		// field.
		layerCount = stream.readByteSafe(lcdStream);
		cells = new CellRect[layerCount][];
        
		for(int i=0; i<layerCount; i++)
		{

            short animSprMatching = stream.readShort(lcdStream);
			cells[i] = new CellRect[animSprMatching];

            short[] rectArr = new short[4];

			// Only count >> 3 rectangles are read per layer, 4 shorts each; e.g. a count of 64
			// reads 8, and cells[i][8..63] stay null.
			for(int j=0; j<animSprMatching>>3; j++)
			{
                for(int f=0; f<4; f++)
				{
                    rectArr[f] = stream.readShort(lcdStream);
				}
                cells[i][j] = new CellRect(rectArr[0], rectArr[1], rectArr[2], rectArr[3]);
			}
		}
		
		int animFlags = stream.readShort(lcdStream);
		objectCount = animFlags;
		states = new PlayState[animFlags];
		
		for (int i=0; i <animFlags; i++)
		{
			states[i] = new PlayState();
		}
				
		sequences = new ChunkEntry[animFlags];
		
		for(int i=0; i < animFlags; i++)
		{            
            short arrLen = stream.readShort(lcdStream);
            short animFrameLen = stream.readShort(lcdStream);
            short animSpr = stream.readShort(lcdStream);
                
                sequences[i] = new ChunkEntry();
				sequences[i].length = arrLen;
				sequences[i].start = animFrameLen;
				sequences[i].end = animSpr;
				sequences[i].entries=new AnimationFrame[arrLen];
                    for (int j=0; j < arrLen; j++)
                    {
                        short partCount = stream.readShort(lcdStream);
                        short width = stream.readShort(lcdStream);
                        short height = stream.readShort(lcdStream);
                        short duration = stream.readShort(lcdStream);
                        short anchorX = stream.readShort(lcdStream);
                        short anchorY = stream.readShort(lcdStream);
						sequences[i].entries[j] = new AnimationFrame();
						sequences[i].entries[j].partCount=partCount;
						sequences[i].entries[j].width=width;
						sequences[i].entries[j].height=height;
						sequences[i].entries[j].duration=duration;
						sequences[i].entries[j].anchorX=anchorX;
						sequences[i].entries[j].anchorY=anchorY;
                        sequences[i].entries[j].parts = new FramePart[partCount];
						
						for(int k=0; k<partCount; k++){
								sequences[i].entries[j].parts[k] = new FramePart();
								sequences[i].entries[j].parts[k].offsetX=stream.readShort(lcdStream);
								sequences[i].entries[j].parts[k].offsetY=stream.readShort(lcdStream);
								sequences[i].entries[j].parts[k].cell=stream.readShort(lcdStream);
								byte flagIndex = stream.readByteSafe(lcdStream);
								// A flag byte of 2 or 4 marks the part as mirrored relative to the
								// player's reverse setting in drawFrame.
								if(flagIndex==2 || flagIndex==4){
									sequences[i].entries[j].parts[k].mirrored=true;
								}
								else{
									sequences[i].entries[j].parts[k].mirrored=false;
								}
								sequences[i].entries[j].parts[k].layer=stream.readByteSafe(lcdStream);
						}
					}	
			}
		
		// One timing table per entry in speeds. Every lookup uses timings[0], so only speeds[0]
		// affects playback.
		timings = new FrameTimes[speeds.length];
		
        for (int s = 0; s < timings.length; s++)
        {
           timings[s] = new FrameTimes();
           timings[s].endTimes = new int[objectCount][];

           for (int g = 0; g < objectCount; g++)
           {
               int arrayLength = sequences[g].length;
               timings[s].endTimes[g] = new int[arrayLength];

               for (int e = 0; e < arrayLength; e++)
               {
                   if (e == 0)
                   {
                       // Times are cumulative frame end times scaled by speed/10; with speed 100
                       // and duration 3 then 5 this gives 30, then 30 + 50 = 80. Division happens per
                       // frame, before summing.
                       timings[s].endTimes[g][e] = (sequences[g].entries[e].duration * speeds[s]) / 10;
                   }
                   else
                   {
                       timings[s].endTimes[g][e] = timings[s].endTimes[g][e - 1] + ((sequences[g].entries[e].duration * speeds[s]) / 10);
                   }
               }
           }
        }
		
		offsets=new Offsets[objectCount];
		
		for(int i=0; i<objectCount; i++)
		{
			offsets[i] = new Offsets();
			int arrayLength = sequences[i].length;
			offsets[i].values = new int[arrayLength];
				
			for(int j=0; j<arrayLength; j++)
			{
				offsets[i].values[j]=0;
			}
		}
		try
		{
			lcdStream.close();
		}
		catch (IOException e)
		{
		}
	}
	
	public final void draw(int type)
	{
		drawFrame(type, 1);
	}
}
