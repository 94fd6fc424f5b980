/*
 * Immutable holder of one captured frame: pixel layout, raw bytes and size. The byte array is kept
 * by reference, and toString leaves it out.
 */
package net.sylaren.sdk;

import net.obvaria.image.MatType;

/**
 * 捕获图像的上下文(图像矩阵及尺寸)
 */
public class CaptureContext {
	public final MatType matType;
	public final byte[] matData;
	public final int width;
	public final int height;

	public CaptureContext(MatType matType, byte[] matData, int width, int height) {
		this.matType = matType;
		this.matData = matData;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return "CaptureContext [matType=" + matType + ", width=" + width + ", height=" + height + "]";
	}
}
