/*
 * Holds one beneficiary account record as seven optional string fields that Jackson maps to and
 * from JSON by their @JsonProperty names. Each field has a bean getter and setter, plus a fluent
 * method that sets it and returns the same object for chaining. equals and hashCode are built from
 * all seven fields, and toString lists them one per line with nested line breaks indented.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountData
 */
@Validated
public class AccountData {
  /**
   * All seven fields default to null and stay null when the JSON omits their key, so readers of
   * any getter must allow for null.
   */
  @JsonProperty("accountId")
  private String accountId = null;

  /**
   * The JSON key is exactly tnxid, all lower case, so a body using another spelling such as tnxId
   * is not bound to this field.
   */
  @JsonProperty("tnxid")
  private String tnxid = null;

  @JsonProperty("accountNumber")
  private String accountNumber = null;

  @JsonProperty("beneficiaryName")
  private String beneficiaryName = null;

  @JsonProperty("associationId")
  private String associationId = null;

  @JsonProperty("beneficiaryId")
  private String beneficiaryId = null;

  @JsonProperty("clientId")
  private String clientId = null;

  /**
   * Assigns the value and returns this, so a record can be built in one expression, e.g. new
   * AccountData().accountId(x).accountNumber(y). The six other fluent methods follow the same
   * pattern and mutate the receiver.
   */
  public AccountData accountId(String accountId) {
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

  public AccountData tnxid(String tnxid) {
    this.tnxid = tnxid;
    return this;
  }

  /**
   * Get tnxid
   *
   * @return tnxid
   **/
  @ApiModelProperty(value = "")
  public String getTnxid() {
    return tnxid;
  }

  public void setTnxid(String tnxid) {
    this.tnxid = tnxid;
  }

  public AccountData accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }

  /**
   * Get accountNumber
   *
   * @return accountNumber
   **/
  @ApiModelProperty(value = "")
  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public AccountData beneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
    return this;
  }

  /**
   * Get beneficiaryName
   *
   * @return beneficiaryName
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryName() {
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public AccountData associationId(String associationId) {
    this.associationId = associationId;
    return this;
  }

  /**
   * Get associationId
   *
   * @return associationId
   **/
  @ApiModelProperty(value = "")
  public String getAssociationId() {
    return associationId;
  }

  public void setAssociationId(String associationId) {
    this.associationId = associationId;
  }

  public AccountData beneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
    return this;
  }

  /**
   * Get beneficiaryId
   *
   * @return beneficiaryId
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryId() {
    return beneficiaryId;
  }

  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public AccountData clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  /**
   * Get clientId
   *
   * @return clientId
   **/
  @ApiModelProperty(value = "")
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  /**
   * Compares the exact runtime class, so a subclass instance never equals an AccountData. It then
   * checks all seven fields with Objects.equals, which counts two nulls as equal, and stops at the
   * first field that differs.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountData accountData = (AccountData) o;
    return Objects.equals(this.accountId, accountData.accountId) &&
        Objects.equals(this.tnxid, accountData.tnxid) &&
        Objects.equals(this.accountNumber, accountData.accountNumber) &&
        Objects.equals(this.beneficiaryName, accountData.beneficiaryName) &&
        Objects.equals(this.associationId, accountData.associationId) &&
        Objects.equals(this.beneficiaryId, accountData.beneficiaryId) &&
        Objects.equals(this.clientId, accountData.clientId);
  }

  /**
   * Hashes the same seven fields that equals compares, so equal records always share a hash code.
   * Changing a field after the object has been used as a HashSet entry or HashMap key changes its
   * hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(accountId, tnxid, accountNumber, beneficiaryName, associationId, beneficiaryId, clientId);
  }

  /**
   * Builds a multi-line dump: the class header, then one indented line per field in declaration
   * order, then a closing brace. Null fields print as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountData {\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    tnxid: ").append(toIndentedString(tnxid)).append("\n");
    sb.append("    accountNumber: ").append(toIndentedString(accountNumber)).append("\n");
    sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
    sb.append("    associationId: ").append(toIndentedString(associationId)).append("\n");
    sb.append("    beneficiaryId: ").append(toIndentedString(beneficiaryId)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null for a null value. Otherwise every line break gains four trailing
    // spaces, e.g. "x\ny" becomes "x\n    y", so a multi-line value stays aligned beneath its
    // label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
