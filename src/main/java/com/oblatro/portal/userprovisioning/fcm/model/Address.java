package com.oblatro.portal.userprovisioning.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Address of a provisioned user: one address line, the three-letter ISO country code and the postal code.
 */
public class Address {

  @JsonProperty("addressLine1")
  private String addressLine1 = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("postalCode")
  private String postalCode = null;

  public String getAddressLine1() {
    return addressLine1;
  }

  public void setAddressLine1(String addressLine1) {
    this.addressLine1 = addressLine1;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Address {\n");
    sb.append("    addressLine1: ").append(toIndentedString(addressLine1)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    postalCode: ").append(toIndentedString(postalCode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line of the given object's text but the first by 4 spaces; null gives "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
