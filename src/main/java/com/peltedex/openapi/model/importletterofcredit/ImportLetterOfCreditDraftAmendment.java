/*
 * Holds a draft amendment to an import letter of credit as a mutable Jackson and Swagger model,
 * with each part kept as a nested object under a JSON property of the same name. Values arrive
 * through Jackson deserialization, through void setters, or through fluent methods that return
 * this so calls can be chained. Null parts are left out of the JSON output, and the @Valid on each
 * getter makes bean validation descend into the nested objects whenever an instance is validated.
 * equals, hashCode and toString all walk the same seventeen fields, so two drafts compare equal
 * only when every part is equal. Parts may be set in any order, and any part never set stays null.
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

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ImportLetterOfCreditDraftAmendment   {
  /**
   * Every field starts as null and stays null until it is set. Because the class uses NON_EMPTY
   * inclusion, a null part is dropped from serialized JSON instead of being written as null.
   */
  @JsonProperty("lcDetails")
  private AmendLcDetailsSave lcDetails = null;

  /**
   * The JSON property names on these fields match the Java field names, so renaming a field here
   * leaves the wire format unchanged unless the annotation value is also edited.
   */
  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private AmendApplicant applicant = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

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

  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * Stores the given reference as is and returns this, so a draft can be built in one expression
   * such as new ImportLetterOfCreditDraftAmendment().lcDetails(d).lcType(t). The object is not
   * copied, so later changes the caller makes to d are visible through this draft.
   */
  public ImportLetterOfCreditDraftAmendment lcDetails(AmendLcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AmendLcDetailsSave getLcDetails() {
    // Returns the stored reference, which may be null. The @Valid above makes constraint checks
    // run inside the nested object when this draft is validated, but the annotation does nothing
    // when the value is null.
    return lcDetails;
  }

  /**
   * This void setter and the fluent method above write the same field. Passing null clears the
   * part, and the part then disappears from serialized output.
   */
  public void setLcDetails(AmendLcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
  }

  public ImportLetterOfCreditDraftAmendment lcType(LcTypes lcType) {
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

  /**
   * The applicant part uses an amendment-specific type, while alternateApplicant below uses its
   * own details type. Each fluent method returns the same instance, so the order of chained calls
   * makes no difference.
   */
  public ImportLetterOfCreditDraftAmendment applicant(AmendApplicant applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AmendApplicant getApplicant() {
    return applicant;
  }

  public void setApplicant(AmendApplicant applicant) {
    this.applicant = applicant;
  }

  public ImportLetterOfCreditDraftAmendment alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCreditDraftAmendment beneficiary(Beneficiary beneficiary) {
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
   * Like every other fluent method, this one overwrites any earlier value. Calling amount twice
   * keeps only the second object.
   */
  public ImportLetterOfCreditDraftAmendment amount(AmendAmount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AmendAmount getAmount() {
    return amount;
  }

  public void setAmount(AmendAmount amount) {
    this.amount = amount;
  }

  public ImportLetterOfCreditDraftAmendment amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditDraftAmendment confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCreditDraftAmendment chargeDetail(AmendCharge chargeDetail) {
    this.chargeDetail = chargeDetail;
    return this;
  }

  /**
   * Get chargeDetail
   * @return chargeDetail
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AmendCharge getChargeDetail() {
    return chargeDetail;
  }

  public void setChargeDetail(AmendCharge chargeDetail) {
    this.chargeDetail = chargeDetail;
  }

  public ImportLetterOfCreditDraftAmendment revolving(Revolving revolving) {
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

  public ImportLetterOfCreditDraftAmendment paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterOfCreditDraftAmendment shipment(Shipment shipment) {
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

  public ImportLetterOfCreditDraftAmendment license(LicenseDetails license) {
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

  public ImportLetterOfCreditDraftAmendment narrative(AmendNarrative narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AmendNarrative getNarrative() {
    return narrative;
  }

  public void setNarrative(AmendNarrative narrative) {
    this.narrative = narrative;
  }

  public ImportLetterOfCreditDraftAmendment bankInstructions(BankInstructions bankInstructions) {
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

  public ImportLetterOfCreditDraftAmendment attachments(Attachments attachments) {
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
   * additionalFields is the only part whose type is imported from the parent model package. Every
   * other field type resolves within this package.
   */
  public ImportLetterOfCreditDraftAmendment additionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
    return this;
  }

  /**
   * Get additionalFields
   * @return additionalFields
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public AdditionalFields getAdditionalFields() {
    return additionalFields;
  }

  public void setAdditionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut. An instance always equals itself without any field comparison.
    if (this == o) {
      return true;
    }
    // Using getClass instead of instanceof means an instance of a subclass is never equal to an
    // instance of this class, even when all fields match. A null argument also gives false here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditDraftAmendment importLetterOfCreditDraftAmendment = (ImportLetterOfCreditDraftAmendment) o;
    // Objects.equals is null-safe, so two drafts that both leave a part null count as equal on
    // that part. All seventeen fields must match for the result to be true.
    return Objects.equals(this.lcDetails, importLetterOfCreditDraftAmendment.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditDraftAmendment.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditDraftAmendment.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditDraftAmendment.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditDraftAmendment.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditDraftAmendment.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditDraftAmendment.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditDraftAmendment.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditDraftAmendment.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditDraftAmendment.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditDraftAmendment.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditDraftAmendment.shipment) &&
        Objects.equals(this.license, importLetterOfCreditDraftAmendment.license) &&
        Objects.equals(this.narrative, importLetterOfCreditDraftAmendment.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditDraftAmendment.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditDraftAmendment.attachments) &&
        Objects.equals(this.additionalFields, importLetterOfCreditDraftAmendment.additionalFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields that equals compares, so equal drafts always get equal hash
    // codes. The fields are mutable, so changing a part after the draft is stored in a hash-based
    // collection changes its hash and can make it impossible to find there.
    return Objects.hash(lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, license, narrative, bankInstructions, attachments, additionalFields);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump that lists one field per line with a four-space indent. Nested
    // objects pass through toIndentedString, so their own lines sit deeper than this object's
    // lines.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditDraftAmendment {\n");
    
    // A null part prints as the word null, because toIndentedString handles null before calling
    // toString.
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
    // The closing brace has no indent and no trailing newline. When this draft is nested inside
    // another model's toString, the outer toIndentedString adds the indent for this line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returning the literal "null" here avoids a NullPointerException from o.toString() for any
    // part that was never set.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline but leaves the first line as it is, because the caller
    // has already placed that line after a label. For example, "class X {\n    a: 1\n}" becomes
    // "class X {\n        a: 1\n    }". A value with no newline is returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
