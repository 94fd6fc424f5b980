/*
 * Immutable integer x,y point, used in CodeInfo for the mouth and nose.
 */
package net.obvaria.sdk;

/**
 * 二维坐标点
 */
public class FInt2 {
	private final int x;
	private final int y;

	public FInt2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
