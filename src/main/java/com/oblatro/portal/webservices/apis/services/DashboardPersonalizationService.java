package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardPersonalizationResponse;

import org.apache.turbine.util.RunData;

/**
 * Service interface for dashboard personalization API.
 *
 */
public interface DashboardPersonalizationService {
	

	/**
	 * This method will give all of the permission based widgets of particular user
	 *
	 * @param runData  the run data
	 * @param dashboardType  the dashboard type
	 * @return {@link DashboardPersonalizationResponse}
	 * @throws @link GTPException
	 */
	public DashboardPersonalizationResponse getAllPermissionWidget(RunData runData, String dashboardType) throws GTPException;	
	
	 
}
