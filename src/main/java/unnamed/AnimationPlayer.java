/*
 * Plays sprite animations read from a binary resource: load builds per-layer cell rectangles,
 * per-object frame sequences made of parts, cumulative frame end times and per-frame offsets, and
 * setImages or setImageFrame supply one image per layer. Each object, indexed by the sequence
 * argument, keeps its own position, frames, clock and flag bits. But reverse, loop, playing and
 * active belong to the whole player, so each start, setFlags or advance call rewrites reverse and
 * loop from that object's flags. Callers start an object, call advance with the elapsed time on
 * each update, then call draw, which copies each part's cell from its layer image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationPlayer {
	/**
	 * Number of cell tables, read as the first byte of the animation file; recycleImages sets it
	 * back to 0.
	 */
	public byte layerCount;
	public int objectCount;
	/**
	 * cells[layer][cell] holds source rectangles in that layer's image, looked up through each
	 * part's layer and cell numbers when drawing.
	 */
	public CellRect[][] cells;
	/**
	 * One entry per object: the frame count in length, two extra header values in start and end,
	 * and the frames with their parts and anchors.
	 */
	public ChunkEntry[] sequences;
	/**
	 * One table per entry of speeds; endTimes[object][frame] is the clock value at which that
	 * frame ends, and playback reads only table 0.
	 */
	public FrameTimes[] timings;
	public Image[] bitmaps;
	/**
	 * Per-object playback state; index i belongs to sequences[i], and assignFrom and copyFrom
	 * create new states rather than sharing them.
	 */
	public PlayState[] states;
	/**
	 * Per-object, per-frame amounts added to each frame's end time wherever the clock is compared
	 * or set; load and start leave them at 0.
	 */
	public Offsets[] offsets;
	/**
	 * Timing scale per table; a value of 100 multiplies each frame's duration by 10.
	 */
	public static int[] speeds = {100};
	/**
	 * Player-wide, recomputed by updateFlags from whichever object's flags were applied last;
	 * drawFrame, moveToFrame and advance read it for every object.
	 */
	public boolean reverse;
	public boolean loop;
	/**
	 * Only advance checks this; within this class only start, startWithFlags and reset write it,
	 * always as true.
	 */
	public boolean playing;
	/**
	 * Gates drawFrame; the same calls that set playing set it to true.
	 */
	public boolean active;
	
	/**
	 * Derives reverse and loop from a flag byte: reverse when 0x02 or 0x04 is set and 0x10 is
	 * clear, loop when 0x08 is set. For example 0x0A gives reverse and loop, while 0x1A gives only
	 * loop.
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
	 * Drops the loaded frame data, play states, timing tables, offsets and cell tables, nulling
	 * nested arrays before their holders; the images are left to recycleImages.
	 */
	private void clearData()
	{
		int length1, length2;
		if (sequences != null)
		{
            length1 = objectCount;
			// Bounded by objectCount, so sequences must still hold that many entries when this
			// runs.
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
			// load allocates one table per speeds entry and one row per object, which are the
			// bounds used here.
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
		// Must come last, because the loops above use the old count.
		objectCount=0;
	}
	
	/**
	 * Replaces bitmaps with a one-entry array holding a new image loaded from the given resource,
	 * which suits animations with a single layer.
	 */
	private void loadImage(int imageFile)
	{
		bitmaps = new Image[1];

        if(bitmaps[0]==null)
        {
			bitmaps[0]= new Image();
    	}
		
		bitmaps[0].loadFromResource(imageFile);
	}
	
	/**
	 * Draws the current frame of one object. Nothing is drawn when the player is inactive, images
	 * or frame data are missing, or the current frame is out of range; otherwise each part of the
	 * frame is drawn in turn.
	 */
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
					// y is never mirrored; only x depends on reverse.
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

						// A part marked mirrored flips opposite to the player: in reverse it is
						// drawn unflipped, otherwise it is drawn flipped.
						flip = this.reverse;

						if(sequences[sequence].entries[frame].parts[i].mirrored){
							flip=!this.reverse;						
						}
						
						if(!flip)
						{
							ClipCanvas.drawImageRegion(bitmaps[layer], posX, posY, cellX, cellY, entryWidth, entryHeight, 0);
						}
						else
						{
							ClipCanvas.drawImageRegion(bitmaps[layer], posX, posY, cellX, cellY, entryWidth, entryHeight, 2);
						}
				}
			}
		}
	}
	
	/**
	 * True for an object index outside 0..objectCount-1 or a frame outside 0..length-1 of that
	 * object. The object check runs first, so sequences is indexed only with a valid index.
	 */
	private boolean isInvalidFrame(int sequence, int frame)
	{
		return (sequence < 0 || sequence >= objectCount)?true:(frame < 0 || frame >= sequences[sequence].length);
	}
	
	/**
	 * Zeroes every per-frame offset of one object, so its frame end times fall back to the plain
	 * timing table; out-of-range objects are ignored.
	 */
	private void clearOffsets(int sequence)
    {
		if(isInvalid(sequence))
		{
			return;
		}
		else
		{
			for (int i = sequences[sequence].length - 1; i >= 0; i--)
			{
				offsets[sequence].values[i] = 0;
			}
		}
	}
	
	/**
	 * Images go first, then data; both steps tolerate fields that are already null.
	 */
	private void release()
	{
		recycleImages();
		clearData();
	}
	
	/**
	 * Empties the data references without touching bitmaps, and sets the player to playing and
	 * active with reverse off; loop keeps its value.
	 */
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
		// Cells, images, frames and timing tables become shared with source. Only the states and
		// offsets built below are new, so both players can show different frames of the same data.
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
		
		// Offsets get one slot per frame and start at 0, as after load, so source.sequences must
		// hold objectCount entries.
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
	 * Like assignFrom, but it keeps this player's own images, so the source's frames are drawn
	 * with whatever bitmaps this player already has.
	 */
	public final void copyFrom(AnimationPlayer source)
	{
		int length;
		reset();
		// reset has already nulled the arrays, so clearData here only sets objectCount to 0. The
		// old data is dropped by reference, and a source that shares it stays intact.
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
	
	/**
	 * Starts with no images and objectCount 0, so most per-object calls are ignored until load or
	 * a copy fills the data.
	 */
	public AnimationPlayer(CricketGame instance)
	{
		this.bitmaps = null;
		reset();
	}
	
	/**
	 * Destroys every image and forgets it, then zeroes layerCount; images shared with another
	 * player through assignFrom are destroyed for that player as well.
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
	
	/**
	 * Checks only the object index, not its frame.
	 */
	public final boolean isInvalid(int sequence)
	{
		return (sequence < 0 || sequence >= objectCount)?true:false;
	}
	
	/**
	 * Flag bits accumulate in flags. 0x01 clears looping (0x08), and 0x10 clears both reverse
	 * bits (0x06), so it overrides 0x02 and 0x04.
	 */
	public final void setFlags(int sequence, byte value)
	{
		if(isInvalid(sequence)){
			return;
		}
		else
		{
			// Within one call 0x01 takes precedence over 0x08: a value of 0x09 sets 0x01 and
			// clears 0x08, so looping stops.
			if((value & 0x01) == 0x01)
	        {
				states[sequence].flags |= 0x01;
                states[sequence].flags &= ~0x08;
	        }
            else if ((value & 0x08) == 0x08)
            {
				states[sequence].flags |= 0x08;
            }
            if ((value & 0x10) == 0x10)
            {
                states[sequence].flags &= ~0x06;
				states[sequence].flags |= 0x10;
            }
			else
            {
                if ((value & 0x02) == 0x02)
                {
                    states[sequence].flags |= 0x02;
                }

                if ((value & 0x04) == 0x04)
                {
                    states[sequence].flags |= 0x04;
                }
		    }
			
			// set from current flags
            updateFlags(states[sequence].flags);
		}
	}
	
	/**
	 * Loads the image first, then the animation data; load does not touch bitmaps, so the image
	 * set here survives.
	 */
	public final void setImageFrame(int animationFile, int imageFile)
	{
		loadImage(imageFile);
		load(animationFile);
	}
	
	public final void setPosition(int sequence, int newX, int newY)
	{
		if(isInvalid(sequence))
		{
			return;
		}
		else
		{
			states[sequence].x = newX;
			states[sequence].y = newY;
		}
	}
	
	public final void setPositionPoint(int sequence, Vector2 vector)
	{
		if(isInvalid(sequence))
		{
			return;
		}
		else
		{
			// vector must be non-null whenever the object index is valid.
			states[sequence].x = vector.x;
			states[sequence].y = vector.y;
		}
	}
	
	/**
	 * bitmaps[i] is the image for parts whose layer is i, so the order of arr.data must match the
	 * layer order in the animation file.
	 */
	public final void setImages(IntArrayHolder arr)
	{
		int length = arr.data.length;
		
		// recycleImages always leaves bitmaps null, so a new array sized to arr.data is allocated
		// every time.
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
	
	/**
	 * Reports the start and end header values read by load as width and height, with x and y at 0;
	 * an invalid object gives null.
	 */
	public final Rect2 getFrameSize(int sequence)
	{
		if(isInvalid(sequence))
		{
			return null;
		}
		else
		{
			Rect2 r = new Rect2();
			r.x = 0;
			r.y = 0;
			r.width = sequences[sequence].start;
			r.height = sequences[sequence].end;
			return r;
		}
	}
	
	/**
	 * Starts one object at frame with a fresh state, cleared offsets and flags 0x01, which turns
	 * reverse and loop off for the whole player.
	 */
	public final void start(int sequence, int frame, int x, int y)
	{
		if(isInvalidFrame(sequence, frame))
		{
			return;
		}
		else
		{
            // The clock is placed at the end of the frame before the target, so the target plays
            // from its beginning. With end times 30 and 80, starting at frame 1 sets the time to
            // 30; for frame 0, animprev is clamped to 0 and equals frame, so the time is 0.
            int animprev = frame - 1;

            if (animprev < 0) animprev = 0;
			
			states[sequence].reset();
			playing = true;
			active = true;
			clearOffsets(sequence);

			states[sequence].x = x;
			states[sequence].y = y;
			//animprev = current frame - 1
            states[sequence].previousFrame = animprev;
            states[sequence].frame = frame;
            states[sequence].startFrame = frame;
			states[sequence].flags = 0x01;
			updateFlags(states[sequence].flags);
            if (animprev == frame)
            {
                states[sequence].time = 0;
            }
            else
            {
                int nextTime = timings[0].endTimes[sequence][animprev];
                // clearOffsets has just zeroed the offsets, so this adds 0.
                int prevOffset = offsets[sequence].values[animprev];
                states[sequence].time = nextTime + prevOffset;

            }
		}
	}
	
	/**
	 * Same as start, except the flag byte is stored as given, without the merging done by
	 * setFlags. So 0x09 here keeps looping on, whereas setFlags would clear it.
	 */
	public final void startWithFlags(int sequence, int frame, int x, int y, byte flags)
	{
		if(isInvalidFrame(sequence, frame))
		{
			return;
		}
		else
		{
            int animprev = frame - 1;

            if (animprev < 0) animprev = 0;
			
			states[sequence].reset();
			playing = true;
			active = true;
			clearOffsets(sequence);

			states[sequence].x = x;
			states[sequence].y = y;
			//animprev = current frame - 1
            states[sequence].previousFrame = animprev;
            states[sequence].frame = frame;
            states[sequence].startFrame = frame;
			
			states[sequence].flags=flags;
			updateFlags(states[sequence].flags);
            if (animprev == frame)
            {
                states[sequence].time = 0;
            }
            else
            {
                int nextTime = timings[0].endTimes[sequence][animprev];
                int prevOffset = offsets[sequence].values[animprev];
                states[sequence].time = nextTime + prevOffset;

            }
		}
	}
	
	/**
	 * Changes only the frame. The clock, previous frame and position stay, so the next advance
	 * compares the old clock against the new frame's end time.
	 */
	public final void setFrame(int sequence, int frame)
	{
		if(isInvalidFrame(sequence, frame))
		{
			return;
		}
		else
		{
			states[sequence].frame =frame;
		}
	}
	
	/**
	 * An invalid object gives 0, which is also a valid frame number.
	 */
	public final int getFrame(int sequence)
	{
		return (isInvalid(sequence)? 0:states[sequence].frame);
	}
	
	public final int getStartFrame(int sequence)
	{
		return (isInvalid(sequence)? 0:states[sequence].startFrame);
	}
	
	public final int getPreviousFrame(int sequence)
	{
		return (isInvalid(sequence)? 0:states[sequence].previousFrame);
	}
	
	/**
	 * Acts only right after an advance that skipped frames, when the current frame is more than
	 * one past previousFrame. Even then, the target must lie from previousFrame up to, but not
	 * including, the current frame; e.g. previousFrame 2 and frame 5 accept 2, 3 or 4.
	 */
	public final void moveToFrame(int sequence, int frame)
	{
		//simply jumps instead of stepping from frame to frame
		if(isInvalidFrame(sequence, frame))
		{
			return;
		}
		else
		{
			int y;
			int prev = states[sequence].frame;
			int animPrev =  states[sequence].previousFrame;
			if(prev-animPrev>1)
			{
				if (animPrev <= frame && prev > frame)
                {
                    // Reverses the anchor shift that advance applied for the step from animPrev to
                    // prev; in reverse mode the width change is included, as in advance.
                    int u = sequences[sequence].entries[prev].anchorX;
                    u = u - sequences[sequence].entries[animPrev].anchorX;
                    y = sequences[sequence].entries[prev].anchorY - sequences[sequence].entries[animPrev].anchorY;

                    if (reverse)
                    {
                        int t = sequences[sequence].entries[prev].width;
                        t = t - sequences[sequence].entries[animPrev].width;
                        states[sequence].x += u + t;
                    }
                    else
                    {
                        states[sequence].x -= u;
                    }

                    states[sequence].y -= y;

                    states[sequence].frame = frame;
                    states[sequence].previousFrame = frame - 1;
                    // The clock is set to the end time of frame - 1 so the target frame plays from
                    // its start, or to 0 for frame 0.
                    states[sequence].time = frame == 0 ? 0 : timings[0].endTimes[sequence][frame - 1] + offsets[sequence].values[frame - 1];

                    // The same anchor difference between prev and animPrev is then applied in the
                    // forward direction.
                    u = sequences[sequence].entries[prev].anchorX;
                    u = u - sequences[sequence].entries[animPrev].anchorX;
                    y = sequences[sequence].entries[prev].anchorY - sequences[sequence].entries[animPrev].anchorY;

                    if (reverse)
                    {
                        int t = sequences[sequence].entries[prev].width;
                        t = t - sequences[sequence].entries[animPrev].width;
                        states[sequence].x -= u + t;
                    }
                    else
                    {
                        states[sequence].x += u;
                    }

                    states[sequence].y += y;
				}
			}	
		}
	}
	/**
	 * Differences from minus to in anchors and size, e.g. anchorX 14 at from and 10 at to gives x
	 * 4. Invalid frames, or from equal to to, give a Rect2 left as constructed.
	 */
	public final Rect2 getFrameDelta(int sequence, int from, int to)
	{
        Rect2 r = new Rect2();

        if (isInvalidFrame(sequence, from) || isInvalidFrame(sequence, to) || (from == to))
        {
            return r;
        }
        else
        {
            r.x = sequences[sequence].entries[from].anchorX - sequences[sequence].entries[to].anchorX;
            r.y = sequences[sequence].entries[from].anchorY - sequences[sequence].entries[to].anchorY;
            r.width = sequences[sequence].entries[from].width - sequences[sequence].entries[to].width;
            r.height = sequences[sequence].entries[from].height - sequences[sequence].entries[to].height;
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
	
	public final int getFrameCount(int sequence)
	{
		return (isInvalid(sequence)? 0:sequences[sequence].length);
	}
	
	/**
	 * An invalid object gives 0, the same as an object with one frame.
	 */
	public final int getLastFrame(int sequence)
	{
		return (isInvalid(sequence)? 0:sequences[sequence].length-1);
	}
	
	/**
	 * Returns the anchor as x and y and the frame size as width and height; an invalid frame gives
	 * a Rect2 left as constructed.
	 */
	public final Rect2 getFrameBounds(int sequence, int frame)
	{
		Rect2 r=new Rect2();
		
		if(isInvalidFrame(sequence, frame))
		{
			return r;
		}
		else
		{
			r.x=sequences[sequence].entries[frame].anchorX;
			r.y=sequences[sequence].entries[frame].anchorY;
			r.width=sequences[sequence].entries[frame].width;
			r.height=sequences[sequence].entries[frame].height;
			return r;
		}
	}
	
	/**
	 * Needs both images and frame data; the timing tables are not checked.
	 */
	public final boolean isLoaded()
	{ 
	return (bitmaps!=null && sequences!=null);
	}
	
	/**
	 * Returns the player's own array, not a copy. Writing to it shifts that object's frame end
	 * times for advance and isFinished; e.g. adding 20 to frame 0 holds frame 0 for 20 more clock
	 * units.
	 */
	public final int[] getOffsets(int sequence)
	{
		return (isInvalid(sequence)? null:offsets[sequence].values);
	}
	
	/**
	 * An invalid object gives a new Vector2 as constructed.
	 */
	public final Vector2 getPosition(int sequence)
	{
		Vector2 p =new Vector2();
		
		if(isInvalid(sequence))
		{
			return p;
		}
		{
			p.x=states[sequence].x;
			p.y=states[sequence].y;
			return p;
		}
	}
	
	/**
	 * Returns the raw duration from the file, before speed scaling: with speed 100, a duration of
	 * 3 here spans 30 clock units.
	 */
	public final int getFrameDuration(int sequence, int frame)
	{
		if(isInvalidFrame(sequence, frame))
		{
			return 0;
		}
		else
		{
            // duration is the frame's own time; load sums them into the timing table.
            int animprev = sequences[sequence].entries[frame].duration;
            return animprev;
		}
	}
	
	/**
	 * Adds elapsed time to one object's clock and moves to the frame whose end time covers the new
	 * clock, wrapping to startFrame when looping. It then shifts the position by the anchor change
	 * and returns whether a new frame or a wrap was applied.
	 */
	public final boolean advance(long updateElapsed, int sequence)
	{
		int frame, matchingTime;
		long currTime;
		boolean frameChanged = false;
		int animPrev;
		
		// A stopped player leaves every clock untouched.
		if (!playing || isInvalid(sequence))
		{
			return frameChanged;
		}
		
		frame = states[sequence].frame;
		// matchingTime holds the frame count, not a time.
		matchingTime = sequences[sequence].length;
		// animPrev tracks the frame after this step, while frame keeps the one before it, for the
		// position shift below.
		animPrev = frame;

        // Loads this object's flags into the shared reverse and loop fields before they are used
        // below.
        updateFlags(states[sequence].flags);

		states[sequence].time+=updateElapsed;
		currTime=states[sequence].time;
        
        // Nothing changes until the clock reaches the current frame's end time plus its offset.
        if (currTime >= (timings[0].endTimes[sequence][frame] + offsets[sequence].values[frame]))
        {
            // Scans forward to the first frame whose end is at or past the clock: with end times
            // 30, 80 and 120, frame 0 and clock 85 give frame 2.
            for (int i = frame + 1; i < matchingTime; i++)
            {
                if ((timings[0].endTimes[sequence][i] + offsets[sequence].values[i]) >= currTime)
                {
                    animPrev = i;
					states[sequence].frame= i;
                    frameChanged = true;
                    break;
                }
                else if (i == (matchingTime - 1))
                {
                    animPrev = i;
					states[sequence].frame=i;
                    currTime = timings[0].endTimes[sequence][states[sequence].frame - 1] + offsets[sequence].values[states[sequence].frame - 1];
					states[sequence].time=currTime;
					frameChanged = true;
                }
            }
        }

        // check for looping
        if (loop)
        {
            // Looping goes back to startFrame, the frame passed to start. The clock is set to the end
            // time of the frame before it, or 0 for frame 0.
            if (states[sequence].frame >= (sequences[sequence].length - 1)
                && currTime >= (timings[0].endTimes[sequence][states[sequence].frame] + offsets[sequence].values[states[sequence].frame]))
            {
                animPrev = states[sequence].startFrame;
				states[sequence].frame=states[sequence].startFrame;
				// frame is set to the last frame so that the position shift below runs from the
				// last frame to startFrame.
				frame = matchingTime - 1;
                if (states[sequence].startFrame == 0)
                {
					// go to very beginning
					states[sequence].time=0;
                    frameChanged = true;
                }
                else
                {
					states[sequence].time=(timings[0].endTimes[sequence][states[sequence].startFrame - 1] + offsets[sequence].values[states[sequence].startFrame - 1]);
					frameChanged=true;
                }
            }
        }

        // change position on new frame
        states[sequence].previousFrame=frame;

        // Position moves by the difference in anchor values between the new frame and the old one.
        // In reverse, x is mirrored and also corrected by the change in width, the width used as
        // the mirror pivot in drawFrame.
        if (animPrev != frame)
        {
            // E.g. anchorX 10 on the old frame and 14 on the new one moves x by +4, or in reverse
            // by -4 minus the width change.
            int x = sequences[sequence].entries[animPrev].anchorX;
            x = x - sequences[sequence].entries[frame].anchorX;
            int y = sequences[sequence].entries[animPrev].anchorY - sequences[sequence].entries[frame].anchorY;

            if (reverse)
            {
                int temp = sequences[sequence].entries[animPrev].width;
                temp = temp - sequences[sequence].entries[frame].width;
                states[sequence].x = (states[sequence].x - x) - temp;
            }
            else
            {
                states[sequence].x += x;
            }

            states[sequence].y += y;
        }
		
        return frameChanged;
		
	}

	/**
	 * True once the object is on its last frame and its clock has reached that frame's end time
	 * plus its offset; an invalid object gives false.
	 */
	public final boolean isFinished(int sequence)
	{
		boolean animdone = false;
		
		if(isInvalid(sequence))
		{
			return animdone;
		}
		else if (states[sequence].frame >= sequences[sequence].length - 1)
        {
            // done when current time >= timing of last frame
            long currTime = states[sequence].time;

            animdone = (currTime >= (timings[0].endTimes[sequence][states[sequence].frame] + offsets[sequence].values[states[sequence].frame]));
        }
		
		return animdone;
	}
	
	/**
	 * Reads the animation resource in a fixed order, then builds the timing tables and zero
	 * offsets; the data fields are replaced and bitmaps is left alone.
	 */
	public final void load(int animFile)
	{
		DataInputStream lcdStream = ImageLoader.openStream(animFile);
        StreamUtil stream = new StreamUtil();
		
		layerCount = stream.readByteSafe(lcdStream);
		cells = new CellRect[layerCount][];
        
		for(int i=0; i<layerCount; i++)
		{

            short animSprMatching = stream.readShort(lcdStream);
			cells[i] = new CellRect[animSprMatching];

            short[] rectArr = new short[4];

			// Only count >> 3 rectangles are read, each as four shorts passed in order to
			// CellRect; a count of 80 reads 10 of them into the 80-slot table.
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
            // Per object: the frame count, then the two values kept as start and end, which
            // getFrameSize reports.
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
                        // Each frame header is six shorts in this order, followed by its parts.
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
								// Only flag values 2 and 4 mark a part mirrored; any other value
								// draws it in the player's direction.
								byte flagIndex = stream.readByteSafe(lcdStream);
								if(flagIndex==2 || flagIndex==4){
									sequences[i].entries[j].parts[k].mirrored=true;
								}
								else{
									sequences[i].entries[j].parts[k].mirrored=false;
								}
								// The layer byte selects both cells[layer] and bitmaps[layer] when
								// drawing.
								sequences[i].entries[j].parts[k].layer=stream.readByteSafe(lcdStream);
						}
					}	
			}
		
		// One timing table per speeds entry; with the single default speed there is one.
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
		// A failure to close is ignored, since the data has already been read.
		try
		{
			lcdStream.close();
		}
		catch (IOException e)
		{
		}
	}
	
	/**
	 * Draws the object's current frame at its state position; call it after advance so that frame
	 * and position match the clock.
	 */
	public final void draw(int sequence)
	{
		drawFrame(sequence, 1);
	}
}
