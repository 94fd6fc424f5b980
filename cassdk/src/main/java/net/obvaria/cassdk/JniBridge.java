/*
 * Wraps the FSFaceSDK native face library, loaded through JNA, in static methods for face
 * detection, feature extraction and feature comparison. The static initializer loads the library,
 * demands a license code, reads the feature size and calls init, which creates the detect and
 * feature channel pools and starts the engine. Detection and extraction each borrow a channel from
 * their pool for the length of one native call and return it in a finally block.
 * detectAndGetFeatures chains detectFace and getFaceFeatures. A shutdown hook releases the engine
 * when the JVM exits.
 */
package net.obvaria.cassdk;

import com.sun.jna.NativeLibrary;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;

import net.obvaria.cassdk.jna.FSFaceSDKLibrary;
import net.obvaria.cassdk.jna.THFI_FacePos;
import net.obvaria.utils.ResourcePool;

/**
 * CASSDK JNI桥接工具类
 * @see BaseJniBridge
 *
 */
public class JniBridge extends BaseJniBridge{
	/**
	 * Messages for the license and library error codes from -91 to -97 that FSInit can return;
	 * init appends them to its failure text.
	 */
	protected static final String INVALID_LICENSE_LEN="invalid license code length";
	protected static final String INVALID_LICENSE_CHKSUM="invalida license check sum";
	protected static final String FAIL_TO_VALIDATE_LICENSE="fail to validate license";
	protected static final String DLL_TIMEOUT="dynamic library timout";
	protected static final String CHANNEL_EXCEED_LIMIT="channel number exceed limit ";
	protected static final String FAIL_TO_LOAD_DEPENDENT_DLL="fail to load dependent dynamic library";
	protected static final String FAIL_TO_VALIDATE_SOFTDOG="fail to validate softdog";

	/**
	 * JNA binding shared by every method; it is set once in the static block before any other
	 * native call.
	 */
	protected static final FSFaceSDKLibrary fsfacesdkLibrary;

