/*
 * Carries a help entry as a title and its content, two independent string properties that stay
 * null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * FCCHelpResponse
 */
public class FCCHelpResponse {
  private String title;

  private String content;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

}
