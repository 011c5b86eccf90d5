/*
 * Extends the common transaction response with three more string properties: a message key, the
 * message text in the user's language, and that language's tag. Jackson writes each one under the
 * key in its @JsonProperty, including the spelling "userLangaugeMessage". NON_EMPTY leaves out
 * null and empty values. Each property has a fluent method plus a getter and setter over one
 * private field.
 */
package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Size;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MessageResponseForRestAPI extends MessageResponse  {
  @JsonProperty("messageKey")
  private String messageKey = null;

 
  @JsonProperty("userLangaugeMessage")
  private String userLangaugeMessage = null;
 
  @JsonProperty("userLanguage")
  private String userLanguage = null;

  /**
   * Returns this typed as MessageResponse, so a fluent chain that starts here can continue only
   * with base-class methods such as message(...) or id(...); the other two subclass properties
   * must be set through their setters or after a cast.
   */
  public MessageResponse messageKey(String messageKey) {
    this.messageKey = messageKey;
    return this;
  }

  /**
   * The unique message identifier on submission of a transaction
   * @return messageKey
   **/
  @ApiModelProperty(example = "message.ok.SubmitLCInitiation", value = "The unique message identifier on submission of a transaction")
  
  @Size(max=10000)
  public String getMessageKey() {
    return messageKey;
  }

  public void setMessageKey(String messageKey) {
    this.messageKey = messageKey;
  }

  public MessageResponse userLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
    return this;
  }

  /**
   * The description of the message on successful action in the user preferred language
   * @return userLangaugeMessage
   **/
  @ApiModelProperty(example = "La transaction LC123456 a \ufffdt\ufffd soumise \ufffd la banque", value = "The description of the message on successful action in the user preferred language")
  
  @Size(max=10000)
  public String getUserLangaugeMessage() {
    return userLangaugeMessage;
  }

  public void setUserLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
  }

  public MessageResponse userLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
    return this;
  }

  /**
   * The language of the user as per the user profile configurations
   * @return userLanguage
   **/
  @ApiModelProperty(example = "en-us", value = "The language of the user as per the user profile configurations")
  
  @Size(max=5)
  public String getUserLanguage() {
    // @Size(max=5) admits exactly a five-character tag such as the example "en-us"; a longer value
    // fails that constraint whenever bean validation is applied.
    return userLanguage;
  }

  public void setUserLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
  }


}
