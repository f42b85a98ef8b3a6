/*
 * Starts one Spring context from AppConfig when the class loads and shares it with every
 * subclass's tests. Tenants, admins and schema records are written through the module's
 * repositories and their domain objects, while raw rows are inserted and read back with
 * JdbcTemplate. One counter feeds every generated code, account and phone number, so records made
 * by different tests on the same database don't collide.
 */
package com.lc.ibps.saas;

import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.host.AppConfig;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The host's configuration, started once for all tests, and the records that the tests start from.
 */
abstract class TenantTestSupport {

	static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(AppConfig.class);
	/**
	 * Static fields initialize top to bottom, so the provider id is read only after CONTEXT has
	 * started.
	 */
	static final String PROVIDER = TenantUtil.getProviderId();
	/**
	 * Shared by next and by the phone in newUser; every draw increments it, so generated values
	 * never repeat within one run.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	static <T> T bean(Class<T> clazz) {
		return CONTEXT.getBean(clazz);
	}

	static String next(String prefix) {
		return prefix + COUNTER.incrementAndGet();
	}

	static SaasTenantPo tenant(TenantApproveStatus approveStatus, String status) {
		SaasTenantPo po = new SaasTenantPo();
		po.setCode(next("t"));
		po.setName(po.getCode());
		po.setApproveStatus(approveStatus.getValue());
		po.setStatus(status);
		// Callers read getId() from the returned Po, so create is relied on to fill the generated
		// id into this same object.
		bean(SaasTenantRepository.class).newInstance(po).create();
		return po;
	}

	static SaasTenantPo tenant() {
		return tenant(TenantApproveStatus.PASSED, TenantStatus.ENABLED.getValue());
	}

	static SaasTenantUserPo newUser(String tenantId) {
		SaasTenantUserPo po = new SaasTenantUserPo(tenantId);
		po.setAccount(next("u"));
		po.setPassword("secret");
		po.setEmail(po.getAccount() + "@example.com");
		// The counter is drawn again after the account, so if the account is u5 the phone is
		// "13900000006": 139 plus eight zero-padded digits, eleven in all.
		po.setPhone(String.format("139%08d", COUNTER.incrementAndGet()));
		return po;
	}

	/**
	 * A tenant admin, created as the module creates one, and approved.
	 */
	static SaasTenantUserPo admin(String tenantId) {
		SaasTenantUserPo po = newUser(tenantId);
		// Set before create, so the admin is stored already approved, unlike users stored through
		// register.
		po.setStatus(TenantApproveStatus.PASSED.getValue());
		bean(SaasTenantUserRepository.class).newInstance(po).create();
		return po;
	}

	static SchemaBuilderVo vo(String tenantId, String providerId) {
		SchemaBuilderVo vo = new SchemaBuilderVo();
		vo.setTenantId(tenantId);
		vo.setProviderId(providerId);
		return vo;
	}

	/**
	 * The tenant's space record for the provider, through saveAndCreate.
	 */
	static SaasTenantSchemaPo space(String tenantId, String providerId) {
		bean(SaasTenantSchemaRepository.class).newInstance().saveAndCreate(vo(tenantId, providerId));
		// Any result of saveAndCreate is unused; the stored record is read back by tenant and
		// provider id.
		return bean(SaasTenantSchemaRepository.class).getByTenantProviderId(tenantId, providerId);
	}

	/**
	 * A row of the host's user table in the schema, as the host's user management writes it.
	 */
	static void partyUser(String schema, String id, String account) {
		// Identifiers can't be bound parameters, so the schema is spliced into the text, quoted to
		// keep its case, while id and account are bound.
		bean(JdbcTemplate.class).update("INSERT INTO \"" + schema + "\".PARTY_USER (ID_, ACCOUNT_) VALUES (?, ?)", id, account);
	}

	static long count(String sql, Object... args) {
		return bean(JdbcTemplate.class).queryForObject(sql, Long.class, args);
	}

	static String column(String sql, Object... args) {
		return bean(JdbcTemplate.class).queryForObject(sql, String.class, args);
	}
}
