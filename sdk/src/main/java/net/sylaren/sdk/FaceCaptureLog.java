/*
 * Console logger singleton for capture events; logTrace prints a throwable's stack trace to
 * standard output and ignores a null throwable or a false trace flag.
 */
package net.sylaren.sdk;

import net.obvaria.sdk.SDKLog;

/**
 * 人脸捕获日志,输出到控制台
 */
public class FaceCaptureLog extends SDKLog {
	public static final FaceCaptureLog CAPTURER_LOGGER = new FaceCaptureLog();

	private FaceCaptureLog() {
		super(true);
	}

	/**
	 * 输出异常堆栈
	 */
	public void logTrace(Throwable e) {
		logTrace(true, e);
	}

	/**
	 * {@code trace}为{@code true}时输出异常堆栈
	 */
	public void logTrace(boolean trace, Throwable e) {
		if (trace && null != e) {
			e.printStackTrace(System.out);
		}
	}
}
