/*
 * Drives an Android camera preview and feeds each frame to a FaceCapturer for face recognition.
 * The builder methods store camera settings or pass them to the capturer, and buildCameraView
 * attaches a surface or texture listener to the view. When the view's surface appears, the camera
 * is opened, configured and started. Frames are handed to a one-thread executor that runs capture,
 * then returns the buffer to the camera. When the surface goes away, a separate thread closes the
 * capturer, waits for a preview thread to confirm it, then stops and releases the camera. The
 * builder's monitor guards camera opening and release.
 */
package net.sylaren.sdk;

import static net.sylaren.sdk.FaceCaptureLog.CAPTURER_LOGGER;
import static net.obvaria.utils.ConditionChecks.checkArgument;
import static net.obvaria.utils.ConditionChecks.checkState;
import static net.obvaria.utils.ThreadFactoryBuilder.addDelayedShutdownHook;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.common.base.Predicate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.obvaria.image.MatType;
import net.obvaria.utils.ThreadFactoryBuilder;

/**
 * @see FaceCapturer 提取摄像头视频帧，送入人脸识别器 {@link FaceCapturer 
 * } 并将识别结果通过{@link FaceCaptureCallback 人脸识别回调}
 *{@link FaceCaptureCallback#onCaptureResult 输送} 给客户<br>
 *若想在应用层的显示界面上叠加识别结果，需要使用{@link FaceInfoHolder FaceInfoHolder}单例
 */
public final class FaceViewAndroidBuilder {
	/**
	 * Read without a lock for fast-path checks, but set or cleared only while holding this
	 * builder's monitor; null means no camera is open.
	 */
	private volatile Camera camera;
	/**
	 * Created only by buildCameraView; initCamera refuses to open the camera while it is still
	 * null.
	 */
	private CameraPreviewCallback previewCallback;

	private int cameraID = 0;
	private int orientation = 90;
	private int previewWidth =640;
	private int previewHeight = 480;

