/*
 * Pairs an accountId with an operation, where OperationEnum limits the operation to ADD or DELETE.
 * UpdateGroup holds a list of these, one entry for each account being changed. Jackson writes an
 * operation as its plain string through @JsonValue and reads one back through @JsonCreator
 * fromValue.
 */
package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UpdateAccounts
 */
@Validated
public class UpdateAccounts {
  /**
   * Each constant's stored value is the exact JSON text for it, the same as its name.
   */
  public enum OperationEnum {
    ADD("ADD"),
    DELETE("DELETE");

    private String value;

    OperationEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * The match is exact and case-sensitive, so "Add" or "REMOVE" returns null rather than
     * throwing; the operation then ends up null.
     */
    @JsonCreator
    public static OperationEnum fromValue(String text) {
      for (OperationEnum b : OperationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("accountId")
  private String accountId = null;

  /**
   * Stays null when the JSON has no operation key or when its text matches no constant.
   */
  @JsonProperty("operation")
  private OperationEnum operation = null;

  public UpdateAccounts accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * Get accountId
   *
   * @return accountId
   **/
  @ApiModelProperty(value = "")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /**
   * Returns this for chaining, as in new
   * UpdateAccounts().accountId(id).operation(OperationEnum.ADD).
   */
  public UpdateAccounts operation(OperationEnum operation) {
    this.operation = operation;
    return this;
  }

  /**
   * Get operation
   *
   * @return operation
   **/
  @ApiModelProperty(value = "")
  public OperationEnum getOperation() {
    return operation;
  }

  public void setOperation(OperationEnum operation) {
    this.operation = operation;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateAccounts updateAccounts = (UpdateAccounts) o;
    // Each enum constant exists only once, so operations are equal only when they are the same
    // constant or both null.
    return Objects.equals(this.accountId, updateAccounts.accountId) &&
        Objects.equals(this.operation, updateAccounts.operation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accountId, operation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateAccounts {\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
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
