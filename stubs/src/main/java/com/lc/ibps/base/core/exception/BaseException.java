package com.lc.ibps.base.core.exception;

/**
 * Stand-in for the host platform's base unchecked exception.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
