/*
 * Carries the same letter-of-credit details as LcDetails for saving a draft, so none of its fields
 * is required. Only length limits and the date shape are checked, and only when a value is
 * present. It declares its own IssueByEnum, which is a separate type from LcDetails.IssueByEnum,
 * so values have to be converted by name when data moves between the two. Jackson maps fields by
 * their JsonProperty names and leaves null and empty values out of its output. equals, hashCode
 * and toString cover the same five fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * LC details object definition for Save draft
 */
@ApiModel(description = "LC details object definition for Save draft")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class LcDetailsSave  {
	
  /**
   * Optional; when present it is limited to 16 characters by the getter.
   */
  @JsonProperty("senderReference")
  private String senderReference = null;

  /**
   * May be null or empty in a draft; only a non-null value is checked against the date pattern.
   */
  @JsonProperty("expiryDate")
  private String expiryDate = null;

  /**
   * Optional; when present it is limited to 29 characters.
   */
  @JsonProperty("expiryPlace")
  private String expiryPlace = null;

  /**
   * Mode of transmission of the LC message
   */
  public enum IssueByEnum {
    COURIER("COURIER"),
    
    SWIFT("SWIFT"),
    
    TELEX("TELEX");

    /**
     * Wire text for the constant; it equals the constant name for all three values.
     */
    private String value;

    IssueByEnum(String value) {
      this.value = value;
    }

    /**
     * Because of JsonValue, Jackson serializes a constant as this text.
     */
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive lookup used by Jackson when reading issueBy, so "Courier" matches
     * nothing.
     */
    @JsonCreator
    public static IssueByEnum fromValue(String text) {
      for (IssueByEnum b : IssueByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unmatched text gives null, which a draft accepts since issueBy carries no constraint here.
      return null;
    }
  }

  /**
   * Carries no constraint, so a draft may omit it or send an unknown value that becomes null.
   */
  @JsonProperty("issueBy")
  private IssueByEnum issueBy = null;

  /**
   * Optional here. If present, Valid on the getter still cascades validation into it.
   */
  @JsonProperty("applicableRule")
  private ApplicableRule applicableRule = null;

  /**
   * Fluent form of setSenderReference that returns this for chaining.
   */
  public LcDetailsSave senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the applicant for the letter of credit
   * @return senderReference
  **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the applicant for the letter of credit")
      @Size(max=16)
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public LcDetailsSave expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd. 
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2022-12-31", value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd")
  @Valid
  @Pattern(regexp="^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$", message="{INVALID_DATE_FORMAT}")
  public String getExpiryDate() {
    // Same shape check as the submission model: "2022-12-31" passes and "2022-13-01" fails. A null
    // value passes, because Pattern ignores null.
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public LcDetailsSave expiryPlace(String expiryPlace) {
    this.expiryPlace = expiryPlace;
    return this;
  }

  /**
   * The expiry place for the letter of credit
   * @return expiryPlace
  **/
  @ApiModelProperty(example = "London", value = "The expiry place for the letter of credit")
  @Size(max=29)
  public String getExpiryPlace() {
    // With no NotEmpty here, an empty string passes validation, and NON_EMPTY drops it from
    // serialized output.
    return expiryPlace;
  }

  public void setExpiryPlace(String expiryPlace) {
    this.expiryPlace = expiryPlace;
  }

  public LcDetailsSave issueBy(IssueByEnum issueBy) {
    this.issueBy = issueBy;
    return this;
  }

  /**
   * The mode through which the bank will transmit the letter of credit
   * @return issueBy
  **/
  @ApiModelProperty(value = "The mode through which the bank will transmit the letter of credit")
  public IssueByEnum getIssueBy() {
    return issueBy;
  }

  public void setIssueBy(IssueByEnum issueBy) {
    this.issueBy = issueBy;
  }

  public LcDetailsSave applicableRule(ApplicableRule applicableRule) {
    this.applicableRule = applicableRule;
    return this;
  }

  /**
   * Get applicableRule
   * @return applicableRule
  **/
  @ApiModelProperty(value = "")
    @Valid
  public ApplicableRule getApplicableRule() {
    // Valid checks a present rule object and skips the check when it is null.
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
    // The getClass comparison makes a subclass instance unequal even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcDetailsSave lcDetailsSave = (LcDetailsSave) o;
    // Null-safe comparison of all five fields.
    return Objects.equals(this.senderReference, lcDetailsSave.senderReference) &&
        Objects.equals(this.expiryDate, lcDetailsSave.expiryDate) &&
        Objects.equals(this.expiryPlace, lcDetailsSave.expiryPlace) &&
        Objects.equals(this.issueBy, lcDetailsSave.issueBy) &&
        Objects.equals(this.applicableRule, lcDetailsSave.applicableRule);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal drafts hash alike.
    return Objects.hash(senderReference, expiryDate, expiryPlace, issueBy, applicableRule);
  }


  @Override
  public String toString() {
  
    // Produces one indented line per field for debugging output.
    StringBuilder sb = new StringBuilder();
    sb.append("class LcDetailsSave {\n");
    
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
    // Prints the word null for an absent field instead of failing.
    if (o == null) {
      return "null";
    }
    // Shifts the continuation lines of a nested object's output, such as applicableRule, four
    // spaces right.
    return o.toString().replace("\n", "\n    ");
  }
}
