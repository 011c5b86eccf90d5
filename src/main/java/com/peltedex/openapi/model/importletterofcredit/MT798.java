/*
 * Holds three MT798-related settings for an import letter of credit: a delivery channel, a
 * transport mode and a flag for requesting cancellation. Values pass through untouched. The
 * channel and mode are free strings that are not checked against any list, and the flag is a boxed
 * Boolean that may be null. Each field has a chaining method and a plain setter, and null fields
 * are dropped from the JSON.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Mt798: the MT798 fields of an import letter of credit (as MT798Template, plus the cancellation
 * request of an event).
 */
@ApiModel(description = "Mt798")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MT798  {

  @JsonProperty("deliveryChannel")
  private String deliveryChannel = null;

  @JsonProperty("transportMode")
  private String transportMode = null;

  /**
   * Boxed, so three states exist: true, false and unset. Code that unboxes it directly throws a
   * NullPointerException when it was never set.
   */
  @JsonProperty("cancellationRequest")
  private Boolean cancellationRequest = null;

  public MT798 deliveryChannel(String deliveryChannel) {
    this.deliveryChannel = deliveryChannel;
    return this;
  }

  /**
   * The example and description feed only the generated API documentation; nothing here restricts
   * the value to that sample.
   */
  @ApiModelProperty(example = "EMAL", value = "The delivery channel")
  public String getDeliveryChannel() {
    return deliveryChannel;
  }

  public void setDeliveryChannel(String deliveryChannel) {
    this.deliveryChannel = deliveryChannel;
  }

  public MT798 transportMode(String transportMode) {
    this.transportMode = transportMode;
    return this;
  }

  @ApiModelProperty(example = "Air", value = "Transport Mode")
  public String getTransportMode() {
    return transportMode;
  }

  public void setTransportMode(String transportMode) {
    this.transportMode = transportMode;
  }

  public MT798 cancellationRequest(Boolean cancellationRequest) {
    this.cancellationRequest = cancellationRequest;
    return this;
  }

  @ApiModelProperty(value = "Whether the cancellation of the letter of credit is requested")
  public Boolean getCancellationRequest() {
    return cancellationRequest;
  }

  public void setCancellationRequest(Boolean cancellationRequest) {
    this.cancellationRequest = cancellationRequest;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MT798 mt798 = (MT798) o;
    // Equality follows all three fields, so two otherwise identical messages differ if one has the
    // flag unset and the other has it false.
    return Objects.equals(this.deliveryChannel, mt798.deliveryChannel) &&
        Objects.equals(this.transportMode, mt798.transportMode) &&
        Objects.equals(this.cancellationRequest, mt798.cancellationRequest);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects always get equal hashes.
    return Objects.hash(deliveryChannel, transportMode, cancellationRequest);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MT798 {\n");
    sb.append("    deliveryChannel: ").append(toIndentedString(deliveryChannel)).append("\n");
    sb.append("    transportMode: ").append(toIndentedString(transportMode)).append("\n");
    sb.append("    cancellationRequest: ").append(toIndentedString(cancellationRequest)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
