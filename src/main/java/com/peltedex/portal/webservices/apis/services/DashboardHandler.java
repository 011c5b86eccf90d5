/*
 * Spring service that forwards each dashboard request for a company id, unchanged, to the injected
 * DashboardManagerService, and passes any GTPException straight back to the caller. @Lazy(false)
 * has the bean created at context startup rather than on first use.
 */
package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy(false)
@Service
public class DashboardHandler {

	@Autowired
	private DashboardManagerService dashboardManagerService;

	public void processDashboardTemplates(int companyId) throws GTPException {

		dashboardManagerService.processDashboardTemplates(companyId);

	}

	public void updateDashboardDetails(int companyId) throws GTPException {
		dashboardManagerService.updateDashboardDetails(companyId);
	}

	public void deleteDashboardDetails(int companyId) throws GTPException {
		dashboardManagerService.deleteDashboardDetails(companyId);
	}

}
