package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the host platform's operation parameter: a key and its value.
 */
@Getter
@Setter
@AllArgsConstructor
public class OperatorParamter {

	private String key;
	private Object value;

	public static class Builder {

		private final List<OperatorParamter> paramters = new ArrayList<>();

		public static Builder create() {
			return new Builder();
		}

		public Builder add(String key, Object value) {
			paramters.add(new OperatorParamter(key, value));
			return this;
		}

		public OperatorParamter[] build() {
			return paramters.toArray(new OperatorParamter[0]);
		}

		/**
		 * The value of the key as a string, or null.
		 */
		public String get(String key, OperatorParamter... paramters) {
			for (OperatorParamter p : paramters) {
				if (key.equals(p.getKey()) && p.getValue() != null) {
					return p.getValue().toString();
				}
			}
			return null;
		}
	}
}
