/*
 * Wraps the list of SubmissionResponseItems entries; the setter keeps the list passed in, and
 * getItems returns null until one is set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Objects;

/**
 * SubmissionResponse
 */
public class SubmissionResponse {
  private List<SubmissionResponseItems> items;

  public List<SubmissionResponseItems> getItems() {
    return items;
  }

  public void setItems(List<SubmissionResponseItems> items) {
    this.items = items;
  }

}
