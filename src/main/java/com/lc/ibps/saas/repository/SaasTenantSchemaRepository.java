package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.List;

/**
 * 租户空间仓储接口
 */
public interface SaasTenantSchemaRepository extends IRepository<String, SaasTenantSchemaPo, SaasTenantSchema> {

	/**
	 * 获取租户在服务下的空间记录
	 */
	SaasTenantSchemaPo getByTenantProviderId(String tenantId, String providerId);

	/**
	 * 获取租户的空间记录
	 */
	List<SaasTenantSchemaPo> findByTenantId(String tenantId);
}
