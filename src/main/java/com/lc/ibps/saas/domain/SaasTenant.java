/*
 * Domain object for tenant records that gives its base class the injected write DAO and query DAO,
 * through which the inherited operations reach storage. It is prototype-scoped, so each container
 * lookup returns a new instance, and its public methods run inside Spring transactions.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * <pre>
 * 描述：SaasTenant 领域对象定义
 * </pre>
 */
@Transactional
@Scope("prototype")
public class SaasTenant extends AbstractDomain<String, SaasTenantPo> {
	/**
	 * Filled by the container after construction, so getInternalDao returns null if it is called
	 * before injection completes.
	 */
	@Resource
	private SaasTenantDao saasTenantDao;
	@Resource
	private SaasTenantQueryDao saasTenantQueryDao;

	@Override
	protected IDao<String, SaasTenantPo> getInternalDao() {
		return saasTenantDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantPo> getInternalQueryDao() {
		return saasTenantQueryDao;
	}
}
