/*
 * JDBC DAO bound to the SAAS_TENANT_USER table and SaasTenantUserPo rows. It implements both the
 * write and the query interface, so a single bean can be injected wherever either one is needed.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

import org.springframework.stereotype.Repository;

/**
 * 租户用户 Dao实现
 */
@Repository
public class SaasTenantUserDaoImpl extends JdbcDao<String, SaasTenantUserPo> implements SaasTenantUserDao, SaasTenantUserQueryDao {

	public SaasTenantUserDaoImpl() {
		super("SAAS_TENANT_USER", SaasTenantUserPo.class);
	}
}
