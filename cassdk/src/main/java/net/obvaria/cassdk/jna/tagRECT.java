package net.obvaria.cassdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The Class tagRECT.
 */
public class tagRECT extends Structure {
	
	/** The left. */
	public int left; 
	
	/** The top. */
	public int top;
	
	/** The right. */
	public int right; 
	
	/** The bottom. */
	public int bottom;
	
	public tagRECT() {
		super();
	}
	
    /* (non-Javadoc)
     * @see com.sun.jna.Structure#getFieldOrder()
     */
    protected List<?> getFieldOrder() {
        return Arrays.asList(new String[] { "left", "top", "right", "bottom" });
    }
	
    /**
     * Instantiates a new tag rect.
     *
     * @param left the left
     * @param top the top
     * @param right the right
     * @param bottom the bottom
     */
    public tagRECT(int left, int top, int right, int bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    /**
     * The Class ByReference.
     */
    public static class ByReference extends tagRECT implements com.sun.jna.Structure.ByReference 
	{
		
	}
	
	/**
	 * The Class ByValue.
	 */
	public static class ByValue extends tagRECT implements com.sun.jna.Structure.ByValue 
	{
		
	}
	
	/**
	 * Instantiates a new tag rect.
	 *
	 * @param peer the peer
	 */
	public tagRECT(Pointer peer) 
	{
		super(peer);
	}
    
	
	
}
