/*
 * Tenant user repository that runs single-record lookups through named statements and maps a
 * tenant user onto the platform user type.
 */
package com.lc.ibps.saas.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import org.springframework.stereotype.Repository;

/**
 * 租户用户仓储实现
 */
@Repository
public class SaasTenantUserRepositoryImpl extends AbstractRepository<String, SaasTenantUserPo, SaasTenantUser> implements SaasTenantUserRepository {

	public SaasTenantUserRepositoryImpl(SaasTenantUserQueryDao saasTenantUserQueryDao) {
		super(SaasTenantUser.class, saasTenantUserQueryDao);
	}

	@Override
	public SaasTenantUserPo getByPhone(String phone) {
		// Looks up by the phone field, which is the same value getMobile returns.
		return getByKey("findByPhone", phone);
	}

	@Override
	public SaasTenantUserPo getByEmail(String email) {
		return getByKey("findByEmail", email);
	}

	@Override
	public SaasTenantUserPo getByAccount(String account) {
		return getByKey("findByAccount", account);
	}

	@Override
	public PartyUserPo toPartyUserPo(SaasTenantUserPo po) {
		// Copies only the id, account, password and tenant id; every other PartyUserPo field keeps
		// its default. po must not be null. The password is copied as stored, so it stays in
		// whatever form the tenant user holds.
		PartyUserPo user = new PartyUserPo();
		user.setId(po.getId());
		user.setAccount(po.getAccount());
		user.setPassword(po.getPassword());
		user.setTenantId(po.getTenantId());
		return user;
	}
}
