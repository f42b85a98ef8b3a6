package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the host platform's tenant space status.
 */
public enum TenantSchemaStatus {
	WAIT, CREATING, CREATED, FAILED, DROPING, DROPED, ERROR;

	public String getValue() {
		return name().toLowerCase();
	}
}
