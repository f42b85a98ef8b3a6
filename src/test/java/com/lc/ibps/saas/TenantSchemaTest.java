/*
 * Integration tests for tenant spaces run against container beans and a database that exposes
 * INFORMATION_SCHEMA. They cover creating spaces, the failure callback, marking spaces dropped,
 * dropping spaces with their users, failed drops and the tenant queries. Spaces for PROVIDER are
 * expected to be built in this database, while spaces for other providers are expected as commands
 * in CommandQueueProductorUtil.QUEUE.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.cloud.message.util.CommandQueueProductorUtil;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Tenant spaces: creating, marking dropped and dropping them, and the tenant queries.
 */
class TenantSchemaTest extends TenantTestSupport {

	/**
	 * A provider id other than PROVIDER. The tests expect its spaces to stay in WAIT and be
	 * queued, not built here.
	 */
	private static final String REMOTE = "remote-provider";
	/**
	 * Created once for each test instance and shared by every test method in it.
	 */
	private final SaasTenantSchemaRepository repository = bean(SaasTenantSchemaRepository.class);

	/**
	 * True when some queued command has the type TENANTSCHEMA and the given action var, and its
	 * data serialized to JSON contains the tenant id. A null action matches commands that have no
	 * action var, because Objects.equals(null, null) is true.
	 */
	private static boolean queued(String tenantId, String action) {
		return CommandQueueProductorUtil.QUEUE.stream().anyMatch(command -> "TENANTSCHEMA".equals(command.type())
				&& Objects.equals(action, command.vars().get("action")) && JacksonUtil.toJsonString(command.data()).contains(tenantId));
	}

	/**
	 * Counts the database schemas with exactly this name; 0 means the schema no longer exists.
	 */
	private static long schemas(String name) {
		return count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?", name);
	}

	@Test
	void saveAndCreateBuildsThePlatformSpaceAndQueuesTheOthers() {
		SaasTenantPo tenant = tenant();
		SaasTenantPo second = tenant();
		// One call with three specs: the first tenant's platform space, its remote space and the
		// second tenant's platform space.
		repository.newInstance().saveAndCreate(vo(tenant.getId(), PROVIDER), vo(tenant.getId(), REMOTE), vo(second.getId(), PROVIDER));

		SaasTenantSchemaPo platform = repository.getByTenantProviderId(tenant.getId(), PROVIDER);
		assertEquals(TenantSchemaStatus.CREATED.getValue(), platform.getSchemaStatus());
		// The platform space uses the tenant code as both its data source alias and its schema
		// name.
		assertEquals(tenant.getCode(), platform.getDsAlias());
		assertEquals(tenant.getCode(), platform.getSchema());
		// Querying PARTY_USER inside the quoted new schema shows its tables were built, and that
		// they start empty.
		assertEquals(0, count("SELECT COUNT(*) FROM \"" + tenant.getCode() + "\".PARTY_USER"));
		assertEquals(TenantSchemaStatus.WAIT.getValue(), repository.getByTenantProviderId(tenant.getId(), REMOTE).getSchemaStatus());
		// Creation commands carry no action var, so null is the action to match.
		assertTrue(queued(tenant.getId(), null));
		// The second tenant's platform space in the same call is built as well, so one call can
		// cover several tenants.
		assertEquals(TenantSchemaStatus.CREATED.getValue(), repository.getByTenantProviderId(second.getId(), PROVIDER).getSchemaStatus());
	}

	@Test
	void aFailedCreationMarksTheRecordAndDeletesTheProviderCopy() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo remote = space(tenant.getId(), REMOTE);
		SaasTenantSchemaPo copy = space(tenant.getId(), PROVIDER);
		// The entity names the remote provider, and the test expects the failure to delete the
		// PROVIDER record as well.
		SchemaCreateEntity entity = new SchemaCreateEntity(tenant.getId(), REMOTE, null, tenant.getCode());
		// schemaId tells the callback which record to mark failed.
		entity.setOperatorParamters(OperatorParamter.Builder.create().add("tenantName", tenant.getName()).add("schemaId", remote.getId()).build());

		// Calls the error path directly, with an exception whose message is expected to end up in
		// the record's cause.
		new LocalTenantSchemaCreateProcessCallback().error(new IllegalStateException("disk full"), entity);

