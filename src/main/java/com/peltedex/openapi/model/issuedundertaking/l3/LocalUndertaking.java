/*
 * Aggregates eight nested section objects into one JSON value object; any section left null is
 * omitted from the output. Each section's getter is marked @Valid, so validating this object
 * cascades into every section that is set. Fluent methods return this, so a full instance can be
 * built in one chained expression. equals, hashCode and toString list the eight sections in the
 * same order. Adding a section means adding its field and accessors and updating all three
 * methods.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Local undertaking
 */
@ApiModel(description = "Local undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalUndertaking  {
  /**
   * Every section starts as null. A section that is never set is left out of the JSON and skipped
   * by cascading validation.
   */
  @JsonProperty("generalDetails")
  private GeneralDetails generalDetails = null;

  @JsonProperty("amountAndCharges")
  private AmountAndCharges amountAndCharges = null;

  @JsonProperty("increaseDecrease")
  private IncreaseDecrease increaseDecrease = null;

  @JsonProperty("extension")
  private Extension extension = null;

  @JsonProperty("payment")
  private Payment payment = null;

  @JsonProperty("contract")
  private Contract contract = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("undertakingDetails")
  private UndertakingDetails undertakingDetails = null;

  /**
   * Fluent setter that returns this, as in new
   * LocalUndertaking().generalDetails(g).payment(p).shipment(s).
   */
  public LocalUndertaking generalDetails(GeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetails getGeneralDetails() {
    return generalDetails;
  }

  /**
   * Writes the same field as the fluent generalDetails method; whichever call comes last wins.
   */
  public void setGeneralDetails(GeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
  }

  public LocalUndertaking amountAndCharges(AmountAndCharges amountAndCharges) {
    this.amountAndCharges = amountAndCharges;
    return this;
  }

  /**
   * Get amountAndCharges
   * @return amountAndCharges
  **/
  @ApiModelProperty(value = "")
  @Valid
  public AmountAndCharges getAmountAndCharges() {
    return amountAndCharges;
  }

  public void setAmountAndCharges(AmountAndCharges amountAndCharges) {
    this.amountAndCharges = amountAndCharges;
  }

  /**
   * Fluent setter for the increase-or-decrease section; passing null removes it from the
   * serialized output.
   */
  public LocalUndertaking increaseDecrease(IncreaseDecrease increaseDecrease) {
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

  /**
   * Fluent setter for the extension section, returning this for chaining.
   */
  public LocalUndertaking extension(Extension extension) {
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

  /**
   * Fluent setter for the payment section.
   */
  public LocalUndertaking payment(Payment payment) {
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

  /**
   * Fluent setter for the contract section.
   */
  public LocalUndertaking contract(Contract contract) {
    this.contract = contract;
    return this;
  }

  /**
   * Get contract
   * @return contract
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Contract getContract() {
    return contract;
  }

  public void setContract(Contract contract) {
    this.contract = contract;
  }

  /**
   * Fluent setter for the shipment section.
   */
  public LocalUndertaking shipment(Shipment shipment) {
    this.shipment = shipment;
    return this;
  }

  /**
   * Get shipment
   * @return shipment
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Shipment getShipment() {
    return shipment;
  }

  public void setShipment(Shipment shipment) {
    this.shipment = shipment;
  }

  /**
   * Fluent setter for the undertaking-details section, the last of the eight in declaration order.
   */
  public LocalUndertaking undertakingDetails(UndertakingDetails undertakingDetails) {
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
    // Only an object of exactly this class can be equal, never a subclass instance.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LocalUndertaking localUndertaking = (LocalUndertaking) o;
    // Compares sections in declaration order, stopping at the first difference. Each comparison
    // calls that section's own equals, and two null sections count as equal.
    return Objects.equals(this.generalDetails, localUndertaking.generalDetails) &&
        Objects.equals(this.amountAndCharges, localUndertaking.amountAndCharges) &&
        Objects.equals(this.increaseDecrease, localUndertaking.increaseDecrease) &&
        Objects.equals(this.extension, localUndertaking.extension) &&
        Objects.equals(this.payment, localUndertaking.payment) &&
        Objects.equals(this.contract, localUndertaking.contract) &&
        Objects.equals(this.shipment, localUndertaking.shipment) &&
        Objects.equals(this.undertakingDetails, localUndertaking.undertakingDetails);
  }

  @Override
  public int hashCode() {
    // Hashes all eight sections in the same order as equals, keeping equal objects' hash codes
    // equal.
    return Objects.hash(generalDetails, amountAndCharges, increaseDecrease, extension, payment, contract, shipment, undertakingDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Writes one labelled line per section, in declaration order, with nested output indented
    // through toIndentedString.
    sb.append("class LocalUndertaking {\n");
    
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    amountAndCharges: ").append(toIndentedString(amountAndCharges)).append("\n");
    sb.append("    increaseDecrease: ").append(toIndentedString(increaseDecrease)).append("\n");
    sb.append("    extension: ").append(toIndentedString(extension)).append("\n");
    sb.append("    payment: ").append(toIndentedString(payment)).append("\n");
    sb.append("    contract: ").append(toIndentedString(contract)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    // Last section line before the closing brace.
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
    // Indents every line after the first of a section's text by four spaces, so nested output
    // stays under its label; for example "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
