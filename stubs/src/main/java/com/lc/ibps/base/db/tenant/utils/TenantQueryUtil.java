package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host platform's tenant lookup.
 */
public class TenantQueryUtil {

	/**
	 * The tenant's row, read from the default data source, or null.
	 */
	public static Map<String, Object> get(String tenantId) {
		return DbContextHolder.onDefault(() -> AppUtil.getBean(JdbcTemplate.class)
				.queryForList("SELECT * FROM SAAS_TENANT WHERE ID_ = ?", tenantId))
				.stream().findFirst().orElse(null);
	}
}
