package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.db.model.OperatorParamter;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host platform's request to create a tenant space.
 */
@Getter
@Setter
public class SchemaCreateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String providerId;
	private String dsAlias;
	/** the tenant's code, which names the schema */
	private String identify;
	private OperatorParamter[] operatorParamters;

	public SchemaCreateEntity(String tenantId, String providerId, String dsAlias, String identify) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.identify = identify;
	}
}
