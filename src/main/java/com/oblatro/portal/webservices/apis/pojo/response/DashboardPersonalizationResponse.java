/*
 * Response pairing a list of widget details with a text message; each is set on its own through
 * its setter, and both stay null until set.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class DashboardPersonalizationResponse {

  private List<WidgetDetails> widgetDetailsList;
  private String message;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<WidgetDetails> getWidgetDetailsList() {
    return widgetDetailsList;
  }

  public void setWidgetDetailsList(List<WidgetDetails> widgetDetailsList) {
    this.widgetDetailsList = widgetDetailsList;
  }

  @Override
  public String toString() {
    // Prints both fields, showing null for any that has not been set.
    return new StringBuilder("DashboardPersonalizationResponse [widgetDetailsList=")
        .append(widgetDetailsList).append(", message=").append(message).append("]").toString();
  }

}
