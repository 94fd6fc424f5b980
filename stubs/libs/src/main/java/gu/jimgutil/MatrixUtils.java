/*
 * Stand-in: a pure-Java replacement for gu.jimgutil.MatrixUtils (jimgutil), whose served jar
 * has no nv21Rotate and no arm64 native library. Only the members FaceCapturer calls.
 */
package gu.jimgutil;

/**
 * 图像矩阵旋转(顺时针,结果写回输入数组)
 */
public class MatrixUtils {
	private MatrixUtils() {
	}

	/**
	 * 顺时针旋转每像素{@code bpp}字节的图像矩阵
	 * @param mat 图像矩阵,旋转结果写回此数组
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @param bpp 每像素字节数
	 * @param angle 0,90,180,270
	 */
	public static void rotate(byte[] mat, int width, int height, int bpp, int angle) {
		byte[] src = mat.clone();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				System.arraycopy(src, (y * width + x) * bpp, mat, rotatedIndex(x, y, width, height, angle) * bpp, bpp);
			}
		}
	}

	/**
	 * 顺时针旋转NV21图像(Y平面及交错的VU平面)
	 * @param nv21 NV21图像数据,旋转结果写回此数组
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @param angle 0,90,180,270
	 */
	public static void nv21Rotate(byte[] nv21, int width, int height, int angle) {
		byte[] src = nv21.clone();
		int ySize = width * height;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				nv21[rotatedIndex(x, y, width, height, angle)] = src[y * width + x];
			}
		}
		int cw = width / 2;
		int ch = height / 2;
		for (int y = 0; y < ch; ++y) {
			for (int x = 0; x < cw; ++x) {
				System.arraycopy(src, ySize + (y * cw + x) * 2, nv21, ySize + rotatedIndex(x, y, cw, ch, angle) * 2, 2);
			}
		}
	}

	/**
	 * @return 像素(x,y)顺时针旋转{@code angle}后在输出矩阵中的序号
	 */
	private static int rotatedIndex(int x, int y, int width, int height, int angle) {
		switch (angle) {
		case 0:
			return y * width + x;
		case 90:
			return x * height + (height - 1 - y);
		case 180:
			return (height - 1 - y) * width + (width - 1 - x);
		case 270:
			return (width - 1 - x) * height + y;
		default:
			throw new IllegalArgumentException("UNSUPPORTED rotate angle: " + angle);
		}
	}
}
