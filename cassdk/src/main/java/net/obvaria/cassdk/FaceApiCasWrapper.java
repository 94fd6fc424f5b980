/*
 * Singleton adapter that implements BaseCassdk's native hooks by converting between the SDK's Java
 * face types and the JNA structures passed to and from JniBridge. Detection results flow
 * native-to-Java through the make* helpers, and feature extraction flows Java-to-native through
 * the toNative overloads before each JniBridge call. Points and angles whose coordinates are all
 * zero are treated as absent and mapped to null in both directions. The static block forces
 * JniBridge to load before any instance method can run.
 */
package net.obvaria.cassdk;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obvaria.cassdk.jna.FaceAngle;
import net.obvaria.cassdk.jna.THFI_FacePos;
import net.obvaria.cassdk.jna.tagPOINT;
import net.obvaria.cassdk.jna.tagRECT;
import net.obvaria.sdk.CodeInfo;
import net.obvaria.sdk.EyeInfo;
import net.obvaria.sdk.FAngle;
import net.obvaria.sdk.FInt2;
import net.obvaria.sdk.FRect;
import net.obvaria.utils.FaceUtilitsX;
import net.obvaria.utils.SampleLog;

/**
 * cassdk 提供的API封装类，封装了与dll的JNI接口
 */
public class FaceApiCasWrapper extends BaseCassdk {
	/**
	 * 单例
	 */
	private static final FaceApiCasWrapper INSTANCE = new FaceApiCasWrapper();
	// 初始化SDK
	static {
		// When isBuilding reports true, the class is not forced to load here.
		if(!FaceUtilitsX.isBuilding()){
			// 加载dll
			try {
				// 通过Class.forName加载JniBridge类，触发动态库加载及SDK初始化
				Class.forName(JniBridge.class.getName());
			} catch (ClassNotFoundException e) {
				SampleLog.log(e.getMessage());
				// Rethrowing makes class initialization fail, so later uses of FaceApiCasWrapper
				// get NoClassDefFoundError instead of a half-initialized singleton.
				throw new ExceptionInInitializerError(e);
			}
		}
	}
	private FaceApiCasWrapper() {
	}
	
	/**
	 * @return 单例对象
	 */
	public static FaceApiCasWrapper getInstance(){
		return INSTANCE;
	}
	
	@Override
	protected double doCompareCode(byte[] code1, byte[] code2) {
		return JniBridge.compareFeature(code1, code2);
	}

