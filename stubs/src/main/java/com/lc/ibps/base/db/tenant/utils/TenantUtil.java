package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host platform's tenant settings.
 */
public class TenantUtil {

	/**
	 * This service's own provider id.
	 */
	public static String getProviderId() {
		return AppUtil.getProperty("app.provider.id", "");
	}

	public static boolean isTenantEnabled() {
		return Boolean.parseBoolean(AppUtil.getProperty("app.tenant.enabled", "false"));
	}

	public static class TenantSchemaUtil {

		/**
		 * The data-source alias of the tenant's created space for the provider, read from the
		 * default data source; blank when there is none.
		 */
		public static String getRealDsAlias(String tenantId, String providerId) {
			return DbContextHolder.onDefault(() -> AppUtil.getBean(JdbcTemplate.class).queryForList(
					"SELECT DS_ALIAS_ FROM SAAS_TENANT_SCHEMA WHERE TENANT_ID_ = ? AND PROVIDER_ID_ = ? AND SCHEMA_STATUS_ = ?",
					String.class, tenantId, providerId, TenantSchemaStatus.CREATED.getValue()))
					.stream().findFirst().orElse("");
		}
	}
}
