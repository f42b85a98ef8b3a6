package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import org.springframework.stereotype.Repository;

/**
 * Stand-in for the host organisation module's default user repository, on the current data
 * source.
 */
@Repository
public class DefaultPartyUserRepository extends AbstractRepository<String, DefaultPartyUserPo, PartyUser> {

	public DefaultPartyUserRepository() {
		super(PartyUser.class, new JdbcDao<>("PARTY_USER", DefaultPartyUserPo.class));
	}

	public DefaultPartyUserPo getByMobile(String mobile) {
		return getByKey("findByMobile", mobile);
	}

	public DefaultPartyUserPo getByEmail(String email) {
		return getByKey("findByEmail", email);
	}

	public DefaultPartyUserPo getByAccount(String account) {
		return getByKey("findByAccount", account);
	}
}
