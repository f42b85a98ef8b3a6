/*
 * Stores the links between accounts and tenants, with two bulk deletes: by tenant, and by tenant
 * plus account. Deleting by tenant and account also removes the account's party-unique record once
 * no relation to any tenant remains. init configures no uniqueness check.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * <pre> 
 * 描述：SaasTenantUserRel 领域对象定义
 * </pre>
 */
@Transactional
@Scope("prototype")
public class SaasTenantUserRel extends AbstractDomain<String, SaasTenantUserRelPo> {
	@Resource
	private SaasTenantRepository tenantRepository;
	@Resource
	private SaasTenantUserRelDao saasTenantUserRelDao;
	@Resource
	private SaasTenantUserRelQueryDao saasTenantUserRelQueryDao;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;
	@Resource
	@Lazy
	private PartyUniqueRepository partyUniqueRepository;

	@Override
	protected void init() {

	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	@Override
	protected IDao<String, SaasTenantUserRelPo> getInternalDao() {
		return saasTenantUserRelDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserRelPo> getInternalQueryDao() {
		return saasTenantUserRelQueryDao;
	}

	public void deleteByTenantId() {
		// The tenant id comes from the current data, so setData must be called first.
		String tenantId=this.getData().getTenantId();
		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantId", "findIdsByTenantId", tenantId);
		for (SaasTenantUserRelPo po:list){
			this.delete(po.getId());
		}

	}


	public void deleteByTenantIdAccout() {
		String tenantId=this.getData().getTenantId();
		String account=this.getData().getAccount();
		// Finds the relations that match both the tenant id and the account held in the current
		// data.
		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantIdAccount", "findIdsByTenantIdAccount",
				b().a("tenantId", tenantId).
						a("account", account).
						p());
		for (SaasTenantUserRelPo po:list){
			this.delete(po.getId());
		}

		//如果只存在与一个租户的账号，就清除
		list=saasTenantUserRelRepository.findByAccount(account);
		if(BeanUtils.isEmpty(list)){
			  PartyUnique partyUnique = partyUniqueRepository.newInstance(new PartyUniquePo(account));
			  partyUnique.deleteByNolink();
		}
	}

}
