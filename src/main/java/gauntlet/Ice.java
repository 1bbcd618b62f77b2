package gauntlet;

public class Ice extends Item
{
    public Ice(Grid g,int x,int y,int z)
    {
        super(g,x,y,z);
        imageFile = "IceBlock.png";
    }
    
    /* *
     * Force of the item.
     */
    @Override
    public Direction force()
    {
        // A null force means no push of its own. Item.move then keeps the previous motion, so
        // items slide across ice.
        return null;
    }
    
    /* *
     * Convert to string.
     * 
     * @return String
     */
    @Override
    public String toString()
    {
        return "c";
    }
}
