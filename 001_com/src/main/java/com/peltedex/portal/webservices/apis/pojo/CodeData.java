package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * CodeData
 */
public class CodeData {
  private String shortDesc;

  private String longDesc;

  private String codeVal;

  public String getShortDesc() {
    return shortDesc;
  }

  public void setShortDesc(String shortDesc) {
    this.shortDesc = shortDesc;
  }

  public String getLongDesc() {
    return longDesc;
  }

  public void setLongDesc(String longDesc) {
    this.longDesc = longDesc;
  }

  public String getCodeVal() {
    return codeVal;
  }

  public void setCodeVal(String codeVal) {
    this.codeVal = codeVal;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CodeData codeData = (CodeData) o;
    return Objects.equals(this.shortDesc, codeData.shortDesc) &&
        Objects.equals(this.longDesc, codeData.longDesc) &&
        Objects.equals(this.codeVal, codeData.codeVal);
  }

  @Override
  public int hashCode() {
    return Objects.hash(shortDesc, longDesc, codeVal);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CodeData {\n");
    sb.append("    shortDesc: ").append(toIndentedString(shortDesc)).append("\n");
    sb.append("    longDesc: ").append(toIndentedString(longDesc)).append("\n");
    sb.append("    codeVal: ").append(toIndentedString(codeVal)).append("\n");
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
