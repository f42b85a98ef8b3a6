package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 * 租户 查询Dao接口
 */
public interface SaasTenantQueryDao extends IQueryDao<String, SaasTenantPo> {
}
