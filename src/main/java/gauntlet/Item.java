package gauntlet;

/**
 * This is the base for anything in a grid cell. holds and rank are package-private and kept by
 * Grid.set for the iteration order.
 */
public abstract class Item implements Comparable<Item>
{
    protected Grid      g;
    public int          x;
    public int          y;
    public int          z;
    public Direction    motion;
    public boolean      mobile;
    public boolean      hasAttributes;
    public int          offsetX;
    public int          offsetY;
    public String       imageFile;
    public Object       sprite;
    public boolean      removed = false;
    int                 holds = 0;
    double              rank = 0;
    
    public Item(Grid g,int x,int y,int z)
    {
        this.g = g;
        this.x = x;
        this.y = y;
        this.z = z;
        motion = Direction.STOP;
        mobile = false;
        offsetY = offsetX = 0;
        imageFile = null;
        sprite = null;
    }
    
    /* *
     * Apply gravity and blocking to the current motion.
     * 
     * @return Whether the motion was changed.
     */
    protected boolean baseMove()
    {
        Item other = ((z > 0) ? g.get(x,y,z - 1) : null);
        
        // A mobile item on the floor, or any item over an empty cell, gets DOWN, which overrides
        // its current motion. true means the motion changed.
        if (((z == 0) && (mobile)) ||
            ((z > 0) && (other == null)))
        {
            motion = Direction.DOWN;
            
            return true;
        }
        
        if (motion == Direction.STOP)
            return false;
        
        // The item underneath may forbid leaving in this direction; by default, only DOWN is
        // forbidden.
        if ((other != null) && (!other.hasExit(motion)))
        {
            motion = Direction.STOP;
            return true;
        }
        
        // At the grid edge there is no target to check, and the motion is left unchanged.
        // inBounds() may itself stop an UP motion at the top.
        if (inBounds())
        {
            // The target is the topmost item in the neighbouring column, and it must accept this
            // item.
            other = g.getTop(x + motion.x,y + motion.y);
            if ((other != null) && (!other.canReceive(this)))
            {
                motion = Direction.STOP;
                return true;
            }
        }
        
        return false;
    }
    
    /* *
     * Check if an item can move onto this one.
     * 
     * @param u The other item.
     * @return Whether it can be received.
     */
    public boolean canReceive(Item u)
    {
        return u.z > z;
    }
    
    /* *
     * Order by rank, then by holds.
     */
    public final int compareTo(Item u)
    {
        // A lower rank (a lower coordinate sum) sorts first, so Grid iterates bottom-up.
        if (this.rank < u.rank)
            return -1;
        
        if (this.rank > u.rank)
            return 1;
        
        if (this.holds < u.holds)
            return -1;
        
        if (this.holds > u.holds)
            return 1;
        
        return 0;
    }
    
    /* *
     * Force applied to items resting on this one.
     */
    public Direction force()
    {
        return Direction.STOP;
    }
    
    /* *
     * Check if an item on top may leave in a direction.
     */
    public boolean hasExit(Direction v)
    {
        return v != Direction.DOWN;
    }
    
    /* *
     * Check if the current motion stays on the grid.
     */
    public final boolean inBounds()
    {
        // Horizontal and DOWN moves report false at an edge. UP at the top instead sets motion to
        // STOP and still returns true.
        switch (motion)
        {
            case NORTH:
                if (y == 0)
                    return false;
                break;
            case SOUTH:
                if (y + 1 == g.length())
                    return false;
                break;
            case EAST:
                if (x + 1 == g.width())
                    return false;
                break;
            case WEST:
                if (x == 0)
                    return false;
                break;
            case UP:
                if (z + 1 == g.height())
                    motion = Direction.STOP;
                break;
            case DOWN:
                if (z == 0)
                    return false;
                break;
        }
        
        return true;
    }
    
    /* *
     * Work out the next movement of the item.
     * 
     * @return The direction to move in.
     */
    public Direction move()
    {
        if (!mobile)
            return Direction.STOP;
        
        Direction old = motion;
        
        motion = g.getForce(x,y,z);
        // The force from below replaces the motion only if it is a new, real direction that
        // baseMove() leaves unchanged. Otherwise the old motion is restored and rechecked.
        if ((motion == old) || (motion == null) ||
            (motion == Direction.STOP) ||
            (baseMove()))
        {
            motion = old;
            baseMove();
        }
        
        // d is this step's direction. motion is then preset to the force at the destination, read
        // from below the target cell at the same z.
        Direction d = motion;
        if ((motion != Direction.STOP) && (inBounds()))
        {
            motion = g.getForce(x + motion.x,y + motion.y,z);
            // A null force there, as on ice, keeps the item moving in d.
            if (motion == null)
                motion = d;
        }
        
        return d;
    }
    
    /* *
     * Take in an item moving onto this one.
     */
    public boolean receive(Item u)
    {
        return false;
    }
    
    public void setAttributes(String settings)
    {
    }
    
    /* *
     * Check if the item can be selected.
     * 
     * @return Whether it is mobile and not moving.
     */
    public boolean select()
    {
        // Only a mobile item at rest can be selected.
        return (mobile && (motion == Direction.STOP));
    }
    
    /* *
     * Height change for movement in a direction.
     */
    public int slope(Direction v)
    {
        return 0;
    }
    
    /**
     * Gets the attribute string.
     */
    public String getAttributeString()
    {
        return "";
    }
    
    /* *
     * To string method.
     * 
     * @return The string method.
     */
    public abstract String toString();
}
