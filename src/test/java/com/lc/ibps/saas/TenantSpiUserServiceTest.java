/*
 * Integration tests for the tenant user service, loaded through ServiceLoader as the platform
 * loads it. They check tenant listing, admin and user checks, password and employee updates across
 * linked tenants, account lookup and its refusals, and tenant relations. Helpers build an approved
 * admin with a created space and link that admin's account to a second tenant as a member, with a
 * user row in that tenant's schema.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The tenant user service, loaded as the platform loads it.
 */
@SuppressWarnings("rawtypes")
class TenantSpiUserServiceTest extends TenantTestSupport {

	/**
	 * Takes the first SpiUserService provider found on the class path; if none is found,
	 * orElseThrow fails and class initialization fails with it.
	 */
	private static final SpiUserService SPI = ServiceLoader.load(SpiUserService.class).findFirst().orElseThrow();
	/**
	 * Options that make saveTenantUserRelation link the account as a member and not as the default
	 * master.
	 */
	private static final OperatorParamter[] MEMBER = OperatorParamter.Builder.create().add("relType", "member").build();

	/**
	 * An approved admin of a new tenant whose space is created.
	 */
	private static SaasTenantUserPo tenantAdmin() {
		String tenantId = tenant().getId();
		space(tenantId, PROVIDER);
		return admin(tenantId);
	}

	/**
	 * Another tenant with a created space, to which the admin's account is linked as a member and
	 * whose space holds the account's user.
	 */
	private static String linkedTenant(SaasTenantUserPo admin) {
		// other is a new tenant with its own admin and space; the admin's account is linked to it
		// and given a PARTY_USER row with the admin's id in that tenant's schema.
		String other = tenantAdmin().getTenantId();
		SPI.saveTenantUserRelation(other, admin.getAccount(), MEMBER);
		partyUser(schema(other), admin.getId(), admin.getAccount());
		return other;
	}

	private static String schema(String tenantId) {
		// Each tenant here gets at most one space record, so this reads that tenant's schema name.
		return column("SELECT SCHEMA_ FROM SAAS_TENANT_SCHEMA WHERE TENANT_ID_ = ?", tenantId);
	}

	private static List<Object> ids(List<Map> maps) {
		// Platform tenant maps expose the tenant id under the key id.
		return maps.stream().map(map -> map.get("id")).collect(Collectors.toList());
	}

	@Test
	void findAllPassedListsApprovedTenantsWithACreatedSpace() {
		String withSpace = tenantAdmin().getTenantId();
		// Approved but without a space, so the listing must leave it out.
		String withoutSpace = tenant().getId();

		List<Object> ids = ids(SPI.findAllPassed());
		assertTrue(ids.contains(withSpace));
		assertFalse(ids.contains(withoutSpace));
	}

	@Test
	void isTenantAdminAndIsTenantUser() {
		SaasTenantUserPo admin = tenantAdmin();
		SaasTenantUserPo user = newUser(admin.getTenantId());
		// Links the new user with the default options; the test then expects it not to count as an
		// admin.
		SPI.saveTenantUserRelation(admin.getTenantId(), user.getAccount());

		assertTrue(SPI.isTenantAdmin(admin.getAccount()));
		assertFalse(SPI.isTenantAdmin(user.getAccount()));
		// isTenantUser is given phone numbers: it is expected to be true for the admin's phone and
		// false for the plain linked user's phone.
		assertTrue(SPI.isTenantUser(admin.getPhone()));
		assertFalse(SPI.isTenantUser(user.getPhone()));
	}

	@Test
	void updateTenantPasswordByMobile() {
		SaasTenantUserPo admin = tenantAdmin();
		// This overload is given the phone number, not the account.
		SPI.updateTenantPassword(admin.getPhone(), "renewed");

		SaasTenantUserPo stored = bean(SaasTenantUserRepository.class).get(admin.getId());
		// The stored password becomes the SHA-256 of the new plain text.
		assertEquals(EncryptUtil.encryptSha256("renewed"), stored.getPassword());
		// dataCheck is recomputed as SHA-256 of account, plain password and isSuper concatenated;
		// for account acct and flag s the hashed string is acct + "renewed" + s.
		assertEquals(EncryptUtil.encryptSha256(admin.getAccount() + "renewed" + stored.getIsSuper()), stored.getDataCheck());
	}

