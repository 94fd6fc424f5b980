/*
 * Adapts a native face engine to the BaseFaceApiLocal contract. Each image entry point first turns
 * its input into packed RGB with three bytes per pixel, then calls the abstract native hooks that
 * a subclass supplies. Matrix inputs go through toRGB, which dispatches on MatType, while encoded
 * image files are decoded with ImageIO and unpacked pixel by pixel. Detection fills a list that
 * the caller creates, and detectMaxFace picks the box with the largest area. Feature extraction
 * then writes its code back into those same CodeInfo objects, so detection must come before
 * extraction.
 */
package net.obvaria.cassdk;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.obvaria.image.ImageErrorException;
import net.obvaria.image.MatType;
import net.obvaria.sdk.BaseFaceApiLocal;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.FRect;
import net.obvaria.sdk.NotFaceDetectedException;

/**
 * CASSDK引擎的基类:将各种图像矩阵转为引擎需要的RGB24,再调用子类实现的native方法
 */
public abstract class BaseCassdk extends BaseFaceApiLocal {

	/** 比较两个特征码的相似度 */
	protected abstract double doCompareCode(byte[] code1, byte[] code2);

	/** 人脸检测,检测到的人脸加入{@code faceInfo} */
	protected abstract void nativeDetectFace(byte[] imgRGB, int width, int height, List<CodeInfo> faceInfo);

	/** 提取一张人脸的特征码 */
	protected abstract byte[] nativeGetFaceFeature(byte[] imgMatrix, int width, int height, CodeInfo faceInfo);

	/** 提取多张人脸的特征码 */
	protected abstract byte[][] nativeGetFaceFeatures(byte[] imgMatrix, int width, int height, List<CodeInfo> facePos);

	/** 人脸检测并提取特征码 */
	protected abstract CodeInfo[] nativeDetectAndGetFeatures(byte[] imgMatrix, int width, int height);

	@Override
	public CodeInfo matDetectMaxFace(MatType matType, byte[] matData, int width, int height)
			throws NotFaceDetectedException {
		// Converts to RGB and delegates to detectMaxFace, so an empty detection surfaces as
		// NotFaceDetectedException rather than null.
		return detectMaxFace(toRGB(matType, matData, width, height), width, height);
	}

	@Override
	public CodeInfo[] matDetectFace(MatType matType, byte[] matData, int width, int height, int faceNum) {
		List<CodeInfo> faces = new ArrayList<>();
		nativeDetectFace(toRGB(matType, matData, width, height), width, height, faces);
		// When more faces than faceNum come back, only the first faceNum in detector order are
		// kept. For example, 5 faces with faceNum 3 keeps faces 0 to 2, and a faceNum of 0 or
		// below keeps all of them.
		if (faceNum > 0 && faces.size() > faceNum) {
			faces = faces.subList(0, faceNum);
		}
		// An empty list gives an empty array, never null.
		return faces.toArray(new CodeInfo[0]);
	}

	@Override
	public CodeInfo[] matGetCodeInfo(MatType matType, byte[] matData, int width, int height, int faceNum,
			CodeInfo[] facePos) {
		// Arrays.asList wraps facePos without copying. The loop below assumes the native call
		// returns at least facePos.length codes, in the same order as the positions.
		byte[][] codes = nativeGetFaceFeatures(toRGB(matType, matData, width, height), width, height,
				Arrays.asList(facePos));
		// Codes are stored into the caller's CodeInfo objects, so the array returned is the same
		// instance that was passed in.
		for (int i = 0; i < facePos.length; i++) {
			facePos[i].setCode(codes[i]);
		}
		return facePos;
	}

	@Override
	public double compareCode(byte[] code1, byte[] code2) {
		return doCompareCode(code1, code2);
	}

	@Override
	public CodeInfo detectMaxFaceAndGetCodeInfo(byte[] imgData) throws ImageErrorException, NotFaceDetectedException {
		BufferedImage image;
		try {
			// ImageIO.read returns null instead of throwing when no installed reader recognises
			// the bytes, which is why the null check below is needed; real I/O failures are
			// wrapped.
			image = ImageIO.read(new ByteArrayInputStream(imgData));
		} catch (IOException e) {
			throw new ImageErrorException(e);
		}
		if (null == image) {
			throw new ImageErrorException("not an image");
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// Three bytes per pixel in row-major order with red first, the same layout toRGB produces.
		byte[] rgb = new byte[width * height * 3];
		for (int y = 0, i = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// getRGB yields a packed ARGB int, and the shift plus byte cast keeps one channel
				// each. For example, 0xFF102030 gives red 0x10, green 0x20 and blue 0x30, and
				// alpha is dropped.
				int argb = image.getRGB(x, y);
				rgb[i++] = (byte) (argb >> 16);
				rgb[i++] = (byte) (argb >> 8);
				rgb[i++] = (byte) argb;
			}
		}
		// The same RGB buffer is reused for extraction, so the box found by detection refers to
		// the pixels the feature is taken from.
		CodeInfo face = detectMaxFace(rgb, width, height);
		face.setCode(nativeGetFaceFeature(rgb, width, height, face));
		return face;
	}

