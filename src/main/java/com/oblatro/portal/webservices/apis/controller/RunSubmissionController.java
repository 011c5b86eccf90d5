/*
 * Submits pending transactions as a JSON POST endpoint by running a portal action. The session
 * user is resolved from the request's user data, the chosen language is applied and run data is
 * built. If that fails, a login error is returned, and if the bound body failed validation, those
 * errors are returned instead. Otherwise auto-forward, list keys, OTP response, token and return
 * comments go into the run data, the action runs, and its xmlHttpRequestResponse value is turned
 * into bytes before the typed success response is built.
 */
package com.oblatro.portal.webservices.apis.controller;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.PendingTransactionSubmitRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessageAndStatus;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import java.util.Map;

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
 * Description            : This controller class is used 
 *                           to submit the pending transactions.
 * 
 */
@Controller
@Api(value = "", description = "")
public class RunSubmissionController {

    /**
     * Looks up the GTPUser in the HTTP session from the body's user data.
     */
    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    GetUserDetails getUserDetails;

    /**
     * Reports validation problems by returning true and writing them into resJSON.
     */
    @Autowired
    RequestParametersValidator requestParametersService;

    /**
     * Fills resJSON with keyed error messages and transfers them into the response object.
     */
    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    @Autowired
    AppendJSONResponse appendJSONResponse;
    
    @Autowired
    RestAPITokenService restAPITokenService;
    
    /**
     * Maps the logical action name to the name ActionLoader executes.
     */
    @Autowired
    AjaxActionProvider ajaxActionProvider;

    @RequestMapping(value = "/pendingtransaction/submit/", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResultDataWithMessageAndStatus submitPending(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody PendingTransactionSubmitRequest pendingTransactionSubmitRequest, Errors errors) throws Exception {

        
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
        request.setAttribute("language", "en");
        
        user = restAPISessionHandler.getGTPUserFromSession(request,pendingTransactionSubmitRequest.getUserData());

        getUserDetails.setUserSelectedLanguage(user,pendingTransactionSubmitRequest.getUserData().getUserSelectedLanguage(),request);

        // Builds the run data for this request and user; a null result means no usable login
        // context.
        data = getUserDetails.getRunData(request, response, user);

        // Returns the REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE messages without reaching
        // validation or the action.
        if(data == null){
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }

        // Validation is checked only once run data exists; a true result ends the call with the
        // collected errors.
        if(requestParametersService.validateInputParameters(errors,resJSON,request,user,response)){
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }

        // Unlike the return endpoint, this one also passes autoForward; the remaining fields
        // mirror the body's request data, and channel marks the REST origin.
        data.getParameters().add("autoForward", pendingTransactionSubmitRequest.getRequestData().getAutoForward());
        data.getParameters().add("list_keys", pendingTransactionSubmitRequest.getRequestData().getListKeys());
        data.getParameters().add("reauth_otp_response", pendingTransactionSubmitRequest.getRequestData().getReauthOtpResponse());
        data.getParameters().add("token", pendingTransactionSubmitRequest.getRequestData().getToken());
        data.getParameters().add("returnComments", pendingTransactionSubmitRequest.getRequestData().getReturnComments());
        data.getParameters().add("channel", "restAPI");
        
        ObjectMapper oMapper = new ObjectMapper();
        Map<String, Object> map = oMapper.convertValue(pendingTransactionSubmitRequest.getRequestData(), Map.class);
        new JSONObject(map);
       
        data.setAction("RunSubmissionMobile");
        // Overrides the literal set just before, so the provider's mapping decides which action
        // runs.
        data.setAction(ajaxActionProvider.getActionName("RunSubmissionMobile"));

        // Runs the resolved action against the prepared run data, which is where it reads the
        // parameters and leaves its result.
        ActionLoader.getInstance().exec(data, data.getAction());
        
        // Stores the action's result as bytes from toString() in the platform charset, which
        // requires a non-null value under that key.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", data.getTemplateInfo().getTemp("xmlHttpRequestResponse").toString().getBytes()); 
   
        // Converts the run data into the typed response returned to the caller.
        resultData = (ResultDataWithMessageAndStatus) appendJSONResponse.addSuccessResponse(data,user,ResultDataWithMessageAndStatus.class);

        return resultData;
    }
    
}
