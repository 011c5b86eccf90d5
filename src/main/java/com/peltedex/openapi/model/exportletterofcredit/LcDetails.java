/*
 * Carries the core terms of one letter of credit: a status string, the expiry date and place, the
 * transmission channel as a closed enum, and a nested applicable-rule object. Because of the
 * NON_EMPTY inclusion rule, Jackson writes only non-null, non-empty properties, so unset fields
 * are left out of the JSON instead of appearing as null. From Java, the status field is written
 * through transactionType and setTransactionType, read through getStatus, and sent under the JSON
 * key status. equals, hashCode and toString cover the same five fields.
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
 * LC details object definition
 */
@ApiModel(description = "LC details object definition")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class LcDetails {
  
/**
 * Closed set of three channels. Each constant keeps its own wire text, so the JSON uses that text
 * rather than depending on the constant's name.
 */
public enum IssueByEnum {
  SWIFT("SWIFT"),
        
  COURIER("COURIER"),
        
  TELEX("TELEX");

  private String value;

  IssueByEnum(String value) {
    this.value=value;
    }

    @Override
    @JsonValue
    public String toString() {
      // @JsonValue makes this the serialized form, so TELEX is written as "TELEX".
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn incoming text into a constant. The match is exact and
     * case-sensitive: "SWIFT" yields SWIFT, but "swift" or an unknown word returns null instead of
     * throwing, leaving issueBy unset. A direct call with null also returns null.
     */
    @JsonCreator
    public static IssueByEnum fromValue(String text) {
      for (IssueByEnum b : IssueByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("expiryPlace")
  private String expiryPlace = null;

  @JsonProperty("issueBy")
  private IssueByEnum issueBy = null;

  @JsonProperty("applicableRule")
  private ApplicableRule applicableRule = null;

  /**
   * Assigns the status field, although the method is named transactionType, and returns this for
   * chaining.
   */
  public LcDetails transactionType(String transactionType) {
    this.status = transactionType;
    return this;
  }

  /**
   * Specifies the transaction type currently being viewed
   * @return status
  **/
  @ApiModelProperty(value = "Specifies the transaction type currently being viewed")
  @Size(max=20)
  public String getStatus() {
    // Capped at 20 characters when validated. This getter is the reader for the value set through
    // transactionType.
    return status;
  }

  /**
   * Plain setter counterpart of transactionType, and it also writes status.
   */
  public void setTransactionType(String transactionType) {
    this.status = transactionType;
  }

  public LcDetails expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2022-12-31", value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd")
  @Valid

  public String getExpiryDate() {
    // Returned as stored text. The yyyy-mm-dd form is described to Swagger but not checked here.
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
  @ApiModelProperty(example = "London", value = "The expiry place for the letter of credit")
  public String getExpiryPlace() {
    // No length limit applies to expiryPlace, unlike the status string in this class.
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
   * The mode through which the bank will transmit the letter of credit
   * @return issueBy
  **/
  @ApiModelProperty(value = "The mode through which the bank will transmit the letter of credit")
  public IssueByEnum getIssueBy() {
    // Null when the field was never set or when fromValue found no match for the incoming text.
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
  @ApiModelProperty(value = "")
  @Valid
  public ApplicableRule getApplicableRule() {
    // @Valid cascades into the ApplicableRule object's own constraints, and a null value is
    // skipped.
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
    // getClass check: a subclass instance never compares equal to an LcDetails.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcDetails lcDetails = (LcDetails) o;
    // issueBy compares by enum identity through Objects.equals. All five fields must match.
    return Objects.equals(this.status, lcDetails.status) &&
        Objects.equals(this.expiryDate, lcDetails.expiryDate) &&
        Objects.equals(this.expiryPlace, lcDetails.expiryPlace) &&
        Objects.equals(this.issueBy, lcDetails.issueBy) &&
        Objects.equals(this.applicableRule, lcDetails.applicableRule);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields as equals, so hash codes stay consistent with equality.
    return Objects.hash(status, expiryDate, expiryPlace, issueBy, applicableRule);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LcDetails {\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
    // Null renders as the text null, for example for an unset issueBy.
    if (o == null) {
      return "null";
    }
    // Re-indents nested multi-line output by four spaces after each line break.
    return o.toString().replace("\n", "\n    ");
  }
}
