/*
 * Data model for the general details of an undertaking in a master enquiry, bound to JSON by
 * Jackson and described to Swagger. It holds five reference and date strings, two nested enums for
 * form and purpose, a nested Confirmation object, a transferable flag and its conditions. Each
 * field has three accessors: a getter, a setter, and a fluent method that sets the value and
 * returns this so that calls can be chained. Length limits sit as @Size annotations on the
 * getters, and @Valid on getConfirmation lets validation reach into the nested object. Fields left
 * null are omitted from JSON output because of NON_EMPTY inclusion.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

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
 * General Details object for master enquiry
 */
@ApiModel(description = "General Details object for master enquiry")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class GeneralDetailsMaster  {
  
  /**
   * Like most fields here it starts as null, so a freshly built object serializes without it until
   * a value is set.
   */
  @JsonProperty("id")
  private String id = null;

  /**
   * Stored as a plain String; this class neither parses nor converts the date.
   */
  @JsonProperty("applicationDate")
  private String applicationDate = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("senderReference")
  private String senderReference = null;

  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  /**
   * The type of instrument that is being issued under the undertaking
   */
  public enum FormOfUndertakingEnum {
    /**
     * Java constant names use underscores while the JSON values use hyphens. For example
     * DEMAND_GUARANTEE is written and read as "DEMAND-GUARANTEE".
     */
    DEMAND_GUARANTEE("DEMAND-GUARANTEE"),
    
    STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
    
    DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

    /**
     * Always set from one of the literals above, so it is never null.
     */
    private String value;

    FormOfUndertakingEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this when reading formOfUndertaking. It scans values() in declaration order
     * and returns the first constant whose string equals text exactly.
     */
    @JsonCreator
    public static FormOfUndertakingEnum fromValue(String text) {
      for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
        // The match is case-sensitive: "STANDBY-LETTER-OF-CREDIT" gives STANDBY_LETTER_OF_CREDIT,
        // but "standby-letter-of-credit" or the underscore name matches nothing.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached for unknown text and for null, since equals(null) is false; the field then ends up
      // null rather than raising an error here.
      return null;
    }
  }
  @JsonProperty("formOfUndertaking")
  private FormOfUndertakingEnum formOfUndertaking = null;

  /**
   * The purpose for which the undertaking is issued by the issuing bank. In the cases where formOfUndertaking is  DEPENDENT-UNDERTAKING, this field can only have the value ISSUANCE-OF-UNDERTAKING
   */
  public enum PurposeEnum {
    /**
     * Uses the same underscore-to-hyphen mapping as FormOfUndertakingEnum, for example
     * ISSUANCE_OF_UNDERTAKING for "ISSUANCE-OF-UNDERTAKING".
     */
    ISSUANCE_OF_UNDERTAKING("ISSUANCE-OF-UNDERTAKING"),
    
    REQUEST_FOR_COUNTER_AND_LOCAL_UNDERTAKING("REQUEST-FOR-COUNTER-AND-LOCAL-UNDERTAKING"),
    
    REQUEST_FOR_COUNTER_COUNTER_AND_LOCAL_UNDERTAKING("REQUEST-FOR-COUNTER-COUNTER-AND-LOCAL-UNDERTAKING");

    private String value;

    PurposeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static PurposeEnum fromValue(String text) {
      // Same exact-match scan as FormOfUndertakingEnum.fromValue, returning null when no
      // constant's string equals text.
      for (PurposeEnum b : PurposeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("purpose")
  private PurposeEnum purpose = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  /**
   * Unlike the other fields this defaults to false, so an untouched instance reports false rather
   * than null.
   */
  @JsonProperty("isTransferable")
  private Boolean isTransferable = false;

  @JsonProperty("transferConditions")
  private String transferConditions = null;

  /**
   * Fluent setter: it assigns the value and returns this, for example new
   * GeneralDetailsMaster().id("A1").bankReference("R1").
   */
  public GeneralDetailsMaster id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
   @ApiModelProperty(value = "")
  @Size(max=16)
   public String getId() {
    // The @Size(max=16) on this getter caps id at 16 characters when the bean is validated; a null
    // id passes, because Bean Validation treats null as valid for @Size.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsMaster applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Date on which the undertaking was requested by the applicant, in ISO 8601 format yyyy-mm-dd
   * @return applicationDate
  **/
   @ApiModelProperty(value = "Date on which the undertaking was requested by the applicant, in ISO 8601 format yyyy-mm-dd", example = "2019-12-31")
  @Valid
   public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public GeneralDetailsMaster bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
  **/
   @ApiModelProperty(value = "The reference id for the undertaking, that has been assigned by the Bank", example = "UTR50000735/14")
  @Size(max=35)
   public String getBankReference() {
    // Limited to 35 characters by @Size; null is accepted.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public GeneralDetailsMaster senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the applicant for the undertaking
   * @return senderReference
  **/
   @ApiModelProperty(value = "The reference id assigned by the applicant for the undertaking", example = "IUT52812")
  @Size(max=16)
   public String getSenderReference() {
    // Limited to 16 characters, the same bound as id.
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public GeneralDetailsMaster beneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
    return this;
  }

  /**
   * The reference id assigned by the beneficiary for the undertaking
   * @return beneficiaryReference
  **/
   @ApiModelProperty(value = "The reference id assigned by the beneficiary for the undertaking", example = "RUT52812")
  @Size(max=35)
   public String getBeneficiaryReference() {
    // Limited to 35 characters, like bankReference.
    return beneficiaryReference;
  }

  public void setBeneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
  }

  public GeneralDetailsMaster formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * The type of instrument that is being issued under the undertaking
   * @return formOfUndertaking
  **/
   @ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")
  public FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public GeneralDetailsMaster purpose(PurposeEnum purpose) {
    this.purpose = purpose;
    return this;
  }

  /**
   * The purpose for which the undertaking is issued by the issuing bank. In the cases where formOfUndertaking is  DEPENDENT-UNDERTAKING, this field can only have the value ISSUANCE-OF-UNDERTAKING
   * @return purpose
  **/
   @ApiModelProperty(value = "The purpose for which the undertaking is issued by the issuing bank. In the cases where formOfUndertaking is  DEPENDENT-UNDERTAKING, this field can only have the value ISSUANCE-OF-UNDERTAKING")
  public PurposeEnum getPurpose() {
    return purpose;
  }

  public void setPurpose(PurposeEnum purpose) {
    this.purpose = purpose;
  }

  public GeneralDetailsMaster confirmation(Confirmation confirmation) {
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
    // Returns the same nested instance that is stored, so changes made through it alter this
    // object.
    return confirmation;
  }

  public void setConfirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
  }

  public GeneralDetailsMaster isTransferable(Boolean isTransferable) {
    this.isTransferable = isTransferable;
    return this;
  }

  /**
   * Specifies if the undertaking can be transferred or not. Is available only if the form of undertaking is STANDBY-LETTER-OF-CREDIT
   * @return isTransferable
  **/
   @ApiModelProperty(value = "Specifies if the undertaking can be transferred or not. Is available only if the form of undertaking is STANDBY-LETTER-OF-CREDIT")
   public Boolean isIsTransferable() {
    // The method name adds the "is" prefix to the property name isTransferable; the @JsonProperty
    // on the field keeps the JSON key as "isTransferable".
    return isTransferable;
  }

  public void setIsTransferable(Boolean isTransferable) {
    this.isTransferable = isTransferable;
  }

  public GeneralDetailsMaster transferConditions(String transferConditions) {
    this.transferConditions = transferConditions;
    return this;
  }

  /**
   * In case the transferable field has been set to true, the conditions for transfer need to be entered in this field
   * @return transferConditions
  **/
   @ApiModelProperty(value = "In case the transferable field has been set to true, the conditions for transfer need to be entered in this field", example = "25% of maximum undertaking value can be transferred to the secondary beneficiary")
  @Size(max=780)
   public String getTransferConditions() {
    return transferConditions;
  }

  public void setTransferConditions(String transferConditions) {
    this.transferConditions = transferConditions;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass is never equal to a
    // GeneralDetailsMaster, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsMaster generalDetailsMaster = (GeneralDetailsMaster) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal field by
    // field, with both isTransferable values false.
    return Objects.equals(this.id, generalDetailsMaster.id) &&
        Objects.equals(this.applicationDate, generalDetailsMaster.applicationDate) &&
        Objects.equals(this.bankReference, generalDetailsMaster.bankReference) &&
        Objects.equals(this.senderReference, generalDetailsMaster.senderReference) &&
        Objects.equals(this.beneficiaryReference, generalDetailsMaster.beneficiaryReference) &&
        Objects.equals(this.formOfUndertaking, generalDetailsMaster.formOfUndertaking) &&
        Objects.equals(this.purpose, generalDetailsMaster.purpose) &&
        Objects.equals(this.confirmation, generalDetailsMaster.confirmation) &&
        Objects.equals(this.isTransferable, generalDetailsMaster.isTransferable) &&
        Objects.equals(this.transferConditions, generalDetailsMaster.transferConditions);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the ten fields that equals compares, so objects that are equal always share a
    // hash code.
    return Objects.hash(id, applicationDate, bankReference, senderReference, beneficiaryReference, formOfUndertaking, purpose, confirmation, isTransferable, transferConditions);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsMaster {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    purpose: ").append(toIndentedString(purpose)).append("\n");
    // The nested Confirmation's multi-line text is re-indented by toIndentedString so that it
    // nests under this block.
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    isTransferable: ").append(toIndentedString(isTransferable)).append("\n");
    sb.append("    transferConditions: ").append(toIndentedString(transferConditions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field is printed as the word null instead of raising an exception.
      return "null";
    }
    // Each newline gains four spaces after it, so "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }". The first line stays as it is, because it follows the label already written on
    // this line.
    return o.toString().replace("\n", "\n    ");
  }
}
