package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import java.util.Objects;

/**
 * GetReauthTypeRequest
 */
public class GetReauthTypeRequest {
  private String reauthOperation;

  private String productCode;

  private String subProductCode;

  private String operation;

  private String tnxTypeCode;

  private IssuedUndertaking tnxData;

  private String mode;

  private String amount;

  private String entity;

  private String currency;

  private String bankAbbvName;

  private String userData;

  public String getReauthOperation() {
    return reauthOperation;
  }

  public void setReauthOperation(String reauthOperation) {
    this.reauthOperation = reauthOperation;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public String getTnxTypeCode() {
    return tnxTypeCode;
  }

  public void setTnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
  }

  public IssuedUndertaking getTnxData() {
    return tnxData;
  }

  public void setTnxData(IssuedUndertaking tnxData) {
    this.tnxData = tnxData;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getBankAbbvName() {
    return bankAbbvName;
  }

  public void setBankAbbvName(String bankAbbvName) {
    this.bankAbbvName = bankAbbvName;
  }

  public String getUserData() {
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetReauthTypeRequest getReauthTypeRequest = (GetReauthTypeRequest) o;
    return Objects.equals(this.reauthOperation, getReauthTypeRequest.reauthOperation) &&
        Objects.equals(this.productCode, getReauthTypeRequest.productCode) &&
        Objects.equals(this.subProductCode, getReauthTypeRequest.subProductCode) &&
        Objects.equals(this.operation, getReauthTypeRequest.operation) &&
        Objects.equals(this.tnxTypeCode, getReauthTypeRequest.tnxTypeCode) &&
        Objects.equals(this.tnxData, getReauthTypeRequest.tnxData) &&
        Objects.equals(this.mode, getReauthTypeRequest.mode) &&
        Objects.equals(this.amount, getReauthTypeRequest.amount) &&
        Objects.equals(this.entity, getReauthTypeRequest.entity) &&
        Objects.equals(this.currency, getReauthTypeRequest.currency) &&
        Objects.equals(this.bankAbbvName, getReauthTypeRequest.bankAbbvName) &&
        Objects.equals(this.userData, getReauthTypeRequest.userData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reauthOperation, productCode, subProductCode, operation, tnxTypeCode, tnxData, mode, amount, entity, currency, bankAbbvName, userData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GetReauthTypeRequest {\n");
    sb.append("    reauthOperation: ").append(toIndentedString(reauthOperation)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
    sb.append("    tnxTypeCode: ").append(toIndentedString(tnxTypeCode)).append("\n");
    sb.append("    tnxData: ").append(toIndentedString(tnxData)).append("\n");
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    bankAbbvName: ").append(toIndentedString(bankAbbvName)).append("\n");
    sb.append("    userData: ").append(toIndentedString(userData)).append("\n");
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
