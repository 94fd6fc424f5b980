/*
 * Console logger that stays silent until enableConsoleLog is called. The flag is volatile so
 * enabling it on one thread is seen by others, and SDK_LOGGER is the shared instance, which starts
 * disabled.
 */
package net.obvaria.sdk;

import static net.obvaria.utils.ConditionChecks.format;

/**
 * SDK日志,调用{@link #enableConsoleLog()}之前不输出
 */
public class SDKLog {
	public static final SDKLog SDK_LOGGER = new SDKLog(false);

	private volatile boolean console;

	protected SDKLog(boolean console) {
		this.console = console;
	}

	/**
	 * 启用控制台输出
	 */
	public SDKLog enableConsoleLog() {
		console = true;
		return this;
	}

	/**
	 * 输出日志
	 * @param message 日志格式,'{}'为参数占位符
	 * @param args 参数
	 */
	public void log(String message, Object... args) {
		if (console) {
			System.out.println(format(message, args));
		}
	}
}
