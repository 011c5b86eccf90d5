package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;

import org.apache.turbine.util.RunData;

/**
 * The Interface DashboardWidgetRepository.
 */
public interface DashboardWidgetRepository {

    /**
     * Gets the dashboard widgets for GTP User.
     *
     * @param user the user
     * @param dashboardType the dashboard type
     *
     * @return the dashboard widget
     *
     * @throws GTPException the GTP exception
     */
    DashboardWidgetResponse getDashboardWidget(GTPUser user, String dashboardType) throws GTPException;

    /**
     * Gets the dashboard widgets for GTP User.
     *
     * @param data the data
     * @param dashboardType the dashboard type
     *
     * @return the dashboard widget entity user
     *
     * @throws GTPException the GTP exception
     */
    DashboardWidgetResponse getDashboardWidgetEntityUser(RunData data, String dashboardType) throws GTPException;

}
