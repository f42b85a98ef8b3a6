package com.lc.ibps.base.framework.repository;

import java.util.List;

/**
 * Stand-in for the host platform's repository: queries, and new domain objects.
 */
public interface IRepository<PK, P, D> {

	P get(PK id);

	List<P> findByIds(List<PK> ids);

	/**
	 * idsKey names the query of the ids, which a cache would use.
	 */
	List<P> findByKey(String key, String idsKey, Object params);

	D newInstance();

	D newInstance(P po);
}
