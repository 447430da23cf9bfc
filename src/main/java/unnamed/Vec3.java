package unnamed;

// 3D vector
public final class Vec3
{
    public float depth;
    public float x;
    public float y;

    public Vec3()
    {
        this.reset();
    }
    
    // Copies all components from another vector
    public final void copyFrom(Vec3 other)
    {
        this.x     = other.x;
        this.y     = other.y;
        this.depth = other.depth;
    }

    public final void snapToGrid()
    {
        // Each component, depth included, goes through MathUtil.roundHalfAway.
        this.x     = MathUtil.roundHalfAway(this.x);
        this.y     = MathUtil.roundHalfAway(this.y);
        this.depth = MathUtil.roundHalfAway(this.depth);
    }
    
    // Adds another vector componentwise
    public final void add(Vec3 other)
    {
        this.x     += other.x;
        this.y     += other.y;
        this.depth += other.depth;
    }
    
    // Subtracts another vector componentwise
    public final void subtract(Vec3 other)
    {
        this.x     -= other.x;
        this.y     -= other.y;
        this.depth -= other.depth;
    }
    
    // Resets all components to zero
    public final void reset()
    {
        this.x = 0;
        this.y = 0;
        this.depth = 0;
    }
}
