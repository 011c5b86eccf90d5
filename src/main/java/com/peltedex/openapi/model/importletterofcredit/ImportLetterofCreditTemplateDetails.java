/*
 * Gathers every part of an import letter of credit template into one JSON object. It holds
 * template metadata such as name, description, creation date and version, plus nested blocks for
 * the parties, amount, tolerance, shipment, payment, banks, license, instructions, facility and
 * extra fields. Each of the 26 properties is optional, starts null and is left out of the JSON
 * while null. Every property has a fluent method that sets it and returns this, a getter, and a
 * setter. equals, hashCode and toString each walk all 26 properties in declaration order, so a new
 * property must be added to all three.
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
 * Import letterof credit template details
 */
@ApiModel(description = "Import letterof credit template details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterofCreditTemplateDetails  {
  /**
   * Boxed Integer rather than int, so a template read from JSON without an etagVersion keeps null
   * and is written back without the key instead of as 0. Nothing in this class reads or checks the
   * number.
   */
  @JsonProperty("etagVersion")
  private Integer etagVersion = null;

  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  /**
   * Bound to LcDetailsSave, the same type that ImportLetterOfCreditSaveResponse carries under its
   * lcDetails key. The object returned by that response's getLcDetails can therefore be passed
   * straight to lcDetails here.
   */
  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  @JsonProperty("applicant")
  private ApplicantOptional applicant = null;

  @JsonProperty("narrative")
  private NarrativeSave narrative = null;

  @JsonProperty("mt798")
  private MT798Template mt798 = null;

  /**
   * Same keys and String types as in ImportLetterOfCreditTemplateProperties, but this class does
   * not extend it. The two are never equal, and a value must be copied field by field to move
   * between them.
   */
  @JsonProperty("templateName")
  private String templateName = null;

  @JsonProperty("templateDescription")
  private String templateDescription = null;

  /**
   * Kept as a plain String with no date parsing or format check here, so any text, including an
   * empty string, round-trips unchanged.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  /**
   * Held separately from applicant and typed as AlternateApplicantDetails rather than
   * ApplicantOptional. equals treats the two as unrelated properties.
   */
  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  /**
   * beneficiary sits beside applicant and alternateApplicant as a third party property. Each is
   * compared under its own key, so swapping values between them yields a different template.
   */
  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  /**
   * amount and amountTolerance are independent properties. Nothing here checks that a tolerance is
   * set only with an amount, or relates their values.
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

  /**
   * issuingBank uses IssuingBank, while advisingBank and adviseThroughBank share the Bank type
   * under separate keys.
   */
  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  /**
   * Fluent methods and setters store the reference as given. If the same Bank object is assigned
   * to both advisingBank and adviseThroughBank, both keys serialize it, and a later change to that
   * object shows in both.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("facility")
  private Facility facility = null;

  /**
   * Typed as the AdditionalFields class imported from com.peltedex.openapi.model, not the enum
   * nested in ImportLetterOfCreditTemplateUpdateProperties. The import decides which one binds
   * here.
   */
  @JsonProperty("additionalFields")
  private AdditionalFields additionalFields = null;

  /**
   * Each fluent method stores its argument, which may be null, and returns this. A template can
   * therefore be built in one expression, such as new
   * ImportLetterofCreditTemplateDetails().templateName(n).amount(a).shipment(s).
   */
  public ImportLetterofCreditTemplateDetails etagVersion(Integer etagVersion) {
    this.etagVersion = etagVersion;
    return this;
  }

  /**
   * Get etagVersion
   * @return etagVersion
  **/
  @ApiModelProperty(value = "")
  public Integer getEtagVersion() {
    return etagVersion;
  }

  /**
   * Setters and fluent methods write the same field, so mixing them is allowed and the last call
   * wins.
   */
  public void setEtagVersion(Integer etagVersion) {
    this.etagVersion = etagVersion;
  }

  public ImportLetterofCreditTemplateDetails otherDetails(OtherDetails otherDetails) {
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
    return otherDetails;
  }

  public void setOtherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
  }

  public ImportLetterofCreditTemplateDetails lcDetails(LcDetailsSave lcDetails) {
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

  public ImportLetterofCreditTemplateDetails applicant(ApplicantOptional applicant) {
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

  public ImportLetterofCreditTemplateDetails narrative(NarrativeSave narrative) {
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

  public ImportLetterofCreditTemplateDetails mt798(MT798Template mt798) {
    this.mt798 = mt798;
    return this;
  }

  /**
   * Get mt798
   * @return mt798
  **/
  @ApiModelProperty(value = "")
  @Valid
  public MT798Template getMt798() {
    return mt798;
  }

  public void setMt798(MT798Template mt798) {
    this.mt798 = mt798;
  }

  public ImportLetterofCreditTemplateDetails templateName(String templateName) {
    this.templateName = templateName;
    return this;
  }

  /**
   * Get templateName
   * @return templateName
  **/
  @ApiModelProperty(value = "")
  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public ImportLetterofCreditTemplateDetails templateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
    return this;
  }

  /**
   * Get templateDescription
   * @return templateDescription
  **/
  @ApiModelProperty(value = "")
  public String getTemplateDescription() {
    return templateDescription;
  }

  public void setTemplateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
  }

  public ImportLetterofCreditTemplateDetails creationDate(String creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  /**
   * Get creationDate
   * @return creationDate
  **/
  @ApiModelProperty(value = "")
  public String getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public ImportLetterofCreditTemplateDetails lcType(LcTypes lcType) {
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

  public ImportLetterofCreditTemplateDetails alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterofCreditTemplateDetails beneficiary(Beneficiary beneficiary) {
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

  public ImportLetterofCreditTemplateDetails amount(Amount amount) {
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

  public ImportLetterofCreditTemplateDetails amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterofCreditTemplateDetails confirmation(Confirmation confirmation) {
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

  public ImportLetterofCreditTemplateDetails chargeDetail(Charge chargeDetail) {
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

  public ImportLetterofCreditTemplateDetails revolving(Revolving revolving) {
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

  public ImportLetterofCreditTemplateDetails paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterofCreditTemplateDetails shipment(Shipment shipment) {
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

  public ImportLetterofCreditTemplateDetails issuingBank(IssuingBank issuingBank) {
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

  public ImportLetterofCreditTemplateDetails advisingBank(Bank advisingBank) {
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

  /**
   * Replacing advisingBank leaves adviseThroughBank untouched, even when both held the same object
   * before.
   */
  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  public ImportLetterofCreditTemplateDetails adviseThroughBank(Bank adviseThroughBank) {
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

  public ImportLetterofCreditTemplateDetails license(LicenseDetails license) {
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

  public ImportLetterofCreditTemplateDetails bankInstructions(BankInstructions bankInstructions) {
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

  public ImportLetterofCreditTemplateDetails facility(Facility facility) {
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
   * Passing null removes the additionalFields key from serialized output, the same as never
   * setting it.
   */
  public ImportLetterofCreditTemplateDetails additionalFields(AdditionalFields additionalFields) {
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
    // Returns the stored object itself, so changes a caller makes to it also change this template
    // and its hash code.
    return additionalFields;
  }

  /**
   * Replaces the whole additionalFields object; there is no merge with a value already held.
   */
  public void setAdditionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // A same-reference check returns true before any of the 26 comparisons runs.
    if (this == o) {
      return true;
    }
    // getClass must match exactly, so a subclass instance with identical properties is still
    // unequal to a plain instance.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterofCreditTemplateDetails importLetterofCreditTemplateDetails = (ImportLetterofCreditTemplateDetails) o;
    // Compares all 26 properties with Objects.equals in declaration order, and && stops at the
    // first mismatch. Two nulls count as equal, so two empty templates are equal. Nested blocks
    // compare through their own equals methods.
    return Objects.equals(this.etagVersion, importLetterofCreditTemplateDetails.etagVersion) &&
        Objects.equals(this.otherDetails, importLetterofCreditTemplateDetails.otherDetails) &&
        Objects.equals(this.lcDetails, importLetterofCreditTemplateDetails.lcDetails) &&
        Objects.equals(this.applicant, importLetterofCreditTemplateDetails.applicant) &&
        Objects.equals(this.narrative, importLetterofCreditTemplateDetails.narrative) &&
        Objects.equals(this.mt798, importLetterofCreditTemplateDetails.mt798) &&
        Objects.equals(this.templateName, importLetterofCreditTemplateDetails.templateName) &&
        Objects.equals(this.templateDescription, importLetterofCreditTemplateDetails.templateDescription) &&
        Objects.equals(this.creationDate, importLetterofCreditTemplateDetails.creationDate) &&
        Objects.equals(this.lcType, importLetterofCreditTemplateDetails.lcType) &&
        Objects.equals(this.alternateApplicant, importLetterofCreditTemplateDetails.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterofCreditTemplateDetails.beneficiary) &&
        Objects.equals(this.amount, importLetterofCreditTemplateDetails.amount) &&
        Objects.equals(this.amountTolerance, importLetterofCreditTemplateDetails.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterofCreditTemplateDetails.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterofCreditTemplateDetails.chargeDetail) &&
        Objects.equals(this.revolving, importLetterofCreditTemplateDetails.revolving) &&
        Objects.equals(this.paymentDetails, importLetterofCreditTemplateDetails.paymentDetails) &&
        Objects.equals(this.shipment, importLetterofCreditTemplateDetails.shipment) &&
        Objects.equals(this.issuingBank, importLetterofCreditTemplateDetails.issuingBank) &&
        Objects.equals(this.advisingBank, importLetterofCreditTemplateDetails.advisingBank) &&
        Objects.equals(this.adviseThroughBank, importLetterofCreditTemplateDetails.adviseThroughBank) &&
        Objects.equals(this.license, importLetterofCreditTemplateDetails.license) &&
        Objects.equals(this.bankInstructions, importLetterofCreditTemplateDetails.bankInstructions) &&
        Objects.equals(this.facility, importLetterofCreditTemplateDetails.facility) &&
        Objects.equals(this.additionalFields, importLetterofCreditTemplateDetails.additionalFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same 26 properties that equals compares, so equal templates get equal hash codes.
    // The result changes whenever any nested block changes, so a template used as a HashMap key or
    // HashSet element must not be modified while stored.
    return Objects.hash(etagVersion, otherDetails, lcDetails, applicant, narrative, mt798, templateName, templateDescription, creationDate, lcType, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, bankInstructions, facility, additionalFields);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Prints one line per property in declaration order, four spaces in. Null properties are shown
    // as null rather than skipped, unlike in the JSON output.
    sb.append("class ImportLetterofCreditTemplateDetails {\n");
    
    // etagVersion prints as a decimal number with no newline, so toIndentedString leaves it
    // unchanged.
    sb.append("    etagVersion: ").append(toIndentedString(etagVersion)).append("\n");
    sb.append("    otherDetails: ").append(toIndentedString(otherDetails)).append("\n");
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    mt798: ").append(toIndentedString(mt798)).append("\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("    templateDescription: ").append(toIndentedString(templateDescription)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
    sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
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
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    facility: ").append(toIndentedString(facility)).append("\n");
    sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
    // The closing brace has no trailing newline, so a parent that embeds this text controls what
    // follows it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the four-letter text null instead of calling toString on null, which would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    // Multi-line text "line1\nline2" becomes "line1\n    line2", so a nested value's later lines
    // sit four spaces deeper than this property's label.
    return o.toString().replace("\n", "\n    ");
  }
}
