/*
 * Notification sink for tenant-space operations that only writes them to the info log, with the
 * subject on the first line and the content below it.
 */
package com.lc.ibps.saas.message;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 租户空间操作的通知，写入日志
 */
public class BaseCallback implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseCallback.class);

	public void send(String content, String subject) {
		LOGGER.info("{}\n{}", subject, content);
	}
}
