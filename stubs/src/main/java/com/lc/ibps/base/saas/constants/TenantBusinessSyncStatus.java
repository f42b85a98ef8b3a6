package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the host platform's tenant business data sync status.
 */
public enum TenantBusinessSyncStatus {
	WAIT;

	public String getValue() {
		return name().toLowerCase();
	}
}
