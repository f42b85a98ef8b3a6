package com.lc.ibps.base.framework.table.model;

/**
 * Stand-in for the host platform's table column: a Po property and its column.
 */
public interface Column {

	String getName();

	String getFieldName();
}
