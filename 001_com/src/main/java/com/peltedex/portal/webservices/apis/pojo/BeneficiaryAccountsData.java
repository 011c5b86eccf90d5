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

  public String getBei() {
    return bei;
  }

  public void setBei(String bei) {
    this.bei = bei;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryAccountsData beneficiaryAccountsData = (BeneficiaryAccountsData) o;
    return Objects.equals(this.abbvname, beneficiaryAccountsData.abbvname) &&
        Objects.equals(this.name, beneficiaryAccountsData.name) &&
        Objects.equals(this.addressLine1, beneficiaryAccountsData.addressLine1) &&
        Objects.equals(this.addressLine2, beneficiaryAccountsData.addressLine2) &&
        Objects.equals(this.dom, beneficiaryAccountsData.dom) &&
        Objects.equals(this.country, beneficiaryAccountsData.country) &&
        Objects.equals(this.entity, beneficiaryAccountsData.entity) &&
        Objects.equals(this.bei, beneficiaryAccountsData.bei);
  }

  @Override
  public int hashCode() {
    return Objects.hash(abbvname, name, addressLine1, addressLine2, dom, country, entity, bei);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryAccountsData {\n");
    sb.append("    abbvname: ").append(toIndentedString(abbvname)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    addressLine1: ").append(toIndentedString(addressLine1)).append("\n");
    sb.append("    addressLine2: ").append(toIndentedString(addressLine2)).append("\n");
    sb.append("    dom: ").append(toIndentedString(dom)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    bei: ").append(toIndentedString(bei)).append("\n");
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
