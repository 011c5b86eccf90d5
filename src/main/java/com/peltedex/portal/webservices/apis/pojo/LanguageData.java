/*
 * Holds a value and a name as strings, each null until set and stored without checks.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * LanguageData
 */
public class LanguageData {
  private String value;

  private String name;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