	private static final String licenseCode;
	static{
		// 初始化jna接口
		CasConfig.setChannelNumIfAbsent(1);
		String cassdkBin = CASSDK_HOME+"/bin";
		// JNA searches CASSDK_HOME/bin for the FSFaceSDK library before it falls back to the
		// default paths, so this must run before INSTANCE is first touched.
		NativeLibrary.addSearchPath("FSFaceSDK", cassdkBin);
		fsfacesdkLibrary = FSFaceSDKLibrary.INSTANCE;
		licenseCode = CasConfig.getLicenseCode();
		if(null == licenseCode){
			// getPollCode already works here because fsfacesdkLibrary is set, so the error carries
			// the poll code needed to request a license.
			throw new ExceptionInInitializerError(String.format("NOT DEFINED liecnse code for poll code\n %s", getPollCode()));
		}
		// All feature buffers and length checks in this class depend on this size, so it has to be
		// read before any extraction or comparison.
		FEATURE_SIZE = fsfacesdkLibrary.FSSize();
		logger.info(String.format("FEATURE_SIZE=%d bytes", FEATURE_SIZE));

		init();
		// The hook calls FSRelease when the JVM exits; nothing else in this class releases the
		// engine.
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public void run() {
				logger.info("release cassdk JNI resoure...");
				release();
				System.out.println("release cassdk JNI resoure finished");
			}
		});		
	}
	
	/**
	 * 初始化CASSDK引擎
	 * @throws ExceptionInInitializerError
	 */
	private static void init()throws ExceptionInInitializerError {
		logger.info(String.format("CASSDK %s initializing(SDK正在初始化)",CasConfig.getVersion().version));
		logger.info(String.format("model initializing(模型数据初始化) MODE:%s",CasConfig.isGpuMode()?"GPU ID:"+CasConfig.getDeviceID():"CPU"));
		// Both counts come from getFeatureChannelNum; each one sizes its own pool, and the detect
		// count is also passed to FSInit as the total number of channels.
		int featureChannelNum = CasConfig.getFeatureChannelNum();
		int detectChannelNum = CasConfig.getFeatureChannelNum();
		try{
			// 复制人脸模型文件至目标文件夹（必须）
			copyModelToUserDir();
			logger.info(String.format("人脸检测通道: %d",detectChannelNum));
			logger.info(String.format("特征提取通道: %d",featureChannelNum));
			// 初始化通道池
			detectChannelPool = new ResourcePool.IntResourcePool(detectChannelNum);
			featureChannelPool = new ResourcePool.IntResourcePool(featureChannelNum);
			
			logger.info("detect module initializing(人脸检测模块初始化)");
			logger.info("feature module initializing(特征提取模块初始化)");
			// A result of zero or less is a failure. Codes -1 to -3 are file errors, codes from
			// -91 to -97 get specific license messages, and any other value of -90 or less is
			// reported as an invalid license.
			int result = fsfacesdkLibrary.FSInit(
							(short)detectChannelNum /*nTFC:最大通道总数*/
							, null==licenseCode?null:ByteBuffer.wrap(licenseCode.getBytes()) /*licence:证书字符串*/);
			if(result <= 0){
				StringBuffer buffer= new StringBuffer("fail to initTHFeature,error code:");
				buffer.append(result);
				switch(result)
				{
				// 打开文件失败
				case -1 :
					{
						buffer.append("msg:").append("open file \"feadb.db*\" error");
						break;
					}
				// 校验文件失败
				case -2 :
					{
						buffer.append("msg:").append("check  file \"feadb.db*\" error");
						break;
					}		
				// 读文件失败
				case -3 :
					{
						buffer.append("msg:").append("read  file \"feadb.db*\" error");
						break;
					}
				// Codes between -89 and -4, and 0, get no message text; the thrown error then
				// shows only the numeric code.
				default:
					{
						if(result <= -90){
							switch(result)
							{
							case 	-91:{
									buffer.append("msg:").append(INVALID_LICENSE_LEN);
									break;
							}
							case 	-92:{
									buffer.append("msg:").append(INVALID_LICENSE_CHKSUM);
									break;
							}
							case 	-93:{
									buffer.append("msg:").append(FAIL_TO_VALIDATE_LICENSE);
									break;
							}							
							case 	-94:{
									buffer.append("msg:").append(DLL_TIMEOUT);
									break;
							}
							case 	-95:{
									buffer.append("msg:").append(CHANNEL_EXCEED_LIMIT);
									break;
							}
							case 	-96:{
									buffer.append("msg:").append(FAIL_TO_LOAD_DEPENDENT_DLL);
									break;
							}
							case 	-97:{
									buffer.append("msg:").append(FAIL_TO_VALIDATE_SOFTDOG);
									break;
							}
							default:{
								buffer.append("msg:").append("invalid license");
								break;
							}
							}
							break;
						}
					}
				}		
				
				throw new JniException(buffer.toString());
			}
		}catch(Exception e){
			// 将程序异常转为错误
			logger.info(String.format("%s:%s", e.getClass().getSimpleName(),e.getMessage()));
			// Every failure, including the JniException above, is rethrown as
			// ExceptionInInitializerError, so a failed init leaves the class unusable.
			throw new ExceptionInInitializerError(e);
		}
		logger.info("CASSDK initialized(SDK初始化结束)");
	}

	/**
	 * 释放CASSDK资源
	 */
	private static void release() {
		fsfacesdkLibrary.FSRelease();
	}
	
	
	/**
	 * 人脸检测
	 * 
	 * @param imgData
	 * @param bpp
	 *            比特位数，支持24（RGB）格式
	 * @param width
	 * @param height
	 * @return {@link THFI_FacePos} 数组
	 */
	public static THFI_FacePos[] detectFace(byte[] imgData, int bpp, int width, int height) {
		
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		if(bpp != 24){
			throw new IllegalArgumentException("must RGB24");
		}
		// 由不完整数据组成的数组长度不正确
		if(imgData.length != width*height*3){
			throw new NullPointerException("INVALID imageData");
		}
		// The channel is taken before the try block, so free only runs once a channel was actually
		// obtained.
		short nChannelID = detectChannelPool.apply().shortValue();
		// The native call fills the first entries of this array, up to maxDetectFaceNum; the
		// return value is how many faces were found.
		THFI_FacePos pfps[] = new THFI_FacePos[maxDetectFaceNum];
		try{
			int result = fsfacesdkLibrary.FSDetectFace(
						nChannelID				     // 通道号码
						,ByteBuffer.wrap(imgData)     // 图像数据
						,bpp              	         // 图像数据保存方式，
						,width		             // 图像宽
						,height		             // 图像高
						,pfps		             // 保存人脸的信息，自己申请空间
						,pfps.length               // 检测人脸最大个数，即pfps能存储的最大数量
						,sampleSize              // 人脸检测时缩小图像采样大小
					);
			// 发生了错误
			if(result<0){
				StringBuffer buffer= new StringBuffer( "fail to THFI_DetectFace,error code:");
				buffer.append(result);
				switch(result)
				{
				// 返回 -1 表示 nChannelID 无效或SDK未初始化
				case -1 :
					{
						buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
						break;
					}
				// 返回 -2 表示图像数据无效
				case -2 :
					{
						buffer.append("msg:").append("image data is invalid,please check function parameter:pImage,bpp,nWidth,nHeight");
						break;
					}		
				// 返回 -3 表示 pfps 或 nMaxFaceNums 无效
				case -3 :
					{
						buffer.append("msg:").append("pfps or nMaxFaceNums is invalid");
						break;
					}
				default:
					{
						if(result <= -90){						
							buffer.append("msg:").append("invalid license");
							break;
						}
					}
				}		
				
				throw new JniException(buffer.toString());
			}
			// The array is cut to the number of faces found, so finding no faces gives an empty
			// array.
			return Arrays.copyOf(pfps,  result);
		}finally{
			detectChannelPool.free();
		}
	}
	
	/**
	 * 提取图像特征值
	 * 
	 * @param imgData RGB24图像数据
	 * @param width
	 * @param height
	 * @param facePos 人脸信息
	 * @return 特征码 
	 * 
	 */	
	public static byte[] getFaceFeature(byte[] imgData, int width, int height,THFI_FacePos facePos){
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		// 由不完整数据组成的数组长度不正确
		if(imgData.length != width*height*3){
			throw new NullPointerException("INVALID imageData");
		}		
		short nChannelID = featureChannelPool.apply().shortValue();
		// Holds exactly one feature of FEATURE_SIZE bytes; its backing array is returned as it is.
		ByteBuffer featureBuffer = ByteBuffer.allocate(FEATURE_SIZE);
		try{
			int result = fsfacesdkLibrary.FSExtract(
						 nChannelID  // 通道号码
						,ByteBuffer.wrap(imgData)		// 图像数据
						,width		// 图像宽
						,height		// 图像高
						,3              	  // 图像数据保存方式，只支持RGB24(即每像素3Byte)
						,facePos      // 人脸信息
						,featureBuffer       // 保存提取的人脸特征码
					);
			
			if(result < 0){
				StringBuffer buffer= new StringBuffer("fail to EF_Extract,error code:");
				buffer.append(result);
				switch(result)
				{
				// 返回 -1 表示参数为NULL
				case -1 :
					{
						buffer.append("msg:").append("pBuf,ptfp,pFeature is NULL");
						break;
					}
				// 返回 -2 表示 nChannelID 无效或SDK未初始化
				case -2 :
					{
						buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
						break;
					}		
				default:
					{
						if(result <= -90){						
							buffer.append("msg:").append("invalid license");
							break;
						}
					}
				}		
				
				throw new JniException(buffer.toString());
			}			
			return featureBuffer.array();
		}finally{
			featureChannelPool.free();
		}
	}
	/**
	 * 提取图像特征值(多人脸)
	 * 
	 * @param imgData
	 *            RGB24图像数据
	 * @param width
	 * @param height
	 * @param facePosArray 人脸检测信息
	 * @return 返回每个人脸的特征值(byte[])
	 * @see #getFaceFeature(byte[], int, int, THFI_FacePos)
	 */
	public static byte[][] getFaceFeatures(byte[] imgData, int width, int height, THFI_FacePos[] facePosArray){
		if(null == imgData){
			throw new NullPointerException("imgData must not be null");
		}
		if(null == facePosArray){
			throw new NullPointerException("facePosArray must not be null");
		}
		// An empty face list returns an empty result before the image length is checked, and no
		// channel is taken.
		if(0 == facePosArray.length){
			return new byte[0][FEATURE_SIZE];
		}
		// 由不完整数据组成的数组长度不正确
		if(imgData.length != width*height*3){
			throw new NullPointerException("INVALID imageData");
		}		
		short nChannelID = featureChannelPool.apply().shortValue();
		// One contiguous buffer holds every face's feature, one after another, in the same order
		// as facePosArray.
		ByteBuffer featuresBuffer = ByteBuffer.allocate(FEATURE_SIZE*facePosArray.length);
		try{
			int result = fsfacesdkLibrary.FSExtract_M(
						 nChannelID  // 通道号码
						,ByteBuffer.wrap(imgData)		// 图像数据
						,width		// 图像宽
						,height		// 图像高
						,3              	  // 图像数据保存方式，只支持RGB24(即每像素3Byte)
						,facePosArray                // 人脸信息
						,featuresBuffer       // 保存提取的人脸特征码
						,facePosArray.length
					);
			
			if(result < 0){
				StringBuffer buffer= new StringBuffer("fail to EF_Extract,error code:");
				buffer.append(result);
				switch(result)
				{
				// 返回 -1 表示参数为NULL
				case -1 :
					{
						buffer.append("msg:").append("pBuf,ptfp,pFeature is NULL");
						break;
					}
				// 返回 -2 表示 nChannelID 无效或SDK未初始化
				case -2 :
					{
						buffer.append("msg:").append("nChannelID is invalid or SDK is not initialized");
						break;
					}					
				// 授权无效
				case -99 :
					{
						buffer.append("msg:").append("invalid license");
						break;
					}
				default:
									
				}		
				
				throw new JniException(buffer.toString());
			}			
			// 保存特征码结果
			byte[][] features = new byte[facePosArray.length][FEATURE_SIZE];
			// Face i gets bytes from i*FEATURE_SIZE up to but not including (i+1)*FEATURE_SIZE.
			// For example, if FEATURE_SIZE were 512, face 1 would get bytes 512 to 1023.
			for(int i = 0; i<facePosArray.length; i++){	
				features[i] = Arrays.copyOfRange(featuresBuffer.array(), i*FEATURE_SIZE, (i+1)*FEATURE_SIZE);
			}
			return features;
		}finally{
			featureChannelPool.free();
		}
	}
	
	/**
	 * 人脸检测并得到特征码
	 * @param imgData
	 * @param width
	 * @param height
	 * @return LinkedHashMap<THFI_FacePos,byte[]>
	 * @see #detectFace(byte[], int, int, int)
	 * @see #getFaceFeatures(byte[], int, int, THFI_FacePos[])
	 * 
	 */
	public static LinkedHashMap<THFI_FacePos,byte[]> detectAndGetFeatures(byte[] imgData, int width, int height){
		// Insertion order keeps the entries in the order detectFace returned the faces.
		LinkedHashMap<THFI_FacePos,byte[]> map = new LinkedHashMap<>(16);
		THFI_FacePos[] facepos = detectFace(imgData,/*RGB24*/24, width, height);
		// When no face is found, getFaceFeatures returns early and the map stays empty; the image
		// is checked once, inside detectFace.
		byte[][] features = getFaceFeatures(imgData,width,height,facepos);
		for(int i=0;i<facepos.length;i++){
			map.put(facepos[i],features[i]);			
		}
		return map;
	}
	
	/**
	 * 特征码比对分析
	 * 
	 * @param feature1 特征码字节数组（长度为{@link BaseJniBridge#FEATURE_SIZE}）
	 * @param feature2 特征码字节数组（长度为{@link BaseJniBridge#FEATURE_SIZE}）
	 * @return 相似度
	 * @see BaseJniBridge#FEATURE_SIZE
	 */
	public static float compareFeature(byte[] feature1,byte[] feature2){
		if(null == feature1||null == feature2){
			throw new NullPointerException("feature1,feature2 must not be null");
		}
		// Both features must be exactly FEATURE_SIZE bytes, the size that getFaceFeature and
		// getFaceFeatures produce.
		if(feature1.length!=FEATURE_SIZE||feature2.length!=FEATURE_SIZE){
			throw new IllegalArgumentException("INVALID length of feature1 or feature2");
		}	
		
		// The similarity score comes straight from the native comparison; this method does not
		// scale or check it.
		return fsfacesdkLibrary.FSCompare(ByteBuffer.wrap(feature1), ByteBuffer.wrap(feature2));
	}	
	
	public static String getPollCode() {
		// The native call writes the poll code into this 128-byte buffer and returns its length. A
		// negative result is an error.
		byte[] pollCode = new byte[128];
		int result = fsfacesdkLibrary.FSRegist(ByteBuffer.wrap(pollCode));
		if(result < 0){
			throw new JniException(String.format("fail to get poll code,error: %d", result));
		}
		// Only the first result bytes are kept, decoded with the platform default charset.
		return new String(Arrays.copyOf(pollCode, result));
	}
}
