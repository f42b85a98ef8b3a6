/*
 * Space repository over the space query DAO, with lookups by tenant and provider and by tenant
 * alone. SaasTenantRepositoryImpl uses both lookups to attach spaces and to filter tenants.
 */
package com.lc.ibps.saas.repository.impl;

import cn.hutool.core.map.MapUtil;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 租户空间仓储实现
 */
@Repository
public class SaasTenantSchemaRepositoryImpl extends AbstractRepository<String, SaasTenantSchemaPo, SaasTenantSchema> implements SaasTenantSchemaRepository {

	public SaasTenantSchemaRepositoryImpl(SaasTenantSchemaQueryDao saasTenantSchemaQueryDao) {
		super(SaasTenantSchema.class, saasTenantSchemaQueryDao);
	}

	@Override
	public SaasTenantSchemaPo getByTenantProviderId(String tenantId, String providerId) {
		// Expects at most one space per tenant and provider; callers handle a null result when
		// there is none.
		return getByKey("findByTenantIdProviderId", MapUtil.builder("tenantId", (Object) tenantId).put("providerId", providerId).build());
	}

	@Override
	public List<SaasTenantSchemaPo> findByTenantId(String tenantId) {
		// Returns every space record of the tenant whatever its status, so dropped and failed
		// spaces are included.
		return findByKey("findByTenantId", "findIdsByTenantId", tenantId);
	}
}
