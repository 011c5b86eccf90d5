/*
 * Handles a POST that changes a logged-in user's password by passing the old and new passwords to
 * the portal's password-change action. The checks run in a fixed order. First the new and
 * confirmation passwords must match, then run data must exist for the session user, then bean
 * validation must pass. Each failure returns an error result before the action runs. On success
 * the passwords go into the run data, the user's accounts and entities are loaded onto the user,
 * and the action runs before the success response is built from the same run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.ChangePasswordRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ChangePasswordResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import java.util.Objects;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value="",description="This service will change the password as per the user input")
public class ChangePasswordController extends HttpServlet {
	private static final long serialVersionUID = -5264123802194056729L;
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	GetUserDetails getUserDetails;
	@Autowired
	RequestParametersValidator requestParametersService;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	@RequestMapping(value = "/password/change/",method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
	@ApiOperation(httpMethod = "POST", value = "Changes the password of the user", notes = "The password can be changed according to "
			+ "the mentioned pattern by giving old password", response = ChangePasswordResponseData.class)
	@ResponseBody
	public ChangePasswordResponseData changePassword(HttpServletRequest request, HttpServletResponse response,
             @Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory(@key:password,@val:old password),"
             		+ "Mandatory(@key:changepassword,@val:new password),"
             		+ "Mandatory(@key:changepassword,@val:enter new password again)]", required = true) 
             		@RequestBody ChangePasswordRequest changePasswordRequest, Errors errors) throws Exception {

            	JSONObject resJSON = new JSONObject();
           
            	// The body must carry requestData, because all three passwords are read from it
            	// before any check or session lookup.
            	String oldPassword = changePasswordRequest.getRequestData().getPassword();
            	String newPassword = changePasswordRequest.getRequestData().getChangepassword();
            	String confPassword = changePasswordRequest.getRequestData().getConfirmpassword();
            	
            	GTPUser user = null; 
            	
            	GTPRunData data = null;
            	 
            	ChangePasswordResponseData resultData = new ChangePasswordResponseData();
            	
            	// This is set early so the error-message calls below, which receive this request,
            	// find an English language attribute.
            	request.setAttribute("language", "en");
                
                user = restAPISessionHandler.getGTPUserFromSession(request, changePasswordRequest.getUserData());            
        
        		// Objects.equals treats two nulls as equal, so two absent values pass this check.
        		// A real mismatch, for example "abc1" against "abd1", returns the PASSWORD_ERROR
        		// message key before any run data is requested.
        		if (!Objects.equals(newPassword, confPassword)){
        			restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
                        "REST_API_FAILED");
        			restExceptionBuilder.buildErrorMessage(request, resJSON,
                        "errorMessage", "PASSWORD_ERROR");
        			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
        			return resultData;
        		}
        
        		// No run data for the resolved user gives the REST_API_FAILED response with the
        		// LOGGEDIN_ERROR_MESSAGE key.
        		data = getUserDetails.getRunData(request, response, user);
                if (data == null) {
                	restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
                            "REST_API_FAILED");
                	restExceptionBuilder.buildErrorMessage(request, resJSON,
                            "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
                	restExceptionBuilder.buildErrorMessage(resJSON, resultData);
                	return resultData;
                } 
                // A true return means validation found errors; the details the validator put into
                // resJSON are copied into the result.
                if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
                		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
                		return resultData;
                }
                // The old password replaces any password value already present, since add appends.
                // The new password is then given under both new_password_value and password_value.
                data.getParameters().remove("password");
                data.getParameters().add("password",oldPassword);
            	data.getParameters().add("new_password_value",newPassword);
            	data.getParameters().add("password_value",newPassword);
            	data.getParameters().add("channel", "restAPI");
                
            	// The user's accounts and entities are loaded onto the user before the action
            	// runs. Entities are looked up by the company id, converted to a string, together
            	// with the user name.
            	user.setAccounts(AccountManager.getUserAccounts(user));
            	user.setEntities(Entity.retrieveFromUser(
                        Integer.toString(user.getCompanyId()), user.getName()));

            	// The action name is resolved through the provider and run by the Turbine loader
            	// on this run data.
            	data.setAction(ajaxActionProvider.getActionName("ChangePasswordAction"));
                
                ActionLoader.getInstance().exec(data, data.getAction());
                // The result is mapped from the run data after the action has run; the cast relies
                // on the class argument passed in.
                resultData = (ChangePasswordResponseData) appendJSONResponse
                        .addSuccessResponse(data, user,ChangePasswordResponseData.class);
               
                return resultData;
	}
}
