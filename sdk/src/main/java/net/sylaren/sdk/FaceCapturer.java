/*
 * Turns raw image frames into face events: each frame is rotated, faces are detected on the
 * calling thread, and live detection or feature extraction with 1:1 or 1:N recognition then runs
 * on a shared executor, with every stage reported through a FaceCaptureCallback. open() and
 * close() switch a volatile status that all threads read. Each thread binds its native detect,
 * feature or live instances the first time it sees the open status, and unbinds them in a finally
 * block once it sees the closed status, using a per-thread flag. Setters and
 * registerUser/registerAllFaces fill the configuration, user table and feature store that
 * recognition reads.
 */
package net.sylaren.sdk;

import static net.sylaren.sdk.FaceCaptureLog.CAPTURER_LOGGER;
import static net.obvaria.utils.ConditionChecks.checkArgument;
import static net.obvaria.utils.ConditionChecks.checkNotNull;
import static net.obvaria.utils.ConditionChecks.checkState;
import static net.obvaria.utils.ConditionChecks.checkTrue;

import gu.jimgutil.MatrixUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.sylaren.live.BaseFaceLive;
import net.sylaren.live.FaceLive;
import net.sylaren.live.LiveCodeInfo;
import net.sylaren.live.LiveStatus;
import net.sylaren.sdk.UserInfoManagement.User;
import net.obvaria.image.ImageErrorException;
import net.obvaria.image.MatType;
import net.obvaria.sdk.BaseFaceApiLocal;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.ContextLoader;
import net.obvaria.sdk.NotFaceDetectedException;
import net.obvaria.sdk.SDKLog;
import net.obvaria.sdk.fse.CodeBean;
import net.obvaria.sdk.fse.FeatureSe;
import net.obvaria.utils.ArrayUtils;
import net.obvaria.utils.BinaryUtils;

/**
 * 实现{@link CaptureFeatures}配置的人脸捕获功能(检测,活体检测,特征提取,识别)<br>
 * 该类用{@link #open()},{@link #close()}之间的一次生命周期来划分{@link ThreadLocal}值的范围，即在生命周期内对{@link ThreadLocal}状态的读写都是有效的
 */
public abstract class FaceCapturer implements FaceCaptureHandler,CaptureConstants{

	/**
	 * Only decides whether logTrace prints the stack trace of exceptions that are swallowed and
	 * logged.
	 */
	protected boolean trace ;
	/** 捕获对象状态(0-关闭，1-打开) */
	protected volatile int capturerStatus = 0;
	/**
	 * True once localInitOnceIfOpened has bound native instances on this thread; a new thread
	 * starts at false, and localUninitIfClosed removes the entry.
	 */
	private ThreadLocal<Boolean> localInitialzied = new ThreadLocal<Boolean>(){
		@Override
		protected Boolean initialValue(){
			return false;
		}
	};
	/**
	 * Comes from getFaceapi() in the constructor and can be replaced with setFaceapi; it is never
	 * set to null.
	 */
	private BaseFaceApiLocal faceApiLocal;
	private FaceLive facelive;
	private boolean detectLive = false;
	private boolean detectMaxFace = true;
	private boolean extractFeature;
	/**
	 * 0 means no recognition, otherwise RECOGNIZE_ONE or RECOGNIZE_N; any other value makes
	 * extractFeatureAndRecongize throw IllegalArgumentException, which is reported through
	 * onRecongizeError.
	 */
	private int recongizeMode;
	 /**
	  * Rotation angles in degrees, set by setFeature; rotate accepts only 0, 90, 180 and 270.
	  */
	 private int liveRotate = 0;
	 private int detectRotate;
	
	// 捕获参数
	private MatType matType;
	/**
	 * capture(byte[]) rejects a width or height of zero or less.
	 */
	private int capWidth ;
	private int capHeight;

	/**
	 * setCallback ignores null, so this stays non-null and starts as a logging callback.
	 */
	private FaceCaptureCallback callback;
	/**
	 * May be null; RECOGNIZE_N then fails with UnsupportedOperationException, and registerFace
	 * skips adding features.
	 */
	private FeatureSe fse;
	/**
	 * Compared with a strict greater-than in 1:1 mode and passed to searchCode in 1:N mode.
	 */
	private double similarityThreshold ;
	private int fseMaxRows;
	private UserInfoManagement userInfoManagement;
	/** 用于1:1比对的源图像{@link CodeInfo} */
	private CodeInfo oneUserCodeInfo;
	/** close时是否释放SDK模块组件,默认值为false(不释放) */
	private boolean releaseSdkModulesOnClose = false;

