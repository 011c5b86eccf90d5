package com.peltedex.openapi.model.fxrates;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * List of Currencies
 */
@ApiModel(description = "List of Currencies")
@Validated
public class ConvertedAmountPerExchangeRate {

  /**
   * Rates are held as strings so their scale survives. For example, "1.4133000" keeps trailing
   * zeros that a double would drop.
   */
  @JsonProperty("boardExchangeRate")
  private String boardExchangeRate = null;

  @JsonProperty("parityUnits")
  private Integer parityUnits = null;

  @JsonProperty("convertedAmount")
  private String convertedAmount = null;

  /**
   * When set, the value must be exactly three characters: "USD" fits, "US" fails, and null passes.
   */
  @JsonProperty("fromCurrency")
  @Size(min=3,max=3)
  private String fromCurrency = null;

  @JsonProperty("toCurrency")
  @Size(min=3,max=3)
  private String toCurrency = null;


  public ConvertedAmountPerExchangeRate boardExchangeRate(String boardExchangeRate) {
    this.boardExchangeRate = boardExchangeRate;
    return this;
  }

   /**
   * The board exchange rate between the two currencies. The board rates are specific to bank and maintained by each bank.
   * @return boardExchangeRate
  **/
  @ApiModelProperty(example = "1.4133000", value = "The board exchange rate between the two currencies. The board rates are specific to bank and maintained by each bank.")
  @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,7})?")   public String getBoardExchangeRate() {
    // The pattern allows an optional minus, 1 to 18 integer digits and up to 7 decimals.
    // "1.4133000" passes, while "1.41330001", ".5" and "+1" fail. Null passes.
    return boardExchangeRate;
  }

  public void setBoardExchangeRate(String boardExchangeRate) {
    this.boardExchangeRate = boardExchangeRate;
  }


  /**
   * parityUnits has no constraint, so null, 0 and negative values all pass validation.
   */
  public ConvertedAmountPerExchangeRate parityUnits(Integer parityUnits) {
    this.parityUnits = parityUnits;
    return this;
  }

   /**
   * The relationship between the rates of the two currencies. If parity is 1, it means that the fx rate fetched is same. If parity is 100, it means that the fx rate fetched is displayed with a multiplication factor of 100. This is maintained in case of a currency pair where one currency is quite weak compared to other.
   * @return parityUnits
  **/
  @ApiModelProperty(example = "1", value = "The relationship between the rates of the two currencies. If parity is 1, it means that the fx rate fetched is same. If parity is 100, it means that the fx rate fetched is displayed with a multiplication factor of 100. This is maintained in case of a currency pair where one currency is quite weak compared to other.")
  public Integer getParityUnits() {
    return parityUnits;
  }

  public void setParityUnits(Integer parityUnits) {
    this.parityUnits = parityUnits;
  }


  public ConvertedAmountPerExchangeRate convertedAmount(String convertedAmount) {
    this.convertedAmount = convertedAmount;
    return this;
  }

   /**
   * The converted amount based on the fetched fx rate and the amount to be converted and displayed as equivalent in toCurrency.
   * @return convertedAmount
  **/
  @ApiModelProperty(example = "100.413", value = "The converted amount based on the fetched fx rate and the amount to be converted and displayed as equivalent in toCurrency.")
  @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,3})?")   public String getConvertedAmount() {
    // This has the same shape as the rate but allows at most 3 decimals: "100.413" passes and
    // "100.4130" fails.
    return convertedAmount;
  }

  public void setConvertedAmount(String convertedAmount) {
    this.convertedAmount = convertedAmount;
  }


  public ConvertedAmountPerExchangeRate fromCurrency(String fromCurrency) {
    this.fromCurrency = fromCurrency;
    return this;
  }

   /**
   * The Currency to be converted from
   * @return fromCurrency
  **/
  @ApiModelProperty(example = "USD", value = "The Currency to be converted from")
  public String getFromCurrency() {
    return fromCurrency;
  }

  /**
   * fromCurrency is stored as given, unlike toCurrency, so "usd" stays lower-case and does not
   * equal "USD" in equals.
   */
  public void setFromCurrency(String fromCurrency) {
    this.fromCurrency = fromCurrency;
  }


  public ConvertedAmountPerExchangeRate toCurrency(String toCurrency) {
    // The value is upper-cased, so "gbp" becomes "GBP". A null argument is stored as null.
    this.toCurrency = toCurrency == null ? null : toCurrency.toUpperCase();
    return this;
  }

   /**
   * The Currency to be converted to
   * @return toCurrency
  **/
  @ApiModelProperty(example = "GBP", value = "The Currency to be converted to")
  public String getToCurrency() {
    return toCurrency;
  }

  public void setToCurrency(String toCurrency) {
    // This applies the same upper-casing as the fluent method, and null is also stored here.
    this.toCurrency = toCurrency == null ? null : toCurrency.toUpperCase();
  }


  /**
   * All five fields are compared, with currencies compared in whatever case was stored.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConvertedAmountPerExchangeRate convertedAmountPerExchangeRate = (ConvertedAmountPerExchangeRate) o;
    return Objects.equals(this.boardExchangeRate, convertedAmountPerExchangeRate.boardExchangeRate) &&
        Objects.equals(this.parityUnits, convertedAmountPerExchangeRate.parityUnits) &&
        Objects.equals(this.convertedAmount, convertedAmountPerExchangeRate.convertedAmount) &&
        Objects.equals(this.fromCurrency, convertedAmountPerExchangeRate.fromCurrency) &&
        Objects.equals(this.toCurrency, convertedAmountPerExchangeRate.toCurrency);
  }

  @Override
  public int hashCode() {
    return Objects.hash(boardExchangeRate, parityUnits, convertedAmount, fromCurrency, toCurrency);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConvertedAmountPerExchangeRate {\n");
    
    sb.append("    boardExchangeRate: ").append(toIndentedString(boardExchangeRate)).append("\n");
    sb.append("    parityUnits: ").append(toIndentedString(parityUnits)).append("\n");
    sb.append("    convertedAmount: ").append(toIndentedString(convertedAmount)).append("\n");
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
    // Null fields print as "null" because this class has no inclusion rule.
    return o.toString().replace("\n", "\n    ");
  }

}