	@Test
	void updateTenantPasswordReachesTheAccountsOtherTenants() {
		SaasTenantUserPo admin = tenantAdmin();
		String other = linkedTenant(admin);
		// Also gives the admin a row in its own tenant's schema, so the last assertion can show
		// whether the update reaches it.
		partyUser(schema(admin.getTenantId()), admin.getId(), admin.getAccount());

		// The three-argument form takes the origin tenant, the account and the new password.
		SPI.updateTenantPassword(admin.getTenantId(), admin.getAccount(), "renewed");

		String sql = "SELECT PASSWORD_ FROM \"%s\".PARTY_USER WHERE ID_ = ?";
		assertEquals(EncryptUtil.encryptSha256("renewed"), column(String.format(sql, schema(other)), admin.getId()));
		// The row in the admin's own tenant schema still reads a null password, while the linked
		// tenant's row is updated.
		assertNull(column(String.format(sql, schema(admin.getTenantId())), admin.getId()));
	}

	@Test
	void updateEmployeeForTenantOverwritesTheEmployeeInOtherTenants() {
		SaasTenantUserPo admin = tenantAdmin();
		String other = linkedTenant(admin);
		// A row in the PUBLIC schema, which the last assertion expects to keep a null name.
		partyUser("PUBLIC", admin.getId(), admin.getAccount());

		// Sends only the name; the update is expected to reach the schemas of the account's other
		// tenants.
		SPI.updateEmployeeForTenant(admin.getTenantId(), admin.getId(), OperatorParamter.Builder.create().add("name", "Ann").build());

		assertEquals("Ann", column("SELECT NAME_ FROM \"" + schema(other) + "\".PARTY_USER WHERE ID_ = ?", admin.getId()));
		assertNull(column("SELECT NAME_ FROM PARTY_USER WHERE ID_ = ?", admin.getId()));
	}

	@Test
	void getByAccountReadsTheMasterTenantsSpaceThenTheTenantUser() {
		SaasTenantUserPo admin = tenantAdmin();
		// With no PARTY_USER row for the account in the master tenant's space, the result is built
		// from the tenant user record.
		PartyUserPo fromTenantUser = SPI.getByAccount(admin.getAccount());
		assertEquals(admin.getId(), fromTenantUser.getId());
		assertEquals(admin.getPassword(), fromTenantUser.getPassword());
		// Passing the admin option lets the lookup find the admin by phone number.
		assertEquals(admin.getId(), SPI.getByAccount(admin.getPhone(), OperatorParamter.Builder.create().add("admin", "true").build()).getId());

		// Once the master tenant's space holds a user row for the account, that row is expected to
		// be returned in place of the tenant user.
		partyUser(schema(admin.getTenantId()), "space-user", admin.getAccount());
		PartyUserPo fromSpace = SPI.getByAccount(admin.getAccount());
		assertEquals("space-user", fromSpace.getId());
		assertEquals(admin.getTenantId(), fromSpace.getTenantId());
		// An unknown account returns null and does not throw.
		assertNull(SPI.getByAccount("nobody"));
	}

