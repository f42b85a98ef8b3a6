package com.lc.ibps.base.datasource.dynamic;

import cn.hutool.core.util.StrUtil;

import java.util.function.Supplier;

/**
 * Stand-in for the host platform's dynamic data source switch: an alias is a schema of the one
 * embedded database, kept per thread; the data source sets it on each connection.
 */
public class DbContextHolder {

	/** the database's default schema, which the default alias names */
	private static final String DEFAULT_ALIAS = "PUBLIC";
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<>();

	public static void setDefaultDataSource() {
		ALIAS.remove();
	}

	/**
	 * A blank alias selects the default data source.
	 */
	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(StrUtil.isBlank(alias) ? null : alias);
	}

	public static String getDataSource() {
		return StrUtil.blankToDefault(ALIAS.get(), DEFAULT_ALIAS);
	}

	/**
	 * Runs the query on the default data source and puts the current one back.
	 */
	public static <T> T onDefault(Supplier<T> query) {
		String alias = ALIAS.get();
		setDefaultDataSource();
		try {
			return query.get();
		} finally {
			setDataSource(alias, null);
		}
	}
}
