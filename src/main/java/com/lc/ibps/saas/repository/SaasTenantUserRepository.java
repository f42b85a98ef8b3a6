/*
 * Tenant user repository that adds single-record lookups by phone, email and account, and a
 * conversion to the platform user type.
 */
package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/**
 * 租户用户仓储接口
 */
public interface SaasTenantUserRepository extends IRepository<String, SaasTenantUserPo, SaasTenantUser> {

	/**
	 * Each lookup returns one record, so each key is expected to match at most one tenant user.
	 */
	SaasTenantUserPo getByPhone(String phone);

	SaasTenantUserPo getByEmail(String email);

	SaasTenantUserPo getByAccount(String account);

	/**
	 * 转换为平台用户
	 */
	PartyUserPo toPartyUserPo(SaasTenantUserPo po);
}
