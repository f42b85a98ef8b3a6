/*
 * Keeps tenant schema records in step with a schema-creation job and mails a notice when the job
 * ends. run marks the record named by the "schemaId" operator parameter as creating, then creates
 * or refreshes a matching record for the configured OAuth provider. success marks each returned
 * tenant/provider record as created, storing its data source alias and schema. error marks the
 * record failed with the stack trace and removes any provider record. Each callback runs the base
 * class step first.
 */
package com.lc.ibps.saas.process.callback;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;

public class LocalTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {

	private static final long serialVersionUID = 1L;
	private BaseCallback baseCallback = new BaseCallback();
	
	/**
	 * Subject is tenant name, operation type from getType(), then outcome; e.g. tenant "t1" with
	 * msg "成功" gives 租户【t1】空间操作【<type>】成功.
	 */
	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		subject = String.format(subject, tenantName, getType(), msg);
		baseCallback.send(content, subject);
	}

	@Override
	public void run(SchemaCreateEntity param) {
		super.run(param);

		// TODO 在线更新，置为创建中
		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		// Expects a "schemaId" operator parameter; if no record is found, the result is null
		// and the next line throws.
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		tenantSchemaPo.setCause("");
		SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
		saasTenantSchema.update();

		// 复制或更新OauthProvider对应的空间记录
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		if(BeanUtils.isEmpty(saasTenantSchemaPo)) {
			// Built from the primary record after its status was set to creating, so it inherits
			// that status; a fresh id and the provider id keep it distinct.
			saasTenantSchemaPo = (SaasTenantSchemaPo)BeanUtils.copy(tenantSchemaPo);
			saasTenantSchemaPo.setId(UniqueIdUtil.getId());
			saasTenantSchemaPo.setProviderId(oauthProviderId);
		} else {
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		}
		saasTenantSchemaPo.setCause("");
		// Reuses the primary record's domain object by swapping in the provider data, so the
		// primary update has to run before this swap.
		saasTenantSchema.setData(saasTenantSchemaPo);
		saasTenantSchema.save();
	}

	@Override
	public void success(List<SchemaResultEntity> result) {
		super.success(result);

		// TODO 在线更新，置为成功
		for(SchemaResultEntity entity : result) {
			String dsAlias = entity.getDsAlias();
			String schema = entity.getSchema();

			SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
			// Records are matched by the result's tenant and provider id, not by schemaId, so each
			// result row updates its own provider's record.
			SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(entity.getTenantId(), entity.getProviderId());
			tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
			tenantSchemaPo.setDsAlias(dsAlias);
			tenantSchemaPo.setSchema(schema);

			SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
			saasTenantSchema.update();
			
		}
		// Tenant name comes from the first result only, so the list must hold at least one entry;
		// the mail body stays empty on success.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());
		StringBuilder content = new StringBuilder();
		send(tenantName, content.toString(), "成功");
	}

	@Override
	public void error(Throwable e, SchemaCreateEntity param) {
		super.error(e, param);

		// TODO 在线更新，置为失败
		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		tenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));
		SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
		saasTenantSchema.update();

		// 删除OauthProvider对应的空间记录
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		// Unlike a failed drop, a failed creation deletes the provider record instead of marking
		// it, leaving only the primary record with the cause.
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)) {
			saasTenantSchema.deleteByIds(new String[] { saasTenantSchemaPo.getId() });
		}
		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		send(tenantName, content.toString(), "失败");
	}
}
