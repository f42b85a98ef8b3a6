package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/**
 * 租户空间 Dao接口
 */
public interface SaasTenantSchemaDao extends IDao<String, SaasTenantSchemaPo> {
}
