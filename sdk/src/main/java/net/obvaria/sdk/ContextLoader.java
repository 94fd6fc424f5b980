/*
 * Keeps a per-thread EnumMap of context values keyed by GlobalContextField. Each thread gets its
 * own empty map on first access, and resetLocalContext drops it so the next access starts empty.
 */
package net.obvaria.sdk;

import java.util.EnumMap;

/**
 * 线程上下文变量
 */
public class ContextLoader {
	/**
	 * 上下文变量名
	 */
	public static enum GlobalContextField {
		/** 多人脸检测倾向 */
		MULIT_FACE_DETECT_TREND
	}

	private static final ThreadLocal<EnumMap<GlobalContextField, Object>> LOCAL_CONTEXT = new ThreadLocal<EnumMap<GlobalContextField, Object>>() {
		@Override
		protected EnumMap<GlobalContextField, Object> initialValue() {
			return new EnumMap<>(GlobalContextField.class);
		}
	};

	private ContextLoader() {
	}

	/**
	 * 设置当前线程的上下文变量
	 */
	public static void setLocalContext(GlobalContextField field, Object value) {
		LOCAL_CONTEXT.get().put(field, value);
	}

	/**
	 * 清除当前线程的所有上下文变量
	 */
	public static void resetLocalContext() {
		LOCAL_CONTEXT.remove();
	}
}
