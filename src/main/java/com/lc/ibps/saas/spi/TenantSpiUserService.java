/*
 * Implements the user-service hooks for a multi-tenant setup by moving between two kinds of data
 * source. The shared default data source holds tenant, tenant-user and tenant-user-relation
 * records, and each tenant's own data source holds party users and employees. Most methods call
 * TenantContext.ignore() and switch to the default data source before their repository calls, then
 * in finally restore the data source for TenantContext.getTenantDsAlias() and clear the ignore
 * flag. Methods that spread a change to other tenants first read the account's relation rows from
 * the default source. They then loop over those rows, forcing each other tenant as current,
 * switching to its real alias and setting stop-propagation before writing.
 */
package com.lc.ibps.saas.spi;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 默认的租户用户服务SPI接口。
 *
 */
public class TenantSpiUserService implements SpiUserService {

	/**
	 * Reads passed tenants from the default source for the provider id in property
	 * app.oauth2server.id (default "ibps-oauthserver-provider"). It converts them to maps through
	 * a JSON round trip, so each map holds the fields Jackson writes for SaasTenantPo.
	 */
	@Override
	public List<Map> findAllPassed() {
		// Declared outside the try so the list is still available after finally has restored the
		// tenant data source and the JSON conversion runs.
		List<SaasTenantPo> passedList = null;
		try {
			// Ignoring the tenant context together with switching to the default source lets the
			// query cover all tenants rather than only the current one; the finally block undoes
			// both.
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();

			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			// 获取租户的外部服务providerId
			String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
			passedList = saasTenantRepository.findAllPassedNew(oauthProviderId);
		} catch (Exception e) {
			throw new TenantException(e);
		}finally {
			// Runs on success and on failure, so the holder does not stay on the default source
			// for later calls in the caller's tenant.
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(passedList), Map.class);
	}

