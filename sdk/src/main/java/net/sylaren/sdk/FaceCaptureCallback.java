package net.sylaren.sdk;

import net.obvaria.sdk.CodeInfo;
import net.sylaren.live.LiveCodeInfo;
import net.sylaren.live.LiveStatus;
import net.sylaren.sdk.UserInfoManagement.User;

/**
 * 人脸捕获回调
 * @see FaceCaptureLogCallback
 */
public interface FaceCaptureCallback {
	/**
	 * 检测到人脸
	 * @return 需要继续处理的人脸,返回{@code null}或空数组等同没有检测到人脸
	 */
	CodeInfo[] onFaceDetected(CaptureContext context, CodeInfo[] codes);

	/** 没有检测到人脸 */
	void onNotFaceDetectedException(CaptureContext context);

	/** 特征提取完成 */
	void onFaceFeature(CaptureContext context, CodeInfo[] codes);

	/** 特征提取出错 */
	void onFeatureError(CaptureContext context, CodeInfo[] codes, Throwable e);

	/** 1:1识别成功 */
	void onRecongizeOne(CaptureContext context, CodeInfo code, User user, double similarity);

	/** 1:N识别成功 */
	void onRecongizeN(CaptureContext context, CodeInfo[] codes, User[] users, double[] similarities);

	/** 识别出错 */
	void onRecongizeError(CaptureContext context, CodeInfo[] codes, Throwable e);

	/** 活体检测结果 */
	void onLiveFaces(CaptureContext context, LiveCodeInfo[] codes);

	/** 活体检测返回错误状态 */
	void onLiveFaceError(CaptureContext context, LiveStatus status);

	/** 活体检测出错 */
	void onLiveFaceError(CaptureContext context, Throwable e);

	/** 捕获过程中未声明的异常 */
	void onUndeclaredCaptureException(CaptureContext context, Throwable e);

	/** 未声明的异常 */
	void onUndeclaredException(Throwable e);

	/** 用户人脸注册完成 */
	void onUserFaceRegistered(UserInfoManagement userInfoManagement);

	/** 摄像头异常 */
	void onCameraException(Throwable e);
}
