/*
 * Serves the menu-details GET endpoint. It takes the run data held by OpenApiRunData and rejects
 * the call when there is none, then checks the logged-in user through RestAPIUtils. After that it
 * has MenuDetailsService build the main menu and converts the resulting JSON into a
 * MenuDetailsResponseData. The service must be initialised with the same run data before
 * getMainMenu is called.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.MenuDetailsResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.MenuDetailsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "")
@Controller
public class MenuDetailsController  extends HttpServlet {
	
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
	    
	@Autowired
	MenuDetailsService menuService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(MenuDetailsController.class);
	
	
	@GetMapping(value="/menuDetails/", produces="application/json")
	@ResponseBody
	public MenuDetailsResponseData getMenuList(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		LOG.info(" calling MenuDetailsController method to get menu details");
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;
		MenuDetailsResponseData responseData = new MenuDetailsResponseData();
		// Without run data there is no user to check, so the request fails as a business
		// validation error before anything else runs.
		if(openAPIRunData.getGtpRundata() == null ){
			 throw new GTPBusinessValidationException("unauthorized");
		 }
		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		// Company and name are read only when a user exists, so a missing user reaches the
		// validator as nulls rather than throwing here.
		ResultData validationResult= RestAPIUtils.validateLoggedinUser(request,resJSON, user, data, responseData,(user != null ? user.getCompany() : null ), (user != null ? user.getName() : null ) );
		// A result carrying either a response or an error message means validation failed, and
		// that result is returned as the body in place of the menu.
		if (validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
			return (MenuDetailsResponseData)validationResult;
		}
		// The channel parameter is added to the shared run data before init and getMainMenu, so
		// the service sees this call as coming from the REST API.
		data.getParameters().add("channel", "restAPI");
		menuService.init(data);
		LOG.info(" calling MenuDetailsService method to get menu details");
		JSONObject evetnRes = menuService.getMainMenu(data);
		
		responseData = (MenuDetailsResponseData)RestAPIUtils.buildAPIResponse(evetnRes, user, data, MenuDetailsResponseData.class);
		
		// The flag is set only when the service JSON carries fetchFromDatabase and it is true; an
		// absent or false value leaves the response's own default.
		if(evetnRes.has("fetchFromDatabase") && evetnRes.getBoolean("fetchFromDatabase")){
			responseData.setFetchFromDatabase(true);
		}
		return responseData;
	}
	
}
