/*
 * Models the issuance charge terms of a letter of credit: which party pays, plus the applicant's
 * and beneficiary's shares as decimal strings. The nested enum turns the payer between JSON text
 * and constants, using exact-match lookup on input and its stored text on output. The payer
 * defaults to APPLICANT, so an instance built without it, or read from JSON without that key,
 * still names a payer. The two shares are checked only against a numeric pattern; nothing here
 * links them to the chosen payer.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.springframework.validation.annotation.Validated;

/**
 * The issuance charge definition object
 */
@ApiModel(description = "The issuance charge definition object")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class IssuanceCharges   {
  /**
   * The party that will bear the charges
   */
  public enum IssuanceChargesPayableByEnum {
    /**
     * Each constant stores the exact text used in JSON. This text is what toString returns and
     * what fromValue matches against.
     */
    APPLICANT("APPLICANT"),
    
    BENEFICIARY("BENEFICIARY"),
    
    SHARED("SHARED");

    private String value;

    IssuanceChargesPayableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static IssuanceChargesPayableByEnum fromValue(String text) {
      // The match is case-sensitive, so "shared" or " SHARED" matches no constant.
      for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null instead of an exception, so an unrecognised payer reaches
      // the field as null.
      return null;
    }
  }

  /**
   * APPLICANT is the starting value, and Jackson replaces it only when the JSON carries the key.
   * Because this field is never null by default, NON_EMPTY still writes it out.
   */
  @JsonProperty("issuanceChargesPayableBy")
  private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

  @JsonProperty("issuanceChargesApplicantShare")
  private String issuanceChargesApplicantShare = null;

  @JsonProperty("issuanceChargesBeneficiaryShare")
  private String issuanceChargesBeneficiaryShare = null;

  /**
   * Fluent setter that returns this for chaining. Passing null clears the default payer.
   */
  public IssuanceCharges issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the charges
   * @return issuanceChargesPayableBy
   **/
  
  @ApiModelProperty(value = "The party that will bear the charges")
  public IssuanceChargesPayableByEnum getIssuanceChargesPayableBy() {
    return issuanceChargesPayableBy;
  }

  public void setIssuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
  }

  public IssuanceCharges issuanceChargesApplicantShare(String issuanceChargesApplicantShare) {
    this.issuanceChargesApplicantShare = issuanceChargesApplicantShare;
    return this;
  }

  /**
   * The amount of charge to be shared by the applicant in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent
   * @return issuanceChargesApplicantShare
   **/
  
  @ApiModelProperty(example = "500.00", value = "The amount of charge to be shared by the applicant in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent")
  
    @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")
  public String getIssuanceChargesApplicantShare() {
    // The pattern must match the whole string: one to 18 digits, then optionally a dot and one to
    // three digits. "500.00" and "500" pass, but "500.", "1,000.00", "-5" and "1.2345" fail. A
    // null value passes, so the share is optional at this level.
    return issuanceChargesApplicantShare;
  }

  public void setIssuanceChargesApplicantShare(String issuanceChargesApplicantShare) {
    this.issuanceChargesApplicantShare = issuanceChargesApplicantShare;
  }

  public IssuanceCharges issuanceChargesBeneficiaryShare(String issuanceChargesBeneficiaryShare) {
    this.issuanceChargesBeneficiaryShare = issuanceChargesBeneficiaryShare;
    return this;
  }

  /**
   * The amount of charge to be shared by the beneficiary in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent
   * @return issuanceChargesBeneficiaryShare
   **/
  
  @ApiModelProperty(example = "200.00", value = "The amount of charge to be shared by the beneficiary in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent")
  
    @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")
  public String getIssuanceChargesBeneficiaryShare() {
    // The beneficiary share uses the same pattern and has the same null rule. Its value is not
    // checked against the applicant share or the payer.
    return issuanceChargesBeneficiaryShare;
  }

  public void setIssuanceChargesBeneficiaryShare(String issuanceChargesBeneficiaryShare) {
    this.issuanceChargesBeneficiaryShare = issuanceChargesBeneficiaryShare;
  }


  /**
   * Two instances are equal only when they are the same class and the payer and both shares match
   * under Objects.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuanceCharges issuanceCharges = (IssuanceCharges) o;
    return Objects.equals(this.issuanceChargesPayableBy, issuanceCharges.issuanceChargesPayableBy) &&
        Objects.equals(this.issuanceChargesApplicantShare, issuanceCharges.issuanceChargesApplicantShare) &&
        Objects.equals(this.issuanceChargesBeneficiaryShare, issuanceCharges.issuanceChargesBeneficiaryShare);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike.
    return Objects.hash(issuanceChargesPayableBy, issuanceChargesApplicantShare, issuanceChargesBeneficiaryShare);
  }

  /**
   * Prints the enum through its toString, so the payer appears as its stored text.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuanceCharges {\n");
    
    sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
    sb.append("    issuanceChargesApplicantShare: ").append(toIndentedString(issuanceChargesApplicantShare)).append("\n");
    sb.append("    issuanceChargesBeneficiaryShare: ").append(toIndentedString(issuanceChargesBeneficiaryShare)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of a multi-line value by four spaces. A null value becomes
    // the text "null" just above.
    return o.toString().replace("\n", "\n    ");
  }
}
