/*
 * Holds a list of dashboard widget strings and an error text, each read and written through plain
 * accessors.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * As a Spring component with no scope annotation, the container keeps one shared instance, so
 * values set on the injected bean are seen by every other holder of that bean.
 */
@Component
public class DashboardWidgetResponse {

  private List<String> dashboardWidgetList;
  private String errorResponse;

  public String getErrorResponse() {
    return errorResponse;
  }

  public void setErrorResponse(String errorResponse) {
    this.errorResponse = errorResponse;
  }

  public List<String> getDashboardWidgetList() {
    return dashboardWidgetList;
  }

  public void setDashboardWidgetList(List<String> dashboardWidgetList) {
    this.dashboardWidgetList = dashboardWidgetList;
  }

  @Override
  public String toString() {
    return new StringBuilder("DashboardWidgetResponse [dashboardWidgetList=")
        .append(dashboardWidgetList).append(",errorResponse=").append(errorResponse).append("]")
        .toString();
  }
}
