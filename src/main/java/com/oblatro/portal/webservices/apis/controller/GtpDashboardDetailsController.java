/*
 * Exposes five dashboard endpoints that each read the current GTPRunData from OpenApiRunData and
 * hand it, with the request values, to GtpDashboardDetailsService. Each handler wraps the service
 * result in a ResponseEntity with status 200. Saving the default dashboard, creating, updating and
 * listing widgets first call RestAPIUtils.sessionCheck. When that returns true they throw
 * SessionInvalidException with the key SESSION_INVALID, so the service is not reached. Reading the
 * default dashboard passes the run data to the service without that call.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.request.DashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.request.DefaultDashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.GtpDashboardDetailsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class GtpDashboardDetailsController {

  @Autowired
  GetUserDetails getUserDetails;

  @Autowired
  ObjectMapper objectMapper;

  @Autowired
  RestAPISessionHandler restAPISessionHandler;

  /**
   * Performs all dashboard reads and writes; every handler here delegates to it.
   */
  @Autowired
  private GtpDashboardDetailsService dashbaordDetailService;

  @Autowired
  OpenApiRunData openAPIRunData;

  /**
   * @param dashboardCategory
   * @return
   * @throws Exception
   */

  @GetMapping(value = "/getDefaultDashbaord", produces = { MediaType.APPLICATION_JSON_VALUE })
  public ResponseEntity<DefaultDashboardResponse> getDefaultDashbaord(@RequestParam(value = "dashboardCategory") String dashboardCategory) throws Exception {
    GTPRunData data = null;
    data = openAPIRunData.getGtpRundata();
    // dashboardCategory is a required query parameter, so Spring rejects a request without it
    // before this runs.
    return new ResponseEntity<DefaultDashboardResponse>(dashbaordDetailService.getDefaultDashoard(data, dashboardCategory), HttpStatus.OK);

  }

  /**
   * @param defaultDashboardRequest
   * @return
   * @throws Exception
   */

  @PostMapping(value = "/saveDefaultDashboard", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  public ResponseEntity<DefaultDashboardResponse> saveDefaultDashbaord(@RequestBody DefaultDashboardRequest defaultDashboardRequest) throws Exception {
    GTPRunData runData = null;
    runData = openAPIRunData.getGtpRundata();
    // A true result stops the save before the service is called, so nothing is written for a
    // rejected session.
    boolean validationResult = RestAPIUtils.sessionCheck(runData);
    if (validationResult) {
      throw new SessionInvalidException("SESSION_INVALID");
    }
    return new ResponseEntity<DefaultDashboardResponse>(dashbaordDetailService.saveDefaultDashbaord(runData, defaultDashboardRequest), HttpStatus.OK);
  }

  /**
   * @param dashboardRequest
   * @return
   * @throws Exception
   */

  @PostMapping(value = "/createDashboard", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  public ResponseEntity<DashboardResponse> createDashboard(@RequestBody DashboardRequest dashboardRequest) throws Exception {
    GTPRunData runData = null;
    runData = openAPIRunData.getGtpRundata();
    // Same session guard as the save handler, applied before the new dashboard reaches the
    // service.
    boolean validationResult = RestAPIUtils.sessionCheck(runData);
    if (validationResult) {
      throw new SessionInvalidException("SESSION_INVALID");
    }
    return new ResponseEntity<DashboardResponse>(dashbaordDetailService.createDashboard(runData, dashboardRequest), HttpStatus.OK);
  }

  /**
   * @param dashboardRequest
   * @return
   * @throws Exception
   */

  @PutMapping(value = "/updateDashboard", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  public ResponseEntity<DashboardResponse> updateDashboard(@RequestBody DashboardRequest dashboardRequest) throws Exception {
    GTPRunData runData = null;
    runData = openAPIRunData.getGtpRundata();
    // Same guard again; an update with a rejected session never reaches the service.
    boolean validationResult = RestAPIUtils.sessionCheck(runData);
    if (validationResult) {
      throw new SessionInvalidException("SESSION_INVALID");
    }
    return new ResponseEntity<DashboardResponse>(dashbaordDetailService.updateDashboard(runData, dashboardRequest), HttpStatus.OK);
  }

  /**
   * @param dashboardCategory
   * @param dashboardId
   * @return
   * @throws Exception
   */
  @GetMapping(value = "/dashboardWidgets", produces = { MediaType.APPLICATION_JSON_VALUE })
  public ResponseEntity<DefaultDashboardWidgetResponse> getWidgetsList(@RequestParam(value = "dashboardCategory") String dashboardCategory,
      @RequestParam(value = "dashboardId", required = false, defaultValue = "0") Integer dashboardId) throws Exception {
    // dashboardId is optional and arrives as 0 when the query omits it, so the service always gets
    // a non-null id.
    GTPRunData data = null;
    data = openAPIRunData.getGtpRundata();
    boolean validationResult = RestAPIUtils.sessionCheck(data);
    if (validationResult) {
      throw new SessionInvalidException("SESSION_INVALID");
    }

    
      // The session check has already run before the widget list is requested from the service.
      return new ResponseEntity<DefaultDashboardWidgetResponse>(dashbaordDetailService.getDashboardWidgets(data, dashboardCategory, dashboardId), HttpStatus.OK);
    
  }

}
