package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import org.springframework.stereotype.Repository;

/**
 * Stand-in for the host organisation module's employee repository, on the current data source.
 */
@Repository
public class PartyEmployeeRepository extends AbstractRepository<String, PartyEmployeePo, PartyEmployee> {

	public PartyEmployeeRepository() {
		super(PartyEmployee.class, PartyEmployee.DAO);
	}
}
