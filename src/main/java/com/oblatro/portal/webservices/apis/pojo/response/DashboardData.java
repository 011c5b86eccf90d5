/*
 * Holds the list of widget details for a dashboard.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public class DashboardData {

  /**
   * With NON_NULL, Jackson leaves the widgetDetailsList key out of the JSON entirely while the
   * list is null, rather than writing it as null.
   */
  @JsonInclude(value=JsonInclude.Include.NON_NULL)
  private List<WidgetDetails> widgetDetailsList;

  public List<WidgetDetails> getWidgetDetailsList() {
    return widgetDetailsList;
  }

  public void setWidgetDetailsList(List<WidgetDetails> widgetDetailsList) {
    this.widgetDetailsList = widgetDetailsList;
  }

  @Override
  public String toString() {
    return new StringBuilder("DashboardPersonalizationResponse [widgetDetailsList=")
        .append(widgetDetailsList).append(", message=").append("]").toString();
  }

}
