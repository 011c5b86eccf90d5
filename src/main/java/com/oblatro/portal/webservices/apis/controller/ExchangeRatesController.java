/*
 * Serves JSON POST requests on /exchangeRates. It takes the current run data and user from the
 * shared OpenApiRunData and fills in a default source currency. It then runs three checks in
 * order: logged-in user, bean-validation errors, then known currency codes. Each failed check
 * returns its own response object at once, so ExchangeRatesService is reached only when all three
 * pass. The service's JSON is turned into an ExchangeRatesResponse by
 * RestAPIUtils.buildAPIResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.ExchangeRatesRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ExchangeRatesResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.ExchangeRatesService;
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

@Api(value = "")
@Controller
public class ExchangeRatesController extends HttpServlet {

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
  ExchangeRatesService exchangeRatesService;

  /**
   * Source of the per-request GTPRunData; the handler reads both the user and the run data from it
   * rather than from the servlet request.
   */
  @Autowired
  OpenApiRunData openAPIRunData;

  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ExchangeRatesController.class);


  @PostMapping(value = "/exchangeRates", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  @ResponseBody
  public ExchangeRatesResponse getCurrencyExchangeRates(HttpServletRequest req, HttpServletResponse response, @Valid @RequestBody ExchangeRatesRequest exchangeRatesRequest,
      Errors errors) throws Exception {
    LOG.info("Entered into ExchangeRatesController : getCurrencyExchangeRates");
    final JSONObject resJSON = new JSONObject();
    GTPUser user = null;
    GTPRunData data = null;
    user = openAPIRunData.getGtpRundata().getGtpUser();
    data = openAPIRunData.getGtpRundata();
    String fromCurrency = exchangeRatesRequest.getFromCurrency();
    String toCurrency = exchangeRatesRequest.getToCurrency();
    // A missing or empty source currency falls back to the user's own currency code, so a request
    // naming only toCurrency still has a source.
    if((fromCurrency == null) || (fromCurrency.equals(""))) {
      fromCurrency = user.getCur_code();
    }
    // A null target becomes an empty string so the later toUpperCase call and string join cannot
    // fail on null.
    if((toCurrency == null) || (toCurrency.equals(""))) {
      toCurrency = "";
    }
    ExchangeRatesResponse resultData = new ExchangeRatesResponse();
    ResultData validationResult = RestAPIUtils.validateLoggedinUser(req, resJSON, user, data, resultData, user.getCompany(), user.getName());
    // Login is accepted only when the result carries neither a response nor an error message.
    if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
      // A true result means validation errors were found; resJSON and resultData go to
      // buildErrorMessage and resultData is returned without calling the service.
      if (requestParametersService.validateInputParameters(errors, resJSON, req, user, response)) {
        restExceptionBuilder.buildErrorMessage(resJSON,resultData);
        return resultData;
      }
      // Both codes are upper-cased and joined with a comma before the lookup; for example "usd"
      // and an empty target give "USD,".
      if(!RestAPIUtils.matchCurrencyIsoCode(fromCurrency.toUpperCase()+","+toCurrency.toUpperCase())){
        LOG.info("Currency not found");
        return (ExchangeRatesResponse) RestAPIUtils.validateInputDetails(resJSON, resultData, restExceptionBuilder,"CURRENCY_NOT_FOUND");
      }
      LOG.info("Calling ExchangeRatesService : getExchangeRates method");
      // The service gets the same upper-cased codes that passed the lookup.
      JSONObject jsonResult = exchangeRatesService.getExchangeRates(fromCurrency.toUpperCase(), toCurrency.toUpperCase(), user);
      resultData = (ExchangeRatesResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, ExchangeRatesResponse.class);
      return resultData;
      
    } else {
      LOG.info("User is not logged in; Company and/or Username is not proper;");
      // The cast relies on validateLoggedinUser returning an ExchangeRatesResponse when it rejects
      // the login.
      return (ExchangeRatesResponse) validationResult;
    }

  }

}
