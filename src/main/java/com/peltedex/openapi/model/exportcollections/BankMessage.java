/*
 * Carries the bank's acknowledgement of a collection's instructions: release time, the bank's
 * reference, its comments and the action asked of the client. It is a Jackson-mapped bean whose
 * four string fields are set through @JsonProperty, chainable methods or setters, with NON_EMPTY
 * inclusion dropping null or empty strings on output. Length limits sit on the getters and apply
 * only when the bean is validated; equals, hashCode and toString use all four fields.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank, acknowledging the instructions
 */
@ApiModel(description = "Details of the message sent by the bank, acknowledging the instructions")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankMessage {
  

  /**
   * Kept as a plain string: nothing here parses it or checks the ISO 8601 form the getter's
   * description gives, so any text, such as "2020-04-02T09:39:00.520Z" or "tomorrow", is stored as
   * is.
   */
  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("comments")
  private String comments = null;

  @JsonProperty("actionRequired")
  private String actionRequired = null;

  /**
   * Returns this so the setters can be chained, e.g. new
   * BankMessage().bankReference("UTI50000735/14").comments("Amendment on the amount").
   */
  public BankMessage releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
   * @return releaseDateAndTime
  **/
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
  @Valid
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
  }

  public BankMessage bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the collection, that has been assigned by the bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the collection, that has been assigned by the bank")

  @Size(max=64)
  public String getBankReference() {
    // At most 64 characters by String.length(); null passes the @Size check.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public BankMessage comments(String comments) {
    this.comments = comments;
    return this;
  }

  /**
   * The comments provided by the bank
   * @return comments
  **/
  @ApiModelProperty(example = "Amendment on the amount", value = "The comments provided by the bank")

  @Size(max=845)
  public String getComments() {
    // Up to 845 characters; an empty string passes validation but is omitted from the JSON because
    // of NON_EMPTY.
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public BankMessage actionRequired(String actionRequired) {
    this.actionRequired = actionRequired;
    return this;
  }

  /**
   * The type of action required by the corporate on the transaction
   * @return actionRequired
  **/
  @ApiModelProperty(example = "Consent Response", value = "The type of action required by the corporate on the transaction")

  @Size(max=100)
  public String getActionRequired() {
    // Up to 100 characters; the example "Consent Response" uses 16.
    return actionRequired;
  }

  public void setActionRequired(String actionRequired) {
    this.actionRequired = actionRequired;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so subclass instances never compare equal to a BankMessage.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankMessage bankMessage = (BankMessage) o;
    return Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime) &&
        Objects.equals(this.bankReference, bankMessage.bankReference) &&
        Objects.equals(this.comments, bankMessage.comments) &&
        Objects.equals(this.actionRequired, bankMessage.actionRequired);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal messages always hash alike.
    return Objects.hash(releaseDateAndTime, bankReference, comments, actionRequired);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankMessage {\n");
    
    sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    actionRequired: ").append(toIndentedString(actionRequired)).append("\n");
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
    // Shifts each line after the first four spaces right so nested multi-line values stay aligned;
    // "a\nb" becomes "a\n    b", and null prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
