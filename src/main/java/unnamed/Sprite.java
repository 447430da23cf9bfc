package unnamed;

public class Sprite
{
    /**
     * This must be set before any Sprite is built, because each grid is created with it.
     */
    public static CricketGame engine;
    public AnimationPlayer grid;
    public float rotation;
    public int strength;
    public int type;
    public int state;
    public int facing;
    public int targetFrame;
    public int spriteId;
    public boolean visible;
    public boolean active;

    public Sprite()
    {
        super();
        this.grid = new AnimationPlayer(Sprite.engine);
        this.rotation = 0.0f;
        this.strength = 2;
        this.type = 0;
        this.state = 0;
        this.facing = 0;
        this.targetFrame = -1;
        this.spriteId = -1;
        this.visible = false;
        this.active = false;
    }

    /**
     * Returns null if either index is invalid. Otherwise it moves the base position by the
     * difference in frame size. Example: widths 40 and 30 give dx 10, and x moves only when facing
     * is 0. y always moves.
     */
    public final Vector2 computeOffset(int index, int baseIndex)
    {
        Vector2 ret = null;
        if(! this.grid.isInvalid(index) && ! this.grid.isInvalid(baseIndex))
        {
            // The first frame of index is compared with the current frame of baseIndex.
            int i = this.grid.getStartFrame(index);
            int j = this.grid.getFrame(baseIndex);
            ret = this.grid.getPosition(baseIndex);
            Rect2 bounds1 = this.grid.getFrameBounds(index, i);
            Rect2 bounds2 = this.grid.getFrameBounds(baseIndex, j);
            int dx = bounds1.width - bounds2.width;
            int dy = bounds1.height - bounds2.height;
            if(this.facing == 0)
            {
                ret.x = ret.x - dx;
            }
            ret.y = ret.y - dy;
        }

        return ret;
    }

    public final void setPosition(int x, int y)
    {
        Vector2 aPoint = new Vector2();
        aPoint.set(x, y);
        // This uses the current spriteId, which is -1 until setAnimation runs.
        this.grid.setPositionPoint(this.spriteId, aPoint);
    }

    public final void setAnimation(int sId, int frameId, Vector2 aPoint)
    {
        this.state = sId;
        this.spriteId = frameId;
        // The animation always starts at frame 0.
        this.grid.start(this.spriteId, 0, aPoint.x, aPoint.y);
        // set facing
        if(this.facing == 1)
        {
            // Facing 1 maps to grid flag 2, and any other facing maps to flag 1.
            this.grid.setFlags(this.spriteId, (byte)2);
        } else
        {
            this.grid.setFlags(this.spriteId, (byte)1);
        }
    }

    public final void removeIfActive()
    {
        if(this.active)
        {
            this.grid.resetToFrame(this.spriteId);
        }
    }

    public final void setFacing(int i)
    {
        if(i >= 0)
        {
            this.facing = i;
        }
    }

    public final int getFrame()
    {
        return this.grid.getFrame(this.spriteId);
    }

    public final Vector2 getPosition()
    {
        return this.grid.getPosition(this.spriteId);
    }

    public final boolean isVisibleNow()
    {
        // Reports the grid's finished state, not the visible field.
        return this.grid.isFinished(this.spriteId);
    }

    public final boolean isAtTargetFrame()
    {
        return this.grid.getFrame(this.spriteId) == this.targetFrame;
    }

    public final boolean isPaused()
    {
        // Paused is stored in grid.dirty.
        return this.grid.dirty;
    }

    public final void setAnimationAt(int state, int animationId, int x, int y)
    {
        Vector2 aPoint = new Vector2();
        aPoint.x = x;
        aPoint.y = y;
        this.setAnimation(state, animationId, aPoint);
    }

    public final void setPaused(boolean b)
    {
        this.grid.dirty = b;
    }

    public final boolean isLoaded()
    {
        return this.grid.isLoaded();
    }

    public final void release()
    {
        this.grid.recycleImages();
    }

    public final void setState(int i)
    {
        // Negative values are ignored here and in the other setters.
        if(i >= 0)
        {
            this.state = i;
        }
    }

    public final void setStrength(int i)
    {
        // Only 0 to 2 is accepted.
        if(i >= 0 && i <= 2)
        {
            this.strength = i;
        }
    }

    public final void setType(int i)
    {
        if(i >= 0)
        {
            this.type = i;
        }
    }
}
