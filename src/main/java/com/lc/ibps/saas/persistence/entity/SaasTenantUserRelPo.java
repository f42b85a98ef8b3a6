/*
 * Link between an account and a tenant, where relType separates the master link from other links
 * and type holds the user's role.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 *
 * <pre>
 * 描述：租户用户关联 实体对象
 * </pre>
 */
@Getter
@Setter
@NoArgsConstructor
public class SaasTenantUserRelPo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String account;
	private String relType;
	private String type;

	public SaasTenantUserRelPo(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Fills only the tenant and the account; relType and type stay null until they are set.
	 */
	public SaasTenantUserRelPo(String tenantId, String account) {
		this.tenantId = tenantId;
		this.account = account;
	}
}
