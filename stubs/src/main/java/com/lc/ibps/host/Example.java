package com.lc.ibps.host;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ServiceLoader;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Stand-in for the host platform's start: boots the configuration and goes once through a tenant,
 * its admin user, its space and the approval, then asks the SPI as the platform's login does.
 * Arguments: the tenant's code, the admin's account.
 */
public class Example {

	public static void main(String[] args) {
		String code = args.length > 0 ? args[0] : "acme";
		String account = args.length > 1 ? args[1] : code + "_admin";
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppConfig.class)) {
			SaasTenantPo tenant = new SaasTenantPo();
			tenant.setCode(code);
			tenant.setName(code.toUpperCase());
			tenant.setApproveStatus(TenantApproveStatus.PASSED.getValue());
			tenant.setStatus(TenantStatus.ENABLED.getValue());
			context.getBean(SaasTenantRepository.class).newInstance(tenant).create();

			SaasTenantUserPo user = new SaasTenantUserPo(tenant.getId());
			user.setAccount(account);
			user.setPassword("changeit");
			SaasTenantUser saasTenantUser = context.getBean(SaasTenantUserRepository.class).newInstance(user);
			saasTenantUser.create();

			SchemaBuilderVo space = new SchemaBuilderVo();
			space.setTenantId(tenant.getId());
			space.setProviderId(TenantUtil.getProviderId());
			SaasTenantSchemaRepository saasTenantSchemaRepository = context.getBean(SaasTenantSchemaRepository.class);
			saasTenantSchemaRepository.newInstance().saveAndCreate(space);
			System.out.println("space: " + JacksonUtil.toJsonString(saasTenantSchemaRepository.findByTenantId(tenant.getId())));

			saasTenantUser.doApproveBatch(TenantApproveStatus.PASSED.getValue(), user.getId());

			SpiUserService spi = ServiceLoader.load(SpiUserService.class).findFirst().orElseThrow();
			System.out.println("getByAccount: " + JacksonUtil.toJsonString(spi.getByAccount(account)));
			System.out.println("findAllPassed: " + JacksonUtil.toJsonString(spi.findAllPassed()));
		}
	}
}
