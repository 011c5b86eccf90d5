/*
 * Serves POST /usertasks/ by returning a page of the logged-in user's tasks as JSON. The handler
 * first checks the session user against the company and username in the request. It then fills in
 * defaults for an empty date, mode, count and start, and validates each through RestAPIUtils. Only
 * when every check passes does it fetch the task list, check the start value against the list
 * size, trim the list with getFinalJson and convert the result into UserTaskResponseData. Each
 * failed check returns its ResultData at once as the response body.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.UserTaskRequestData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.pojo.response.UserTaskResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.UserTaskListService;

import io.swagger.annotations.Api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This controller class is to get the user task summary
 *
 *
 * The end point handled by this class is --> usertasks/
 */
@Api(value = "")
@Controller
public class UserTaskController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	/**
	 * Supplies both the full task list and its trimmed form; the getTaskList result is wrapped in
	 * a JSONObject that must hold a taskList array.
	 */
	@Autowired
	UserTaskListService taskService;

	/**
	 * Source of the per-request run data and user; the login check and the task service both work
	 * from what it returns.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(
			UserTaskController.class);

	/**
	 * API used for getting the user task summary
	 *
	 * The end point handled for this API --> usertasks/ 
	 *
	 * Input parameter expected Company,username Input json Format { "userData": {
	 * "company": "Fold123", "username": "ABC" },"endUserData": { },"task": {
	 * "mode": "ACTION" } , "date": "", "count": "", "start": "1" }
	 *
	 * @param request
	 * @param response
	 * @param taskReqData
	 * @param errors
	 * @return the user task response data, or the failed validation result
	 * @throws Exception
	 */
	@PostMapping(value = "/usertasks/", consumes = MediaType.APPLICATION_JSON_VALUE, 
			produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
    public UserTaskResponseData getUserTask(HttpServletRequest request, HttpServletResponse response, 
    		@Valid @RequestBody UserTaskRequestData taskReqData, Errors errors) throws Exception {

		LOG.info("Entered into UserTaskController");
		JSONObject resJSON = new JSONObject();
		ResultData validationResult;
		GTPUser user = null;
		GTPRunData data = null;
		UserTaskResponseData resultData = new UserTaskResponseData();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// The user and run data come from openAPIRunData rather than the request body, so the
		// login check compares the session identity with the company and username the client sent.
		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		LOG.info("validating the user");
		// A non-null response or error message in the returned ResultData marks a failure; every
		// later validation step uses the same test.
		validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, resultData, taskReqData.getUserData().getCompany(), taskReqData.getUserData().getUsername());
		if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
			LOG.error("User is not logged in Company and/or Username is not proper;");
			// The cast succeeds only if the helper hands back a UserTaskResponseData, such as the
			// resultData passed into it; any other ResultData type raises ClassCastException.
			return (UserTaskResponseData)validationResult;
		}
		LOG.info("validating date");
		// Defaults apply only to an empty string, because "".equalsIgnoreCase(null) is false, so a
		// null date stays null and is left to validateDate. The default is today in the dd/MM/yyyy
		// pattern: two-digit day and month, four-digit year.
		if("".equalsIgnoreCase(taskReqData.getDate())) {
			LocalDate local = LocalDate.now();			
			taskReqData.setDate(local.format(formatter));
		}
		if("".equalsIgnoreCase(taskReqData.getMode())) {
			taskReqData.setMode(String.valueOf(DefaultResourceProvider.DEFAULT_SELECTED_MODE));
		}
		// Unlike date and mode, count and start are also defaulted when null, so
		// validateCountAndStart always receives values for both.
		if(taskReqData.getUserData().getCount() == null || taskReqData.getUserData().getCount().equals("")) {
			taskReqData.getUserData().setCount(String.valueOf(DefaultResourceProvider.PAGINATION_COUNT));
		}
		if(taskReqData.getUserData().getStart() == null || taskReqData.getUserData().getStart().equals("")) {
			taskReqData.getUserData().setStart(String.valueOf(DefaultResourceProvider.PAGINATION_START));
		}
		if("".equalsIgnoreCase(taskReqData.getDate())) {
			LocalDate local = LocalDate.now();			
			taskReqData.setDate(local.format(formatter));
		}
		validationResult = RestAPIUtils.validateDate(resJSON, resultData, taskReqData.getDate());
		if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
			LOG.error("User is not logged in date  is not proper;");
			return (UserTaskResponseData)validationResult;
		}
		LOG.info("validating mode");
		validationResult = RestAPIUtils.validateMode(resJSON, resultData, taskReqData.getMode());
		if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
			LOG.error("User is not logged in mode  is not proper;");
			return (UserTaskResponseData)validationResult;
		}
		LOG.info("validating input parameters");
		validationResult = RestAPIUtils.validateCountAndStart(resJSON, resultData, taskReqData.getUserData().getCount(), taskReqData.getUserData().getStart());
		if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {			
			return (UserTaskResponseData)validationResult;
		}
		LOG.info("calling task service to get tasks");
		// The run data and resultData are handed to the service together with the request, after
		// all input checks have passed.
		JSONObject responseData = new JSONObject(taskService.getTaskList(taskReqData, data, resultData));	
		LOG.info("finshed the service and got the result json");
		// Start is checked against the size of the untrimmed taskList, so a start beyond the
		// available tasks is rejected before paging; getJSONArray throws JSONException if the
		// service result has no taskList key.
		validationResult = RestAPIUtils.validateStartValue(resJSON, resultData, taskReqData.getUserData().getStart(), Integer.toString(responseData.getJSONArray("taskList").length()));	
		if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {			
			return (UserTaskResponseData)validationResult;
		}
		// The JSON built from start and count replaces the full result, so the client receives
		// this output rather than the whole list.
		responseData = taskService.getFinalJson(responseData, taskReqData.getUserData().getStart(), taskReqData.getUserData().getCount());		
		// buildAPIResponse turns the final JSON into a UserTaskResponseData, using the same user
		// and run data as the login check.
		resultData = (UserTaskResponseData) RestAPIUtils.buildAPIResponse(responseData, user, data, UserTaskResponseData.class);
		return resultData;
	}
}
