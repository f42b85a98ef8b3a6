package com.lc.ibps.cloud.message.util;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the host platform's message-queue producer: the broker is not rebuilt, each
 * command waits in an in-memory queue that the consuming side takes from.
 */
public class CommandQueueProductorUtil {

	public static final Queue<Command> QUEUE = new ConcurrentLinkedQueue<>();

	public static void send(String type, Object data, Map<String, Object> vars) {
		QUEUE.add(new Command(type, data, vars));
	}

	public record Command(String type, Object data, Map<String, Object> vars) {
	}
}
