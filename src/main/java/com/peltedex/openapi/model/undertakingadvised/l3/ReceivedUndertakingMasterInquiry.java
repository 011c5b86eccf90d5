/*
 * Holds one row of a received-undertaking master list as a mutable Jackson and Swagger bean with
 * eleven fields. Each field maps to a JSON property of the same name and has a getter, a setter
 * and a chainable copy of the setter. The Bean Validation limits sit on the getters and apply only
 * when a caller validates the object, and the nested amount is validated through its own
 * constraints. Null or empty fields are dropped from the serialized JSON. equals, hashCode and
 * toString all read the same eleven fields in the same order, so a new field must be added to all
 * three.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY makes Jackson leave out null fields and empty strings on output, so an instance with
 * nothing set writes as an empty JSON object.
 */
@ApiModel(description = "Received Undertaking Master List Definition for a single transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingMasterInquiry   {
  /**
   * Every field starts null. The JSON name on each field matches its Java name, so renaming a Java
   * field leaves the wire format unchanged as long as the annotation stays.
   */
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

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Each fluent method assigns the value as its setter does and returns this so that calls chain,
   * for example new ReceivedUndertakingMasterInquiry().id("1").status("NEW").
   */
  public ReceivedUndertakingMasterInquiry id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")    @Size(max=16) 
  public String getId() {
    // The maximum length of 16 is checked only when the object is validated, and a null id passes
    // because @Size accepts null.
    return id;
  }

  /**
   * The setters store the value as given with no length check, so a 17-character id is accepted
   * here and rejected only by a later validation pass.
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
  @ApiModelProperty(example = "NTL", value = "The short code for the Beneficiary Entity")    @Size(max=35) 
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
  @ApiModelProperty(example = "Northwind Trading Limited", value = "The full name of the entity")    @Size(max=35) 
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
  @ApiModelProperty(example = "Maria Sample", value = "Name of the beneficiary")    @Size(max=35) 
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
  @ApiModelProperty(example = "Northwind Trading Limited", value = "Full name of the Applicant")    @Size(max=35) 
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
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")    @Size(max=35) 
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
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the beneficiary for the undertaking")    @Size(max=35) 
  public String getBeneficiaryReference() {
    return beneficiaryReference;
  }

  public void setBeneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
  }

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
    // Returns the held object itself, so any change made through it shows in this instance.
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
    // The date stays a plain string: whatever text was set is returned and serialized unchanged,
    // and no code here parses it or checks the yyyy-mm-dd form.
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
  @ApiModelProperty(example = "NEW", value = "The last processed step for the undertaking")    @Size(max=20) 
  public String getStatus() {
    // The status is free text capped at 20 characters on validation, and nothing here restricts it
    // to a fixed set of values.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  } 

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // instance of this class, even when all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingMasterInquiry receivedUndertakingMasterInquiry = (ReceivedUndertakingMasterInquiry) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal. The fields
    // are checked in declaration order, and the first difference ends the check.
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
    // Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
    // Leaving a field out of only one of the two would break lookups in HashMap and HashSet.
    return Objects.hash(id, entityShortName, entityName, beneficiary, applicant, bankReference, beneficiaryReference, undertakingAmount, issueDate, expiryDate, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a dump with one indented line per field in declaration order.
    sb.append("class ReceivedUndertakingMasterInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    // A nested object's own multi-line text is re-indented so that its inner lines sit under this
    // field instead of at the left margin.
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
    // A null maps to the four letters null rather than to an empty string, so unset fields stay
    // visible in the dump.
    if (o == null) {
      return "null";
    }
    // Four spaces are added after each line break, so a, line break, b becomes a, line break, four
    // spaces, b. The first line gets no indent because the caller has already written the label in
    // front of it.
    return o.toString().replace("\n", "\n    ");
  }
}
