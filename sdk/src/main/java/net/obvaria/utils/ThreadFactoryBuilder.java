/*
 * Thin wrapper that forwards name-format and daemon settings to Guava's ThreadFactoryBuilder and
 * exposes Guava's delayed shutdown hook. Settings must be made before build(), whose factory
 * applies them to each new thread.
 */
package net.obvaria.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.google.common.util.concurrent.MoreExecutors;

/**
 * 线程工厂构建器,转交给guava的{@link com.google.common.util.concurrent.ThreadFactoryBuilder}
 */
public class ThreadFactoryBuilder {
	private final com.google.common.util.concurrent.ThreadFactoryBuilder builder = new com.google.common.util.concurrent.ThreadFactoryBuilder();

	/**
	 * @param nameFormat 线程名格式,如'pool-%d'
	 */
	public ThreadFactoryBuilder setNameFormat(String nameFormat) {
		// Guava fills in a per-factory counter that starts at 0, so 'pool-%d' names threads
		// pool-0, pool-1 and so on.
		builder.setNameFormat(nameFormat);
		return this;
	}

	public ThreadFactoryBuilder setDaemon(boolean daemon) {
		builder.setDaemon(daemon);
		return this;
	}

	public ThreadFactory build() {
		return builder.build();
	}

	/**
	 * JVM结束时关闭{@code service},最多等待{@code terminationTimeout}
	 * @see MoreExecutors#addDelayedShutdownHook(ExecutorService, long, TimeUnit)
	 */
	public static void addDelayedShutdownHook(ExecutorService service, long terminationTimeout, TimeUnit timeUnit) {
		MoreExecutors.addDelayedShutdownHook(service, terminationTimeout, timeUnit);
	}
}
