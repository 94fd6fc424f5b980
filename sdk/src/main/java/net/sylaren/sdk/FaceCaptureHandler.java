package net.sylaren.sdk;

/**
 * 人脸捕获接口,实现类通过{@link java.util.ServiceLoader}加载
 */
public interface FaceCaptureHandler {
	/**
	 * @return 产品ID
	 */
	String getProductID();

	/**
	 * 捕获一帧图像并分析
	 * @param matData 图像矩阵数据
	 */
	void capture(byte[] matData);

	/** 开始捕获 */
	void open();

	/** 结束捕获 */
	void close();
}
