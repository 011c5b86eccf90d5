/*
 * Posts audit records to an external audit REST service and reads them back, using Spring
 * RestTemplate with bearer-token headers. handle posts a JSON payload and getAuditById fetches one
 * record. Both run only when DefaultResourceProvider.AUDIT_MESSAGING_ENABLED is false; they take
 * the token from the payload's access-token key, remove it and prune empty fields. getAuditList
 * instead gets its token from the request data and queries with search, sort and paging
 * parameters. Service errors are logged rather than thrown, so callers get an empty string or an
 * empty list.
 */
package com.oblatro.portal.interfaces.components;

import com.peltedex.auditservice.model.Audit;
import com.peltedex.auditservice.model.AuditSearchResult;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.report.common.APIUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/** The Class AuditProcessor
 *
 */
public class AuditProcessor extends AbstractObjectProducer implements ObjectConsumer {

  private static final Logger LOG = LoggerFactory.getLogger(AuditProcessor.class);

  private static final String accessTokenConst = "access-token";

  /**
   * Used to make the POST call to Audit Service
   * @param object
   * @throws InterfaceException
   */

  @Override
  public void handle(Object object) throws InterfaceException {
    // A payload that is not a JSONObject throws ClassCastException here. With org.json, getString
    // throws JSONException if access-token is missing or is not a string. The caller's object is
    // changed in place by the removals below.
    JSONObject jsonObject = (JSONObject) object;
    String accessToken = null;
    if (!DefaultResourceProvider.AUDIT_MESSAGING_ENABLED) {
      // Fetching the access token from Payload JSON
      accessToken = jsonObject.getString(accessTokenConst);
      // Removing the access token from Payload JSON as not needed for further processing
      jsonObject.remove(accessTokenConst);

      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      headers.set("Authorization", "Bearer " + accessToken);

      // Pruning happens before the entity is built, so the posted body and the debug log leave out
      // null and empty-string fields.
      clearEmptyFields(jsonObject);
      LOG.debug("Audit Post Payload" + jsonObject.toString());

      HttpEntity<String> entity = new HttpEntity<String>(jsonObject.toString(), headers);
      RestTemplate restTemplate = new RestTemplate();
      try {
        LOG.info("Invoking Audit Service endpoint:: " + DefaultResourceProvider.AUDIT_API_URL);
        // The response body is read as a String and discarded. An invalid URL's URISyntaxException
        // is caught by the same handler as service failures.
        restTemplate.postForObject(new URI(DefaultResourceProvider.AUDIT_API_URL), entity,
            String.class);
        LOG.info(" Audit service invoked successfully with payload : " + jsonObject.toString());
      } catch (Exception e) {
        LOG.error("Exception while Audit service invocation for payload : "
            + jsonObject.toString() + e);
      }
    }
  }

  /**
   * Used to make the GET call to Audit Service with audit Id
   * @param jsonObject
   */

  public String getAuditById(JSONObject jsonObject) {
    LOG.info("START :: getAuditById()");
    String accessToken = null;
    ResponseEntity<String> auditResponse = null;
    if (!DefaultResourceProvider.AUDIT_MESSAGING_ENABLED) {
      // Fetching the access token from Payload JSON
      accessToken = jsonObject.getString(accessTokenConst);
      // Removing the access token from Payload JSON as not needed for further processing
      jsonObject.remove(accessTokenConst);
      // audit_id is read before pruning and appended as a path segment, so id "42" gives a URL
      // ending in "/42". The remaining payload is still sent as the GET request's body.
      String auditId = jsonObject.getString("audit_id");
      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      headers.set("Authorization", "Bearer " + accessToken);

      clearEmptyFields(jsonObject);

      HttpEntity<String> entity = new HttpEntity<String>(jsonObject.toString(), headers);
      RestTemplate restTemplate = new RestTemplate();
      UriComponents uriBuilder = UriComponentsBuilder
          .fromHttpUrl(DefaultResourceProvider.AUDIT_GET_API_URL + "/" + auditId).build();
      try {
        auditResponse = restTemplate.exchange(uriBuilder.toString(), HttpMethod.GET, entity,
            String.class);
        LOG.info("Get Audit service invoked successfully and retrieved response"
            + DefaultResourceProvider.AUDIT_GET_API_URL);
      } catch (Exception e) {
        LOG.error("Exception while Get Audit service invocation .." + e.getMessage());
      }
    }
    LOG.info("END :: getAuditById()");
    // Returns an empty string when auditing is switched off, when the call fails or when the
    // response has no body.
    return (auditResponse != null && auditResponse.getBody() != null) ? auditResponse.getBody()
        : "";
  }

