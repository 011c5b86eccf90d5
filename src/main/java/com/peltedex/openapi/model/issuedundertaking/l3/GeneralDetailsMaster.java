/*
 * Carries the identifying summary of an undertaking for a master enquiry as a JSON-bound bean with
 * five string properties. Each property has a fluent setter that returns this and a plain getter
 * and setter pair. NON_EMPTY omits null or empty properties from output. The length limits on id,
 * bankReference and status sit on the getters and apply only when Bean Validation is run.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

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

@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class GeneralDetailsMaster   {
  /**
   * All five properties start null, so an untouched object serializes to {}.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * Like applicationDate, this is stored as a free-form string, so the yyyy-mm-dd form is not
   * checked here.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("applicationDate")
  private String applicationDate = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Chainable, for example new GeneralDetailsMaster().id("X").status("NEW").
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
  @Size(max=16)   public String getId() {
    return id;
  }

  /**
   * No length check happens on assignment; the 16-character limit is reported only by a validator,
   * and a null id passes it.
   */
  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsMaster bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
  @Size(max=16)   public String getBankReference() {
    return bankReference;
  }

  /**
   * The 16-character limit on the bank reference is, like id's, enforced only when a validator
   * inspects the getter.
   */
  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public GeneralDetailsMaster issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
  @Valid
  
    public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public GeneralDetailsMaster applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Date on which the undertaking was requested by the customer, in ISO 8601 format yyyy-mm-dd
   * @return applicationDate
  **/
  @ApiModelProperty(example = "2019-12-31", value = "Date on which the undertaking was requested by the customer, in ISO 8601 format yyyy-mm-dd")
  @Valid
  
    public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public GeneralDetailsMaster status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The status of the last processed step for the undertaking
   * @return status
  **/
  @ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")
  @Size(max=20)   public String getStatus() {
    return status;
  }

  /**
   * Status is free text up to 20 characters under validation; an empty string is omitted from JSON
   * by NON_EMPTY.
   */
  public void setStatus(String status) {
    this.status = status;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsMaster generalDetailsMaster = (GeneralDetailsMaster) o;
    // Null-safe comparison of all five properties; the getClass check makes subclasses unequal.
    return Objects.equals(this.id, generalDetailsMaster.id) &&
        Objects.equals(this.bankReference, generalDetailsMaster.bankReference) &&
        Objects.equals(this.issueDate, generalDetailsMaster.issueDate) &&
        Objects.equals(this.applicationDate, generalDetailsMaster.applicationDate) &&
        Objects.equals(this.status, generalDetailsMaster.status);
  }

  @Override
  public int hashCode() {
    // Uses the same five properties as equals, so equal objects always hash alike.
    return Objects.hash(id, bankReference, issueDate, applicationDate, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsMaster {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
    // Indents continuation lines by four spaces, so "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
