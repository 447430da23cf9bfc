/*
 * Keeps count pairs of left and right Rect2 boxes. allocate creates them and setBoxes fills them.
 * getLeftBox and getRightBox return new shifted copies, so changing a returned box never touches
 * the stored one. allocate must run first, because count stays 0 until then and every index check
 * fails.
 */
package unnamed;

public final class HitboxSet
{
    // Available collision boxes.
    public int count = 0;
    
    public HitboxSet(Game game)
    {
        leftBoxes = null;
        rightBoxes = null;
    }

    private void destroy()
    {
        if (leftBoxes != null)
        {
            for (int i = count - 1; i >= 0; --i)
            {
                if (leftBoxes[i] != null)    
                    leftBoxes[i] = null;
            }

            leftBoxes = null;
        }

        if (rightBoxes != null)
        {
            for (int i = count - 1; i >= 0; --i)
            {
                if (rightBoxes[i] != null)
                    rightBoxes[i] = null;
            }

            rightBoxes = null;
        }

        // With count back at 0, every index check rejects every index until the next allocate.
        count = 0;
    }
    
    public final void setBoxes(int index, Rect2 left, Rect2 right)
    {
        // An index outside 0..count-1 is ignored without error.
        if(index >= 0 && index < count)
        {
            leftBoxes[index].copyFrom(left);
            rightBoxes[index].copyFrom(right);
        }
    }

    public Rect2 leftBoxes[] = null,
                           rightBoxes[] = null;

    public final void allocate(int size)
    {
        // A size of 0 or less leaves the current boxes and count unchanged.
        if (size > 0)
        {
            this.destroy();
            count = size;
            
            leftBoxes = new Rect2[this.count];
            rightBoxes = new Rect2[this.count];
            
            for (int i = this.count - 1; i >= 0; --i)
            {
                leftBoxes[i] = new Rect2();
                leftBoxes[i].reset();
                
                rightBoxes[i] = new Rect2();
                rightBoxes[i].reset();
            }
        }
    }

    public final Rect2 getLeftBox(int index, Vector2 offset)
    {
        // Example: a stored box at x 10, y 5 with offset (3, -2) gives a new box at x 13, y 3. An
        // index outside 0..count-1 gives null.
        if(index >= 0 && index < count)
        {
            Rect2 instance = new Rect2();
            instance.copyFrom(leftBoxes[index]);
            instance.x = instance.x + offset.x;
            instance.y = instance.y + offset.y;
            return instance;
        }
        return null;
    }

    public final Rect2 getRightBox(int index, Vector2 offset)
    {
        if(index >= 0 && index < count)
        {
            Rect2 instance = new Rect2();
            instance.copyFrom(rightBoxes[index]);
            instance.x = instance.x + offset.x;
            instance.y = instance.y + offset.y;
            return instance;
        }
        return null;
    }
}
