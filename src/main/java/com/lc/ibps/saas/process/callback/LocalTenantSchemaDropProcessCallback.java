/*
 * Mirrors the progress of a schema-drop job onto tenant schema records and mails a notice when the
 * job ends. run marks the record named by "schemaId" as dropping and, if the configured OAuth
 * provider already has a record for the tenant, marks that one too. success deletes the record for
 * each tenant/provider pair returned. error stores the stack trace with an error status on both
 * records. Unlike creation, no provider record is ever added here.
 */
package com.lc.ibps.saas.process.callback;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;

public class LocalTenantSchemaDropProcessCallback extends BaseTenantSchemaDropProcessCallback {

	private static final long serialVersionUID = 1L;
	private BaseCallback baseCallback = new BaseCallback();
	
	/**
	 * Builds the subject from the tenant name, getType() and the outcome text, then passes content
	 * as the mail body.
	 */
	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		subject = String.format(subject, tenantName, getType(), msg);
		baseCallback.send(content, subject);
	}

	@Override
	public void run(SchemaDropEntity param) {
		super.run(param);

		// TODO 在线更新，置为删除中
		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
		tenantSchemaPo.setCause("");
		SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
		saasTenantSchema.update();

		// 同步更新OauthProvider对应的空间记录
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		// Only an existing provider record is touched; when the tenant has none, the drop proceeds
		// on the primary record alone.
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)) {
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
			saasTenantSchemaPo.setCause("");
			// Reuses the primary domain object with the provider data swapped in; the primary
			// update has already run, so its changes are not lost.
			saasTenantSchema.setData(saasTenantSchemaPo);
			saasTenantSchema.update();
		}
	}

	@Override
	public void success(List<SchemaResultEntity> result) {
		super.success(result);

		// TODO 数据已删除，删除租户空间关联
		for(SchemaResultEntity entity : result) {
			SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
			// Each result is resolved by its tenant and provider id and deleted, removing the
			// schema association for that provider.
			SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(entity.getTenantId(), entity.getProviderId());
			SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
			saasTenantSchema.delete();
		}
		// The notice uses the first result's tenant name, so success expects a non-empty list; the
		// body is empty.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());
		StringBuilder content = new StringBuilder();
		send(tenantName, content.toString(), "成功");
	}

	@Override
	public void error(Throwable e, SchemaDropEntity param) {
		super.error(e, param);

		// TODO 在线更新，置为失败
		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		// Drop failures use ERROR, while the create callback uses FAILED for its failures.
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
		tenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));
		SaasTenantSchema saasTenantSchema = saasTenantSchemaRepository.newInstance(tenantSchemaPo);
		saasTenantSchema.update();

		// 同步错误状态到OauthProvider对应的空间记录
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		// The provider record, if present, gets the same status and stack trace so both records
		// agree; it is kept, not deleted.
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)) {
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
			saasTenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));
			saasTenantSchema.setData(saasTenantSchemaPo);
			saasTenantSchema.update();
		}
		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		// The full stack trace becomes the mail body, after the 异常信息： prefix.
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		send(tenantName, content.toString(), "失败");
	}
}
