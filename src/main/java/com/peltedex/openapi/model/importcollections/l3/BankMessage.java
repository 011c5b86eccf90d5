/*
 * Holds the four fields of the bank's acknowledgement message as JSON-mapped strings. Jackson
 * reads and writes the annotated fields directly, and the NON_EMPTY rule leaves null or empty
 * values out of the output. Each field can be filled through a chained builder-style method or a
 * plain setter. The size limits on the getters take effect only when bean validation is run on the
 * object. Equality, hashing and the text form all cover the same four fields.
 */
package com.peltedex.openapi.model.importcollections.l3;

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
  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("comments")
  private String comments = null;

  @JsonProperty("actionRequired")
  private String actionRequired = null;

  /**
   * Returns this same instance so several fields can be set in one chained expression, for example
   * new BankMessage().bankReference(ref).comments(text).
   */
  public BankMessage releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
   *
   * @return releaseDateAndTime
   */
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")

  @Valid

  public String getReleaseDateAndTime() {
    // The value is kept exactly as received; nothing here parses it or checks it against the ISO
    // 8601 pattern.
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
   *
   * @return bankReference
   */
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the collection, that has been assigned by the bank")

  @Size(max = 64)
  public String getBankReference() {
    // A null reference passes the 64-character limit, since size constraints ignore null. An empty
    // string also passes but is dropped on serialization.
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
   *
   * @return comments
   */
  @ApiModelProperty(example = "Amendment on the amount", value = "The comments provided by the bank")

  @Size(max = 845)
  public String getComments() {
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
   * The type of action required by the user on the transaction
   *
   * @return actionRequired
   */
  @ApiModelProperty(example = "Consent Response", value = "The type of action required by the user on the transaction")

  @Size(max = 100)
  public String getActionRequired() {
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
    // Comparing exact runtime classes means an instance of a subclass never equals a BankMessage,
    // even with the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankMessage bankMessage = (BankMessage) o;
    // Objects.equals treats two null fields as equal, so two freshly built empty messages compare
    // equal.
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
    // Multi-line values are indented to stay nested under their label; a comments value of "a\nb"
    // prints as "a" followed by "    b" on the next line.
    return o.toString().replace("\n", "\n    ");
  }

}
