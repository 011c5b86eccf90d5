/*
 * Declares the dashboard operations used by the API layer. They read and save a user's default
 * dashboard for a category, create and update dashboards, and list a dashboard's widgets. Each
 * takes the current request's Turbine RunData and reports failures as GTPException.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.request.DashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.request.DefaultDashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardWidgetResponse;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service
public interface GtpDashboardDetailsService {

	DefaultDashboardResponse getDefaultDashoard(RunData data, String dashboardCategory)
			throws GTPException;

	DefaultDashboardResponse saveDefaultDashbaord(RunData data, DefaultDashboardRequest defaultDashboardRequest)
			throws GTPException;
	
	DashboardResponse createDashboard(RunData data,DashboardRequest dashboardRequest) throws GTPException;

     DashboardResponse updateDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException;

	DefaultDashboardWidgetResponse getDashboardWidgets(RunData data, String dashboardCategory, Integer dashboardId)
			throws GTPException;
}