	/**
	 * Returns true only when the account has a master relation row whose type is SUPER_MANAGER or
	 * MANAGER. A missing master row, or any other type, gives false. The parameters are not read.
	 */
	@Override
	public boolean isTenantAdmin(String account, OperatorParamter... paramters) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();

			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			SaasTenantUserRelPo rel = saasTenantUserRelRepository.getMasterByAccount(account);
			// The early return still passes through finally, so the context is restored on this
			// path too.
			if(BeanUtils.isEmpty(rel)) return false;
			if(TenantUserType.SUPER_MANAGER.getValue().equals(rel.getType()) || TenantUserType.MANAGER.getValue().equals(rel.getType())){
				return true;
			}
		}catch (Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return false;
	}

	/**
	 * Looks up the tenant-user record by phone on the default source. The result depends only on
	 * whether a record exists, not on its approval status.
	 */
	@Override
	public boolean isTenantUser(String mobile, OperatorParamter... paramters) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo = saasTenantUserRepository.getByPhone(mobile);
			return BeanUtils.isNotEmpty(saasTenantUserPo);
		}catch (Exception e){
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Resets a tenant user's password by phone. Both the stored password and a data-check hash are
	 * recomputed. The check value is SHA-256 of account + plain password + isSuper; for account
	 * "a", password "p" and isSuper "Y" the hashed text is "apY".
	 */
	@Override
	public void updateTenantPassword(String mobile, String password, OperatorParamter... paramters) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo = saasTenantUserRepository.getByPhone(mobile);
			// Only the stored password is hashed from the plain text here. The data-check on the
			// next line is built from the plain password, not from this hash.
			saasTenantUserPo.setPassword(EncryptUtil.encryptSha256(password));
			saasTenantUserPo.setDataCheck(EncryptUtil.encryptSha256(saasTenantUserPo.getAccount()+password+saasTenantUserPo.getIsSuper()));
			SaasTenantUser saasTenantUser = saasTenantUserRepository.newInstance(saasTenantUserPo);
			saasTenantUser.save();
		}catch (Exception e){
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Pushes an account's new password to each tenant the account is related to, except tenantId.
	 * Relation rows are read on the default source first, and each remaining tenant is then
	 * handled in its own data source.
	 */
	@Override
	public void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			// findByAccount returns every relation row for the account, master and non-master
			// alike.
			rels = saasTenantUserRelRepository.findByAccount(account);
		}catch (Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		if(BeanUtils.isNotEmpty(rels)) {
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			// A single PartyUser domain object is reused for all tenants; setData replaces its
			// data on each pass.
			PartyUser partyUser = partyUserRepository.newInstance();
			for (SaasTenantUserRelPo rel : rels) {
				// If the account is related only to tenantId, every row is skipped and nothing is
				// written.
				if (rel.getTenantId().equals(tenantId)) continue;
				try {
					// Forcing the tenant object makes tenant-aware code treat this relation's
					// tenant as the current one during the write.
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					// If no alias resolves (blank), the data source is left unchanged and the
					// lookup runs on whatever source is active.
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					// The flag is set just before the write and cleared in finally, so it covers
					// only this tenant's update.
					TenantContext.setStopPropagation(true);
 					PartyUserPo po = partyUserRepository.getByAccount(account);
					// The password is passed on as received; this overload does no hashing itself,
					// unlike the phone-based one.
					po.setPassword(password);
					partyUser.setData(po);
					partyUser.updatePassword();
				} catch (Exception e) {
					// An exception in one tenant aborts the loop, so tenants later in the list are
					// not processed.
					throw new BaseException(e);
				} finally {
					// The data source, the forced tenant and the stop-propagation flag are reset
					// after every iteration, whether it succeeds or fails.
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					// 清空租户强制切换租户
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}

	/**
	 * Copies contact fields from the parameters onto the same employee id in each other tenant
	 * related to the user's account.
	 */
	@Override
	public void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		try {
			DefaultPartyUserRepository defaultPartyUserRepository=AppUtil.getBean(DefaultPartyUserRepository.class);
			// This read happens before TenantContext.ignore(), so it uses the caller's tenant
			// context and data source. The account it yields then keys the relation search on the
			// default source.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(user.getAccount());
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		if (BeanUtils.isNotEmpty(rels)) {
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			PartyEmployee partyEmployee = partyEmployeeRepository.newInstance();
			for (SaasTenantUserRelPo rel : rels) {
				if (rel.getTenantId().equals(tenantId)) continue;
				try {
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					TenantContext.setStopPropagation(true);
					// The employee is fetched by the same id in every tenant, so the loop relies
					// on that id existing in each related tenant's schema.
					PartyEmployeePo po = partyEmployeeRepository.get(id);
					// All eight fields are set from the parameters whether or not the caller
					// supplied each key, so every update writes the whole set.
					po.setAddress(OperatorParamter.Builder.create().get("address", paramters));
					po.setEmail(OperatorParamter.Builder.create().get("email", paramters));
					po.setMobile(OperatorParamter.Builder.create().get("mobile", paramters));
					po.setName(OperatorParamter.Builder.create().get("name", paramters));
					po.setPhoto(OperatorParamter.Builder.create().get("photo", paramters));
					po.setProfile(OperatorParamter.Builder.create().get("profile", paramters));
					po.setQq(OperatorParamter.Builder.create().get("qq", paramters));
					po.setWcAccount(OperatorParamter.Builder.create().get("wcAccount", paramters));
					partyEmployee.setData(po);
					partyEmployee.update();
				} catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					// 清空租户强制切换租户
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}

	/**
	 * Finds the login user for an account. With parameter admin set, it reads the tenant-user
	 * table on the default source. Otherwise it first looks for the master relation. If one
	 * exists, it searches that tenant's own source and stamps the tenant id, falling back to the
	 * tenant-user table when nothing is found. With no master relation it reads the tenant-user
	 * table directly.
	 */
	@Override
	public PartyUserPo getByAccount(String account, OperatorParamter... paramters) {
		// 判断是admin还是tenantAdmin
		boolean admin = Boolean.valueOf(OperatorParamter.Builder.create().get("admin", paramters));
		PartyUserPo user = null;
		if(admin){
			try{
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				// getByTenantUser throws when the tenant user or tenant is unapproved or disabled,
				// or has no created schema. Those errors are wrapped again in BaseException here.
				user = getByTenantUser(account);
			}catch (Exception e){
				throw new BaseException(e);
			} finally {
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}
		}else{
			SaasTenantUserRelPo rel = null;
			//1.优先从用户关联表取得租户id
			try{
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
				rel = saasTenantUserRelRepository.getMasterByAccount(account);
			}catch (Exception e){
				throw new BaseException(e);
			} finally {
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}
			if(BeanUtils.isNotEmpty(rel)){
				// 查询其他切面会认为在当前租户操作
				try{
					// This path only reads, and it does not set stop-propagation, unlike the
					// writing loops.
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					user = getUser(account);
					// The tenant id comes from the master relation, so the returned user carries
					// its master tenant.
					if(BeanUtils.isNotEmpty(user)) user.setTenantId(rel.getTenantId());
				}catch (Exception e){
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
				}
				//说明表没同步
				if(BeanUtils.isEmpty(user)){
					// The fallback runs on the default source with the tenant context ignored, the
					// same way as the admin path.
					try{
						TenantContext.ignore();
						DbContextHolder.setDefaultDataSource();
						user = getByTenantUser(account);
					}catch (Exception e){
						throw new BaseException(e);
					} finally {
						DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
						TenantContext.clearIgnore();
					}
				}
			}else{
				//2.没有关联表就直接从租户用户表获取
				try{
					TenantContext.ignore();
					DbContextHolder.setDefaultDataSource();
					user = getByTenantUser(account);
				}catch (Exception e){
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearIgnore();
				}
			}
		}
		return user;
	}

	/**
	 * Returns the account's master tenant as a map built through a JSON round trip. It returns an
	 * empty HashMap when there is no master relation or the tenant record is missing.
	 */
	@Override
	public Map<String, Object> getMainTenantByAccount(String account){
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			SaasTenantUserRelPo rel = saasTenantUserRelRepository.getMasterByAccount(account);
			if(BeanUtils.isNotEmpty(rel)){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(rel.getTenantId());
				return BeanUtils.isEmpty(saasTenantPo) ? Maps.newHashMap() : JacksonUtil.toMap(JacksonUtil.toJsonString(saasTenantPo));
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Maps.newHashMap();
	}

	/**
	 * Collects the tenant id of every relation row and loads those tenants with one findByIds
	 * call. It returns an empty list when there are no relations or no tenants are found.
	 */
	@Override
	public List<Map> findTenantByAccount(String account) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			List<SaasTenantUserRelPo> rels = saasTenantUserRelRepository.findByAccount(account);
			if(BeanUtils.isNotEmpty(rels)){
				List<String> ids = new ArrayList<>();
				for (SaasTenantUserRelPo rel : rels){
					ids.add(rel.getTenantId());
				}
				List<SaasTenantPo> saasTenantPoList = saasTenantRepository.findByIds(ids);
				return BeanUtils.isEmpty(saasTenantPoList) ? Lists.newArrayList() : JacksonUtil.getDTOList(JacksonUtil.toJsonString(saasTenantPoList), Map.class);
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Lists.newArrayList();
	}

    /**
     * Picks the lookup column from the account's form: a mobile number searches by mobile, an
     * email by email, anything else by account name. Mobile is tested first, so a string that
     * passes both tests is treated as a mobile. It runs on whatever tenant and data source the
     * caller has set.
     */
    private PartyUserPo getUser(String account) {
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		DefaultPartyUserPo user;
		if (StringValidator.isMobile(account)) {
			user = defaultPartyUserRepository.getByMobile(account);
		} else if (StringValidator.isEmail(account)) {
			user = defaultPartyUserRepository.getByEmail(account);
		} else {
			user = defaultPartyUserRepository.getByAccount(account);
		}
		return user;
    }

    /**
     * Uses the same mobile/email/account choice against the tenant-user table. It returns null
     * when nothing matches. A match is returned as a PartyUserPo only when the tenant user is
     * PASSED, its tenant is PASSED and ENABLED, and the tenant has a CREATED schema for the OAuth
     * provider id. Each failed check throws BaseException with its own message.
     */
    private PartyUserPo getByTenantUser(String account) {
		PartyUserPo user = null;
		SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
		SaasTenantUserPo tenantUser = null;
		if (StringValidator.isMobile(account)){
			tenantUser = saasTenantUserRepository.getByPhone(account);
		}else if (StringValidator.isEmail(account)){
			tenantUser = saasTenantUserRepository.getByEmail(account);
		}else{
			tenantUser = saasTenantUserRepository.getByAccount(account);
		}
		if (BeanUtils.isNotEmpty(tenantUser)) {
			String status = tenantUser.getStatus();
			if(!TenantApproveStatus.PASSED.getValue().equals(status)){
				throw new BaseException("租户用户未审核！");
			}
			// The conversion runs before the tenant checks, but a failed check throws before user
			// is returned.
			user = saasTenantUserRepository.toPartyUserPo(tenantUser);
			// 同时查询是否启用
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantUser.getTenantId());
			if(!TenantApproveStatus.PASSED.getValue().equals(saasTenantPo.getApproveStatus())){
				throw new BaseException("租户未审核！");
			}
			if(!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())){
				throw new BaseException("租户已禁用！");
			}
			// 同时查询是否存在租户空间
			// 使用外部服务providerId
			String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
			// Uses the same provider-id property and default as findAllPassed, so the schema
			// checked belongs to the provider that method lists tenants for.
			SaasTenantSchemaPo schemaPo = saasTenantPo.getNewSchemaByProviderId(oauthProviderId);
			if(BeanUtils.isEmpty(schemaPo) || !TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus())){
				throw new BaseException("租户空间未创建！");
			}
		}
		return user;
    }

	/**
	 * Saves a relation row, defaulting relType to MASTER and type to USER when the parameters lack
	 * them. Unlike the other methods it neither ignores the tenant context nor switches source, so
	 * it runs on whatever the caller has active.
	 */
	@Override
	public void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters) {
		try {
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			SaasTenantUserRelPo po = new SaasTenantUserRelPo(tenantId, account);
			// 主账号
			String relType = OperatorParamter.Builder.create().get("relType", paramters);
			po.setRelType(Optional.ofNullable(relType).orElse(TenantUserRel.MASTER.getValue()));
			// 普通用户
			String type = OperatorParamter.Builder.create().get("type", paramters);
			po.setType(Optional.ofNullable(type).orElse(TenantUserType.USER.getValue()));
			SaasTenantUserRel saasTenantUserRel = saasTenantUserRelRepository.newInstance(po);
			saasTenantUserRel.save();
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Detaches a user from a tenant. When tenantId is the account's master tenant, it deletes the
	 * party-unique record for the id on the default source and removes the employee with that id
	 * from each other related tenant. In every case it then deletes the relation row for the
	 * tenant/account pair.
	 */
	@Override
	public void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		//账号
		String account = null;
		//主租户相关信息
		SaasTenantUserRelPo masterSaasTenantUserRelPo = null;
		try {
			DefaultPartyUserRepository defaultPartyUserRepository=AppUtil.getBean(DefaultPartyUserRepository.class);
			// Read in the caller's context before ignore is set; the account found here identifies
			// the relation rows.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			account = user.getAccount();
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
            rels = saasTenantUserRelRepository.findByAccount(account);
			masterSaasTenantUserRelPo = saasTenantUserRelRepository.getMasterByAccount(account);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		// 删除根账户
		if (BeanUtils.isNotEmpty(rels) && BeanUtils.isNotEmpty(masterSaasTenantUserRelPo) && masterSaasTenantUserRelPo.getTenantId().equals(tenantId)) {
			// The cascade runs only when the master relation points at tenantId. For example, with
			// relations to A (master), B and C, removing from A deletes the unique record and the
			// employee rows in B and C, while removing from B deletes only B's relation row below.
			try {
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				PartyUniqueRepository partyUniqueRepository = AppUtil.getBean(PartyUniqueRepository.class);
				PartyUnique partyUnique = partyUniqueRepository.newInstance();
				partyUnique.delete(id);
			}catch (Exception e){
				throw new BaseException(e);
			} finally {
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			PartyEmployee partyEmployee = partyEmployeeRepository.newInstance();
			for (SaasTenantUserRelPo rel : rels) {
				if (rel.getTenantId().equals(tenantId)) continue;
				try {
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					TenantContext.setStopPropagation(true);
					// The single-element array removes just this employee id within the forced
					// tenant.
					partyEmployee.removeByIds(new String[]{id});
				} catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					// 清空租户强制切换租户
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
		// Runs for master and non-master removals alike and after any cascade, deleting the
		// relation keyed by tenantId and the account read earlier.
		try {
            TenantContext.ignore();
            DbContextHolder.setDefaultDataSource();
            SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
            SaasTenantUserRelPo po = new SaasTenantUserRelPo(tenantId, account);
            SaasTenantUserRel saasTenantUserRel = saasTenantUserRelRepository.newInstance(po);
            saasTenantUserRel.deleteByTenantIdAccout();
        }catch (Exception e){
		    throw new BaseException(e);
        }finally {
            DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
            TenantContext.clearIgnore();
        }
	}
}
