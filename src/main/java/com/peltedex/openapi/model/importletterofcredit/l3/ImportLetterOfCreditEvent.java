/*
 * Carries one event on an import letter of credit as a mutable Jackson bean with twenty-one
 * optional fields: an Integer etagVersion and twenty nested model objects, sixteen of which use
 * types that ImportLetterOfCredit also holds, plus tolerance, charge, license and bank-instruction
 * parts. Fields are filled by chained methods that return this or by void setters, read by
 * getters, and left null when not given, in which case NON_NULL inclusion drops them from the
 * JSON. Bean validation descends into each nested part through @Valid on its getter. equals,
 * hashCode and toString all cover the same twenty-one fields.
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
 * Import letter of credit event
 */
@ApiModel(description = "Import letter of credit event")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditEvent  {
  /**
   * etagVersion is a boxed Integer so that "not given" (null) stays distinct from 0; only null is
   * dropped from the JSON, and a value of 0 is written out.
   */
  @JsonProperty("etagVersion")
  private Integer etagVersion = null;

  /**
   * generalDetails uses GeneralDetailsEvents, the type ImportLetterOfCredit uses for its
   * draftDetails field.
   */
  @JsonProperty("generalDetails")
  private GeneralDetailsEvents generalDetails = null;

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

  /**
   * amountTolerance and chargeDetail, together with license and bankInstructions further down, are
   * among the fields this event carries that ImportLetterOfCredit has no field for.
   */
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
   * advisingBank and adviseThroughBank share the Bank type and are told apart only by their JSON
   * property names; their order here differs from ImportLetterOfCredit, which has no effect on
   * JSON mapping because properties are matched by name.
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
   * Chained setter: it stores the value and returns this, so new
   * ImportLetterOfCreditEvent().etagVersion(3).amount(a) builds one instance with both fields set;
   * every other field has a method of the same form.
   */
  public ImportLetterOfCreditEvent etagVersion(Integer etagVersion) {
    this.etagVersion = etagVersion;
    return this;
  }

  /**
   * Get etagVersion
   * @return etagVersion
  **/
  @ApiModelProperty(value = "")
  public Integer getEtagVersion() {
    // This getter has no @Valid, unlike the others: an Integer has no nested constraints to
    // cascade into.
    return etagVersion;
  }

  /**
   * Void setter with the same effect as etagVersion(), for callers and frameworks that expect the
   * JavaBean setter form.
   */
  public void setEtagVersion(Integer etagVersion) {
    this.etagVersion = etagVersion;
  }

  public ImportLetterOfCreditEvent generalDetails(GeneralDetailsEvents generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetailsEvents getGeneralDetails() {
    // The @Valid above makes validation of the event also check the constraints inside the
    // returned GeneralDetailsEvents; a null value is skipped, so an absent part does not fail
    // validation here.
    return generalDetails;
  }

  public void setGeneralDetails(GeneralDetailsEvents generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ImportLetterOfCreditEvent lcDetails(LcDetails lcDetails) {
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

  public ImportLetterOfCreditEvent lcType(LcTypes lcType) {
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

  public ImportLetterOfCreditEvent applicant(Applicant applicant) {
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

  public ImportLetterOfCreditEvent alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCreditEvent beneficiary(Beneficiary beneficiary) {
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

  public ImportLetterOfCreditEvent amount(Amount amount) {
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

  public ImportLetterOfCreditEvent amountTolerance(Tolerance amountTolerance) {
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

  public ImportLetterOfCreditEvent confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCreditEvent chargeDetail(Charge chargeDetail) {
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

  public ImportLetterOfCreditEvent revolving(Revolving revolving) {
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

  public ImportLetterOfCreditEvent paymentDetails(PaymentDetails paymentDetails) {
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

  public ImportLetterOfCreditEvent shipment(Shipment shipment) {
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

  public ImportLetterOfCreditEvent issuingBank(IssuingBank issuingBank) {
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

  public ImportLetterOfCreditEvent advisingBank(Bank advisingBank) {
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

  public ImportLetterOfCreditEvent adviseThroughBank(Bank adviseThroughBank) {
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

  /**
   * Passing null clears a license set earlier, after which it is left out of the JSON output.
   */
  public ImportLetterOfCreditEvent license(LicenseDetails license) {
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

  public ImportLetterOfCreditEvent narrative(Narrative narrative) {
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

  public ImportLetterOfCreditEvent bankInstructions(BankInstructions bankInstructions) {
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

  public ImportLetterOfCreditEvent attachments(Attachments attachments) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an object always equals itself, and this skips the twenty-one field
    // comparisons.
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means a subclass instance never equals an
    // ImportLetterOfCreditEvent, even with identical fields; null compares unequal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditEvent importLetterOfCreditEvent = (ImportLetterOfCreditEvent) o;
    // Every field takes part, etagVersion included, so two events identical except for etagVersion
    // 1 and 2 are unequal. Objects.equals calls Integer.equals rather than comparing references,
    // so two separately boxed values of 1000 still match, and two nulls count as equal.
    return Objects.equals(this.etagVersion, importLetterOfCreditEvent.etagVersion) &&
        Objects.equals(this.generalDetails, importLetterOfCreditEvent.generalDetails) &&
        Objects.equals(this.lcDetails, importLetterOfCreditEvent.lcDetails) &&
        Objects.equals(this.lcType, importLetterOfCreditEvent.lcType) &&
        Objects.equals(this.applicant, importLetterOfCreditEvent.applicant) &&
        Objects.equals(this.alternateApplicant, importLetterOfCreditEvent.alternateApplicant) &&
        Objects.equals(this.beneficiary, importLetterOfCreditEvent.beneficiary) &&
        Objects.equals(this.amount, importLetterOfCreditEvent.amount) &&
        Objects.equals(this.amountTolerance, importLetterOfCreditEvent.amountTolerance) &&
        Objects.equals(this.confirmation, importLetterOfCreditEvent.confirmation) &&
        Objects.equals(this.chargeDetail, importLetterOfCreditEvent.chargeDetail) &&
        Objects.equals(this.revolving, importLetterOfCreditEvent.revolving) &&
        Objects.equals(this.paymentDetails, importLetterOfCreditEvent.paymentDetails) &&
        Objects.equals(this.shipment, importLetterOfCreditEvent.shipment) &&
        Objects.equals(this.issuingBank, importLetterOfCreditEvent.issuingBank) &&
        Objects.equals(this.advisingBank, importLetterOfCreditEvent.advisingBank) &&
        Objects.equals(this.adviseThroughBank, importLetterOfCreditEvent.adviseThroughBank) &&
        Objects.equals(this.license, importLetterOfCreditEvent.license) &&
        Objects.equals(this.narrative, importLetterOfCreditEvent.narrative) &&
        Objects.equals(this.bankInstructions, importLetterOfCreditEvent.bankInstructions) &&
        Objects.equals(this.attachments, importLetterOfCreditEvent.attachments);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the twenty-one fields that equals compares, so equal events get equal hashes;
    // a null field adds a fixed contribution. Every field is mutable, so changing one after the
    // event is put into a HashSet or used as a HashMap key leaves it filed under the old hash.
    return Objects.hash(etagVersion, generalDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments);
  }

  @Override
  public String toString() {
    // Builds a multi-line text form with one indented "name: value" line per field, in declaration
    // order.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditEvent {\n");
    
    // An Integer's text has no line breaks, so etagVersion appears as is, for example "
    // etagVersion: 3".
    sb.append("    etagVersion: ").append(toIndentedString(etagVersion)).append("\n");
    // Nested objects go through toIndentedString so their own multi-line text lines up under this
    // object's indentation.
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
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
    // The closing brace ends the text with no trailing line break, so when this event is nested in
    // another object's text the caller adds the break after it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of failing on a call to toString.
    if (o == null) {
      return "null";
    }
    // Only line breaks inside the value get four extra spaces, since the first line already
    // follows the label; for example "class Y {\n  b: 2\n}" becomes "class Y {\n      b: 2\n
    // }".
    return o.toString().replace("\n", "\n    ");
  }
}
