/*
 * Holds one event of the undertaking advised transaction as seventeen optional sections, each its
 * own model object that Jackson reads from and writes to a JSON property of the same name.
 * Sections are set either with the fluent methods, which return this instance so calls can be
 * chained, or with the plain setters. Both forms write the same field, so the last call wins. Each
 * getter carries @Valid, so a Bean Validation run over an event also validates every non-null
 * section. equals, hashCode and toString all walk the same seventeen fields, and toString uses
 * toIndentedString to nest each section's own text.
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
 * The details of an event under the undertaking advised transaction
 */
@ApiModel(description = "The details of an event under the undertaking advised transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingEvent {
  /**
   * Every section starts as null. Under the class-level NON_EMPTY rule, a null section is left out
   * of the serialized JSON rather than written as null.
   */
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * The JSON key generalDetails maps to a field of type GeneralDetailsMaster, so the key and the
   * type name differ; the key comes only from this annotation value.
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
   * Stores the section and returns this, so an event can be built in one expression such as new
   * ReceivedUndertakingEvent().eventDetails(d).payment(p). Passing null clears the section.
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
    // Returns the stored reference itself, so changes made through the returned object show up in
    // this event.
    return eventDetails;
  }

  /**
   * Writes the same field as the fluent eventDetails method; the two differ only in returning void
   * instead of this.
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

  /**
   * Takes a GeneralDetailsMaster even though the method is named generalDetails; callers need that
   * type, not one named after the property.
   */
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

  /**
   * Replaces any earlier beneficiary section outright; nothing is merged with the previous value.
   */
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

  /**
   * licenses is the last of the seventeen sections. A section added after it also needs a line in
   * equals, hashCode and toString, or those methods will ignore it.
   */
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

  public void setLicenses(Licenses licenses) {
    this.licenses = licenses;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check comes first: an instance always equals itself, and this skips all
    // seventeen field comparisons.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a ReceivedUndertakingEvent, even with identical sections. A null argument also returns false
    // here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingEvent receivedUndertakingEvent = (ReceivedUndertakingEvent) o;
    // Each section is compared with Objects.equals: two null sections count as equal, and a null
    // against a non-null does not. The chain stops at the first section that differs. The result
    // depends on each section type's own equals.
    return Objects.equals(eventDetails, receivedUndertakingEvent.eventDetails) &&
        Objects.equals(bankMessage, receivedUndertakingEvent.bankMessage) &&
        Objects.equals(bankCharges, receivedUndertakingEvent.bankCharges) &&
        Objects.equals(generalDetails, receivedUndertakingEvent.generalDetails) &&
        Objects.equals(referenceAndPurpose, receivedUndertakingEvent.referenceAndPurpose) &&
        Objects.equals(applicant, receivedUndertakingEvent.applicant) &&
        Objects.equals(beneficiary, receivedUndertakingEvent.beneficiary) &&
        Objects.equals(banks, receivedUndertakingEvent.banks) &&
        Objects.equals(amountAndCharges, receivedUndertakingEvent.amountAndCharges) &&
        Objects.equals(extension, receivedUndertakingEvent.extension) &&
        Objects.equals(increaseDecrease, receivedUndertakingEvent.increaseDecrease) &&
        Objects.equals(payment, receivedUndertakingEvent.payment) &&
        Objects.equals(shipment, receivedUndertakingEvent.shipment) &&
        Objects.equals(contract, receivedUndertakingEvent.contract) &&
        Objects.equals(undertakingDetails, receivedUndertakingEvent.undertakingDetails) &&
        Objects.equals(attachments, receivedUndertakingEvent.attachments) &&
        Objects.equals(licenses, receivedUndertakingEvent.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields that equals compares, so equal events give equal hash
    // codes. A null section adds 0 to the combination, so an event with no sections still hashes
    // without error.
    return Objects.hash(eventDetails, bankMessage, bankCharges, generalDetails, referenceAndPurpose, applicant, beneficiary, banks, amountAndCharges, extension, increaseDecrease, payment, shipment, contract, undertakingDetails, attachments, licenses);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump: a header line, then one line per section indented four spaces as
    // "name: value", then a closing brace. A null section prints as the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingEvent {\n");
    
    // Each value goes through toIndentedString, so a section whose own toString spans several
    // lines stays indented under its label.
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
    // The closing brace gets no trailing newline. When this event is nested inside another
    // object's toString, the outer caller adds the newline.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null is handled here because o.toString() would throw a NullPointerException on it.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after every newline but leaves the first line as it is, because the caller
    // has already written the label. For example "a\nb" becomes "a\n    b", so nested lines sit
    // one level deeper than this object's field lines.
    return o.toString().replace("\n", "\n    ");
  }
}