	/**
	 * getFaceapi() has to run first because the default fse is read from the instance it returns;
	 * the overridable getters run before any subclass field initializers.
	 */
	protected FaceCapturer() {
		faceApiLocal = checkNotNull(getFaceapi(),"getFaceapi() return null");
		// 人脸特征搜索默认对象
		fse = faceApiLocal.getFeatureSe();
		similarityThreshold = getDefaultSimilarityThreshold();
		fseMaxRows = 1;// 默认最大搜索行数
		// 活体检测默认对象
		facelive = getFacelive();
		// 默认回调输出日志
		callback = new FaceCaptureLogCallback(true);
		// 用户信息对象初始化
		userInfoManagement = new UserInfoManagement();

	}

	/**
	 * 获得{@link BaseFaceApiLocal}实例
	 * 
	 * @return
	 */
	protected BaseFaceApiLocal getFaceapi() {
		// With this default the constructor's checkNotNull throws, so a subclass has to return a
		// real instance.
		return null;
	}
	
	protected FaceCaptureCallback getCallback() {
		return callback;
	}

	/**
	 * 获得{@link FaceLive}实例
	 * 
	 * @return
	 */
	protected FaceLive getFacelive() {
		// May return null; live processing then fails its checkState and reports through
		// onLiveFaceError.
		return BaseFaceLive.getInstanceUnchecked();
	}

	/**
	 * 获得默认的{@link #similarityThreshold}
	 * 
	 * @return
	 */
	protected double getDefaultSimilarityThreshold() {
		// 默认阈值0.65
		return 0.65;
	}
	
	/**
	 * Runs once per thread, after native binding and before the per-thread flag is set.
	 */
	protected void doLocalInitOnce() {		
	}
	/**
	 * Runs before the native unbinding in localUninitIfClosed.
	 */
	protected void doLocalUninit() {		
	}
	
	/**
	 * Called under the lock in open(), before the status becomes 1.
	 */
	protected void doInit() {
	}
	/**
	 * Called under the lock in close(), before the status becomes 0.
	 */
	protected void doUnInit() {
	}
	/**
	 * 子类实现此方法释放不需要的SDK模块组件
	 * @see #setReleaseSdkModulesOnClose(boolean)
	 */
	protected void doReleaseSdkModules(){
		
	}
	
	/**
	 * 当{@link #releaseSdkModulesOnClose}为true时，
	 * 该方法异步调用{@link #doReleaseSdkModules()}方法释放不需要的SDK模块
	 * @see #setReleaseSdkModulesOnClose(boolean)
	 */
	private void releaseSdkModulesAsync(){
		// The release runs on its own thread so close() does not wait for it; the thread starts
		// before the status is set to 0.
		if(this.releaseSdkModulesOnClose){
			new Thread(new Runnable(){
				@Override
				public void run() {
					CAPTURER_LOGGER.log("releaseSdkModulesAsync");
					doReleaseSdkModules();					
				}}, "release-sdk-modules").start();
		}
	}

	/**
	 * 将矩阵图像数据转为JPEG格式，默认返回null,子类可重载此方法实现转换
	 * @param matType
	 * @param matData
	 * @param width
	 * @param height
	 * @return
	 */
	protected byte[] matToJpeg(MatType matType,byte[] matData,int width,int height){
		// Default implementation with no conversion.
		return null;
	}

	/**
	 * Returns a context whose dimensions follow the angle: a 640x480 frame rotated 90 becomes
	 * 480x640. Angle 0 reuses the caller's array and accepts any type; other angles rotate a
	 * clone, so the input buffer stays unchanged.
	 */
	private static CaptureContext rotate(MatType matType,byte[] matData,int width,int height,int rotate){
		int ow ; //output width
		int oh ; //output height
		byte[] rotatedMat;
		if(0 == rotate){// 不需要旋转则直接赋值
			ow = width;
			oh = height;
			rotatedMat = matData;
		}else{
			switch(rotate){
			case 270:
			case  90:
				ow = height;
				oh = width;
				break;
			case 180:
				ow = width;
				oh = height;
				break;
			// The angle is checked before the matrix type, so a bad angle throws even for a
			// supported type.
			default:
				throw new UnsupportedOperationException("UNSUPPORTED rotate Angle: " + rotate + ", [0,90,180,270] required");
			}
			switch(matType){
			case NV21:
				rotatedMat = matData.clone();
				MatrixUtils.nv21Rotate(rotatedMat, width, height, rotate);
				break;
			case RGB:
			case BGR:
				rotatedMat = matData.clone();
				MatrixUtils.rotate(rotatedMat, width, height, 3, rotate);
				break;
			case RGBA:
				rotatedMat = matData.clone();
				MatrixUtils.rotate(rotatedMat, width, height, 4, rotate);
				break;
			case GRAY:
				rotatedMat = matData.clone();
				MatrixUtils.rotate(rotatedMat, width, height, 1, rotate);
				break;
			default:
				throw new UnsupportedOperationException("UNSUPPORTED MATRIX TYPE: " + matType);
			}
		}
		return new CaptureContext(matType, rotatedMat, ow, oh);
	}

