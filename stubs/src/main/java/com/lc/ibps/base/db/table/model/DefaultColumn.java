package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Column;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the host platform's column: the Po property, its column and a comment.
 */
@Getter
@AllArgsConstructor
public class DefaultColumn implements Column {

	private String name;
	private String fieldName;
	private String comment;
}