  /**
   * Used to make the GET call to Audit Service with search, sort and paging parameters
   * @param runData
   * @param searchString
   * @param sortString
   * @param limit
   * @param offset
   */

  public List<Audit> getAuditList(RunData runData, String searchString, String sortString, Integer limit,
      Integer offset) {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    // This token comes from APIUtil using runData rather than from a payload, and this method is
    // not gated by AUDIT_MESSAGING_ENABLED.
    headers.set("Authorization", "Bearer " + APIUtil.getB2BAccessToken(runData));
    HttpEntity<?> entity = new HttpEntity<Object>(headers);
    ResponseEntity<AuditSearchResult> responseEntity = null;
    UriComponents uriBuilder = UriComponentsBuilder
        .fromHttpUrl(DefaultResourceProvider.AUDIT_GET_API_URL).queryParam("search", searchString)
        .queryParam("sort", sortString)
        .queryParam("includeChildren",
            DefaultResourceProvider.AUDIT_GET_SERVICE_INCLUDE_CHILDREN)
        .queryParam("limit", limit).queryParam("offset", offset).build();
    RestTemplate restTemplate = new RestTemplate();
    try {
      // The response is mapped directly to AuditSearchResult, and only its audits list is
      // returned.
      responseEntity = restTemplate.exchange(uriBuilder.toString(), HttpMethod.GET, entity,
          AuditSearchResult.class);
      LOG.info(" Audit service invoked " + DefaultResourceProvider.AUDIT_GET_API_URL);
    } catch (Exception e) {
      LOG.error("Exception while Audit service invocation .." + e);
    }
    // Callers cannot tell a failed call from an empty result, because both return an empty list.
    return (responseEntity != null && responseEntity.getBody() != null)
        ? responseEntity.getBody().getAudits()
        : new ArrayList<>();

  }

  /**
   * This is a generic method used to remove the empty fields from JSON payload for invoked Audit Service
   * @param jsonObject
   */
  private void clearEmptyFields(JSONObject jsonObject) {

    // Removes top-level keys whose value is null or an empty string, and does the same inside each
    // object of an "items" array. Keys are removed through the iterator while it walks them; other
    // nested objects and arrays are left as they are.
    Iterator<String> payLoadKeys = jsonObject.keys();

    while (payLoadKeys.hasNext()) {
      String key = payLoadKeys.next();

      Object auditProperty = jsonObject.get(key);

      // For example, {"a":"","b":"x"} loses "a" and keeps "b"; a non-string value such as 0 is
      // always kept.
      if (auditProperty == null
          || (auditProperty instanceof String && StringUtils.isEmpty(auditProperty.toString()))) {
        payLoadKeys.remove();

      } else if (jsonObject.get(key) instanceof JSONArray) {
        // Only the array named "items" is cleaned. Each of its elements must be a JSONObject, or
        // the cast below throws ClassCastException.
        if (key.equals("items")) {

          JSONArray auditItems = (JSONArray) jsonObject.get(key);
          int auditItemsLength = auditItems.length();
          // j holds the array length captured before the loop, and i indexes each element from 0
          // up to j.
          int i = 0, j = auditItemsLength;
          while (i < j) {
            JSONObject auditItem = (JSONObject) auditItems.get(i);
            Iterator<String> auditItemKeys = auditItem.keys();

            while (auditItemKeys.hasNext()) {
              String auditItemkey = auditItemKeys.next();
              Object auditItemProperty = auditItem.get(auditItemkey);
              if (auditItemProperty == null || (auditItemProperty instanceof String
                  && StringUtils.isEmpty(auditItemProperty.toString()))) {
                auditItemKeys.remove();
              }
            }
            i++;
          }
        }
      }
    }
  }

}
