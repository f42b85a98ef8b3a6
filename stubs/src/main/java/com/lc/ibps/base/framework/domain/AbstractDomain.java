package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Stand-in for the host platform's base domain object: a prototype bean that holds a Po and
 * writes it through its DAO.
 */
public abstract class AbstractDomain<PK, P extends AbstractPo> implements InitializingBean {

	private P data;
	private List<P> datas;

	/**
	 * Runs after injection.
	 */
	protected void init() {
	}

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public String getInternalCacheName() {
		return null;
	}

	/**
	 * Fills the Po on create, before the insert.
	 */
	protected void fillData(P po) {
	}

	@Override
	public void afterPropertiesSet() {
		init();
	}

	public IDao<PK, P> getDao() {
		return getInternalDao();
	}

	public void create() {
		if (BeanUtils.isEmpty(data.getId())) {
			data.setId(UniqueIdUtil.getId());
		}
		getDao().getUniquePropertyValidator().validate(data);
		fillData(data);
		getDao().create(data);
	}

	public void update() {
		getDao().getUniquePropertyValidator().validate(data);
		updateInternal();
	}

	protected void updateInternal() {
		getDao().update(data);
	}

	public void save() {
		if (BeanUtils.isEmpty(data.getId()) || getInternalQueryDao().get(getId()) == null) {
			create();
		} else {
			update();
		}
	}

	public void delete() {
		delete(getId());
	}

	public void delete(PK id) {
		deleteInternal(id);
	}

	public void deleteByIds(PK[] ids) {
		for (PK id : ids) {
			deleteInternal(id);
		}
	}

	protected void deleteInternal(PK id) {
		getDao().delete(id);
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	public PK getId() {
		return (PK) data.getId();
	}

	public void setDatas(List<P> datas) {
		this.datas = datas;
	}

	public void createBatch() {
		for (P po : datas) {
			setData(po);
			create();
		}
	}

	public void updateBatch() {
		for (P po : datas) {
			setData(po);
			update();
		}
	}

	protected MapBuilder b() {
		return new MapBuilder();
	}

	/**
	 * Builds the parameters of a query.
	 */
	public static class MapBuilder {

		private final Map<String, Object> map = new HashMap<>();

		public MapBuilder a(String key, Object value) {
			map.put(key, value);
			return this;
		}

		public Map<String, Object> p() {
			return map;
		}
	}
}
