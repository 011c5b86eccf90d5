/*
 * Holds the request body for changing an existing import letter of credit template: twenty-two
 * optional nested sections, each bound to the JSON key of the same name, on top of whatever the
 * parent class holds. Every section starts null. The class-level NON_EMPTY rule makes Jackson
 * leave null or empty sections out when it writes JSON, so only the sections a caller sets are
 * sent. Each section has a chaining setter that returns this, a getter marked @Valid so Bean
 * Validation descends into it, and a void setter. equals, hashCode and toString all include the
 * parent's versions.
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
 * Object for updation of existing import letter of credit template
 */
@ApiModel(description = "Object for updation of existing import letter of credit template")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ImportLetterOfCreditTemplateUpdate extends ImportLetterOfCreditTemplateUpdateProperties {
  /**
   * Every section field starts as null. Under the class-level NON_EMPTY rule a null field is
   * skipped when written, so an untouched section produces no JSON key at all, not a key with a
   * null value.
   */
  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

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
   * The advising bank and the advise-through bank share the Bank type. Only their JSON keys and
   * fields tell them apart, so if the two keys in a payload are swapped, the data binds to the
   * other role with no error.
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

  @JsonProperty("facility")
  private Facility facility = null;

  /**
   * AdditionalFields is imported from the parent model package. The other section types have no
   * import and resolve from this package.
   */
  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * The chaining form sets the field and returns the same instance, so a request can be built in
   * one expression. For example, new ImportLetterOfCreditTemplateUpdate().lcType(t).amount(a)
   * fills two sections and leaves the other twenty null.
   */
  public ImportLetterOfCreditTemplateUpdate otherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
    return this;
  }

  /**
   * Get otherDetails
   * @return otherDetails
  */
  @ApiModelProperty(value = "")
  @Valid
  public OtherDetails getOtherDetails() {
    // Returns the stored reference itself, so changes made through it change this update. Because
    // the getter carries @Valid, validating the whole update also validates this section. A null
    // section is passed over by the cascade rather than reported.
    return otherDetails;
  }

  /**
   * Same effect as the chaining form, but it returns void. This matches the plain JavaBean setter
   * shape that bean-based tools look for.
   */
  public void setOtherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
  }

  public ImportLetterOfCreditTemplateUpdate lcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
  */
  @ApiModelProperty(value = "")
  @Valid
  public LcDetailsSave getLcDetails() {
    return lcDetails;
  }

  public void setLcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
  }

  /**
   * Like every setter here, this accepts null and so clears the section. Once it is null, the
   * NON_EMPTY rule drops the lcType key from serialized output.
   */
  public ImportLetterOfCreditTemplateUpdate lcType(LcTypes lcType) {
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

  public ImportLetterOfCreditTemplateUpdate applicant(ApplicantOptional applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
  */
  @ApiModelProperty(value = "")
  @Valid
  public ApplicantOptional getApplicant() {
    return applicant;
  }

  public void setApplicant(ApplicantOptional applicant) {
    this.applicant = applicant;
  }

  public ImportLetterOfCreditTemplateUpdate alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCreditTemplateUpdate beneficiary(Beneficiary beneficiary) {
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
   * Amount and its tolerance are separate sections. Nothing in this class checks one against the
   * other, so any rule linking them has to be kept outside this class.
   */
  public ImportLetterOfCreditTemplateUpdate amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  */
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public ImportLetterOfCreditTemplateUpdate amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditTemplateUpdate confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCreditTemplateUpdate chargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
    return this;
  }

  /**
   * Get chargeDetail
   * @return chargeDetail
  */
  @ApiModelProperty(value = "")
  @Valid
  public Charge getChargeDetail() {
    return chargeDetail;
  }

  public void setChargeDetail(Charge chargeDetail) {
    this.chargeDetail = chargeDetail;
  }

  public ImportLetterOfCreditTemplateUpdate revolving(Revolving revolving) {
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

  public ImportLetterOfCreditTemplateUpdate paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterOfCreditTemplateUpdate shipment(Shipment shipment) {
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

  /**
   * The issuing bank has its own IssuingBank type, while the advising and advise-through banks
   * share Bank. Validation rules can therefore differ between the issuing bank and the other two.
   */
  public ImportLetterOfCreditTemplateUpdate issuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
    return this;
  }

  /**
   * Get issuingBank
   * @return issuingBank
  */
  @ApiModelProperty(value = "")
  @Valid
  public IssuingBank getIssuingBank() {
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  public ImportLetterOfCreditTemplateUpdate advisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
    return this;
  }

  /**
   * Get advisingBank
   * @return advisingBank
  */
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdvisingBank() {
    return advisingBank;
  }

  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  public ImportLetterOfCreditTemplateUpdate adviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
    return this;
  }

  /**
   * Get adviseThroughBank
   * @return adviseThroughBank
  */
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdviseThroughBank() {
    return adviseThroughBank;
  }

  public void setAdviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
  }

  public ImportLetterOfCreditTemplateUpdate license(LicenseDetails license) {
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

  /**
   * The narrative section is typed NarrativeSave, so nested validation follows that type's
   * annotations when the update is checked.
   */
  public ImportLetterOfCreditTemplateUpdate narrative(NarrativeSave narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  */
  @ApiModelProperty(value = "")
  @Valid
  public NarrativeSave getNarrative() {
    return narrative;
  }

  public void setNarrative(NarrativeSave narrative) {
    this.narrative = narrative;
  }

  public ImportLetterOfCreditTemplateUpdate bankInstructions(BankInstructions bankInstructions) {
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

  public ImportLetterOfCreditTemplateUpdate attachments(Attachments attachments) {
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

  /**
   * Facility follows the same pattern as the other sections: there is no default object, and a
   * reader must handle null when the caller never supplied one.
   */
  public ImportLetterOfCreditTemplateUpdate facility(Facility facility) {
    this.facility = facility;
    return this;
  }

  /**
   * Get facility
   * @return facility
  */
  @ApiModelProperty(value = "")
  @Valid
  public Facility getFacility() {
    return facility;
  }

  public void setFacility(Facility facility) {
    this.facility = facility;
  }

  public ImportLetterOfCreditTemplateUpdate additionalFields(AdditionalFields additionalFields) {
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
   * Equality compares all twenty-two sections plus the parent's state. Two updates with the same
   * sections but different inherited values are not equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity check first: comparing an object with itself returns true without walking the
    // fields.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // instance of this class, even with identical fields. This keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here, because the class check above has already confirmed the exact
    // type.
    ImportLetterOfCreditTemplateUpdate importLetterOfCreditTemplateUpdate = (ImportLetterOfCreditTemplateUpdate) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal, so unset
    // sections compare cleanly. The && chain stops at the first differing section. super.equals
    // runs last, only after every local section has matched.
    return Objects.equals(this.otherDetails, importLetterOfCreditTemplateUpdate.otherDetails) &&
        Objects.equals(this.lcDetails, importLetterOfCreditTemplateUpdate.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditTemplateUpdate.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditTemplateUpdate.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditTemplateUpdate.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditTemplateUpdate.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditTemplateUpdate.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditTemplateUpdate.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditTemplateUpdate.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditTemplateUpdate.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditTemplateUpdate.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditTemplateUpdate.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditTemplateUpdate.shipment) &&
        Objects.equals(this.issuingBank, importLetterOfCreditTemplateUpdate.issuingBank) &&
        Objects.equals(this.advisingBank, importLetterOfCreditTemplateUpdate.advisingBank) &&
        Objects.equals(this.adviseThroughBank, importLetterOfCreditTemplateUpdate.adviseThroughBank) &&
        Objects.equals(this.license, importLetterOfCreditTemplateUpdate.license) &&
        Objects.equals(this.narrative, importLetterOfCreditTemplateUpdate.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditTemplateUpdate.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditTemplateUpdate.attachments) &&
        Objects.equals(this.facility, importLetterOfCreditTemplateUpdate.facility) &&
        Objects.equals(this.additionalFields, importLetterOfCreditTemplateUpdate.additionalFields) &&
        super.equals(o);
  }

  /**
   * Hashes the same twenty-two fields that equals compares, plus super.hashCode. This keeps the
   * contract that equal updates have equal hashes. Null fields add a fixed value inside
   * Objects.hash rather than throwing.
   */
  @Override
  public int hashCode() {
    return Objects.hash(otherDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments, facility, additionalFields, super.hashCode());
  }

  @Override
  public String toString() {
    // Builds a multi-line dump. The parent's text comes first, then one "name: value" line per
    // section, in field declaration order.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditTemplateUpdate {\n");
    // The parent's toString output is indented like a field value, so its inner lines line up
    // under this class's opening line.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    // Each value goes through toIndentedString, so a nested model's own multi-line output shifts
    // right by four spaces and stays visibly inside this block.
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
    // The closing brace has no trailing newline, so a caller that nests this output controls what
    // follows it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of causing a NullPointerException. Unset
    // sections therefore show up explicitly in the dump.
    if (o == null) {
      return "null";
    }
    // Every line break becomes a line break followed by four spaces, so every line except the
    // first is indented. The caller has already written the prefix for the first line. For
    // example, "class Amount {\n    value: 5\n}" becomes "class Amount {\n        value: 5\n
    // }".
    return o.toString().replace("\n", "\n    ");
  }
}
