/*
 * Serves GET /permissionWidget. It passes the required dashboardType query parameter and the
 * shared run data from OpenApiRunData to DashboardPersonalizationService, and returns the
 * permitted widgets with status 200; errors from the service propagate unchanged.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardPersonalizationResponse;
import com.oblatro.portal.webservices.apis.services.DashboardPersonalizationService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class DashboardPersonalizationController {

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	ObjectMapper objectMapper;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	private DashboardPersonalizationService dashboardpersonzalizationService;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@GetMapping(value = "/permissionWidget", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<DashboardPersonalizationResponse> getWidgetsListPermission(
			@RequestParam(value = "dashboardType") String dashboardType) throws Exception {
		
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		// The status is fixed at 200 here, so any other outcome reaches the caller only as an
		// exception from getAllPermissionWidget. A missing dashboardType is rejected by Spring
		// before this method runs, because the parameter is required.
		return new ResponseEntity<DashboardPersonalizationResponse>(
				dashboardpersonzalizationService.getAllPermissionWidget(data,dashboardType), HttpStatus.OK);
	}
}
