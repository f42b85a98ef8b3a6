package com.lc.ibps.base.saas.context;

/**
 * Stand-in for the host platform's per-thread tenant context. The flags are kept for the host's
 * tenant filters; no request sets a tenant of the thread's own here, so its alias is blank, which
 * selects the default data source.
 */
public class TenantContext {

	private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<>();
	private static final ThreadLocal<Object> FORCE_TENANT = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> STOP_PROPAGATION = new ThreadLocal<>();

	public static void ignore() {
		IGNORE.set(true);
	}

	public static void clearIgnore() {
		IGNORE.remove();
	}

	public static void forceTenantObject(Object tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	public static void setStopPropagation(boolean stop) {
		STOP_PROPAGATION.set(stop);
	}

	public static void clearStopPropagation() {
		STOP_PROPAGATION.remove();
	}

	/**
	 * The data-source alias of the thread's own tenant, never the forced one.
	 */
	public static String getTenantDsAlias() {
		return "";
	}
}
