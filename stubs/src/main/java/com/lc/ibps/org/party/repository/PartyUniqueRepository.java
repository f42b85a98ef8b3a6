package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;

import org.springframework.stereotype.Repository;

/**
 * Stand-in for the host organisation module's unique record repository.
 */
@Repository
public class PartyUniqueRepository extends AbstractRepository<String, PartyUniquePo, PartyUnique> {

	public PartyUniqueRepository() {
		super(PartyUnique.class, PartyUnique.DAO);
	}
}
