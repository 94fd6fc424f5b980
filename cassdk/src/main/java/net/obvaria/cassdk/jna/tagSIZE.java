package net.obvaria.cassdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The Class tagSIZE.
 */
public class tagSIZE extends Structure {
	
	/** The cx. */
	public int cx; 
	
	/** The cy. */
	public int cy;
	
	public tagSIZE() {
		super();
	}
	
    /* (non-Javadoc)
     * @see com.sun.jna.Structure#getFieldOrder()
     */
    protected List<?> getFieldOrder() {
        return Arrays.asList(new String[] { "cx", "cy" });
    }
	
    /**
     * Instantiates a new tag size.
     *
     * @param cx the cx
     * @param cy the cy
     */
    public tagSIZE(int cx, int cy) {
        super();
        this.cx = cx;
        this.cy = cy;
    }
    
    /**
     * The Class ByReference.
     */
    public static class ByReference extends tagSIZE implements com.sun.jna.Structure.ByReference 
	{
		
	}
	
	/**
	 * The Class ByValue.
	 */
	public static class ByValue extends tagSIZE implements com.sun.jna.Structure.ByValue 
	{
		
	}
	
	/**
	 * Instantiates a new tag size.
	 *
	 * @param peer the peer
	 */
	public tagSIZE(Pointer peer) 
	{
		super(peer);
	}
    
	
	
}
