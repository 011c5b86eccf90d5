/*
 * Serves JSON POST requests on /loanBalanceInfo/ and returns one page of loans. It defaults the
 * request's count and start, checks the login with the company and username from the request body,
 * and checks bean-validation errors and the paging values. It then fetches the page through a new
 * LoanBalanceInfoService. A last check passes the requested start and the row total from the
 * service result to validateStartValue before the JSON is mapped to a LoanBalanceInfoResponse.
 * Each failed check returns its result object at once, so later steps run only after every earlier
 * one passes.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.LoanBalanceInfoRequest;
import com.oblatro.portal.webservices.apis.pojo.response.LoanBalanceInfoResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.LoanBalanceInfoService;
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
public class GetLoanBalanceInfoController extends HttpServlet {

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

  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(GetLoanBalanceInfoController.class);

  @PostMapping(value = "/loanBalanceInfo/", consumes = MediaType.APPLICATION_JSON_VALUE, produces = { MediaType.APPLICATION_JSON_VALUE })
  @ResponseBody
  public LoanBalanceInfoResponse loanBalanceInfo(HttpServletRequest req, HttpServletResponse response, @Valid @RequestBody LoanBalanceInfoRequest loanBalanceInfoRequest,
      Errors errors) throws Exception {
    LOG.info(" Entered into UserLoanBalanceInfoController : loanBalanceInfo");
    // resJSON collects error details for the checks; the page data itself comes back in the
    // separate jsonResult.
    final JSONObject resJSON = new JSONObject();
    GTPUser user = null;
    GTPRunData data = null;
    LoanBalanceInfoResponse resultData = new LoanBalanceInfoResponse();
    user = openAPIRunData.getGtpRundata().getGtpUser();
    data = openAPIRunData.getGtpRundata();

    // Missing or empty paging values are written back into the request itself, count "10" and
    // start "0", so validateCountAndStart and the parsing below see these defaults.
    if ((loanBalanceInfoRequest.getUserData().getCount() == null) || (loanBalanceInfoRequest.getUserData().getCount().equals(""))) {
      loanBalanceInfoRequest.getUserData().setCount("10");
    }
    if ((loanBalanceInfoRequest.getUserData().getStart() == null) || (loanBalanceInfoRequest.getUserData().getStart().equals(""))) {
      loanBalanceInfoRequest.getUserData().setStart("0");
    }

    // The company and username checked here are read from the request body, not from the session
    // user.
    ResultData validationResult = RestAPIUtils.validateLoggedinUser(req, resJSON, user, data, resultData, loanBalanceInfoRequest
        .getUserData().getCompany(), loanBalanceInfoRequest.getUserData().getUsername());

    if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
      if (requestParametersService.validateInputParameters(errors, resJSON, req, user, response)) {
        restExceptionBuilder.buildErrorMessage(resJSON, resultData);
        return resultData;
      }
      // Checks the string paging values before they are parsed below; Integer.parseInt would throw
      // NumberFormatException on a non-numeric value.
      validationResult = RestAPIUtils.validateCountAndStart(resJSON, resultData, loanBalanceInfoRequest.getUserData().getCount(),
          loanBalanceInfoRequest.getUserData().getStart());
      if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {

        LoanBalanceInfoService loanBalanceInfoService = new LoanBalanceInfoService();
        LOG.info(" calling LoanInfoService method to get loan details");
        // The request's start is zero-based and is passed on plus one: start "0" with count "10"
        // becomes arguments 1 and 10.
        JSONObject jsonResult = loanBalanceInfoService.getLoanBalance(data, (Integer.parseInt(loanBalanceInfoRequest.getUserData().getStart()) + 1),
            Integer.parseInt(loanBalanceInfoRequest.getUserData().getCount()));

        // numRows must be present in the service result, since JSONObject.get throws JSONException
        // for a missing key; its text form goes with the requested start to validateStartValue.
        validationResult = RestAPIUtils.validateStartValue(jsonResult, resultData, loanBalanceInfoRequest.getUserData().getStart(),
            jsonResult.get("numRows").toString());
        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
          resultData = (LoanBalanceInfoResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, LoanBalanceInfoResponse.class);
          return resultData;
        } else {
          return (LoanBalanceInfoResponse) validationResult;
        }

      } else {
        return (LoanBalanceInfoResponse) validationResult;
      }
    } else {
      return (LoanBalanceInfoResponse) validationResult;
    }
  }

}
