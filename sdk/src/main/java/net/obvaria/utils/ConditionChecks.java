/*
 * Precondition helpers that throw a chosen exception type with a message built by format, which
 * fills '%s' or '{}' placeholders from the arguments in order.
 */
package net.obvaria.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * 条件检查工具,错误信息中的'%s'或'{}'依次由参数替换
 */
public class ConditionChecks {
	private ConditionChecks() {
	}

	/**
	 * 用参数依次替换模板中的'%s'或'{}'占位符
	 */
	public static String format(String template, Object... args) {
		// With no template or no arguments, the template is returned as is, placeholders included.
		if (null == template || null == args || 0 == args.length) {
			return template;
		}
		StringBuilder builder = new StringBuilder();
		int start = 0;
		int i = 0;
		while (i < args.length) {
			int s = template.indexOf("%s", start);
			int b = template.indexOf("{}", start);
			// Takes whichever placeholder comes first; for example, 'a%sb{}c' with args 1, 2, 3
			// gives 'a1b2c', and the third argument is dropped because no placeholder remains.
			int p = (s < 0) ? b : (b < 0 ? s : Math.min(s, b));
			if (p < 0) {
				break;
			}
			builder.append(template, start, p).append(args[i++]);
			// Skips the two placeholder characters; placeholders left over after the last argument
			// stay literal in the tail appended below.
			start = p + 2;
		}
		return builder.append(template.substring(start)).toString();
	}

	/**
	 * @throws IllegalArgumentException {@code expression}为{@code false}
	 */
	public static void checkArgument(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new IllegalArgumentException(format(template, args));
		}
	}

	/**
	 * @throws IllegalStateException {@code expression}为{@code false}
	 */
	public static void checkState(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new IllegalStateException(format(template, args));
		}
	}

	/**
	 * @return {@code reference}
	 * @throws NullPointerException {@code reference}为{@code null}
	 */
	public static <T> T checkNotNull(T reference, String template, Object... args) {
		if (null == reference) {
			throw new NullPointerException(format(template, args));
		}
		return reference;
	}

	/**
	 * {@code expression}为{@code false}时抛出{@code exceptionClass}的实例(用其(String)构造方法创建)
	 */
	public static <X extends Throwable> void checkTrue(boolean expression, Class<X> exceptionClass, String template,
			Object... args) throws X {
		if (!expression) {
			X exception;
			try {
				// exceptionClass needs a public constructor taking one String; if it has none, or
				// the constructor fails, a RuntimeException wrapping that reflection error is
				// thrown instead.
				exception = exceptionClass.getConstructor(String.class).newInstance(format(template, args));
			} catch (NoSuchMethodException | InstantiationException | IllegalAccessException
					| InvocationTargetException e) {
				throw new RuntimeException(e);
			}
			throw exception;
		}
	}
}
