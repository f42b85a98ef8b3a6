package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import org.springframework.stereotype.Repository;

/**
 * Stand-in for the host organisation module's user repository, on the current data source.
 */
@Repository
public class PartyUserRepository extends AbstractRepository<String, PartyUserPo, PartyUser> {

	public PartyUserRepository() {
		super(PartyUser.class, PartyUser.DAO);
	}

	public PartyUserPo getByAccount(String account) {
		return getByKey("findByAccount", account);
	}
}
