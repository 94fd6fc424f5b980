package net.obvaria.utils;

import static net.obvaria.utils.ConditionChecks.format;

/**
 * 简单的控制台日志
 */
public class SampleLog {
	private SampleLog() {
	}

	/**
	 * 输出日志到控制台
	 * @param message 日志格式,'{}'为参数占位符
	 * @param args 参数
	 */
	public static void log(String message, Object... args) {
		System.out.println(format(message, args));
	}
}
