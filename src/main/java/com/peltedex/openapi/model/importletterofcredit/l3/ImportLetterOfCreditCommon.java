/*
 * Holds the nineteen sections shared by an import letter of credit's issuance and template data,
 * each as a nullable nested object that Jackson reads from and writes to the JSON key named in its
 * @JsonProperty. Because of the class-level NON_NULL rule, any section left null is dropped from
 * serialized JSON instead of being written as null. Every getter carries @Valid, so bean
 * validation descends into each nested object that is present. Five getters also carry
 * @CustomNonNull: beneficiary, amount, chargeDetail, paymentDetails and issuingBank. equals,
 * hashCode and toString all cover the same nineteen fields in the same order.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Fields common to Import Letter of Credit Issuance   and Template details
 */
@ApiModel(description = "Fields common to Import Letter of Credit Issuance   and Template details")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditCommon   {
  /**
   * Each field starts as null, so a freshly built instance serializes to an empty JSON object
   * until sections are set.
   */
  @JsonProperty("lcDetails")
  private LcDetails lcDetails = null;

  /**
   * The Java field name and the JSON key are the same here and for every other field, so renaming
   * a field alone leaves the wire format unchanged.
   */
  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("amountTolerance")
  private Tolerance amountTolerance = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  @JsonProperty("chargeDetail")
  private Charge chargeDetail = null;

  @JsonProperty("revolving")
  private Revolving revolving = null;

  @JsonProperty("paymentDetails")
  private PaymentDetails paymentDetails = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  /**
   * advisingBank and adviseThroughBank share the Bank type and differ only by their JSON key and
   * field name.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("narrative")
  private Narrative narrative = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Fluent setter: it assigns the field and returns this, so a caller can chain calls such as new
   * ImportLetterOfCreditCommon().lcType(t).amount(a). Every other field has the same pattern.
   */
  public ImportLetterOfCreditCommon lcDetails(LcDetails lcDetails) {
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
    // Returns the stored reference itself, so a caller that changes the returned object also
    // changes this instance.
    return lcDetails;
  }

  /**
   * Bean-style setter kept alongside the fluent one; it returns nothing, so it cannot be chained.
   */
  public void setLcDetails(LcDetails lcDetails) {
    this.lcDetails = lcDetails;
  }

  public ImportLetterOfCreditCommon lcType(LcTypes lcType) {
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
    // @Valid has no effect on a null value, so a missing lcType passes validation; only getters
    // that also carry @CustomNonNull are marked for a presence check.
    return lcType;
  }

  public void setLcType(LcTypes lcType) {
    this.lcType = lcType;
  }

  public ImportLetterOfCreditCommon applicant(Applicant applicant) {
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

  public ImportLetterOfCreditCommon alternateApplicant(AlternateApplicantDetails alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
    return this;
  }

  /**
   * Get alternateApplicant
   * @return alternateApplicant
   **/
  @ApiModelProperty(value = "")
  @Valid
  public AlternateApplicantDetails getAlternateApplicant() {
    return alternateApplicant;
  }

  public void setAlternateApplicant(AlternateApplicantDetails alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
  }

  public ImportLetterOfCreditCommon beneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Get beneficiary
   * @return beneficiary
   **/
  @ApiModelProperty(required = true, value = "")
  @CustomNonNull
  @Valid
  public Beneficiary getBeneficiary() {
    // This getter has both required = true for the API docs and @CustomNonNull for validation, so
    // beneficiary is the first of the four sections flagged both ways.
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  public ImportLetterOfCreditCommon amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
   **/
  @ApiModelProperty(required = true, value = "")
  @CustomNonNull
  @Valid
  public Amount getAmount() {
    // amount is documented as required and also carries the custom non-null constraint, alongside
    // the cascading @Valid.
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public ImportLetterOfCreditCommon amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditCommon confirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
    return this;
  }

  /**
   * Get confirmation
   * @return confirmation
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Confirmation getConfirmation() {
    return confirmation;
  }

  public void setConfirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
  }

  public ImportLetterOfCreditCommon chargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
    return this;
  }

  /**
   * Get chargeDetail
   * @return chargeDetail
   **/
  @ApiModelProperty(required = true, value = "")
  @CustomNonNull
  @Valid
  public Charge getChargeDetail() {
    // chargeDetail is one of the sections documented as required and marked @CustomNonNull.
    return chargeDetail;
  }

  public void setChargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
  }

  public ImportLetterOfCreditCommon revolving(Revolving revolving) {
    this.revolving = revolving;
    return this;
  }

  /**
   * Get revolving
   * @return revolving
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Revolving getRevolving() {
    return revolving;
  }

  public void setRevolving(Revolving revolving) {
    this.revolving = revolving;
  }

  public ImportLetterOfCreditCommon paymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
    return this;
  }

  /**
   * Get paymentDetails
   * @return paymentDetails
   **/
  @ApiModelProperty(required = true, value = "")
  @CustomNonNull
  @Valid
  public PaymentDetails getPaymentDetails() {
    // paymentDetails is documented as required and carries @CustomNonNull, just like beneficiary,
    // amount and chargeDetail.
    return paymentDetails;
  }

  public void setPaymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
  }

  public ImportLetterOfCreditCommon shipment(Shipment shipment) {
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

  public ImportLetterOfCreditCommon issuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
    return this;
  }

  /**
   * Get issuingBank
   * @return issuingBank
   **/
  @ApiModelProperty(value = "")
  @Valid
@CustomNonNull 
  public IssuingBank getIssuingBank() {
    // issuingBank carries @CustomNonNull, but its @ApiModelProperty does not set required = true,
    // so the generated API docs list it as optional while the constraint still applies at
    // validation.
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  public ImportLetterOfCreditCommon advisingBank(Bank advisingBank) {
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
    // advisingBank has only @Valid, so it may be absent; when present, its nested fields are
    // validated.
    return advisingBank;
  }

  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  public ImportLetterOfCreditCommon adviseThroughBank(Bank adviseThroughBank) {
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

  public ImportLetterOfCreditCommon license(LicenseDetails license) {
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
    return license;
  }

  public void setLicense(LicenseDetails license) {
    this.license = license;
  }

  public ImportLetterOfCreditCommon narrative(Narrative narrative) {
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
    // narrative is optional; a null value is left out of the JSON output and skipped by the
    // cascading validation.
    return narrative;
  }

  public void setNarrative(Narrative narrative) {
    this.narrative = narrative;
  }

  public ImportLetterOfCreditCommon bankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
    return this;
  }

  /**
   * Get bankInstructions
   * @return bankInstructions
   **/
  @ApiModelProperty(value = "")
  @Valid
  public BankInstructions getBankInstructions() {
    return bankInstructions;
  }

  public void setBankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
  }

  public ImportLetterOfCreditCommon attachments(Attachments attachments) {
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
    // attachments is the last of the nineteen fields, and it is also the last field compared in
    // equals, hashed in hashCode and printed in toString.
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // A reference equal to itself returns true at once, without comparing any fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class, even when all nineteen fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditCommon importLetterOfCreditCommon = (ImportLetterOfCreditCommon) o;
    // Fields are compared one by one with Objects.equals, so two null fields count as equal, a
    // null against a non-null counts as unequal, and nested sections are compared through their
    // own equals methods. The && chain stops at the first field that differs.
    return Objects.equals(this.lcDetails, importLetterOfCreditCommon.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditCommon.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditCommon.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditCommon.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditCommon.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditCommon.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditCommon.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditCommon.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditCommon.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditCommon.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditCommon.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditCommon.shipment) &&
        Objects.equals(this.issuingBank, importLetterOfCreditCommon.issuingBank) &&
        Objects.equals(this.advisingBank, importLetterOfCreditCommon.advisingBank) &&
        Objects.equals(this.adviseThroughBank, importLetterOfCreditCommon.adviseThroughBank) &&
        Objects.equals(this.license, importLetterOfCreditCommon.license) &&
        Objects.equals(this.narrative, importLetterOfCreditCommon.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditCommon.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditCommon.attachments);
  }

  @Override
  public int hashCode() {
    // Hashes the same nineteen fields that equals compares, so two equal objects give the same
    // hash code; a field added to equals must also be added here. Null fields are hashed as zero
    // by Objects.hash.
    return Objects.hash(lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces a block such as "class ImportLetterOfCreditCommon {" followed by one
    // four-space-indented "name: value" line per field, then a closing brace. All fields are
    // printed, including null ones.
    sb.append("class ImportLetterOfCreditCommon {\n");
    
    // Each value goes through toIndentedString, so a nested object's multi-line toString output
    // lines up under this field instead of starting at column zero.
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
    sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    alternateApplicant: ").append(toIndentedString(alternateApplicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    amountTolerance: ").append(toIndentedString(amountTolerance)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    chargeDetail: ").append(toIndentedString(chargeDetail)).append("\n");
    sb.append("    revolving: ").append(toIndentedString(revolving)).append("\n");
    sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
    sb.append("    license: ").append(toIndentedString(license)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    // The closing brace is written with no trailing newline, so when this object is itself nested
    // inside another, the parent's indentation step is what places it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the literal text null. Without this check, calling toString on it
    // would throw a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, leaving the first line untouched. For example, the
    // text "class Amount {\n    value: 5\n}" becomes "class Amount {\n        value: 5\n    }", so
    // the nested lines sit one level deeper than this class's own field lines.
    return o.toString().replace("\n", "\n    ");
  }

}
