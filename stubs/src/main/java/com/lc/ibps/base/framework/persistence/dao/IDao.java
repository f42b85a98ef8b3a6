package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

/**
 * Stand-in for the host platform's writing DAO.
 */
public interface IDao<PK, P> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	UniquePropertyValidator getUniquePropertyValidator();
}
