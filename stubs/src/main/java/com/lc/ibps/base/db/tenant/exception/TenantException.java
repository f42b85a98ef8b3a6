package com.lc.ibps.base.db.tenant.exception;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * Stand-in for the host platform's tenant exception.
 */
public class TenantException extends BaseException {

	private static final long serialVersionUID = 1L;

	public TenantException(String message) {
		super(message);
	}

	public TenantException(Throwable cause) {
		super(cause);
	}
}
