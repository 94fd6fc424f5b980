/*
 * Exercises BaseCassdk through a subclass whose native hooks are scripted: picking the largest
 * face, converting NV21 to RGB before detection, and the failures for no face and for undecodable
 * data.
 */
package net.obvaria.cassdk;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import net.obvaria.image.ImageErrorException;
import net.obvaria.image.MatType;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.FRect;
import net.obvaria.sdk.NotFaceDetectedException;

public class BaseCassdkTest {
	/** 引擎替身:记下收到的RGB图像,返回预设的人脸 */
	private static class Engine extends BaseCassdk {
		/**
		 * Faces that nativeDetectFace will report, in list order.
		 */
		final List<CodeInfo> faces = new ArrayList<>();
		/**
		 * Last RGB buffer given to nativeDetectFace, kept so the test can check the conversion.
		 */
		byte[] rgb;

		@Override
		protected double doCompareCode(byte[] code1, byte[] code2) {
			return 0;
		}

		@Override
		protected void nativeDetectFace(byte[] imgRGB, int width, int height, List<CodeInfo> faceInfo) {
			rgb = imgRGB;
			faceInfo.addAll(faces);
		}

		@Override
		protected byte[] nativeGetFaceFeature(byte[] imgMatrix, int width, int height, CodeInfo faceInfo) {
			return null;
		}

		@Override
		protected byte[][] nativeGetFaceFeatures(byte[] imgMatrix, int width, int height, List<CodeInfo> facePos) {
			return null;
		}

		@Override
		protected CodeInfo[] nativeDetectAndGetFeatures(byte[] imgMatrix, int width, int height) {
			return null;
		}
	}

	/**
	 * Square face of side size at the origin, with every other field null.
	 */
	private static CodeInfo face(int size) {
		return new CodeInfo(null, new FRect(0, 0, size, size), null, null, null, null, null);
	}

	@Test
	public void testMaxFaceOfNv21() throws Exception {
		Engine engine = new Engine();
		CodeInfo large = face(20);
		// The largest face sits in the middle of the list, so neither the first nor the last entry
		// would pass.
		engine.faces.addAll(Arrays.asList(face(10), large, face(5)));
		// 2x2 NV21: Y=76, V=255, U=85 -> red
		byte[] nv21 = { 76, 76, 76, 76, (byte) 255, 85 };
		assertSame(large, engine.matDetectMaxFace(MatType.NV21, nv21, 2, 2));
		// A 2x2 NV21 frame is six bytes: four Y samples, then one V,U pair shared by all pixels.
		// Each of the four RGB pixels must come out as 254,0,0.
		byte[] red = { (byte) 254, 0, 0 };
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(red, Arrays.copyOfRange(engine.rgb, i * 3, i * 3 + 3));
		}
	}

	@Test(expected = NotFaceDetectedException.class)
	public void testNoFace() throws Exception {
		new Engine().matDetectMaxFace(MatType.GRAY, new byte[4], 2, 2);
	}

	@Test(expected = ImageErrorException.class)
	public void testNotAnImage() throws Exception {
		new Engine().detectMaxFaceAndGetCodeInfo("not an image".getBytes());
	}
}
