/*
 * Unit tests of FaceCapturer that run against an in-memory face engine double and a callback that
 * queues each event, so a test drives a capture and then reads what was reported. Each test gets a
 * fresh capturer. open() sets it up with the shared engine double, the recording callback and a
 * 4x2 RGB mat, and close() shuts it. The cases cover rotation before detection, 1:1 recognition
 * after registering a user, and errors for 1:N without a search engine and for an unknown
 * recognition bit. They also cover per-face 1:N results, the user list as a snapshot, and live
 * detection without a live engine.
 */
package net.sylaren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.obvaria.image.MatType;
import net.obvaria.sdk.BaseFaceApiLocal;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.FRect;
import net.obvaria.sdk.NotFaceDetectedException;
import net.obvaria.sdk.fse.CodeBean;
import net.obvaria.sdk.fse.FeatureSe;
import net.sylaren.live.LiveStatus;
import net.sylaren.sdk.UserInfoManagement.User;

/**
 * 人脸捕获规则: 旋转,功能位对应的处理路径
 */
public class FaceCapturerTest {
	/** 引擎替身: 全0的图像没有人脸,否则整幅图像是一张人脸,特征码为常量 */
	static class FakeFaceApi extends BaseFaceApiLocal {
		/**
		 * Width and height of the last frame given to matDetectMaxFace, so a test can see whether
		 * the capturer rotated the frame first; null until the first detection.
		 */
		int[] detectedSize;
		@Override
		public CodeInfo matDetectMaxFace(MatType matType, byte[] matData, int width, int height)
				throws NotFaceDetectedException {
			detectedSize = new int[] { width, height };
			// A frame of only zero bytes counts as no face: Java fills the fresh array of the same
			// length with zeros, so equality means every byte is zero.
			if (Arrays.equals(matData, new byte[matData.length])) {
				throw new NotFaceDetectedException("no face");
			}
			// Any other frame is one face covering the whole frame, with no code yet;
			// matGetCodeInfo fills the code in afterwards.
			return new CodeInfo(null, new FRect(0, 0, width, height), null, null, null, null, null);
		}
		@Override
		public CodeInfo[] matDetectFace(MatType matType, byte[] matData, int width, int height, int faceNum) {
			// Multi-face detection is not faked, so any path that reaches it gets this exception.
			throw new UnsupportedOperationException();
		}
		@Override
		public CodeInfo[] matGetCodeInfo(MatType matType, byte[] matData, int width, int height, int faceNum,
				CodeInfo[] facePos) {
			// Every face gets the one-byte code {7}, the same code detectMaxFaceAndGetCodeInfo
			// returns, so a captured face and a registered photo compare as equal.
			for (CodeInfo code : facePos) {
				code.setCode(new byte[] { 7 });
			}
			return facePos;
		}
		@Override
		public double compareCode(byte[] code1, byte[] code2) {
			// Similarity is 1 for identical codes and 0 otherwise, which lets the 1:1 test expect
			// exactly 1.0.
			return Arrays.equals(code1, code2) ? 1 : 0;
		}
		@Override
		public CodeInfo detectMaxFaceAndGetCodeInfo(byte[] imgData) {
			return new CodeInfo(new byte[] { 7 }, null, null, null, null, null, null);
		}
	}

	static class TestCapturer extends FaceCapturer {
		@Override
		protected BaseFaceApiLocal getFaceapi() {
			return new FakeFaceApi();
		}
		@Override
		public String getProductID() {
			return "test";
		}
	}

	/** 记录回调事件 */
	static class Events extends FaceCaptureLogCallback {
		/**
		 * A blocking queue lets a test wait for events that may arrive after capture returns; the
		 * first element of each tuple names the callback.
		 */
		final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
		Events() {
			super(false);
		}
		@Override
		public void onNotFaceDetectedException(CaptureContext context) {
			queue.add(new Object[] { "noFace" });
		}
		@Override
		public void onRecongizeOne(CaptureContext context, CodeInfo code, User user, double similarity) {
			queue.add(new Object[] { "one", user.getUserID(), similarity });
		}
		@Override
		public void onRecongizeN(CaptureContext context, CodeInfo[] codes, User[] users, double[] similarities) {
			// Keeps the codes array itself but only the counts of users and similarities, so a
			// test can check which face each hit belongs to and how many hits there were.
			queue.add(new Object[] { "n", codes, users.length, similarities.length });
		}
		@Override
		public void onRecongizeError(CaptureContext context, CodeInfo[] codes, Throwable e) {
			// Only the exception class is kept, so a test compares against a class literal rather
			// than an instance.
			queue.add(new Object[] { "recognizeError", e.getClass() });
		}
		@Override
		public void onLiveFaceError(CaptureContext context, Throwable e) {
			queue.add(new Object[] { "liveError", e.getClass() });
		}
		@Override
		public void onLiveFaceError(CaptureContext context, LiveStatus status) {
			// Shares the liveError tag with the Throwable overload, so the second element is
			// either an exception class or a LiveStatus.
			queue.add(new Object[] { "liveError", status });
		}
		Object[] next() throws InterruptedException {
			// Waits up to 10 seconds and gives null on timeout, so a missing event makes the test
			// fail instead of hanging.
			return queue.poll(10, TimeUnit.SECONDS);
		}
	}

