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

  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AssociatedBanks associatedBanks = (AssociatedBanks) o;
    return Objects.equals(this.bankId, associatedBanks.bankId) &&
        Objects.equals(this.bankname, associatedBanks.bankname) &&
        Objects.equals(this.name, associatedBanks.name) &&
        Objects.equals(this.addressLine1, associatedBanks.addressLine1) &&
        Objects.equals(this.addressLine2, associatedBanks.addressLine2) &&
        Objects.equals(this.dom, associatedBanks.dom) &&
        Objects.equals(this.isoCode, associatedBanks.isoCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bankId, bankname, name, addressLine1, addressLine2, dom, isoCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AssociatedBanks {\n");
    sb.append("    bankId: ").append(toIndentedString(bankId)).append("\n");
    sb.append("    bankname: ").append(toIndentedString(bankname)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    addressLine1: ").append(toIndentedString(addressLine1)).append("\n");
    sb.append("    addressLine2: ").append(toIndentedString(addressLine2)).append("\n");
    sb.append("    dom: ").append(toIndentedString(dom)).append("\n");
    sb.append("    isoCode: ").append(toIndentedString(isoCode)).append("\n");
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
