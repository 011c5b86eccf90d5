package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * IUDropDownValuesRequest
 */
public class IUDropDownValuesRequest {
  private String userData;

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
    IUDropDownValuesRequest iUDropDownValuesRequest = (IUDropDownValuesRequest) o;
    return Objects.equals(this.userData, iUDropDownValuesRequest.userData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IUDropDownValuesRequest {\n");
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
