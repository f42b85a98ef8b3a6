package com.lc.ibps.org.spi;

import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's user service SPI, which its login and user management load
 * through java.util.ServiceLoader.
 */
@SuppressWarnings("rawtypes")
public interface SpiUserService {

	List<Map> findAllPassed();

	boolean isTenantAdmin(String account, OperatorParamter... paramters);

	boolean isTenantUser(String mobile, OperatorParamter... paramters);

	void updateTenantPassword(String mobile, String password, OperatorParamter... paramters);

	void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters);

	void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters);

	PartyUserPo getByAccount(String account, OperatorParamter... paramters);

	Map<String, Object> getMainTenantByAccount(String account);

	List<Map> findTenantByAccount(String account);

	void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters);

	void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters);
}