	/**
	 * JUnit 4 makes a new test instance for each test method, so each test has its own capturer,
	 * engine double and event queue.
	 */
	private final TestCapturer capturer = new TestCapturer();
	private final FakeFaceApi faceApi = new FakeFaceApi();
	private final Events events = new Events();
	/**
	 * A 4x2 RGB image at 3 bytes per pixel takes 4*2*3 = 24 bytes; because the bytes are not all
	 * zero, the double reports a face.
	 */
	private final byte[] frame = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };

	@Before
	public void open() {
		capturer.setFaceapi(faceApi).setCallback(events).setCaptureMat(MatType.RGB, 4, 2);
		capturer.open();
	}

	@After
	public void close() {
		capturer.close();
	}

	@Test
	public void captureRotatesBeforeDetect() throws Exception {
		// With DETECT_ROTATE_90 the 4x2 frame is expected to be turned before detection, so the
		// double records width 2 and height 4.
		capturer.setFeature(CaptureFeatures.DETECT_MAX_FACE, CaptureFeatures.DETECT_ROTATE_90);
		capturer.capture(frame);
		assertArrayEquals(new int[] { 2, 4 }, faceApi.detectedSize);
		// An all-zero frame of the same length makes the double throw NotFaceDetectedException,
		// which is expected to reach the callback as noFace.
		capturer.capture(new byte[frame.length]);
		assertEquals("noFace", events.next()[0]);
	}

	@Test
	public void recognizeOneAfterRegisteringUser() throws Exception {
		// A one-byte temp file is enough as a photo, since the double's
		// detectMaxFaceAndGetCodeInfo ignores the image bytes and always returns code {7}.
		File photo = File.createTempFile("user", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] { 1 });
		capturer.setFeature(CaptureFeatures.DETECT_MAX_FACE, CaptureFeatures.RECOGNIZE_ONE);
		capturer.registerUser("tom", photo, "test user");
		// Registering the one user added above is expected to report a count of 1.
		assertEquals(1, capturer.registerAllFaces(null));
		capturer.capture(frame);
		// The captured face's code {7} equals the registered code, so compareCode gives 1.0 and
		// the match is tom.
		assertArrayEquals(new Object[] { "one", "tom", 1.0 }, events.next());
	}

	@Test
	public void recognizeErrors() throws Exception {
		// 1:N 没有FeatureSe
		capturer.setFeature(CaptureFeatures.DETECT_MAX_FACE, CaptureFeatures.RECOGNIZE_N);
		capturer.capture(frame);
		assertArrayEquals(new Object[] { "recognizeError", UnsupportedOperationException.class }, events.next());
		// 无效的识别模式
		capturer.setFeature(CaptureFeatures.DETECT_MAX_FACE, 2048);
		capturer.capture(frame);
		// The test reads one event per capture, so this next() takes the second capture's error
		// and not the first's.
		assertArrayEquals(new Object[] { "recognizeError", IllegalArgumentException.class }, events.next());
	}

	@Test
	public void recognizeNGivesEachFaceWithItsHits() throws Exception {
		// 每次搜索命中两个特征
		final FeatureSe twoHits = new FeatureSe() {
			@Override
			public CodeBean[] searchCode(byte[] code, double sim, int rows, String[] imgMD5Set, int group) {
				return new CodeBean[] { new CodeBean(), new CodeBean() };
			}
			@Override
			public boolean addFeature(byte[] featureId, byte[] feature, String imgMD5, int group) {
				return true;
			}
			@Override
			public void clearAll() {
			}
		};
		// A separate capturer whose engine exposes twoHits; it is never opened, given a mat or
		// closed by close().
		FaceCapturer capturerN = new TestCapturer() {
			@Override
			protected BaseFaceApiLocal getFaceapi() {
				return new FakeFaceApi() {
					@Override
					public FeatureSe getFeatureSe() {
						return twoHits;
					}
				};
			}
		};
		// Detection is skipped here: the test calls extractFeatureAndRecongize directly with two
		// given faces, so only RECOGNIZE_N is set.
		capturerN.setCallback(events).setFeature(CaptureFeatures.RECOGNIZE_N);
		// Two 2x2 faces side by side fill the 4x2 frame.
		CodeInfo face1 = new CodeInfo(null, new FRect(0, 0, 2, 2), null, null, null, null, null);
		CodeInfo face2 = new CodeInfo(null, new FRect(2, 0, 2, 2), null, null, null, null, null);
		capturerN.extractFeatureAndRecongize(new CaptureContext(MatType.RGB, frame, 4, 2), new CodeInfo[] { face1, face2 });
		// Each face is expected to give its own event, with the face repeated once per hit: two
		// hits give two codes, two users and two similarities.
		assertArrayEquals(new Object[] { "n", new CodeInfo[] { face1, face1 }, 2, 2 }, events.next());
		assertArrayEquals(new Object[] { "n", new CodeInfo[] { face2, face2 }, 2, 2 }, events.next());
	}

	@Test
	public void allUsersIsASnapshot() {
		UserInfoManagement users = new UserInfoManagement();
		users.addUserInfo("tom", null, null);
		users.addUserInfo("jerry", null, null);
		// Adding users inside the loop must neither throw ConcurrentModificationException nor
		// extend the loop, so only the two starting users get a copy and the total is 2 + 2 = 4.
		for (User user : users.getAllUsers()) {
			users.addUserInfo(user.getUserID() + "2", null, null);
		}
		assertEquals(4, users.getAllUsers().size());
	}

	@Test
	public void liveWithoutFaceLive() throws Exception {
		// With no live engine, live detection is expected to report IllegalStateException through
		// the Throwable overload of onLiveFaceError.
		capturer.setFacelive(null).setFeature(CaptureFeatures.DETECT_MAX_FACE, CaptureFeatures.DETECT_LIVE);
		capturer.capture(frame);
		Object[] event = events.next();
		assertEquals("liveError", event[0]);
		assertTrue(event[1] == IllegalStateException.class);
	}
}
