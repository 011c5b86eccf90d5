/*
 * Extends BaseRequest with ten strings and one IssuedUndertaking: operation and product codes,
 * mode, amount, entity, currency and bank. Values are stored as given, start as null and are never
 * validated.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.Objects;

/**
 * GetReauthTypeRequest
 */
public class GetReauthTypeRequest extends BaseRequest {
  /**
   * reauthOperation and operation are separate fields, and setting one never sets the other, so a
   * consumer must read the one it needs.
   */
  private String reauthOperation;

  private String productCode;

  private String subProductCode;

  private String operation;

  private String tnxTypeCode;

  /**
   * The only field that is not a string. Its getter returns the stored object itself, so changes
   * made through it show in this request.
   */
  private IssuedUndertaking tnxData;

  private String mode;

  /**
   * amount and currency are plain strings that are neither parsed nor tied to each other; numeric
   * handling is left to the consumer.
   */
  private String amount;

  private String entity;

  private String currency;

  private String bankAbbvName;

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

}
