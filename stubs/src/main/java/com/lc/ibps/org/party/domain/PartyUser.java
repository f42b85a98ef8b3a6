package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import org.springframework.context.annotation.Scope;

/**
 * Stand-in for the host organisation module's user domain.
 */
@Scope("prototype")
public class PartyUser extends AbstractDomain<String, PartyUserPo> {

	public static final JdbcDao<String, PartyUserPo> DAO = new JdbcDao<>("PARTY_USER", PartyUserPo.class);

	@Override
	protected IDao<String, PartyUserPo> getInternalDao() {
		return DAO;
	}

	@Override
	protected IQueryDao<String, PartyUserPo> getInternalQueryDao() {
		return DAO;
	}

	/**
	 * Stores the SHA-256 of the Po's password for its user.
	 */
	public void updatePassword() {
		getData().setPassword(EncryptUtil.encryptSha256(getData().getPassword()));
		update();
	}
}
