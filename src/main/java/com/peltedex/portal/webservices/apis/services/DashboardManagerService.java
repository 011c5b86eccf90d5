/*
 * Contract for per-company dashboard work: processing templates and updating or deleting dashboard
 * details, each keyed by a company id.
 */
package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

public interface DashboardManagerService {

	public void processDashboardTemplates(int companyId) throws GTPException;
	
	public void deleteDashboardDetails(int companyId) throws GTPException;
	
	public void updateDashboardDetails(int companyId) throws GTPException;
}
