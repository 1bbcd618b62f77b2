package gauntlet;

public class Goal extends Item
{
    
    public Goal(Grid g,int x,int y,int z)
    {
        super(g,x,y,z);
        imageFile = "BlueHole.png";
    }
    
    /* *
     * Check if can receive.
     */
    @Override
    public boolean canReceive(Item other)
    {
        // Only a ball can enter a goal, and only from a higher z, as Item.canReceive requires.
        return super.canReceive(other) && (other instanceof Ball);
    }
    
    /* *
     * Take in a ball and remove it from the grid.
     * 
     * @param other The other item.
     * @return Whether the item was received.
     */
    @Override
    public boolean receive(Item other)
    {
        if (other instanceof Ball)
        {
            // Clearing the cell queues the ball to leave the grid's iteration order; balls is the
            // count still in play.
            g.set(other.x,other.y,other.z,null);
            g.balls--;
            other.removed = true;
            
            return true;
        }
        
        return false;
    }
    
    /* *
     * Convert to string.
     * 
     * @return the string.
     */
    @Override
    public String toString()
    {
        return "g";
    }
}
