/*
 * Wraps one string property, event, which Jackson reads and writes under that name; it is null
 * until set. equals, hashCode and toString depend only on that field.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * FcmBeneficiaryStatusRequest
 */
@Validated
public class FcmBeneficiaryStatusRequest {
  @JsonProperty("event")
  private String event = null;

  /**
   * Stores the event and returns this, so it can be chained.
   */
  public FcmBeneficiaryStatusRequest event(String event) {
    this.event = event;
    return this;
  }

  /**
   * Get event
   *
   * @return event
   **/
  @ApiModelProperty(value = "")
  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest = (FcmBeneficiaryStatusRequest) o;
    // Equal exactly when both event values are equal, with null matching only null.
    return Objects.equals(this.event, fcmBeneficiaryStatusRequest.event);
  }

  @Override
  public int hashCode() {
    // Computes 31 plus event.hashCode(), or 31 for a null event, which keeps it consistent with
    // equals.
    return Objects.hash(event);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FcmBeneficiaryStatusRequest {\n");
    sb.append("    event: ").append(toIndentedString(event)).append("\n");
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
    // A value "a\nb" prints as "a\n    b"; null prints as null.
    return o.toString().replace("\n", "\n    ");
  }
}
