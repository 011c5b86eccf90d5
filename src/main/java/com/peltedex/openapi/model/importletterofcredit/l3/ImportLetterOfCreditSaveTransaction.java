/*
 * Holds the full set of sections for saving an import letter of credit as a draft, and carries
 * them to and from JSON. Each of the twenty sections is a nested model object kept in its own
 * field. A section can be written through a fluent method that returns the same instance for
 * chaining, or through a plain setter, and is read through a getter. Jackson maps each field to
 * the JSON name on its @JsonProperty and, under NON_EMPTY, leaves unset sections out of the
 * output. Bean validation reaches into every section through the @Valid getters, and equals,
 * hashCode and toString all walk the same twenty fields in one fixed order.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Save Import letter of credit as a draft object without attachment
 */
@ApiModel(description = "Save Import letter of credit as a draft object without attachment")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class ImportLetterOfCreditSaveTransaction   {
  /**
   * Every section starts as null, meaning not supplied, and Jackson leaves out any section still
   * null when writing; a draft that sets only three sections produces a JSON object with just
   * those three keys.
   */
  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  /**
   * amount and amountTolerance are separate sections, and nothing in this class links them, so any
   * rule between the two has to be checked in their own types or by the caller.
   */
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
   * advisingBank and adviseThroughBank share the Bank type, so whatever constraints Bank declares
   * apply to both, and only the JSON key tells them apart.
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

  /**
   * Serialized under the key attachments and, like every other section, left out of the JSON while
   * null.
   */
  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Fluent setter: stores the reference and returns this, so sections can be chained as new
   * ImportLetterOfCreditSaveTransaction().otherDetails(o).amount(a); the same pattern repeats for
   * every field below, and passing null clears a section.
   */
  public ImportLetterOfCreditSaveTransaction otherDetails(OtherDetails otherDetails) {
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
    // The @Valid on this getter makes bean validation descend into the returned section when the
    // transaction is validated; a null section is skipped rather than reported, so nothing here
    // makes any section required.
    return otherDetails;
  }

  /**
   * Bean-style counterpart of the fluent method; it writes the same field with no check and
   * returns nothing, so it cannot be chained.
   */
  public void setOtherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
  }

  public ImportLetterOfCreditSaveTransaction lcDetails(LcDetailsSave lcDetails) {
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

  public ImportLetterOfCreditSaveTransaction lcType(LcTypes lcType) {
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
   * Stores the caller's Applicant object itself, not a copy, so later edits to that object show up
   * in this transaction and change its hashCode.
   */
  public ImportLetterOfCreditSaveTransaction applicant(Applicant applicant) {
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

  public ImportLetterOfCreditSaveTransaction alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCreditSaveTransaction beneficiary(Beneficiary beneficiary) {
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
   * Amount is also the type of letterofCreditAmount in the event inquiry model, so a change to
   * Amount's constraints affects both models.
   */
  public ImportLetterOfCreditSaveTransaction amount(Amount amount) {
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

  public ImportLetterOfCreditSaveTransaction amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditSaveTransaction confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCreditSaveTransaction chargeDetail(Charge chargeDetail) {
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

  public ImportLetterOfCreditSaveTransaction revolving(Revolving revolving) {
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

  public ImportLetterOfCreditSaveTransaction paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterOfCreditSaveTransaction shipment(Shipment shipment) {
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

  public ImportLetterOfCreditSaveTransaction issuingBank(IssuingBank issuingBank) {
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

  public ImportLetterOfCreditSaveTransaction advisingBank(Bank advisingBank) {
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

  public ImportLetterOfCreditSaveTransaction adviseThroughBank(Bank adviseThroughBank) {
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

  public ImportLetterOfCreditSaveTransaction license(LicenseDetails license) {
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

  public ImportLetterOfCreditSaveTransaction narrative(NarrativeSave narrative) {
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

  public ImportLetterOfCreditSaveTransaction bankInstructions(BankInstructions bankInstructions) {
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
   * Fluent setter for the last section, which is also the last term in equals, hashCode and
   * toString; a section added after it must be added to all three of those methods as well.
   */
  public ImportLetterOfCreditSaveTransaction attachments(Attachments attachments) {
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
   * Two transactions are equal only when each of the twenty sections is equal by its own equals,
   * with two nulls counting as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means a subclass instance never equals an instance of
    // this class, even with identical sections, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditSaveTransaction importLetterOfCreditSaveTransaction = (ImportLetterOfCreditSaveTransaction) o;
    // The && chain stops at the first differing section, so the cost of a comparison depends on
    // how early the difference falls in this field order.
    return Objects.equals(this.otherDetails, importLetterOfCreditSaveTransaction.otherDetails) &&
        Objects.equals(this.lcDetails, importLetterOfCreditSaveTransaction.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditSaveTransaction.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditSaveTransaction.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditSaveTransaction.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditSaveTransaction.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditSaveTransaction.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditSaveTransaction.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditSaveTransaction.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditSaveTransaction.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditSaveTransaction.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditSaveTransaction.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditSaveTransaction.shipment) &&
        Objects.equals(this.issuingBank, importLetterOfCreditSaveTransaction.issuingBank) &&
        Objects.equals(this.advisingBank, importLetterOfCreditSaveTransaction.advisingBank) &&
        Objects.equals(this.adviseThroughBank, importLetterOfCreditSaveTransaction.adviseThroughBank) &&
        Objects.equals(this.license, importLetterOfCreditSaveTransaction.license) &&
        Objects.equals(this.narrative, importLetterOfCreditSaveTransaction.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditSaveTransaction.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditSaveTransaction.attachments);
  }

  @Override
  public int hashCode() {
    // Hashes the same twenty fields that equals compares, so equal transactions get equal hashes,
    // and null sections count as zero. Because the fields are mutable, the hash changes whenever a
    // section is replaced, so an instance should not be changed while it is a HashSet element or a
    // HashMap key.
    return Objects.hash(otherDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments);
  }


  @Override
  public String toString() {
    
    // Builds a multi-line dump with one line per section in declaration order, each indented four
    // spaces and showing null for unset sections.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditSaveTransaction {\n");
    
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
    sb.append("}");
    return sb.toString();
  }


  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null section prints as the word null instead of throwing a NullPointerException from
    // calling toString on it.
    if (o == null) {
      return "null";
    }
    // Indents only the continuation lines of a nested value, because the first line follows the
    // field label on the same line: a section whose toString is "class X {\n  a: 1\n}" becomes
    // "class X {\n      a: 1\n    }", which lines its inner lines up under this object's
    // four-space field lines.
    return o.toString().replace("\n", "\n    ");
  }

}
