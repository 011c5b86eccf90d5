package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardPersonalizationResponse;

import org.apache.turbine.util.RunData;

/**
 * this service used to get the Dashboard details. 
 *
 */
public interface DashboardPersonalizationRepository {
	
	/**
	 * 
	 * @param runData
	 * @throws GTPException
	 */
	DashboardPersonalizationResponse getAllPermissionWidget(RunData runData,String Dashboard_category) throws GTPException;

}
