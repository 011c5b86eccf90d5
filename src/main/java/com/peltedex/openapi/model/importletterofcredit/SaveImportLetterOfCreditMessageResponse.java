/*
 * Reports the result of saving a message to the bank for an import letter of credit: which kind of
 * message it was, what action it requires, and a nested general message response. The message type
 * and required action reuse the enums nested in SaveImportLetterOfCreditMessageToBank, so the
 * values they accept or write in JSON are decided there, not here. Each field has a chaining
 * method and a setter, starts null and is omitted from the JSON while null.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Save import letter of credit message response
 */
@ApiModel(description = "Save import letter of credit message response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SaveImportLetterOfCreditMessageResponse  {
  /**
   * Declared with the request class's enum type, so changing that enum changes what this response
   * can carry.
   */
  @JsonProperty("messageType")
  private SaveImportLetterOfCreditMessageToBank.MessageTypeEnum messageType = null;

  @JsonProperty("actionRequired")
  private SaveImportLetterOfCreditMessageToBank.ActionRequiredEnum actionRequired = null;

  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  public SaveImportLetterOfCreditMessageResponse messageType(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum messageType) {
    this.messageType = messageType;
    return this;
  }

  /**
   * Get messageType
   * @return messageType
  **/
  @ApiModelProperty(value = "")
  public SaveImportLetterOfCreditMessageToBank.MessageTypeEnum getMessageType() {
    return messageType;
  }

  public void setMessageType(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum messageType) {
    this.messageType = messageType;
  }

  public SaveImportLetterOfCreditMessageResponse actionRequired(SaveImportLetterOfCreditMessageToBank.ActionRequiredEnum actionRequired) {
    this.actionRequired = actionRequired;
    return this;
  }

  /**
   * Get actionRequired
   * @return actionRequired
  **/
  @ApiModelProperty(value = "")
  public SaveImportLetterOfCreditMessageToBank.ActionRequiredEnum getActionRequired() {
    return actionRequired;
  }

  public void setActionRequired(SaveImportLetterOfCreditMessageToBank.ActionRequiredEnum actionRequired) {
    this.actionRequired = actionRequired;
  }

  public SaveImportLetterOfCreditMessageResponse messageResponse(MessageResponse messageResponse) {
    this.messageResponse = messageResponse;
    return this;
  }

  /**
   * Get messageResponse
   * @return messageResponse
  **/
  @ApiModelProperty(value = "")
  @Valid
  public MessageResponse getMessageResponse() {
    return messageResponse;
  }

  public void setMessageResponse(MessageResponse messageResponse) {
    this.messageResponse = messageResponse;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SaveImportLetterOfCreditMessageResponse saveImportLetterOfCreditMessageResponse = (SaveImportLetterOfCreditMessageResponse) o;
    // All three fields must match. The two enum fields in effect compare by identity, and the
    // nested response compares by its own equals.
    return Objects.equals(this.messageType, saveImportLetterOfCreditMessageResponse.messageType) &&
        Objects.equals(this.actionRequired, saveImportLetterOfCreditMessageResponse.actionRequired) &&
        Objects.equals(this.messageResponse, saveImportLetterOfCreditMessageResponse.messageResponse);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields as equals, so equal responses hash alike.
    return Objects.hash(messageType, actionRequired, messageResponse);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SaveImportLetterOfCreditMessageResponse {\n");
    
    sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
    sb.append("    actionRequired: ").append(toIndentedString(actionRequired)).append("\n");
    // The nested response's text is indented four spaces on each line after the first, so it nests
    // inside this block.
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
