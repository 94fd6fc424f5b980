/*
 * Immutable pair of eye positions, left and right, each as an integer x and y, as carried in
 * CodeInfo.
 */
package net.obvaria.sdk;

/**
 * 双眼坐标
 */
public class EyeInfo {
	private final int leftx;
	private final int lefty;
	private final int rightx;
	private final int righty;

	public EyeInfo(int leftx, int lefty, int rightx, int righty) {
		this.leftx = leftx;
		this.lefty = lefty;
		this.rightx = rightx;
		this.righty = righty;
	}

	public int getLeftx() {
		return leftx;
	}

	public int getLefty() {
		return lefty;
	}

	public int getRightx() {
		return rightx;
	}

	public int getRighty() {
		return righty;
	}
}
