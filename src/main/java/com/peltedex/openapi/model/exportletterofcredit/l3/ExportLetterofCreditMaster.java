/*
 * Models one export letter of credit as 23 nullable properties: plain strings for identifiers,
 * status, dates and free text, nested objects for banks, parties, amounts, shipment and
 * attachments, and two values typed by ExportLetterOfCreditCommon. Jackson maps each field to the
 * key in its JsonProperty annotation and, under NON_NULL, leaves out any field still null. Every
 * property has a fluent writer returning this, a getter and a void setter, all assigning the field
 * directly with no checks. Bean validation runs only when a caller triggers it, and then descends
 * into each getter marked Valid.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Export letterof credit master
 */
@ApiModel(description = "Export letterof credit master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportLetterofCreditMaster  {
  /**
   * Every field starts null, so a freshly built instance serializes to an empty JSON object until
   * something is set.
   */
  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Kept as free text; nothing in this class limits it to a fixed set of status values.
   */
  @JsonProperty("status")
  private String status = null;

  /**
   * This field, advisingBank and requestedConfirmationParty share the Bank type; only the JSON key
   * decides which role a bank object fills, so swapping keys in a payload swaps the roles without
   * any error.
   */
  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  /**
   * Amount and amountTolerance are stored side by side; this class never applies the tolerance to
   * the amount or checks one against the other.
   */
  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("amountTolerance")
  private Tolerance amountTolerance = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  /**
   * bankReference is plain text kept alongside id; nothing here relates the two or checks its
   * format.
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("chargeDetail")
  private Charge chargeDetail = null;

  /**
   * Typed by a nested type of ExportLetterOfCreditCommon, so which JSON values are accepted here
   * is decided by that type rather than by this class.
   */
  @JsonProperty("confirmation")
  private ExportLetterOfCreditCommon.ConfirmationEnum confirmation = null;

  /**
   * No format or uniqueness rule is enforced on id here; it takes part in equals like every other
   * field, so two objects with the same id but any other difference are unequal.
   */
  @JsonProperty("id")
  private String id = null;

  /**
   * Held as a string and never parsed: any text round-trips unchanged, and equals compares the
   * text, so the same date written two ways counts as different.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  @JsonProperty("lcDetails")
  private LcDetails lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  /**
   * Holds LicenseDetails, a wrapper around a list of License entries, not a single License.
   */
  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("narrative")
  private Narrative narrative = null;

  /**
   * Unbounded free text with no length or content check in this class.
   */
  @JsonProperty("otherInformation")
  private String otherInformation = null;

  @JsonProperty("paymentDetails")
  private PaymentDetails paymentDetails = null;

  @JsonProperty("requestedConfirmationParty")
  private Bank requestedConfirmationParty = null;

  /**
   * Nothing here ties this role to requestedConfirmationParty; either may be set, cleared or left
   * null without the other.
   */
  @JsonProperty("requestedConfirmationPartyRole")
  private ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  /**
   * Same pattern for every property below: the fluent writer assigns and returns this for
   * chaining, the setter assigns and returns nothing, and neither validates nor copies the value.
   */
  public ExportLetterofCreditMaster attachments(Attachments attachments) {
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
    // Valid on this getter makes bean validation check the returned Attachments' own constraints
    // when this object is validated; a null value is skipped rather than reported.
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }

  public ExportLetterofCreditMaster status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    // No Valid here because a String has no nested constraints to descend into; the other string
    // getters and the two ExportLetterOfCreditCommon-typed getters likewise lack it.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ExportLetterofCreditMaster adviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
    return this;
  }

  /**
   * Get adviseThroughBank
   * @return adviseThroughBank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdviseThroughBank() {
    return adviseThroughBank;
  }

  public void setAdviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
  }

  public ExportLetterofCreditMaster advisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
    return this;
  }

  /**
   * Get advisingBank
   * @return advisingBank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdvisingBank() {
    return advisingBank;
  }

  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  public ExportLetterofCreditMaster amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public ExportLetterofCreditMaster amountTolerance(Tolerance amountTolerance) {
    this.amountTolerance = amountTolerance;
    return this;
  }

  /**
   * Get amountTolerance
   * @return amountTolerance
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Tolerance getAmountTolerance() {
    return amountTolerance;
  }

  public void setAmountTolerance(Tolerance amountTolerance) {
    this.amountTolerance = amountTolerance;
  }

  public ExportLetterofCreditMaster applicant(Applicant applicant) {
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

  public ExportLetterofCreditMaster bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * Get bankReference
   * @return bankReference
  **/
  @ApiModelProperty(value = "")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ExportLetterofCreditMaster beneficiary(Beneficiary beneficiary) {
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

  public ExportLetterofCreditMaster chargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
    return this;
  }

  /**
   * Get chargeDetail
   * @return chargeDetail
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Charge getChargeDetail() {
    return chargeDetail;
  }

  public void setChargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
  }

  public ExportLetterofCreditMaster confirmation(ExportLetterOfCreditCommon.ConfirmationEnum confirmation) {
    this.confirmation = confirmation;
    return this;
  }

  /**
   * Get confirmation
   * @return confirmation
  **/
  @ApiModelProperty(value = "")
  public ExportLetterOfCreditCommon.ConfirmationEnum getConfirmation() {
    return confirmation;
  }

  public void setConfirmation(ExportLetterOfCreditCommon.ConfirmationEnum confirmation) {
    this.confirmation = confirmation;
  }

  public ExportLetterofCreditMaster id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ExportLetterofCreditMaster issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Get issueDate
   * @return issueDate
  **/
  @ApiModelProperty(value = "")
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ExportLetterofCreditMaster issuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
    return this;
  }

  /**
   * Get issuingBank
   * @return issuingBank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public IssuingBank getIssuingBank() {
    // Validation descends into IssuingBank and from there into its Bank, since IssuingBank marks
    // that getter Valid too.
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  public ExportLetterofCreditMaster lcDetails(LcDetails lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public LcDetails getLcDetails() {
    return lcDetails;
  }

  public void setLcDetails(LcDetails lcDetails) {
    this.lcDetails = lcDetails;
  }

  public ExportLetterofCreditMaster lcType(LcTypes lcType) {
    this.lcType = lcType;
    return this;
  }

  /**
   * Get lcType
   * @return lcType
  **/
  @ApiModelProperty(value = "")
  @Valid
  public LcTypes getLcType() {
    return lcType;
  }

  public void setLcType(LcTypes lcType) {
    this.lcType = lcType;
  }

  public ExportLetterofCreditMaster license(LicenseDetails license) {
    this.license = license;
    return this;
  }

  /**
   * Get license
   * @return license
  **/
  @ApiModelProperty(value = "")
  @Valid
  public LicenseDetails getLicense() {
    // Validation cascades through LicenseDetails into its items list, whose getter is also marked
    // Valid, and so reaches each License entry.
    return license;
  }

  public void setLicense(LicenseDetails license) {
    this.license = license;
  }

  public ExportLetterofCreditMaster narrative(Narrative narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Narrative getNarrative() {
    return narrative;
  }

  public void setNarrative(Narrative narrative) {
    this.narrative = narrative;
  }

  public ExportLetterofCreditMaster otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Get otherInformation
   * @return otherInformation
  **/
  @ApiModelProperty(value = "")
  public String getOtherInformation() {
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }

  public ExportLetterofCreditMaster paymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
    return this;
  }

  /**
   * Get paymentDetails
   * @return paymentDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PaymentDetails getPaymentDetails() {
    return paymentDetails;
  }

  public void setPaymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
  }

  public ExportLetterofCreditMaster requestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
    return this;
  }

  /**
   * Get requestedConfirmationParty
   * @return requestedConfirmationParty
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getRequestedConfirmationParty() {
    return requestedConfirmationParty;
  }

  public void setRequestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
  }

  public ExportLetterofCreditMaster requestedConfirmationPartyRole(ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
    return this;
  }

  /**
   * Get requestedConfirmationPartyRole
   * @return requestedConfirmationPartyRole
  **/
  @ApiModelProperty(value = "")
  public ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum getRequestedConfirmationPartyRole() {
    return requestedConfirmationPartyRole;
  }

  public void setRequestedConfirmationPartyRole(ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
  }

  public ExportLetterofCreditMaster shipment(Shipment shipment) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    // The same instance is equal at once, skipping the field-by-field walk.
    if (this == o) {
      return true;
    }
    // Exact class match rather than instanceof, so a subclass instance never equals an instance of
    // this class and the relation stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportLetterofCreditMaster exportLetterofCreditMaster = (ExportLetterofCreditMaster) o;
    // Compares all 23 fields null-safely through each type's own equals; the chain stops at the
    // first mismatch, and two null fields count as equal.
    return Objects.equals(this.attachments, exportLetterofCreditMaster.attachments) &&
        Objects.equals(this.status, exportLetterofCreditMaster.status) &&
        Objects.equals(this.adviseThroughBank, exportLetterofCreditMaster.adviseThroughBank) &&
        Objects.equals(this.advisingBank, exportLetterofCreditMaster.advisingBank) &&
        Objects.equals(this.amount, exportLetterofCreditMaster.amount) &&
        Objects.equals(this.amountTolerance, exportLetterofCreditMaster.amountTolerance) &&
        Objects.equals(this.applicant, exportLetterofCreditMaster.applicant) &&
        Objects.equals(this.bankReference, exportLetterofCreditMaster.bankReference) &&
        Objects.equals(this.beneficiary, exportLetterofCreditMaster.beneficiary) &&
        Objects.equals(this.chargeDetail, exportLetterofCreditMaster.chargeDetail) &&
        Objects.equals(this.confirmation, exportLetterofCreditMaster.confirmation) &&
        Objects.equals(this.id, exportLetterofCreditMaster.id) &&
        Objects.equals(this.issueDate, exportLetterofCreditMaster.issueDate) &&
        Objects.equals(this.issuingBank, exportLetterofCreditMaster.issuingBank) &&
        Objects.equals(this.lcDetails, exportLetterofCreditMaster.lcDetails) &&
        Objects.equals(this.lcType, exportLetterofCreditMaster.lcType) &&
        Objects.equals(this.license, exportLetterofCreditMaster.license) &&
        Objects.equals(this.narrative, exportLetterofCreditMaster.narrative) &&
        Objects.equals(this.otherInformation, exportLetterofCreditMaster.otherInformation) &&
        Objects.equals(this.paymentDetails, exportLetterofCreditMaster.paymentDetails) &&
        Objects.equals(this.requestedConfirmationParty, exportLetterofCreditMaster.requestedConfirmationParty) &&
        Objects.equals(this.requestedConfirmationPartyRole, exportLetterofCreditMaster.requestedConfirmationPartyRole) &&
        Objects.equals(this.shipment, exportLetterofCreditMaster.shipment);
  }

  @Override
  public int hashCode() {
    // Hashes the same 23 fields that equals compares, so equal objects share a hash; changing any
    // field while the object sits in a hash-based collection leaves it under a stale hash, where
    // lookups miss it.
    return Objects.hash(attachments, status, adviseThroughBank, advisingBank, amount, amountTolerance, applicant, bankReference, beneficiary, chargeDetail, confirmation, id, issueDate, issuingBank, lcDetails, lcType, license, narrative, otherInformation, paymentDetails, requestedConfirmationParty, requestedConfirmationPartyRole, shipment);
  }

  @Override
  public String toString() {
    // Prints one labelled line per field in declaration order between a class header and a closing
    // brace, with the text null for unset fields.
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportLetterofCreditMaster {\n");
    
    // Each value goes through toIndentedString so a nested object's multi-line output stays
    // indented under its label.
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    amountTolerance: ").append(toIndentedString(amountTolerance)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    chargeDetail: ").append(toIndentedString(chargeDetail)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
    sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
    sb.append("    license: ").append(toIndentedString(license)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
    sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
    sb.append("    requestedConfirmationParty: ").append(toIndentedString(requestedConfirmationParty)).append("\n");
    sb.append("    requestedConfirmationPartyRole: ").append(toIndentedString(requestedConfirmationPartyRole)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // Returns the text null instead of calling toString on a null reference, which would throw.
      return "null";
    }
    // With nested text 'class A {', '    x: 1', '}', each line break gains four spaces, turning
    // the inner line into '        x: 1' and the brace into '    }', one level deeper than this
    // object's own lines.
    return o.toString().replace("\n", "\n    ");
  }
}
