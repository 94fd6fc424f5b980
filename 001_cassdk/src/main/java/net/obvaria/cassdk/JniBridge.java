package net.obvaria.cassdk;

import com.sun.jna.NativeLibrary;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;

import net.obvaria.cassdk.jna.FSFaceSDKLibrary;
import net.obvaria.cassdk.jna.THFI_FacePos;
import net.obvaria.utils.ResourcePool;

public class JniBridge extends BaseJniBridge {

	protected static final String INVALID_LICENSE_LEN = "invalid license code length";

	protected static final String INVALID_LICENSE_CHKSUM = "invalida license check sum";

	protected static final String FAIL_TO_VALIDATE_LICENSE = "fail to validate license";

	protected static final String DLL_TIMEOUT = "dynamic library timout";

	protected static final String CHANNEL_EXCEED_LIMIT = "channel number exceed limit ";

	protected static final String FAIL_TO_LOAD_DEPENDENT_DLL = "fail to load dependent dynamic library";

	protected static final String FAIL_TO_VALIDATE_SOFTDOG = "fail to validate softdog";

	protected static final FSFaceSDKLibrary fsfacesdkLibrary;

	/**
	 * fs授权码
	 */
	private static final String licenseCode;


	static{
		CasConfig.setChannelNumIfAbsent(1);
		// 添加fsfacesdk库路径至搜索路径
		final String cassdkBin = CASSDK_HOME + "/bin";
		NativeLibrary.addSearchPath("FSFaceSDK", cassdkBin);
		fsfacesdkLibrary = FSFaceSDKLibrary.INSTANCE;
		licenseCode = CasConfig.getLicenseCode();
		if(null == licenseCode){
			throw new ExceptionInInitializerError(String.format("NOT DEFINED liecnse code for poll code\n %s",getPollCode()));
		}
		FEATURE_SIZE = fsfacesdkLibrary.FSSize();
		logger.info(String.format("FEATURE_SIZE=%d bytes",FEATURE_SIZE));
		init();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				logger.info("release cassdk JNI resoure...");
				release();
				System.out.println("release cassdk JNI resoure finished");
			}
		});
	}

	private static void init() throws ExceptionInInitializerError {
		logger.info(String.format("CASSDK %s initializing(SDK正在初始化)",CasConfig.getVersion().version));
		logger.info(String.format("model initializing(模型数据初始化) MODE:%s",CasConfig.isGpuMode()?"GPU ID:"+CasConfig.getDeviceID():"CPU"));
		final int featureChannelNum = ((int)CasConfig.getFeatureChannelNum());
		final int detectChannelNum = ((int)CasConfig.getFeatureChannelNum());
		try{
			copyModelToUserDir();
			logger.info(String.format("人脸检测通道: %d",detectChannelNum));
			logger.info(String.format("特征提取通道: %d",featureChannelNum));
			detectChannelPool= new ResourcePool.IntResourcePool(detectChannelNum);
			featureChannelPool= new ResourcePool.IntResourcePool(featureChannelNum);
			logger.info("detect module initializing(人脸检测模块初始化)");
			logger.info("feature module initializing(特征提取模块初始化)");
			final int result = fsfacesdkLibrary.FSInit((short) detectChannelNum, null == licenseCode?null:ByteBuffer.wrap(licenseCode.getBytes()));
			if(result <= 0){
				StringBuffer buffer = new StringBuffer("fail to initTHFeature,error code:");
				buffer.append(result);
				switch (result) {
				case -1:
					buffer.append("msg:").append("open file \"feadb.db*\" error");
					break;
				case -2:
					buffer.append("msg:").append("check  file \"feadb.db*\" error");
					break;
				case -3:
					buffer.append("msg:").append("read  file \"feadb.db*\" error");
					break;
				case -91:
					buffer.append("msg:").append(INVALID_LICENSE_LEN);
					break;				
				case -92:
					buffer.append("msg:").append(INVALID_LICENSE_CHKSUM);
					break;				
				case -93:
					buffer.append("msg:").append(FAIL_TO_VALIDATE_LICENSE);
					break;				
				case -94:
					buffer.append("msg:").append(DLL_TIMEOUT);
					break;				
				case -95:
					buffer.append("msg:").append(CHANNEL_EXCEED_LIMIT);
					break;				
				case -96:
					buffer.append("msg:").append(FAIL_TO_LOAD_DEPENDENT_DLL);
					break;				
				case -97:
					buffer.append("msg:").append(FAIL_TO_VALIDATE_SOFTDOG);
					break;				

				default:
					if(result <= -90){
						buffer.append("msg:").append("invalid license");
					}	
				}		
				throw new JniException(buffer.toString());
			}
		}catch(Exception e){
			logger.info(String.format("%s:%s",e.getClass().getSimpleName(),e.getMessage()));
			throw new ExceptionInInitializerError(e);
		}
		logger.info("CASSDK initialized(SDK初始化结束)");
	}

	private static void release(){
		fsfacesdkLibrary.FSRelease();
	}
	/**
	 * 人脸检测 {@code FSDetectFace()}
	 * @param imgData 接收RGB24图像数据的数组
	 * @param bpp 每个像素占用多少bit(bit / pixel):RGB24为24,灰度图为8
	 * @param width 目标图像的宽,单位像素
	 * @param height 目标图像的高,单位像素
	 * @return 人脸结果数组
	 * @throws NullPointerException {@code imgData}为{@code null}或长度与图像尺寸不符
	 */
	public static THFI_FacePos[] detectFace(byte[] imgData,int bpp,int width,int height){
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		if(bpp != 24){
			throw new IllegalArgumentException("must RGB24");
		}
		if(imgData.length != width * height * 3){
			throw new NullPointerException("INVALID imageData");
		}
		final short nChannelID = detectChannelPool.apply().shortValue();
		final THFI_FacePos[] pfps = new THFI_FacePos[maxDetectFaceNum];
		try {
			final int result = fsfacesdkLibrary.FSDetectFace(nChannelID, ByteBuffer.wrap(imgData), bpp, width, height, pfps,
					pfps.length, sampleSize);
			if (result < 0) {
				StringBuffer buffer = new StringBuffer("fail to THFI_DetectFace,error code:");
				buffer.append(result);
				switch (result) {
				case -1:
					buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
					break;
				case -2:
					buffer.append("msg:").append(
							"image data is invalid,please check function parameter:pImage,bpp,nWidth,nHeight");
					break;
				case -3:
					buffer.append("msg:").append("pfps or nMaxFaceNums is invalid");
					break;
				default:
					if(result <= -90){
						buffer.append("msg:").append("invalid license");
					}	
				}
				throw new JniException(buffer.toString());
			} else {
				return Arrays.copyOf(pfps, result);
			}
		} finally {
			detectChannelPool.free();
		}
	}
	/**
	 * 特征提取 {@code FSExtract()}
	 * @param imgData 接收RGB24图像数据的数组
	 * @param width 目标图像的宽,单位像素
	 * @param height 目标图像的高,单位像素
	 * @param facePos 人脸位置信息
	 * @return 特征，数组长度为{@link #FEATURE_SIZE}
	 */
	public static byte[] getFaceFeature(byte[] imgData,int width,int height,THFI_FacePos facePos){
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		if(imgData.length != width * height * 3){
			throw new NullPointerException("INVALID imageData");
		}
		short nChannelID = featureChannelPool.apply().shortValue();
		final ByteBuffer featureBuffer = ByteBuffer.allocate(FEATURE_SIZE);
		try{
			int result =fsfacesdkLibrary.FSExtract(nChannelID, ByteBuffer.wrap(imgData), width, height, 3, facePos, featureBuffer);
			if(result < 0){
				StringBuffer buffer = new StringBuffer("fail to EF_Extract,error code:");
				buffer.append(result);
				switch (result) {
				case -1:
					buffer.append("msg:").append("pBuf,ptfp,pFeature is NULL");
					break;
				case -2:
					buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
					break;
				default:
					if(result <= -90){
						buffer.append("msg:").append("invalid license");
					}	
				}	
				throw new JniException(buffer.toString());
			}else{
				return featureBuffer.array();
			}
		}finally{
			featureChannelPool.free();
		}
	}
	/**
	 * 批量特征提取 {@code FSExtract_M()}
	 * @param imgData  接收RGB24图像数据的数组
	 * @param width 目标图像的宽,单位像素
	 * @param height 目标图像的高,单位像素
	 * @param facePosArray 人脸坐标信息数组
	 * @return 和参数{@code facePosArray}成对应且等长的特征数组
	 */
	public static byte[][] getFaceFeatures(byte[] imgData,int width,int height,THFI_FacePos[] facePosArray){
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		if(null == facePosArray){
			throw new NullPointerException("facePosArray must not be null");
		}
		if(0 == facePosArray.length){
			return new byte[0][FEATURE_SIZE];
		}
		if(imgData.length != width * height * 3){
			throw new NullPointerException("INVALID imageData");
		}
		final short nChannelID = featureChannelPool.apply().shortValue();
		final ByteBuffer featuresBuffer = ByteBuffer.allocate(FEATURE_SIZE * facePosArray.length);
		try{
			int result =fsfacesdkLibrary.FSExtract_M(nChannelID, ByteBuffer.wrap(imgData), width, height, 3, facePosArray, featuresBuffer,facePosArray.length);
			if(result < 0){
				StringBuffer buffer = new StringBuffer("fail to EF_Extract,error code:");
				buffer.append(result);
				switch (result) {
				case -1:
					buffer.append("msg:").append("pBuf,ptfp,pFeature is NULL");
					break;
				case -99:
					buffer.append("msg:").append("invalid license");
					break;
				case -2:
					buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
					break;
				default:

				}	
				throw new JniException(buffer.toString());
			}else{
				byte[][] features = new byte[facePosArray.length][FEATURE_SIZE];
				for(int i = 0; i < facePosArray.length;++i){
					features[i] = Arrays.copyOfRange(featuresBuffer.array(), i*FEATURE_SIZE, (i+1)*FEATURE_SIZE);
				}
				return features;
			}
		}finally{
			featureChannelPool.free();
		}
	}

	/**
	 * 人脸检测并获取特征
	 * @param imgData 接收RGB24图像数据的数组
	 * @param width 目标图像的宽,单位像素
	 * @param height 目标图像的高,单位像素
	 * @return  返回Map{@code LinkedHashMap<THFI_FacePos, byte[]>}
	 * <dl>
	 * 	<dt>key取值范围</dt><dd>人脸位置信息</dd>
	 * 	<dt>value取值范围</dt><dd>值为与key对应的人脸特征</dd>
	 * </dl>
	 */
	public static LinkedHashMap<THFI_FacePos, byte[]> detectAndGetFeatures(byte[] imgData,int width,int height) {
		LinkedHashMap<THFI_FacePos, byte[]> map = new LinkedHashMap<>(16);
		THFI_FacePos[] facepos = detectFace(imgData, 24, width, height);
		byte[][] features = getFaceFeatures(imgData, width, height, facepos);
		for (int i = 0; i < facepos.length; ++i) {
			map.put(facepos[i], features[i]);
		}
		return map;
	}

	/**
	 * 比较两个人脸特征相似度 {@code FSCompare()}
	 * @param feature1 特征1
	 * @param feature2 特征2
	 * @return 两个特征的相似度
	 * @throws NullPointerException {@code feature1}或{@code feature2}有一个为{@code null}
	 * @throws IllegalArgumentException {@code feature1}或{@code feature2}有一个不符合特征长度{@link #FEATURE_SIZE}
	 */
	public static float compareFeature(byte[] feature1,byte[] feature2){
		if(null == feature1 || null == feature2){
			throw new NullPointerException("feature1,feature2 must not be null");
		}
		if(feature1.length != FEATURE_SIZE || feature2.length != FEATURE_SIZE){
			throw new IllegalArgumentException("INVALID length of feature1 or feature2");
		}
		return fsfacesdkLibrary.FSCompare(ByteBuffer.wrap(feature1), ByteBuffer.wrap(feature2));
	}

	public static String getPollCode(){
		byte[] pollCode = new byte[128];
		final int result = fsfacesdkLibrary.FSRegist(ByteBuffer.wrap(pollCode));
		if(result < 0){
			throw new JniException(String.format("fail to get poll code,error: %d",result));
		}
		return new String(Arrays.copyOf(pollCode, result));
	}
}
