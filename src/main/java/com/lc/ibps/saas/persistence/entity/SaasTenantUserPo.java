/*
 * Tenant user row with Lombok accessors, covering the credential fields, the contact fields and
 * the status fields.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 *
 * <pre>
 * 描述：租户用户 实体对象
 * </pre>
 */
@Getter
@Setter
@NoArgsConstructor
public class SaasTenantUserPo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String account;
	private String password;
	private String dataCheck;
	private String isSuper;
	private String status;
	private String email;
	private String phone;

	/**
	 * Creates a user bound to one tenant, with every other field left null.
	 */
	public SaasTenantUserPo(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * 手机号码，唯一性校验按此名读取
	 */
	public String getMobile() {
		// Returns the same value as getPhone, so setting phone changes what both accessors read.
		return phone;
	}
}
