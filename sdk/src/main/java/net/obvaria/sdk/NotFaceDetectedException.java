/*
 * Checked exception signalling that detection returned no face.
 */
package net.obvaria.sdk;

/**
 * 没有检测到人脸
 */
public class NotFaceDetectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotFaceDetectedException(String message) {
		super(message);
	}
}
