package net.obvaria.cassdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The Class tagPOINT.
 */
public class tagPOINT extends Structure {
	
	/** The x. */
	public int x; 
	
	/** The y. */
	public int y;
	
	public tagPOINT() {
		super();
	}
	
    /* (non-Javadoc)
     * @see com.sun.jna.Structure#getFieldOrder()
     */
    protected List<?> getFieldOrder() {
        return Arrays.asList(new String[] { "x", "y" });
    }
	
    /**
     * Instantiates a new tag poin t.
     *
     * @param x the x
     * @param y the y
     */
    public tagPOINT(int x, int y) {
        super();
        this.x = x;
        this.y = y;
    }
    
    /**
     * The Class ByReference.
     */
    public static class ByReference extends tagPOINT implements com.sun.jna.Structure.ByReference 
	{
		
	}
	
	/**
	 * The Class ByValue.
	 */
	public static class ByValue extends tagPOINT implements com.sun.jna.Structure.ByValue 
	{
		
	}
	
	/**
	 * Instantiates a new tag poin t.
	 *
	 * @param peer the peer
	 */
	public tagPOINT(Pointer peer) 
	{
		super(peer);
	}
    
	
	
}
