package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.request.DashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.request.DefaultDashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardWidgetResponse;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Repository;

/**
 * The Interface GtpDashboardDetailsRepository.
 */
@Repository
public interface GtpDashboardDetailsRepository {

    /**
     * Gets the default dashboard data.
     *
     * @param runData
     *            the run data
     * @param dashboardCategory
     *            the dashboard category
     *
     * @return the default dashboard data
     *
     * @throws GTPException
     *             the GTP exception
     */
    DefaultDashboardResponse getDefaultUserDashbaord(final RunData runData, String dashboardCategory)
            throws GTPException;

    /**
     * Save or or update the customized widgets for the user.
     *
     * @param runData
     *            the run data
     * @param defaultDashboardReq
     *            the default dashboard req
     *
     * @return the default dashboard data
     *
     * @throws GTPException
     *             the GTP exception
     */
    DefaultDashboardResponse saveDefaultDashbaord(final RunData runData, final DefaultDashboardRequest defaultDashboardReq)
            throws GTPException;

    /**
     * Creates the dashboard for GTP user.
     *
     * @param runData
     *            the run data
     * @param req
     *            the req
     *
     * @return the dashboard response
     *
     * @throws GTPException
     *             the GTP exception
     */
    DashboardResponse createDashboard(RunData runData, DashboardRequest req) throws GTPException;

    /**
     * Updates the dashboard for GTP user.
     *
     * @param runData
     *            the run data
     * @param req
     *            the req
     *
     * @return the dashboard response
     *
     * @throws GTPException
     *             the GTP exception
     */
    DashboardResponse updateDashboard(RunData runData, DashboardRequest req) throws GTPException;

    /**
     * Gets the dashboard widgets.
     *
     * @param runData
     *            the run data
     * @param dashboardCategory
     *            the dashboard category
     * @param dashboardId
     *            the dashboard id
     *
     * @return the dashboard widgets
     *
     * @throws GTPException
     *             the GTP exception
     */
    DefaultDashboardWidgetResponse getDashboardWidgets(RunData runData, String dashboardCategory, Integer dashboardId) throws GTPException;

}
