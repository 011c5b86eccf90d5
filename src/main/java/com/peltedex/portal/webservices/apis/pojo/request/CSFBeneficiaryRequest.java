package com.peltedex.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * CSFBeneficiaryRequest
 */
public class CSFBeneficiaryRequest extends BaseRequest {
  /**
   * The fields of the beneficiary, kept as received; each of them is written to the static data
   * XML of the beneficiary.
   */
  @JsonIgnore
  private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  @JsonAnySetter
  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

}
