/*
 * Tenant row with Lombok accessors, plus an in-memory list of the tenant's space records. The list
 * starts empty and is filled only when the tenant is loaded through SaasTenantRepositoryImpl.get.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * <pre>
 * 描述：租户 实体对象
 * </pre>
 */
@Getter
@Setter
public class SaasTenantPo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String parentId;
	private String code;
	private String name;
	private String approveStatus;
	private String status;
	/** 租户空间记录 */
	private List<SaasTenantSchemaPo> schemas = new ArrayList<>();

	/**
	 * 获取服务对应的租户空间记录
	 */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		// Returns the first space whose provider id matches, or null when none does. providerId
		// must not be null, because equals is called on it.
		return schemas.stream().filter(schema -> providerId.equals(schema.getProviderId())).findFirst().orElse(null);
	}
}
