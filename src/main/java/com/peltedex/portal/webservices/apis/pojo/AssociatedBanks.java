/*
 * A mutable bean of seven string properties for an associated bank. Each getter returns what its
 * setter last stored, or null before any set, with no checks or defaults.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * AssociatedBanks
 */
public class AssociatedBanks {
  private String bankId;

  private String bankname;

  private String name;

  private String addressLine1;

  private String addressLine2;

  private String dom;

  private String isoCode;

  public String getBankId() {
    return bankId;
  }

  public void setBankId(String bankId) {
    this.bankId = bankId;
  }

  /**
   * The getter gives the property bankname, all lower case after the prefix, which is separate
   * from name below. Bean-based mappers match this spelling exactly.
   */
  public String getBankname() {
    return bankname;
  }

  public void setBankname(String bankname) {
    this.bankname = bankname;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddressLine1() {
    return addressLine1;
  }

  public void setAddressLine1(String addressLine1) {
    this.addressLine1 = addressLine1;
  }

  public String getAddressLine2() {
    return addressLine2;
  }

  public void setAddressLine2(String addressLine2) {
    this.addressLine2 = addressLine2;
  }

  public String getDom() {
    return dom;
  }

  public void setDom(String dom) {
    this.dom = dom;
  }

  /**
   * Stored as given; no length or format check is made on the code.
   */
  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

}
