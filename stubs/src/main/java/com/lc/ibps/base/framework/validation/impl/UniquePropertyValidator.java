package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.framework.table.model.Column;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Setter;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Stand-in for the host platform's unique-property check, run on create and update: no other
 * record of the repository may hold the Po's values of the rule's columns, all together, or each
 * value alone against every column when single-unique. Tenant-unique records are checked on the
 * default data source, which all tenants share.
 */
@Setter
@SuppressWarnings({ "rawtypes", "unchecked" })
public class UniquePropertyValidator {

	private UniquePropertyValidation validation;
	private IRepository repository;
	private boolean tenantUnique;
	private boolean singleUniqueValue;

	public void validate(AbstractPo po) {
		if (validation == null) {
			return;
		}
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		Map<String, Object> values = new LinkedHashMap<>();
		for (Column column : validation.getColumns()) {
			Object value = bean.isReadableProperty(column.getName()) ? bean.getPropertyValue(column.getName()) : null;
			if (BeanUtils.isNotEmpty(value)) {
				values.put(column.getName(), value);
			}
		}
		if (!singleUniqueValue) {
			check(po, values.values(), values);
			return;
		}
		for (Object value : values.values()) {
			for (Column column : validation.getColumns()) {
				check(po, value, Collections.singletonMap(column.getName(), value));
			}
		}
	}

	private void check(AbstractPo po, Object value, Map<String, Object> conditions) {
		if (conditions.isEmpty()) {
			return;
		}
		List<AbstractPo> found = tenantUnique ? DbContextHolder.onDefault(() -> repository.findByKey("findByUnique", null, conditions))
				: repository.findByKey("findByUnique", null, conditions);
		for (AbstractPo other : found) {
			if (!other.getId().equals(po.getId())) {
				throw new BaseException(String.format("【%s】已存在！", value));
			}
		}
	}
}
