/*
 * Serves the content of a named widget over REST and returns it as a GenericWidgetResponse with a
 * status chosen by the outcome. The session user is resolved from the injected request, and run
 * data is built for that user and session-checked. Only after that check passes is the widget
 * service asked for the content. A found response is screened by an executable-file check on its
 * string form, which decides between 403 and 200, and each kind of failure is mapped to its own
 * status code.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.GenericWidgetResponse;
import com.oblatro.portal.webservices.apis.services.GenericWidgetService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class GenericWidgetApiController implements
    GenericWidgetApi {

  private static final Logger LOG = LoggerFactory.getLogger(GenericWidgetApiController.class);

  @Autowired
  GetUserDetails getUserDetails;

  @Autowired
  RestAPISessionHandler restAPISessionHandler;

  @Autowired
  GenericWidgetService genericWidgetService;

  /**
   * Spring supplies a proxy for an injected HttpServletRequest that resolves to the current
   * request, which is why a singleton controller can keep it in a final field.
   */
  private final HttpServletRequest request;


  @Autowired
  OpenApiRunData openAPIRunData;

  @Autowired
  public GenericWidgetApiController(HttpServletRequest request) {
    this.request = request;
  }

  @Override
  public ResponseEntity<GenericWidgetResponse> getContent(
      @NotNull @ApiParam(value = "Specifies the path of html", required = true) @Valid @RequestParam(value = "widgetName", required = true) String content) {

    ResponseEntity respEntity = null;

    try {

      GTPUser user = restAPISessionHandler.getGTPUserFromSession(request, null);
      GTPRunData data = getUserDetails.getRunData(request, null, user);
      // A true result means the session is invalid. The exception thrown below is caught by this
      // method's own catch clauses, so the caller sees an error status, not an exception.
      boolean validationResult = RestAPIUtils.sessionCheck(data);

      if (validationResult) {
        throw new SessionInvalidException("SESSION_INVALID");
      }

      GenericWidgetResponse response = genericWidgetService.getContent(content);
      // Both branches return the same body and only the status differs: 403 when the bytes of
      // response.toString() are flagged, 200 otherwise.
      if (response != null
          && GTPSecurityCheck.checkIsExecutableFile(response.toString().getBytes())) {
        respEntity = new ResponseEntity<GenericWidgetResponse>(response,
            HttpStatus.FORBIDDEN);
      } else if (response != null) {
        respEntity = new ResponseEntity<GenericWidgetResponse>(response,
            HttpStatus.OK);
      }

      return respEntity;

    } catch (ValidationFieldException e) {
      LOG.error(e.getMessage(), e);
      return new ResponseEntity<GenericWidgetResponse>(HttpStatus.FORBIDDEN);
    } catch (TurbineException e) {
      LOG.error(e.getMessage(), e);
      return new ResponseEntity<GenericWidgetResponse>(
          HttpStatus.INTERNAL_SERVER_ERROR);
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
      return new ResponseEntity<GenericWidgetResponse>(HttpStatus.BAD_REQUEST);
    }
  }
}
