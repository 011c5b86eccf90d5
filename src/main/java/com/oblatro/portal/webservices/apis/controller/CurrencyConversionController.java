/*
 * Serves a JSON POST endpoint that converts an amount between two currencies for the signed-in
 * user. The request passes through ordered checks: logged-in user, presence of both codes and the
 * amount, non-empty codes accepted by matchCurrencyIsoCode, and the amount format. Each failure
 * returns an error response built through RestAPIUtils; only when all pass is
 * CurrencyConversionService called with the request and user, and its JSON mapped into a
 * CurrencyConversionResponse by buildAPIResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.CurrencyConversionRequest;
import com.oblatro.portal.webservices.apis.pojo.response.CurrencyConversionResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.CurrencyConversionService;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller
public class CurrencyConversionController extends HttpServlet {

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
    CurrencyConversionService currencyConversionService;

    /**
     * Source of the run data and user read at the start of each call.
     */
    @Autowired
    OpenApiRunData openAPIRunData;

    private static final Logger LOG = LoggerFactory.getLogger(CurrencyConversionController.class);

    @PostMapping(value = "/convertCurrency", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody
    CurrencyConversionResponse getCurrencyConversion(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody CurrencyConversionRequest currencyConversionRequest,  Errors errors) throws Exception 
    {
        LOG.info(" Entered into CurrencyConversionController : getCurrencyConversion");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        CurrencyConversionResponse resultData = new CurrencyConversionResponse();
        data = openAPIRunData.getGtpRundata();
        // A missing run data leaves the user null; then null company and name go to
        // validateLoggedinUser and the outcome is decided there.
        user = data != null ? data.getGtpUser() : null;

        String fromCurrency = currencyConversionRequest.getFromCurrency();
        String toCurrency = currencyConversionRequest.getToCurrency();


        final ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, resultData,
                user != null ? user.getCompany() : null, user != null ? user.getName() : null);

        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
        {
            // The null checks come first so the empty-string tests and toUpperCase below never run
            // on a null code; any missing field goes to the mandatory-parameter error instead.
            if (fromCurrency != null && toCurrency != null && currencyConversionRequest.getFromCurrencyAmount() != null)
            {
                // Both codes are checked in one call as an upper-cased pair joined by a comma, so
                // usd and eur become USD,EUR; an empty code short-circuits before that and gives
                // the same CURRENCY_NOT_FOUND error.
                if (fromCurrency.equals("") || toCurrency.equals("")
                        || !RestAPIUtils.matchCurrencyIsoCode(new StringBuilder(fromCurrency.toUpperCase()).append(",").append(toCurrency.toUpperCase()).toString()))
                {
                    LOG.info("Currency not found");
                    return (CurrencyConversionResponse) RestAPIUtils.validateInputDetails(resJSON, resultData,
                            restExceptionBuilder, "CURRENCY_NOT_FOUND");
                }

                // The amount is only checked for format here; the codes have already passed, so a
                // bad amount is the last reason to refuse the request.
                final ResultData validateAmountFormat = RestAPIUtils.validateAmountFormat(resJSON, resultData,
                        currencyConversionRequest.getFromCurrencyAmount());

                if (validateAmountFormat.getResponse() == null && validateAmountFormat.getErrorMessage() == null)
                {
                    LOG.info("Calling CurrencyConversionService method to get currency conversion");
                    // The service receives the whole request object rather than the local code
                    // strings, so it sees the codes as sent, not upper-cased.
                    final JSONObject jsonResult = currencyConversionService.getCurrencyConversion(currencyConversionRequest, user);
                    resultData = (CurrencyConversionResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data,
                            CurrencyConversionResponse.class);
                    return resultData;

                }
                else
                    { // NOSONAR
                    LOG.info("Invalid input amount format");
                    // The failed format check is returned itself, cast to the response type, so it
                    // must be a CurrencyConversionResponse at run time; the same holds for
                    // validationResult below.
                    return (CurrencyConversionResponse) validateAmountFormat;
                }
            }
            else
            {
                LOG.info("Mandatory parameter missing");
                return (CurrencyConversionResponse) RestAPIUtils.validateUserManditoryParams(resJSON, resultData,
                        restExceptionBuilder);
            }
        }

        else
        { // NOSONAR
            LOG.info("User is not logged in; Company and/or Username is not proper;");
            return (CurrencyConversionResponse) validationResult;
        }
    }
}