	/**
	 * detectMaxFace为true时调用{@link BaseFaceApiLocal#matDetectMaxFace(MatType, byte[], int, int)}只检测最大的一张脸，<br>
	 * 否则调用{@link BaseFaceApiLocal#matDetectFace(MatType, byte[], int, int, int)}检测所有人脸
	 * 
	 * @param context
	 * @return
	 * @throws NotFaceDetectedException
	 */
	protected CodeInfo[] detectFace(CaptureContext context) throws NotFaceDetectedException {
		// The single max face is wrapped in a one-element array so that callers handle both modes
		// the same way.
		if(detectMaxFace)
			return new CodeInfo[] { faceApiLocal.matDetectMaxFace(context.matType, context.matData, context.width, context.height) };
		else
			return faceApiLocal.matDetectFace(context.matType, context.matData, context.width, context.height, 0);
	}
	
	/**
	 * 提取人脸特征并执行识别
	 * @param context
	 * @param codes
	 */
	protected void extractFeatureAndRecongize(CaptureContext context ,CodeInfo[] codes){
		// Null or empty input means there is nothing to extract.
		if(null == context  || null == codes || codes.length == 0 ) return;
		
		// 提取特征值
	
		try {
			// The return value is ignored; onFaceFeature then receives the same codes array that
			// was passed in.
			faceApiLocal.matGetCodeInfo(context.matType, context.matData, context.width, context.height, codes.length,
					codes);
			callback.onFaceFeature(context, codes);
		} catch (Throwable e) {
			// A feature failure ends processing for this frame, so recognition is skipped.
			callback.onFeatureError(context, codes,e);
			return;
		}
		try {

			// Any error here, including an invalid mode or a missing registered face, goes to
			// onRecongizeError.
			switch (recongizeMode) {
			case 0:// not recognize
				break;
			case CaptureFeatures.RECOGNIZE_ONE:// 1对1识别
				// registerFace sets oneUserCodeInfo only while the mode is RECOGNIZE_ONE.
				if (null == oneUserCodeInfo || null == oneUserCodeInfo.getCode())
					throw new IllegalStateException("INVALID oneUserCodeInfo,must call registerFace firstly");
				// The first face above the threshold wins and ends processing. With threshold 0.65
				// and similarities 0.60 then 0.70, the second face is reported. If no face scores
				// above the threshold, there is no callback.
				for (CodeInfo code : codes) {
					double sim = faceApiLocal.compareCode(oneUserCodeInfo.getCode(), code.getCode());
					if (sim > similarityThreshold) {
						Collection<User> users = userInfoManagement.getAllUsers();
						// A match with an empty user table is logged, and no callback is made.
						if(users.isEmpty()){
							CAPTURER_LOGGER.log("NOT DEFINED User information for 1:1 recognition");
							return ;
						}
						if(users.size() > 1){
							CAPTURER_LOGGER.log("More than one user found for 1:1 recognition");
						}
						// Only the first user from iteration is reported; registerUser clears the
						// table in 1:1 mode, so the table normally holds one user.
						Iterator<User> itor = users.iterator();
						callback.onRecongizeOne(context, code, itor.next(), sim);
						return;
					}
				}
				break;
			case CaptureFeatures.RECOGNIZE_N:// 1对N识别
				checkTrue(null != fse, UnsupportedOperationException.class,"the fse (FeatureSe instance) is null");
				// Each face is searched on its own, and there is one onRecongizeN call per face
				// with at least one hit.
				for (CodeInfo featureCode : codes) {
					CodeBean[] codebeans = fse.searchCode(featureCode.getCode(), similarityThreshold, fseMaxRows, null,
							0);
					if(codebeans.length == 0){
						continue;
					}
					// featureCode is repeated once per hit so that the three arrays line up by
					// index: 2 hits give [code, code], [user1, user2] and [s1, s2].
					List<CodeInfo> recognized = new ArrayList<>(codebeans.length);
					User[] userIDs = new User[codebeans.length];
					double[] sims = new double[codebeans.length];
					for(int j = 0 ; j < codebeans.length ; ++j ){
						// A hit id is the feature MD5 that registerFace stored, and its hex form
						// is the featureId saved with updateUser.
						userIDs[j] = userInfoManagement.getUser(BinaryUtils.toHex(codebeans[j].id));
						sims[j] = codebeans[j].similarity;
						recognized.add(featureCode);
					}
					callback.onRecongizeN(context, recognized.toArray(new CodeInfo[recognized.size()]), userIDs, sims);
				}
				break;
			default:// 错误参数
				throw new IllegalArgumentException("INVALID recongizeMode: " + recongizeMode);
			}
		} catch (Throwable e) {
			callback.onRecongizeError(context, codes,e);
		}
	}

