/*
 * Holds one row of a received-undertaking listing as a mutable bean that Jackson maps to and from
 * JSON using the names in @JsonProperty, leaving out null or empty values on output because of
 * NON_EMPTY. Each of the eleven properties has a fluent method that returns this for chained
 * building, a getter that carries the Swagger documentation and Bean Validation limits, and a
 * plain setter. The length limits are checked only when a validator runs against the getters;
 * nothing in the class enforces them on assignment. equals, hashCode and toString all cover the
 * same eleven fields, so adding a field means updating all three.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Received Undertaking Master List Definition
 */
@ApiModel(description = "Received Undertaking Master List Definition for a single transaction")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingMasterInquiry   {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("beneficiary")
  private String beneficiary = null;

  @JsonProperty("applicant")
  private String applicant = null;

  /**
   * This and beneficiaryReference both allow up to 35 characters, so a reference such as
   * UTI50000735/14 at 14 characters passes.
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  /**
   * Kept as a raw string with no parsing here, so a value that is not in yyyy-mm-dd form is stored
   * and serialized exactly as given.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  /**
   * Also unparsed, and no check places it after issueDate.
   */
  @JsonProperty("expiryDate")
  private String expiryDate = null;

  /**
   * Capped at 20 characters; any string within that length is accepted, because no set of allowed
   * values is defined here.
   */
  @JsonProperty("status")
  private String status = null;

  /**
   * Returns this so calls can chain, e.g. new
   * ReceivedUndertakingMasterInquiry().id("1").status("NEW") sets both fields in one expression.
   */
  public ReceivedUndertakingMasterInquiry id(String id) {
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
    return id;
  }

  /**
   * Has the same effect as the fluent id method but returns void, matching the JavaBean setter
   * form that frameworks look for.
   */
  public void setId(String id) {
    this.id = id;
  }

  public ReceivedUndertakingMasterInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the Beneficiary Entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "ECC", value = "The short code for the Beneficiary Entity")
  @Size(max=35)
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ReceivedUndertakingMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * The full name of the entity
   * @return entityName
  **/
  @ApiModelProperty(example = "Examplecorp Components", value = "The full name of the entity")
  @Size(max=35)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ReceivedUndertakingMasterInquiry beneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Name of the beneficiary
   * @return beneficiary
  **/
  @ApiModelProperty(example = "Jane Sample", value = "Name of the beneficiary")
  @Size(max=35)
  public String getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

  public ReceivedUndertakingMasterInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Full name of the Applicant
   * @return applicant
  **/
  @ApiModelProperty(example = "Examplecorp Components", value = "Full name of the Applicant")
  @Size(max=35)
  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  public ReceivedUndertakingMasterInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
  @Size(max=35)
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ReceivedUndertakingMasterInquiry beneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
    return this;
  }

  /**
   * The reference id assigned by the beneficiary for the undertaking
   * @return beneficiaryReference
  **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the beneficiary for the undertaking")
  @Size(max=35)
  public String getBeneficiaryReference() {
    return beneficiaryReference;
  }

  public void setBeneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
  }

  /**
   * Stores the reference as passed, so later changes to that Amount object are visible through
   * this instance and change its equals and hashCode results.
   */
  public ReceivedUndertakingMasterInquiry undertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
    return this;
  }

  /**
   * Get undertakingAmount
   * @return undertakingAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getUndertakingAmount() {
    return undertakingAmount;
  }

  public void setUndertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
  }

  public ReceivedUndertakingMasterInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the undertaking was issued by the issuing bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2020-10-23", value = "Date on which the undertaking was issued by the issuing bank, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ReceivedUndertakingMasterInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2020-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ReceivedUndertakingMasterInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
  **/
  @ApiModelProperty(example = "NEW", value = "The last processed step for the undertaking")
  @Size(max=20)
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check skips the field-by-field comparison when an instance is compared with
    // itself.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingMasterInquiry receivedUndertakingMasterInquiry = (ReceivedUndertakingMasterInquiry) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed instances compare
    // equal; the undertakingAmount comparison delegates to Amount's own equals.
    return Objects.equals(this.id, receivedUndertakingMasterInquiry.id) &&
        Objects.equals(this.entityShortName, receivedUndertakingMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, receivedUndertakingMasterInquiry.entityName) &&
        Objects.equals(this.beneficiary, receivedUndertakingMasterInquiry.beneficiary) &&
        Objects.equals(this.applicant, receivedUndertakingMasterInquiry.applicant) &&
        Objects.equals(this.bankReference, receivedUndertakingMasterInquiry.bankReference) &&
        Objects.equals(this.beneficiaryReference, receivedUndertakingMasterInquiry.beneficiaryReference) &&
        Objects.equals(this.undertakingAmount, receivedUndertakingMasterInquiry.undertakingAmount) &&
        Objects.equals(this.issueDate, receivedUndertakingMasterInquiry.issueDate) &&
        Objects.equals(this.expiryDate, receivedUndertakingMasterInquiry.expiryDate) &&
        Objects.equals(this.status, receivedUndertakingMasterInquiry.status);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal instances get equal hash codes, as
    // HashMap and HashSet require.
    return Objects.hash(id, entityShortName, entityName, beneficiary, applicant, bankReference, beneficiaryReference, undertakingAmount, issueDate, expiryDate, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line debug dump with one labelled field per line, each indented four spaces,
    // ending with a closing brace.
    sb.append("class ReceivedUndertakingMasterInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    // undertakingAmount is the one value here whose text may span several lines, and
    // toIndentedString re-indents those lines so they nest under this label.
    sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of causing a NullPointerException on toString.
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first four spaces to the right: "a\nb" becomes "a\n    b", so a
    // nested object's later lines line up beneath its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
