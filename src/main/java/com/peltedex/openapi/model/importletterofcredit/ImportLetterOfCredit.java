/*
 * Aggregates sixteen optional nested parts into one object for JSON exchange, covering parties,
 * banks, terms, shipment, attachments, revolving, amount, narrative and draft details. Each part
 * has a chained method that stores the reference and returns this, a getter, and a plain setter,
 * so a caller can build the whole object in one expression or fill it piece by piece. Every getter
 * carries @Valid, so bean validation descends into each non-null part, while a null part is
 * skipped because no field here is marked required. Jackson omits null parts on output. equals,
 * hashCode and toString visit all sixteen parts in declaration order.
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
 * Import letter of credit
 */
@ApiModel(description = "Import letter of credit")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCredit  {
  /**
   * Every part starts null, so a freshly constructed instance serialises to an empty JSON object
   * under the NON_NULL rule.
   */
  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  @JsonProperty("lcDetails")
  private LcDetails lcDetails = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicantDetails alternateApplicant = null;

  @JsonProperty("paymentDetails")
  private PaymentDetails paymentDetails = null;

  /**
   * This field and advisingBank share the Bank type and differ only by JSON property name, so the
   * compiler will not catch a value passed to the wrong one.
   */
  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  /**
   * Kept separate from adviseThroughBank; setting one never changes the other.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  @JsonProperty("revolving")
  private Revolving revolving = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("narrative")
  private Narrative narrative = null;

  @JsonProperty("draftDetails")
  private GeneralDetailsEvents draftDetails = null;

  /**
   * Stores the reference without copying it and returns this; e.g. new
   * ImportLetterOfCredit().applicant(a).amount(m) sets two parts and leaves the other fourteen
   * null.
   */
  public ImportLetterOfCredit applicant(Applicant applicant) {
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

  /**
   * Passing null clears the part, and it then drops out of both JSON output and validation.
   */
  public void setApplicant(Applicant applicant) {
    this.applicant = applicant;
  }

  public ImportLetterOfCredit issuingBank(IssuingBank issuingBank) {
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

  public ImportLetterOfCredit lcDetails(LcDetails lcDetails) {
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

  public ImportLetterOfCredit alternateApplicant(AlternateApplicantDetails alternateApplicant) {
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

  public ImportLetterOfCredit paymentDetails(PaymentDetails paymentDetails) {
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

  /**
   * Sets the adviseThroughBank part; pass the intended bank here and not to advisingBank, since
   * both methods accept the same type.
   */
  public ImportLetterOfCredit adviseThroughBank(Bank adviseThroughBank) {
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
   * Sets only advisingBank, independently of adviseThroughBank.
   */
  public ImportLetterOfCredit advisingBank(Bank advisingBank) {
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

  public ImportLetterOfCredit confirmation(Confirmation confirmation) {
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

  public ImportLetterOfCredit beneficiary(Beneficiary beneficiary) {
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

  public ImportLetterOfCredit shipment(Shipment shipment) {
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
   * Stores the given Attachments reference directly, so changes made to that object afterwards are
   * visible here.
   */
  public ImportLetterOfCredit attachments(Attachments attachments) {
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

  public ImportLetterOfCredit revolving(Revolving revolving) {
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

  public ImportLetterOfCredit lcType(LcTypes lcType) {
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
   * Uses the same Amount type that Facility holds as bookingAmount; each object keeps its own
   * reference.
   */
  public ImportLetterOfCredit amount(Amount amount) {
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

  public ImportLetterOfCredit narrative(Narrative narrative) {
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

  /**
   * Sets the part written under the draftDetails property.
   */
  public ImportLetterOfCredit draftDetails(GeneralDetailsEvents draftDetails) {
    this.draftDetails = draftDetails;
    return this;
  }

  /**
   * Get draftDetails
   * @return draftDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetailsEvents getDraftDetails() {
    return draftDetails;
  }

  public void setDraftDetails(GeneralDetailsEvents draftDetails) {
    this.draftDetails = draftDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check makes a subclass instance unequal even when all parts match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCredit importLetterOfCredit = (ImportLetterOfCredit) o;
    // Each part is compared through its own type's equals, with null matching only null; the &&
    // chain stops at the first differing part, so an unequal applicant ends the check before the
    // other fifteen are read.
    return Objects.equals(this.applicant, importLetterOfCredit.applicant) &&
        Objects.equals(this.issuingBank, importLetterOfCredit.issuingBank) &&
        Objects.equals(this.lcDetails, importLetterOfCredit.lcDetails) &&
        Objects.equals(this.alternateApplicant, importLetterOfCredit.alternateApplicant) &&
        Objects.equals(this.paymentDetails, importLetterOfCredit.paymentDetails) &&
        Objects.equals(this.adviseThroughBank, importLetterOfCredit.adviseThroughBank) &&
        Objects.equals(this.advisingBank, importLetterOfCredit.advisingBank) &&
        Objects.equals(this.confirmation, importLetterOfCredit.confirmation) &&
        Objects.equals(this.beneficiary, importLetterOfCredit.beneficiary) &&
        Objects.equals(this.shipment, importLetterOfCredit.shipment) &&
        Objects.equals(this.attachments, importLetterOfCredit.attachments) &&
        Objects.equals(this.revolving, importLetterOfCredit.revolving) &&
        Objects.equals(this.lcType, importLetterOfCredit.lcType) &&
        Objects.equals(this.amount, importLetterOfCredit.amount) &&
        Objects.equals(this.narrative, importLetterOfCredit.narrative) &&
        Objects.equals(this.draftDetails, importLetterOfCredit.draftDetails);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the sixteen parts that equals compares, so equal objects always share a hash
    // code; a new part must be added here, in equals and in toString together.
    return Objects.hash(applicant, issuingBank, lcDetails, alternateApplicant, paymentDetails, adviseThroughBank, advisingBank, confirmation, beneficiary, shipment, attachments, revolving, lcType, amount, narrative, draftDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCredit {\n");
    
    // Each part's own toString output runs through toIndentedString, so its inner lines sit four
    // spaces deeper than this label, producing a nested tree when parts print in the same
    // multi-line style.
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
    sb.append("    alternateApplicant: ").append(toIndentedString(alternateApplicant)).append("\n");
    sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
    sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    revolving: ").append(toIndentedString(revolving)).append("\n");
    sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    draftDetails: ").append(toIndentedString(draftDetails)).append("\n");
    // The closing brace is appended without a trailing newline, so an enclosing object's
    // toIndentedString indents only the inner lines.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset part prints as null, so the printed form always lists all sixteen labels, whatever
    // is filled.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
