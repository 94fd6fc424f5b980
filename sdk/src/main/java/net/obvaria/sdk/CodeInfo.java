/*
 * Result holder for one detected face. The box, eye, mouth and nose points, angle and raw facial
 * data are fixed at construction. The feature code is the only mutable field, filled in later
 * through setCode once extraction runs, as BaseCassdk does after detection.
 */
package net.obvaria.sdk;

/**
 * 人脸检测/特征提取结果
 */
public class CodeInfo {
	/** 特征码 */
	private byte[] code;
	private final FRect pos;
	private final EyeInfo ei;
	private final FInt2 mouth;
	private final FInt2 nose;
	private final FAngle angle;
	/** 未编码的特征数据 */
	private final byte[] facialData;

	public CodeInfo(byte[] code, FRect pos, EyeInfo ei, FInt2 mouth, FInt2 nose, FAngle angle, byte[] facialData) {
		this.code = code;
		this.pos = pos;
		this.ei = ei;
		this.mouth = mouth;
		this.nose = nose;
		this.angle = angle;
		this.facialData = facialData;
	}

	public byte[] getCode() {
		return code;
	}

	public void setCode(byte[] code) {
		this.code = code;
	}

	public FRect getPos() {
		return pos;
	}

	public EyeInfo getEi() {
		return ei;
	}

	public FInt2 getMouth() {
		return mouth;
	}

	public FInt2 getNose() {
		return nose;
	}

	public FAngle getAngle() {
		return angle;
	}

	public byte[] getFacialData() {
		return facialData;
	}

	@Override
	public String toString() {
		// Prints the code's length rather than its bytes, and null before extraction.
		return "CodeInfo [pos=" + pos + ", code=" + (null == code ? null : code.length + " bytes") + "]";
	}
}
