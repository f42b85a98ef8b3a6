/*
 * Row for one tenant space: its tenant and provider, the data source alias and schema name, the
 * schema and business statuses, and the failure cause.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * <pre>
 * 描述：租户空间 实体对象
 * </pre>
 */
@Getter
@Setter
public class SaasTenantSchemaPo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String providerId;
	private String dsAlias;
	private String schema;
	private String name;
	private String schemaStatus;
	private String businessStatus;
	private String cause;
}
