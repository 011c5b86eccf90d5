/*
 * Serves GET /getAvailableWidgets by passing the shared run data from OpenApiRunData and the
 * requested dashboard type to DashboardWidgetService, then wrapping its DashboardWidgetResponse in
 * a 200 reply.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.services.DashboardWidgetService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class DashboardWidgetController {
	
	@Autowired
	private DashboardWidgetService dashboardWidgetService;
	
	@Autowired 
	GetUserDetails getUserDetails;
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(DashboardWidgetController.class);
	
	/**
	 * dashboardType has no annotation, so Spring binds it from a request parameter of the same
	 * name and leaves it null when that parameter is absent. That null is then passed on to the
	 * service.
	 */
	@GetMapping(value = "/getAvailableWidgets", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity < DashboardWidgetResponse > getAvailableWidgets(String dashboardType) throws Exception {
		
		LOG.info(" Entered into DashboardWidgetController : getAvailableWidgets");
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		// The status is always 200; failures in the service leave as exceptions.
		return new ResponseEntity < DashboardWidgetResponse > (dashboardWidgetService.getDashboardWidget(data,dashboardType), HttpStatus.OK);
	}

	
}
