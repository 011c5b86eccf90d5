/*
 * Serves JSON POST requests on /accountBalanceInfo/ by checking the caller's login and then
 * loading account balances through the shared GTPRunData. The run data is read without assuming it
 * exists, and the user is taken from it only when it does. After login passes, the handler writes
 * the action name, a channel parameter, the screen and a list-definition path into the run data.
 * Only then does it call AccountBalanceInfoService, which receives nothing but that run data. The
 * returned JSON is mapped to an AccountBalanceInfoResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.CurrencyAmountFormatService;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.UserAccountBalanceInfoReqForm;
import com.oblatro.portal.webservices.apis.pojo.response.AccountBalanceInfoResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AccountBalanceInfoService;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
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
public class GetAccountBalanceInfoController extends HttpServlet {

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
  OpenApiRunData openAPIRunData;

  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(GetAccountBalanceInfoController.class);


  /**
   * Method for fetching an user's Account Balance Info
   * 
   * @param req
   * @param response
   * @param accBalReq
   * @param errors
   * @return AccountBalanceInfoResponse
   * 
   */
  @PostMapping(value = "/accountBalanceInfo/", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  @ResponseBody
  public AccountBalanceInfoResponse accountBalanceInfo(HttpServletRequest req, HttpServletResponse response, @Valid @RequestBody UserAccountBalanceInfoReqForm accBalReq,
      Errors errors) throws Exception {

    LOG.info(" Entered into GetAccountBalanceInfoController : accountBalanceInfo");


    JSONObject resJSON = new JSONObject();
    GTPUser user = null;
    GTPRunData data = null;

    AccountBalanceInfoResponse resultData = new AccountBalanceInfoResponse();
    data = openAPIRunData.getGtpRundata();
    // With no run data both user and data stay null, and the login check below receives null
    // company and name instead of failing here.
    user = data != null ? data.getGtpUser() : null;
    

    ResultData validationResult = RestAPIUtils.validateLoggedinUser(req, resJSON, user, data, resultData, user != null ? user.getCompany() : null,
        user != null ? user.getName() : null);

    // Login is accepted only when the validation result has neither a response nor an error
    // message.
    if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
      // These four settings are written before getAccountBalance because that call is given only
      // data, so the action, channel, screen and listdef reach the service through it.
      data.setAction(ajaxActionProvider.getActionName("GetAccountSummaryJSONData"));
      // add appends a channel value to the parameters, while the listdef below is set with
      // setString.
      data.getParameters().add("channel", "restAPI");
      data.setScreen("AjaxScreen");
      data.getParameters().setString("listdef", "core/listdef/customer/userAccountBalanceInfo.xml");

      CurrencyAmountFormatService currencyAmountFormatService = new CurrencyAmountFormatService();
      currencyAmountFormatService.setUser(user);

      AccountBalanceInfoService accountBalanceInfoService = new AccountBalanceInfoService();
      // resJSON is replaced by the service result; the empty object created above served only the
      // login check.
      resJSON = accountBalanceInfoService.getAccountBalance(data);

      LOG.info(" calling BalanceInfoService method to get account balnces");
      resultData = (AccountBalanceInfoResponse) RestAPIUtils.buildAPIResponse(resJSON, user, data, AccountBalanceInfoResponse.class);

      return resultData;

    } else {
      // The cast relies on validateLoggedinUser returning an AccountBalanceInfoResponse when it
      // rejects the login.
      return (AccountBalanceInfoResponse) validationResult;
    }
  }

}
