package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * Stand-in for the host platform's bean helper.
 */
public class BeanUtils {

	/**
	 * null, blank, or an empty collection, map or array
	 */
	public static boolean isEmpty(Object o) {
		return ObjectUtil.isEmpty(o) || o instanceof CharSequence && o.toString().isBlank();
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * A new bean of the same class holding the same property values.
	 */
	public static Object copy(Object o) {
		Object copy = org.springframework.beans.BeanUtils.instantiateClass(o.getClass());
		org.springframework.beans.BeanUtils.copyProperties(o, copy);
		return copy;
	}
}
