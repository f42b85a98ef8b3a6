package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host platform's base persistent object: every table's primary key is ID_.
 */
@Getter
@Setter
public abstract class AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
}