		SaasTenantSchemaPo failed = repository.get(remote.getId());
		assertEquals(TenantSchemaStatus.FAILED.getValue(), failed.getSchemaStatus());
		assertTrue(failed.getCause().contains("disk full"));
		assertNull(repository.get(copy.getId()));
	}

	@Test
	void removeByIdsAndDeleteByTenantIdMarkSpacesDropped() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo platform = space(tenant.getId(), PROVIDER);
		// removeByIds only sets the status to DROPED, so the record can still be read afterward.
		repository.newInstance().removeByIds(platform.getId());
		assertEquals(TenantSchemaStatus.DROPED.getValue(), repository.get(platform.getId()).getSchemaStatus());

		space(tenant.getId(), REMOTE);
		SaasTenantSchemaPo data = new SaasTenantSchemaPo();
		data.setTenantId(tenant.getId());
		// deleteByTenantId reads the tenant id from the instance's data, so the po carries only
		// that field.
		repository.newInstance(data).deleteByTenantId();
		// The platform space dropped earlier and the new remote space both end up as DROPED.
		assertEquals(List.of(TenantSchemaStatus.DROPED.getValue(), TenantSchemaStatus.DROPED.getValue()),
				repository.findByTenantId(tenant.getId()).stream().map(SaasTenantSchemaPo::getSchemaStatus).collect(Collectors.toList()));
	}

	@Test
	void aSpaceBeingCreatedIsNeitherRemovedNorDropped() {
		SaasTenantSchemaPo po = space(tenant().getId(), REMOTE);
		po.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		// Sets the CREATING status through a plain update so that both refusals can be tested.
		repository.newInstance(po).update();

		assertThrows(BaseException.class, () -> repository.newInstance().removeByIds(po.getId()));
		assertThrows(BaseException.class, () -> repository.newInstance().dropSchema(po.getId()));
		// Both refusals leave the status unchanged.
		assertEquals(TenantSchemaStatus.CREATING.getValue(), repository.get(po.getId()).getSchemaStatus());
	}

	@Test
	void dropSchemaDropsThePlatformSpaceWithItsUsersAndQueuesTheOthers() {
		SaasTenantPo tenant = tenant();
		SaasTenantUserPo admin = admin(tenant.getId());
		SaasTenantSchemaPo platform = space(tenant.getId(), PROVIDER);
		SaasTenantSchemaPo remote = space(tenant.getId(), REMOTE);
		SaasTenantPo second = tenant();
		SaasTenantSchemaPo secondPlatform = space(second.getId(), PROVIDER);

		// Three spaces across two tenants in one call: the two platform spaces are dropped here,
		// and the remote space is queued with the drop action.
		repository.newInstance().dropSchema(platform.getId(), remote.getId(), secondPlatform.getId());

		assertEquals(0, schemas(tenant.getCode()));
		assertEquals(0, schemas(second.getCode()));
		// Unlike removeByIds, a successful platform drop deletes the record itself.
		assertNull(repository.get(platform.getId()));
		// Dropping the platform space also removes the tenant's users, their relations and the
		// admin's PARTY_UNIQUE row.
		assertEquals(0, count("SELECT COUNT(*) FROM SAAS_TENANT_USER WHERE TENANT_ID_ = ?", tenant.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM SAAS_TENANT_USER_REL WHERE TENANT_ID_ = ?", tenant.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM PARTY_UNIQUE WHERE ID_ = ?", admin.getId()));
		assertTrue(queued(tenant.getId(), "drop"));
	}

	@Test
	void aFailedDropMarksTheRecordErrorAndAGoneTenantIsRefused() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo platform = space(tenant.getId(), PROVIDER);
		// Removing the schema ahead of time makes the following drop fail.
		bean(JdbcTemplate.class).execute("DROP SCHEMA \"" + tenant.getCode() + "\" CASCADE");

		repository.newInstance().dropSchema(platform.getId());
		// A failed drop keeps the record and marks it ERROR; it does not throw.
		assertEquals(TenantSchemaStatus.ERROR.getValue(), repository.get(platform.getId()).getSchemaStatus());

		bean(SaasTenantRepository.class).newInstance().delete(tenant.getId());
		// Once the tenant row is deleted, dropping its space is refused with BaseException.
		assertThrows(BaseException.class, () -> repository.newInstance().dropSchema(platform.getId()));
	}

	@Test
	void tenantQueries() {
		SaasTenantPo parent = tenant();
		SaasTenantPo child = tenant();
		child.setParentId(parent.getId());
		// Saves the parent link so that findChildrens can see it.
		bean(SaasTenantRepository.class).newInstance(child).update();
		// Enabled but still waiting for approval, so findAllPassed must leave it out.
		SaasTenantPo waiting = tenant(TenantApproveStatus.WAIT, TenantStatus.ENABLED.getValue());
		// Only the parent gets a PROVIDER space, so only the parent should appear in
		// findAllPassedNew.
		space(parent.getId(), PROVIDER);
		SaasTenantRepository tenants = bean(SaasTenantRepository.class);

		List<String> passed = tenants.findAllPassed().stream().map(SaasTenantPo::getId).collect(Collectors.toList());
		assertTrue(passed.containsAll(List.of(parent.getId(), child.getId())) && !passed.contains(waiting.getId()));
		List<String> passedNew = tenants.findAllPassedNew(PROVIDER).stream().map(SaasTenantPo::getId).collect(Collectors.toList());
		assertTrue(passedNew.contains(parent.getId()) && !passedNew.contains(child.getId()));
		// Exactly one enabled child is expected: neither the parent nor the waiting tenant has
		// this parent id.
		assertEquals(List.of(child.getId()), tenants.findChildrens(parent.getId(), TenantStatus.ENABLED.getValue()).stream()
				.map(SaasTenantPo::getId).collect(Collectors.toList()));
	}
}
