/*
 * Stand-in: replaces com.gitee.l0km.xthrift.thrifty.TypeTransformer of the xthrift library,
 * which no registry serves. Only the conversions FeatureSeThriftClientAsync calls.
 */
package com.gitee.l0km.xthrift.thrifty;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * thrift 类型与本地类型之间的转换:
 * byte[] 与 ByteString 互转,thrift struct 转为公有字段同名的本地对象(反射);{@code null}转为{@code null}
 */
public class TypeTransformer {
	private static final TypeTransformer INSTANCE = new TypeTransformer();

	public static TypeTransformer getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public <L, R> R to(L value, Class<L> left, Class<R> right) {
		if (value == null) {
			return null;
		}
		// 同类型,或装箱值赋给基本类型字段
		if (right.isPrimitive() || right.isInstance(value)) {
			return (R) value;
		}
		if (value instanceof byte[] && right == ByteString.class) {
			return (R) ByteString.of((byte[]) value);
		}
		if (value instanceof ByteString && right == byte[].class) {
			return (R) ((ByteString) value).toByteArray();
		}
		try {
			R bean = right.getConstructor().newInstance();
			for (Field field : right.getFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Object fieldValue = value.getClass().getField(field.getName()).get(value);
				if (fieldValue != null) {
					field.set(bean, to(fieldValue, (Class<Object>) fieldValue.getClass(), field.getType()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("can't transform " + left.getName() + " to " + right.getName(), e);
		}
	}

	/** 数组转为 List */
	public <L, R> List<R> to(L[] array, Class<L> left, Class<R> right) {
		if (array == null) {
			return null;
		}
		List<R> list = new ArrayList<>(array.length);
		for (L element : array) {
			list.add(to(element, left, right));
		}
		return list;
	}

	/** List 转为 right 类型的数组 */
	@SuppressWarnings("unchecked")
	public <L, R> R[] toArray(List<L> list, Class<L> left, Class<R> right) {
		if (list == null) {
			return null;
		}
		R[] array = (R[]) Array.newInstance(right, list.size());
		for (int i = 0; i < array.length; ++i) {
			array[i] = to(list.get(i), left, right);
		}
		return array;
	}
}
