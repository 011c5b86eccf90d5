/*
 * Handles a POST that switches the language of a logged-in user's session by running the portal's
 * language-change action through the REST channel. The request body supplies the session details
 * used to resolve the user, and it also supplies the new language code. The user's run data
 * carries state through the call. The controller writes parameters and an action name into it, the
 * Turbine action loader runs that action against it, and the success response is then built from
 * the same run data. If run data is missing or bean validation fails, the method returns an error
 * result instead.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.ChangeLanguageRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ChangeLanguageResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring registers this as a controller and injects the collaborators below by field; all requests
 * share them, and the class keeps no per-request state in fields.
 */
@Controller
@Api(value="",description="Changes the language of the current user session with the user selected langauge")
public class ChangeLanguageController extends HttpServlet{
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	GetUserDetails getUserDetails;
	@Autowired
	RequestParametersValidator requestParametersService;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	private static final long serialVersionUID = -5264123802194056735L;
	
	/**This service will change the session language according to user selected language choice.
	 * 
	 * @param request
	 * @param response
	 * @param changeLanguageRequest
	 * @param errors
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/language/change/", method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
    @ResponseBody
    public ChangeLanguageResponseData changeLanguage(HttpServletRequest request,
                                                   HttpServletResponse response,
                                                   @Valid @ApiParam(value = "Change Request Object."
                                                   				+ " Request-Params:[Mandatory(@key:language,"
                                                   				+ "@val:Available from GetGetAvailableLanguages)]",
                                                   required = true) @RequestBody ChangeLanguageRequest changeLanguageRequest,
                                                   														Errors errors) throws Exception {
     
        GTPUser user = null; 
        JSONObject resJSON = new JSONObject();
     
        GTPRunData data = null;
        ChangeLanguageResponseData resultData = new ChangeLanguageResponseData();
        
        // This is set before any lookup, so every error-message call below that receives this
        // request finds an English language attribute on it.
        request.setAttribute("language", "en");         
      
        
        // Resolves the portal user from the session details carried in the body; the same user is
        // then passed to run-data creation, validation and the success response.
        user = restAPISessionHandler.getGTPUserFromSession(request,changeLanguageRequest.getUserData());
        String language = changeLanguageRequest.getRequestData().getLanguage();
                         
        data = getUserDetails.getRunData(request, response, user);
        
        // Without run data there is no usable session, so the result is built from a
        // REST_API_FAILED response key plus the LOGGEDIN_ERROR_MESSAGE key.
        if (data == null) {
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
                    "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON,
                    "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        } 
        // The validator returns true when the bound Errors hold problems, and whatever it wrote
        // into resJSON is copied into the result.
        if (requestParametersService.validateInputParameters(errors, resJSON, request,
                user, response)) {
             restExceptionBuilder.buildErrorMessage(resJSON, resultData);
             return resultData;
         }
     
       // Turbine parameter add appends a value, so the old value is removed first and the
       // requested language becomes the only one under this key.
       data.getParameters().remove("language");
       data.getParameters().add("language", language);
       // Marks the run data as coming through the REST channel before the action sees it.
       data.getParameters().add("channel", "restAPI");
       // The action name comes from the provider rather than a literal. The loader then runs it on
       // this run data, so the response built next reflects the action's outcome.
       data.setAction(ajaxActionProvider.getActionName("ChangeLanguageAction"));
       
       ActionLoader.getInstance().exec(data, data.getAction());      
       // The success result is built from the run data the action just changed; the cast holds
       // because the target class is passed in.
       resultData = (ChangeLanguageResponseData) appendJSONResponse.addSuccessResponse(data, user,
               ChangeLanguageResponseData.class);
       return resultData;
     }
	
}
