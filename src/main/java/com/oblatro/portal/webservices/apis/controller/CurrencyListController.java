/*
 * Serves two JSON endpoints that return currency lists for the signed-in user: a GET for the
 * general list and a POST for the bank currency list. Both read the run data first and, when it is
 * missing, return an error response built from the REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE keys
 * without further checks. Otherwise validateLoggedinUser runs on the user's company and name, and
 * on success the matching CurrencyListService method's JSON is mapped into a CurrencyListResponse
 * by buildAPIResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.CurrencyRequest;
import com.oblatro.portal.webservices.apis.pojo.response.CurrencyListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.CurrencyListService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller
public class CurrencyListController extends HttpServlet {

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
    CurrencyListService currencyListService;

    /**
     * Source of the run data and user read at the start of each handler.
     */
    @Autowired
    OpenApiRunData openAPIRunData;

    private static final Logger LOG = LoggerFactory.getLogger(CurrencyListController.class);

    @GetMapping(value = "/currencyList", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody
    CurrencyListResponse getCurrencyList(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        LOG.info(" Entered into CurrencyListController : getCurrencyList");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        CurrencyListResponse resultData = new CurrencyListResponse();
        data = openAPIRunData.getGtpRundata();
        // The error path writes the response and error message keys into resJSON, then passes
        // resJSON and resultData together to the two-argument buildErrorMessage before resultData
        // is returned.
        if (data == null)
        {
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }
        // Only missing run data is caught above, so here the run data must carry a user, since its
        // company and name are read before validation.
        user = openAPIRunData.getGtpRundata().getGtpUser();

        final ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, resultData,
                user.getCompany(), user.getName());

        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
        {
            LOG.info("Calling CurrencyListService method to get currency list");
            // The general list is requested with the user alone; getBankCurrencyList below also
            // passes the run data.
            final JSONObject jsonResult = currencyListService.getCurrencyList(user);
            resultData = (CurrencyListResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, CurrencyListResponse.class);
            return resultData;

        }

        else
        { // NOSONAR
            LOG.info("User is not logged in; Company and/or Username is not proper;");
            // The failed ResultData is returned as is, cast to the response type, so it must be a
            // CurrencyListResponse at run time.
            return (CurrencyListResponse) validationResult;
        }
    }

    @PostMapping(value = "/bankCurrencyList", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody
    CurrencyListResponse getBankCurrencyList(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody CurrencyRequest currencyRequest,  Errors errors) throws Exception 
    {
        LOG.info(" Entered into CurrencyListController : getBankCurrencyList");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        CurrencyListResponse resultData = new CurrencyListResponse();
        data = openAPIRunData.getGtpRundata();
        // Unlike getCurrencyList, a run data without a user also takes the error path, so user is
        // known to be non-null when company and name are read below.
        if (data == null || data.getGtpUser() == null)
        {
            restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
            return resultData;
        }
        user = data.getGtpUser();

        final ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, resultData,
                user.getCompany(), user.getName());

        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
        {
            // Request object validation
            if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
                // A true result from validateInputParameters, which is given the binding errors
                // for the request body, stops the call here; resJSON as left by that check is
                // passed with resultData to buildErrorMessage and resultData is returned.
                restExceptionBuilder.buildErrorMessage(resJSON, resultData);
                return resultData;
            }

            // The request body itself is not read beyond its binding errors; the service call
            // takes only the user and the run data.
            LOG.info("Calling CurrencyListService method to get currency list");
            final JSONObject jsonResult = currencyListService.getBankCurrencyList(user, data);
            resultData = (CurrencyListResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, CurrencyListResponse.class);
            return resultData;
        }
        else
        { // NOSONAR
            LOG.info("User is not logged in; Company and/or Username is not proper;");
            return (CurrencyListResponse) validationResult;
        }
    }
}
