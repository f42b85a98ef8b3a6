package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

/**
 * 租户用户关联 查询Dao接口
 */
public interface SaasTenantUserRelQueryDao extends IQueryDao<String, SaasTenantUserRelPo> {
}
