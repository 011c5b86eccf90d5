/*
 * A single name and value pair of strings, used as one entry of RowData's list. Both start as null
 * and are stored unchecked.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * ColumnNameValue
 */
public class ColumnNameValue {
  private String name;

  private String value;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
