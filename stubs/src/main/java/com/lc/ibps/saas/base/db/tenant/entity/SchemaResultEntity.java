package com.lc.ibps.saas.base.db.tenant.entity;

import com.lc.ibps.base.db.model.OperatorParamter;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host platform's result of a tenant space operation.
 */
@Getter
@Setter
@AllArgsConstructor
public class SchemaResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String providerId;
	private String dsAlias;
	private String schema;
	private OperatorParamter[] operatorParamters;
}
