package com.lc.ibps.base.core.util.string;

import cn.hutool.core.lang.Validator;

/**
 * Stand-in for the host platform's string validator, handed on to hutool's.
 */
public class StringValidator {

	public static boolean isMobile(String s) {
		return Validator.isMobile(s);
	}

	public static boolean isEmail(String s) {
		return Validator.isEmail(s);
	}
}