	/**
	 * Every delegating setter below acts on whichever capturer is stored here at the time of the
	 * call, so setFaceCapturer must come before them.
	 */
	private FaceCapturer faceCapturer = FaceCapturer.getInstanceUnchecked();
	private int callbackBufferNum = 1;
	private Predicate<Camera.Parameters> parameterCustomConfig;
	/**
	 * The default listeners are bound back to this builder at construction, so a view can be
	 * attached without supplying custom ones.
	 */
	private SurfaceHolderCallback surfaceHolderCallback = new SurfaceHolderCallback().setFaceView(this);
	private TextureViewListener textureListener = new TextureViewListener().setFaceView(this);
	private Runnable onFirstFrame;
	private boolean asyncRegisterFaces = true;
	private boolean trace = true;
	/** 异步关闭摄像头等待执行时为true,其间再次初始化摄像头则取消这次关闭 */
	private volatile boolean stopPending;
	/**
	 * 设置摄像头参数
	 * @param cameraID 摄像头ID
	 * @param orientation 摄像头旋转方向，单位：度，可选值 0,90,180,270
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setCameraParams(int cameraID,int orientation){
		// cameraID is stored before the orientation check, so a rejected orientation still changes
		// the camera ID.
		this.cameraID=cameraID;
		checkArgument(orientation == 0 || orientation == 90 || orientation == 180 || orientation == 270,
				"Invalid orientation %s,[0,90,180,270] required", orientation);
		this.orientation = orientation;
		return this;
	}
	/**
	 * 配置摄像头预览分辨率 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置
	 * @param width 预览宽度
	 * @param height 预览高度
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setPreviewSize(int width,int height){
		// Must be called before buildCameraView, which passes these sizes to the capturer. The
		// pair must also match one of the camera's supported preview sizes exactly, or initCamera
		// fails.
		previewWidth = width;
		previewHeight = height;
		return this;
	}

	/**
	 * 设置 Camera.addCallbackBuffer 函数添加的数量 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置<br>
	 * 小于等于0的值被忽略
	 * @param callbackBufferNum addCallbackBuffer添加的数量
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setCallbackBufferNum(int callbackBufferNum){
		if(callbackBufferNum>0){
			this.callbackBufferNum = callbackBufferNum;
		}
		return this;
	}

	/**
	 * 配置摄像头自定义配置参数回调方法
	 * @param parameterCustomConfig 自定义配置回调
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setParameterCustomConfig(Predicate<Camera.Parameters> parameterCustomConfig){
		this.parameterCustomConfig = parameterCustomConfig;
		return this;
	}
	/**
	 * 配置{@link FaceCapturer 人脸识别器}
	 * 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置<br>
	 * @param faceCapturer 人脸识别器
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setFaceCapturer(FaceCapturer faceCapturer) {
		// A null argument is ignored and the previous capturer stays in place.
		if(null!=faceCapturer){
			this.faceCapturer = faceCapturer;
		}
		return this;
	}
	/**
	 * 开启本地log
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder enableDebugLog() {
		if(null!=faceCapturer){
			faceCapturer.enableDebugLog();
		}
		return this;
	}
	/**
	 * 设置{@link FaceCapturer#close()}时是否同时{@link FaceCaptureHandler#close() 释放sdk模块}
	 * @param releaseSdkModulesOnClose
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setReleaseSdkModulesOnClose(boolean releaseSdkModulesOnClose) {
		if(null!=faceCapturer){
			faceCapturer.setReleaseSdkModulesOnClose(releaseSdkModulesOnClose);
		}
		return this;
	}
	/**
	 * 配置人脸识别回调 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置
	 * @param callback {@link FaceCaptureCallback 人脸识别回调}
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setFaceCaptureCallback(FaceCaptureCallback callback){
		if(null!=faceCapturer){
			faceCapturer.setCallback(callback);
		}
		return this;
	}
	/**
	 * 配置人脸识别功能位 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置
	 * @param features 位组合
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setFaceCaptureFeature(int ... features){
		if(null!=faceCapturer){
			faceCapturer.setFeature(features);
		}
		return this;
	}
	/**
	 * 代理sdk人脸注册
	 * @param userID 用户ID
	 * @param photo 用户人脸照片
	 * @param description 备注
	 * @return {@link FaceViewAndroidBuilder}
	 * @see FaceCaptureHandler#registerUser(String, URL, String)
	 */
	public FaceViewAndroidBuilder registerUser(String userID, URL photo, String description) {
		if(null!=faceCapturer){
			faceCapturer.registerUser(userID, photo, description);
		}
		return this;
	}
	/**
	 * 代理sdk人脸注册
	 * @param name 用户名
	 * @param imgFile 用户人脸照片
	 * @param description 备注
	 * @return {@link FaceViewAndroidBuilder}
	 * @see FaceCaptureHandler#registerUser(String, File, String)
	 */
	public FaceViewAndroidBuilder registerUser(String name, File imgFile, String description)  {
		if(null!=faceCapturer){
			faceCapturer.registerUser(name, imgFile, description);
		}
		return this;
	}
	/**
	 * 配置人脸识别参数
	 * @param fseMaxRows 最大同时识别人脸个数
	 * @param similarityThreshold 人脸相似度检索阈值
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setRecognitionParam(int fseMaxRows, double similarityThreshold)  {
		if(null!=faceCapturer){
			faceCapturer.setRecognitionParam(fseMaxRows, similarityThreshold);
		}
		return this;
	}

	/**
	 * 配置{@link SurfaceHolderCallback} 再次调用将设置为新值，最终生效的是最后一次调用此函数的设置
	 * @see SurfaceHolder
	 * @param surfaceHolderCallback
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setSurfaceHolderCallback( SurfaceHolderCallback surfaceHolderCallback){
		if(null!= surfaceHolderCallback){
			// The callback is rebound to this builder, so a callback shared between builders ends
			// up serving the last one that set it.
			this.surfaceHolderCallback= surfaceHolderCallback.setFaceView(this);
		}
		return this;
	}
	/**
	 * 配置{@link TextureViewListener}
	 * @see TextureView
	 * @param textureListener
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setTextureListener(TextureViewListener textureListener){
		if(null != textureListener){
			this.textureListener=textureListener.setFaceView(this);
		}
		return this;
	}

	/**
	 * 第一帧摄像头数据到来时的回调方法
	 * @param onFirstFrame
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setOnFirstFrame(Runnable onFirstFrame){
		this.onFirstFrame = onFirstFrame;
		return this;
	}
	/**
	 * 设置在第一帧到来时注册人脸
	 * @param asyncRegisterFaces 默认为true
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setAsyncRegisterFaces(boolean asyncRegisterFaces){
		this.asyncRegisterFaces = asyncRegisterFaces;
		return this;
	}
	/**
	 * 设置是否输出异常堆栈
	 * @param trace 默认为true
	 * @return {@link FaceViewAndroidBuilder}
	 */
	public FaceViewAndroidBuilder setTrace(boolean trace) {
		this.trace = trace;
		return this;
	}

