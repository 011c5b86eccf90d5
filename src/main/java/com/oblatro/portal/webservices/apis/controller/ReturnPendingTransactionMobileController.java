/*
 * Returns pending transactions for a mobile user as a JSON POST endpoint backed by a portal
 * action. The user is resolved from the session and the request's language is applied before run
 * data is built. A missing run data yields a login error, and body validation errors are returned
 * next. Otherwise the list keys, return comments, OTP response and token are copied into the run
 * data, the security token check runs, and then the action runs. Its text result is stored back as
 * bytes before the typed success response is built.
 */
package com.oblatro.portal.webservices.apis.controller;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.PendingTransactionReturnRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessageAndStatus;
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
 * Description            : This controller class is used for returning of pending transaction for mobile. 
 *
 */

@Controller
@Api(value = "", description = "")
public class ReturnPendingTransactionMobileController extends HttpServlet {

    /**
     * Resolves the GTPUser from the HTTP session using the user data in the request body.
     */
    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    /**
     * Returns true when the bound Errors contain problems, and writes them into the given JSON
     * object.
     */
    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    GetUserDetails getUserDetails;
    
    /**
     * Builds error content into resJSON and then copies it into the response object.
     */
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    
    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    AjaxActionProvider ajaxActionProvider;
    
    private static final long serialVersionUID = -7458440024773035147L;

    /**
     * Errors has to come right after the validated body for Spring to collect binding errors here
     * rather than failing the call.
     */
    @RequestMapping(value = "/pendingtransaction/return/", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResultDataWithMessageAndStatus getStaticData(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody PendingTransactionReturnRequest pendingTransactionReturnRequest, Errors errors) throws Exception {

        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
        request.setAttribute("language", "en");

        user = restAPISessionHandler.getGTPUserFromSession(request,pendingTransactionReturnRequest.getUserData());
        getUserDetails.setUserSelectedLanguage(user,pendingTransactionReturnRequest.getUserData().getUserSelectedLanguage(),request);

        data = getUserDetails.getRunData(request, response, user);

        // Checked before validation, so a request without usable run data reports the login error
        // even when its body is also invalid.
        if(data == null ){
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }
        
        // A true result means validation failed; the collected messages become the response.
        if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }

        // Each field of the body's request data becomes a run-data parameter, and channel marks
        // the call as coming through the REST API.
        data.getParameters().add("list_keys",pendingTransactionReturnRequest.getRequestData().getListKeys());
        data.getParameters().add("returnComments",pendingTransactionReturnRequest.getRequestData().getReturnComments());
        data.getParameters().add("reauth_otp_response", pendingTransactionReturnRequest.getRequestData().getReauthOtpResponse());
        data.getParameters().add("token", pendingTransactionReturnRequest.getRequestData().getToken());
        data.getParameters().add("channel", "restAPI");
        
        // Receives the run data only after the token parameter is added above, so moving it
        // earlier would leave the token out of what it checks.
        SecurityUtils.checkSecurityAjaxToken(data);
        data.setAction("ReturnPendingTransactionMobile");
        // The name from ajaxActionProvider is what exec runs, since it replaces the value set on
        // the line before.
        data.setAction(ajaxActionProvider.getActionName("ReturnPendingTransactionMobile"));

        ActionLoader.getInstance().exec(data,data.getAction());
        
        // Replaces the action's xmlHttpRequestResponse value with its toString() bytes in the
        // platform charset; this expects the action to have stored a value, because a null would
        // fail on toString().
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", data.getTemplateInfo().getTemp("xmlHttpRequestResponse").toString().getBytes()); 
        
        // Reads the converted run data and casts the result to ResultDataWithMessageAndStatus.
        resultData = (ResultDataWithMessageAndStatus) appendJSONResponse.addSuccessResponse(data,user,ResultDataWithMessageAndStatus.class);
        return resultData;
    }
}
