package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;

import org.apache.turbine.util.RunData;

/**
 * The first method works from the session user. The entity-user variant takes the full RunData,
 * and its implementation passes that through to the repository.
 */
public interface DashboardWidgetService {
	/**
     * Method to retrieve dashboard
     *
     * @param data {@link RunData}
     * @return {@link DashboardWidgetResponse} based on user's running session
     * @throws GTPException
     */
	public DashboardWidgetResponse getDashboardWidget(RunData data, String dashboardType) throws GTPException;
	
	/**
     * Method to retrieve dashboard
     *
     * @param data {@link RunData}
     * @return {@link DashboardWidgetResponse} based on user's running session
     * @throws GTPException
     */
	public DashboardWidgetResponse getDashboardWidgetEntityUser(RunData data, String dashboardType) throws GTPException;
}
