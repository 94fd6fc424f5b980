/*
 * Immutable face orientation given as integer yaw, pitch and roll with a float confidence, stored
 * in CodeInfo.
 */
package net.obvaria.sdk;

/**
 * 人脸角度
 */
public class FAngle {
	private final int yaw;
	private final int pitch;
	private final int roll;
	private final float confidence;

	public FAngle(int yaw, int pitch, int roll, float confidence) {
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
		this.confidence = confidence;
	}

	public int getYaw() {
		return yaw;
	}

	public int getPitch() {
		return pitch;
	}

	public int getRoll() {
		return roll;
	}

	public float getConfidence() {
		return confidence;
	}
}
