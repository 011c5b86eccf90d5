/*
 * A Jackson and Swagger data model that holds an import letter of credit amendment submission as
 * seventeen nested section objects, each starting as null. Every section has three accessors: a
 * fluent method that assigns it and returns this for chaining, a bean getter, and a void setter.
 * Jackson maps each field through its @JsonProperty name, and NON_NULL inclusion leaves unset
 * sections out of the serialized JSON. Each getter carries @Valid, so bean validation of this
 * object cascades into every non-null section. equals, hashCode and toString each walk all
 * seventeen fields, so a new field must be added to all three as well as given its accessors.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.AdditionalFields;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Submission of import letter of credit amendment request
 */
@ApiModel(description = "Submission of import letter of credit amendment request")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditAmendment {
  /**
   * Every section field stays null until a fluent method or setter assigns it. Under NON_NULL
   * inclusion such a field is omitted from the JSON output rather than written as null.
   */
  @JsonProperty("lcDetails")
  private AmendLcDetails lcDetails = null;

  /**
   * The JSON key comes from the annotation, not the field name, so renaming the Java field leaves
   * the wire format unchanged.
   */
  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private AmendApplicant applicant = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  /**
   * The amount and its tolerance are held as two independent sections, and no check between them
   * is made in this class.
   */
  @JsonProperty("amount")
  private AmendAmount amount = null;

  @JsonProperty("amountTolerance")
  private Tolerance amountTolerance = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  @JsonProperty("chargeDetail")
  private AmendCharge chargeDetail = null;

  @JsonProperty("revolving")
  private Revolving revolving = null;

  @JsonProperty("paymentDetails")
  private PaymentDetails paymentDetails = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("narrative")
  private AmendNarrative narrative = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * This is the only section type imported from the parent model package; all the other section
   * types resolve from this class's own package.
   */
  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * Assigns the section and returns this same instance, so calls chain. For example, new
   * ImportLetterOfCreditAmendment().lcDetails(d).amount(a) yields one object with both sections
   * set. Passing null clears the section again.
   */
  public ImportLetterOfCreditAmendment lcDetails(AmendLcDetails lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
   */
  @ApiModelProperty(value = "")
  @Valid
  public AmendLcDetails getLcDetails() {
    // Returns the stored reference itself, not a copy, so changes made through the returned object
    // also show up in this amendment.
    return lcDetails;
  }

  /**
   * Does the same assignment as the fluent lcDetails method but returns nothing, matching the
   * JavaBean setter shape that bean-based tools look for.
   */
  public void setLcDetails(AmendLcDetails lcDetails) {
    this.lcDetails = lcDetails;
  }

  public ImportLetterOfCreditAmendment lcType(LcTypes lcType) {
    this.lcType = lcType;
    return this;
  }

  /**
   * Get lcType
   * @return lcType
   */
  @ApiModelProperty(value = "")
  @Valid
  public LcTypes getLcType() {
    return lcType;
  }

  public void setLcType(LcTypes lcType) {
    this.lcType = lcType;
  }

  public ImportLetterOfCreditAmendment applicant(AmendApplicant applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
   */
  @ApiModelProperty(value = "")
  @Valid
  public AmendApplicant getApplicant() {
    return applicant;
  }

  public void setApplicant(AmendApplicant applicant) {
    this.applicant = applicant;
  }

  public ImportLetterOfCreditAmendment alternateApplicant(AlternateApplicantDetails alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
    return this;
  }

  /**
   * Get alternateApplicant
   * @return alternateApplicant
   */
  @ApiModelProperty(value = "")
  @Valid
  public AlternateApplicantDetails getAlternateApplicant() {
    return alternateApplicant;
  }

  public void setAlternateApplicant(AlternateApplicantDetails alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
  }

  public ImportLetterOfCreditAmendment beneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Get beneficiary
   * @return beneficiary
   */
  @ApiModelProperty(value = "")
  @Valid
  public Beneficiary getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  /**
   * Replaces any earlier amount section outright; the fields of the old and new sections are not
   * merged.
   */
  public ImportLetterOfCreditAmendment amount(AmendAmount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
   */
  @ApiModelProperty(value = "")
  @Valid
  public AmendAmount getAmount() {
    return amount;
  }

  public void setAmount(AmendAmount amount) {
    this.amount = amount;
  }

  public ImportLetterOfCreditAmendment amountTolerance(Tolerance amountTolerance) {
    this.amountTolerance = amountTolerance;
    return this;
  }

  /**
   * Get amountTolerance
   * @return amountTolerance
   */
  @ApiModelProperty(value = "")
  @Valid
  public Tolerance getAmountTolerance() {
    return amountTolerance;
  }

  public void setAmountTolerance(Tolerance amountTolerance) {
    this.amountTolerance = amountTolerance;
  }

  public ImportLetterOfCreditAmendment confirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
    return this;
  }

  /**
   * Get confirmation
   * @return confirmation
   */
  @ApiModelProperty(value = "")
  @Valid
  public Confirmation getConfirmation() {
    return confirmation;
  }

  public void setConfirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
  }

  public ImportLetterOfCreditAmendment chargeDetail(AmendCharge chargeDetail) {
    this.chargeDetail = chargeDetail;
    return this;
  }

  /**
   * Get chargeDetail
   * @return chargeDetail
   */
  @ApiModelProperty(value = "")
  @Valid
  public AmendCharge getChargeDetail() {
    return chargeDetail;
  }

  public void setChargeDetail(AmendCharge chargeDetail) {
    this.chargeDetail = chargeDetail;
  }

  public ImportLetterOfCreditAmendment revolving(Revolving revolving) {
    this.revolving = revolving;
    return this;
  }

  /**
   * Get revolving
   * @return revolving
   */
  @ApiModelProperty(value = "")
  @Valid
  public Revolving getRevolving() {
    return revolving;
  }

  public void setRevolving(Revolving revolving) {
    this.revolving = revolving;
  }

  public ImportLetterOfCreditAmendment paymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
    return this;
  }

  /**
   * Get paymentDetails
   * @return paymentDetails
   */
  @ApiModelProperty(value = "")
  @Valid
  public PaymentDetails getPaymentDetails() {
    return paymentDetails;
  }

  public void setPaymentDetails(PaymentDetails paymentDetails) {
    this.paymentDetails = paymentDetails;
  }

  public ImportLetterOfCreditAmendment shipment(Shipment shipment) {
    this.shipment = shipment;
    return this;
  }

  /**
   * Get shipment
   * @return shipment
   */
  @ApiModelProperty(value = "")
  @Valid
  public Shipment getShipment() {
    return shipment;
  }

  public void setShipment(Shipment shipment) {
    this.shipment = shipment;
  }

  public ImportLetterOfCreditAmendment license(LicenseDetails license) {
    this.license = license;
    return this;
  }

  /**
   * Get license
   * @return license
   */
  @ApiModelProperty(value = "")
  @Valid
  public LicenseDetails getLicense() {
    return license;
  }

  public void setLicense(LicenseDetails license) {
    this.license = license;
  }

  public ImportLetterOfCreditAmendment narrative(AmendNarrative narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
   */
  @ApiModelProperty(value = "")
  @Valid
  public AmendNarrative getNarrative() {
    return narrative;
  }

  public void setNarrative(AmendNarrative narrative) {
    this.narrative = narrative;
  }

  public ImportLetterOfCreditAmendment bankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
    return this;
  }

  /**
   * Get bankInstructions
   * @return bankInstructions
   */
  @ApiModelProperty(value = "")
  @Valid
  public BankInstructions getBankInstructions() {
    return bankInstructions;
  }

  public void setBankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
  }

  /**
   * Stores the attachments section by reference, so the caller and this object share that instance
   * after the call.
   */
  public ImportLetterOfCreditAmendment attachments(Attachments attachments) {
    this.attachments = attachments;
    return this;
  }

  /**
   * Get attachments
   * @return attachments
   */
  @ApiModelProperty(value = "")
  @Valid
  public Attachments getAttachments() {
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }

  public ImportLetterOfCreditAmendment additionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
    return this;
  }

  /**
   * Get additionalFields
   * @return additionalFields
   */
  @ApiModelProperty(value = "")
  @Valid
  public AdditionalFields getAdditionalFields() {
    return additionalFields;
  }

  public void setAdditionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
  }

  /**
   * Equality is structural. Two amendments are equal when they are of exactly the same class and
   * all seventeen sections match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // This compares getClass instead of using instanceof, so an instance of a subclass is never
    // equal to a base-class instance, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditAmendment importLetterOfCreditAmendment = (ImportLetterOfCreditAmendment) o;
    // Objects.equals treats two null sections as equal and otherwise defers to each section type's
    // own equals. Two empty amendments are therefore equal, and one with only lcDetails set
    // differs from one with only amount set.
    return Objects.equals(this.lcDetails, importLetterOfCreditAmendment.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditAmendment.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditAmendment.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditAmendment.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditAmendment.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditAmendment.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditAmendment.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditAmendment.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditAmendment.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditAmendment.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditAmendment.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditAmendment.shipment) &&
        Objects.equals(this.license, importLetterOfCreditAmendment.license) &&
        Objects.equals(this.narrative, importLetterOfCreditAmendment.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditAmendment.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditAmendment.attachments) &&
        Objects.equals(this.additionalFields, importLetterOfCreditAmendment.additionalFields);
  }

  /**
   * Hashing over the same fields that equals compares keeps equal objects on equal hash codes.
   */
  @Override
  public int hashCode() {
    // Objects.hash accepts null fields. Because every field is mutable, changing a section after
    // the object is used as a HashMap key or HashSet element changes its hash and strands the
    // entry.
    return Objects.hash(lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, license, narrative, bankInstructions, attachments, additionalFields);
  }

  /**
   * Builds a multi-line dump, with one indented label per section in field-declaration order.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header uses the literal class name, so a subclass printed with this method still shows
    // this class's name.
    sb.append("class ImportLetterOfCreditAmendment {\n");
    
    // Each value passes through toIndentedString so that a nested multi-line section stays aligned
    // under its label.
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
    sb.append("    license: ").append(toIndentedString(license)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
    // The closing brace has no trailing newline. When this object is itself nested, its parent's
    // toIndentedString shifts the brace in line with the label.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A missing section prints as the text null, because calling toString on a null reference
    // would throw a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline but not before the first line. For example, "class X
    // {\n  a: 1\n}" becomes "class X {\n      a: 1\n    }", which places the nested body one level
    // deeper than its label.
    return o.toString().replace("\n", "\n    ");
  }
}
