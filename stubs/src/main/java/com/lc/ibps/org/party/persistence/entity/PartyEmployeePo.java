package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host organisation module's employee, stored in its user's row.
 */
@Getter
@Setter
public class PartyEmployeePo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String mobile;
	private String address;
	private String photo;
	private String profile;
	private String qq;
	private String wcAccount;
}
