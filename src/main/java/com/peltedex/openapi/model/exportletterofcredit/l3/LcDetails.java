/*
 * Describes the core terms of a letter of credit for JSON binding with NON_EMPTY output: status
 * text, expiry date and place, transmission mode and applicable rule. The transmission mode is an
 * enum whose JSON form is its value string, converted in both directions by toString and
 * fromValue. The status field is written through methods named transactionType and
 * setTransactionType and read back through getStatus, serialized under the key status. equals,
 * hashCode and toString cover the same five fields.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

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

@ApiModel(description = "LC details object definition")
/**
 * Object that defines the details of the letter of credit
 */
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class LcDetails   {
  
  /**
   * Each constant's value equals its name, and JsonValue on toString makes Jackson write that
   * value, so SWIFT serializes as "SWIFT".
   */
  public enum IssueByEnum {
	    SWIFT("SWIFT"),

	    COURIER("COURIER"),

	    TELEX("TELEX");
	  
	  private String value;

	  IssueByEnum(String value) {
	    this.value = value;
	  }

	  @Override
	  @JsonValue
	  public String toString() {
	    return String.valueOf(value);
	  }

	  /**
	   * Jackson calls this when reading issueBy; it scans the constants and compares exactly, so
	   * "SWIFT" maps to SWIFT while "swift" or null text matches nothing.
	   */
	  @JsonCreator
	  public static IssueByEnum fromValue(String text) {
	    for (IssueByEnum b : IssueByEnum.values()) {
	      if (String.valueOf(b.value).equals(text)) {
	        return b;
	      }
	    }
	    // No match yields null rather than an exception, so callers receive null for an
	    // unrecognized mode.
	    return null;
	  }
	}
  
  /**
   * Holds the value passed to transactionType or setTransactionType and is serialized under the
   * key status.
   */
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

  public LcDetails transactionType(String transactionType) {
    // Writes the status field despite the parameter name, so getStatus returns what was passed
    // here.
    this.status = transactionType;
    return this;
  }

   /**
   * Specifies the transaction type currently being viewed
   * @return status
  **/
  @ApiModelProperty(value = "Specifies the transaction type currently being viewed")
  @Size(max = 20) public String getStatus() {
    return status;
  }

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
  @Valid  public String getExpiryDate() {
    // Stored as a string; the yyyy-mm-dd form is not checked here.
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
    // Unlike the other string getters, expiryPlace carries no Size limit, so a value of any length
    // passes validation.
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
  @Valid  public ApplicableRule getApplicableRule() {
    // Valid on this getter cascades validation into the ApplicableRule object.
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
    // The getClass check means subclass instances never compare equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcDetails lcDetails = (LcDetails) o;
    return Objects.equals(this.status, lcDetails.status) &&
        Objects.equals(this.expiryDate, lcDetails.expiryDate) &&
        Objects.equals(this.expiryPlace, lcDetails.expiryPlace) &&
        Objects.equals(this.issueBy, lcDetails.issueBy) &&
        Objects.equals(this.applicableRule, lcDetails.applicableRule);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares.
    return Objects.hash(status, expiryDate, expiryPlace, issueBy, applicableRule);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LcDetails {\n");
    
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    expiryPlace: ").append(toIndentedString(expiryPlace)).append("\n");
    // issueBy prints through the enum's toString, which is its value string.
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
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces for nested output.
    return o.toString().replace("\n", "\n    ");
  }
}
