/*
 * Serves the audit domain endpoint by asking the injected AuditDomainService for the details and
 * returning them with status 200. Before returning, the service result is converted to a map,
 * wrapped in a JSONObject, written out as text and parsed back into a new AuditDomainDataResponse.
 * A null service result, or a parse failure that is logged, ends in an empty 501 response.
 */
package com.peltedex.internal.api.auditdomain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.auditdomain.model.AuditDomainDataResponse;

import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class AuditDomainApiController implements AuditDomainApi {
  /* Logger instance */
  private static final Logger LOG = LoggerFactory.getLogger(AuditDomainApiController.class);

  /**
   * Filled by Spring field injection; the service supplies the audit domain list.
   */
  @Autowired AuditDomainService auditDomainService;

  /**
   * Returns the audit domain details with status 200, or status 501 if they could not be
   * produced.
   */
  @Override
  public ResponseEntity<AuditDomainDataResponse> getAuditDomainDetails() {

    AuditDomainDataResponse response = null;

    response = auditDomainService.getAuditDomainDetails();

    // A null result skips the conversion and falls through to the 501 response below.
    if (response != null) {
      ObjectMapper objectMapper = new ObjectMapper();
      // Lets readValue ignore any JSON key that has no matching property instead of failing the
      // parse.
      objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
      // Round-trip the response through JSON before returning it
      Map<String, Object> map = objectMapper.convertValue(response, Map.class);
      JSONObject resJSON = new JSONObject(map);
      try {
        return new ResponseEntity<AuditDomainDataResponse>(
            objectMapper.readValue(resJSON.toString(), AuditDomainDataResponse.class),
            HttpStatus.OK);
      } catch (JsonProcessingException e) {
        // The failure is only logged; control then reaches the 501 return below.
        LOG.error(e.getMessage(), e);
      }
    }
    return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
  }
}
