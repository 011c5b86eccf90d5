/*
 * Carries the fields shared by export letter of credit master and event records as a JSON-bound
 * model. Jackson maps each property by its @JsonProperty name, and @JsonInclude NON_EMPTY drops
 * null or empty values when the object is written. Two nested enums translate hyphenated wire
 * strings to constants in both directions. Every field can be set either through a chaining method
 * that returns this or through a plain setter, and both write the same field. @Valid on the
 * getters lets bean validation descend into nested objects, @Size bounds the one free-text string,
 * and equals, hashCode and toString all cover the same 19 fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Fields applicable for export letter of credit master and event details
 */
@ApiModel(description = "Fields common to export letter of credit master and event details")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ExportLetterOfCreditCommon {

  /**
   * Gets or Sets confirmation
   */
  public enum ConfirmationEnum {
    /**
     * Each constant keeps its wire text separately because MAY-ADD contains a hyphen that a Java
     * name cannot hold; JSON carries the text, not the constant name.
     */
    CONFIRM("CONFIRM"),
    
    MAY_ADD("MAY-ADD"),
    
    WITHOUT("WITHOUT");

    private String value;

    ConfirmationEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      // Because this is the @JsonValue method, its result is what Jackson writes, so MAY_ADD is
      // written as MAY-ADD and also prints that way inside the enclosing toString.
      return String.valueOf(value);
    }

    @JsonCreator
    public static ConfirmationEnum fromValue(String text) {
      // Scans the constants in declaration order and returns the first whose text matches exactly,
      // case included. MAY-ADD gives MAY_ADD, while may-add, MAY_ADD or null match nothing.
      for (ConfirmationEnum b : ConfirmationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // No match returns null instead of throwing, so callers must treat a null result as an
      // unrecognised value.
      return null;
    }
  }
  /**
   * All 19 fields start as null. Under NON_EMPTY a field that is still null is left out of written
   * JSON, so a fresh instance serializes as {}.
   */
  @JsonProperty("lcDetails")
  private LcDetails lcDetails = null;

  @JsonProperty("lcType")
  private LcTypes lcType = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("amountTolerance")
  private Tolerance amountTolerance = null;

  @JsonProperty("confirmation")
  private ConfirmationEnum confirmation = null;

  @JsonProperty("chargeDetail")
  private Charge chargeDetail = null;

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

  /**
   * The party that has requested confirmation of the letter of credit
   */
  public enum RequestedConfirmationPartyRoleEnum {
    ADVISING_BANK("ADVISING-BANK"),
    
    ADVISE_THROUGH_BANK("ADVISE-THROUGH-BANK"),
    
    OTHER("OTHER");

    private String value;

    RequestedConfirmationPartyRoleEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static RequestedConfirmationPartyRoleEnum fromValue(String text) {
      // This uses the same exact, case-sensitive lookup as ConfirmationEnum.fromValue:
      // ADVISE-THROUGH-BANK maps to ADVISE_THROUGH_BANK, and any other text gives null.
      for (RequestedConfirmationPartyRoleEnum b : RequestedConfirmationPartyRoleEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  /**
   * Nothing in this class ties this role to which Bank field is filled. For example, ADVISING_BANK
   * may be set while requestedConfirmationParty is null or differs from advisingBank.
   */
  @JsonProperty("requestedConfirmationPartyRole")
  private RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole = null;

  @JsonProperty("requestedConfirmationParty")
  private Bank requestedConfirmationParty = null;

  @JsonProperty("license")
  private LicenseDetails license = null;

  @JsonProperty("narrative")
  private Narrative narrative = null;

  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * This is the only plain-text field, and its length limit is declared on the getter rather than
   * here.
   */
  @JsonProperty("otherInformation")
  private String otherInformation = null;

  /**
   * This is the chaining form: it returns this so calls can be strung together, as in new
   * ExportLetterOfCreditCommon().lcType(t).amount(a). It stores the same reference the setter
   * would.
   */
  public ExportLetterOfCreditCommon lcDetails(LcDetails lcDetails) {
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
    // @Valid on this getter makes bean validation check the LcDetails object's own constraints
    // when the enclosing object is validated. A null value is skipped rather than rejected,
    // because no @NotNull is declared.
    return lcDetails;
  }

  /**
   * Does the same as the chaining method above but returns nothing, matching the JavaBean setter
   * form. The same pairing repeats for every field below.
   */
  public void setLcDetails(LcDetails lcDetails) {
    this.lcDetails = lcDetails;
  }

  public ExportLetterOfCreditCommon lcType(LcTypes lcType) {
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

  public ExportLetterOfCreditCommon applicant(Applicant applicant) {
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

  public ExportLetterOfCreditCommon beneficiary(Beneficiary beneficiary) {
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

  public ExportLetterOfCreditCommon amount(Amount amount) {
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

  public ExportLetterOfCreditCommon amountTolerance(Tolerance amountTolerance) {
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

  public ExportLetterOfCreditCommon confirmation(ConfirmationEnum confirmation) {
    this.confirmation = confirmation;
    return this;
  }

  /**
   * Confirmation type applicable for the letter of credit
   * @return confirmation
  **/
  @ApiModelProperty(value = "Confirmation type applicable for the letter of credit")

  public ConfirmationEnum getConfirmation() {
    // Unlike the object-typed getters, this enum getter and getRequestedConfirmationPartyRole
    // carry no @Valid, since an enum has no nested constraints to cascade into.
    return confirmation;
  }

  public void setConfirmation(ConfirmationEnum confirmation) {
    this.confirmation = confirmation;
  }

  public ExportLetterOfCreditCommon chargeDetail(Charge chargeDetail) {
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

  public ExportLetterOfCreditCommon paymentDetails(PaymentDetails paymentDetails) {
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

  public ExportLetterOfCreditCommon shipment(Shipment shipment) {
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

  public ExportLetterOfCreditCommon issuingBank(IssuingBank issuingBank) {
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

  public ExportLetterOfCreditCommon advisingBank(Bank advisingBank) {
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

  public ExportLetterOfCreditCommon adviseThroughBank(Bank adviseThroughBank) {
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

  public ExportLetterOfCreditCommon requestedConfirmationPartyRole(RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
    return this;
  }

  /**
   * The party that has requested confirmation of the letter of credit
   * @return requestedConfirmationPartyRole
  **/
  @ApiModelProperty(value = "The party that has requested confirmation of the letter of credit")

  public RequestedConfirmationPartyRoleEnum getRequestedConfirmationPartyRole() {
    return requestedConfirmationPartyRole;
  }

  public void setRequestedConfirmationPartyRole(RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
  }

  public ExportLetterOfCreditCommon requestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
    return this;
  }

  /**
   * Get requestedConfirmationParty
   * @return requestedConfirmationParty
  **/
  @ApiModelProperty(value = "")
  @Valid

  public Bank getRequestedConfirmationParty() {
    return requestedConfirmationParty;
  }

  public void setRequestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
  }

  public ExportLetterOfCreditCommon license(LicenseDetails license) {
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

  public ExportLetterOfCreditCommon narrative(Narrative narrative) {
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

  public ExportLetterOfCreditCommon attachments(Attachments attachments) {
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

  public ExportLetterOfCreditCommon otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Any additional information to be included in the letter of credit
   * @return otherInformation
  **/
  @ApiModelProperty(example = "Additional terms", value = "Any additional information to be included in the letter of credit")
  @Size(max=865)
  public String getOtherInformation() {
    // @Size(max=865) counts the characters of the string, so 865 passes and 866 fails. Null
    // passes, because @Size ignores null values.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof means a subclass instance never equals a
    // plain ExportLetterOfCreditCommon, even when all fields match, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportLetterOfCreditCommon exportLetterOfCreditCommon = (ExportLetterOfCreditCommon) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with every field null are
    // equal. Nested types are compared through their own equals.
    if (Objects.equals(this.lcDetails, exportLetterOfCreditCommon.lcDetails) &&
        Objects.equals(this.lcType, exportLetterOfCreditCommon.lcType) &&
        Objects.equals(this.applicant, exportLetterOfCreditCommon.applicant) &&
        Objects.equals(this.beneficiary, exportLetterOfCreditCommon.beneficiary) &&
        Objects.equals(this.amount, exportLetterOfCreditCommon.amount) &&
        Objects.equals(this.amountTolerance, exportLetterOfCreditCommon.amountTolerance) &&
        Objects.equals(this.confirmation, exportLetterOfCreditCommon.confirmation) &&
        Objects.equals(this.chargeDetail, exportLetterOfCreditCommon.chargeDetail) &&
        Objects.equals(this.paymentDetails, exportLetterOfCreditCommon.paymentDetails) &&
        Objects.equals(this.shipment, exportLetterOfCreditCommon.shipment) &&
        Objects.equals(this.issuingBank, exportLetterOfCreditCommon.issuingBank) &&
        Objects.equals(this.advisingBank, exportLetterOfCreditCommon.advisingBank) &&
        Objects.equals(this.adviseThroughBank, exportLetterOfCreditCommon.adviseThroughBank) &&
        Objects.equals(this.requestedConfirmationPartyRole, exportLetterOfCreditCommon.requestedConfirmationPartyRole) &&
        Objects.equals(this.requestedConfirmationParty, exportLetterOfCreditCommon.requestedConfirmationParty) &&
        Objects.equals(this.license, exportLetterOfCreditCommon.license) &&
        Objects.equals(this.narrative, exportLetterOfCreditCommon.narrative) &&
        Objects.equals(this.attachments, exportLetterOfCreditCommon.attachments) &&
        Objects.equals(this.otherInformation, exportLetterOfCreditCommon.otherInformation)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same 19 fields in the same order as equals, so equal instances give equal codes.
    // Because every field is mutable, changing one after the object is placed in a hash-based
    // collection leaves it stored under its old hash.
    return Objects.hash(lcDetails, lcType, applicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, requestedConfirmationPartyRole, requestedConfirmationParty, license, narrative, attachments, otherInformation);
  }


  @Override
  public String toString() {
    // Builds one line per field with a four-space indent and nests each value's own toString
    // through toIndentedString. Enum fields print their wire text, for example confirmation:
    // MAY-ADD.
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportLetterOfCreditCommon {\n");
    
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
    sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    amountTolerance: ").append(toIndentedString(amountTolerance)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    chargeDetail: ").append(toIndentedString(chargeDetail)).append("\n");
    sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
    sb.append("    requestedConfirmationPartyRole: ").append(toIndentedString(requestedConfirmationPartyRole)).append("\n");
    sb.append("    requestedConfirmationParty: ").append(toIndentedString(requestedConfirmationParty)).append("\n");
    sb.append("    license: ").append(toIndentedString(license)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of causing a NullPointerException on
    // o.toString().
    if (o == null) {
      return "null";
    }
    // Only line breaks after the first line gain indentation: a value printing a, line break, b
    // becomes a, line break, four spaces, b, so nested content sits one level deeper. Each
    // enclosing level that applies this again adds four more spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
