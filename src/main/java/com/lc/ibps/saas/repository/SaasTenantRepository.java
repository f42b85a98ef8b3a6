/*
 * Declares tenant queries beyond the generic repository operations.
 */
package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;

/**
 * 租户仓储接口
 */
public interface SaasTenantRepository extends IRepository<String, SaasTenantPo, SaasTenant> {

	/**
	 * 获取租户列表
	 */
	List<SaasTenantPo> findAllPassed();

	/**
	 * 获取租户列表
	 */
	List<SaasTenantPo> findAllPassedNew(String id);

	/**
	 * Returns tenant records for the given id and status; how the two filter is left to the
	 * implementing class.
	 */
	List<SaasTenantPo> findChildrens(String id, String status);
}
