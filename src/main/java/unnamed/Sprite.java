/*
 * Pairs one AnimationPlayer with game-side fields such as state, facing, strength and type, and
 * routes most calls to the animation using the current animationId. setAnimation records the state
 * and id, starts that animation at a position and sets its flag from facing. Position, frame,
 * drawing and finished checks then act on that id.
 */
package unnamed;

public class Sprite
{
    /**
     * This must be set before any Sprite is built, because each animation is created with it.
     */
    public static CricketGame engine;
    public AnimationPlayer animation;
    public float rotation;
    public int strength;
    public int type;
    public int state;
    public int facing;
    public int targetFrame;
    /**
     * Stays -1 until setAnimation or setAnimationAt runs; every animation call in this class
     * passes it.
     */
    public int animationId;
    public boolean visible;
    public boolean active;

    public Sprite()
    {
        super();
        this.animation = new AnimationPlayer(Sprite.engine);
        this.rotation = 0.0f;
        // The default of 2 is the top of the range that setStrength accepts.
        this.strength = 2;
        this.type = 0;
        this.state = 0;
        this.facing = 0;
        this.targetFrame = -1;
        this.animationId = -1;
        this.visible = false;
        this.active = false;
    }

    public final Vector2 computeOffset(int index, int baseIndex)
    {
        Vector2 ret = null;
        // Returns null unless both animation ids are valid.
        if(! this.animation.isInvalid(index) && ! this.animation.isInvalid(baseIndex))
        {
            // The index animation is measured at its start frame and the base animation at its
            // current frame.
            int i = this.animation.getStartFrame(index);
            int j = this.animation.getFrame(baseIndex);
            ret = this.animation.getPosition(baseIndex);
            Rect2 bounds1 = this.animation.getFrameBounds(index, i);
            Rect2 bounds2 = this.animation.getFrameBounds(baseIndex, j);
            // Example: widths 40 and 30 and heights 20 and 25 give dx 10 and dy -5; with facing 0
            // the point moves to (x-10, y+5), and with any other facing only y changes.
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
        // This uses the current animationId, which is -1 until setAnimation runs.
        this.animation.setPositionPoint(this.animationId, aPoint);
    }

    public final void setAnimation(int state, int animationId, Vector2 position)
    {
        this.state = state;
        this.animationId = animationId;
        this.animation.start(this.animationId, 0, position.x, position.y);
        // set facing
        if(this.facing == 1)
        {
            // Facing 1 maps to animation flag 2, and any other facing maps to flag 1.
            this.animation.setFlags(this.animationId, (byte)2);
        } else
        {
            this.animation.setFlags(this.animationId, (byte)1);
        }
    }

    public final void drawIfActive()
    {
        if(this.active)
        {
            this.animation.draw(this.animationId);
        }
    }

    public final void setFacing(int i)
    {
        // Negative values are ignored and the previous facing is kept; setState and setType below
        // follow the same rule.
        if(i >= 0)
        {
            this.facing = i;
        }
    }

    public final int getFrame()
    {
        return this.animation.getFrame(this.animationId);
    }

    public final Vector2 getPosition()
    {
        return this.animation.getPosition(this.animationId);
    }

    public final boolean isFinished()
    {
        // Reports the animation's finished state, not the visible field.
        return this.animation.isFinished(this.animationId);
    }

    public final boolean isAtTargetFrame()
    {
        // Compared against targetFrame, which starts at -1 and is never set within this class.
        return this.animation.getFrame(this.animationId) == this.targetFrame;
    }

    public final boolean isAnimating()
    {
        // True while the animation advances (AnimationPlayer.playing).
        return this.animation.playing;
    }

    public final void setAnimationAt(int state, int animationId, int x, int y)
    {
        Vector2 aPoint = new Vector2();
        aPoint.x = x;
        aPoint.y = y;
        this.setAnimation(state, animationId, aPoint);
    }

    public final void setAnimating(boolean b)
    {
        // Writes the animation's playing flag directly, which is the flag isAnimating reads.
        this.animation.playing = b;
    }

    public final boolean isLoaded()
    {
        return this.animation.isLoaded();
    }

    public final void release()
    {
        // Frees the animation's images; the Sprite object itself stays usable as a reference.
        this.animation.recycleImages();
    }

    public final void setState(int i)
    {
        if(i >= 0)
        {
            this.state = i;
        }
    }

    public final void setStrength(int i)
    {
        // Values outside 0 to 2 are ignored.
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
