package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import org.springframework.context.annotation.Scope;

/**
 * Stand-in for the host organisation module's employee domain; the employee shares its user's
 * row.
 */
@Scope("prototype")
public class PartyEmployee extends AbstractDomain<String, PartyEmployeePo> {

	public static final JdbcDao<String, PartyEmployeePo> DAO = new JdbcDao<>("PARTY_USER", PartyEmployeePo.class);

	@Override
	protected IDao<String, PartyEmployeePo> getInternalDao() {
		return DAO;
	}

	@Override
	protected IQueryDao<String, PartyEmployeePo> getInternalQueryDao() {
		return DAO;
	}

	public void removeByIds(String[] ids) {
		deleteByIds(ids);
	}
}
