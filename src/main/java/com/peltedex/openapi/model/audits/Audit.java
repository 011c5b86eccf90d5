package com.peltedex.openapi.model.audits;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@Validated

public class Audit   {
  /**
   * The type of the event whether admin function, product function, login or other
   */
  public enum EventTypeEnum {
    /**
     * Wire strings equal the constant names. JSON carries the string, so changing it changes the
     * API.
     */
    PRODUCT("PRODUCT"),
    
    ADMIN("ADMIN"),
    
    LOGINLOGOUT("LOGINLOGOUT"),
    
    OTHER("OTHER");

    private String value;

    EventTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static EventTypeEnum fromValue(String text) {
      for (EventTypeEnum b : EventTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * The result of the audit action. SUCCESSFUL: General message for any action succesfully performed TECHNICALFAILURE: Technical error while performing any action SIGNAUTHORIZATION: User has authorisation to release the transaction AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status CONTEXTFAILURE: If user does not have the rights to access the Product for transaction SIGNFAILURE: User does not have authorization to release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB PENDING: Pending transactions for approvals fetched from Webservices SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures due to a business use case scenario BUSINESSERROR: Transactions submission failures due to business errors INVALIDOLDPASSWORD: Failures due to expired password FAILURE: Failures due to other reasons
   */
  public enum ResultEnum {
    /**
     * Same pattern as EventTypeEnum: the string is the serialized value, and an unmatched value
     * deserializes to null.
     */
    SUCCESSFUL("SUCCESSFUL"),
    
    TECHNICALFAILURE("TECHNICALFAILURE"),
    
    SIGNAUTHORIZATION("SIGNAUTHORIZATION"),
    
    AWAITINGBANKCONFIRMATION("AWAITINGBANKCONFIRMATION"),
    
    CONTEXTFAILURE("CONTEXTFAILURE"),
    
    SIGNFAILURE("SIGNFAILURE"),
    
    MIXEDSIGNAUTHORIZATION("MIXEDSIGNAUTHORIZATION"),
    
    JURISDICTIONFAILURE("JURISDICTIONFAILURE"),
    
    PENDING("PENDING"),
    
    SIGNUNAUTHENTICATED("SIGNUNAUTHENTICATED"),
    
    REAUTHENTICATIONFAILURE("REAUTHENTICATIONFAILURE"),
    
    REAUTHENTICATIONSUCCESS("REAUTHENTICATIONSUCCESS"),
    
    BUSINESSVALIDATIONERROR("BUSINESSVALIDATIONERROR"),
    
    BUSINESSERROR("BUSINESSERROR"),
    
    INVALIDOLDPASSWORD("INVALIDOLDPASSWORD"),
    
    FAILURE("FAILURE");

    private String value;

    ResultEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson uses this for the result key. Any string outside these sixteen values becomes a null
     * result rather than an error.
     */
    @JsonCreator
    public static ResultEnum fromValue(String text) {
      for (ResultEnum b : ResultEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("actionCode")
  private String actionCode = null;

  @JsonProperty("dateTime")
  private String dateTime = null;

  @JsonProperty("eventType")
  private EventTypeEnum eventType = null;

  @JsonProperty("result")
  private ResultEnum result = null;

  @JsonProperty("ipAddress")
  private String ipAddress = null;

  @JsonProperty("bankName")
  private String bankName = null;

  /**
   * The JSON key is "AuditContext" with a capital A, unlike the Java field name and the other
   * keys. Payloads must use exactly this spelling.
   */
  @JsonProperty("AuditContext")
  @Valid
  private List<ContextItems> auditContext = null;

  @JsonProperty("primaryIdentifier")
  private String primaryIdentifier = null;

  @JsonProperty("secondaryIdentifier")
  private String secondaryIdentifier = null;

  /**
   * Fluent setters return this for chaining, for example new
   * Audit().actionCode("InitInternalFTFromScratch").result(ResultEnum.SUCCESSFUL).
   */
  public Audit actionCode(String actionCode) {
    this.actionCode = actionCode;
    return this;
  }

  /**
   * Any action associated to the user request
   * @return actionCode
  **/
  @ApiModelProperty(example = "InitInternalFTFromScratch", value = "Any action associated to the user request")
  
  public String getActionCode() {
    return actionCode;
  }

  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  public Audit dateTime(String dateTime) {
    this.dateTime = dateTime;
    return this;
  }

  /**
   * The date and time of the action performed. The date and time is in ISO 8601 date format yyyy-mm-ddThh:mm:ssZ
   * @return dateTime
  **/
  @ApiModelProperty(example = "My domestic fund transfer", value = "The date and time of the action performed. The date and time is in ISO 8601 date format yyyy-mm-ddThh:mm:ssZ")
  @Valid
  public String getDateTime() {
    return dateTime;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public Audit eventType(EventTypeEnum eventType) {
    this.eventType = eventType;
    return this;
  }

  /**
   * The type of the event whether admin function, product function, login or other
   * @return eventType
  **/
  @ApiModelProperty(value = "The type of the event whether admin function, product function, login or other")
  public EventTypeEnum getEventType() {
    return eventType;
  }

  public void setEventType(EventTypeEnum eventType) {
    this.eventType = eventType;
  }

  public Audit result(ResultEnum result) {
    this.result = result;
    return this;
  }

  /**
   * The result of the audit action. SUCCESSFUL: General message for any action succesfully performed TECHNICALFAILURE: Technical error while performing any action SIGNAUTHORIZATION: User has authorisation to release the transaction AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status CONTEXTFAILURE: If user does not have the rights to access the Product for transaction SIGNFAILURE: User does not have authorization to release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB PENDING: Pending transactions for approvals fetched from Webservices SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures due to a business use case scenario BUSINESSERROR: Transactions submission failures due to business errors INVALIDOLDPASSWORD: Failures due to expired password FAILURE: Failures due to other reasons
   * @return result
  **/
  @ApiModelProperty(value = "The result of the audit action. SUCCESSFUL: General message for any action succesfully performed TECHNICALFAILURE: Technical error while performing any action SIGNAUTHORIZATION: User has authorisation to release the transaction AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status CONTEXTFAILURE: If user does not have the rights to access the Product for transaction SIGNFAILURE: User does not have authorization to release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB PENDING: Pending transactions for approvals fetched from Webservices SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures due to a business use case scenario BUSINESSERROR: Transactions submission failures due to business errors INVALIDOLDPASSWORD: Failures due to expired password FAILURE: Failures due to other reasons")
  public ResultEnum getResult() {
    return result;
  }

  public void setResult(ResultEnum result) {
    this.result = result;
  }

  public Audit ipAddress(String ipAddress) {
    this.ipAddress = ipAddress;
    return this;
  }

  /**
   * Ip Address from the request was received
   * @return ipAddress
  **/
  @ApiModelProperty(example = "DDD.DDD.DDD.DDD, where D being any digit", value = "Ip Address from the request was received")
  
@Size(max=20)  public String getIpAddress() {
    // At most 20 characters, checked only under Bean Validation. Null passes, and the setters do
    // not enforce the limit.
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public Audit bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  /**
   * The name of the bank of the corporate
   * @return bankName
  **/
  @ApiModelProperty(example = "ABC Bank", value = "The name of the bank of the corporate")
  
@Size(max=35)  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  /**
   * Keeps the caller's list reference, so addAuditContextItem later appends to that same list. An
   * unmodifiable list makes that throw UnsupportedOperationException.
   */
  public Audit auditContext(List<ContextItems> auditContext) {
    this.auditContext = auditContext;
    return this;
  }

  public Audit addAuditContextItem(ContextItems auditContextItem) {
    // Creates the list on the first add, so a fresh Audit can accept items without auditContext()
    // being called first.
    if (this.auditContext == null) {
      this.auditContext = new ArrayList<>();
    }
    // Null items and duplicates are appended as given.
    this.auditContext.add(auditContextItem);
    return this;
  }

  /**
   * list of audit context items
   * @return auditContext
  **/
  @ApiModelProperty(value = "list of audit context items")
  @Valid
@Size(min=0)  public List<ContextItems> getAuditContext() {
    // Returns the live list, or null when nothing was set or added.
    return auditContext;
  }

  public void setAuditContext(List<ContextItems> auditContext) {
    this.auditContext = auditContext;
  }

  public Audit primaryIdentifier(String primaryIdentifier) {
    this.primaryIdentifier = primaryIdentifier;
    return this;
  }

  /**
   * Primary Identifier for the action performed
   * @return primaryIdentifier
  **/
  @ApiModelProperty(example = "FT19100000578020", value = "Primary Identifier for the action performed")
  
@Size(max=255)  public String getPrimaryIdentifier() {
    return primaryIdentifier;
  }

  public void setPrimaryIdentifier(String primaryIdentifier) {
    this.primaryIdentifier = primaryIdentifier;
  }

  public Audit secondaryIdentifier(String secondaryIdentifier) {
    this.secondaryIdentifier = secondaryIdentifier;
    return this;
  }

  /**
   * Secondary Identifier for the action performed
   * @return secondaryIdentifier
  **/
  @ApiModelProperty(example = "19102200595062", value = "Secondary Identifier for the action performed")
  
@Size(max=255)  public String getSecondaryIdentifier() {
    return secondaryIdentifier;
  }

  public void setSecondaryIdentifier(String secondaryIdentifier) {
    this.secondaryIdentifier = secondaryIdentifier;
  }


  /**
   * Equal only when all nine fields match. New fields must be added here and in hashCode together.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so subclasses never compare equal to an Audit.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Audit audit = (Audit) o;
    // auditContext is compared with List.equals, which depends on element order and on each item's
    // own equals.
    return Objects.equals(this.actionCode, audit.actionCode) &&
        Objects.equals(this.dateTime, audit.dateTime) &&
        Objects.equals(this.eventType, audit.eventType) &&
        Objects.equals(this.result, audit.result) &&
        Objects.equals(this.ipAddress, audit.ipAddress) &&
        Objects.equals(this.bankName, audit.bankName) &&
        Objects.equals(this.auditContext, audit.auditContext) &&
        Objects.equals(this.primaryIdentifier, audit.primaryIdentifier) &&
        Objects.equals(this.secondaryIdentifier, audit.secondaryIdentifier);
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Since every field is mutable, changing one alters the hash of an Audit
    // already stored in a hash-based collection.
    return Objects.hash(actionCode, dateTime, eventType, result, ipAddress, bankName, auditContext, primaryIdentifier, secondaryIdentifier);
  }


  @Override
  public String toString() {
    // One line per field, in declaration order, with nested multi-line values indented under their
    // field.
    StringBuilder sb = new StringBuilder();
    sb.append("class Audit {\n");
    
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
    sb.append("    eventType: ").append(toIndentedString(eventType)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    auditContext: ").append(toIndentedString(auditContext)).append("\n");
    sb.append("    primaryIdentifier: ").append(toIndentedString(primaryIdentifier)).append("\n");
    sb.append("    secondaryIdentifier: ").append(toIndentedString(secondaryIdentifier)).append("\n");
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
    // Indents each continuation line by four spaces. A null value prints as the literal "null".
    return o.toString().replace("\n", "\n    ");
  }
}
