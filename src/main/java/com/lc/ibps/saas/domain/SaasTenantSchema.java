/*
 * Records one schema row per tenant and provider, and starts the creation or dropping of those
 * schemas. saveAndCreate inserts new rows or resets existing ones to WAIT. It then splits the
 * work: entries whose provider id matches TenantUtil.getProviderId() run locally through
 * TenantSchemaThreadUtil, and the rest are sent as one TENANTSCHEMA command on the message queue.
 * dropSchema splits drops the same way, and for local entries it first deletes the tenant's users
 * and relations. removeByIds and deleteByTenantId only mark rows DROPED. Each batch method gathers
 * every problem into one message and throws before it writes or dispatches anything, so setDatas
 * must be called before each createBatch or updateBatch.
 */
package com.lc.ibps.saas.domain;

import com.google.common.collect.Maps;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.saas.constants.TenantBusinessSyncStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.message.util.CommandQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.CommandType;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaThreadUtil;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * <pre>
 * 描述：SaasTenantSchema 领域对象定义
 * </pre>
 *
 */
@Transactional
@Scope("prototype")
public class SaasTenantSchema extends AbstractDomain<String, SaasTenantSchemaPo> {
	@Resource
	private SaasTenantSchemaDao saasTenantSchemaDao;
	@Resource
	private SaasTenantSchemaQueryDao saasTenantSchemaQueryDao;
	@Resource
	private SaasTenantSchemaRepository saasTenantSchemaRepository;
	@Resource
	private SaasTenantUserRepository  saasTenantUserRepository;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;
	@Resource
	private SaasTenantRepository  saasTenantRepository;

	@Override
	protected void init() {
		// TENANT_ID_ and PROVIDER_ID_ together are the columns checked for uniqueness, with
		// lookups going through the schema repository.
		DefaultColumn tenantId = new DefaultColumn("tenantId", "TENANT_ID_", "租户ID");
		DefaultColumn providerId = new DefaultColumn("providerId", "PROVIDER_ID_", "服务ID");
		UniquePropertyValidation uniquePropertyValidation = new UniquePropertyValidation(getClass(), new Column[]{tenantId,providerId});
		getDao().getUniquePropertyValidator().setValidation(uniquePropertyValidation);
		getDao().getUniquePropertyValidator().setRepository(saasTenantSchemaRepository);
	}

