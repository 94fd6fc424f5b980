package net.obvaria.image;

/**
 * 图像矩阵类型
 */
public enum MatType {
	/** YUV420SP (android camera 预览格式) */
	NV21,
	/** RGB24 */
	RGB,
	/** BGR24 */
	BGR,
	/** RGBA32 */
	RGBA,
	/** 8位灰度 */
	GRAY
}
