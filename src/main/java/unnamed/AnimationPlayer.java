package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationPlayer {
	public byte layerCount;
	public int objectCount;
	public Rect3[][] cells;
	public ChunkEntry[] sequences;
	public TrajectoryPoints[] timings;
	public Image[] bitmaps;
	public InputSnapshot[] states;
	public Offsets[] offsets;
	/**
	 * Timing scale per table; a value of 100 multiplies each frame's endY by 10.
	 */
	public static int[] speeds = {100};
	public boolean reverse;
	public boolean loop;
	public boolean dirty;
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
                        if (sequences[i].entries[j] != null && sequences[i].entries[j].frames != null)
						{
                            sequences[i].entries[j].frames=null;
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
						if (timings[i].points[j] != null)
						{
							timings[i].points[j] = null;
						}
					}
				}
			}
			for (int i = 0; i < speeds.length; i++)
			{
				if (timings[i] != null && timings[i].points != null)
				{
					timings[i].points = null;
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
			if(isInvalidFrame(sequence, states[sequence].rawY))
			{
				return;
			}
			else
			{
				// Per part: frameIndex is the x offset, originX the y offset, originY picks the
				// cell and kind picks both the cell layer and the bitmap.
				int frame, entryCount, frameNumber, x, y, layer, pivotY, entryWidth, entryHeight, cellX, cellY, posX, posY;
				boolean flip;
				
				frame = states[sequence].rawY;
				entryCount = sequences[sequence].entries[frame].startX;
				
				for(int i=0; i<entryCount; i++)
				{
					frameNumber=sequences[sequence].entries[frame].frames[i].frameIndex;
					x =sequences[sequence].entries[frame].frames[i].originX;
					y = sequences[sequence].entries[frame].frames[i].originY;
					layer = sequences[sequence].entries[frame].frames[i].kind;
					pivotY=sequences[sequence].entries[frame].startY;
					entryWidth = cells[layer][y].width;
					entryHeight= cells[layer][y].height;
					cellX = cells[layer][y].x;
					cellY = cells[layer][y].y;
					posY =states[sequence].pressCount + x;
					
					if(this.reverse)
					{
						// Mirrors the part inside the sequence width held in startY: width 40,
						// part x 5 and cell width 10 place it at 25 from the object's x.
						posX = pivotY - frameNumber - entryWidth	+states[sequence].deltaY;
					}
					else
					{
						posX =frameNumber+states[sequence].deltaY;
					}

						flip = this.reverse;

						// A mirrored part draws the opposite way to the rest, so in reverse it is
						// drawn unflipped.
						if(sequences[sequence].entries[frame].frames[i].hit){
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
		dirty = true;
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
		states = new InputSnapshot[objectCount];
	
		for(int i=0; i<objectCount; i++)
		{
			states[i] = new InputSnapshot();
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
		states = new InputSnapshot[objectCount];
		
		for(int i=0; i<objectCount; i++)
		{
			states[i] = new InputSnapshot();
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
	 * Flag bits accumulate in activeFlag. 0x01 clears looping (0x08), and 0x10 clears both reverse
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
				states[type].activeFlag |= 0x01;
                states[type].activeFlag &= ~0x08;
	        }
            else if ((value & 0x08) == 0x08)
            {
				states[type].activeFlag |= 0x08;
            }
            if ((value & 0x10) == 0x10)
            {
                states[type].activeFlag &= ~0x06;
				states[type].activeFlag |= 0x10;
            }
			else
            {
                if ((value & 0x02) == 0x02)
                {
                    states[type].activeFlag |= 0x02;
                }

                if ((value & 0x04) == 0x04)
                {
                    states[type].activeFlag |= 0x04;
                }
		    }
			
			// set from current flags
            updateFlags(states[type].activeFlag);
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
			states[type].deltaY = newX;
			states[type].pressCount = newY;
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
			states[type].deltaY = vector.x;
			states[type].pressCount = vector.y;
		}
	}
	
	/**
	 * bitmaps[i] is the image for parts whose kind is i, so the order of arr.data must match the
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
			dirty = true;
			active = true;
			clearOffsets(type);

			states[type].deltaY = x;
			states[type].pressCount = y;
			//animprev = current frame - 1
            states[type].deltaX = animprev;
            states[type].rawY = frame;
            states[type].rawX = frame;
			// Flags are replaced here, not merged as in setFlags.
			states[type].activeFlag = 0x01;
			updateFlags(states[type].activeFlag);
            if (animprev == frame)
            {
                states[type].timeStamp = 0;
            }
            else
            {
                int nextTime = timings[0].points[type][animprev];
                int prevOffset = offsets[type].values[animprev];
                states[type].timeStamp = nextTime + prevOffset;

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
			dirty = true;
			active = true;
			clearOffsets(type);

			states[type].deltaY = x;
			states[type].pressCount = y;
			//animprev = current frame - 1
            states[type].deltaX = animprev;
            states[type].rawY = frame;
            states[type].rawX = frame;
			
			// flags replace the previous bits entirely and take effect at once through
			// updateFlags.
			states[type].activeFlag=flags;
			updateFlags(states[type].activeFlag);
            if (animprev == frame)
            {
                states[type].timeStamp = 0;
            }
            else
            {
                int nextTime = timings[0].points[type][animprev];
                int prevOffset = offsets[type].values[animprev];
                states[type].timeStamp = nextTime + prevOffset;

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
			states[type].rawY =frame;
		}
	}
	
	public final int getFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].rawY);
	}
	
	public final int getStartFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].rawX);
	}
	
	public final int getPreviousFrame(int type)
	{
		return (isInvalid(type)? 0:states[type].deltaX);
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
			int prev = states[type].rawY;
			int animPrev =  states[type].deltaX;
			if(prev-animPrev>1)
			{
				if (animPrev <= frame && prev > frame)
                {
                    int u = sequences[type].entries[prev].stepX;
                    u = u - sequences[type].entries[animPrev].stepX;
                    y = sequences[type].entries[prev].stepY - sequences[type].entries[animPrev].stepY;

                    if (reverse)
                    {
                        int t = sequences[type].entries[prev].startY;
                        t = t - sequences[type].entries[animPrev].startY;
                        states[type].deltaY += u + t;
                    }
                    else
                    {
                        states[type].deltaY -= u;
                    }

                    states[type].pressCount -= y;

                    states[type].rawY = frame;
                    states[type].deltaX = frame - 1;
                    // The clock is set to the end time of frame - 1 so the target frame plays from
                    // its start, or to 0 for frame 0.
                    states[type].timeStamp = frame == 0 ? 0 : timings[0].points[type][frame - 1] + offsets[type].values[frame - 1];

                    u = sequences[type].entries[prev].stepX;
                    u = u - sequences[type].entries[animPrev].stepX;
                    y = sequences[type].entries[prev].stepY - sequences[type].entries[animPrev].stepY;

                    if (reverse)
                    {
                        int t = sequences[type].entries[prev].startY;
                        t = t - sequences[type].entries[animPrev].startY;
                        states[type].deltaY -= u + t;
                    }
                    else
                    {
                        states[type].deltaY += u;
                    }

                    states[type].pressCount += y;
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
            r.x = sequences[type].entries[from].stepX - sequences[type].entries[to].stepX;
            r.y = sequences[type].entries[from].stepY - sequences[type].entries[to].stepY;
            r.width = sequences[type].entries[from].startY - sequences[type].entries[to].startY;
            r.height = sequences[type].entries[from].endX - sequences[type].entries[to].endX;
            return r;
        }
	}
	
	/**
	 * Positive when object b's current frame has the larger endX; e.g. 120 for b against 80 for a
	 * gives 40.
	 */
	public final int getDistance(int a, int b)
	{
		int framea, frameb, distance;
		framea = getFrame(a);
		frameb = getFrame(b);
		distance=sequences[b].entries[frameb].endX - sequences[a].entries[framea].endX;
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
			r.x=sequences[a].entries[b].stepX;
			r.y=sequences[a].entries[b].stepY;
			r.width=sequences[a].entries[b].startY;
			r.height=sequences[a].entries[b].endX;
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
			p.x=states[type].deltaY;
			p.y=states[type].pressCount;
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
            // endY is the frame's own duration; load sums them into the timing table.
            int animprev = sequences[type].entries[frame].endY;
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
		
		if (!dirty || isInvalid(type))
		{
			return frameChanged;
		}
		
		frame = states[type].rawY;
		matchingTime = sequences[type].length;
		animPrev = frame;

        updateFlags(states[type].activeFlag);

		states[type].timeStamp+=updateElapsed;
		currTime=states[type].timeStamp;
        
        if (currTime >= (timings[0].points[type][frame] + offsets[type].values[frame]))
        {
            for (int i = frame + 1; i < matchingTime; i++)
            {
                if ((timings[0].points[type][i] + offsets[type].values[i]) >= currTime)
                {
                    animPrev = i;
					states[type].rawY= i;
                    frameChanged = true;
                    break;
                }
                else if (i == (matchingTime - 1))
                {
                    animPrev = i;
					states[type].rawY=i;
                    currTime = timings[0].points[type][states[type].rawY - 1] + offsets[type].values[states[type].rawY - 1];
					states[type].timeStamp=currTime;
					frameChanged = true;
                }
            }
        }

        // check for looping
        if (loop)
        {
            // Looping goes back to rawX, the frame passed to start. The clock is set to the end
            // time of the frame before it, or 0 for frame 0.
            if (states[type].rawY >= (sequences[type].length - 1)
                && currTime >= (timings[0].points[type][states[type].rawY] + offsets[type].values[states[type].rawY]))
            {
                animPrev = states[type].rawX;
				states[type].rawY=states[type].rawX;
				// frame now names the last frame, so the position shift below measures from the
				// last frame back to the loop start.
				frame = matchingTime - 1;
                if (states[type].rawX == 0)
                {
					// go to very beginning
					states[type].timeStamp=0;
                    frameChanged = true;
                }
                else
                {
					states[type].timeStamp=(timings[0].points[type][states[type].rawX - 1] + offsets[type].values[states[type].rawX - 1]);
					frameChanged=true;
                }
            }
        }

        // change position on new frame
        states[type].deltaX=frame;

        // Position moves by the difference in step values between the new frame and the old one.
        // In reverse, x is mirrored and also corrected by the change in startY, the width used as
        // the mirror pivot in drawFrame.
        if (animPrev != frame)
        {
            int x = sequences[type].entries[animPrev].stepX;
            x = x - sequences[type].entries[frame].stepX;
            int y = sequences[type].entries[animPrev].stepY - sequences[type].entries[frame].stepY;

            if (reverse)
            {
                int temp = sequences[type].entries[animPrev].startY;
                temp = temp - sequences[type].entries[frame].startY;
                states[type].deltaY = (states[type].deltaY - x) - temp;
            }
            else
            {
                states[type].deltaY += x;
            }

            states[type].pressCount += y;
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
		else if (states[type].rawY >= sequences[type].length - 1)
        {
            // done when current time >= timing of last frame
            long currTime = states[type].timeStamp;

            // Uses the same end-time rule as advance, so both agree on when the last frame ends.
            animdone = (currTime >= (timings[0].points[type][states[type].rawY] + offsets[type].values[states[type].rawY]));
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
		cells = new Rect3[layerCount][];
        
		for(int i=0; i<layerCount; i++)
		{

            short animSprMatching = stream.readShort(lcdStream);
			cells[i] = new Rect3[animSprMatching];

            short[] rectArr = new short[4];

			// Only count >> 3 rectangles are read per layer, 4 shorts each; e.g. a count of 64
			// reads 8, and cells[i][8..63] stay null.
			for(int j=0; j<animSprMatching>>3; j++)
			{
                for(int f=0; f<4; f++)
				{
                    rectArr[f] = stream.readShort(lcdStream);
				}
                cells[i][j] = new Rect3(rectArr[0], rectArr[1], rectArr[2], rectArr[3]);
			}
		}
		
		int animFlags = stream.readShort(lcdStream);
		objectCount = animFlags;
		states = new InputSnapshot[animFlags];
		
		for (int i=0; i <animFlags; i++)
		{
			states[i] = new InputSnapshot();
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
				sequences[i].entries=new AnimationData[arrLen];
                    for (int j=0; j < arrLen; j++)
                    {
                        short startX = stream.readShort(lcdStream);
                        short startY = stream.readShort(lcdStream);
                        short endX = stream.readShort(lcdStream);
                        short endY = stream.readShort(lcdStream);
                        short rectX = stream.readShort(lcdStream);
                        short rectY = stream.readShort(lcdStream);
						sequences[i].entries[j] = new AnimationData();
						sequences[i].entries[j].startX=startX;
						sequences[i].entries[j].startY=startY;
						sequences[i].entries[j].endX=endX;
						sequences[i].entries[j].endY=endY;
						sequences[i].entries[j].stepX=rectX;
						sequences[i].entries[j].stepY=rectY;
                        sequences[i].entries[j].frames = new HitInfo[startX];
						
						for(int k=0; k<startX; k++){
								sequences[i].entries[j].frames[k] = new HitInfo();
								sequences[i].entries[j].frames[k].frameIndex=stream.readShort(lcdStream);
								sequences[i].entries[j].frames[k].originX=stream.readShort(lcdStream);
								sequences[i].entries[j].frames[k].originY=stream.readShort(lcdStream);
								byte flagIndex = stream.readByteSafe(lcdStream);
								// A flag byte of 2 or 4 marks the part as mirrored relative to the
								// player's reverse setting in drawFrame.
								if(flagIndex==2 || flagIndex==4){
									sequences[i].entries[j].frames[k].hit=true;
								}
								else{
									sequences[i].entries[j].frames[k].hit=false;
								}
								sequences[i].entries[j].frames[k].kind=stream.readByteSafe(lcdStream);
						}
					}	
			}
		
		// One timing table per entry in speeds. Every lookup uses timings[0], so only speeds[0]
		// affects playback.
		timings = new TrajectoryPoints[speeds.length];
		
        for (int s = 0; s < timings.length; s++)
        {
           timings[s] = new TrajectoryPoints();
           timings[s].points = new int[objectCount][];

           for (int g = 0; g < objectCount; g++)
           {
               int arrayLength = sequences[g].length;
               timings[s].points[g] = new int[arrayLength];

               for (int e = 0; e < arrayLength; e++)
               {
                   if (e == 0)
                   {
                       // Times are cumulative frame end times scaled by speed/10; with speed 100
                       // and endY 3 then 5 this gives 30, then 30 + 50 = 80. Division happens per
                       // frame, before summing.
                       timings[s].points[g][e] = (sequences[g].entries[e].endY * speeds[s]) / 10;
                   }
                   else
                   {
                       timings[s].points[g][e] = timings[s].points[g][e - 1] + ((sequences[g].entries[e].endY * speeds[s]) / 10);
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
	
	public final void resetToFrame(int type)
	{
		drawFrame(type, 1);
	}
}
