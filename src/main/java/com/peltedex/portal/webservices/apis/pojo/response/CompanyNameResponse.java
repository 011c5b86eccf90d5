/*
 * Carries one company name as a get/set property; the value is null until it is set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * CompanyNameResponse
 */
public class CompanyNameResponse {
  private String companyName;

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

}