	/**
	 * 异步提取人脸特征并执行识别
	 * @param detectContext
	 * @param codes
	 */
	protected void extractFeatureAndRecongizeAsync(final CaptureContext detectContext ,final CodeInfo[] codes){
		// Runs on the shared executor. checkContinue(false) binds the feature and live instances
		// for the worker thread, and the finally block unbinds them if the capturer has closed in
		// the meantime.
		FaceCapturerSupport.getExecutor().execute(new Runnable(){

			@Override
			public void run() {
				try {	
					//检查捕获对象状态是否有效
					if( checkContinue(false) ) {
						extractFeatureAndRecongize(detectContext, codes);
					}			
				} catch (Throwable e) {
					doOnUndeclaredCaptureException(detectContext, e);
				}finally{
					localUninitIfClosed(false);
				}
			}});
	}	
	/**
	 * 活体检测处理,异步
	 * @param context
	 * @param codes
	 */
	protected void liveProcessAsync(final CaptureContext context ,final CodeInfo[] codes){
		FaceCapturerSupport.getExecutor().execute(new Runnable(){
	
			@Override
			public void run() {
				try {	
					//检查捕获对象状态是否有效
					if( ! checkContinue(false) ) return ;
					// capture() submits null arguments after close; by this point checkContinue
					// has already returned false for that call, so the guard only covers direct
					// calls.
					if(null == context  || null == codes || codes.length == 0 ) return;
					// 活体检测
					List<LiveCodeInfo> positiveCodes =new ArrayList<>(codes.length);
					try {
						checkState(null != facelive, "FaceLive instance is null");
						for (CodeInfo code : codes) {
							// A new holder for each face, into which matLiveProcess writes the
							// score.
							AtomicReference<Double> score = new AtomicReference<Double>(0D);
							LiveStatus	result = facelive.matLiveProcess(
									context.matType, context.matData, context.width, context.height, code.getPos(),score);
							// LIVE and NOT_LIVE faces are both collected for onLiveFaces;
							// LIVE_ERROR is reported for each face, and any other status is
							// dropped.
							switch(result){
							case LIVE:
							case NOT_LIVE:
								positiveCodes.add(new LiveCodeInfo(code, result, score.get()));
								break;
							case LIVE_ERROR:
								callback.onLiveFaceError(context, result);
								break;
							default:
							}
						}
						// When no face was judged, there is neither a callback nor an extraction.
						if(positiveCodes.isEmpty()){
							return ;
						}
						callback.onLiveFaces(context, positiveCodes.toArray(new LiveCodeInfo[positiveCodes.size()]));
					} catch (Throwable e) {
						// Any error in the live stage ends processing for this frame.
						callback.onLiveFaceError(context, e);
						return ;
					}
					// Extraction runs only when features or recognition were requested.
					if(!(extractFeature || recongizeMode != 0))
						return ;
					// Only LIVE faces go on to extraction; if there are none, an empty array
					// reaches extractFeatureAndRecongize and its guard returns.
					List<LiveCodeInfo> liveCodes = new ArrayList<>(positiveCodes.size());
					for(LiveCodeInfo positiveCode:positiveCodes){
						if(LiveStatus.LIVE.equals(positiveCode.getLiveStatus()))
							liveCodes.add(positiveCode);
					}
					extractFeatureAndRecongize(context, liveCodes.toArray(new LiveCodeInfo[liveCodes.size()]));
				} catch (Throwable e) {
					doOnUndeclaredCaptureException(context, e);
				}finally{
					localUninitIfClosed(false);
				}
			}});
	}

