package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 * 租户 Dao接口
 */
public interface SaasTenantDao extends IDao<String, SaasTenantPo> {
}
