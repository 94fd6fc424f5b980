package net.sylaren.live;

/**
 * 活体检测结果
 */
public enum LiveStatus {
	/** 活体 */
	LIVE,
	/** 非活体 */
	NOT_LIVE,
	/** 检测出错 */
	LIVE_ERROR
}
