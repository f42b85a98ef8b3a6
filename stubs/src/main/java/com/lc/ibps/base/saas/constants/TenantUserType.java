package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the host platform's tenant user type.
 */
public enum TenantUserType {
	SUPER_MANAGER, MANAGER, USER;

	public String getValue() {
		return name().toLowerCase();
	}
}
