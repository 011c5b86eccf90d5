/*
 * Models one event record as eleven String properties plus a nested Amount, which Jackson writes
 * under the names given in @JsonProperty. Each property has a getter, a setter and a same-named
 * fluent method that sets the field and returns this, so values can be chained on one instance.
 * Size limits are declared on the getters and are checked only when the object is validated, never
 * when a value is set. equals, hashCode and toString all read the same twelve fields, so a new
 * property must go into all three.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY drops properties that are null or empty strings when writing JSON. An instance with
 * nothing set writes as an empty object, and an empty status is omitted rather than sent as an
 * empty string.
 */
@ApiModel(description = "An event under an export letter of credit")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExportLetterofCreditEventInquiry {
	
	/**
	 * The explicit names keep each JSON key fixed even if a field is renamed. The null
	 * initialisers match the default for a reference field.
	 */
	@JsonProperty("id")
	private String id = null;
	
	@JsonProperty("eventId")
	private String eventId = null;
	
	@JsonProperty("entityShortName")
	private String entityShortName = null;
	
	@JsonProperty("entityName")
	private String entityName = null;
	
	@JsonProperty("bankReference")
	private String bankReference = null;
	
	@JsonProperty("applicant")
	private String applicant = null;
	
	@JsonProperty("letterofCreditAmount")
	private Amount letterofCreditAmount = null;
	
	@JsonProperty("issueDate")
	private String issueDate = null;
	
	@JsonProperty("expiryDate")
	private String expiryDate = null;
	
	@JsonProperty("status")
	private String status = null;
	
	@JsonProperty("subStatus")
	private String subStatus = null;
	
	@JsonProperty("releaseDate")
	private String releaseDate = null;

	@ApiModelProperty(value = "")
	@Size(max=16)
	public String getId() {
	    // Validation reads @Size from this getter. A null id passes because @Size ignores null,
	    // sixteen characters pass, and seventeen fail with the default size message, since no
	    // message key is given.
	    return id;
	}

	public void setId(String id) {
	    this.id = id;
	}
	
	/**
	 * Returns the same instance, so new ExportLetterofCreditEventInquiry().id("A1").eventId("E1")
	 * leaves both fields set on one object.
	 */
	public ExportLetterofCreditEventInquiry id(String id) {
	    this.id = id;
	    return this;
	}

	@ApiModelProperty(value = "")
	@Size(max=16)
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ExportLetterofCreditEventInquiry eventId(String eventId) {
        this.eventId = eventId;
        return this;
    }
    
	/**
   * The short code for the beneficiary entity
   * @return entityShortName
   **/
	@ApiModelProperty(example = "NWT", value = "The short code for the beneficiary entity")
	@Size(max=35, message = "{ENTITY_MESSAGE}")
	public String getEntityShortName() {
	    return entityShortName;
	}

	/**
	 * The 35-character limit reports through the {ENTITY_MESSAGE} key, which Bean Validation looks
	 * up in the message bundle. A 36-character value is stored here and is only rejected at
	 * validation time.
	 */
	public void setEntityShortName(String entityShortName) {
	    this.entityShortName = entityShortName;
	}
	
	public ExportLetterofCreditEventInquiry entityShortName(String entityShortName) {
	    this.entityShortName = entityShortName;
	    return this;
	}

	/**
   * Name of the beneficiary
   * @return entityName
   **/
	@ApiModelProperty(example = "Northwind Trading Co", value = "Name of the beneficiary")
	@Size(max=35, message = "{NAME_MESSAGE_SIZE}")
	public String getEntityName() {
	    return entityName;
	}

	/**
	 * entityName and applicant share the {NAME_MESSAGE_SIZE} key, so both report the same text
	 * when they exceed 35 characters.
	 */
	public void setEntityName(String entityName) {
	    this.entityName = entityName;
	}
	
	public ExportLetterofCreditEventInquiry entityName(String entityName) {
	    this.entityName = entityName;
	    return this;
	}

	/**
   * The reference id for the letter of credit, that has been assigned by the Bank
   * @return bankReference
   **/
	@ApiModelProperty(example = "ELC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
	@Size(max=16, message = "{REFERENCE_SIZE}")
	public String getBankReference() {
	    return bankReference;
	}

	/**
	 * bankReference allows at most 16 characters under {REFERENCE_SIZE}, so the 14-character
	 * example value fits with two to spare.
	 */
	public void setBankReference(String bankReference) {
	    this.bankReference = bankReference;
	}
	
	public ExportLetterofCreditEventInquiry bankReference(String bankReference) {
	    this.bankReference = bankReference;
	    return this;
	}

	/**
   * Name of the applicant
   * @return applicant
   **/
	@ApiModelProperty(example = "Carla Sample", value = "Name of the applicant")
	@Size(max=35, message = "{NAME_MESSAGE_SIZE}")
	public String getApplicant() {
	    return applicant;
	}

	public void setApplicant(String applicant) {
	    this.applicant = applicant;
	}
	
	public ExportLetterofCreditEventInquiry applicant(String applicant) {
	    this.applicant = applicant;
	    return this;
	}

	/**
	   * Get letterofCreditAmount
	   * @return letterofCreditAmount
	   **/
	  @ApiModelProperty(value = "")

	  @Valid

	public Amount getLetterofCreditAmount() {
	    return letterofCreditAmount;
	}

	public void setLetterofCreditAmount(Amount letterofCreditAmount) {
	    this.letterofCreditAmount = letterofCreditAmount;
	}

	public ExportLetterofCreditEventInquiry letterofCreditAmount(Amount letterofCreditAmount) {
	    this.letterofCreditAmount = letterofCreditAmount;
	    return this;
	  }
	
	/**
   * Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
   **/
	@ApiModelProperty(example = "2020-10-23", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
	@Valid
	public String getIssueDate() {
	    return issueDate;
	}

	/**
	 * issueDate, expiryDate and releaseDate have no size or pattern constraint, so any text, not
	 * only yyyy-mm-dd, is stored and written out as set.
	 */
	public void setIssueDate(String issueDate) {
	    this.issueDate = issueDate;
	}
	
	public ExportLetterofCreditEventInquiry issueDate(String issueDate) {
	    this.issueDate = issueDate;
	    return this;
	}

	/**
   * Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
   **/
	@ApiModelProperty(example = "2021-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
	@Valid
	public String getExpiryDate() {
	    return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
	    this.expiryDate = expiryDate;
	}
	
	public ExportLetterofCreditEventInquiry expiryDate(String expiryDate) {
	    this.expiryDate = expiryDate;
	    return this;
	}

	/**
   * The last processed step for the letter of credit
   * @return status
   **/
	@ApiModelProperty(example = "ACKNOWLEDGED", value = "The last processed step for the letter of credit")
	@Size(max=20)
	public String getStatus() {
	    return status;
	}

	/**
	 * status and subStatus allow up to 20 characters and report the default size message.
	 * ACKNOWLEDGED, at 12 characters, fits.
	 */
	public void setStatus(String status) {
	    this.status = status;
	}
	
	public ExportLetterofCreditEventInquiry status(String status) {
	    this.status = status;
	    return this;
	}

	/**
   * Sub status code for the event
   * @return subStatus
   **/
	@ApiModelProperty(example = "DRAFT", value = "Sub status code for the event")
	@Size(max=20)
	public String getSubStatus() {
	    return subStatus;
	}

	public void setSubStatus(String subStatus) {
	    this.subStatus = subStatus;
	}
	
	public ExportLetterofCreditEventInquiry subStatus(String subStatus) {
	    this.subStatus = subStatus;
	    return this;
	}

	/**
   * Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
   **/
	@ApiModelProperty(example = "2019-10-23", value = "Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd")
	@Valid
	public String getReleaseDate() {
	    return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
	    this.releaseDate = releaseDate;
	}
	
	public ExportLetterofCreditEventInquiry releaseDate(String releaseDate) {
	    this.releaseDate = releaseDate;
	    return this;
	}

	@Override
	  public boolean equals(java.lang.Object o) {
	    if (this == o) {
	      return true;
	    }
	    // Comparing getClass rather than using instanceof means an instance of a subclass never
	    // equals an instance of this class, even when every field matches.
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    ExportLetterofCreditEventInquiry exportLetterofCreditEventInquiry = (ExportLetterofCreditEventInquiry) o;
	    // Objects.equals treats two nulls as equal, so two fresh instances compare equal, while a
	    // null field against a set one compares unequal. letterofCreditAmount is compared with
	    // Amount's own equals.
	    return Objects.equals(this.id, exportLetterofCreditEventInquiry.id) &&
	        Objects.equals(this.eventId, exportLetterofCreditEventInquiry.eventId) &&
	    	Objects.equals(this.entityShortName, exportLetterofCreditEventInquiry.entityShortName) &&
	        Objects.equals(this.entityName, exportLetterofCreditEventInquiry.entityName) &&
	        Objects.equals(this.bankReference, exportLetterofCreditEventInquiry.bankReference) &&
	        Objects.equals(this.applicant, exportLetterofCreditEventInquiry.applicant) &&
	        Objects.equals(this.letterofCreditAmount, exportLetterofCreditEventInquiry.letterofCreditAmount) &&
	        Objects.equals(this.issueDate, exportLetterofCreditEventInquiry.issueDate) &&
	        Objects.equals(this.expiryDate, exportLetterofCreditEventInquiry.expiryDate) &&
	        Objects.equals(this.status, exportLetterofCreditEventInquiry.status) &&
	        Objects.equals(this.subStatus, exportLetterofCreditEventInquiry.subStatus) &&
	        Objects.equals(this.releaseDate, exportLetterofCreditEventInquiry.releaseDate);
	  }

	  @Override
	  public int hashCode() {
	    // Hashes the same twelve fields that equals compares, so equal objects produce the same
	    // hash. Objects.hash accepts the null fields of a fresh instance.
	    return Objects.hash(id, eventId, entityShortName, entityName,bankReference,applicant, letterofCreditAmount, issueDate,expiryDate,status,subStatus,releaseDate);
	  }

	  @Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class ExportLetterofCreditEventInquiry {\n");
	    
	    sb.append("    id: ").append(toIndentedString(id)).append("\n");
	    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
	    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
	    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
	    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
	    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
	    // The nested amount goes through toIndentedString, so any line breaks in its own text get
	    // four extra spaces and stay aligned inside this block.
	    sb.append("    letterofCreditAmount: ").append(toIndentedString(letterofCreditAmount)).append("\n");
	    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
	    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
	    sb.append("    status: ").append(toIndentedString(status)).append("\n");
	    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
	    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
	    
	    sb.append("}");
	    return sb.toString();
	  }

	  /**
	   * Convert the given object to string with each line indented by 4 spaces
	   * (except the first line).
	   */
	  private String toIndentedString(java.lang.Object o) {
	    // A null property prints as the word null instead of failing on a toString call.
	    if (o == null) {
	      return "null";
	    }
	    // Every line break gets four spaces after it, so a value "a\nb" prints a, then a newline,
	    // then four spaces and b. The first line gets no added indent because the caller's label
	    // already precedes it.
	    return o.toString().replace("\n", "\n    ");
	  }
}