	/**
	 * 捕获图像并分析
	 */
	protected void capture(MatType matType,byte[] matData,int width,int height,int liveRotate,int detectRotate) {
		// Detection runs on the calling thread; everything after it is handed to the executor.
		try{
			//检查捕获对象状态是否有效
			if( ! checkContinue(true) ) return ;
			// 处理人脸检测
			
			CaptureContext detectContext = rotate(matType,matData,width,height,detectRotate);
			CodeInfo[] codes ;
			try {
				codes = detectFace(detectContext);
				// 检测回调返回null或者空数组，则不处理特征抽取，等同没有检测到
				CodeInfo[] filtered = callback.onFaceDetected(detectContext, codes);
				checkTrue(null != filtered && 0 != filtered.length, NotFaceDetectedException.class,
						"not matched face detected");
				// The filtered result may not hold more entries than were detected; null entries
				// are removed, and if nothing is left the frame again counts as no face.
				checkState(filtered.length <= codes.length, "INVALID filter codes lengh,must <= codes");
				codes = ArrayUtils.cleanNull(filtered);
				checkTrue(0 != codes.length, NotFaceDetectedException.class,
						"not matched face detected");
			}catch (NotFaceDetectedException e) {
				// 回调无人脸通知
				callback.onNotFaceDetectedException(detectContext);
				return;
			}

			// 活体检测
			if(detectLive){
				// The detection context is reused when both angles are equal, which avoids a
				// second rotation. Because of the else-if, when live detection is on, extraction
				// only happens inside the live path.
				CaptureContext liveContext = liveRotate == detectRotate ? detectContext : rotate(matType,matData,width,height,liveRotate);
				liveProcessAsync(liveContext, codes);
			}else if(extractFeature || recongizeMode != 0 ){
				// 异步人脸识别
				extractFeatureAndRecongizeAsync(detectContext, codes);
			}
		}catch(Throwable e){
			// The error context is built from the unrotated input, because the rotated context may
			// not exist yet.
			doOnUndeclaredCaptureException(new CaptureContext(matType,matData,width,height), e);
		}finally {
			// The finally block unbinds this thread's detect instance once closed; the null
			// liveProcessAsync then lets one executor thread run its own cleanup in its finally
			// block.
			localUninitIfClosed(true);
			if(isClosed()) liveProcessAsync(null,null);//最后一帧的liveProcessAsync调用
		}
	}

	@Override
	public void capture(byte[] matData) {
		// Uses the dimensions from setCaptureMat, not the rotated ones.
		checkNotNull(matType, "matType is null");
		checkArgument(capWidth > 0, "INVALID capWidth,%s", capWidth);
		checkArgument(capHeight > 0, "INVALID capHeight %s", capHeight);
		capture(matType, matData, capWidth, capHeight,liveRotate,detectRotate);
	}
	
	/**
	 * 调用{@link FaceCaptureCallback#onUndeclaredCaptureException(CaptureContext, Throwable)}，处理{@link Throwable}<br>
	 * @param e
	 */
	protected void doOnUndeclaredCaptureException(CaptureContext context,Throwable e){
		// Callback errors are logged and never propagate into capture or the executor task.
		try {
			callback.onUndeclaredCaptureException(context, e);
		} catch (Throwable x) {
			// 确保该方法不抛出异常
			CAPTURER_LOGGER.log("{}:{}", x.getClass().getName(), x.getMessage());
			CAPTURER_LOGGER.logTrace(trace, x);
		}
	}
	/**
	 * 调用{@link FaceCaptureCallback#onUndeclaredException(Throwable)}，处理{@link Throwable}<br>
	 * @param e
	 */
	protected void doOnUndeclaredException(Throwable e){
		try {
			callback.onUndeclaredException(e);
		} catch (Throwable x) {
			// 确保该方法不抛出异常
			CAPTURER_LOGGER.log("{}:{}", x.getClass().getName(), x.getMessage());
			CAPTURER_LOGGER.logTrace(trace, x);
		}
	}
	/**
	 * 检查捕获对象状态，'capturerStatus'为1(打开)时执行当前线程的初始化并返回true,<br>
	 * 否则在关闭状态下执行当前线程的反初始化并返回false
	 * @return capturerStatus为1时返回true
	 */
	private boolean checkContinue(boolean forDetect){
		// localUninitIfClosed always returns false, so the result is true only while the capturer
		// is open; otherwise this thread is cleaned up.
		return localInitOnceIfOpened(forDetect) ? true : localUninitIfClosed(forDetect);
	}
	

