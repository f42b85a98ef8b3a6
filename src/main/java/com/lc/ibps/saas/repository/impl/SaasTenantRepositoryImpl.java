/*
 * Tenant repository that reads through the tenant query DAO and attaches space records from the
 * schema repository. get loads a tenant and fills its schemas list. findAllPassed selects approved
 * tenants, and findAllPassedNew keeps only those whose space for a given provider has the created
 * status, running one space lookup for each approved tenant.
 */
package com.lc.ibps.saas.repository.impl;

import cn.hutool.core.map.MapUtil;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 租户仓储实现
 */
@Repository
public class SaasTenantRepositoryImpl extends AbstractRepository<String, SaasTenantPo, SaasTenant> implements SaasTenantRepository {
	/**
	 * Space lookups are delegated to this repository, so both get and findAllPassedNew depend on
	 * it being injected.
	 */
	@Resource
	private SaasTenantSchemaRepository saasTenantSchemaRepository;

	public SaasTenantRepositoryImpl(SaasTenantQueryDao saasTenantQueryDao) {
		super(SaasTenant.class, saasTenantQueryDao);
	}

	/**
	 * 获取租户及其空间记录
	 */
	@Override
	public SaasTenantPo get(String id) {
		SaasTenantPo po = super.get(id);
		if (po != null) {
			// Only a tenant that was found gets its spaces loaded; an unknown id returns null
			// without the second query.
			po.setSchemas(saasTenantSchemaRepository.findByTenantId(id));
		}
		return po;
	}

	@Override
	public List<SaasTenantPo> findAllPassed() {
		// Selects approved tenants by a named statement for the rows and a second one for their
		// ids.
		return findByKey("findByApproveStatus", "findIdsByApproveStatus", TenantApproveStatus.PASSED.getValue());
	}

	/**
	 * 获取服务下空间已创建的租户列表
	 */
	@Override
	public List<SaasTenantPo> findAllPassedNew(String id) {
		// Here id is a provider id. Example: of three approved tenants, one has a CREATED space
		// for that provider, one has a WAIT space and one has none; the result holds only the
		// first.
		return findAllPassed().stream().filter(tenant -> {
			SaasTenantSchemaPo schema = saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), id);
			return schema != null && TenantSchemaStatus.CREATED.getValue().equals(schema.getSchemaStatus());
		}).collect(Collectors.toList());
	}

	@Override
	public List<SaasTenantPo> findChildrens(String id, String status) {
		// Both parameters go into one map; casting the first value to Object makes the map accept
		// any value type.
		return findByKey("findByParentIdStatus", "findIdsByParentIdStatus", MapUtil.builder("parentId", (Object) id).put("status", status).build());
	}
}
