/*
 * Handles a JSON POST that returns session-related data for the logged-in user. The user is
 * resolved from the session together with the body's user data, the user's language is applied,
 * and run data is built from the request, the response and the user. If no run data results, an
 * error payload is returned. Otherwise the run data is tagged as a REST call, a Turbine action
 * looked up by key is executed on it, and the success payload is assembled from that same run
 * data.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.TradeUISessionResponseData;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide the logged in user related information")
@Controller
public class GetAngularSessionDataController {
  @Autowired
  RestAPISessionHandler restAPISessionHandler;

  @Autowired
  RequestParametersValidator requestParametersService;

  @Autowired
  GetUserDetails getUserDetails;

  @Autowired
  AppendJSONResponse appendJSONResponse;

  @Autowired
  RestExceptionBuilder restExceptionBuilder;

  @Autowired
  AjaxActionProvider ajaxActionProvider;

  @Autowired
  OpenApiRunData openAPIRunData;

  private static final Logger LOG =
      LoggerFactory.getLogger(GetAngularSessionDataController.class);

  private static final long serialVersionUID = -4057196501696833529L;

  @RequestMapping(
      value = "/tradeui/sessiondata",
      method = RequestMethod.POST,
      consumes = {"application/json"},
      produces = {"application/json"})
  public @ResponseBody
  TradeUISessionResponseData getResources(HttpServletRequest request,
      HttpServletResponse response, @Valid @RequestBody BaseRequest angularResourceRequest) throws Exception {

    LOG.debug("Angular Resource controller: Method enter");
    JSONObject resJSON = new JSONObject();
    GTPUser user = null;
    TradeUISessionResponseData resultData = new TradeUISessionResponseData();

    // The language attribute is fixed to en before the user is known. The user's own language is
    // applied a few lines later through setUserSelectedLanguage.
    request.setAttribute("language", "en");
    user = restAPISessionHandler.getGTPUserFromSession(request, angularResourceRequest.getUserData());

    GTPRunData data = null;
    // Requires a non-null user with a non-null language. Otherwise a NullPointerException leaves
    // the method, since nothing here catches it.
    getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
    data = getUserDetails.getRunData(request, response, user);

    // On the error path, messages for REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE go into resJSON
    // under the keys response and errorMessage, are copied into resultData, and no action runs.
    if (data == null) {
      restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
          "REST_API_FAILED");
      restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
          "LOGGEDIN_ERROR_MESSAGE");
      restExceptionBuilder.buildErrorMessage(resJSON, resultData);
      return resultData;
    }

    LOG.debug(new StringBuilder("User details ").append(data.getUser()).toString());
    data.getParameters().add("channel", "restAPI");

    // The action is named through the provider rather than hard-coded. exec must run before
    // addSuccessResponse, which reads the same run data, and the cast relies on that call
    // returning an instance of the class passed in.
    data.setAction(ajaxActionProvider.getActionName("AngularResourceAction"));
    ActionLoader.getInstance().exec(data, data.getAction());
    resultData = (TradeUISessionResponseData) appendJSONResponse.addSuccessResponse(data, user,TradeUISessionResponseData.class);
    LOG.debug("Angular Resource controller: Method Exit");
    return resultData;
  }
}
