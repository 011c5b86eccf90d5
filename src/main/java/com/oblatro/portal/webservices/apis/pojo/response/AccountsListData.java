package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Accounts list by corporate entity and product type
 */
public class AccountsListData extends RestAPIResponseObjectData {

  @JsonProperty("ACCOUNTNO")
  private String accountno;
  @JsonProperty("ENTITY")
  private String entity;
  @JsonProperty("CURCODE")
  private String curcode;
  @JsonProperty("DESCRIPTION")
  private String description;
  /**
   * FORMAT is kept as an opaque string; this class does no parsing of it.
   */
  @JsonProperty("FORMAT")
  private String format;

  /**
   * @return account no
   */
  public String getAccountno() {
    return accountno;
  }
  /**
   * @param accountno
   */
  public void setAccountno(String accountno) {
    this.accountno = accountno;
  }
  /**
   * @return entity
   */
  public String getEntity() {
    return entity;
  }
  /**
   * @param entity
   */
  public void setEntity(String entity) {
    this.entity = entity;
  }

  /**
   * @return currency
   */
  public String getCurcode() {
    return curcode;
  }
  /**
   * @param curcode
   */
  public void setCurcode(String curcode) {
    this.curcode = curcode;
  }
  /**
   * @return description
   */
  public String getDescription() {
    return description;
  }
  /**
   * @param description
   */
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   * @return format
   */
  public String getFormat() {
	  return format;
  }
  /**
   * @param format
   */
  public void setFormat(String format) {
	  this.format = format;
  }

}
