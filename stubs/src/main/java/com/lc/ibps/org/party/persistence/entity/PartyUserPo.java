package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host organisation module's user; the tenant id is not stored.
 */
@Getter
@Setter
public class PartyUserPo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String account;
	private String password;
	private String tenantId;
}
