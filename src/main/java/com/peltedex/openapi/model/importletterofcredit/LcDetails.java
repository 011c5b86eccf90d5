/*
 * Holds the core details of a letter of credit in an import LC request. Jackson maps it to and
 * from JSON, and Bean Validation checks it through constraints placed on the getters. Each
 * property can be written through a fluent method that returns this for chaining or through a
 * plain setter, and both write the same field. Null and empty values are left out of serialized
 * JSON. The nested IssueByEnum converts between its text form and its constants, and equals,
 * hashCode and toString all cover the same five fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;

/**
 * LC details object definition
 */
@ApiModel(description = "LC details object definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class LcDetails  {
	
  /**
   * Optional reference. When present it must be at most 16 characters; a null value passes the
   * size check.
   */
  @JsonProperty("senderReference")
  private String senderReference = null;

  /**
   * Kept as text rather than a date type so that the pattern on the getter decides what is
   * accepted. The getter's constraints reject null and empty values, each with its own message
   * key.
   */
  @JsonProperty("expiryDate")
  private String expiryDate = null;

  /**
   * Required, and limited to 29 characters by the getter's constraints.
   */
  @JsonProperty("expiryPlace")
  private String expiryPlace = null;

  /**
   * The mode through which the bank will transmit the letter of credit. This field is mandatory for submission of a LC transaction or a template
   */
  public enum IssueByEnum {
    COURIER("COURIER"),
    
    SWIFT("SWIFT"),
    
    TELEX("TELEX");

    /**
     * The text used on the wire for this constant; for all three constants it equals the constant
     * name.
     */
    private String value;

    IssueByEnum(String value) {
      this.value = value;
    }

    /**
     * Because of JsonValue, Jackson writes the constant as this text, so SWIFT serializes as
     * "SWIFT".
     */
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this when reading issueBy. The match is exact and case-sensitive, so "swift"
     * finds no constant.
     */
    @JsonCreator
    public static IssueByEnum fromValue(String text) {
      for (IssueByEnum b : IssueByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null instead of an exception, so an unrecognized value reaches
      // the object as a null issueBy rather than failing here.
      return null;
    }
  }

  /**
   * Unlike the other properties, this one carries its check on the field instead of on the getter.
   */
  @CustomNonNull
  @JsonProperty("issueBy")
  private IssueByEnum issueBy = null;

  /**
   * Nested rule object. On the getter, Valid cascades validation into it and NotNull requires it
   * to be present.
   */
  @JsonProperty("applicableRule")
  private ApplicableRule applicableRule = null;

  /**
   * Fluent form of setSenderReference that returns this, e.g. new
   * LcDetails().senderReference("ITL52812").expiryPlace("London").
   */
  public LcDetails senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the Applicant for the letter of credit
   * @return senderReference
  **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")
  @Size(max=16)
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public LcDetails expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2022-12-31", required = true, value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd")
  @Valid
  @NotEmpty(message ="{EXPIRY_DATE_MISSING}")
  @NotNull(message ="{EXPIRY_DATE_NOT_NULL}")
  @Pattern(regexp="^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$", message="{INVALID_DATE_FORMAT}")
  public String getExpiryDate() {
    // The pattern checks only the shape and the digit ranges: month 01-12 and day 01-31. So
    // "2022-12-31" passes, while "2022-13-01" and "2022-1-31" fail. A null value passes the
    // pattern and is caught by NotNull instead.
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public LcDetails expiryPlace(String expiryPlace) {
    this.expiryPlace = expiryPlace;
    return this;
  }

  /**
   * The expiry place for the letter of credit
   * @return expiryPlace
  **/
  @ApiModelProperty(example = "London", required = true, value = "The expiry place for the letter of credit")
  @NotEmpty(message ="{EXPIRY_PLACE_MISSING}")
  @NotNull(message ="{EXPIRY_PLACE_NOT_NULL}")
  @Size(max=29)
  public String getExpiryPlace() {
    // Both NotEmpty and NotNull apply, so null and "" each produce their own message key.
    return expiryPlace;
  }

  public void setExpiryPlace(String expiryPlace) {
    this.expiryPlace = expiryPlace;
  }

  public LcDetails issueBy(IssueByEnum issueBy) {
    this.issueBy = issueBy;
    return this;
  }

  /**
   * The mode through which the bank will transmit the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return issueBy
  **/
  @ApiModelProperty(required = true, value = "The mode through which the bank will transmit the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  public IssueByEnum getIssueBy() {
    // No constraint sits on this getter; the field annotation is what checks it.
    return issueBy;
  }

  public void setIssueBy(IssueByEnum issueBy) {
    this.issueBy = issueBy;
  }

  public LcDetails applicableRule(ApplicableRule applicableRule) {
    this.applicableRule = applicableRule;
    return this;
  }

  /**
   * Get applicableRule
   * @return applicableRule
  **/
  @ApiModelProperty(required = true, value = "")
  @NotNull(message ="{RULES_APPLICABLE_MISSING}.")
    @Valid
  public ApplicableRule getApplicableRule() {
    // The message template has a period after the brace key, so the resolved text ends with an
    // extra period.
    return applicableRule;
  }

  public void setApplicableRule(ApplicableRule applicableRule) {
    this.applicableRule = applicableRule;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance never equals an LcDetails, even with
    // identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcDetails lcDetails = (LcDetails) o;
    // Compares all five fields with null-safe equality, so two objects with the same fields null
    // are equal.
    return Objects.equals(this.senderReference, lcDetails.senderReference) &&
        Objects.equals(this.expiryDate, lcDetails.expiryDate) &&
        Objects.equals(this.expiryPlace, lcDetails.expiryPlace) &&
        Objects.equals(this.issueBy, lcDetails.issueBy) &&
        Objects.equals(this.applicableRule, lcDetails.applicableRule);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects produce equal hashes.
    return Objects.hash(senderReference, expiryDate, expiryPlace, issueBy, applicableRule);
  }


  @Override
  public String toString() {
  
    // Builds a multi-line debug form with one indented line per field.
    StringBuilder sb = new StringBuilder();
    sb.append("class LcDetails {\n");
    
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    expiryPlace: ").append(toIndentedString(expiryPlace)).append("\n");
    sb.append("    issueBy: ").append(toIndentedString(issueBy)).append("\n");
    sb.append("    applicableRule: ").append(toIndentedString(applicableRule)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field is printed as the word null rather than causing an exception.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so a nested object's own multi-line output, such as
    // applicableRule, stays under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
