package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the host platform's tenant status.
 */
public enum TenantStatus {
	ENABLED;

	public String getValue() {
		return name().toLowerCase();
	}
}
