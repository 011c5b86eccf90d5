/*
 * Describes one currency entry with its ISO code, name and principal country code, filled either
 * through the three-argument constructor or through setters after the no-argument constructor.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class CurrencyList {

  private String isoCode;
  private String name;
  private String principalCountryCode;

  public CurrencyList() {}
  
  /**
   * The super() call reaches Object's constructor and adds nothing; arguments go in the order
   * code, name, country code.
   */
  public CurrencyList(String isoCode, String name, String principalCountryCode) {
    super();
    this.isoCode = isoCode;
    this.name = name;
    this.principalCountryCode = principalCountryCode;
  }

  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPrincipalCountryCode() {
    return principalCountryCode;
  }

  public void setPrincipalCountryCode(String principalCountryCode) {
    this.principalCountryCode = principalCountryCode;
  }

  @Override
  public String toString() {
    return new StringBuilder("CurrencyList [isoCode=").append(isoCode).append(", name=")
        .append(name).append(", principalCountryCode=").append(principalCountryCode).append("]")
        .toString();
  }
  
}