	@Test
	void getByAccountRefusesUnapprovedUsersAndTenantsDisabledTenantsAndMissingSpaces() {
		SaasTenantUserPo waiting = newUser(tenantAdmin().getTenantId());
		// Registered through the domain object; the test expects lookups for this user to be
		// refused as unapproved.
		bean(SaasTenantUserRepository.class).newInstance(waiting).register();
		SaasTenantPo unapproved = tenant(TenantApproveStatus.WAIT, "enabled");
		space(unapproved.getId(), PROVIDER);
		SaasTenantPo disabled = tenant(TenantApproveStatus.PASSED, "disabled");
		space(disabled.getId(), PROVIDER);

		// Maps each account to the text its refusal message must contain: an unapproved user, an
		// admin of an unapproved tenant, an admin of a disabled tenant, and an admin of a tenant
		// without a space.
		Map<String, String> refusals = Map.of(waiting.getAccount(), "租户用户未审核", admin(unapproved.getId()).getAccount(), "租户未审核",
				admin(disabled.getId()).getAccount(), "租户已禁用", admin(tenant().getId()).getAccount(), "租户空间未创建");
		// The refusal text is passed as the assertion message, so a failure names the case that
		// broke.
		refusals.forEach((account, refusal) -> assertTrue(
				assertThrows(BaseException.class, () -> SPI.getByAccount(account)).getMessage().contains(refusal), refusal));
	}

	@Test
	void getMainTenantByAccountAndFindTenantByAccount() {
		SaasTenantUserPo admin = tenantAdmin();
		String other = tenant().getId();
		// Links the admin's account to another tenant as a member, so the master stays the admin's
		// own tenant.
		SPI.saveTenantUserRelation(other, admin.getAccount(), MEMBER);

		assertEquals(admin.getTenantId(), SPI.getMainTenantByAccount(admin.getAccount()).get("id"));
		// An unknown account gives an empty map, not null.
		assertTrue(SPI.getMainTenantByAccount("nobody").isEmpty());
		// The order is checked as well: the master tenant comes first, then the member link.
		assertEquals(List.of(admin.getTenantId(), other), ids(SPI.findTenantByAccount(admin.getAccount())));
	}

	@Test
	void saveTenantUserRelationDefaultsToAMasterUser() {
		String tenantId = tenant().getId();
		// No options: the relation defaults to master with the user type.
		SPI.saveTenantUserRelation(tenantId, "linked");
		// Explicit relType and type override both defaults.
		SPI.saveTenantUserRelation(tenant().getId(), "linked", OperatorParamter.Builder.create().add("relType", "member").add("type", "manager").build());

		// toMap keyed by relType throws on a duplicate key, so this also checks that there is one
		// link per relation type.
		Map<String, SaasTenantUserRelPo> byTenant = bean(SaasTenantUserRelRepository.class).findByAccount("linked").stream()
				.collect(Collectors.toMap(SaasTenantUserRelPo::getRelType, Function.identity()));
		assertEquals(tenantId, byTenant.get(TenantUserRel.MASTER.getValue()).getTenantId());
		assertEquals(TenantUserType.USER.getValue(), byTenant.get(TenantUserRel.MASTER.getValue()).getType());
		assertEquals(TenantUserType.MANAGER.getValue(), byTenant.get("member").getType());
	}

	@Test
	void removeTenantUserRelationFromTheMasterTenantRemovesTheAccountEverywhere() {
		SaasTenantUserPo admin = tenantAdmin();
		String other = linkedTenant(admin);
		partyUser("PUBLIC", admin.getId(), admin.getAccount());

		// Removing the account from its master tenant deletes its PARTY_UNIQUE row and its user
		// row in the other tenant's schema, but keeps the member link.
		SPI.removeTenantUserRelation(admin.getTenantId(), admin.getId());

		assertEquals(0, count("SELECT COUNT(*) FROM PARTY_UNIQUE WHERE ID_ = ?", admin.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM \"" + schema(other) + "\".PARTY_USER WHERE ID_ = ?", admin.getId()));
		assertEquals(List.of(other), bean(SaasTenantUserRelRepository.class).findByAccount(admin.getAccount()).stream()
				.map(SaasTenantUserRelPo::getTenantId).collect(Collectors.toList()));

		// Removing the remaining member link leaves the account with no links at all.
		SPI.removeTenantUserRelation(other, admin.getId());
		assertTrue(bean(SaasTenantUserRelRepository.class).findByAccount(admin.getAccount()).isEmpty());
	}
}
