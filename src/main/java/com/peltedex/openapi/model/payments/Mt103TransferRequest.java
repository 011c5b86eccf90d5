package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Mt103TransferRequest
 */
@Validated

public class Mt103TransferRequest {
  /**
   * Charge codes accepted in chargeOption. Each constant's value is the exact text read from and
   * written to JSON.
   */
  public enum ChargeOptionEnum {
        
    BEN("BEN"),
    
    SHA("SHA"),

    OUR("OUR");

    private String value;

    ChargeOptionEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    
    @JsonCreator
    public static ChargeOptionEnum fromValue(String text) {
      for (ChargeOptionEnum b : ChargeOptionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached for any text that matches no code, including null.
      return null;
    }
  }

  
  /**
   * Entity Abbreviated Name
   **/
  @NotBlank
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  /**
   * Unique identifier of an account from which the funds will be debited
   **/
  @NotBlank
  @JsonProperty("fromAccountId")
  private String fromAccountId = null;

  /**
   * Unique Identifier of an account to which the funds will be credited.
   **/
  @NotBlank
  @JsonProperty("toAccountId")
  private String toAccountId = null;


  private String fx_rates_type;
	
	  /**
	   * Renaming this getter or setter changes the JSON key Jackson reads and writes.
	   */
	  public String getFx_rates_type() {
		return fx_rates_type;
	}

	public void setFx_rates_type(String fx_rates_type) {
		this.fx_rates_type = fx_rates_type;
	}
  
  /**
   * Charges applicable to the funds transfer
   **/
  @NotNull
  @JsonProperty("chargeOption")
  private ChargeOptionEnum chargeOption = null;


  /**
   * Unique Account identification of the account for debiting charges of the funds transfer
   **/
  @JsonProperty("chargeAccountId")
  private String chargeAccountId = null;

  /**
   * The value date of the transfer. This can be a future date as well.The date is in ISO 8601 date format yyyy-mm-dd
   **/
  @NotBlank
  @JsonProperty("transferDate")
  private String transferDate = null;

  /**
   * The amount to be transferred
   **/
  @NotBlank
  @JsonProperty("transferAmount")
  private String transferAmount = null;

  /**
   * ISO 4217
   **/
  @NotBlank
  @JsonProperty("transferCurrency")
  private String transferCurrency = null;

  /**
   * The reference of the funds transfer for identification
   **/
  @JsonProperty("customerReference")
  private String customerReference = null;

  /**
   * The payment details to be sent to the beneficiary
   **/
  @JsonProperty("paymentDetails")
  private String paymentDetails = null;

  /**
   * The instruction of transfer by the corporate to the bank
   **/
  @JsonProperty("bankInstruction")
  private String bankInstruction = null;

  @JsonProperty("fxRates")
  private FxRequest fxRates = null;

  /**
   * Fluent setters return this so calls can chain. They run no validation, so constraints apply
   * only when a validator checks the whole object.
   */
  public Mt103TransferRequest entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  
  /**
   * Entity Abbreviated Name
   * @return entityShortName
  **/
  @ApiModelProperty(example = "HUL", required = true, value = "Entity Abbreviated Name")
      @NotNull

    public String getEntityShortName() {
    // The field's @NotBlank rejects null, empty and whitespace-only text such as "  ". The
    // @NotNull on this getter alone would accept "  ".
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public Mt103TransferRequest fromAccountId(String fromAccountId) {
    this.fromAccountId = fromAccountId;
    return this;
  }

  
  /**
   * Unique identifier of an account from which the funds will be debited
   * @return fromAccountId
  **/
  @ApiModelProperty(example = "9232939293", required = true, value = "Unique identifier of an account from which the funds will be debited")
      @NotNull

    public String getFromAccountId() {
    return fromAccountId;
  }

  public void setFromAccountId(String fromAccountId) {
    this.fromAccountId = fromAccountId;
  }

  public Mt103TransferRequest toAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
    return this;
  }

  
  /**
   * Unique Identifier of an account to which the funds will be credited.
   * @return toAccountId
  **/
  @ApiModelProperty(example = "12345678", required = true, value = "Unique Identifier of an account to which the funds will be credited.")
      @NotNull