	@Override
	protected IDao<String, SaasTenantSchemaPo> getInternalDao() {
		return saasTenantSchemaDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantSchemaPo> getInternalQueryDao() {
		return saasTenantSchemaQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// This is the same cache name the tenant user and user relation domains return.
		return "ibps.tenant";
	}

	/**
	 * 保存或更新数据。
	 */
	public void saveAndCreate(SchemaBuilderVo... schemaBuilderVos) {
		StringBuilder message = new StringBuilder();
		List<SaasTenantSchemaPo> datas = new ArrayList<SaasTenantSchemaPo>();
		List<SaasTenantSchemaPo> updateDatas = new ArrayList<SaasTenantSchemaPo>();
		ArrayList<SchemaCreateEntity> platformSchemaCreateEntitys = new ArrayList<SchemaCreateEntity>();//平台数据
		ArrayList<SchemaCreateEntity> remoteSchemaCreateEntitys = new ArrayList<SchemaCreateEntity>();//远程数据
		SchemaCreateEntity schemaCreateEntity = null;
		for (SchemaBuilderVo schemaBuilderVo : schemaBuilderVos) {
			// An unknown tenant id is recorded and skipped; the whole call still fails after the
			// loop, so nothing is saved.
			SaasTenantPo saasTenantPo = saasTenantRepository.get(schemaBuilderVo.getTenantId());
			if (BeanUtils.isEmpty(saasTenantPo)) {
				message.append(String.format("【%s】不存在!", schemaBuilderVo.getTenantId()));
				continue;
			}
			// The tenant code becomes the identify argument of the create entity.
			String identify = saasTenantPo.getCode();
			// An existing row for this tenant and provider is reused: only its schema status goes
			// back to WAIT, and its data source alias and business status stay unchanged.
			SaasTenantSchemaPo po = saasTenantSchemaRepository.getByTenantProviderId(schemaBuilderVo.getTenantId(), schemaBuilderVo.getProviderId());
			if (BeanUtils.isEmpty(po)) {
				po = new SaasTenantSchemaPo();
				po.setId(UniqueIdUtil.getId());
				po.setTenantId(schemaBuilderVo.getTenantId());
				// An alias of "Unknown", in any letter case, is stored as an empty string; any
				// other value is stored as given.
				final String dsAlias = ("Unknown".equalsIgnoreCase(schemaBuilderVo.getDsAlias())) ? "" : schemaBuilderVo.getDsAlias();
				po.setDsAlias(dsAlias);
				po.setProviderId(schemaBuilderVo.getProviderId());
				po.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
				po.setBusinessStatus(TenantBusinessSyncStatus.WAIT.getValue());
				datas.add(po);
			} else {
				po.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
				updateDatas.add(po);
			}
			// The data source alias is passed as null. schemaId is the row id, which for a new row
			// is the freshly generated id; rows are stored before the dispatch below.
			schemaCreateEntity = new SchemaCreateEntity(schemaBuilderVo.getTenantId(), schemaBuilderVo.getProviderId(), null, identify);
			schemaCreateEntity.setOperatorParamters(OperatorParamter.Builder.create().add("tenantName", saasTenantPo.getName()).add("schemaId", po.getId()).build());
			//平台数据源数据的初始化单独处理
			if (TenantUtil.getProviderId().equalsIgnoreCase(schemaBuilderVo.getProviderId())) {
				// The provider is compared case-insensitively; a match means the platform's own
				// data source, which is initialised in-process instead of through the queue.
				platformSchemaCreateEntitys.add(schemaCreateEntity);
			}else{
				remoteSchemaCreateEntitys.add(schemaCreateEntity);
			}
		}
		// For example, with one unknown tenant out of three, none of the three rows is created or
		// updated.
		if (message.length() > 0) {
			throw new BaseException(message.toString());
		}
		if(BeanUtils.isNotEmpty(datas)){
			// createBatch and updateBatch work on the list set by setDatas, so each batch must be
			// set just before its call.
			setDatas(datas);
			this.createBatch();
		}
		if(BeanUtils.isNotEmpty(updateDatas)){
			setDatas(updateDatas);
			this.updateBatch();	
		}
//将创建schema的数据发送到对应的消息队列
		for (SchemaCreateEntity platformSchemaCreateEntity : platformSchemaCreateEntitys) {//平台处理
			// Each local entity is started separately, with its own callback instance.
			TenantSchemaThreadUtil.create(platformSchemaCreateEntity, new LocalTenantSchemaCreateProcessCallback());
		}
		if (BeanUtils.isNotEmpty(remoteSchemaCreateEntitys)) {//远程处理
			// All remote entities go in a single message with empty variables; unlike dropSchema,
			// no "action" key is set.
			CommandQueueProductorUtil.send(CommandType.TENANTSCHEMA.name(), remoteSchemaCreateEntitys, Maps.newHashMap());
		}
	}

	/**
	 * 将schema记录标记为已删除
	 *
	 * @param ids
	 */
	public void removeByIds(String... ids) {
		StringBuilder message = new StringBuilder();
		List<SaasTenantSchemaPo> datas = new ArrayList<SaasTenantSchemaPo>();
		for (String id : ids) {
			// A missing id is recorded and skipped.
			SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.get(id);
			if (BeanUtils.isEmpty(saasTenantSchemaPo)) {
				message.append(String.format("【%s】不存在!", id));
				continue;
			}
			// A row that is still being created adds an error but is still added to the list; the
			// exception below then stops the whole update.
			if (BeanUtils.isNotEmpty(saasTenantSchemaPo) && TenantSchemaStatus.CREATING.getValue().equals(saasTenantSchemaPo.getSchemaStatus())) {
				message.append(String.format("【%s】创建中,不能删除!", saasTenantSchemaPo.getName()));
			}
			// Only the status changes to DROPED: the row stays, and no schema is dropped here.
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPED.getValue());
			datas.add(saasTenantSchemaPo);
		}
		if (message.length() > 0) {
			throw new BaseException(message.toString());
		}
		setDatas(datas);
		this.updateBatch();
	}


