package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.db.model.OperatorParamter;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host platform's request to drop a tenant space.
 */
@Getter
@Setter
public class SchemaDropEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String providerId;
	private String dsAlias;
	private String schema;
	private OperatorParamter[] operatorParamters;

	public SchemaDropEntity(String tenantId, String providerId, String dsAlias, String schema) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.schema = schema;
	}
}
