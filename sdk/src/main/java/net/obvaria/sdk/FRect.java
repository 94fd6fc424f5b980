/*
 * Immutable face box given by its top-left corner plus width and height, not by right and bottom
 * edges. BaseCassdk ranks faces by width times height.
 */
package net.obvaria.sdk;

/**
 * 人脸框
 */
public class FRect {
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	public FRect(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "FRect [left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + "]";
	}
}
