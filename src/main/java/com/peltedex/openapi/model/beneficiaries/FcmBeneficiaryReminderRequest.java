/*
 * Wraps one string property, alertCode, which Jackson reads and writes under that name; it is null
 * until set. Equality, hashing and the text form depend on that field alone.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * FcmBeneficiaryReminderRequest
 */
@Validated
public class FcmBeneficiaryReminderRequest {
  @JsonProperty("alertCode")
  private String alertCode = null;

  /**
   * Stores the code and returns this, so the call can be chained.
   */
  public FcmBeneficiaryReminderRequest alertCode(String alertCode) {
    this.alertCode = alertCode;
    return this;
  }

  /**
   * Get alertCode
   *
   * @return alertCode
   **/
  @ApiModelProperty(value = "")
  public String getAlertCode() {
    return alertCode;
  }

  public void setAlertCode(String alertCode) {
    this.alertCode = alertCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FcmBeneficiaryReminderRequest fcmBeneficiaryReminderRequest = (FcmBeneficiaryReminderRequest) o;
    // Two requests are equal exactly when their alertCode values are equal, and two nulls count as
    // equal.
    return Objects.equals(this.alertCode, fcmBeneficiaryReminderRequest.alertCode);
  }

  @Override
  public int hashCode() {
    // Objects.hash with one argument computes 31 plus alertCode.hashCode(), or 31 when alertCode
    // is null. This stays consistent with equals.
    return Objects.hash(alertCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FcmBeneficiaryReminderRequest {\n");
    sb.append("    alertCode: ").append(toIndentedString(alertCode)).append("\n");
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
    // Continuation lines of a multi-line value get four extra spaces; null prints as null.
    return o.toString().replace("\n", "\n    ");
  }
}
