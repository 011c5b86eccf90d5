package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * A choice of a drop-down list: the label shown to the user and the value sent back.
 */
public class DropdownObject {
  private String label;

  private String value;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public DropdownObject(String label, String value) {
    this.label = label;
    this.value = value;
  }

}
