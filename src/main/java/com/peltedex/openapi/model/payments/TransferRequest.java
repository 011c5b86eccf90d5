/*
 * Holds a transfer request as a plain bean that Jackson fills from the JSON keys named on each
 * field and Bean Validation checks through the constraints on the getters. Each field has a fluent
 * method that returns this for chaining, next to a regular getter and setter. Only fromAccountId,
 * toAccountId, transferDate, transferAmount and transferCurrency carry constraints; fxRates is
 * cascaded with @Valid. equals, hashCode and toString all use the same seven fields.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Transfer request payload
 */
@Validated

public class TransferRequest {
  
  /**
   * Every field starts as null and stays null until Jackson, a setter or a fluent method assigns
   * it, so the not-null checks on the getters reject a payload that leaves a required key out.
   */
  @JsonProperty("fromAccountId")
  private String fromAccountId = null;

  @JsonProperty("toAccountId")
  private String toAccountId = null;

  @JsonProperty("transferDate")
  private String transferDate = null;

  @JsonProperty("transferAmount")
  private String transferAmount = null;

  @JsonProperty("transferCurrency")
  private String transferCurrency = null;
  
  @JsonProperty("entityShortName")
  private String entityShortName = null; 

  @JsonProperty("fxRates")
  private FxRequest fxRates = null;

  /**
   * Fluent setters return this, so a request can be built in one expression, for example new
   * TransferRequest().fromAccountId("12345678").toAccountId("56456745").transferAmount("5000.00").
   */
  public TransferRequest entityShortName(String entityShortName) {
	    this.entityShortName = entityShortName;
	    return this;
	}
  
  public TransferRequest fromAccountId(String fromAccountId) {
  	  this.fromAccountId = fromAccountId;
  	  return this;
  	}

  public TransferRequest fxRates(FxRequest fxRates) {
    this.fxRates = fxRates;
    return this;
  }
  
  /**
   * Get fxRates
   * @return fxRates
  **/
  @ApiModelProperty(value = "")
  
  @Valid
    public FxRequest getFxRates() {
    return fxRates;
  }

  public void setFxRates(FxRequest fxRates) {
    this.fxRates = fxRates;
  }

  /**
   * Unique Identifier of an account from which the funds will be debited.
   * @return fromAccountId
  **/
  @ApiModelProperty(example = "12345678", required = true, value = "Unique Identifier of an account from which the funds will be debited.")
      @NotNull(message="fromAccountId cannot be null")

  public String getFromAccountId() {
    return fromAccountId;
  }

  public void setFromAccountId(String fromAccountId) {
    this.fromAccountId = fromAccountId;
  }

  public TransferRequest toAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
    return this;
  }

  
  /**
   * Unique Identifier of an account to which funds will be deposited
   * @return toAccountId
  **/
  @ApiModelProperty(example = "56456745", required = true, value = "Unique Identifier of an account to which funds will be deposited")
      @NotNull(message="toAccountId cannot be null")

    public String getToAccountId() {
    return toAccountId;
  }

  public void setToAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
  }

  public TransferRequest transferDate(String transferDate) {
    this.transferDate = transferDate;
    return this;
  }

  
  /**
   * The value date of a transaction. This can be a future date as well
   * @return transferDate
  **/
  @ApiModelProperty(example = "2019-03-20", required = true, value = "The value date of a transaction. This can be a future date as well")
      @NotNull(message="transferDate cannot be null")
  @Valid
    public String getTransferDate() {
    return transferDate;
  }

  public void setTransferDate(String transferDate) {
    this.transferDate = transferDate;
  }

  public TransferRequest transferAmount(String transferAmount) {
    this.transferAmount = transferAmount;
    return this;
  }

  
  /**
   * The amount to be transferred for the payment request
   * @return transferAmount
  **/
  @ApiModelProperty(example = "5000.00", required = true, value = "The amount to be transferred for the payment request")
      @NotNull(message="transferAmount cannot be null")
      @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,3})?", message="{AMOUNT_INVALID}")

    public String getTransferAmount() {
    // The pattern allows an optional minus, 1 to 18 digits and an optional point with 1 to 3
    // digits: "5000.00" and "-12.5" pass, while "5000.", ".5" and "1.2345" fail with the
    // AMOUNT_INVALID message key. A null value passes the pattern and is caught by @NotNull
    // instead.
    return transferAmount;
  }

  public void setTransferAmount(String transferAmount) {
    this.transferAmount = transferAmount;
  }

  public TransferRequest transferCurrency(String transferCurrency) {
    this.transferCurrency = transferCurrency;
    return this;
  }

  
  /**
   * The currency in which the funds are being transferred. Using ISO 4217
   * @return transferCurrency
  **/
  @ApiModelProperty(example = "USD", required = true, value = "The currency in which the funds are being transferred. Using ISO 4217")
	@NotNull
 @Currency @Size(min = 3,max = 3,message = "{CURRENCY_INVALID}")

    public String getTransferCurrency() {
    // The size rule needs exactly three characters, so "USD" passes and "US" or "USDX" fail with
    // the CURRENCY_INVALID key; a null value is left to @NotNull.
    return transferCurrency;
  }

  public void setTransferCurrency(String transferCurrency) {
    this.transferCurrency = transferCurrency;
  }

  /**
   * This getter has no constraints, so a missing entityShortName passes validation.
   */
  public String getEntityShortName() {
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to a TransferRequest.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransferRequest transferRequest = (TransferRequest) o;
    // All seven fields are compared with Objects.equals, so two nulls count as equal, and fxRates
    // equality is whatever FxRequest.equals decides.
    if (
        Objects.equals(this.fromAccountId, transferRequest.fromAccountId) &&
        Objects.equals(this.toAccountId, transferRequest.toAccountId) &&
        Objects.equals(this.transferDate, transferRequest.transferDate) &&
        Objects.equals(this.transferAmount, transferRequest.transferAmount) &&
        Objects.equals(this.transferCurrency, transferRequest.transferCurrency) &&
        Objects.equals(this.entityShortName, transferRequest.entityShortName) &&
        Objects.equals(this.fxRates, transferRequest.fxRates)){
    		return true;}
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, which keeps equal requests in the same hash
    // bucket; a field added to one method must be added to the other.
    return Objects.hash(fromAccountId, toAccountId, transferDate, transferAmount, transferCurrency, entityShortName, fxRates);
  }

  @Override
  public String toString() {  
    StringBuilder sb = new StringBuilder();
    sb.append("class TransferRequest {\n");
    
    sb.append("    fromAccountId: ").append(toIndentedString(fromAccountId)).append("\n");
    sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
    sb.append("    transferDate: ").append(toIndentedString(transferDate)).append("\n");
    sb.append("    transferAmount: ").append(toIndentedString(transferAmount)).append("\n");
    sb.append("    transferCurrency: ").append(toIndentedString(transferCurrency)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    fxRates: ").append(toIndentedString(fxRates)).append("\n");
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
    // Puts four spaces after each line break so a nested multi-line value lines up under its
    // label, for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
