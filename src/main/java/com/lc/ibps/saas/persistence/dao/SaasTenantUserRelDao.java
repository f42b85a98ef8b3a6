package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

/**
 * 租户用户关联 Dao接口
 */
public interface SaasTenantUserRelDao extends IDao<String, SaasTenantUserRelPo> {
}
