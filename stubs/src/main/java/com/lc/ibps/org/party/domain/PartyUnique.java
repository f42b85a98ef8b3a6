package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;

import org.springframework.context.annotation.Scope;

/**
 * Stand-in for the host organisation module's unique record domain.
 */
@Scope("prototype")
public class PartyUnique extends AbstractDomain<String, PartyUniquePo> {

	public static final JdbcDao<String, PartyUniquePo> DAO = new JdbcDao<>("PARTY_UNIQUE", PartyUniquePo.class);

	@Override
	protected IDao<String, PartyUniquePo> getInternalDao() {
		return DAO;
	}

	@Override
	protected IQueryDao<String, PartyUniquePo> getInternalQueryDao() {
		return DAO;
	}

	/**
	 * Deletes the unique records of its account.
	 */
	public void deleteByNolink() {
		for (PartyUniquePo po : DAO.findByKey("findByAccount", getData().getAccount())) {
			delete(po.getId());
		}
	}
}