	/**
	 * 若为打开状态，则执行当前线程的初始化并返回true,否则返回false<br>
	 * 初始化在每个线程中只执行一次
	 * @return
	 */
	private boolean localInitOnceIfOpened(boolean forDetect){
		// forDetect separates the capturing thread, which binds detection, from executor threads,
		// which bind feature and live instances.
		if(capturerStatus == 1){
			if(!Boolean.TRUE.equals(localInitialzied.get())){							
				faceApiLocal.reset();
				if(forDetect){
					ContextLoader.setLocalContext(ContextLoader.GlobalContextField.MULIT_FACE_DETECT_TREND, false);
					CAPTURER_LOGGER.log("bindNativeDetectInstanceForCurentThread");
					faceApiLocal.bindNativeDetectInstanceForCurentThread();
				}else{
					if(extractFeature){
						CAPTURER_LOGGER.log("bindNativeFeatureInstanceForCurentThread");
						faceApiLocal.bindNativeFeatureInstanceForCurentThread();
					}
					if(detectLive && (facelive instanceof BaseFaceLive)){
						CAPTURER_LOGGER.log("bindNativeInstanceForCurentThread");
						((BaseFaceLive)facelive).bindNativeInstanceForCurentThread();
					}
				}
				doLocalInitOnce();
				// The flag is set only after binding succeeds, so a thrown exception leaves it
				// false and the binding is retried on the next call.
				localInitialzied.set(true);
			}
			return true;
		}
		return false;
	}
	private boolean localUninitIfClosed(boolean forDetect){
		// Only threads that completed initialization unbind; the extractFeature and detectLive
		// values at this moment decide what gets unbound.
		if(capturerStatus == 0 && Boolean.TRUE.equals(localInitialzied.get())){
			doLocalUninit();
			if(forDetect){
				CAPTURER_LOGGER.log("unbindNativeDetectInstanceForCurentThread");
				faceApiLocal.unbindNativeDetectInstanceForCurentThread();									
			}else{
				if(extractFeature){
					CAPTURER_LOGGER.log("unbindNativeFeatureInstanceForCurentThread");
					faceApiLocal.unbindNativeFeatureInstanceForCurentThread();
				}
				if(detectLive && (facelive instanceof BaseFaceLive)){
					((BaseFaceLive)facelive).unbindNativeInstanceForCurentThread();									
				}
			}
			// Removing the entry brings back the initialValue of false for any later use on this
			// thread.
			localInitialzied.remove();
		}
		return false;
	}

	///////// 高度集中配置 //////////
	public void open(MatType matType, int width, int height,int fseMaxRows, double similarityThreshold,
			UserInfoManagement userInfoManagement, FaceCaptureCallback callback, FaceLive facelive, int...features) {
		// All settings are applied even if the capturer is already open, in which case open()
		// changes nothing.
		setCaptureMat(matType, width, height);
		setRecognitionParam(fseMaxRows, similarityThreshold);
		setUserInfoManagement(userInfoManagement);
		setCallback(callback);
		setFacelive(facelive);
		setFeature(features);
		open();
	}

	@Override
	public void open() {
		// Concurrent open and close calls are serialized. The status becomes 1 only if doInit
		// succeeds; a failure leaves the capturer closed and is reported through
		// onUndeclaredException.
		synchronized(this){
			if(capturerStatus == 0) {
				try {
					doInit();
					capturerStatus = 1;
					CAPTURER_LOGGER.log("capturerStatus {}", capturerStatus);
				} catch (Throwable e) {
					doOnUndeclaredException(e);
				}
			}
		}
	}

	@Override
	public void close() {
		synchronized(this){
			// If doUnInit throws, the status stays at 1.
			if(capturerStatus == 1) {
				try {
					doUnInit();
					releaseSdkModulesAsync();
					capturerStatus = 0;
					CAPTURER_LOGGER.log("capturerStatus {}", capturerStatus);
				} catch (Throwable e) {
					doOnUndeclaredException(e);
				}
			}
		}
	}

	public boolean isClosed() {
		return 0==capturerStatus;
	}

