package net.sylaren.live;

import java.util.concurrent.atomic.AtomicReference;

import net.obvaria.image.MatType;
import net.obvaria.sdk.FRect;

/**
 * 活体检测接口
 */
public interface FaceLive {
	/**
	 * 对图像矩阵中指定位置的人脸做活体检测
	 * @param faceRect 人脸位置
	 * @param score [out]活体检测分数
	 */
	LiveStatus matLiveProcess(MatType matType, byte[] matData, int width, int height, FRect faceRect,
			AtomicReference<Double> score);
}
