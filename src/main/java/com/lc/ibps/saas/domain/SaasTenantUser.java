/*
 * Handles tenant user accounts and keeps a party-unique record of account, email and mobile in
 * step with each user. Creating, registering and updating a user save that record under the user's
 * id, and deleting a user removes it together with the user's tenant relation. fillData hashes the
 * password with SHA-256 and stores a check hash. create also adds a MASTER relation of type
 * SUPER_MANAGER, while register only stores the user in WAIT status. Approval reloads the stored
 * row and refuses any row that is already PASSED or REFUSED.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * <pre>
 * 描述：SaasTenantUser 领域对象定义
 * </pre>
 *
 */
@Transactional
@Scope("prototype")
public class SaasTenantUser extends AbstractDomain<String, SaasTenantUserPo> {
	@Resource
	private SaasTenantUserDao saasTenantUserDao;
	@Resource
	private SaasTenantUserQueryDao saasTenantUserQueryDao;
	@Resource
	private SaasTenantUserRepository saasTenantUserRepository;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;
	@Resource
	private SaasTenantRepository saasTenantRepository;
	@Resource
	@Lazy
	private PartyUniqueRepository partyUniqueRepository;

	@Override
	protected void init() {
        // Account, email and mobile are checked for uniqueness through the party-unique
        // repository. Tenant-scoped checking is switched on only when multi-tenancy is enabled,
        // and single-value checking is always on.
        DefaultColumn account = new DefaultColumn("account", "ACCOUNT_", "账号");
        DefaultColumn email = new DefaultColumn("email", "EMAIL_", "邮箱");
        DefaultColumn mobile = new DefaultColumn("mobile", "MOBILE_", "手机号码");
        UniquePropertyValidation uniquePropertyValidation = new UniquePropertyValidation(getClass(), new Column[]{account,email,mobile});
        getDao().getUniquePropertyValidator().setValidation(uniquePropertyValidation);
        getDao().getUniquePropertyValidator().setRepository((IRepository) partyUniqueRepository);
        if(TenantUtil.isTenantEnabled()) {
			((UniquePropertyValidator) getDao().getUniquePropertyValidator()).setTenantUnique(true);
		}
		((UniquePropertyValidator) getDao().getUniquePropertyValidator()).setSingleUniqueValue(true);
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	@Override
	protected IDao<String, SaasTenantUserPo> getInternalDao() {
		return saasTenantUserDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserPo> getInternalQueryDao() {
		return saasTenantUserQueryDao;
	}


	@Override
	protected void fillData(SaasTenantUserPo po) {
		// The password is hashed first, so the check hash is built from the account, the
		// already-hashed password and isSuper.
		po.setPassword(EncryptUtil.encryptSha256(po.getPassword()));
		po.setDataCheck(EncryptUtil.encryptSha256(po.getAccount()+po.getPassword()+po.getIsSuper()));
	}

	@Override
	public void create() {
		// The user is stored first, so the relation below can read the account and tenant id from
		// the stored data.
		super.create();
		SaasTenantUserRelPo rel = new SaasTenantUserRelPo();
		rel.setAccount(getData().getAccount());
		rel.setTenantId(getData().getTenantId());
		rel.setRelType(TenantUserRel.MASTER.getValue());
		rel.setType(TenantUserType.SUPER_MANAGER.getValue());

		SaasTenantUserRel saasTenantUserRel = saasTenantUserRelRepository.newInstance(rel);

		saasTenantUserRel.save();
		// The unique record takes the user's id, which is the same id deleteInternal uses to
		// delete it.
		saveUnique();
	}

	/**
	 * 注册
	 */
	public void register(){
		SaasTenantUserPo po =getData();
		// super.create is called directly, so a registered user gets no tenant relation, unlike
		// create.
		po.setStatus(TenantApproveStatus.WAIT.getValue());
		super.create();
		saveUnique();
	}

	@Override
	protected void updateInternal() {
		super.updateInternal();
		saveUnique();
	}

	private void saveUnique() {
		PartyUniquePo partyUniquePo = new PartyUniquePo();
		partyUniquePo.setId(getId());
		partyUniquePo.setAccount(getData().getAccount());
		partyUniquePo.setEmail(getData().getEmail());
		// The user's phone fills the mobile field of the unique record.
		partyUniquePo.setMobile(getData().getPhone());
		PartyUnique partyUnique = partyUniqueRepository.newInstance(partyUniquePo);
		partyUnique.save();
	}


	/**
	 * 批量审核
	 * @param approveStatus
	 * @param ids
	 */
	public void doApproveBatch(String approveStatus, String... ids) {
		if (BeanUtils.isEmpty(ids)) {
			throw new BaseException("请选择数据！");
		}
		for (String id : ids) {
			// Each id is wrapped in a new object holding only the id and the target status. It
			// replaces the current data, and doApprove then reloads the full row.
			SaasTenantUserPo saasTenantUserPo=new SaasTenantUserPo();
			saasTenantUserPo.setId(id);
			saasTenantUserPo.setStatus(approveStatus);
			this.setData(saasTenantUserPo);
			doApprove();
		}

	}

	/**
	 * 审核
	 */
	public void doApprove(){
		SaasTenantUserPo saasTenantUserPo=this.getData();
		SaasTenantUserPo po=saasTenantUserRepository.get(saasTenantUserPo.getId());
		// The check uses the stored status, not the incoming one; for example, a row already
		// REFUSED cannot be changed to PASSED.
		if(TenantApproveStatus.eqs(po.getStatus(),TenantApproveStatus.PASSED,TenantApproveStatus.REFUSED)){
			throw new TenantException("该记录已"+ TenantApproveStatus.getLabel(po.getStatus()));
		}
		// Only the status is copied onto the loaded row, so the other stored fields are saved
		// unchanged.
		po.setStatus(saasTenantUserPo.getStatus());
		this.setData(po);
		this.save();
	}


	public void deleteByTenantId(){
		String tenantId=this.getData().getTenantId();
		// The tenant id comes from the current data, and the users are deleted one id at a time.
		List<SaasTenantUserPo> list = saasTenantUserRepository.findByKey("findByTenantId", "findIdsByTenantId", tenantId);
		for (SaasTenantUserPo po:list){
			this.delete(po.getId());
		}

	}
	@Override
	protected void deleteInternal(String id) {
		// The row is loaded first because its tenant id and account are needed to remove the
		// relation. After that, the unique record is deleted, and the user row comes last.
		SaasTenantUserPo po = saasTenantUserRepository.get(id);
		SaasTenantUserRel userRel = saasTenantUserRelRepository.newInstance(new SaasTenantUserRelPo(po.getTenantId(), po.getAccount()));
		// This also removes the account's unique entry once the account has no relation to any
		// tenant.
		userRel.deleteByTenantIdAccout();
		PartyUnique partyUnique=partyUniqueRepository.newInstance();
		partyUnique.delete(id);
		super.deleteInternal(id);
	}

}
