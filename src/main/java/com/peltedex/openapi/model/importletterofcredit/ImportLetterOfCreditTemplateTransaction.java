/*
 * Holds the data for saving an import letter of credit as a template, as a plain mutable bean that
 * Jackson maps to and from JSON and Bean Validation checks. Each of its twenty sections is a
 * nested object that starts as null and is filled either through a chainable builder-style method
 * or through a void JavaBean setter; both write the same field. Because of NON_EMPTY inclusion,
 * sections left null are left out of the serialized JSON rather than written as null. The @Valid
 * on every getter makes validation descend into each non-null section, while equals, hashCode and
 * toString all cover the same twenty fields in the same order.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Save Import letter of credit as a template
 */
@ApiModel(description = "Save Import letter of credit as a template")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ImportLetterOfCreditTemplateTransaction   {
  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  /**
   * Typed as ApplicantOptional rather than a mandatory applicant type, so a template can be stored
   * before the applicant section is known.
   */
  @JsonProperty("applicant")
  private ApplicantOptional applicant = null;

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
   * Shares the Bank type with adviseThroughBank, so passing one bank where the other is meant
   * still compiles; only the JSON keys "advisingBank" and "adviseThroughBank" keep the two roles
   * apart.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("narrative")
  private NarrativeSave narrative = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Sets the field and returns this, so callers can chain calls such as new
   * ImportLetterOfCreditTemplateTransaction().otherDetails(d).lcDetails(l); the same pattern
   * repeats for every section below.
   */
  public ImportLetterOfCreditTemplateTransaction otherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
    return this;
  }

  /**
   * Get otherDetails
   * @return otherDetails
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public OtherDetails getOtherDetails() {
    // Returns the stored reference itself, not a copy, so changes made through it show up in this
    // object; @Valid on the getter makes a validator check the nested object's own constraints,
    // and a null value is skipped rather than rejected.
    return otherDetails;
  }

  /**
   * Void setter kept beside the chainable method for JavaBean-style callers and frameworks; both
   * assign the same field, so the last call wins.
   */
  public void setOtherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
  }

  public ImportLetterOfCreditTemplateTransaction lcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public LcDetailsSave getLcDetails() {
    return lcDetails;
  }

  public void setLcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
  }

  /**
   * Returns this like the other chainable setters; passing null clears the section, and NON_EMPTY
   * inclusion then drops "lcType" from the output.
   */
  public ImportLetterOfCreditTemplateTransaction lcType(LcTypes lcType) {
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

  public ImportLetterOfCreditTemplateTransaction applicant(ApplicantOptional applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public ApplicantOptional getApplicant() {
    return applicant;
  }

  public void setApplicant(ApplicantOptional applicant) {
    this.applicant = applicant;
  }

  public ImportLetterOfCreditTemplateTransaction alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCreditTemplateTransaction beneficiary(Beneficiary beneficiary) {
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
   * Amount and amountTolerance are separate sections, so setting one never changes the other;
   * callers that need both must set each one.
   */
  public ImportLetterOfCreditTemplateTransaction amount(Amount amount) {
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

  public ImportLetterOfCreditTemplateTransaction amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditTemplateTransaction confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCreditTemplateTransaction chargeDetail(Charge chargeDetail) {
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

  public ImportLetterOfCreditTemplateTransaction revolving(Revolving revolving) {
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

  public ImportLetterOfCreditTemplateTransaction paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterOfCreditTemplateTransaction shipment(Shipment shipment) {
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

  public ImportLetterOfCreditTemplateTransaction issuingBank(IssuingBank issuingBank) {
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
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  public ImportLetterOfCreditTemplateTransaction advisingBank(Bank advisingBank) {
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

  /**
   * Sets the second Bank-typed section; a value handed to this method is never copied into
   * advisingBank, and the reverse holds as well.
   */
  public ImportLetterOfCreditTemplateTransaction adviseThroughBank(Bank adviseThroughBank) {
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

  public ImportLetterOfCreditTemplateTransaction license(LicenseDetails license) {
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

  public ImportLetterOfCreditTemplateTransaction narrative(NarrativeSave narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public NarrativeSave getNarrative() {
    return narrative;
  }

  public void setNarrative(NarrativeSave narrative) {
    this.narrative = narrative;
  }

  public ImportLetterOfCreditTemplateTransaction bankInstructions(BankInstructions bankInstructions) {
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

  /**
   * Last of the twenty sections; any new section needs its own field, chainable method, getter and
   * setter, and must also be added to equals, hashCode and toString below, or those three will
   * ignore it.
   */
  public ImportLetterOfCreditTemplateTransaction attachments(Attachments attachments) {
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
   * Two instances are equal when all twenty sections are pairwise equal, so the result depends on
   * each nested type's own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to an
    // instance of this class, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditTemplateTransaction importLetterOfCreditTemplateTransaction = (ImportLetterOfCreditTemplateTransaction) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with nothing set compare
    // equal; the chain of && stops at the first section that differs.
    return Objects.equals(this.otherDetails, importLetterOfCreditTemplateTransaction.otherDetails) &&
            Objects.equals(this.lcDetails, importLetterOfCreditTemplateTransaction.lcDetails) &&
            Objects.equals(this.lcType, importLetterOfCreditTemplateTransaction.lcType) &&
            Objects.equals(this.applicant, importLetterOfCreditTemplateTransaction.applicant) &&
            Objects.equals(this.alternateApplicant, importLetterOfCreditTemplateTransaction.alternateApplicant) &&
            Objects.equals(this.beneficiary, importLetterOfCreditTemplateTransaction.beneficiary) &&
            Objects.equals(this.amount, importLetterOfCreditTemplateTransaction.amount) &&
            Objects.equals(this.amountTolerance, importLetterOfCreditTemplateTransaction.amountTolerance) &&
            Objects.equals(this.confirmation, importLetterOfCreditTemplateTransaction.confirmation) &&
            Objects.equals(this.chargeDetail, importLetterOfCreditTemplateTransaction.chargeDetail) &&
            Objects.equals(this.revolving, importLetterOfCreditTemplateTransaction.revolving) &&
            Objects.equals(this.paymentDetails, importLetterOfCreditTemplateTransaction.paymentDetails) &&
            Objects.equals(this.shipment, importLetterOfCreditTemplateTransaction.shipment) &&
            Objects.equals(this.issuingBank, importLetterOfCreditTemplateTransaction.issuingBank) &&
            Objects.equals(this.advisingBank, importLetterOfCreditTemplateTransaction.advisingBank) &&
            Objects.equals(this.adviseThroughBank, importLetterOfCreditTemplateTransaction.adviseThroughBank) &&
            Objects.equals(this.license, importLetterOfCreditTemplateTransaction.license) &&
            Objects.equals(this.narrative, importLetterOfCreditTemplateTransaction.narrative) &&
            Objects.equals(this.bankInstructions, importLetterOfCreditTemplateTransaction.bankInstructions) &&
            Objects.equals(this.attachments, importLetterOfCreditTemplateTransaction.attachments);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, which keeps equal objects at equal hash
    // codes; the hash reads the current field values, so changing a section after the object is
    // placed in a HashSet or used as a HashMap key leaves it in the wrong bucket.
    return Objects.hash(otherDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one section per line, each indented four spaces under the
    // class header line.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditTemplateTransaction {\n");
    
    // A nested object whose toString spans several lines is passed through toIndentedString, so
    // its later lines move four spaces right and stay visually under this section's label.
    sb.append("    otherDetails: ").append(toIndentedString(otherDetails)).append("\n");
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
    // The closing brace sits at column zero, so when this whole string is itself nested through
    // toIndentedString it lines up with the label of the enclosing section.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null section prints as the word null instead of failing, which is why fields that were
    // never set still get a line in the dump.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline but not before the first line, since that line follows
    // the label on the same row; for example "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
