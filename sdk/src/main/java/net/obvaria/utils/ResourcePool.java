/*
 * Blocking pool: apply() takes an idle resource from a queue and records it in a ThreadLocal, and
 * free() on that same thread puts it back.
 */
package net.obvaria.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 资源池:线程调用{@link #apply()}申请一个空闲资源(没有空闲资源时等待),用完后调用{@link #free()}归还
 * @param <R> 资源类型
 */
public class ResourcePool<R> {
	private final LinkedBlockingQueue<R> idle;
	/** 当前线程申请到的资源 */
	private final ThreadLocal<R> applied = new ThreadLocal<>();

	public ResourcePool(Collection<R> resources) {
		idle = new LinkedBlockingQueue<>(resources);
	}

	/**
	 * 为当前线程申请一个空闲资源,没有空闲资源时阻塞等待
	 */
	public R apply() {
		try {
			// Blocks while the queue is empty; on interrupt the flag is restored and an
			// IllegalStateException is thrown instead.
			R r = idle.take();
			applied.set(r);
			return r;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 归还当前线程申请的资源
	 */
	public void free() {
		R r = applied.get();
		if (null != r) {
			// Removing the ThreadLocal entry first makes a second free() on the same thread do
			// nothing, so a resource is not queued twice.
			applied.remove();
			idle.add(r);
		}
	}

	/**
	 * 整数资源池(通道号 0..n-1)
	 */
	public static class IntResourcePool extends ResourcePool<Integer> {
		public IntResourcePool(int n) {
			super(range(n));
		}

		/**
		 * For example, n = 3 gives 0, 1, 2.
		 */
		private static Collection<Integer> range(int n) {
			ArrayList<Integer> list = new ArrayList<>(n);
			for (int i = 0; i < n; i++) {
				list.add(i);
			}
			return list;
		}
	}
}
