/*
 * A mutable bean of eight string properties for a beneficiary account. Values pass through
 * unchanged, start as null and are never validated, so callers must handle missing fields.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * BeneficiaryAccountsData
 */
public class BeneficiaryAccountsData {
  private String abbvname;

  private String name;

  private String addressLine1;

  private String addressLine2;

  private String dom;

  private String country;

  private String entity;

  private String bei;

  /**
   * The getter getAbbvname yields the property abbvname. Renaming it changes the key that
   * bean-based mappers read and write.
   */
  public String getAbbvname() {
    return abbvname;
  }

  public void setAbbvname(String abbvname) {
    this.abbvname = abbvname;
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

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  /**
   * Set independently of every other field; nothing here ties it to entity or country.
   */
  public String getBei() {
    return bei;
  }

  public void setBei(String bei) {
    this.bei = bei;
  }

}
