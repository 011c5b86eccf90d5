package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.repository.DashboardWidgetRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for dashboard widget API.
 *   
 *
 */
@Service
public class DashboardWidgetServiceImpl implements DashboardWidgetService {
		
	@Autowired
	private DashboardWidgetRepository  dashboardWidgetRepository;
	
	@Autowired
	private DashboardWidgetResponse dashboardWidgetResponse ;
	
	/**
	 * When the session has no user, this returns the current field value unchanged: the injected
	 * bean, or the last result stored by either method.
	 */
	@Override
	public DashboardWidgetResponse getDashboardWidget(RunData data, String dashboardType) throws GTPException {
		GTPUser user=(GTPUser)data.getUser();
		if(user!=null) {
		dashboardWidgetResponse=	dashboardWidgetRepository.getDashboardWidget(user, dashboardType);
		}
		return dashboardWidgetResponse;
	}

	/**
	 * This uses the same shared field as getDashboardWidget, so a call here replaces what a later
	 * null-user call to either method returns.
	 */
	@Override
	public DashboardWidgetResponse getDashboardWidgetEntityUser(RunData data, String dashboardType)
			throws GTPException {
		GTPUser user=(GTPUser)data.getUser();
		if(user!=null) {
		dashboardWidgetResponse=	dashboardWidgetRepository.getDashboardWidgetEntityUser(data, dashboardType);
		}
		return dashboardWidgetResponse;
	}

}
