package com.peltedex.openapi.model.fxrates;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@Validated
public class ExchangeRate {

  @JsonProperty("boardExchangeRate")
  private String boardExchangeRate = null;

  @JsonProperty("parityUnits")
  private Integer parityUnits = null;

  /**
   * When non-null, the value must be exactly three characters. Null passes validation.
   */
  @JsonProperty("fromCurrency")
  @Size(min=3,max=3)
  private String fromCurrency = null;

  @JsonProperty("toCurrency")
  @Size(min=3,max=3)
  private String toCurrency = null;


  public ExchangeRate boardExchangeRate(String boardExchangeRate) {
    this.boardExchangeRate = boardExchangeRate;
    return this;
  }

   /**
   * The board exchange rate for the currency pair. The board rates are specific to bank and maintained by each bank. 
   * @return boardExchangeRate
  **/
  @ApiModelProperty(example = "1.4133000", value = "The board exchange rate for the currency pair. The board rates are specific to bank and maintained by each bank. ")
  @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,7})?")  
  public String getBoardExchangeRate() {
    // The pattern allows an optional minus, up to 18 integer digits and 7 decimals. "1.4133000"
    // passes, "1.41330001" fails, and null passes.
    return boardExchangeRate;
  }

  public void setBoardExchangeRate(String boardExchangeRate) {
    this.boardExchangeRate = boardExchangeRate;
  }


  public ExchangeRate parityUnits(Integer parityUnits) {
    this.parityUnits = parityUnits;
    return this;
  }

   /**
   * parityUnits
   * @return parityUnits
  **/
  @ApiModelProperty(example = "1", value = "parityUnits")
  public Integer getParityUnits() {
    return parityUnits;
  }

  /**
   * There is no constraint here, so null, 0 and negative values are stored as given.
   */
  public void setParityUnits(Integer parityUnits) {
    this.parityUnits = parityUnits;
  }


  /**
   * The value is stored as given. Only setFromCurrency upper-cases, so "usd" passed through this
   * method stays lower-case.
   */
  public ExchangeRate fromCurrency(String fromCurrency) {
    this.fromCurrency = fromCurrency;
    return this;
  }

   /**
   * The ISO 4217 Currency code to be converted from
   * @return fromCurrency
  **/
  @ApiModelProperty(example = "USD", value = "The ISO 4217 Currency code to be converted from")
  public String getFromCurrency() {
    return fromCurrency;
  }

  public void setFromCurrency(String fromCurrency) {
    // The value is upper-cased, so "usd" becomes "USD". A null argument is
    // stored as null.
    this.fromCurrency = fromCurrency == null ? null : fromCurrency.toUpperCase();
  }


  /**
   * The value is stored as given, whereas setToCurrency upper-cases it.
   */
  public ExchangeRate toCurrency(String toCurrency) {
    this.toCurrency = toCurrency;
    return this;
  }

   /**
   * The ISO 4217 Currency code to be converted to
   * @return toCurrency
  **/
  @ApiModelProperty(example = "GBP", value = "The ISO 4217 Currency code to be converted to")
  public String getToCurrency() {
    return toCurrency;
  }

  public void setToCurrency(String toCurrency) {
    this.toCurrency = toCurrency == null ? null : toCurrency.toUpperCase();
  }


  /**
   * Currencies are compared as stored, so the same code set through the fluent and setter paths in
   * different case makes objects unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExchangeRate exchangeRate = (ExchangeRate) o;
    return Objects.equals(this.boardExchangeRate, exchangeRate.boardExchangeRate) &&
        Objects.equals(this.parityUnits, exchangeRate.parityUnits) &&
        Objects.equals(this.fromCurrency, exchangeRate.fromCurrency) &&
        Objects.equals(this.toCurrency, exchangeRate.toCurrency);
  }

  @Override
  public int hashCode() {
    return Objects.hash(boardExchangeRate, parityUnits, fromCurrency, toCurrency);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExchangeRate {\n");
    
    sb.append("    boardExchangeRate: ").append(toIndentedString(boardExchangeRate)).append("\n");
    sb.append("    parityUnits: ").append(toIndentedString(parityUnits)).append("\n");
    sb.append("    fromCurrency: ").append(toIndentedString(fromCurrency)).append("\n");
    sb.append("    toCurrency: ").append(toIndentedString(toCurrency)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