	public int getPreviewWith() {
		return previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	public int getOrientation() {
		return orientation;
	}
	public Camera getCamera() {
		return camera;
	}

	public int getCallbackBufferNum() {
		return callbackBufferNum;
	}
	public FaceCapturer getFaceCapturer() {
		return faceCapturer;
	}

	public boolean isAsyncRegisterFaces() {
		return asyncRegisterFaces;
	}

	public boolean isTrace() {
		return trace;
	}

	public Runnable getOnFirstFrame() {
		return onFirstFrame;
	}

	/**
	 * Routes camera failures to the capturer's callback. When no capturer is set, or the callback
	 * itself throws, the error is only logged, so nothing escapes to the surface callbacks that
	 * call this.
	 */
	protected void doOnCameraException(Throwable e){
		try{
			FaceCapturer faceCapturer = this.faceCapturer;
			if(null != faceCapturer){
				faceCapturer.getCallback().onCameraException(e);
			}else{
				CAPTURER_LOGGER.log("{}:{}",e.getClass().getName(),e.getMessage());
				CAPTURER_LOGGER.logTrace(trace, e);
			}
		}catch(Throwable x){
			CAPTURER_LOGGER.log("{}:{}",x.getClass().getName(),x.getMessage());
			CAPTURER_LOGGER.logTrace(trace, x);
		}
	}
	/**
	 * 通过传入的SurfaceView或者TextView绑定到{@link FaceViewAndroidBuilder FaceViewAndroidBuilder}以调用其初始化摄像头的方法
	 * @param view 用于显示摄像头预览图像的{@link SurfaceView} 或者 {@link TextureView}
	 * @return 代理参数view
	 */
	public <T extends View> T buildCameraView(T view){
		// Both supported view types get a fresh CameraPreviewCallback, which also resets
		// first-frame handling. Any other non-null type fails the argument check.
		if(view instanceof SurfaceView){
			SurfaceView surfaceView = (SurfaceView) view;
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(surfaceHolderCallback);
			previewCallback = new CameraPreviewCallback(this);
		}else if(view instanceof TextureView){
			TextureView textureView = (TextureView) view;
			textureView.setSurfaceTextureListener(textureListener);
			previewCallback = new CameraPreviewCallback(this);
		}else{
			checkArgument(null == view,"UNSUPPORT View type {},SurfaceView,TextView required",
					null == view ? null : view.getClass().getSimpleName());
		}
		// The capturer is told to expect NV21 frames of the current preview size; later
		// setPreviewSize calls do not reach it.
		if(null != faceCapturer){
			faceCapturer.setCaptureMat(MatType.NV21, previewWidth, previewHeight);
			faceCapturer.setTrace(trace);
		}
		return view;
	}
	/**
	 * Opens and configures the camera once, returning true if the camera is ready. On any failure
	 * it reports through doOnCameraException, releases the half-opened camera and returns false,
	 * and the callers then skip starting the preview.
	 */
	private boolean initCamera(){
		// Clearing the flag cancels a stop queued by stopPreviewAsync that has not yet taken the
		// lock, because stopPreview checks it under the same monitor.
		stopPending = false;
		if(null == camera){
			synchronized(FaceViewAndroidBuilder.this){
				CAPTURER_LOGGER.log("initialize camera");
				// Rechecked under the lock so two concurrent surface callbacks cannot both open
				// the camera.
				if(null!=camera){// 只进行一次初始化
					return true;
				}
				boolean initialized = false;
				try {
					checkState(previewCallback!=null,"view not created, please call buildSurfaceView or buildTextureView firstly");
					camera = Camera.open(cameraID);
					CAPTURER_LOGGER.log("open camera");
					Camera.Parameters parameters = camera.getParameters();
					checkState(previewSizeMatched(parameters.getSupportedPreviewSizes()),"摄像头不支持预览分辨率 {}x{}",previewWidth,previewHeight);
					parameters.setPreviewSize(previewWidth, previewHeight);
					CAPTURER_LOGGER.log("配置摄像头预览分辨率 {}x{}",previewWidth,previewHeight);
					if(null!=parameterCustomConfig){
						CAPTURER_LOGGER.log("自定义配置摄像头参数");
						// Runs after the preview size is set, so the custom config can still
						// change it; the predicate's boolean result is not used.
						parameterCustomConfig.apply(parameters);
					}
					camera.setParameters(parameters);
					// Buffers are sized from the parameters just applied, so this must follow
					// setParameters.
					initCallbackBuffer(camera, callbackBufferNum);
					CAPTURER_LOGGER.log("设置摄像头缓存buffer");
					camera.setPreviewCallbackWithBuffer(previewCallback);
					CAPTURER_LOGGER.log("开启摄像头  设置回调数据接口");
					camera.setDisplayOrientation(orientation);
					CAPTURER_LOGGER.log("设置摄像头 旋转角度 "+orientation);
					initialized = true;
					CAPTURER_LOGGER.log("设置摄像头  初始化成功");
				} catch (Throwable e) {
					doOnCameraException(e);
				}finally{
					// Covers both exceptions and failed checks, so a camera that opened but could
					// not be configured is always released.
					if(!initialized){
						destroyCamera();
					}
				}
				return initialized;
			}
		}
		return true;
	}
	/**
	 * The outer null check avoids taking the lock when nothing is open; the inner one handles a
	 * release that raced in between.
	 */
	private void destroyCamera(){
		if(null != camera){
			synchronized(FaceViewAndroidBuilder.this){
				if(null != camera){
					try{
						CAPTURER_LOGGER.log("release camera");
						camera.release();
						//此处注意 如果不把camera设置为null 预览时在surfaceCreated回调时camera不为空导致
						//直接调用camera.setPreviewDisplay抛异常IOException:release will called
						camera = null;
					}catch(RuntimeException e){
						CAPTURER_LOGGER.log("{}:{}",e.getClass().getName(),e.getMessage());
						CAPTURER_LOGGER.logTrace(trace, e);
					}
				}
			}
		}
	}

	/**
	 * Closing alone is not enough: the method then waits on the capturer's monitor until a preview
	 * thread sees the capturer closed and calls notifyAll. wait releases only the capturer's
	 * monitor, not the builder's monitor held by stopPreview.
	 */
	private void closeFaceCapturer(){
		FaceCapturer faceCapturer = this.faceCapturer;
		if(null!=faceCapturer){
			faceCapturer.close();
			synchronized(faceCapturer){
				try{
					CAPTURER_LOGGER.log("CAPSIGN: wait close singal of capturer  {}",faceCapturer);
					// 没有预览帧到来时不会有关闭信号,最多等待1秒
					faceCapturer.wait(1000);
				}catch(InterruptedException e){}
			}
		}
	}
	/**
	 * Failures are passed to the capturer's own handler instead of being thrown, so the surface
	 * callback still goes on to start the preview.
	 */
	private void openFaceCapturer(){
		FaceCapturer faceCapturer = this.faceCapturer;
		if(null!=faceCapturer){
			try {
				faceCapturer.open();
			} catch (Throwable e) {
				faceCapturer.doOnUndeclaredException(e);
			}
		}
	}
	private void stopPreview(){
		if(null != camera){
			synchronized(FaceViewAndroidBuilder.this){
				// stopPending may have been cleared by initCamera since the stop was queued; in
				// that case the camera is left running.
				if(null != camera && stopPending){
					try{
						CAPTURER_LOGGER.log("stop preview");
						// 须在停止预览之前执行：等待的关闭信号由预览回调线程发出
						closeFaceCapturer();
						// The frame callback is detached before stopping, so no new frames reach
						// the capturer. A frame thread already blocked on the builder's monitor
						// then finds camera null and does not re-add its buffer.
						camera.setPreviewCallbackWithBuffer(null);
						camera.stopPreview();
						destroyCamera();
					}catch(Throwable e){
						CAPTURER_LOGGER.log("{}:{}",e.getClass().getName(),e.getMessage());
						CAPTURER_LOGGER.logTrace(trace, e);
					}
				}
			}
		}
	}
	/**
	 * 执行异步关闭摄像头
	 */
	private void stopPreviewAsync(){
		// Runs the stop on a new thread so the surface-destroyed callback returns at once, while
		// stopPreview can block for up to a second waiting for the capturer.
		stopPending = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				stopPreview();
			}
		}, "stop-preview").start();
	}
	/**
	 * Only an exact width and height match counts; an empty list returns false.
	 */
	private boolean previewSizeMatched(List<Camera.Size> previewSizes){
		for(Camera.Size size:previewSizes){
			if(previewWidth==size.width && previewHeight==size.height){
				return true;
			}
		}
		return false;
	}

	public static FaceViewAndroidBuilder builder() {

		return new FaceViewAndroidBuilder();
	}
	/**
	 * 通过{@link Executor}限制回调函数并行执行的线程只能为一个
	 * @return
	 */
	private static Executor getExecutor(){
		return SingletonExecutor.ONE_EXECUTOR;
	}
	/**
	 * Holder class, so the executor is created on the first getExecutor call.
	 */
	private static class SingletonExecutor {
		/**
		 * One thread and a queue of capacity one means at most one frame is processed and one
		 * waits. A third arrival is rejected by the default abort policy, and onPreviewFrame drops
		 * that frame.
		 */
		private static final ThreadPoolExecutor ONE_EXECUTOR = new ThreadPoolExecutor(
				1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), new ThreadFactoryBuilder().setNameFormat("camera-callback-%d").setDaemon(true).build());
		static {
			addDelayedShutdownHook(ONE_EXECUTOR, 20, TimeUnit.SECONDS);
		}
	}

	/** 缓存所有addCallbackBuffer添加到Camera中byte[]数组对应的WeakReference */
	private static final HashSet<WeakReference<byte[]>> callbackBufferCache = new HashSet<>();
	/**
	 * 利用对应的{@code camera}的预览尺寸参数来创建预览数据回调的字节缓存{@code byte[]}，并且调用{@link android.hardware.Camera#addCallbackBuffer(byte[])}来进行添加<br>
	 * 该方法中申请使用的内存会被多次重复使用，如{@link CameraPreviewCallback#onPreviewFrame}的参数<br>
	 * <br>
	 * @param camera
	 * @param bufferNum addCallbackBuffer添加的数量
	 * @throws RuntimeException if the method fails
	 */
	private static synchronized void initCallbackBuffer( Camera camera , int bufferNum){
		// Reuses buffers still held by the weak cache when their length matches the current frame
		// size, and allocates new ones only to reach bufferNum. All live matching buffers are
		// re-added, even if there are more than bufferNum.
		if(null!=camera){
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size previewSize = parameters.getPreviewSize();
			int bpp = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
			// For NV21 at 12 bits per pixel, 640x480 gives 640*480*12/8 = 460800 bytes.
			int bufferSize = previewSize.width * previewSize.height * bpp / 8;
			int addCount=0;
			Iterator<WeakReference<byte[]>> itor = callbackBufferCache.iterator();
			while(itor.hasNext()){
				WeakReference<byte[]> ref = itor.next ();
				byte[] buffer = null;
				// Buffers of a different length or already collected are dropped from the cache;
				// removal goes through the iterator to avoid a concurrent modification error.
				if(null != (buffer= ref.get()) && buffer.length ==bufferSize){
					CAPTURER_LOGGER.log("reuse old callback buffer saved by weakReference");
					camera.addCallbackBuffer(buffer);
					addCount++;
				}else{
					ref.clear();
					itor.remove();
				}
			}
			// Example: one surviving 460800-byte buffer and bufferNum 3 gives addCount 1, so two
			// new buffers are created.
			for(;addCount < bufferNum;addCount++){
				CAPTURER_LOGGER.log("create callback buffer,and  save it with weakReference");
				byte[] buffer = new byte[bufferSize];
				callbackBufferCache.add(new WeakReference<>(buffer));
				camera.addCallbackBuffer(buffer);
			}
		}
	}

	/**
	 * 预分配 Surface 的缓冲区
	 * @param surfaceHolder
	 */
	private static void preallocateBuffersForSurface(SurfaceHolder surfaceHolder) {
		// Calls Surface.allocateBuffers through reflection because it may not be accessible; each
		// failure, including a missing method, is only logged and does not stop surface setup.
		if (surfaceHolder != null) {
			Surface surface = surfaceHolder.getSurface();
            try {
                if (surface.isValid()) {
                    Method method = Surface.class.getMethod("allocateBuffers");
                    method.invoke(surface);
					CAPTURER_LOGGER.log("Surface 预分配buffer成功");
                } else {
					CAPTURER_LOGGER.log("无效的Surface实例");
                }
            } catch (NoSuchMethodException e) {
				CAPTURER_LOGGER.log("没有找到 Surface.allocateBuffers() 方法");
            } catch (InvocationTargetException e) {
				CAPTURER_LOGGER.log("调用 allocateBuffers 失败 {}:{}",e.getTargetException().getClass().getName(),e.getTargetException().getMessage());
            } catch (Throwable e) {
				CAPTURER_LOGGER.log("调用 allocateBuffers 失败 {}:{}",e.getClass().getName(),e.getMessage());
            }
		}
	}
	
	/**
	 * 配置摄像头控制的回调
	 */
	public static class SurfaceHolderCallback implements SurfaceHolder.Callback {
		private FaceViewAndroidBuilder faceView;

		/**
		 * Locks the builder so camera opening, capturer opening and preview start are not
		 * interleaved with a pending stop; initCamera's own lock on the same monitor is reentrant.
		 * The capturer is opened only after the camera is ready.
		 */
		@Override
		public final void surfaceCreated(SurfaceHolder holder) {
			CAPTURER_LOGGER.log("surfaceCreated");
			preallocateBuffersForSurface(holder);
			synchronized (faceView) {
				if(!faceView.initCamera()){return;}
				faceView.openFaceCapturer();
				try {
					faceView.camera.setPreviewDisplay(holder);
					faceView.camera.startPreview();
				}catch(Throwable e){
					faceView.doOnCameraException(e);
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}


		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			CAPTURER_LOGGER.log("surfaceDestroyed");
			// The stop is asynchronous; if the surface is recreated before the stop thread takes
			// the lock, initCamera cancels it.
			faceView.stopPreviewAsync();
		}

		private SurfaceHolderCallback setFaceView(FaceViewAndroidBuilder faceView) {
			this.faceView = faceView;
			return this;
		}
	}
	public static class TextureViewListener implements TextureView.SurfaceTextureListener{
		private FaceViewAndroidBuilder faceView;

		/**
		 * Same sequence as surfaceCreated, but the preview is bound to the SurfaceTexture instead
		 * of a holder.
		 */
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			CAPTURER_LOGGER.log("TextureAvailable");
			synchronized (faceView) {
				if(!faceView.initCamera()){return;}
				faceView.openFaceCapturer();
				try {
					faceView.camera.setPreviewTexture(surface);
					faceView.camera.startPreview();
				} catch (Throwable e) {
					faceView.doOnCameraException(e);
				}
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			CAPTURER_LOGGER.log("TextureDestroyed");
			faceView.stopPreviewAsync();
			// Returning true tells TextureView the SurfaceTexture may be released once this
			// returns.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {

		}

		private TextureViewListener setFaceView(FaceViewAndroidBuilder faceView) {
			this.faceView = faceView;
			return this;
		}
	}
	/**
	 * 绑定{@link Camera.PreviewCallback}，获取到摄像头数据，启动人脸识别服务
	 */
	public static class CameraPreviewCallback implements Camera.PreviewCallback {
		/**
		 * May be null when created with the no-argument constructor; the frame handling then falls
		 * back to locking this callback.
		 */
		private FaceViewAndroidBuilder builder;
		/**
		 * Cleared on the first processed frame and set again only by reset, so face registration
		 * and onFirstFrame run once per callback instance.
		 */
		private volatile boolean firstFrame = true;
		public CameraPreviewCallback() {
			this(null);
		}
		public CameraPreviewCallback(FaceViewAndroidBuilder builder) {
			this.builder = builder;
		}
		protected void onFirstFrame(){
			Runnable runnable;
			if(null != builder && null !=(runnable=builder.getOnFirstFrame())){
				runnable.run();
			}
		}
		protected final FaceViewAndroidBuilder getFaceView() {
			return builder;
		}
		public CameraPreviewCallback setFaceView(FaceViewAndroidBuilder faceView) {
			this.builder = faceView;
			return this;
		}
		public CameraPreviewCallback reset() {
			firstFrame = true;
			return this;
		}
		/**
		 * Wakes the stop thread blocked in closeFaceCapturer; it fires only once the capturer
		 * reports itself closed.
		 */
		private static void notifyIfCapturerClosed(FaceCapturer faceCapturer){
			if(null!=faceCapturer && faceCapturer.isClosed()){
				synchronized(faceCapturer){
					CAPTURER_LOGGER.log("CAPSIGN: wakeup all threads that be waiting for capturer {}",faceCapturer);
					faceCapturer.notifyAll();
				}
			}
		}
		/**
		 * Runs on the executor thread. The first frame optionally registers all faces, then runs
		 * the onFirstFrame hook. Each frame is then passed to capture, and runtime errors are only
		 * logged so the buffer is still returned.
		 */
		private void doOnPreviewFrame(byte[] data, final Camera camera) {
			FaceCapturer faceCapturer = builder==null?null:builder.faceCapturer;
			try{
				if (firstFrame) {
					firstFrame = false;
					if(builder.asyncRegisterFaces && null != faceCapturer ){
						faceCapturer.registerAllFaces(new AtomicInteger());
					}
					onFirstFrame();
				}
				if(null!=faceCapturer){
					faceCapturer.capture(data);
				}
			}catch(RuntimeException e){
				CAPTURER_LOGGER.log("{}:{}",e.getClass().getName(),e.getMessage());
				CAPTURER_LOGGER.logTrace(null==builder?false:builder.trace, e);
			}finally{
				notifyIfCapturerClosed(faceCapturer);
				/* 重复利用buffer，须调用addCallbackBuffer 添加回Camera 否则 onPreviewFrame不再触发,
				 * 摄像头已被释放(不再是builder.camera)时不再添加*/
				synchronized(null == builder ? this : builder){
					if(null == builder || camera == builder.camera){
						camera.addCallbackBuffer(data);
					}
				}
			}
		}
		/**
		 * Runs on the camera's callback thread and only hands the frame off, so slow recognition
		 * never blocks frame delivery.
		 */
		@Override
		public final void onPreviewFrame(final byte[] data, final Camera camera) {
			try{
				getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						doOnPreviewFrame(data,camera);
					}});
			}catch(RejectedExecutionException e){
				// A dropped frame still returns its buffer, since without it the camera would stop
				// delivering frames once all buffers were used.
				camera.addCallbackBuffer(data);
				CAPTURER_LOGGER.log("DISCARD TASK caused by {}",e.getClass().getName());
			}
		}
	}

}
