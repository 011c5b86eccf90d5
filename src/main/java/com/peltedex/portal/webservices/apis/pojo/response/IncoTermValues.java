/*
 * Pairs a year, kept as a string, with the list of string values for it; the setter keeps the list
 * it is given.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Objects;

/**
 * IncoTermValues
 */
public class IncoTermValues {
  private String year;

  private List<String> values;

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public List<String> getValues() {
    return values;
  }

  public void setValues(List<String> values) {
    this.values = values;
  }

}
