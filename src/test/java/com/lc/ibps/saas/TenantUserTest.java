/*
 * Drives tenant-user creation, registration, approval and deletion through the repositories'
 * domain objects, then checks three stores: the user table, the account-to-tenant relations and
 * PARTY_UNIQUE rows keyed by account, email and mobile. Each test makes its own tenant and draws
 * its accounts from the shared counter, so counts filtered by tenant id or account see only that
 * test's rows.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import org.junit.jupiter.api.Test;

/**
 * Tenant users, their approval, and the relations between accounts and tenants.
 */
class TenantUserTest extends TenantTestSupport {

	private final SaasTenantUserRepository users = bean(SaasTenantUserRepository.class);
	private final SaasTenantUserRelRepository rels = bean(SaasTenantUserRelRepository.class);

	/**
	 * 1 means the account still holds its unique record, 0 that deletion removed it.
	 */
	private static long uniques(String account) {
		return count("SELECT COUNT(*) FROM PARTY_UNIQUE WHERE ACCOUNT_ = ?", account);
	}

	/**
	 * Stored with register rather than create, which the test below shows leaves the user waiting
	 * and without a relation.
	 */
	private SaasTenantUserPo registered(String tenantId) {
		SaasTenantUserPo po = newUser(tenantId);
		users.newInstance(po).register();
		return po;
	}

	@Test
	void createHashesThePasswordAndLinksTheAccountAsMasterAdmin() {
		String tenantId = tenant().getId();
		SaasTenantUserPo po = admin(tenantId);

		// The stored password is compared with the SHA-256 of the plain "secret" that newUser set.
		assertEquals(EncryptUtil.encryptSha256("secret"), users.get(po.getId()).getPassword());
		SaasTenantUserRelPo rel = rels.getMasterByAccount(po.getAccount());
		assertEquals(tenantId, rel.getTenantId());
		assertEquals(TenantUserType.SUPER_MANAGER.getValue(), rel.getType());
		// Exactly one unique row must carry all four values, so email and mobile are stored
		// alongside the id and account.
		assertEquals(1, count("SELECT COUNT(*) FROM PARTY_UNIQUE WHERE ID_ = ? AND ACCOUNT_ = ? AND EMAIL_ = ? AND MOBILE_ = ?",
				po.getId(), po.getAccount(), po.getEmail(), po.getPhone()));
	}

	@Test
	void createRefusesATakenAccountOrMobile() {
		String tenantId = tenant().getId();
		SaasTenantUserPo taken = admin(tenantId);
		SaasTenantUserPo sameAccount = newUser(tenantId);
		sameAccount.setAccount(taken.getAccount());
		SaasTenantUserPo sameMobile = newUser(tenantId);
		sameMobile.setPhone(taken.getPhone());

		assertThrows(BaseException.class, () -> users.newInstance(sameAccount).create());
		assertThrows(BaseException.class, () -> users.newInstance(sameMobile).create());
		// A count of 1 shows that both refused creates left no user row behind, only the admin's.
		assertEquals(1, count("SELECT COUNT(*) FROM SAAS_TENANT_USER WHERE TENANT_ID_ = ?", tenantId));
	}

	@Test
	void registerWaitsForApprovalWithoutARelation() {
		SaasTenantUserPo po = registered(tenant().getId());

		assertEquals(TenantApproveStatus.WAIT.getValue(), users.get(po.getId()).getStatus());
		assertTrue(rels.findByAccount(po.getAccount()).isEmpty());
		// The unique record is taken at registration, before any approval.
		assertEquals(1, uniques(po.getAccount()));
	}

	@Test
	void saveOfAStoredUserUpdatesItAndItsUniqueRecord() {
		SaasTenantUserPo po = admin(tenant().getId());
		po.setEmail("moved@example.com");
		// The Po already has a stored id, so save updates that row rather than inserting a second
		// one.
		users.newInstance(po).save();

		assertEquals("moved@example.com", users.get(po.getId()).getEmail());
		assertEquals("moved@example.com", column("SELECT EMAIL_ FROM PARTY_UNIQUE WHERE ID_ = ?", po.getId()));
	}

	@Test
	void doApproveBatchDecidesWaitingUsersOnlyOnce() {
		String tenantId = tenant().getId();
		SaasTenantUserPo first = registered(tenantId);
		SaasTenantUserPo second = registered(tenantId);

		users.newInstance().doApproveBatch(TenantApproveStatus.PASSED.getValue(), first.getId(), second.getId());

		assertEquals(TenantApproveStatus.PASSED.getValue(), users.get(first.getId()).getStatus());
		assertEquals(TenantApproveStatus.PASSED.getValue(), users.get(second.getId()).getStatus());
		// A user who has already been decided can't be decided again.
		assertThrows(TenantException.class, () -> users.newInstance().doApproveBatch(TenantApproveStatus.REFUSED.getValue(), first.getId()));
		// assertThrows also accepts subclasses, and TenantException extends BaseException, so this
		// holds whichever of the two an empty id list raises.
		assertThrows(BaseException.class, () -> users.newInstance().doApproveBatch(TenantApproveStatus.PASSED.getValue()));
		// The refused second decision left the first outcome in place.
		assertEquals(TenantApproveStatus.PASSED.getValue(), users.get(first.getId()).getStatus());
	}

	@Test
	void deleteAndDeleteByTenantIdRemoveUsersWithTheirRelationsAndUniqueRecords() {
		String tenantId = tenant().getId();
		SaasTenantUserPo first = admin(tenantId);
		SaasTenantUserPo second = admin(tenantId);

		users.newInstance().delete(first.getId());
		assertNull(users.get(first.getId()));
		assertTrue(rels.findByAccount(first.getAccount()).isEmpty());
		assertEquals(0, uniques(first.getAccount()));

		// Only the Po's tenant id selects what is deleted, and the deletion also removes the
		// second admin's unique record.
		users.newInstance(new SaasTenantUserPo(tenantId)).deleteByTenantId();
		assertEquals(0, count("SELECT COUNT(*) FROM SAAS_TENANT_USER WHERE TENANT_ID_ = ?", tenantId));
		assertEquals(0, uniques(second.getAccount()));
	}

	@Test
	void deletingRelationsDropsTheUniqueRecordWithTheLastOne() {
		String first = tenant().getId();
		String second = tenant().getId();
		SaasTenantUserPo po = admin(first);
		// A second master relation for the same account, in another tenant, so the account now has
		// two.
		SaasTenantUserRelPo rel = new SaasTenantUserRelPo(second, po.getAccount());
		rel.setRelType(TenantUserRel.MASTER.getValue());
		rels.newInstance(rel).save();

		rels.newInstance(new SaasTenantUserRelPo(second, po.getAccount())).deleteByTenantIdAccout();
		assertEquals(1, rels.findByAccount(po.getAccount()).size());
		// With one relation left, the unique record stays.
		assertEquals(1, uniques(po.getAccount()));

		rels.newInstance(new SaasTenantUserRelPo(first)).deleteByTenantId();
		assertTrue(rels.findByAccount(po.getAccount()).isEmpty());
		rels.newInstance(new SaasTenantUserRelPo(first, po.getAccount())).deleteByTenantIdAccout();
		// Only after the last relation is gone does the account's unique record disappear.
		assertEquals(0, uniques(po.getAccount()));
	}
}