	/**
	 * 删除schema
	 */
	public void dropSchema(String... ids) {
		StringBuilder message = new StringBuilder();
		ArrayList<SchemaDropEntity> platformSchemaDropEntitys = new ArrayList<SchemaDropEntity>();//平台数据
		ArrayList<SchemaDropEntity> remoteSchemaDropEntitys = new ArrayList<SchemaDropEntity>();//远程数据
		SchemaDropEntity schemaDropEntity = null;
		for (String id : ids) {
			// Missing ids are recorded the same way as in removeByIds.
			SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.get(id);
			if (BeanUtils.isEmpty(saasTenantSchemaPo)) {
				message.append(String.format("【%s】不存在!", id));
				continue;
			}
			// A schema in CREATING status fails the whole call, but the loop continues so that
			// every error is reported together.
			if (BeanUtils.isNotEmpty(saasTenantSchemaPo) && TenantSchemaStatus.CREATING.getValue().equals(saasTenantSchemaPo.getSchemaStatus())) {
				message.append(String.format("【%s】创建中,不能删除!", saasTenantSchemaPo.getName()));
			}
			// The tenant must exist because its name goes into the drop entity's operator
			// parameters.
			SaasTenantPo saasTenantPo = saasTenantRepository.get(saasTenantSchemaPo.getTenantId());
			if (BeanUtils.isEmpty(saasTenantPo)) {
				message.append(String.format("【%s】不存在!", saasTenantSchemaPo.getTenantId()));
			} else {
				// The drop uses the alias and schema name stored on the row. This method does not
				// change the row's status itself.
				schemaDropEntity = new SchemaDropEntity(saasTenantSchemaPo.getTenantId(), saasTenantSchemaPo.getProviderId(), saasTenantSchemaPo.getDsAlias(), saasTenantSchemaPo.getSchema());
				schemaDropEntity.setOperatorParamters(OperatorParamter.Builder.create().add("tenantName", saasTenantPo.getName()).add("schemaId", saasTenantSchemaPo.getId()).build());
				//平台数据源单独处理
				if (TenantUtil.getProviderId().equalsIgnoreCase(saasTenantSchemaPo.getProviderId())) {
					platformSchemaDropEntitys.add(schemaDropEntity);
				} else {
					remoteSchemaDropEntitys.add(schemaDropEntity);
				}
			}
		}
		if (message.length() > 0) {
			throw new BaseException(message.toString());
		}
//将删除schema的数据发送到对应的消息队列
		for (SchemaDropEntity platformSchemaDropEntity : platformSchemaDropEntitys) {//平台处理
			// The tenant's users and user relations are deleted before the local drop starts. If a
			// tenant has several local schemas, this runs once per schema.
			removeLocal(platformSchemaDropEntity.getTenantId());
			TenantSchemaThreadUtil.drop(platformSchemaDropEntity, new LocalTenantSchemaDropProcessCallback());
		}
		if (BeanUtils.isNotEmpty(remoteSchemaDropEntitys)) {//远程处理
			Map<String, Object> vars = new HashMap<String, Object>();
			// The "action" variable tells this command apart from the create command, which shares
			// the TENANTSCHEMA type.
			vars.put("action", "drop");
			CommandQueueProductorUtil.send(CommandType.TENANTSCHEMA.name(), remoteSchemaDropEntitys, vars);
		}
	}

	/**
	 * Builds domain instances that carry only the tenant id and calls their deleteByTenantId,
	 * users first and then any remaining relations.
	 */
	private void removeLocal(String tenantId) {
		SaasTenantUser tenantUser = saasTenantUserRepository.newInstance(new SaasTenantUserPo(tenantId));
		tenantUser.deleteByTenantId();
		SaasTenantUserRel tenantUserRel = saasTenantUserRelRepository.newInstance(new SaasTenantUserRelPo(tenantId));
		tenantUserRel.deleteByTenantId();
	}

	public void deleteByTenantId(){
		// The tenant id comes from the current data, so setData must be called first; if the
		// tenant has no rows, nothing is updated.
		List<SaasTenantSchemaPo> pos=saasTenantSchemaRepository.findByTenantId(this.getData().getTenantId());
		if(BeanUtils.isNotEmpty(pos)){
			for(SaasTenantSchemaPo po:pos){
				po.setSchemaStatus(TenantSchemaStatus.DROPED.getValue());
			}
			this.setDatas(pos);
			this.updateBatch();
		}

	}
}
