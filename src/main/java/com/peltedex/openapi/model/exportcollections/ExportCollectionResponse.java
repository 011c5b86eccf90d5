/*
 * Carries the result of an export collection operation: a MessageResponse plus a docId of type
 * Attachments, both optional. Jackson writes them under their property names and leaves them out
 * when null. Each field has a chainable fluent setter alongside a getter and setter, and @Valid on
 * both getters asks bean validation to check the nested objects. equals, hashCode and toString all
 * cover both fields in the same order.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Export collection response
 */
@ApiModel(description = "Export collection response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionResponse  {
  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  /**
   * This field is named docId but holds a whole Attachments object rather than a plain string, and
   * its JSON key stays docId.
   */
  @JsonProperty("docId")
  private Attachments docId = null;

  public ExportCollectionResponse messageResponse(MessageResponse messageResponse) {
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

  public ExportCollectionResponse docId(Attachments docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Get docId
   * @return docId
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Attachments getDocId() {
    return docId;
  }

  public void setDocId(Attachments docId) {
    this.docId = docId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionResponse exportCollectionResponse = (ExportCollectionResponse) o;
    // The && chain stops at the first differing field, so docId is compared only when the message
    // responses already match.
    return Objects.equals(this.messageResponse, exportCollectionResponse.messageResponse) &&
        Objects.equals(this.docId, exportCollectionResponse.docId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageResponse, docId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionResponse {\n");
    
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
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
    // A null field prints as the text null, so the docId line still appears when no attachment is
    // set.
    return o.toString().replace("\n", "\n    ");
  }
}
