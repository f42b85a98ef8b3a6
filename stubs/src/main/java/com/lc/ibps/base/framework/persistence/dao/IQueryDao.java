package com.lc.ibps.base.framework.persistence.dao;

import java.util.List;

/**
 * Stand-in for the host platform's query DAO.
 */
public interface IQueryDao<PK, P> {

	P get(PK id);

	List<P> findByIds(List<PK> ids);

	/**
	 * A Map's entries are property = value conditions joined by AND; a single value goes to the
	 * property named after "By" in the key.
	 */
	List<P> findByKey(String key, Object params);
}
