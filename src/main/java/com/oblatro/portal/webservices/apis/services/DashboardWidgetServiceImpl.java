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
	 * When the session has no user, this returns the injected bean, which this service never
	 * changes: the widgets of one user are not kept for the next call.
	 */
	@Override
	public DashboardWidgetResponse getDashboardWidget(RunData data, String dashboardType) throws GTPException {
		GTPUser user=(GTPUser)data.getUser();
		if(user!=null) {
		return dashboardWidgetRepository.getDashboardWidget(user, dashboardType);
		}
		return dashboardWidgetResponse;
	}

	/**
	 * As getDashboardWidget, the user's result is returned and not kept in the shared field.
	 */
	@Override
	public DashboardWidgetResponse getDashboardWidgetEntityUser(RunData data, String dashboardType)
			throws GTPException {
		GTPUser user=(GTPUser)data.getUser();
		if(user!=null) {
		return dashboardWidgetRepository.getDashboardWidgetEntityUser(data, dashboardType);
		}
		return dashboardWidgetResponse;
	}

}
