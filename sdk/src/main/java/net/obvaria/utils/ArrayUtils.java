/*
 * Static helper that returns a copy of an array without its null elements.
 */
package net.obvaria.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 数组工具
 */
public class ArrayUtils {
	private ArrayUtils() {
	}

	/**
	 * @return 去掉{@code null}元素后的新数组(元素类型不变),{@code array}为{@code null}时返回{@code null}
	 */
	public static <T> T[] cleanNull(T[] array) {
		if (null == array) {
			return null;
		}
		List<T> list = new ArrayList<>(Arrays.asList(array));
		list.removeAll(Collections.singleton(null));
		// A zero-length copy of the input supplies the runtime component type, so a String[] in
		// gives a String[] out.
		return list.toArray(Arrays.copyOf(array, 0));
	}
}
