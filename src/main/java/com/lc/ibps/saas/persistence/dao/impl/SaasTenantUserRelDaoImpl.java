/*
 * JDBC DAO bound to the SAAS_TENANT_USER_REL table and SaasTenantUserRelPo rows. It implements
 * both the write and the query interface, so one bean serves the command side and the query side
 * of account-to-tenant links.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import org.springframework.stereotype.Repository;

/**
 * 租户用户关联 Dao实现
 */
@Repository
public class SaasTenantUserRelDaoImpl extends JdbcDao<String, SaasTenantUserRelPo> implements SaasTenantUserRelDao, SaasTenantUserRelQueryDao {

	public SaasTenantUserRelDaoImpl() {
		super("SAAS_TENANT_USER_REL", SaasTenantUserRelPo.class);
	}
}
