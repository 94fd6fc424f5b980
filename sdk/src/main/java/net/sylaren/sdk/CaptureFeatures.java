/*
 * Bit-flag constants and decoders for capture options packed into one int: flags in bits 0 to 2, a
 * detection rotation in bits 4-5, a liveness rotation in bits 6-7 and a recognition mode in bits
 * 10-11.
 */
package net.sylaren.sdk;

/**
 * 人脸捕获功能位,多个功能位相或后传给{@link FaceCapturer#setFeature(int...)}
 */
public class CaptureFeatures {
	/** 只检测最大的人脸 */
	public static final int DETECT_MAX_FACE = 1;
	/** 活体检测 */
	public static final int DETECT_LIVE = 2;
	/** 特征提取 */
	public static final int EXTRACT_FEATURE = 4;
	/** 人脸检测前图像顺时针旋转90,180,270度 */
	public static final int DETECT_ROTATE_90 = 1 << 4;
	public static final int DETECT_ROTATE_180 = 2 << 4;
	public static final int DETECT_ROTATE_270 = 3 << 4;
	/** 活体检测前图像顺时针旋转90,180,270度 */
	public static final int LIVE_ROTATE_90 = 1 << 6;
	public static final int LIVE_ROTATE_180 = 2 << 6;
	public static final int LIVE_ROTATE_270 = 3 << 6;
	/** 1:1识别 */
	public static final int RECOGNIZE_ONE = 1024;
	/** 1:N识别 */
	public static final int RECOGNIZE_N = 3072;

	private static final int RECOGNIZE_MASK = 3072;

	private CaptureFeatures() {
	}

	public static boolean isDetectMaxFace(int features) {
		return 0 != (features & DETECT_MAX_FACE);
	}

	public static boolean isDetectLive(int features) {
		return 0 != (features & DETECT_LIVE);
	}

	public static boolean isExtractFeature(int features) {
		return 0 != (features & EXTRACT_FEATURE);
	}

	/**
	 * @return 0(不识别),{@link #RECOGNIZE_ONE},{@link #RECOGNIZE_N}
	 */
	public static int getRecognize(int features) {
		// RECOGNIZE_N includes the RECOGNIZE_ONE bit, so both bits are kept and compared together;
		// RECOGNIZE_N | RECOGNIZE_ONE still reads as RECOGNIZE_N.
		return features & RECOGNIZE_MASK;
	}

	/**
	 * @return 活体检测旋转角度:0,90,180,270
	 */
	public static int getLiveRotate(int features) {
		// For example, features 97 (DETECT_MAX_FACE | DETECT_ROTATE_180 | LIVE_ROTATE_90): 97 >> 6
		// = 1, times 90 gives 90 here, while getDetectRotate takes 97 >> 4 = 6, & 3 = 2, times 90
		// = 180.
		return ((features >> 6) & 3) * 90;
	}

	/**
	 * @return 人脸检测旋转角度:0,90,180,270
	 */
	public static int getDetectRotate(int features) {
		return ((features >> 4) & 3) * 90;
	}
}