	// 组装cassdk可识别的格式
	private static FRect makeFRect(tagRECT rect){
		// The native rectangle's right and bottom edges are inclusive, hence the +1; for example,
		// left 10 and right 19 give a width of 10.
		return (null == rect)?
				null
				:new FRect(
					rect.left		// 人脸框左上角x坐标，图片左上角为坐标原点，向右为x轴正方向
					,rect.top		// 人脸框左上角y坐标，图片左上角为坐标原点，向下为y轴正方向
					,rect.right-rect.left+1	// 人脸框的宽
					,rect.bottom-rect.top+1	// 人脸框的高
				);
	}
	/**
	 * Inverse of makeFRect, so a rectangle round-trips unchanged: left 10 with width 10 gives
	 * right 19.
	 */
	private static final tagRECT toNative(FRect rect){
		return (null == rect)?
				null
				:new tagRECT(
					rect.getLeft()		// 人脸框左上角x坐标，图片左上角为坐标原点，向右为x轴正方向
					,rect.getTop()		// 人脸框左上角y坐标，图片左上角为坐标原点，向下为y轴正方向
					,rect.getLeft()+rect.getWidth()-1	// 人脸框右下角x坐标
					,rect.getTop()+rect.getHeight()-1	// 人脸框右下角y坐标
				);
	}
	private static final EyeInfo makeEyeInfo(tagPOINT leftEye,tagPOINT rightEye){
		// The pair is kept if either eye has a non-zero coordinate; both eyes at (0,0) means no
		// eye landmarks, which yields null.
		return (null != leftEye && null != rightEye && ((0!=leftEye.x || 0!=leftEye.y)||(0!=rightEye.x || 0!=rightEye.y)))
			?new EyeInfo(leftEye.x/*左眼x坐标*/,leftEye.y/*左眼y坐标*/,rightEye.x/*右眼x坐标*/,rightEye.y/*右眼y坐标*/)
			:null;
	}
	private static final tagPOINT toNativeLeft(EyeInfo ei){
		// Each eye is converted on its own, so a left eye at (0,0) becomes null even when the
		// right eye is set.
		return (null != ei && (0!=ei.getLeftx() || 0!=ei.getLefty()))
			?new tagPOINT(ei.getLeftx()/*左眼x坐标*/,ei.getLefty()/*左眼y坐标*/)
			:null;
	}
	private static final tagPOINT toNativeRight(EyeInfo ei){
		return (null != ei && (0!=ei.getRightx() || 0!=ei.getRighty()))
			?new tagPOINT(ei.getRightx()/*右眼x坐标*/,ei.getRighty()/*右眼y坐标*/)
			:null;
	}
	private static final FInt2 makeFInt2(tagPOINT point){
		// A point at (0,0) is read as "not located" and returns null rather than an origin point.
		return (null != point && (0!=point.x || 0!=point.y))
			?new FInt2(point.x/*x坐标*/,point.y/*y坐标*/)
			:null;
	}
	private static final tagPOINT toNative(FInt2 point){
		return (null != point && (0!=point.getX() || 0!=point.getY()))
			?new tagPOINT(point.getX()/*x坐标*/,point.getY()/*y坐标*/)
			:null;
	}
	private static final FAngle makeFAngle(FaceAngle angle){
		// If yaw, pitch and roll are all zero, the whole angle becomes null and its confidence is
		// discarded as well.
		return (null != angle && (0!=angle.yaw || 0!=angle.pitch || 0!=angle.roll))
				?new FAngle(angle.yaw,angle.pitch,angle.roll,angle.confidence)
				:null;
	}
	private static final FaceAngle toNative(FAngle angle){
		return (null != angle && (0!=angle.getYaw() || 0!=angle.getPitch() || 0!=angle.getRoll()))
				?new FaceAngle(angle.getYaw(),angle.getPitch(),angle.getRoll(),angle.getConfidence())
				:null;
	}
	private static final CodeInfo makeCodeInfo(THFI_FacePos ci){
		// The feature code is left null here; nativeDetectAndGetFeatures fills it in afterwards
		// with setCode.
		return (null == ci)?
				null
				:new CodeInfo(null,makeFRect(ci.rcFace),makeEyeInfo(ci.ptLeftEye, ci.ptRightEye),makeFInt2(ci.ptMouth),makeFInt2(ci.ptNose),makeFAngle(ci.fAngle),ci.pFacialData);
	}
	private static final THFI_FacePos toNative(CodeInfo pos){
		// Converts each part with the matching toNative overload, so absent parts stay null in the
		// native structure.
		return (null == pos)?
				null
				:new THFI_FacePos(toNative(pos.getPos()),toNativeLeft(pos.getEi()),toNativeRight(pos.getEi()),toNative(pos.getMouth()),toNative(pos.getNose()),toNative(pos.getAngle()),0,pos.getFacialData());
	}
	//  -------------------------------------------------------------
	/**
	 * 人脸检测
	 * @see BaseCassdk#nativeDetectFace(byte[],int,int,List)
	 */
	@Override
	protected void nativeDetectFace(byte[] imgRGB, int width, int height, List<CodeInfo> faceInfo) {
		// Converted results are appended to the caller's list, which is never cleared, so earlier
		// entries remain.
		THFI_FacePos posArray[] = JniBridge.detectFace(imgRGB, /*RGB24*/24, width, height);
		for(THFI_FacePos pos:posArray){
			faceInfo.add(makeCodeInfo(pos));
		}
	}
	/**
	 * 提取人脸特征
	 * @see BaseCassdk#nativeGetFaceFeature(byte[],int,int,CodeInfo)
	 */
	@Override
	protected byte[] nativeGetFaceFeature(byte[] imgMatrix,int width,int height,CodeInfo faceInfo) {
		return JniBridge.getFaceFeature(imgMatrix, width, height, toNative(faceInfo));
	}

	/**
	 * 批量提取人脸特征
	 * @see BaseCassdk#nativeGetFaceFeatures(byte[], int, int, List)
	 */
	@Override
	protected byte[][] nativeGetFaceFeatures(byte[] imgMatrix, int width, int height,
			List<CodeInfo> facePos) {
		// The native array keeps the list's order, so the position of each face matches its index
		// in facePos.
		THFI_FacePos nativeArray[] = new THFI_FacePos[facePos.size()];
		for(int i = 0; i < nativeArray.length; i++){
			nativeArray[i] = toNative(facePos.get(i));
		}
		return JniBridge.getFaceFeatures(imgMatrix,width,height, nativeArray);
	}
	/**
	 * 人脸检测并提取特征
	 * @see BaseCassdk#nativeDetectAndGetFeatures(byte[], int, int)
	 */
	@Override
	protected CodeInfo[] nativeDetectAndGetFeatures(byte[] imgMatrix,int width,int height){
		// 记录检测到的人脸位置 key:人脸位置 value:人脸特征
		LinkedHashMap<THFI_FacePos,byte[]> facePos = JniBridge.detectAndGetFeatures(imgMatrix, width, height);
		// A LinkedHashMap iterates in insertion order, so the array keeps the detection order
		// returned by JniBridge.
		CodeInfo ci[] = new CodeInfo[facePos.size()];
		int i=0;
		CodeInfo element = null;
		for(Map.Entry<THFI_FacePos, byte[]> entry:facePos.entrySet()){
			element = makeCodeInfo(entry.getKey());
			element.setCode(entry.getValue());
			ci[i++] = element;
		}
		return ci;
	}
}