	///////////////// 常用配置 //////////////////////
	/**
	 * 启用日志调试<br>
	 * 该方法启用{@link SDKLog#SDK_LOGGER}的控制台输出
	 */
	public FaceCapturer enableDebugLog(){
		SDKLog.SDK_LOGGER.enableConsoleLog();
		return this;
	}
	/**
	 * 设置该实例close时释放sdkModules组件标记<p>
	 * 该属性默认值为false,表示不释放
	 * @param releaseSdkModulesOnClose
	 * @see {@link #doReleaseSdkModules()}
	 */
	public FaceCapturer setReleaseSdkModulesOnClose(boolean releaseSdkModulesOnClose) {
		this.releaseSdkModulesOnClose = releaseSdkModulesOnClose;
		return this;
	}
	/**
	 * 
	 * @param trace  trace  跟踪启用时设置为true
	 * @return
	 */
	public FaceCapturer setTrace(boolean trace) {
		this.trace = trace;
		return this;
	}
	/**
	 * 设置 回调{@link FaceCaptureCallback}，为null时不修改成员值
	 * 
	 * @param callback
	 *            回调{@link FaceCaptureCallback}
	 */
	public FaceCapturer setCallback(FaceCaptureCallback callback) {
		// A null argument keeps the current callback.
		if (callback != null) {
			this.callback = callback;
		}
		return this;
	}
	/**
	 * @param facelive the facelive to set
	 */
	public FaceCapturer setFacelive(FaceLive facelive) {
		this.facelive = facelive;
		return this;
	}
	/**
	 * @param faceapi the faceapi to set
	 */
	public FaceCapturer setFaceapi(BaseFaceApiLocal faceapi) {
		this.faceApiLocal = checkNotNull(faceapi,"faceapi is null");
		return this;
	}
	/**
	 * 更新{@link #extractFeature},{@link #recongizeMode}等捕获功能参数
	 * 
	 * @param features
	 *            参考{@link CaptureFeatures}中面捕获支持功能
	 */
	public FaceCapturer setFeature(int...features) {
		// The features are OR-ed together, so passing A and B is the same as passing A|B. Every
		// flag is recomputed, so any feature that is not passed becomes off or 0.
		int fea = 0;
		for(int feature:features)
			fea |= feature;
		detectLive = CaptureFeatures.isDetectLive(fea);
		detectMaxFace = CaptureFeatures.isDetectMaxFace(fea);
		liveRotate = CaptureFeatures.getLiveRotate(fea);
		detectRotate = CaptureFeatures.getDetectRotate(fea);
		extractFeature = CaptureFeatures.isExtractFeature(fea);
		recongizeMode = CaptureFeatures.getRecognize(fea);
		return this;
	}

	/**
	 * 设置捕获参数
	 * 
	 * @param matType
	 * @param width
	 * @param height
	 */
	public FaceCapturer setCaptureMat(MatType matType, int width, int height) {
		this.matType = matType;
		capWidth = width;
		capHeight = height;
		return this;
	}

	/**
	 * 更新{@link #fseMaxRows},{@link #similarityThreshold}
	 * 
	 * @param fseMaxRows
	 *            最大匹配个数,
	 * @param similarityThreshold
	 *            相似度阈值
	 */
	public FaceCapturer setRecognitionParam(int fseMaxRows, double similarityThreshold) {
		// 人脸特征最大搜索行数,大于0时才更新
		if (fseMaxRows > 0)
			this.fseMaxRows = fseMaxRows;
		// 人脸特征匹配阈值,取值范围(0,1]
		if (similarityThreshold > 0 && similarityThreshold <= 1)
			this.similarityThreshold = similarityThreshold;
		return this;
	}

	/**
	 * 更新成员 {@link #userInfoManagement}<br>
	 * 如果传递的实参为null则不修改
	 * 
	 * @param userInfoManagement
	 */
	public FaceCapturer setUserInfoManagement(UserInfoManagement userInfoManagement) {
		if (null != userInfoManagement) {
			this.userInfoManagement = userInfoManagement;
		}
		return this;
	}
	
