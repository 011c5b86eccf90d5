/*
 * Holds one undertaking-advised event as a tree of optional sections. Each section is a separate
 * nested model object, referenced by a field that starts null. Jackson reads and writes the fields
 * under the names given in @JsonProperty, and class-level NON_EMPTY leaves null sections out of
 * the JSON it writes. Each section has a chaining setter that returns this, a getter marked @Valid
 * so validation descends into the nested object, and a plain void setter. equals, hashCode and
 * toString all walk the same seventeen fields in the same order, so a new section has to be added
 * to all three.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * The details of an event under the undertaking advised transaction
 */
@ApiModel(description = "The details of an event under the undertaking advised transaction")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingEvent {
  /**
   * Every section field starts null, meaning the section is absent, and nothing in this class
   * fills them in, so readers must null-check a getter's result before reaching into nested data.
   */
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * The JSON name is generalDetails but the held type is GeneralDetailsMaster, so the getter, both
   * setters and equals all work with that type rather than one named after the field.
   */
  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("referenceAndPurpose")
  private ReferenceAndPurpose referenceAndPurpose = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("banks")
  private Banks banks = null;

  @JsonProperty("amountAndCharges")
  private AmountAndCharges amountAndCharges = null;

  @JsonProperty("extension")
  private Extension extension = null;

  @JsonProperty("increaseDecrease")
  private IncreaseDecrease increaseDecrease = null;

  @JsonProperty("payment")
  private Payment payment = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("contract")
  private Contract contract = null;

  @JsonProperty("undertakingDetails")
  private UndertakingDetails undertakingDetails = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Assigns and returns this so calls can be chained, for example new
   * ReceivedUndertakingEvent().eventDetails(d).bankMessage(m); passing null clears the section
   * again.
   */
  public ReceivedUndertakingEvent eventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
    return this;
  }

  /**
   * Get eventDetails
   * @return eventDetails
   **/
  @ApiModelProperty(value = "")

  @Valid

  public EventDetails getEventDetails() {
    // The @Valid on this getter makes a Bean Validation run over this event also check the
    // constraints declared inside the returned EventDetails; a null value is skipped rather than
    // rejected.
    return eventDetails;
  }

  /**
   * Does the same assignment as eventDetails(...) but returns void in bean-setter form; either may
   * be used, and whichever runs last wins.
   */
  public void setEventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
  }

  public ReceivedUndertakingEvent bankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
    return this;
  }

  /**
   * Get bankMessage
   * @return bankMessage
   **/
  @ApiModelProperty(value = "")

  @Valid

  public BankMessage getBankMessage() {
    return bankMessage;
  }

  public void setBankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
  }

  /**
   * The reference passed in is stored as is, so later changes made through that same BankCharges
   * object also show through this event.
   */
  public ReceivedUndertakingEvent bankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
    return this;
  }

  /**
   * Get bankCharges
   * @return bankCharges
   **/
  @ApiModelProperty(value = "")

  @Valid

  public BankCharges getBankCharges() {
    return bankCharges;
  }

  public void setBankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
  }

  public ReceivedUndertakingEvent generalDetails(GeneralDetailsMaster generalDetails) {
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

  public ReceivedUndertakingEvent referenceAndPurpose(ReferenceAndPurpose referenceAndPurpose) {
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

  /**
   * Here applicant is a nested Applicant object, whereas in ReceivedUndertakingEventInquiry the
   * same JSON name holds a plain string, so the two models are not interchangeable field for
   * field.
   */
  public ReceivedUndertakingEvent applicant(Applicant applicant) {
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

  public ReceivedUndertakingEvent beneficiary(Beneficiary beneficiary) {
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

  public ReceivedUndertakingEvent banks(Banks banks) {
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
    return banks;
  }

  public void setBanks(Banks banks) {
    this.banks = banks;
  }

  public ReceivedUndertakingEvent amountAndCharges(AmountAndCharges amountAndCharges) {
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

  public ReceivedUndertakingEvent extension(Extension extension) {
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

  public ReceivedUndertakingEvent increaseDecrease(IncreaseDecrease increaseDecrease) {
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

  public ReceivedUndertakingEvent payment(Payment payment) {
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

  public ReceivedUndertakingEvent shipment(Shipment shipment) {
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

  public ReceivedUndertakingEvent contract(Contract contract) {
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

  public ReceivedUndertakingEvent undertakingDetails(UndertakingDetails undertakingDetails) {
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

  public ReceivedUndertakingEvent attachments(Attachments attachments) {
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

  public ReceivedUndertakingEvent licenses(Licenses licenses) {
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
    return licenses;
  }

  /**
   * A section left out of equals would let two events that differ only in that section compare
   * equal, and one left out of hashCode would weaken hashing, so each new field needs both.
   */
  public void setLicenses(Licenses licenses) {
    this.licenses = licenses;
  }


  /**
   * Two events are equal only when they are the same class and all seventeen sections are pairwise
   * equal by Objects.equals, which treats two nulls as equal and otherwise calls the nested type's
   * own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain ReceivedUndertakingEvent, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingEvent receivedUndertakingEvent = (ReceivedUndertakingEvent) o;
    // The && chain stops at the first differing section, so the order of the checks affects only
    // speed, not the result.
    return Objects.equals(this.eventDetails, receivedUndertakingEvent.eventDetails) &&
        Objects.equals(this.bankMessage, receivedUndertakingEvent.bankMessage) &&
        Objects.equals(this.bankCharges, receivedUndertakingEvent.bankCharges) &&
        Objects.equals(this.generalDetails, receivedUndertakingEvent.generalDetails) &&
        Objects.equals(this.referenceAndPurpose, receivedUndertakingEvent.referenceAndPurpose) &&
        Objects.equals(this.applicant, receivedUndertakingEvent.applicant) &&
        Objects.equals(this.beneficiary, receivedUndertakingEvent.beneficiary) &&
        Objects.equals(this.banks, receivedUndertakingEvent.banks) &&
        Objects.equals(this.amountAndCharges, receivedUndertakingEvent.amountAndCharges) &&
        Objects.equals(this.extension, receivedUndertakingEvent.extension) &&
        Objects.equals(this.increaseDecrease, receivedUndertakingEvent.increaseDecrease) &&
        Objects.equals(this.payment, receivedUndertakingEvent.payment) &&
        Objects.equals(this.shipment, receivedUndertakingEvent.shipment) &&
        Objects.equals(this.contract, receivedUndertakingEvent.contract) &&
        Objects.equals(this.undertakingDetails, receivedUndertakingEvent.undertakingDetails) &&
        Objects.equals(this.attachments, receivedUndertakingEvent.attachments) &&
        Objects.equals(this.licenses, receivedUndertakingEvent.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal events give equal hash codes as
    // HashMap and HashSet require; Objects.hash accepts null fields.
    return Objects.hash(eventDetails, bankMessage, bankCharges, generalDetails, referenceAndPurpose, applicant, beneficiary, banks, amountAndCharges, extension, increaseDecrease, payment, shipment, contract, undertakingDetails, attachments, licenses);
  }

  @Override
  public String toString() {
    // Builds multi-line text with one field per line, each indented four spaces, ending in a
    // closing brace; absent sections print as null instead of being left out as in the JSON.
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingEvent {\n");

    // Each value goes through toIndentedString, so a nested object that prints over several lines
    // has its inner lines pushed one level deeper than this field's label.
    sb.append("    eventDetails: ").append(toIndentedString(eventDetails)).append("\n");
    sb.append("    bankMessage: ").append(toIndentedString(bankMessage)).append("\n");
    sb.append("    bankCharges: ").append(toIndentedString(bankCharges)).append("\n");
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    referenceAndPurpose: ").append(toIndentedString(referenceAndPurpose)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    amountAndCharges: ").append(toIndentedString(amountAndCharges)).append("\n");
    sb.append("    extension: ").append(toIndentedString(extension)).append("\n");
    sb.append("    increaseDecrease: ").append(toIndentedString(increaseDecrease)).append("\n");
    sb.append("    payment: ").append(toIndentedString(payment)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    contract: ").append(toIndentedString(contract)).append("\n");
    sb.append("    undertakingDetails: ").append(toIndentedString(undertakingDetails)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
    sb.append("}");
    // The text is rebuilt on each call with nothing cached, so it always reflects the current
    // field values.
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field renders as the literal text null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline and leaves the first line alone, since it follows the
    // field label; a nested text "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
    // }", putting a at eight spaces and the brace at four under its parent.
    return o.toString().replace("\n", "\n    ");
  }
}
