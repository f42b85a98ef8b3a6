/*
 * JDBC DAO bound to the SAAS_TENANT_SCHEMA table and SaasTenantSchemaPo rows. It implements both
 * the write and the query interface, so one bean backs both the domain object and the repository.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import org.springframework.stereotype.Repository;

/**
 * 租户空间 Dao实现
 */
@Repository
public class SaasTenantSchemaDaoImpl extends JdbcDao<String, SaasTenantSchemaPo> implements SaasTenantSchemaDao, SaasTenantSchemaQueryDao {

	public SaasTenantSchemaDaoImpl() {
		super("SAAS_TENANT_SCHEMA", SaasTenantSchemaPo.class);
	}
}
