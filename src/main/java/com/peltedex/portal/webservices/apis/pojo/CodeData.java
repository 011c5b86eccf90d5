/*
 * Holds a code value with a short and a long description, all strings, null until set and never
 * validated. The three fields are independent of each other.
 */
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

}
