/*
 * Abstract liveness-check base found through ServiceLoader, with per-thread bind and unbind hooks
 * that do nothing unless a subclass overrides them.
 */
package net.sylaren.live;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 活体检测基类,实现类通过{@link ServiceLoader}加载
 */
public abstract class BaseFaceLive implements FaceLive {

	/**
	 * @return {@link ServiceLoader}找到的第一个实例,没有则为{@code null}
	 */
	public static BaseFaceLive getInstanceUnchecked() {
		// Each call runs a new ServiceLoader, so it creates a fresh provider instance rather than
		// returning a shared one.
		Iterator<BaseFaceLive> itor = ServiceLoader.load(BaseFaceLive.class).iterator();
		return itor.hasNext() ? itor.next() : null;
	}

	/** 为当前线程绑定活体检测实例,没有需要绑定的实例时什么也不做 */
	public void bindNativeInstanceForCurentThread() {
	}

	/** 解除当前线程绑定的活体检测实例 */
	public void unbindNativeInstanceForCurentThread() {
	}
}
