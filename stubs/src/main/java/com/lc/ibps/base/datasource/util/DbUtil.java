package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host platform's database helper.
 */
public class DbUtil {

	/**
	 * The current database's type, as its driver names it.
	 */
	public static String getCurDBtype() {
		return AppUtil.getBean(JdbcTemplate.class).execute((ConnectionCallback<String>) c -> c.getMetaData().getDatabaseProductName().toLowerCase());
	}
}
