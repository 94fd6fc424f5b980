/*
 * Robolectric tests of FaceViewAndroidBuilder, which ties a Camera preview on a SurfaceView or
 * TextureView to a FaceCapturer. The tests fire the view's surface callbacks by hand and feed NV21
 * frames through the shadow camera. They then check the opened camera's id, size and buffers, the
 * teardown order, late frames after release, and the refusal of unsupported sizes and view types.
 * Before each test, camera 0 is given a 640x480 preview size, and the capturer's engine double
 * records the detected frame and reports no face.
 */
package net.sylaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import net.obvaria.image.MatType;
import net.obvaria.sdk.BaseFaceApiLocal;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.NotFaceDetectedException;

@RunWith(RobolectricTestRunner.class)
public class FaceViewAndroidBuilderTest {
	/** 记录送到检测的帧,没有人脸 */
	static class FaceApiDouble extends BaseFaceApiLocal {
		/**
		 * Counted down on the first frame given to detection, so a test can wait for detection
		 * that may run on another thread.
		 */
		final CountDownLatch detected = new CountDownLatch(1);
		/**
		 * Volatile because it is written by the thread that runs detection and read by the test
		 * thread.
		 */
		volatile String frame;

		@Override
		public CodeInfo matDetectMaxFace(MatType matType, byte[] matData, int width, int height)
				throws NotFaceDetectedException {
			// Records the type, size and byte count, for example "NV21 640x480 460800" for a full
			// NV21 preview frame.
			frame = matType + " " + width + "x" + height + " " + matData.length;
			detected.countDown();
			// Always reports no face, so a frame stops here and the other overridden engine
			// methods are not expected to be reached.
			throw new NotFaceDetectedException("no face");
		}

		@Override
		public CodeInfo[] matDetectFace(MatType matType, byte[] matData, int width, int height, int faceNum) {
			throw new UnsupportedOperationException();
		}

		@Override
		public CodeInfo[] matGetCodeInfo(MatType matType, byte[] matData, int width, int height, int faceNum,
				CodeInfo[] facePos) {
			throw new UnsupportedOperationException();
		}

		@Override
		public double compareCode(byte[] code1, byte[] code2) {
			throw new UnsupportedOperationException();
		}

		@Override
		public CodeInfo detectMaxFaceAndGetCodeInfo(byte[] imgData) {
			throw new UnsupportedOperationException();
		}
	}

	final FaceApiDouble faceApi = new FaceApiDouble();

	/** 内部类: getFaceapi() 在父类构造时已能读到 faceApi */
	class Capturer extends FaceCapturer {
		@Override
		public String getProductID() {
			return "test";
		}

		@Override
		protected BaseFaceApiLocal getFaceapi() {
			return faceApi;
		}
	}

	/**
	 * faceApi is declared, and so initialised, before capturer, which is why getFaceapi() already
	 * returns it while the capturer is being constructed.
	 */
	final Capturer capturer = new Capturer();
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void cameraZeroSupports640x480() {
		// Gives shadow camera 0 the 640x480 preview size that the tests expect the builder to
		// choose, then releases the camera so the builder can open it again.
		Camera camera = Camera.open(0);
		ShadowCamera.ShadowParameters parameters = shadowOf(camera.getParameters());
		parameters.initSupportedPreviewSizes();
		parameters.addSupportedPreviewSize(640, 480);
		camera.release();
	}

