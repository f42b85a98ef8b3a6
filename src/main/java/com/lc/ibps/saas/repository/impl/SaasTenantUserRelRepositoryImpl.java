/*
 * Repository for account-to-tenant links, with lookups for all of an account's links and for its
 * master link alone.
 */
package com.lc.ibps.saas.repository.impl;

import cn.hutool.core.map.MapUtil;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 租户用户关联仓储实现
 */
@Repository
public class SaasTenantUserRelRepositoryImpl extends AbstractRepository<String, SaasTenantUserRelPo, SaasTenantUserRel> implements SaasTenantUserRelRepository {

	public SaasTenantUserRelRepositoryImpl(SaasTenantUserRelQueryDao saasTenantUserRelQueryDao) {
		super(SaasTenantUserRel.class, saasTenantUserRelQueryDao);
	}

	@Override
	public List<SaasTenantUserRelPo> findByAccount(String account) {
		// Returns the account's links of every relation type, master and member alike.
		return findByKey("findByAccount", "findIdsByAccount", account);
	}

	@Override
	public SaasTenantUserRelPo getMasterByAccount(String account) {
		// Adds relType set to the master value, so only the master link matches. The tests give an
		// account one master link, with its other links typed member.
		return getByKey("findMasterByAccount", MapUtil.builder("account", (Object) account).put("relType", TenantUserRel.MASTER.getValue()).build());
	}
}
