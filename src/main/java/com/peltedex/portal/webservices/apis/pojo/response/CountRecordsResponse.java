/*
 * Carries a record count, written as count in JSON, that stays null until set instead of
 * defaulting to zero.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;


/**
 * CountRecordsResponse
 */
public class CountRecordsResponse {

  @JsonProperty("count")
  private Integer count = null;

  public Integer getCount() {
    return count;
  }

  public void setCount(Integer count) {
    this.count = count;
  }
}
