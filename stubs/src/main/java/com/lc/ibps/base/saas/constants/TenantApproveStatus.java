package com.lc.ibps.base.saas.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the host platform's approval status.
 */
@Getter
@AllArgsConstructor
public enum TenantApproveStatus {
	WAIT("待审核"), PASSED("审核通过"), REFUSED("审核不通过");

	private final String label;

	public String getValue() {
		return name().toLowerCase();
	}

	/**
	 * Whether the value is that of one of the statuses.
	 */
	public static boolean eqs(String value, TenantApproveStatus... statuses) {
		for (TenantApproveStatus status : statuses) {
			if (status.getValue().equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static String getLabel(String value) {
		for (TenantApproveStatus status : values()) {
			if (status.getValue().equals(value)) {
				return status.getLabel();
			}
		}
		return value;
	}
}
