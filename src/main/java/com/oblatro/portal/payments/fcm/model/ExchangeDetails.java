/*
 * Holds the exchange part of a transaction as a JSON-mapped bean with three fields: a rate type, a
 * contract reference and a numeric rate. Each field can be set either by a chained call that
 * returns this or by a plain setter. The validation annotations on the getters apply only when
 * Bean Validation is run on the object; assignment itself checks nothing. equals, hashCode and
 * toString all read the same three fields, so a new field has to be added to all three.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Provides additional details of the transaction.
 */
@ApiModel(description = "Provides additional details of the transaction.")
@Validated
public class ExchangeDetails  {
  @JsonProperty("exchangeRateType")
  private ExchangeRateType exchangeRateType = null;

  @JsonProperty("contractRefNumber")
  private String contractRefNumber = null;

  /**
   * Kept as BigDecimal so the rate is never rounded through a binary double. Equality below is
   * scale-sensitive, so 1.5 and 1.50 compare unequal.
   */
  @JsonProperty("exchangeRateInformation")
  private BigDecimal exchangeRateInformation = null;

  public ExchangeDetails exchangeRateType(ExchangeRateType exchangeRateType) {
    this.exchangeRateType = exchangeRateType;
    return this;
  }

  /**
   * Get exchangeRateType
   * @return exchangeRateType
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public ExchangeRateType getExchangeRateType() {
    return exchangeRateType;
  }

  public void setExchangeRateType(ExchangeRateType exchangeRateType) {
    this.exchangeRateType = exchangeRateType;
  }

  public ExchangeDetails contractRefNumber(String contractRefNumber) {
    this.contractRefNumber = contractRefNumber;
    return this;
  }

  /**
   * Get contractRefNumber
   * @return contractRefNumber
   **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=20)   public String getContractRefNumber() {
    return contractRefNumber;
  }

  public void setContractRefNumber(String contractRefNumber) {
    this.contractRefNumber = contractRefNumber;
  }

  public ExchangeDetails exchangeRateInformation(BigDecimal exchangeRateInformation) {
    this.exchangeRateInformation = exchangeRateInformation;
    return this;
  }

  /**
   * Get exchangeRateInformation
   * @return exchangeRateInformation
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public BigDecimal getExchangeRateInformation() {
    return exchangeRateInformation;
  }

  public void setExchangeRateInformation(BigDecimal exchangeRateInformation) {
    this.exchangeRateInformation = exchangeRateInformation;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain ExchangeDetails, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExchangeDetails exchangeDetails = (ExchangeDetails) o;
    return Objects.equals(this.exchangeRateType, exchangeDetails.exchangeRateType) &&
        Objects.equals(this.contractRefNumber, exchangeDetails.contractRefNumber) &&
        Objects.equals(this.exchangeRateInformation, exchangeDetails.exchangeRateInformation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(exchangeRateType, contractRefNumber, exchangeRateInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExchangeDetails {\n");

    sb.append("    exchangeRateType: ").append(toIndentedString(exchangeRateType)).append("\n");
    sb.append("    contractRefNumber: ").append(toIndentedString(contractRefNumber)).append("\n");
    sb.append("    exchangeRateInformation: ").append(toIndentedString(exchangeRateInformation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Printing null as the text "null" keeps every field line present in the output.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so a nested value printing "a\nb" becomes "a\n    b" and
    // sits under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
