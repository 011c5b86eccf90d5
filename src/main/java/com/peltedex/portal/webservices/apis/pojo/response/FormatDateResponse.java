/*
 * Carries one date already rendered as a string, which is null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * FormatDateResponse
 */
public class FormatDateResponse {
  private String date;

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

}
