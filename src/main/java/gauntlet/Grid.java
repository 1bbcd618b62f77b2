package gauntlet;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Holds items in a 3D array indexed [x][y][z]. Iteration yields items sorted by rank, so lower
 * cells come first.
 */
public class Grid implements Iterable<Item>
{
    public int          balls;
    public int          cursorX;
    public int          cursorY;
    public boolean      offscreenUpdates = true;
    public boolean      animateTeleports = false;
    private Item[][][]  data;
    private List<Item>  order;
    private Queue<Item> add;
    private Queue<Item> rem;
    private boolean     sort;
    
    public Grid(int w,int l,int h)
    {
        data = new Item[w][l][h];
        order = new LinkedList<Item>();
        add = new LinkedList<Item>();
        rem = new LinkedList<Item>();
        sort = false;
    }
    
    /**
     * Get the item at a position.
     * 
     * @param x X position
     * @param y Y position
     * @param z Z position
     * @return The item, or null.
     */
    public Item get(int x,int y,int z)
    {
        return data[x][y][z];
    }
    
    /* *
     *  Set a position on the grid.
     *
     * @param x X position
     * @param y Y position
     * @param z Z position
     * @param item The item to set.
     */
    public void set(int x,int y,int z,Item item)
    {
        Item other = data[x][y][z];
        if (other == item)
            return;
        
        if (other != null)
        {
            // The item is leaving its last cell, so it is queued to drop out of the iteration
            // order.
            if (other.holds <= 1)
            {
                other.holds = 0;
                rem.add(other);
            }
            else
            {
                // This undoes the blend applied when a cell was added. Example: rank 3.0 with
                // holds 2, removing a cell with x+y+z = 4: 3*2-4 = 2, holds 1.
                other.rank *= 2.0;
                other.rank -= x + y + z;
                other.holds--;
            }
        }
        
        if (item != null)
        {
            // On its first cell, rank is that cell's x+y+z. On a further cell, rank becomes the
            // mean of the old rank and the new sum.
            if (item.holds <= 0)
            {
                item.rank = x + y + z;
                item.holds = 1;
                // An item that left its last cell since the last iteration comes off the removal
                // queue instead, so it stays in the order.
                if (!rem.remove(item))
                    add.add(item);
            }
            else
            {
                item.rank += x + y + z;
                item.rank /= 2.0;
                item.holds++;
            }
        }
        
        data[x][y][z] = item;
        // Rebuilding and sorting the order waits until the next call to iterator().
        sort = true;
    }
    
    public Item getTop(int x,int y)
    {
        return getBelow(x,y,height());
    }
    public Item getBelow(int x,int y,int z)
    {
        while ((--z > 0) && (data[x][y][z] == null));
        
        return data[x][y][z];
    }
    
    /**
     * The force comes from the item directly underneath. On the floor, or over an empty cell, it
     * is STOP.
     */
    public Direction getForce(int x,int y,int z)
    {
        if (z > 0)
        {
            Item other = data[x][y][z - 1];
            if (other != null)
                return other.force();
        }
        
        return Direction.STOP;
    }
    
    /**
     * Get spaces surface.
     * 
     * @param u The item.
     * @param v The direction.
     * @return The surface.
     */
    public int getSurface(Item u,Direction v)
    {
        // These coordinates are not bounds-checked, so the caller must first check inBounds().
        int x = u.x + v.x;
        int y = u.y + v.y;
        int z = u.z + v.z;
        
        if (u.z > 0)
        {
            Item item = data[u.x][u.y][u.z - 1];
            if (item != null)
                z += item.slope(v);
        }
        
        // Returns the first free z in the target column, starting from the current height plus the
        // slope underfoot. It returns height() if the column is full.
        while ((z < height()) && (data[x][y][z] != null))
            z++;
        
        return z;
    }
    
    /* *
     * Get the iterator.
     *
     * @return The iterator.
     */
    @Override
    public Iterator<Item> iterator()
    {
        if (sort)
        {
            // Additions are applied before removals. removeAll drops every occurrence, so an item
            // queued in both ends up absent.
            order.addAll(add);
            order.removeAll(rem);
            add.clear();
            rem.clear();
            
            // The sort is stable, so items with equal rank and holds keep their insertion order.
            Collections.sort(order);
            sort = false;
        }
        
        return order.iterator();
    }
    
    public int width()
    {
        return data.length;
    }
    
    public int length()
    {
        return data[0].length;
    }
    
    public int height()
    {
        return data[0][0].length;
    }
}
