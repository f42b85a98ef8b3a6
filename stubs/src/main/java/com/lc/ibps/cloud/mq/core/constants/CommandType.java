package com.lc.ibps.cloud.mq.core.constants;

/**
 * Stand-in for the host platform's message-queue command types.
 */
public enum CommandType {
	TENANTSCHEMA
}
