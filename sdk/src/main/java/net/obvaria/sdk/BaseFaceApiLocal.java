package net.obvaria.sdk;

import net.obvaria.image.ImageErrorException;
import net.obvaria.image.MatType;
import net.obvaria.sdk.fse.FeatureSe;

/**
 * 本地人脸识别引擎的基类
 */
public abstract class BaseFaceApiLocal {

	/**
	 * 检测图像矩阵中最大的人脸
	 * @throws NotFaceDetectedException 没有检测到人脸
	 */
	public abstract CodeInfo matDetectMaxFace(MatType matType, byte[] matData, int width, int height)
			throws NotFaceDetectedException;

	/**
	 * 检测图像矩阵中的人脸
	 * @param faceNum 返回的最大人脸数,小于等于0时返回所有检测到的人脸
	 * @return 人脸数组,没有检测到人脸时为空数组
	 */
	public abstract CodeInfo[] matDetectFace(MatType matType, byte[] matData, int width, int height, int faceNum);

	/**
	 * 提取{@code facePos}中每张人脸的特征码,保存到对应的{@link CodeInfo#setCode(byte[])}
	 * @param faceNum 人脸数,与{@code facePos}长度一致
	 * @return {@code facePos}
	 */
	public abstract CodeInfo[] matGetCodeInfo(MatType matType, byte[] matData, int width, int height, int faceNum,
			CodeInfo[] facePos);

	/**
	 * 比较两个特征码的相似度
	 */
	public abstract double compareCode(byte[] code1, byte[] code2);

	/**
	 * 检测图像(jpg,png...文件数据)中最大的人脸并提取特征码
	 * @throws ImageErrorException 图像数据无法解码
	 * @throws NotFaceDetectedException 没有检测到人脸
	 */
	public abstract CodeInfo detectMaxFaceAndGetCodeInfo(byte[] imgData)
			throws ImageErrorException, NotFaceDetectedException;

	/**
	 * @return 引擎提供的特征码搜索对象,没有则为{@code null}
	 */
	public FeatureSe getFeatureSe() {
		return null;
	}

	/**
	 * 清除当前线程的上下文变量
	 * @see ContextLoader
	 */
	public void reset() {
		ContextLoader.resetLocalContext();
	}

	/** 为当前线程绑定人脸检测实例,引擎没有需要绑定的实例时什么也不做 */
	public void bindNativeDetectInstanceForCurentThread() {
	}

	/** 解除当前线程绑定的人脸检测实例 */
	public void unbindNativeDetectInstanceForCurentThread() {
	}

	/** 为当前线程绑定特征提取实例,引擎没有需要绑定的实例时什么也不做 */
	public void bindNativeFeatureInstanceForCurentThread() {
	}

	/** 解除当前线程绑定的特征提取实例 */
	public void unbindNativeFeatureInstanceForCurentThread() {
	}
}
