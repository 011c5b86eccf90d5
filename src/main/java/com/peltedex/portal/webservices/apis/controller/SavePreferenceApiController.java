/*
 * Provides five REST endpoints that create, update, set as default, read and delete a user's saved
 * list-page preferences, each handing the real work to a static ListdefPortlet method. Every
 * handler follows the same sequence: percent-decode the text inputs with the JVM default charset,
 * rewrite product code BENE to the wildcard "*", resolve the session user through
 * restAPISessionHandler, and build run data for that user through getUserDetails. Only if the user
 * has logged in is the portlet result returned with status 200. Otherwise the handler logs an
 * error and throws UnauthorizedException.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.response.SavePreferenceResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.UriUtils;

@Controller
public class SavePreferenceApiController implements SavePreferenceApi {
  private static final Logger LOG = LoggerFactory.getLogger(SavePreferenceApiController.class);
  /**
   * Every handler passes this request, with a null second argument, to both the session-user
   * lookup and the run-data builder.
   */
  private final HttpServletRequest request;
  /**
   * Message carried by the UnauthorizedException that each handler throws when the session user
   * has not logged in.
   */
  private static final String UNAUTHORIZED = "UNAUTHORIZED";
  /**
   * Product code that every handler replaces with the wildcard "*" before calling the portlet;
   * newSavedPreference and deleteFilterDataPreference compare against this constant, the other
   * three against the same literal.
   */
  private static final String BENE = "BENE";

  @Autowired
  public SavePreferenceApiController(ObjectMapper objectMapper, HttpServletRequest request) {
    this.request = request;
  }

  /**
   * Resolves the GTPUser for the request; its hasLoggedIn() result is the only access check made
   * by the handlers in this controller.
   */
  @Autowired RestAPISessionHandler restAPISessionHandler;

  /**
   * Builds the GTPRunData that every ListdefPortlet call receives, from the request and the
   * resolved user.
   */
  @Autowired GetUserDetails getUserDetails;

  /**
   * Creates a preference: ListName, PreferenceName and the request body are decoded, ProductCode
   * is normalised, and SubProductCode and defaultPreference go to the portlet unchanged.
   */
  @Override
  public ResponseEntity<SavePreferenceResponse> newSavedPreference(
      @ApiParam(value = "The Product code of the listing Page")
          @Valid
          @RequestParam(value = "ProductCode", required = false)
          String productCode,
      @NotNull
          @ApiParam(value = "The selected Tab Name in listing page", required = true)
          @Valid
          @RequestParam(value = "ListName", required = true)
          String listName,
      @NotNull
          @ApiParam(value = "The selected preference name for the tab", required = true)
          @Valid
          @RequestParam(value = "PreferenceName", required = true)
          String preferenceName,
      @NotNull
          @ApiParam(value = "Status values that need to be considered for filter", required = true)
          @Valid
          @RequestBody
          String preferenceData,
      @ApiParam(value = "The sub Product code of the listing Page")
          @Valid
          @RequestParam(value = "SubProductCode", required = false)
          String subProductCode,
      @ApiParam(value = "The default preference of the listing Page")
          @Valid
          @RequestParam(value = "defaultPreference", required = false)
          String defaultPreference)
      throws TurbineException {
    // Blank input becomes "" rather than null, so the portlet gets non-null list name, preference
    // name and value strings here; for example a body of "status%3DOPEN" decodes to "status=OPEN".
    // The JVM default charset decides how multi-byte escapes are read.
    String preferenceValue = StringUtils.isNotBlank(preferenceData) ? UriUtils.decode(preferenceData, Charset.defaultCharset()) : "";
    String preferenceNameValue = StringUtils.isNotBlank(preferenceName) ? UriUtils.decode(preferenceName, Charset.defaultCharset()) : "";
    String listNameValue = StringUtils.isNotBlank(listName) ? UriUtils.decode(listName, Charset.defaultCharset()) : "";
    // Unlike the plain BENE check in the update and get handlers, this form also turns an empty
    // ProductCode into null: "BENE" becomes "*", "" becomes null, and "ABC" stays "ABC".
    String productCodeValue = StringUtils.isNotEmpty(productCode) ? (BENE.equals(productCode)) ? "*" : productCode : null;
    GTPUser user = null;
    GTPRunData data = null;
    // The user and run data are resolved before the login check, so run data is built even for a
    // caller who is then rejected.
    user = restAPISessionHandler.getGTPUserFromSession(request, null);
    data = getUserDetails.getRunData(request, null, user);
    // saveUserPreference takes the run data before defaultPreference, while
    // updateDefaultSavedUserPreference takes them in the opposite order, so check the argument
    // order when editing either call.
    if(user.hasLoggedIn()) {
      return new ResponseEntity<>(
          ListdefPortlet.saveUserPreference(
              listNameValue,
              productCodeValue,
              subProductCode,
              preferenceValue,
              preferenceNameValue,
              data,
              defaultPreference), HttpStatus.OK);
    }
    LOG.error("User is not authorized");
    throw new UnauthorizedException(UNAUTHORIZED);
  }

  /**
   * Sets the default preference with the same inputs as newSavedPreference, but ProductCode keeps
   * an empty value as "" and only BENE is rewritten.
   */
  @Override
  public ResponseEntity<SavePreferenceResponse> updateDefaultSavedUserPreference(
      @ApiParam(value = "The Product code of the listing Page")
          @Valid
          @RequestParam(value = "ProductCode", required = false)
          String productCode,
      @NotNull
          @ApiParam(value = "The selected Tab Name in listing page", required = true)
          @Valid
          @RequestParam(value = "ListName", required = true)
          String listName,
      @NotNull
          @ApiParam(value = "The selected preference name for the tab", required = true)
          @Valid
          @RequestParam(value = "PreferenceName", required = true)
          String preferenceName,
      @NotNull
          @ApiParam(value = "Status values that need to be considered for filter", required = true)
          @Valid
          @RequestBody
          String preferenceData,
      @ApiParam(value = "The sub Product code of the listing Page")
          @Valid
          @RequestParam(value = "SubProductCode", required = false)
          String subProductCode,
      @ApiParam(value = "The default preference of the listing Page")
          @Valid
          @RequestParam(value = "defaultPreference", required = false)
          String defaultPreference)
      throws TurbineException {
    String preferenceValue = StringUtils.isNotBlank(preferenceData) ? UriUtils.decode(preferenceData, Charset.defaultCharset()) : "";
    GTPUser user = null;
    GTPRunData data = null;
    user = restAPISessionHandler.getGTPUserFromSession(request, null);
    data = getUserDetails.getRunData(request, null, user);
    // Only the exact value BENE is rewritten to "*"; null and "" pass through unchanged, so the
    // portlet may see either.
    if("BENE".equals(productCode)) {
      productCode = "*";
    }
    // List and preference names are decoded inline here, with blank giving ""; defaultPreference
    // is passed raw and comes before the run data in this portlet signature.
    if(user.hasLoggedIn()){
      return new ResponseEntity<>(
          ListdefPortlet.updateDefaultSavedUserPreference(
              StringUtils.isNotBlank(listName) ? UriUtils.decode(listName, Charset.defaultCharset()) : "",
              productCode,
              subProductCode,
              preferenceValue,
              StringUtils.isNotBlank(preferenceName) ? UriUtils.decode(preferenceName, Charset.defaultCharset()) : "",
              defaultPreference,
              data),
              HttpStatus.OK);
    }
    LOG.error("User is not authorized");
    throw new UnauthorizedException(UNAUTHORIZED);
  }

  /**
   * Updates an existing preference; it takes no defaultPreference, and its inputs are prepared as
   * in updateDefaultSavedUserPreference.
   */
  @Override
  public ResponseEntity<SavePreferenceResponse> updateSavedPreference(
      @ApiParam(value = "The Product code of the listing Page")
          @Valid
          @RequestParam(value = "ProductCode", required = false)
          String productCode,
      @NotNull
          @ApiParam(value = "The selected Tab Name in listing page", required = true)
          @Valid
          @RequestParam(value = "ListName", required = true)
          String listName,
      @NotNull
          @ApiParam(value = "The selected preference name for the tab", required = true)
          @Valid
          @RequestParam(value = "PreferenceName", required = true)
          String preferenceName,
      @NotNull
          @ApiParam(value = "Status values that need to be considered for filter", required = true)
          @Valid
          @RequestBody
          String preferenceData,
      @ApiParam(value = "The sub Product code of the listing Page")
          @Valid
          @RequestParam(value = "SubProductCode", required = false)
          String subProductCode)
      throws TurbineException {
    String preferenceValue = StringUtils.isNotBlank(preferenceData) ? UriUtils.decode(preferenceData, Charset.defaultCharset()) : "";
    String preferenceNameValue = StringUtils.isNotBlank(preferenceName) ? UriUtils.decode(preferenceName, Charset.defaultCharset()) : "";
    String listNameValue = StringUtils.isNotBlank(listName) ? UriUtils.decode(listName, Charset.defaultCharset()) : "";
    GTPUser user = null;
    GTPRunData data = null;
    user = restAPISessionHandler.getGTPUserFromSession(request, null);
    data = getUserDetails.getRunData(request, null, user);
    if("BENE".equals(productCode)) {
      productCode = "*";
    }
    if(user.hasLoggedIn()){
      return new ResponseEntity<>(
           ListdefPortlet.updateSavedUserPreference(
              listNameValue,
              productCode,
              subProductCode,
              preferenceValue,
              preferenceNameValue,
              data),
              HttpStatus.OK);
    }
    LOG.error("User is not authorized");
    throw new UnauthorizedException(UNAUTHORIZED);
  }

  /**
   * Reads saved preferences for a list without a request body; PreferenceName is optional here,
   * and when it is absent or blank the portlet receives "" for it.
   */
  @Override
  public ResponseEntity<SavePreferenceResponse> getSavedPreference(
      @ApiParam(value = "The Product code of the listing Page")
          @Valid
          @RequestParam(value = "ProductCode", required = false)
          String productCode,
      @NotNull
          @ApiParam(value = "The selected Tab Name in listing page", required = true)
          @Valid
          @RequestParam(value = "ListName", required = true)
          String listName,
      @ApiParam(value = "The selected preference name for the tab")
          @Valid
          @RequestParam(value = "PreferenceName", required = false)
          String preferenceName,
      @ApiParam(value = "The sub Product code of the listing Page")
          @Valid
          @RequestParam(value = "SubProductCode", required = false)
          String subProductCode)
      throws TurbineException {

    GTPUser user = null;
    GTPRunData data = null;
    String preferenceNameValue = StringUtils.isNotBlank(preferenceName) ? UriUtils.decode(preferenceName, Charset.defaultCharset()) : "";
    user = restAPISessionHandler.getGTPUserFromSession(request, null);
    data = getUserDetails.getRunData(request, null, user);
    if("BENE".equals(productCode)) {
      productCode = "*";
    }
    if(user.hasLoggedIn()){
      return new ResponseEntity<>(
          ListdefPortlet.getSavedUserPreference(
              StringUtils.isNotBlank(listName) ? UriUtils.decode(listName, Charset.defaultCharset()) : "",
              productCode,
              subProductCode,
              preferenceNameValue,
              data),
          HttpStatus.OK);
    }
    LOG.error("User is not authorized");
    throw new UnauthorizedException(UNAUTHORIZED);
  }

  /**
   * Deletes a preference. This is the only handler that decodes SubProductCode, where blank
   * becomes null rather than ""; ProductCode follows the BENE-or-null rule used by
   * newSavedPreference.
   */
  @Override
  public ResponseEntity<SavePreferenceResponse> deleteFilterDataPreference(
      @ApiParam(value = "The Product code of the listing Page")
          @Valid
          @RequestParam(value = "ProductCode", required = false)
          String productCode,
      @NotNull
          @ApiParam(value = "The selected Tab Name in listing page", required = true)
          @Valid
          @RequestParam(value = "ListName", required = true)
          String listName,
      @NotNull
          @ApiParam(value = "The selected preference name for the tab", required = true)
          @Valid
          @RequestParam(value = "PreferenceName", required = true)
          String preferenceName,
      @NotNull
          @ApiParam(value = "Status values that need to be considered for filter", required = true)
          @Valid
          @RequestBody
          String preferenceData,
      @ApiParam(value = "The sub Product code of the listing Page")
          @Valid
          @RequestParam(value = "SubProductCode", required = false)
          String subProductCode)
      throws TurbineException {
    GTPUser user = null;
    GTPRunData data = null;
    String listNameValue = StringUtils.isNotBlank(listName) ? UriUtils.decode(listName, Charset.defaultCharset()) : "";
    String preferenceNameValue = StringUtils.isNotBlank(preferenceName) ? UriUtils.decode(preferenceName, Charset.defaultCharset()) : "";
    String productCodeValue = StringUtils.isNotEmpty(productCode) ? (BENE.equals(productCode)) ? "*" : productCode : null;
    // For example SubProductCode "A%20B" reaches the portlet as "A B", while "   " reaches it as
    // null.
    String subProductCodeValue = StringUtils.isNotBlank(subProductCode) ? UriUtils.decode(subProductCode, Charset.defaultCharset()) : null;
    user = restAPISessionHandler.getGTPUserFromSession(request, null);
    data = getUserDetails.getRunData(request, null, user);
    if(user.hasLoggedIn()) {
      return new ResponseEntity<>(
          ListdefPortlet.deleteFilterDataPreference(
              listNameValue,
              productCodeValue,
              subProductCodeValue,
              preferenceNameValue,
              data),
          HttpStatus.OK);
    }
    LOG.error("User is not authorized");
    throw new UnauthorizedException(UNAUTHORIZED);
  }

}
