/*
 * Implements the dashboard personalization service by passing the run data and dashboard type
 * straight to the injected repository and returning its response unchanged, with no logic or state
 * of its own.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardPersonalizationResponse;
import com.oblatro.portal.webservices.apis.repository.DashboardPersonalizationRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service class for dashboard personalization API.
 *
 */
@Component
public class DashboardPersonalizationServiceImpl implements  DashboardPersonalizationService {

	/** The dashboardpersonzalization repository. */
	@Autowired
	private DashboardPersonalizationRepository dashboardpersonzalizationRepository;
	 
	/**
	 * Any GTPException from the repository reaches the caller as thrown.
	 */
	@Override
	public DashboardPersonalizationResponse getAllPermissionWidget(RunData runData, String dashboardType) throws GTPException {
		
		return dashboardpersonzalizationRepository.getAllPermissionWidget(runData, dashboardType);
	}

}
