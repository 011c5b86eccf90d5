/*
 * Response holding the result of converting one currency into another: the source and target
 * currency, the principal country of each, and the converted amount as text. It extends
 * ResultData, so it also carries whatever that parent class holds, and it is filled either through
 * the five-argument constructor or through setters after the no-argument constructor.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class CurrencyConversionResponse extends ResultData {

  private String fromCurrency;
  private String fromCurrencyPrincipalCountry;
  private String toCurrency;
  private String toCurrencyPrincipalCountry;
  private String toCurrencyAmount;
  
  public CurrencyConversionResponse() {}
  
  /**
   * Arguments come in the order from currency, its country, to currency, its country, then amount;
   * all are strings, so the compiler cannot catch two swapped arguments.
   */
  public CurrencyConversionResponse(String fromCurrency, String fromCurrencyPrincipalCountry,
      String toCurrency, String toCurrencyPrincipalCountry, String toCurrencyAmount) {
    super();
    this.fromCurrency = fromCurrency;
    this.fromCurrencyPrincipalCountry = fromCurrencyPrincipalCountry;
    this.toCurrency = toCurrency;
    this.toCurrencyPrincipalCountry = toCurrencyPrincipalCountry;
    this.toCurrencyAmount = toCurrencyAmount;
  }

  public String getFromCurrency() {
    return fromCurrency;
  }

  public void setFromCurrency(String fromCurrency) {
    this.fromCurrency = fromCurrency;
  }

  public String getFromCurrencyPrincipalCountry() {
    return fromCurrencyPrincipalCountry;
  }

  public void setFromCurrencyPrincipalCountry(String fromCurrencyPrincipalCountry) {
    this.fromCurrencyPrincipalCountry = fromCurrencyPrincipalCountry;
  }

  public String getToCurrency() {
    return toCurrency;
  }

  public void setToCurrency(String toCurrency) {
    this.toCurrency = toCurrency;
  }

  public String getToCurrencyPrincipalCountry() {
    return toCurrencyPrincipalCountry;
  }

  public void setToCurrencyPrincipalCountry(String toCurrencyPrincipalCountry) {
    this.toCurrencyPrincipalCountry = toCurrencyPrincipalCountry;
  }

  public String getToCurrencyAmount() {
    return toCurrencyAmount;
  }

  public void setToCurrencyAmount(String toCurrencyAmount) {
    this.toCurrencyAmount = toCurrencyAmount;
  }

  @Override
  public String toString() {
    // Lists only this class's five fields; nothing held by ResultData appears in the output.
    return new StringBuilder("CurrencyConversionResponse [fromCurrency=").append(fromCurrency)
        .append(", fromCurrencyPrincipalCountry=").append(fromCurrencyPrincipalCountry)
        .append(", toCurrency=").append(toCurrency).append(", toCurrencyPrincipalCountry=")
        .append(toCurrencyPrincipalCountry).append(", toCurrencyAmount=").append(toCurrencyAmount)
        .append("]").toString();
  }

}
