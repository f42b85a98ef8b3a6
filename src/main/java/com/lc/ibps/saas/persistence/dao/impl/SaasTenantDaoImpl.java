/*
 * JDBC DAO bound to the SAAS_TENANT table and SaasTenantPo rows. Because it implements both the
 * write and the query interface, this one bean can fill either injection point.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import org.springframework.stereotype.Repository;

/**
 * 租户 Dao实现
 */
@Repository
public class SaasTenantDaoImpl extends JdbcDao<String, SaasTenantPo> implements SaasTenantDao, SaasTenantQueryDao {

	public SaasTenantDaoImpl() {
		super("SAAS_TENANT", SaasTenantPo.class);
	}
}
