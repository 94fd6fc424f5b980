package net.obvaria.cassdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The Class FaceAngle.
 */
public class FaceAngle extends Structure {

	/** The yaw. */
	public int yaw;

	/** The pitch. */
	public int pitch;

	/** The roll. */
	public int roll;

	/** The confidence. */
	public float confidence;

	public FaceAngle() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#getFieldOrder()
	 */
	protected List<?> getFieldOrder() {
		return Arrays.asList(new String[] { "yaw", "pitch", "roll",
				"confidence" });
	}

	/**
	 * Instantiates a new face angle.
	 *
	 * @param yaw the yaw
	 * @param pitch the pitch
	 * @param roll the roll
	 * @param confidence the confidence
	 */
	public FaceAngle(int yaw, int pitch, int roll, float confidence) {
		super();
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
		this.confidence = confidence;
	}

	/**
	 * The Class ByReference.
	 */
	public static class ByReference extends FaceAngle implements
			com.sun.jna.Structure.ByReference {

	}

	/**
	 * The Class ByValue.
	 */
	public static class ByValue extends FaceAngle implements
			com.sun.jna.Structure.ByValue {

	}

	/**
	 * Instantiates a new face angle.
	 *
	 * @param peer the peer
	 */
	public FaceAngle(Pointer peer) {
		super(peer);
	}

}
