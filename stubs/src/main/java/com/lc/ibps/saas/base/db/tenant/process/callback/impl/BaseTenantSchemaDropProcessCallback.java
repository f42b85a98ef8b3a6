package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host platform's callback of a tenant space drop: the steps' hooks.
 */
public class BaseTenantSchemaDropProcessCallback implements Serializable {

	private static final long serialVersionUID = 1L;

	public void run(SchemaDropEntity param) {
	}

	public void success(List<SchemaResultEntity> result) {
	}

	public void error(Throwable e, SchemaDropEntity param) {
	}

	public String getType() {
		return "删除";
	}
}
