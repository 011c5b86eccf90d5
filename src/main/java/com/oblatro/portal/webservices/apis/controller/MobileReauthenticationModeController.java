/*
 * Runs the mobile re-authentication mode lookup as a JSON POST endpoint by handing the request to
 * a portal action. It first resolves the session user from the request's user data, applies the
 * chosen language and builds run data for that user. If there is no run data it returns a login
 * error, and if the bound body has validation errors it returns those. Otherwise it puts fixed
 * parameters into the run data, runs the action through ActionLoader and turns the run data into
 * the typed response.
 */
package com.oblatro.portal.webservices.apis.controller;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.MobileReauthTypeRequest;
import com.oblatro.portal.webservices.apis.pojo.response.MobilereauthTypeResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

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
 * 
 * Description : This controller class is used for fetching the mobile re-authentication type data.
 * 
 */

@Controller
@Api(value = "", description = "")
public class MobileReauthenticationModeController extends HttpServlet {

    /**
     * Resolves the GTPUser from the HTTP session using the user data sent in the request body.
     */
    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    /**
     * Returns true from validateInputParameters when the Errors object holds problems, and records
     * them in the JSON object it is given.
     */
    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    GetUserDetails getUserDetails;
    
    /**
     * The four-argument overload adds a keyed message to the JSON object, and the two-argument
     * overload carries that JSON object into the response data.
     */
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    
    @Autowired
    AppendJSONResponse appendJSONResponse;
    
    @Autowired
    AjaxActionProvider ajaxActionProvider;
    
    /**
     * Present because HttpServlet implements Serializable.
     */
    private static final long serialVersionUID = 584610777766277915L;

    @RequestMapping(value = "/mobilereauth/type/", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public MobilereauthTypeResponseData mobileReauthenticationMode(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody MobileReauthTypeRequest mobileReauthTypeRequest, Errors errors) throws Exception {
    
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        MobilereauthTypeResponseData resultData = new MobilereauthTypeResponseData();
        // Seeds the request with English as its language attribute before the session user and the
        // user's chosen language are resolved.
        request.setAttribute("language", "en");

        user = restAPISessionHandler.getGTPUserFromSession(request,mobileReauthTypeRequest.getUserData());

        getUserDetails.setUserSelectedLanguage(user,mobileReauthTypeRequest.getUserData().getUserSelectedLanguage(),request);

        GTPRunData data = null;

        data = getUserDetails.getRunData(request, response, user);

        // Without run data the caller gets the login error, and validation is never reached.
        if(data == null){
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }

        if(requestParametersService.validateInputParameters(errors,resJSON,request,user,response)){
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }

        data.getParameters().add("channel", "restAPI");
        // Here list_keys is a fixed literal, and no field of the request body's request data is
        // passed to the action.
        data.getParameters().add("list_keys","FTXXXXXXXXXXXXXX_XXXXXXXXXXXXXX_FT_TPT_XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" );
        data.getParameters().add("channel", "restAPI");
        // The logical name is mapped to the actual action name by ajaxActionProvider, and exec
        // below runs whatever name that returns.
        data.setAction(ajaxActionProvider.getActionName("MobileReauthenticationMode"));
        
        ActionLoader.getInstance().exec(data, data.getAction());
        
        // Builds the response from the state the action left in the run data, cast to the
        // requested type.
        resultData = (MobilereauthTypeResponseData) appendJSONResponse.addSuccessResponse(data,user,MobilereauthTypeResponseData.class);
        return resultData;
    }
}
