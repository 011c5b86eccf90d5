package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * General details object for master inquiry
 */
@ApiModel(description = "General details object for master inquiry")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class GeneralDetailsMaster {
	
	 /**
	  * Because of the class-level NON_EMPTY, null or empty strings are left out of the JSON. The
	  * 16-character limit applies through the getter.
	  */
	 @JsonProperty("id")
	 private String id = null;
	  
	 /**
	  * The limit is at most 16 characters, checked on the getter; the example "ILC50000735/14" has
	  * 14. Null passes.
	  */
	 @JsonProperty("bankReference")
	 private String bankReference = null;

	 /**
	  * The date is kept as text with no format check here. Only in yyyy-mm-dd form does string
	  * order match date order; for example, "2019-12-31" sorts before "2020-12-31".
	  */
	 @JsonProperty("issueDate")
	 private String issueDate = null;

	 @JsonProperty("applicationDate")
	 private String applicationDate = null;

	 /**
	  * This is free text limited to 20 characters; no fixed set of statuses is enforced here.
	  */
	 @JsonProperty("status")
	 private String status = null;


	  /**
	   * Get id
	   * @return id
	  **/
	  @ApiModelProperty(value = "")
	  @Size(max=16)
	  public String getId() {
	    return id;
	  }

	  public void setId(String id) {
	    this.id = id;
	  }

	public GeneralDetailsMaster id(String id) {
	    this.id = id;
	    return this;
	  }

	  /**
	   * The reference id for the letter of credit, that has been assigned by the Bank
	   * @return bankReference
	  **/
	  @ApiModelProperty(example = "ILC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
	  @Size(max=16)
	  public String getBankReference() {
	    return bankReference;
	  }

	  public void setBankReference(String bankReference) {
	    this.bankReference = bankReference;
	  }

	public GeneralDetailsMaster bankReference(String bankReference) {
	    this.bankReference = bankReference;
	    return this;
	  }

	  /**
	   * Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
	   * @return issueDate
	  **/
	  @ApiModelProperty(example = "2020-12-31", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
	  @Valid
	  public String getIssueDate() {
	    return issueDate;
	  }

	  public void setIssueDate(String issueDate) {
	    this.issueDate = issueDate;
	  }

	public GeneralDetailsMaster issueDate(String issueDate) {
	    this.issueDate = issueDate;
	    return this;
	  }

	  /**
	   * Date on which the letter of credit was requested by the customer, in ISO 8601 format yyyy-mm-dd
	   * @return applicationDate
	  **/
	  @ApiModelProperty(example = "2019-12-31", value = "Date on which the letter of credit was requested by the customer, in ISO 8601 format yyyy-mm-dd")
	  @Valid
	  public String getApplicationDate() {
	    return applicationDate;
	  }

	  public void setApplicationDate(String applicationDate) {
	    this.applicationDate = applicationDate;
	  }

	public GeneralDetailsMaster applicationDate(String applicationDate) {
	    this.applicationDate = applicationDate;
	    return this;
	  }

	  /**
	   * The status of the last processed step for the letter of credit
	   * @return status
	  **/
	  @ApiModelProperty(example = "NEW", value = "The status of the last processed step for the letter of credit")
	  @Size(max=20)
	  public String getStatus() {
	    return status;
	  }

	  public void setStatus(String status) {
	    this.status = status;
	  }

	public GeneralDetailsMaster status(String status) {
	    this.status = status;
	    return this;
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
	    // String comparison is exact and case-sensitive, so "NEW" and "new" make two objects
	    // unequal.
	    return Objects.equals(this.id, generalDetailsMaster.id) &&
	        Objects.equals(this.bankReference, generalDetailsMaster.bankReference) &&
	        Objects.equals(this.issueDate, generalDetailsMaster.issueDate) &&
	        Objects.equals(this.applicationDate, generalDetailsMaster.applicationDate) &&
	        Objects.equals(this.status, generalDetailsMaster.status);
	  }

	  @Override
	  public int hashCode() {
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
	    // The same 4-space indentation of nested lines is used as in the other models, so output
	    // lines up when models are printed inside one another.
	    return o.toString().replace("\n", "\n    ");
	  }

}
