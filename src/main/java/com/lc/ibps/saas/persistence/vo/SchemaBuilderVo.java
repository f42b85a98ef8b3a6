/*
 * Input for creating one tenant space: the tenant, the service provider and the data source alias.
 */
package com.lc.ibps.saas.persistence.vo;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * <pre>
 * 描述：租户空间创建参数
 * </pre>
 */
@Getter
@Setter
public class SchemaBuilderVo {

	private String tenantId;
	private String providerId;
	private String dsAlias;
}
