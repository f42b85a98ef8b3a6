package com.lc.ibps.base.framework.persistence.dao;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host platform's mapped-statement DAO: one table on the current data source,
 * a column being the property in upper snake case with a trailing underscore.
 */
public class JdbcDao<PK, P extends AbstractPo> implements IDao<PK, P>, IQueryDao<PK, P> {

	private final String table;
	private final Class<P> poClass;
	private final UniquePropertyValidator uniquePropertyValidator = new UniquePropertyValidator();
	private List<String> properties;

	public JdbcDao(String table, Class<P> poClass) {
		this.table = table;
		this.poClass = poClass;
	}

	private static String toColumn(String property) {
		return StrUtil.toUnderlineCase(property).toUpperCase() + "_";
	}

	private JdbcTemplate jdbc() {
		return AppUtil.getBean(JdbcTemplate.class);
	}

	/**
	 * The Po's properties that are columns of the table.
	 */
	private List<String> properties() {
		if (properties == null) {
			List<String> columns = Arrays.asList(jdbc().queryForRowSet("SELECT * FROM " + table + " WHERE 1 = 0").getMetaData().getColumnNames());
			properties = Arrays.stream(BeanUtils.getPropertyDescriptors(poClass)).map(PropertyDescriptor::getName)
					.filter(p -> columns.contains(toColumn(p))).collect(Collectors.toList());
		}
		return properties;
	}

	private Object[] values(P po, List<String> names) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		return names.stream().map(bean::getPropertyValue).toArray();
	}

	@Override
	public void create(P po) {
		jdbc().update("INSERT INTO " + table + " (" + properties().stream().map(JdbcDao::toColumn).collect(Collectors.joining(", "))
				+ ") VALUES (" + String.join(", ", Collections.nCopies(properties().size(), "?")) + ")", values(po, properties()));
	}

	@Override
	public void update(P po) {
		List<String> names = properties().stream().filter(p -> !"id".equals(p)).collect(Collectors.toList());
		jdbc().update("UPDATE " + table + " SET " + names.stream().map(p -> toColumn(p) + " = ?").collect(Collectors.joining(", "))
				+ " WHERE ID_ = ?", ArrayUtil.append(values(po, names), po.getId()));
	}

	@Override
	public void delete(PK id) {
		jdbc().update("DELETE FROM " + table + " WHERE ID_ = ?", id);
	}

	@Override
	public UniquePropertyValidator getUniquePropertyValidator() {
		return uniquePropertyValidator;
	}

	@Override
	public P get(PK id) {
		return findByKey("findById", id).stream().findFirst().orElse(null);
	}

	@Override
	public List<P> findByIds(List<PK> ids) {
		return ids.stream().map(this::get).filter(Objects::nonNull).collect(Collectors.toList());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<P> findByKey(String key, Object params) {
		Map<String, Object> conditions = params instanceof Map ? (Map<String, Object>) params
				: Collections.singletonMap(StrUtil.lowerFirst(StrUtil.subAfter(key, "By", false)), params);
		String where = conditions.keySet().stream().map(p -> toColumn(p) + " = ?").collect(Collectors.joining(" AND "));
		return jdbc().query("SELECT * FROM " + table + (where.isEmpty() ? "" : " WHERE " + where), (rs, i) -> {
			BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(BeanUtils.instantiateClass(poClass));
			for (String property : properties()) {
				bean.setPropertyValue(property, rs.getObject(toColumn(property)));
			}
			return poClass.cast(bean.getWrappedInstance());
		}, conditions.values().toArray());
	}
}
