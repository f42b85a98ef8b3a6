package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.framework.table.model.Column;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the host platform's unique-property rule: the columns whose values must be unique.
 */
@Getter
@AllArgsConstructor
public class UniquePropertyValidation {

	private Class<?> domainClass;
	private Column[] columns;
}
