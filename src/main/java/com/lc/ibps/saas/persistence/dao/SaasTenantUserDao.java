package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/**
 * 租户用户 Dao接口
 */
public interface SaasTenantUserDao extends IDao<String, SaasTenantUserPo> {
}
