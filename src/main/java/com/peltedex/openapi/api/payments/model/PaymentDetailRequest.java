/*
 * Models a payload with a requested execution date and time as string fields. Any other JSON
 * property is captured in an insertion-ordered map instead of being lost. While reading, Jackson
 * binds the two named keys to fields and routes every remaining key into setAdditionalProperty.
 * While writing, getAdditionalProperties spreads the map back out as top-level keys. equals,
 * hashCode and toString each take in both fields and the map.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * PaymentDetailRequest
 */
@Validated
public class PaymentDetailRequest {
  /**
   * Held as received text. This class does not parse it or check its format.
   */
  @JsonProperty("requestedExecutionDate")
  private String requestedExecutionDate = null;

  @JsonProperty("requestedExecutionTime")
  private String requestedExecutionTime = null;

  /**
   * Sets the field and returns this instance, so the two named fields can be set in one chain.
   */
  public PaymentDetailRequest requestedExecutionDate(String requestedExecutionDate) {
    this.requestedExecutionDate = requestedExecutionDate;
    return this;
  }

  /**
   * Get requestedExecutionDate
   *
   * @return requestedExecutionDate
   **/
  @ApiModelProperty(value = "")
  public String getRequestedExecutionDate() {
    return requestedExecutionDate;
  }

  public void setRequestedExecutionDate(String requestedExecutionDate) {
    this.requestedExecutionDate = requestedExecutionDate;
  }

  public PaymentDetailRequest requestedExecutionTime(String requestedExecutionTime) {
    this.requestedExecutionTime = requestedExecutionTime;
    return this;
  }

  /**
   * Get requestedExecutionTime
   *
   * @return requestedExecutionTime
   **/
  @ApiModelProperty(value = "")
  public String getRequestedExecutionTime() {
    return requestedExecutionTime;
  }

  public void setRequestedExecutionTime(String requestedExecutionTime) {
    this.requestedExecutionTime = requestedExecutionTime;
  }

  /**
   * The other properties of the request, kept as received so that the whole request is passed on
   * when it is serialized again.
   */
  @JsonIgnore
  private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

  /**
   * Gives back the live map rather than a copy. Jackson writes its entries as top-level keys in
   * insertion order next to the named fields.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  /**
   * Receives every JSON key that has no field of its own. A duplicate name keeps only the last
   * value.
   */
  @JsonAnySetter
  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Guards against null and against any object whose class is not exactly PaymentDetailRequest.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentDetailRequest paymentDetailRequest = (PaymentDetailRequest) o;
    // Equality also requires equal extra-property maps. Map comparison ignores entry order, so
    // requests that differ only in the order of their unknown keys are still equal.
    return Objects.equals(this.requestedExecutionDate, paymentDetailRequest.requestedExecutionDate) &&
        Objects.equals(this.requestedExecutionTime, paymentDetailRequest.requestedExecutionTime) &&
        Objects.equals(this.additionalProperties, paymentDetailRequest.additionalProperties);
  }

  @Override
  public int hashCode() {
    // Hashes exactly what equals compares, which keeps equal requests in the same hash bucket.
    return Objects.hash(requestedExecutionDate, requestedExecutionTime, additionalProperties);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentDetailRequest {\n");
    sb.append("    requestedExecutionDate: ").append(toIndentedString(requestedExecutionDate)).append("\n");
    sb.append("    requestedExecutionTime: ").append(toIndentedString(requestedExecutionTime)).append("\n");
    // The map appears in its own {key=value, ...} text form.
    sb.append("    additionalProperties: ").append(toIndentedString(additionalProperties)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For a value containing "\n", each following line gains a four-space indent, so "p\nq"
    // becomes "p\n    q".
    return o.toString().replace("\n", "\n    ");
  }
}
