package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's JSON helper, handed on to Jackson.
 */
public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public static <T> List<T> getDTOList(String json, Class<T> clazz) {
		return read(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
	}

	public static Map<String, Object> toMap(String json) {
		return read(json, MAPPER.getTypeFactory().constructMapType(Map.class, String.class, Object.class));
	}

	private static <T> T read(String json, JavaType type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
