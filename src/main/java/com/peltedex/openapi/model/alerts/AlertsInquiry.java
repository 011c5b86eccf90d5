package com.peltedex.openapi.model.alerts;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Object definition for an alert
 */
@ApiModel(description = "Object definition for an alert")
@Validated

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlertsInquiry   {
  /**
   * Specifies the event type of the alert.   SUBMISSION- This type of event correspons when a user submits a transaction within corporate channels     - Approver needs an alert so that the approver can view and act upon the transaction     - Bank approves/rejects the transaction and the corporate user needs to inform the other party in case of payment approved or needs to submit again in case of reject     - The corporate receives the transaction from a back office and needs to be alerted to the user both in case of an action or in case of a notification   CALENDAR- This type of event corresponds when a user wants to get an alert for an event which is about to happen in x days from now or which has happened x days before. This helps the corporate user to receive timely information and make a timely business decision. For ex. for a Term Deposit getting matured on 31st Oct, i would want to receive an alert 3 days before 31st Oct, so that i can put that money to some use or modify the instructions to renew for another term   BALANCE- This type of event corresponds when the account balance of an account goes less than the threshold amount configured
   */
  public enum EventTypeEnum {
    /**
     * Each constant carries its wire string. JSON reads and writes that string, not the constant
     * name, so changing the string changes the API.
     */
    SUBMISSION("SUBMISSION"),
    
    CALENDAR("CALENDAR"),
    
    BALANCE("BALANCE");

    /**
     * Set once in the constructor from a non-null literal, so toString never yields "null" for a
     * real constant.
     */
    private String value;

    EventTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this for incoming eventType values. The match is exact and case-sensitive, so
     * "calendar" does not match CALENDAR.
     */
    @JsonCreator
    public static EventTypeEnum fromValue(String text) {
      // values() returns a fresh copy of the constants array on each call, so each lookup is a
      // short linear scan over three entries.
      for (EventTypeEnum b : EventTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null rather than an exception. The eventType field then stays
      // null, and NON_NULL drops it from any re-serialized output.
      return null;
    }
  }

  /**
   * Every field starts null, and the class-level NON_NULL setting omits unset fields from JSON
   * instead of writing explicit nulls.
   */
  @JsonProperty("companyShortName")
  private String companyShortName = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  /**
   * Stays null until set or until the first addRecipientsItem call. An absent recipients key
   * therefore reads back as null, not as an empty list.
   */
  @JsonProperty("recipients")
  @Valid
  private List<Users> recipients = null;

  @JsonProperty("notificationId")
  private String notificationId = null;

  @JsonProperty("timestamp")
  private String timestamp = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("masterId")
  private String masterId = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  /**
   * Null both when the key is absent and when the incoming string matched no constant.
   */
  @JsonProperty("eventType")
  private EventTypeEnum eventType = null;

  @JsonProperty("url")
  private String url = null;

  @JsonProperty("account")
  private String account = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Fluent setters return this so calls can be chained, for example new
   * AlertsInquiry().entityShortName("AWC").eventType(EventTypeEnum.BALANCE).
   */
  public AlertsInquiry companyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
    return this;
  }

  /**
   * The short code of the company
   * @return companyShortName
  **/
  @ApiModelProperty(example = "Acme Widgets Corporation", value = "The short code of the company")
  
@Size(max=35)  public String getCompanyShortName() {
    // The @Size limit on this getter is checked only when the object passes through Bean
    // Validation. A null value satisfies it, and neither setter enforces it.
    return companyShortName;
  }

  public void setCompanyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
  }

  public AlertsInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "AWC", value = "The short code for the entity")
  
