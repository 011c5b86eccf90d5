/*
 * Request body carrying a single toAccountId string, with a chaining setter, a getter, a setter,
 * and value-based equals, hashCode and toString over that one field.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TermDepositWithdrawalRequest
 */
@Validated
public class TermDepositWithdrawalRequest {
  /**
   * Null until set; nothing here checks that it is present or non-empty.
   */
  @JsonProperty("toAccountId")
  private String toAccountId = null;

  public TermDepositWithdrawalRequest toAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
    return this;
  }

  /**
   * Get toAccountId
   *
   * @return toAccountId
   **/
  @ApiModelProperty(value = "")
  public String getToAccountId() {
    return toAccountId;
  }

  public void setToAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A null argument or any other class, including a subclass, gives false before the cast.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositWithdrawalRequest termDepositWithdrawalRequest = (TermDepositWithdrawalRequest) o;
    return Objects.equals(this.toAccountId, termDepositWithdrawalRequest.toAccountId);
  }

  @Override
  public int hashCode() {
    // The hash depends only on toAccountId, so two requests for the same account share a hash
    // code, as equals requires.
    return Objects.hash(toAccountId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositWithdrawalRequest {\n");
    sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as null; any newlines inside the id are followed by four spaces.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
