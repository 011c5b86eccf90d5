package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * General details section for the letter of credit events inquiry
 */
@ApiModel(description = "General details section for the letter of credit events inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GeneralDetailsEvents {
  /**
   * Every property is left out of the JSON when null, and String properties also when empty,
   * because the class uses NON_EMPTY inclusion. An unset field and "" therefore both reach the
   * client as absent.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("applicationDate")
  private String applicationDate = null;

  /**
   * Starts as false rather than null, so a new instance reports false until set. Passing null to
   * the setter or builder makes it null, and it is then left out of the JSON.
   */
  @JsonProperty("provisional")
  private Boolean provisional = false;

  @JsonProperty("transactionStatus")
  private String transactionStatus = null;

  @JsonProperty("transactionSubStatus")
  private String transactionSubStatus = null;

  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("releaseUser")
  private String releaseUser = null;

  @JsonProperty("actionType")
  private String actionType = null;

  /**
   * Same rule as provisional: false by default, null only if explicitly set to null.
   */
  @JsonProperty("action")
  private Boolean action = false;

  /**
   * Builder-style setter that returns this so calls can be chained. setId does the same assignment
   * without chaining.
   */
  public GeneralDetailsEvents id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
   */
  @ApiModelProperty(value = "")
  @Size(max=16)
  public String getId() {
    // The 16-character limit on this getter applies only when a Bean Validation validator runs,
    // and a null id passes it.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsEvents eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   * @return eventId
   */
  @ApiModelProperty(value = "")
  @Size(max=16)
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public GeneralDetailsEvents bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number
   * @return bankReference
   */
  @ApiModelProperty(example = "ILC50000735/14", value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number")
  @Size(max=16)
  public String getBankReference() {
    // The example "ILC50000735/14" is 14 characters, within the 16 limit. A longer reference is
    // still stored but fails validation.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public GeneralDetailsEvents issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
   */
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getIssueDate() {
    // The string is stored as given; nothing here parses it or checks the yyyy-mm-dd shape.
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public GeneralDetailsEvents applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Date on which the letter of credit was requested by the customer, in ISO 8601 format yyyy-mm-dd
   * @return applicationDate
   */
  @ApiModelProperty(example = "2019-12-31", value = "Date on which the letter of credit was requested by the customer, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public GeneralDetailsEvents provisional(Boolean provisional) {
    this.provisional = provisional;
    return this;
  }

  /**
   * Specifies if the letter of credit is a provisional request
   * @return provisional
   */
  @ApiModelProperty(value = "Specifies if the letter of credit is a provisional request")
  public Boolean isProvisional() {
    // The JSON name "provisional" comes from @JsonProperty on the field. This getter may return
    // null.
    return provisional;
  }

  public void setProvisional(Boolean provisional) {
    this.provisional = provisional;
  }

  public GeneralDetailsEvents transactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
    return this;
  }

  /**
   * Get transactionStatus
   * @return transactionStatus
   */
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getTransactionStatus() {
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public GeneralDetailsEvents transactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
    return this;
  }

  /**
   * Get transactionSubStatus
   * @return transactionSubStatus
   */
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getTransactionSubStatus() {
    return transactionSubStatus;
  }

  public void setTransactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
  }

  public GeneralDetailsEvents releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Date on which the transaction was released by the customer to the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
   * @return releaseDateAndTime
   */
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the transaction was released by the customer to the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
  @Valid
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
  }

  public GeneralDetailsEvents releaseUser(String releaseUser) {
    this.releaseUser = releaseUser;
    return this;
  }

  /**
   * The user in the corporate customer organization who released the transaction from the corporate to the bank
   * @return releaseUser
   */
  @ApiModelProperty(example = "UserABC", value = "The user in the corporate customer organization who released the transaction from the corporate to the bank")
  @Size(max=22)
  public String getReleaseUser() {
    // The limit here is 22 rather than 16; the example "UserABC" uses 7.
    return releaseUser;
  }

  public void setReleaseUser(String releaseUser) {
    this.releaseUser = releaseUser;
  }

  public GeneralDetailsEvents actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Type of response expected from the applicant of the letter of credit. Possible action code values: 
N042_03 = Amendment Response
N042_05 = Cancel Response
N042_07 = Consent Response
N042_12 = Awaiting Disposal Instructions
N042_14 = Early Payment Response
N042_15 = Financing Response
N042_26 = Discrepancy Clean Response
N042_80 = Awaiting Instructions
N042_81 = Awaiting Payment
N042_82 = Awaiting Receipt
N042_99 = Customer Instructions
   * @return actionType
   */
  @ApiModelProperty(example = "N042_03", value = "Type of response expected from the applicant of the letter of credit. Possible action code values:  " + 
		  "N042_03 = Amendment Response " + 
		  "N042_05 = Cancel Response " + 
		  "N042_07 = Consent Response " + 
		  "N042_12 = Awaiting Disposal Instructions " + 
		  "N042_14 = Early Payment Response " + 
		  "N042_15 = Financing Response " + 
		  "N042_26 = Discrepancy Clean Response " + 
		  "N042_80 = Awaiting Instructions " + 
		  "N042_81 = Awaiting Payment " + 
		  "N042_82 = Awaiting Receipt " + 
		  "N042_99 = Customer Instructions")
  @Size(max=16)
  public String getActionType() {
    // Only the length is checked, so any string of up to 16 characters passes, not just the listed
    // N042 codes. Each listed code is 7 characters.
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public GeneralDetailsEvents action(Boolean action) {
    this.action = action;
    return this;
  }

  /**
   * Signifies whether acceptance or rejection response is required from applicant
   * @return action
   */
  @ApiModelProperty(value = "Signifies whether acceptance or rejection response is required from applicant")
  public Boolean isAction() {
    return action;
  }

  public void setAction(Boolean action) {
    this.action = action;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance is never equal to
    // this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsEvents generalDetailsEvents = (GeneralDetailsEvents) o;
    // Objects.equals treats two nulls as equal but null and false as different, so a flag set to
    // null is not equal to one left at false. Likewise a null string is not equal to "".
    return Objects.equals(this.id, generalDetailsEvents.id) &&
        Objects.equals(this.eventId, generalDetailsEvents.eventId) &&
        Objects.equals(this.bankReference, generalDetailsEvents.bankReference) &&
        Objects.equals(this.issueDate, generalDetailsEvents.issueDate) &&
        Objects.equals(this.applicationDate, generalDetailsEvents.applicationDate) &&
        Objects.equals(this.provisional, generalDetailsEvents.provisional) &&
        Objects.equals(this.transactionStatus, generalDetailsEvents.transactionStatus) &&
        Objects.equals(this.transactionSubStatus, generalDetailsEvents.transactionSubStatus) &&
        Objects.equals(this.releaseDateAndTime, generalDetailsEvents.releaseDateAndTime) &&
        Objects.equals(this.releaseUser, generalDetailsEvents.releaseUser) &&
        Objects.equals(this.actionType, generalDetailsEvents.actionType) &&
        Objects.equals(this.action, generalDetailsEvents.action);
  }

  @Override
  public int hashCode() {
    // Must hash exactly the fields compared in equals. When adding a property, update equals,
    // hashCode and toString together.
    return Objects.hash(id, eventId, bankReference, issueDate, applicationDate, provisional, transactionStatus, transactionSubStatus, releaseDateAndTime, releaseUser, actionType, action);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsEvents {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    provisional: ").append(toIndentedString(provisional)).append("\n");
    sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
    sb.append("    transactionSubStatus: ").append(toIndentedString(transactionSubStatus)).append("\n");
    sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
    sb.append("    releaseUser: ").append(toIndentedString(releaseUser)).append("\n");
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null value prints as the text null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces, so a nested value "a\nb" prints as "a\n    b" and its later
    // lines sit under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
