package com.lc.ibps.org.party.persistence.entity;

/**
 * Stand-in for the host organisation module's default user.
 */
public class DefaultPartyUserPo extends PartyUserPo {

	private static final long serialVersionUID = 1L;
}
