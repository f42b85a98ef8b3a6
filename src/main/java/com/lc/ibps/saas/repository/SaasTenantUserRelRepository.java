package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import java.util.List;

/**
 * 租户用户关联仓储接口
 */
public interface SaasTenantUserRelRepository extends IRepository<String, SaasTenantUserRelPo, SaasTenantUserRel> {

	/**
	 * 获取账号关联的租户
	 */
	List<SaasTenantUserRelPo> findByAccount(String account);

	/**
	 * 获取账号的主租户关联
	 */
	SaasTenantUserRelPo getMasterByAccount(String account);
}
