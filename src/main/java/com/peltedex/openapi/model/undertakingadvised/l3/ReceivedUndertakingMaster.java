/*
 * Gathers every section of a received undertaking into one Jackson-bound object: banks, increase
 * or decrease, payment, extension, amount and charges, reference and purpose, applicant,
 * beneficiary, shipment, contract, undertaking details, general details, attachments and licenses.
 * Each of the fourteen sections is an independent nullable field, set through a chaining method or
 * a setter and read through a getter marked @Valid, so validating this object also validates each
 * non-null section. The same fourteen fields, in the same order, drive equals, hashCode and
 * toString, so any added field belongs in all three.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Received undertaking master
 */
@ApiModel(description = "Received undertaking master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReceivedUndertakingMaster  {
  /**
   * Each section field starts null; with NON_NULL inclusion, a section that was never set is left
   * out of the JSON instead of being written as null.
   */
  @JsonProperty("banks")
  private Banks banks = null;

  @JsonProperty("increaseDecrease")
  private IncreaseDecrease increaseDecrease = null;

  @JsonProperty("payment")
  private Payment payment = null;

  @JsonProperty("extension")
  private Extension extension = null;

  @JsonProperty("amountAndCharges")
  private AmountAndCharges amountAndCharges = null;

  @JsonProperty("referenceAndPurpose")
  private ReferenceAndPurpose referenceAndPurpose = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("contract")
  private Contract contract = null;

  @JsonProperty("undertakingDetails")
  private UndertakingDetails undertakingDetails = null;

  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Uses the Licenses list subclass, so this section appears as a JSON array of license objects
   * rather than as a nested object.
   */
  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Chaining setter that returns this; sections can be filled in any order, for example new
   * ReceivedUndertakingMaster().banks(b).payment(p), and unset ones stay null.
   */
  public ReceivedUndertakingMaster banks(Banks banks) {
    this.banks = banks;
    return this;
  }

  /**
   * Get banks
   * @return banks
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Banks getBanks() {
    // Because the getter is marked @Valid, constraint checks cascade into the returned Banks when
    // it is present; cascading validation skips a null section rather than reporting it.
    return banks;
  }

  /**
   * Replaces the reference without copying, so the caller and this object share the same Banks
   * instance afterwards.
   */
  public void setBanks(Banks banks) {
    this.banks = banks;
  }

  /**
   * Same chaining pattern as banks(): it changes this object in place and returns it, without
   * making a copy.
   */
  public ReceivedUndertakingMaster increaseDecrease(IncreaseDecrease increaseDecrease) {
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

  public ReceivedUndertakingMaster payment(Payment payment) {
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

  /**
   * Plain JavaBean-style setter; unlike payment() it returns nothing, so it cannot be chained.
   */
  public void setPayment(Payment payment) {
    this.payment = payment;
  }

  public ReceivedUndertakingMaster extension(Extension extension) {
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

  public ReceivedUndertakingMaster amountAndCharges(AmountAndCharges amountAndCharges) {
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

  public ReceivedUndertakingMaster referenceAndPurpose(ReferenceAndPurpose referenceAndPurpose) {
    this.referenceAndPurpose = referenceAndPurpose;
    return this;
  }

  /**
   * Get referenceAndPurpose
   * @return referenceAndPurpose
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ReferenceAndPurpose getReferenceAndPurpose() {
    return referenceAndPurpose;
  }

  public void setReferenceAndPurpose(ReferenceAndPurpose referenceAndPurpose) {
    this.referenceAndPurpose = referenceAndPurpose;
  }

  public ReceivedUndertakingMaster applicant(Applicant applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Applicant getApplicant() {
    return applicant;
  }

  public void setApplicant(Applicant applicant) {
    this.applicant = applicant;
  }

  public ReceivedUndertakingMaster beneficiary(Beneficiary beneficiary) {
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

  public ReceivedUndertakingMaster shipment(Shipment shipment) {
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

  public ReceivedUndertakingMaster contract(Contract contract) {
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

  public ReceivedUndertakingMaster undertakingDetails(UndertakingDetails undertakingDetails) {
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

  public ReceivedUndertakingMaster generalDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetailsMaster getGeneralDetails() {
    return generalDetails;
  }

  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ReceivedUndertakingMaster attachments(Attachments attachments) {
    this.attachments = attachments;
    return this;
  }

  /**
   * Get attachments
   * @return attachments
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Attachments getAttachments() {
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }

  /**
   * Takes a Licenses instance, not just any List, so a plain ArrayList of License has to be copied
   * into a Licenses before it can be passed here.
   */
  public ReceivedUndertakingMaster licenses(Licenses licenses) {
    this.licenses = licenses;
    return this;
  }

  /**
   * Get licenses
   * @return licenses
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Licenses getLicenses() {
    // Returns the stored list itself, so adding License entries to the result changes this object
    // directly.
    return licenses;
  }

  public void setLicenses(Licenses licenses) {
    this.licenses = licenses;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check stops a subclass instance from comparing equal to a base instance,
    // even when all fourteen sections match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingMaster receivedUndertakingMaster = (ReceivedUndertakingMaster) o;
    // Compares sections with Objects.equals, so two null sections count as equal and the result
    // relies on each section type's own equals; the && chain stops at the first section that
    // differs.
    return Objects.equals(this.banks, receivedUndertakingMaster.banks) &&
        Objects.equals(this.increaseDecrease, receivedUndertakingMaster.increaseDecrease) &&
        Objects.equals(this.payment, receivedUndertakingMaster.payment) &&
        Objects.equals(this.extension, receivedUndertakingMaster.extension) &&
        Objects.equals(this.amountAndCharges, receivedUndertakingMaster.amountAndCharges) &&
        Objects.equals(this.referenceAndPurpose, receivedUndertakingMaster.referenceAndPurpose) &&
        Objects.equals(this.applicant, receivedUndertakingMaster.applicant) &&
        Objects.equals(this.beneficiary, receivedUndertakingMaster.beneficiary) &&
        Objects.equals(this.shipment, receivedUndertakingMaster.shipment) &&
        Objects.equals(this.contract, receivedUndertakingMaster.contract) &&
        Objects.equals(this.undertakingDetails, receivedUndertakingMaster.undertakingDetails) &&
        Objects.equals(this.generalDetails, receivedUndertakingMaster.generalDetails) &&
        Objects.equals(this.attachments, receivedUndertakingMaster.attachments) &&
        Objects.equals(this.licenses, receivedUndertakingMaster.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen sections in the same order in which equals compares them, which
    // keeps equal objects on equal hash codes; a null section contributes 0 to the hash.
    return Objects.hash(banks, increaseDecrease, payment, extension, amountAndCharges, referenceAndPurpose, applicant, beneficiary, shipment, contract, undertakingDetails, generalDetails, attachments, licenses);
  }

  @Override
  public String toString() {
    // Builds the text in one StringBuilder: a header with the class name, then one labelled line
    // per section in field order, then a closing brace on its own line.
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingMaster {\n");
    
    // Each section prints under its label; toIndentedString pushes a nested section's own lines
    // four spaces deeper, and an unset section prints as null.
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    increaseDecrease: ").append(toIndentedString(increaseDecrease)).append("\n");
    sb.append("    payment: ").append(toIndentedString(payment)).append("\n");
    sb.append("    extension: ").append(toIndentedString(extension)).append("\n");
    sb.append("    amountAndCharges: ").append(toIndentedString(amountAndCharges)).append("\n");
    sb.append("    referenceAndPurpose: ").append(toIndentedString(referenceAndPurpose)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    contract: ").append(toIndentedString(contract)).append("\n");
    sb.append("    undertakingDetails: ").append(toIndentedString(undertakingDetails)).append("\n");
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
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
    // Relies on the section's own toString, so the layout of nested blocks depends on each section
    // type; only the extra indent is added here.
    return o.toString().replace("\n", "\n    ");
  }
}