@Size(max=35)  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  /**
   * Stores the caller's list reference as is. Later addRecipientsItem calls append to that same
   * list, and an unmodifiable list makes them throw UnsupportedOperationException.
   */
  public AlertsInquiry recipients(List<Users> recipients) {
    this.recipients = recipients;
    return this;
  }

  public AlertsInquiry addRecipientsItem(Users recipientsItem) {
    // Lazily creates the list, so adding works on a fresh object without calling recipients()
    // first.
    if (this.recipients == null) {
      this.recipients = new ArrayList<>();
    }
    // Null items and duplicates are accepted; nothing here filters them.
    this.recipients.add(recipientsItem);
    return this;
  }

  /**
   * Specifies the recipients to whom the alert is to be sent
   * @return recipients
  **/
  @ApiModelProperty(value = "Specifies the recipients to whom the alert is to be sent")
  @Valid
  public List<Users> getRecipients() {
    // Returns the live list, or null, so edits made through it change this object.
    return recipients;
  }

  public void setRecipients(List<Users> recipients) {
    this.recipients = recipients;
  }

  public AlertsInquiry notificationId(String notificationId) {
    this.notificationId = notificationId;
    return this;
  }

  /**
   * A unique identifier for the notification- auto generated
   * @return notificationId
  **/
  @ApiModelProperty(example = "123456", value = "A unique identifier for the notification- auto generated")
  
