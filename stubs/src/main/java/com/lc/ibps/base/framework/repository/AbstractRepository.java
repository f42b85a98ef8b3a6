package com.lc.ibps.base.framework.repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.List;

/**
 * Stand-in for the host platform's base repository: queries through the query DAO, domain
 * objects as new prototype beans.
 */
public abstract class AbstractRepository<PK, P extends AbstractPo, D> implements IRepository<PK, P, D> {

	private final Class<D> domainClass;
	private final IQueryDao<PK, P> queryDao;

	protected AbstractRepository(Class<D> domainClass, IQueryDao<PK, P> queryDao) {
		this.domainClass = domainClass;
		this.queryDao = queryDao;
	}

	@Override
	public P get(PK id) {
		return queryDao.get(id);
	}

	@Override
	public List<P> findByIds(List<PK> ids) {
		return queryDao.findByIds(ids);
	}

	@Override
	public List<P> findByKey(String key, String idsKey, Object params) {
		return queryDao.findByKey(key, params);
	}

	/**
	 * The first record that the query finds, or null.
	 */
	protected P getByKey(String key, Object params) {
		return queryDao.findByKey(key, params).stream().findFirst().orElse(null);
	}

	@Override
	public D newInstance() {
		return AppUtil.getBean(domainClass);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public D newInstance(P po) {
		D domain = newInstance();
		((AbstractDomain) domain).setData(po);
		return domain;
	}
}
