/*
 * Checked exception whose message names the report id that was not found.
 */
package com.oblatro.portal.report.common;

public class ReportNotFoundException extends Exception {

  public ReportNotFoundException(String report_id) {
    super("Report " + report_id + " not found");
  }

}
