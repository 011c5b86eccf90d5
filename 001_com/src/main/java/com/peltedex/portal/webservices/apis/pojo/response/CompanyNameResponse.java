package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * CompanyNameResponse
 */
public class CompanyNameResponse {
  private String companyName;

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CompanyNameResponse companyNameResponse = (CompanyNameResponse) o;
    return Objects.equals(this.companyName, companyNameResponse.companyName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(companyName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CompanyNameResponse {\n");
    sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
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
