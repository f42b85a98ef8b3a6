package com.lc.ibps.saas.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.Collections;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Stand-in for the host platform's tenant space builder, run in the calling thread: a space is a
 * schema of the database, named after the tenant's code, holding the tables of a tenant.
 */
public class TenantSchemaThreadUtil {

	/** the tables of a tenant space */
	private static final String TENANT_TABLES = "sql/party_user.sql";

	public static void create(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback) {
		callback.run(entity);
		String schema = entity.getIdentify();
		try {
			AppUtil.getBean(JdbcTemplate.class).execute((ConnectionCallback<Object>) c -> {
				c.createStatement().execute("CREATE SCHEMA \"" + schema.replace("\"", "\"\"") + "\"");
				c.setSchema(schema);
				ScriptUtils.executeSqlScript(c, new ClassPathResource(TENANT_TABLES));
				return null;
			});
		} catch (Exception e) {
			callback.error(e, entity);
			return;
		}
		callback.success(Collections.singletonList(new SchemaResultEntity(entity.getTenantId(), entity.getProviderId(), schema, schema, entity.getOperatorParamters())));
	}

	public static void drop(SchemaDropEntity entity, BaseTenantSchemaDropProcessCallback callback) {
		callback.run(entity);
		try {
			AppUtil.getBean(JdbcTemplate.class).execute("DROP SCHEMA \"" + entity.getSchema().replace("\"", "\"\"") + "\" CASCADE");
		} catch (Exception e) {
			callback.error(e, entity);
			return;
		}
		callback.success(Collections.singletonList(new SchemaResultEntity(entity.getTenantId(), entity.getProviderId(), entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters())));
	}
}
