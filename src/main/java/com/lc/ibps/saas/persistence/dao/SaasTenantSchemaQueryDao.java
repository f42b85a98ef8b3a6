package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/**
 * 租户空间 查询Dao接口
 */
public interface SaasTenantSchemaQueryDao extends IQueryDao<String, SaasTenantSchemaPo> {
}
