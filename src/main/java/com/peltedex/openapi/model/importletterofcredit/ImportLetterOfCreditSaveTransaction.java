/*
 * Holds the parts of an import letter of credit in one mutable object, which the Swagger
 * description calls a draft save: 22 independent optional sections such as parties, banks, amount,
 * shipment, narrative and attachments. Jackson maps each field to the JSON key named in its
 * @JsonProperty. Bean Validation runs on the class, and each @Valid getter passes validation down
 * into the nested object it returns. Every section has three members that write or read the same
 * field: a fluent method that returns this, a getter and a setter. equals, hashCode and toString
 * each list all 22 fields in declaration order, so a new section must be added to all of them to
 * keep them consistent.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.AdditionalFields;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Save Import letter of credit as a draft object
 */
@ApiModel(description = "Save Import letter of credit as a draft object")
@Validated
public class ImportLetterOfCreditSaveTransaction {
  /**
   * The JSON key matches the Java field name here and for every other field. The explicit null
   * default means a section missing from the request body stays null, and nothing in this class
   * rejects that.
   */
  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  /**
   * The type is a save-specific details model, not a generic details type, so its validation rules
   * come from LcDetailsSave.
   */
  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  /**
   * Stored separately from applicant, so a request may fill either, both or neither. Nothing here
   * ties the two together.
   */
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
   * advisingBank and adviseThroughBank share the Bank type. Swapping the two in a fluent chain or
   * a setter call therefore compiles without error, and the JSON key is the only thing that tells
   * them apart.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  /**
   * Uses the save-specific NarrativeSave type, like lcDetails, rather than a plain narrative type.
   */
  @JsonProperty("narrative")
  private NarrativeSave narrative = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  @JsonProperty("facility")
  private Facility facility = null;

  /**
   * The only section type imported from the parent model package. It can be shared with other
   * models there, so changes to AdditionalFields affect more than this class.
   */
  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * Assigns the field on this instance and returns the same instance, so sections can be chained,
   * e.g. new ImportLetterOfCreditSaveTransaction().otherDetails(o).lcDetails(d). Passing null
   * clears the section.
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
    // Returns the stored reference itself. A caller that mutates the result changes this object,
    // and that also changes its equals and hashCode results.
    return otherDetails;
  }

  /**
   * Writes the same field as the fluent method but returns nothing, matching the JavaBean form
   * that bean-based tools expect.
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
    // Because of @Valid, constraint checks run inside the returned LcDetailsSave when this object
    // is validated. A null section is skipped rather than reported.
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
    // Accepts null with no check, like every setter in this class.
    this.lcType = lcType;
  }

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
    // Overwrites any applicant set earlier through the fluent applicant method, since both write
    // this one field.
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
    // No range or currency check is done here. Any rules on the amount come only from constraints
    // declared inside Amount.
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
    // Stored without any check against amount. Any link between the tolerance and the amount has
    // to be enforced elsewhere.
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
    // Plain assignment with no side effects on other sections, as in every setter here.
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
    // Replaces the whole Shipment reference. Nothing is merged into an existing instance.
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
    // The issuing bank has its own IssuingBank type, unlike the advising and advise-through banks,
    // which share Bank.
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
    // Holds the caller's Bank reference. The same instance may also be passed to
    // setAdviseThroughBank, and then both fields point to one object.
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
    // Overwrites whatever license a previous call set.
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
    // Plain assignment. Validation of the instructions happens only when a validator walks this
    // object through the @Valid getter.
    this.bankInstructions = bankInstructions;
  }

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
    // Holds the Attachments model as given. This class does not read or check its contents.
    this.attachments = attachments;
  }

  public ImportLetterOfCreditSaveTransaction facility(Facility facility) {
    this.facility = facility;
    return this;
  }

  /**
   * Get facility
   * @return facility
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Facility getFacility() {
    return facility;
  }

  public void setFacility(Facility facility) {
    // Plain assignment, like the other sections.
    this.facility = facility;
  }

  public ImportLetterOfCreditSaveTransaction additionalFields(AdditionalFields additionalFields) {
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
    // Last of the 22 section setters. Any new section needs its field, three accessors and entries
    // in equals, hashCode and toString.
    this.additionalFields = additionalFields;
  }


  @Override
  public boolean equals(Object o) {
    // Fast path: the same reference is equal without comparing any field.
    if (this == o) {
      return true;
    }
    // Comparing getClass() means an instance of a subclass is never equal to an instance of this
    // class. This keeps equals symmetric when subclasses exist.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditSaveTransaction importLetterOfCreditSaveTransaction = (ImportLetterOfCreditSaveTransaction) o;
    // Compares field by field with Objects.equals, so two null sections count as equal and a null
    // never meets a non-null. The && chain stops at the first section that differs, and each
    // section's own equals decides deep equality.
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
        Objects.equals(this.attachments, importLetterOfCreditSaveTransaction.attachments) &&
        Objects.equals(this.facility, importLetterOfCreditSaveTransaction.facility) &&
        Objects.equals(this.additionalFields, importLetterOfCreditSaveTransaction.additionalFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same 22 fields that equals compares, so equal objects get equal hashes. Because
    // every field is mutable, changing a section after the object is used as a HashMap key or
    // HashSet element leaves it filed under its old hash.
    return Objects.hash(otherDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments, facility, additionalFields);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump: a class header, one line per section with a four-space indent,
    // then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditSaveTransaction {\n");
    
    // Every section goes through toIndentedString, so a null prints as the word null and a
    // multi-line nested value stays indented under its label.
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
    sb.append("    facility: ").append(toIndentedString(facility)).append("\n");
    sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
    // The closing brace carries no trailing newline. When this object is nested inside another
    // model's dump, that model's own indentation handles the line break.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the literal text null instead of calling toString, which would throw a
    // NullPointerException on a null reference.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline and leaves the first line unchanged, since it follows
    // the label. For example, "a\nb" becomes "a\n    b". A value nested twice gets its indent
    // added at each level, so deeper values line up further right.
    return o.toString().replace("\n", "\n    ");
  }
}
