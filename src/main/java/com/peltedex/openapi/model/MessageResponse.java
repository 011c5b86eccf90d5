package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * This is common class for the Response for any transaction that has messages
 */
@ApiModel(description = "Common transaction response object")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MessageResponse   {
  /**
   * Response model shared by transaction endpoints. With class-level NON_EMPTY, any field left
   * null or set to "" is dropped from the JSON, so clients receive only the keys that were filled
   * in. The null initialisers are therefore the "absent" state.
   */
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("creationDate")
  private String creationDate = null;

  @JsonProperty("transactionStatus")
  private String transactionStatus = null;

  @JsonProperty("transactionSubStatus")
  private String transactionSubStatus = null;

  @JsonProperty("productStatus")
  private String productStatus = null;

  @JsonProperty("transactionType")
  private String transactionType = null;

  @JsonProperty("transactionSubType")
  private String transactionSubType = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("applicationDate")
  private String applicationDate = null;

  /**
   * Fluent setter that assigns the value and returns this, so calls chain, e.g. new
   * MessageResponse().message("Message Submitted").id("LC123"). It does no checking itself.
   */
  public MessageResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * The description of the message on successful action
   * @return message
   **/
  @ApiModelProperty(example = "Message Submitted", value = "The description of the message on successful action")
  
  @Size(max=10000)
  public String getMessage() {
    // The @Size limits apply only when Bean Validation runs on the object. They count String
    // length in chars and accept null, so an unset message passes the 10000 cap.
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public MessageResponse creationDate(String creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  /**
   * Date on which the letter of credit template was created by the applicant, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ, such as 2018-02-13T09:30:00Z
   * @return creationDate
   **/
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the letter of credit template was created by the applicant, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ")
  
  @Valid
  public String getCreationDate() {
    // Held and returned as a plain String. Nothing here parses it or enforces the ISO 8601 form,
    // so any text set through the setter is passed on as is.
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public MessageResponse transactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
    return this;
  }

  /**
   * Transaction Status as per standard nomenclature
   * @return transactionStatus
   **/
  @ApiModelProperty("")
  
  @Size(max=20)
  public String getTransactionStatus() {
    // Status, sub-status, product status, type and sub-type share a 20-char cap. A 21-char value
    // fails validation, while null passes.
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public MessageResponse transactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
    return this;
  }

  /**
   * Transaction Sub Status as per standard nomenclature
   * @return transactionSubStatus
   **/
  @ApiModelProperty("")
  
  @Size(max=20)
  public String getTransactionSubStatus() {
    return transactionSubStatus;
  }

  public void setTransactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
  }

  public MessageResponse productStatus(String productStatus) {
    this.productStatus = productStatus;
    return this;
  }

  /**
   * Product Status as per standard nomenclature
   * @return productStatus
   **/
  @ApiModelProperty("")
  
  @Size(max=20)
  public String getProductStatus() {
    return productStatus;
  }

  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }

  public MessageResponse transactionType(String transactionType) {
    this.transactionType = transactionType;
    return this;
  }

  /**
   * Transaction Type as per standard nomenclature
   * @return transactionType
   **/
  @ApiModelProperty("")
  
  @Size(max=20)
  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  public MessageResponse transactionSubType(String transactionSubType) {
    this.transactionSubType = transactionSubType;
    return this;
  }

  /**
   * Transaction Sub Type as per standard nomenclature
   * @return transactionSubType
   **/
  @ApiModelProperty("")
  
  @Size(max=20)
  public String getTransactionSubType() {
    return transactionSubType;
  }

  public void setTransactionSubType(String transactionSubType) {
    this.transactionSubType = transactionSubType;
  }

  public MessageResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Transaction id / reference id as per standard nomenclature if any, applicable when response is from a request where a summary need be obtained
   * @return id
   **/
  @ApiModelProperty("")
  
  @Size(max=16)
  public String getId() {
    // id and eventId are capped at 16 chars, tighter than the status fields.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public MessageResponse eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Transaction event id as per standard nomenclature if any, applicable when response is from an event action / request
   * @return eventId
   **/
  @ApiModelProperty("")
  
  @Size(max=16)
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public MessageResponse applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Date on which the letter of credit was requested by the applicant, in ISO 8601 format yyyy-mm-dd, such as 2019-09-01
   * @return applicationDate
   **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the letter of credit was requested by the applicant, in ISO 8601 format yyyy-mm-dd")
  
  @Valid
  public String getApplicationDate() {
    // Date-only counterpart of creationDate. It is also a raw String with no format check here.
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }


}