@Size(max=255)  public String getNotificationId() {
    return notificationId;
  }

  public void setNotificationId(String notificationId) {
    this.notificationId = notificationId;
  }

  /**
   * Kept as a plain String. The ISO 8601 layout in the description is not parsed or checked here.
   */
  public AlertsInquiry timestamp(String timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  /**
   * Specifies the date and time when the alert was issued in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ. The system will store the alert for x days after which it will be marked expired and will not be available to be fetched
   * @return timestamp
  **/
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Specifies the date and time when the alert was issued in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ. The system will store the alert for x days after which it will be marked expired and will not be available to be fetched")
  @Valid
  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public AlertsInquiry eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * A unique identifier of the event transaction - auto generated
   * @return eventId
  **/
  @ApiModelProperty(example = "1234343", value = "A unique identifier of the event transaction - auto generated")
  
@Size(max=16)  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public AlertsInquiry masterId(String masterId) {
    this.masterId = masterId;
    return this;
  }

  /**
   * A unique identifier of the master transaction - auto generated
   * @return masterId
  **/
  @ApiModelProperty(example = "LC123456789", value = "A unique identifier of the master transaction - auto generated")
  
@Size(max=16)  public String getMasterId() {
    return masterId;
  }

  public void setMasterId(String masterId) {
    this.masterId = masterId;
  }

  public AlertsInquiry productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   * @return productCode
  **/
  @ApiModelProperty(value = "")
  
@Size(max=20)  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public AlertsInquiry subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   * @return subProductCode
  **/
  @ApiModelProperty(value = "")
  
@Size(max=20)  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public AlertsInquiry eventType(EventTypeEnum eventType) {
    this.eventType = eventType;
    return this;
  }

  /**
   * Specifies the event type of the alert.   SUBMISSION- This type of event correspons when a user submits a transaction within corporate channels     - Approver needs an alert so that the approver can view and act upon the transaction     - Bank approves/rejects the transaction and the corporate user needs to inform the other party in case of payment approved or needs to submit again in case of reject     - The corporate receives the transaction from a back office and needs to be alerted to the user both in case of an action or in case of a notification   CALENDAR- This type of event corresponds when a user wants to get an alert for an event which is about to happen in x days from now or which has happened x days before. This helps the corporate user to receive timely information and make a timely business decision. For ex. for a Term Deposit getting matured on 31st Oct, i would want to receive an alert 3 days before 31st Oct, so that i can put that money to some use or modify the instructions to renew for another term   BALANCE- This type of event corresponds when the account balance of an account goes less than the threshold amount configured
   * @return eventType
  **/
  @ApiModelProperty(value = "Specifies the event type of the alert.   SUBMISSION- This type of event correspons when a user submits a transaction within corporate channels     - Approver needs an alert so that the approver can view and act upon the transaction     - Bank approves/rejects the transaction and the corporate user needs to inform the other party in case of payment approved or needs to submit again in case of reject     - The corporate receives the transaction from a back office and needs to be alerted to the user both in case of an action or in case of a notification   CALENDAR- This type of event corresponds when a user wants to get an alert for an event which is about to happen in x days from now or which has happened x days before. This helps the corporate user to receive timely information and make a timely business decision. For ex. for a Term Deposit getting matured on 31st Oct, i would want to receive an alert 3 days before 31st Oct, so that i can put that money to some use or modify the instructions to renew for another term   BALANCE- This type of event corresponds when the account balance of an account goes less than the threshold amount configured")
  public EventTypeEnum getEventType() {
    return eventType;
  }

  public void setEventType(EventTypeEnum eventType) {
    this.eventType = eventType;
  }

  public AlertsInquiry url(String url) {
    this.url = url;
    return this;
  }

  /**
   * Specifies the endpoint, that can be used to retrieve the complete details of a transaction
   * @return url
  **/
  @ApiModelProperty(example = "corporate/me/import-letter-of-credit/events{eventId}", value = "Specifies the endpoint, that can be used to retrieve the complete details of a transaction")
  
@Size(max=255)  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public AlertsInquiry account(String account) {
    this.account = account;
    return this;
  }

  /**
   * Account Number
   * @return account
  **/
  @ApiModelProperty(example = "12345678", value = "Account Number")
  
@Size(max=35)  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public AlertsInquiry message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Localized message key to identify the message scenario
   * @return message
  **/
  @ApiModelProperty(example = "Account balance of 123456 account is lower than threshold", value = "Localized message key to identify the message scenario")
  
@Size(max=1000)  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  /**
   * Two inquiries are equal only when all thirteen fields match. Any new field must also be added
   * here and in hashCode.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals an AlertsInquiry.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AlertsInquiry alertsInquiry = (AlertsInquiry) o;
    // Recipients are compared with List.equals, which is order-sensitive: the same users in a
    // different order are not equal.
    return Objects.equals(this.companyShortName, alertsInquiry.companyShortName) &&
        Objects.equals(this.entityShortName, alertsInquiry.entityShortName) &&
        Objects.equals(this.recipients, alertsInquiry.recipients) &&
        Objects.equals(this.notificationId, alertsInquiry.notificationId) &&
        Objects.equals(this.timestamp, alertsInquiry.timestamp) &&
        Objects.equals(this.eventId, alertsInquiry.eventId) &&
        Objects.equals(this.masterId, alertsInquiry.masterId) &&
        Objects.equals(this.productCode, alertsInquiry.productCode) &&
        Objects.equals(this.subProductCode, alertsInquiry.subProductCode) &&
        Objects.equals(this.eventType, alertsInquiry.eventType) &&
        Objects.equals(this.url, alertsInquiry.url) &&
        Objects.equals(this.account, alertsInquiry.account) &&
        Objects.equals(this.message, alertsInquiry.message);
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals. All fields are mutable, so changing one after the
    // object is placed in a HashSet or used as a HashMap key makes it unfindable.
    return Objects.hash(companyShortName, entityShortName, recipients, notificationId, timestamp, eventId, masterId, productCode, subProductCode, eventType, url, account, message);
  }


  @Override
  public String toString() {
    // Debug layout with one "name: value" line per field. Nested values spanning several lines are
    // indented to stay under their field.
    StringBuilder sb = new StringBuilder();
    sb.append("class AlertsInquiry {\n");
    
    sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    recipients: ").append(toIndentedString(recipients)).append("\n");
    sb.append("    notificationId: ").append(toIndentedString(notificationId)).append("\n");
    sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    masterId: ").append(toIndentedString(masterId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    eventType: ").append(toIndentedString(eventType)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
    // Shifts every line after the first by four spaces. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