	/**
	 * 调用接口{@link BaseFaceApiLocal#detectMaxFaceAndGetCodeInfo(byte[])}获得指定{@link User#getUserID()}对应的图像{@link User#getPhoto()}的人像 code(用于特征比对)<br>
	 * 将获得的{@link CodeInfo}对象的{@link CodeInfo#getCode()}返回值的md5值和{@link User#getUserID()}保存在{@link #userInfoManagement}对象中<br>
	 * 如果{@link #fse}不为null则将{@link CodeInfo#getCode()}值添加进该{@link #fse}对象用于1:N比对
	 * 
	 * @param user
	 *            不能为空，否则不执行
	 * @return 执行了注册返回{@code true},没有执行返回{@code false}
	 * @throws ImageErrorException
	 * @throws NotFaceDetectedException
	 * @throws IOException
	 */
	boolean registerFace(User user) throws ImageErrorException, NotFaceDetectedException, IOException {
		// The user is skipped without an exception when the ID or photo is missing.
		if (null == user || null == user.getUserID() || null == user.getPhoto()) {
			return false;
		}
		byte[] imgData = BinaryUtils.getBytesNotEmpty(user.getPhoto());
		String imageMD5 = BinaryUtils.getMD5String(imgData);
		CodeInfo codeInfo = faceApiLocal.detectMaxFaceAndGetCodeInfo(imgData);
		// The feature MD5 is both the fse key and, in hex, the user's featureId; this is what
		// links 1:N hits back to users.
		byte [] featureMD5 = BinaryUtils.getMD5(codeInfo.getCode());
		String featureId = BinaryUtils.toHex(featureMD5);
		userInfoManagement.updateUser(user.getUserID(),featureId);
		if(null != fse){
			fse.addFeature(featureMD5,codeInfo.getCode(), imageMD5, 0);
		}
		// With several users in 1:1 mode, the last one registered becomes the comparison source.
		if (recongizeMode == CaptureFeatures.RECOGNIZE_ONE) {
			oneUserCodeInfo = codeInfo;
		}
		CAPTURER_LOGGER.log("register face {}", user);
		return true;
	}
	
	/**
	 * The fse is cleared first so that the store is rebuilt from the user table. Failures for a
	 * single user are logged and not counted, and the callback runs after all users.
	 */
	protected synchronized int doRegisterAllFaces() {
		if(null != fse){
			fse.clearAll();
		}
		int registerCount = 0;
		for(User user:this.userInfoManagement.getAllUsers()){
			try {
				if(registerFace(user)){
					++registerCount ;
				}
			} catch (ImageErrorException |NotFaceDetectedException |IOException e) {
				CAPTURER_LOGGER.log("{}:{}", e.getClass().getName(), e.getMessage());
				CAPTURER_LOGGER.logTrace(trace, e);
			}
		}
		callback.onUserFaceRegistered(this.userInfoManagement);
		return registerCount;
	}
	/**
	 * 调用所有用户的{@link #registerFace(UserInfoManagement.User)}<br>
	 * syncLock不为null时在新线程中异步执行,完成后将注册数写入syncLock并通知等待线程
	 * @return 注册成功的用户人像数,异步执行时返回0
	 */
	public int registerAllFaces(final AtomicInteger syncLock) {
		// A waiter should synchronize on syncLock and wait on it; the count is set before
		// notifyAll. The caller gets 0 at once.
		if(null != syncLock){
			new Thread(new Runnable(){
	
				@Override
				public void run() {
					int count = doRegisterAllFaces();
					syncLock.set(count);
					synchronized(syncLock){
						syncLock.notifyAll();
					}
				}}, "register-face").start();
			return 0;
		}
		return doRegisterAllFaces();
	}

	/**
	 * @param userID 用户ID
	 * @param photo 用户头像
	 * @param description  用户详细信息（可选）
	 * @return
	 */
	public FaceCapturer registerUser(String userID, URL photo, String description) {
		// In 1:1 mode the table is cleared so that it holds only this user.
		if (recongizeMode == CaptureFeatures.RECOGNIZE_ONE) {
			userInfoManagement.clear();
		}
		userInfoManagement.addUserInfo(userID, photo,description);
		return this;
	}
	public FaceCapturer registerUser(String name, File imgFile,String description){
		try {
			// A null file becomes a null URL.
			return registerUser(name, imgFile==null ? null : imgFile.toURI().toURL(),description);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 返回当前全局默认实例
	 * @return 不可能为null
	 * @throws NullPointerException 当默认实例未被设置时抛出异常
	 */
	 public static FaceCapturer getInstance(){
		 // Throws when no default instance has been set.
		 if(null == FaceCapturerSupport.instance)throw new NullPointerException("default CaptureHandler instance is null");
		 return FaceCapturerSupport.instance;
	 }
	/**
	 * 返回当前全局默认实例
	 * @return 可能为null
	 */
	 public static FaceCapturer getInstanceUnchecked(){
		 return FaceCapturerSupport.instance;
	 }
	 public static void setInstance(FaceCapturer capturerHandler){
		 FaceCapturerSupport.instance = capturerHandler;
	 }
	 public static FaceCaptureHandler getInstance(String productID) {
			// A null productID gives null without a map lookup.
			return null==productID?null:FaceCapturerSupport.captureInstances.get(productID);
	}
	 public static synchronized void setInstance(String productID,FaceCaptureHandler instance) {
			// A null ID or instance is ignored without an error.
			if(null != productID && null != instance)
				FaceCapturerSupport.captureInstances.put(productID, instance);
		}

}
