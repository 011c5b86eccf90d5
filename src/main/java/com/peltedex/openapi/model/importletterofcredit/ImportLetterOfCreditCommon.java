/*
 * Holds the sections shared by an import letter of credit issuance and its template as one
 * JSON-bound model: Jackson maps each named JSON property onto one of twenty-two private fields.
 * Callers fill it either through chained fluent methods that return the same instance or through
 * plain JavaBean setters, and read it through getters. The getters carry the Bean Validation
 * annotations, so a validator walks into nested sections through them. equals, hashCode and
 * toString all cover the same twenty-two fields, so a new field has to be added to every one of
 * them.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * NON_NULL makes Jackson leave out every field still null when writing JSON, so a freshly
 * constructed instance serializes as an empty object and only the sections a caller set appear in
 * the output.
 */
@ApiModel(description = "Fields common to Import Letter of Credit Issuance   and Template details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditCommon {
  /**
   * Each JsonProperty fixes the JSON key for its field, so renaming the Java field does not change
   * the wire format. Every field starts as null, which here stands for a section that was not
   * supplied.
   */
  @JsonProperty("initiationType")
  private InitiationType initiationType = null;

  @JsonProperty("lcDetails")
  private LcDetails lcDetails = null;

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

  @JsonProperty("facility")
  private Facility facility = null;

  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * The fluent form assigns and returns this, so calls can be chained, e.g. new
   * ImportLetterOfCreditCommon().lcType(t).amount(a) leaves both fields set on one object. Nothing
   * is checked on assignment; null is accepted and simply clears the section.
   */
  public ImportLetterOfCreditCommon initiationType(InitiationType initiationType) {
    this.initiationType = initiationType;
    return this;
  }

  /**
   * Get initiationType
   * @return initiationType
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public InitiationType getInitiationType() {
    // Valid on the getter makes a validator descend into the returned InitiationType and apply its
    // own constraints; a null value is skipped rather than treated as an error by Valid itself.
    return initiationType;
  }

  /**
   * Plain setter with the same effect as the fluent method but returning void, the shape
   * JavaBean-based frameworks look for.
   */
  public void setInitiationType(InitiationType initiationType) {
    this.initiationType = initiationType;
  }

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
    return lcDetails;
  }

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

  /**
   * beneficiary is one of the sections whose getter is marked both required in the API model and
   * CustomNonNull, unlike most optional sections here.
   */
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
    // Validation reaches this value through the getter, so the CustomNonNull and Valid checks run
    // against whatever the field holds at validation time, not when it was set.
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  /**
   * amount is also marked required and CustomNonNull; its nested constraints are checked through
   * Valid.
   */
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

  /**
   * chargeDetail is another section marked required and CustomNonNull on its getter.
   */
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

  /**
   * paymentDetails is marked required and CustomNonNull, so it sits with beneficiary, amount and
   * chargeDetail as sections the model declares required.
   */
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

  /**
   * issuingBank's getter carries CustomNonNull together with Valid, although its ApiModelProperty
   * does not set required.
   */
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
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  /**
   * advisingBank and adviseThroughBank share the Bank type, so passing one where the other is
   * meant still compiles; only the method name tells them apart.
   */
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
    return advisingBank;
  }

  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  /**
   * Second Bank-typed section; it is kept in its own field and compared, hashed and printed
   * separately from advisingBank.
   */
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
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }

  public ImportLetterOfCreditCommon facility(Facility facility) {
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
    this.facility = facility;
  }

  /**
   * AdditionalFields comes from the parent model package rather than this one, unlike the other
   * section types, which are referenced here without an import.
   */
  public ImportLetterOfCreditCommon additionalFields(AdditionalFields additionalFields) {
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


  /**
   * Two instances are equal only when every one of the twenty-two sections is equal, so equality
   * depends on each nested type's own equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference is equal at once, skipping the field comparisons.
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means an instance of a subclass is never equal to a plain
    // ImportLetterOfCreditCommon, even with identical fields, and null is never equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditCommon importLetterOfCreditCommon = (ImportLetterOfCreditCommon) o;
    // Objects.equals is null-safe, so two instances that both lack a section (both null) still
    // count as equal on that field; the chain stops at the first differing section.
    return Objects.equals(this.initiationType, importLetterOfCreditCommon.initiationType) &&
        Objects.equals(this.lcDetails, importLetterOfCreditCommon.lcDetails) &&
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
        Objects.equals(this.attachments, importLetterOfCreditCommon.attachments) &&
        Objects.equals(this.facility, importLetterOfCreditCommon.facility) &&
        Objects.equals(this.additionalFields, importLetterOfCreditCommon.additionalFields);
  }

  /**
   * Hashes exactly the fields equals compares, which keeps equal objects on equal hash codes; a
   * field added to equals but not here, or the reverse, breaks that rule for hash-based
   * collections.
   */
  @Override
  public int hashCode() {
    // Objects.hash handles null sections, so an instance with every field null still hashes
    // without error.
    return Objects.hash(initiationType, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments, facility, additionalFields);
  }

  /**
   * Produces a multi-line dump with one labelled line per section, in the same order as the fields
   * are declared.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditCommon {\n");
    
    // Each value goes through toIndentedString so a nested section that prints on several lines
    // stays indented under its label instead of starting at the left margin.
    sb.append("    initiationType: ").append(toIndentedString(initiationType)).append("\n");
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
    // The closing brace has no indentation, so when this whole text is nested inside another
    // model's toString and indented, the brace lines up with that model's label.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null for a missing section instead of calling toString on null, which would
    // throw NullPointerException and abort the whole dump.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break, so text "a\nb" becomes "a\n    b": the first line
    // follows the label directly and every later line moves one indentation level in. Nested
    // levels stack, each adding four more spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
