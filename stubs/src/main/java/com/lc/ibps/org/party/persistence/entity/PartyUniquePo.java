package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the host organisation module's unique record: an account, email and mobile that
 * no two users of the platform may share.
 */
@Getter
@Setter
@NoArgsConstructor
public class PartyUniquePo extends AbstractPo {

	private static final long serialVersionUID = 1L;

	private String account;
	private String email;
	private String mobile;

	public PartyUniquePo(String account) {
		this.account = account;
	}
}