    public String getToAccountId() {
    return toAccountId;
  }

  public void setToAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
  }

  public Mt103TransferRequest chargeOption(ChargeOptionEnum chargeOption) {
    this.chargeOption = chargeOption;
    return this;
  }

  
  /**
   * Charges applicable to the funds transfer
   * @return chargeOption
  **/
  @ApiModelProperty(required = true, value = "Charges applicable to the funds transfer")

    public ChargeOptionEnum getChargeOption() {
    // chargeOption is required only through the field's @NotNull; this getter carries no
    // constraint of its own.
    return chargeOption;
  }

  public void setChargeOption(ChargeOptionEnum chargeOption) {
    this.chargeOption = chargeOption;
  }

  public Mt103TransferRequest chargeAccountId(String chargeAccountId) {
    this.chargeAccountId = chargeAccountId;
    return this;
  }

  
  /**
   * Unique Account identification of the account for debiting charges of the funds transfer
   * @return chargeAccountId
  **/
  @ApiModelProperty(example = "128191", value = "Unique Account identification of the account for debiting charges of the funds transfer")
  
    public String getChargeAccountId() {
    // Optional and unconstrained, so null or empty text passes validation.
    return chargeAccountId;
  }

  public void setChargeAccountId(String chargeAccountId) {
    this.chargeAccountId = chargeAccountId;
  }

  public Mt103TransferRequest transferDate(String transferDate) {
    this.transferDate = transferDate;
    return this;
  }

  
  /**
   * The value date of the transfer. This can be a future date as well.The date is in ISO 8601 date format yyyy-mm-dd
   * @return transferDate
  **/
  @ApiModelProperty(required = true, value = "The value date of the transfer. This can be a future date as well.The date is in ISO 8601 date format yyyy-mm-dd")
      @NotNull
 @Valid
    public String getTransferDate() {
    // Held as text. The constraints here require only non-blank content and do not check the
    // yyyy-mm-dd form.
    return transferDate;
  }

  public void setTransferDate(String transferDate) {
    this.transferDate = transferDate;
  }

  public Mt103TransferRequest transferAmount(String transferAmount) {
    this.transferAmount = transferAmount;
    return this;
  }

  
  /**
   * The amount to be transferred
   * @return transferAmount
  **/
  @ApiModelProperty(example = "5000", required = true, value = "The amount to be transferred")
      @NotNull

    public String getTransferAmount() {
    // Held as text. The constraints here require only non-blank content and impose no number
    // format.
    return transferAmount;
  }

  public void setTransferAmount(String transferAmount) {
    this.transferAmount = transferAmount;
  }

  public Mt103TransferRequest transferCurrency(String transferCurrency) {
    this.transferCurrency = transferCurrency;
    return this;
  }

  
  /**
   * ISO 4217
   * @return transferCurrency
  **/
  @ApiModelProperty(example = "USD", required = true, value = "ISO 4217")
      @NotNull
  @Size(max=3)
    public String getTransferCurrency() {
    // @Size ignores null, so the field's @NotBlank supplies requiredness. Only a maximum is set:
    // "USD" and "EU" pass, while "" and "USDT" fail.
    return transferCurrency;
  }

  public void setTransferCurrency(String transferCurrency) {
    this.transferCurrency = transferCurrency;
  }

  public Mt103TransferRequest customerReference(String customerReference) {
    this.customerReference = customerReference;
    return this;
  }

  
  /**
   * The reference of the funds transfer for identification
   * @return customerReference
  **/
  @ApiModelProperty(example = "Payment invoice", value = "The reference of the funds transfer for identification")
  @Size(max=16)
    public String getCustomerReference() {
    // Optional, and null passes @Size. Anything over 16 characters fails, e.g. "Payment invoice
    // 12" with 18.
    return customerReference;
  }

