package net.obvaria.cassdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The Class THFI_FacePos.
 */
public class THFI_FacePos extends Structure {
	
	/** The rc face. */
	public tagRECT rcFace;
	
	/** The pt left eye. */
	public tagPOINT ptLeftEye; 
    
    /** The pt right eye. */
	public tagPOINT ptRightEye; 
    
    /** The pt mouth. */
	public tagPOINT ptMouth; 
    
    /** The pt nose. */
	public tagPOINT ptNose; 
    
    /** The f angle. */
	public FaceAngle fAngle;
    
    /** The n quality. */
	public int  nQuality; 
    
    /** The p facial data. */
	public byte[]  pFacialData = new byte[512]; 
	
	public THFI_FacePos() {
		super();
	}
	
    /* (non-Javadoc)
     * @see com.sun.jna.Structure#getFieldOrder()
     */
    protected List<?> getFieldOrder() {
        return Arrays.asList(new String[] { "rcFace", "ptLeftEye",
        	"ptRightEye","ptMouth","ptNose","fAngle",
	        "nQuality","pFacialData" });
    }
	
    /**
     * Instantiates a new tH fi_ face pos.
     *
     * @param rcFace the rc face
     * @param ptLeftEye the pt left eye
     * @param ptRightEye the pt right eye
     * @param ptMouth the pt mouth
     * @param ptNose the pt nose
     * @param fAngle the f angle
     * @param nQuality the n quality
     * @param pFacialData the p facial data
     */
    public THFI_FacePos(tagRECT rcFace, tagPOINT ptLeftEye,
            tagPOINT ptRightEye, tagPOINT ptMouth, tagPOINT ptNose,
            FaceAngle fAngle, int nQuality, byte[] pFacialData) {
        super();
        this.rcFace = rcFace;
        this.ptLeftEye = ptLeftEye;
        this.ptRightEye = ptRightEye;
        this.ptMouth = ptMouth;
        this.ptNose = ptNose;
        this.fAngle = fAngle;
        this.nQuality = nQuality;
        if (pFacialData.length != this.pFacialData.length) 
            throw new IllegalArgumentException("Wrong array size !");
        this.pFacialData = pFacialData;
    }
    
    /**
     * The Class ByReference.
     */
    public static class ByReference extends THFI_FacePos implements com.sun.jna.Structure.ByReference 
	{
		
	}
	
	/**
	 * The Class ByValue.
	 */
	public static class ByValue extends THFI_FacePos implements com.sun.jna.Structure.ByValue 
	{
		
	}
	
	/**
	 * Instantiates a new tH fi_ face pos.
	 *
	 * @param peer the peer
	 */
	public THFI_FacePos(Pointer peer) 
	{
		super(peer);
	}
    
	
}
