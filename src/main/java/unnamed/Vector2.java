/*
 * Mutable integer 2D point. add and subtract change this vector in place by another's components,
 * copyFrom and set overwrite both, and reset returns it to (0, 0), as the constructor does.
 */
package unnamed;

/**
 * 2D representation of a point.
 */
public final class Vector2
{
    public int x = 0;
    public int y = 0;

    public Vector2()
    {
        this.reset();
    }

    public final void subtract(Vector2 other)
    {
        this.x -= other.x;
        this.y -= other.y;
    }

    public final void add(Vector2 other)
    {
        this.x += other.x;
        this.y += other.y;
    }

    public final void copyFrom(Vector2 other)
    {
        this.x = other.x;
        this.y = other.y;
    }

    public final void reset()
    {
        this.x = 0;
        this.y = 0;
    }

    public final void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
