package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host platform's callback of a tenant space creation: the steps' hooks.
 */
public class BaseTenantSchemaCreateProcessCallback implements Serializable {

	private static final long serialVersionUID = 1L;

	public void run(SchemaCreateEntity param) {
	}

	public void success(List<SchemaResultEntity> result) {
	}

	public void error(Throwable e, SchemaCreateEntity param) {
	}

	public String getType() {
		return "创建";
	}
}