	/**
	 * 检测最大的人脸(人脸框面积最大)
	 * @throws NotFaceDetectedException 没有检测到人脸
	 */
	private CodeInfo detectMaxFace(byte[] imgRGB, int width, int height) throws NotFaceDetectedException {
		List<CodeInfo> faces = new ArrayList<>();
		nativeDetectFace(imgRGB, width, height, faces);
		CodeInfo max = null;
		for (CodeInfo face : faces) {
			// Strict greater-than keeps the earliest face among equal areas. For example, boxes of
			// 40x50 and 50x40 both give 2000, so the first one found wins.
			if (null == max || area(face.getPos()) > area(max.getPos())) {
				max = face;
			}
		}
		if (null == max) {
			throw new NotFaceDetectedException("NOT FOUND face");
		}
		return max;
	}

	private static long area(FRect rect) {
		// Multiplies in long so large boxes cannot overflow int; for example, 50000 x 50000 =
		// 2,500,000,000, which exceeds Integer.MAX_VALUE.
		return (long) rect.getWidth() * rect.getHeight();
	}

	/**
	 * 将图像矩阵转为RGB24
	 */
	protected static byte[] toRGB(MatType matType, byte[] matData, int width, int height) {
		int pixels = width * height;
		byte[] rgb;
		switch (matType) {
		case RGB:
			// RGB input is returned as the same array, not a copy.
			return matData;
		case BGR:
			rgb = new byte[pixels * 3];
			// The loop bound is the output length, width*height*3, and each byte triple is
			// reversed; for example, source bytes 10,20,30 become 30,20,10.
			for (int i = 0; i < rgb.length; i += 3) {
				rgb[i] = matData[i + 2];
				rgb[i + 1] = matData[i + 1];
				rgb[i + 2] = matData[i];
			}
			return rgb;
		case RGBA:
			rgb = new byte[pixels * 3];
			for (int p = 0; p < pixels; p++) {
				// Copies the first three bytes of each four-byte pixel and drops the fourth.
				System.arraycopy(matData, p * 4, rgb, p * 3, 3);
			}
			return rgb;
		case GRAY:
			rgb = new byte[pixels * 3];
			for (int p = 0; p < pixels; p++) {
				// One gray byte per pixel is repeated into all three channels.
				rgb[p * 3] = rgb[p * 3 + 1] = rgb[p * 3 + 2] = matData[p];
			}
			return rgb;
		case NV21:
			return nv21ToRGB(matData, width, height);
		default:
			// Any MatType not handled above is rejected rather than handed to the engine in an
			// unknown layout.
			throw new IllegalArgumentException("unsupported MatType " + matType);
		}
	}

	/**
	 * NV21(YUV420SP:Y平面之后是交错的V,U,每2x2像素一组)转RGB24
	 */
	private static byte[] nv21ToRGB(byte[] nv21, int width, int height) {
		byte[] rgb = new byte[width * height * 3];
		for (int y = 0, i = 0; y < height; y++) {
			// The interleaved chroma plane starts after width*height luma bytes, with one chroma
			// row of width bytes for every two image rows. For example, y = 3 uses chroma row 1,
			// at offset width*height + width.
			int uvRow = width * height + (y >> 1) * width;
			for (int x = 0; x < width; x++) {
				int lum = nv21[y * width + x] & 0xff;
				// x & ~1 rounds x down to even, so pixels 4 and 5 share the pair at offsets 4 (V)
				// and 5 (U). Both values are re-centred by subtracting 128.
				int v = (nv21[uvRow + (x & ~1)] & 0xff) - 128;
				int u = (nv21[uvRow + (x & ~1) + 1] & 0xff) - 128;
				// Fixed coefficients combine luma with the centred chroma. With u = v = 0 all
				// three channels equal lum; for example, lum 100 gives 100,100,100.
				rgb[i++] = clamp(lum + 1.402 * v);
				rgb[i++] = clamp(lum - 0.344136 * u - 0.714136 * v);
				rgb[i++] = clamp(lum + 1.772 * u);
			}
		}
		return rgb;
	}

	private static byte clamp(double value) {
		// Rounds to nearest, limits the result to 0..255, then narrows to byte, so 300.4 gives
		// 255, stored as -1. Values above 127 become negative Java bytes with the same unsigned
		// bit pattern.
		return (byte) Math.max(0, Math.min(255, (int) Math.round(value)));
	}
}
