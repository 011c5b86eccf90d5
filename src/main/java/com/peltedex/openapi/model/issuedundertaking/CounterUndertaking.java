/*
 * Gathers the seven sections of a counter undertaking into one JSON bean: general details,
 * beneficiary, amount and charges, increase/decrease, payment, extension and undertaking details.
 * Each field holds another model object, and every getter is marked @Valid. Validating a
 * CounterUndertaking therefore cascades into each non-null section. Sections are set through plain
 * setters, and most also have a chaining fluent method. Jackson omits null sections from output.
 * equals, hashCode and toString cover all seven fields, so comparison and printing recurse into
 * the nested objects' own implementations.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Counter undertaking
 */
@ApiModel(description = "Counter undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CounterUndertaking  {
  /**
   * Typed as CounterGeneralDetails, not GeneralDetails. The JSON path to the inner general details
   * is therefore generalDetails.generalDetails.
   */
  @JsonProperty("generalDetails")
  private CounterGeneralDetails generalDetails = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  /**
   * The JSON key is exactly "amountandCharges", with a lowercase a in "and", and the accessor
   * names follow that spelling. Renaming either changes the wire format clients depend on.
   */
  @JsonProperty("amountandCharges")
  private AmountAndCharges amountandCharges = null;

  /**
   * Each nested section starts as null. Under NON_NULL it appears in output only once something
   * assigns it.
   */
  @JsonProperty("increaseDecrease")
  private IncreaseDecrease increaseDecrease = null;

  @JsonProperty("payment")
  private Payment payment = null;

  @JsonProperty("extension")
  private Extension extension = null;

  @JsonProperty("undertakingDetails")
  private UndertakingDetails undertakingDetails = null;

  public CounterUndertaking generalDetails(CounterGeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public CounterGeneralDetails getGeneralDetails() {
    return generalDetails;
  }

  public void setGeneralDetails(CounterGeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
  }

  public CounterUndertaking beneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Get beneficiary
   * @return beneficiary
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Beneficiary getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  /**
   * Get amountandCharges
   * @return amountandCharges
  **/
  @ApiModelProperty(value = "")
  @Valid
  public AmountAndCharges getAmountandCharges() {
    return amountandCharges;
  }

  public void setAmountandCharges(AmountAndCharges amountandCharges) {
    this.amountandCharges = amountandCharges;
  }

  public CounterUndertaking increaseDecrease(IncreaseDecrease increaseDecrease) {
    this.increaseDecrease = increaseDecrease;
    return this;
  }

  /**
   * Get increaseDecrease
   * @return increaseDecrease
  **/
  @ApiModelProperty(value = "")
  @Valid
  public IncreaseDecrease getIncreaseDecrease() {
    return increaseDecrease;
  }

  public void setIncreaseDecrease(IncreaseDecrease increaseDecrease) {
    this.increaseDecrease = increaseDecrease;
  }

  public CounterUndertaking payment(Payment payment) {
    this.payment = payment;
    return this;
  }

  /**
   * Get payment
   * @return payment
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Payment getPayment() {
    return payment;
  }

  public void setPayment(Payment payment) {
    this.payment = payment;
  }

  public CounterUndertaking extension(Extension extension) {
    this.extension = extension;
    return this;
  }

  /**
   * Get extension
   * @return extension
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Extension getExtension() {
    return extension;
  }

  public void setExtension(Extension extension) {
    this.extension = extension;
  }

  public CounterUndertaking undertakingDetails(UndertakingDetails undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
    return this;
  }

  /**
   * Get undertakingDetails
   * @return undertakingDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public UndertakingDetails getUndertakingDetails() {
    return undertakingDetails;
  }

  public void setUndertakingDetails(UndertakingDetails undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CounterUndertaking counterUndertaking = (CounterUndertaking) o;
    // Compares all seven sections with Objects.equals, so two null sections count as equal.
    // Non-null ones defer to each section type's own equals.
    return Objects.equals(this.generalDetails, counterUndertaking.generalDetails) &&
        Objects.equals(this.beneficiary, counterUndertaking.beneficiary) &&
        Objects.equals(this.amountandCharges, counterUndertaking.amountandCharges) &&
        Objects.equals(this.increaseDecrease, counterUndertaking.increaseDecrease) &&
        Objects.equals(this.payment, counterUndertaking.payment) &&
        Objects.equals(this.extension, counterUndertaking.extension) &&
        Objects.equals(this.undertakingDetails, counterUndertaking.undertakingDetails);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, in the same order, so equal undertakings produce equal
    // hash codes.
    return Objects.hash(generalDetails, beneficiary, amountandCharges, increaseDecrease, payment, extension, undertakingDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CounterUndertaking {\n");
    
    // Every nested section's multi-line toString is passed through toIndentedString. Each depth of
    // nesting adds four spaces, e.g. lines inside generalDetails.generalDetails are indented twice
    // past this object's labels.
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    amountandCharges: ").append(toIndentedString(amountandCharges)).append("\n");
    sb.append("    increaseDecrease: ").append(toIndentedString(increaseDecrease)).append("\n");
    sb.append("    payment: ").append(toIndentedString(payment)).append("\n");
    sb.append("    extension: ").append(toIndentedString(extension)).append("\n");
    sb.append("    undertakingDetails: ").append(toIndentedString(undertakingDetails)).append("\n");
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
    // Indents lines after the first by four spaces; e.g. "p\nq" becomes "p\n    q". A null section
    // prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
