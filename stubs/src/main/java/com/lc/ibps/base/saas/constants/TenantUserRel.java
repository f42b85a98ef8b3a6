package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the host platform's tenant-user relation type.
 */
public enum TenantUserRel {
	MASTER;

	public String getValue() {
		return name().toLowerCase();
	}
}
