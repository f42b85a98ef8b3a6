package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

/**
 * Stand-in for the host platform's string helper.
 */
public class StringUtil {

	public static boolean isNotBlank(String s) {
		return StrUtil.isNotBlank(s);
	}
}