	@Test
	public void surfaceViewPreviewFeedsCapturerUntilDestroyed() throws Exception {
		final CountDownLatch firstFrame = new CountDownLatch(1);
		// Three callback buffers are requested; the test later checks that the camera received
		// exactly three.
		FaceViewAndroidBuilder builder = FaceViewAndroidBuilder.builder().setFaceCapturer(capturer)
				.setCallbackBufferNum(3).setOnFirstFrame(firstFrame::countDown);
		// The fake holder of the built SurfaceView lets the test fire surfaceCreated by hand,
		// after which an open, previewing camera is expected.
		FakeSurfaceHolder holder = shadowOf(builder.buildCameraView(new SurfaceView(context))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = builder.getCamera();
		ShadowCamera shadow = shadowOf(camera);
		// No camera id or size was set, so the builder is expected to use camera 0 and the 640x480
		// size offered in setup.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(640, camera.getParameters().getPreviewSize().width);
		assertEquals(480, camera.getParameters().getPreviewSize().height);
		assertEquals(3, shadow.getAddedCallbackBuffers().size());
		assertTrue(shadow.isPreviewing());

		// NV21 帧: 640*480*3/2 字节
		byte[] frame = shadow.getAddedCallbackBuffers().get(0);
		// NV21 holds a full-size Y plane plus a half-size interleaved VU plane: 640*480 +
		// 640*480/2 = 460800 bytes.
		assertEquals(640 * 480 * 3 / 2, frame.length);
		shadow.invokePreviewCallback(frame);
		assertTrue(faceApi.detected.await(10, TimeUnit.SECONDS));
		assertEquals("NV21 640x480 460800", faceApi.frame);
		// A count of 0 shows the first-frame hook ran for this frame.
		assertEquals(0, firstFrame.getCount());

		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// stop-preview 线程等待捕获器关闭后预览回调线程发出的信号: 持续送帧直到摄像头被释放
		long deadline = System.currentTimeMillis() + 10000;
		while (null != builder.getCamera() && System.currentTimeMillis() < deadline) {
			shadow.invokePreviewCallback(frame);
			Thread.sleep(20);
		}
		// After the surface is destroyed, the builder is expected to drop its camera, release it,
		// stop the preview and close the capturer.
		assertNull(builder.getCamera());
		assertTrue(shadow.isReleased());
		assertFalse(shadow.isPreviewing());
		assertTrue(capturer.isClosed());

		// 摄像头释放后才执行的帧: buffer不再加回已释放的摄像头
		int added = shadow.getAddedCallbackBuffers().size();
		Thread.sleep(200);
		final CountDownLatch lateFrames = new CountDownLatch(2);
		// Face registration becomes synchronous, and a new hook counts down a latch of 2; each new
		// CameraPreviewCallback is expected to run the hook once, so two late frames bring it to
		// zero.
		builder.setAsyncRegisterFaces(false).setOnFirstFrame(lateFrames::countDown);
		// A fresh callback on the already released camera imitates a frame that arrives after
		// release.
		new FaceViewAndroidBuilder.CameraPreviewCallback(builder).onPreviewFrame(frame, camera);
		// Waits for the first late frame to start before sending the second.
		while (lateFrames.getCount() > 1) {
			Thread.sleep(10);
		}
		// 单线程执行器: 第二帧开始时第一帧已经结束
		new FaceViewAndroidBuilder.CameraPreviewCallback(builder).onPreviewFrame(frame, camera);
		assertTrue(lateFrames.await(10, TimeUnit.SECONDS));
		// Neither late frame added a buffer back to the released camera.
		assertEquals(added, shadow.getAddedCallbackBuffers().size());
	}

	@Test
	public void surfaceDestroyedWithoutFramesReleasesCamera() throws Exception {
		// Unlike the test above, no frame is sent after the surface is destroyed, so the camera
		// must be released without any preview callback arriving.
		FaceViewAndroidBuilder builder = FaceViewAndroidBuilder.builder().setFaceCapturer(capturer);
		FakeSurfaceHolder holder = shadowOf(builder.buildCameraView(new SurfaceView(context))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		ShadowCamera shadow = shadowOf(builder.getCamera());
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// Polls for up to 10 seconds, since the release is not expected to happen on the test
		// thread.
		long deadline = System.currentTimeMillis() + 10000;
		while (null != builder.getCamera() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertNull(builder.getCamera());
		assertTrue(shadow.isReleased());
	}

	@Test
	public void textureViewOpensCameraAndStartsPreview() {
		FaceViewAndroidBuilder builder = FaceViewAndroidBuilder.builder().setFaceCapturer(capturer)
				.setCameraParams(1, 180).setPreviewSize(320, 240);
		TextureView view = builder.buildCameraView(new TextureView(context));
		// For a TextureView, the camera opens when a surface texture becomes available; the test
		// fires that by hand.
		view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
		ShadowCamera shadow = shadowOf(builder.getCamera());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(320, builder.getCamera().getParameters().getPreviewSize().width);
		assertEquals(180, shadow.getDisplayOrientation());
		assertTrue(shadow.isPreviewing());
		// Starting the preview leaves the capturer open.
		assertFalse(capturer.isClosed());
	}

	@Test
	public void unsupportedPreviewSizeAndViewTypeAreRefused() {
		final Throwable[] cameraError = new Throwable[1];
		FaceViewAndroidBuilder builder = FaceViewAndroidBuilder.builder().setFaceCapturer(capturer)
				.setPreviewSize(1920, 1080).setFaceCaptureCallback(new FaceCaptureLogCallback(false) {
					@Override
					public void onCameraException(Throwable e) {
						cameraError[0] = e;
					}
				});
		FakeSurfaceHolder holder = shadowOf(builder.buildCameraView(new SurfaceView(context))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(cameraError[0] instanceof IllegalStateException);
		assertTrue(cameraError[0].getMessage(), cameraError[0].getMessage().contains("1920x1080"));
		// On that failure no camera is kept and the capturer is closed.
		assertNull(builder.getCamera());
		assertTrue(capturer.isClosed());

		try {
			// A plain View, neither a SurfaceView nor a TextureView, is expected to be refused
			// with IllegalArgumentException.
			builder.buildCameraView(new View(context));
			fail("a plain View must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