  public void setCustomerReference(String customerReference) {
    this.customerReference = customerReference;
  }

  public Mt103TransferRequest paymentDetails(String paymentDetails) {
    this.paymentDetails = paymentDetails;
    return this;
  }

  
  /**
   * The payment details to be sent to the beneficiary
   * @return paymentDetails
  **/
  @ApiModelProperty(example = "Payment for invoice 1213", value = "The payment details to be sent to the beneficiary")
  @Size(max=140)
    public String getPaymentDetails() {
    // Optional, at most 140 characters; null passes.
    return paymentDetails;
  }

  public void setPaymentDetails(String paymentDetails) {
    this.paymentDetails = paymentDetails;
  }

  public Mt103TransferRequest bankInstruction(String bankInstruction) {
    this.bankInstruction = bankInstruction;
    return this;
  }

  
  /**
   * The instruction of transfer by the corporate to the bank
   * @return bankInstruction
  **/
  @ApiModelProperty(example = "Payment to the beneficiary", value = "The instruction of transfer by the corporate to the bank")
  @Size(max=70)
    public String getBankInstruction() {
    // Optional, at most 70 characters; null passes.
    return bankInstruction;
  }

  public void setBankInstruction(String bankInstruction) {
    this.bankInstruction = bankInstruction;
  }

  public Mt103TransferRequest fxRates(FxRequest fxRates) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // one of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Mt103TransferRequest mt103TransferRequest = (Mt103TransferRequest) o;
    if(Objects.equals(this.entityShortName, mt103TransferRequest.entityShortName) &&
        Objects.equals(this.fromAccountId, mt103TransferRequest.fromAccountId) &&
        Objects.equals(this.toAccountId, mt103TransferRequest.toAccountId) &&
        Objects.equals(this.chargeOption, mt103TransferRequest.chargeOption) &&
        Objects.equals(this.chargeAccountId, mt103TransferRequest.chargeAccountId) &&
        Objects.equals(this.transferDate, mt103TransferRequest.transferDate) &&
        Objects.equals(this.transferAmount, mt103TransferRequest.transferAmount) &&
        Objects.equals(this.transferCurrency, mt103TransferRequest.transferCurrency) &&
        Objects.equals(this.customerReference, mt103TransferRequest.customerReference) &&
        Objects.equals(this.paymentDetails, mt103TransferRequest.paymentDetails) &&
        Objects.equals(this.bankInstruction, mt103TransferRequest.bankInstruction) &&
        Objects.equals(this.fxRates, mt103TransferRequest.fxRates)){
  		return true;}
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, so equal requests hash alike. A field
    // added to one of these methods must be added to the other.
    return Objects.hash(entityShortName, fromAccountId, toAccountId, chargeOption, chargeAccountId, transferDate, transferAmount, transferCurrency, customerReference, paymentDetails, bankInstruction, fxRates);
  }

  @Override
  public String toString() {  
    StringBuilder sb = new StringBuilder();
    sb.append("class Mt103TransferRequest {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    fromAccountId: ").append(toIndentedString(fromAccountId)).append("\n");
    sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
    sb.append("    chargeOption: ").append(toIndentedString(chargeOption)).append("\n");
    sb.append("    chargeAccountId: ").append(toIndentedString(chargeAccountId)).append("\n");
    sb.append("    transferDate: ").append(toIndentedString(transferDate)).append("\n");
    sb.append("    transferAmount: ").append(toIndentedString(transferAmount)).append("\n");
    sb.append("    transferCurrency: ").append(toIndentedString(transferCurrency)).append("\n");
    sb.append("    customerReference: ").append(toIndentedString(customerReference)).append("\n");
    sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
    sb.append("    bankInstruction: ").append(toIndentedString(bankInstruction)).append("\n");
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
    // Indents every line after the first of a nested multi-line value, such as FxRequest's text,
    // by four more spaces so nesting stays readable. A null value prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
