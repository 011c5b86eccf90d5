/*
 * Models a response body holding a single messageId under the JSON key of the same name. Equality,
 * hashing and printing all rest on that one field.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeleteEntityResponse
 */
@Validated
public class DeleteEntityResponse {
  @JsonProperty("messageId")
  private String messageId = null;

  /**
   * Sets messageId and returns this, so a response can be built in one expression such as new
   * DeleteEntityResponse().messageId(id).
   */
  public DeleteEntityResponse messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Get messageId
   *
   * @return messageId
   **/
  @ApiModelProperty(value = "")
  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  /**
   * Equal only to another DeleteEntityResponse with the same messageId, with null matching null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteEntityResponse deleteEntityResponse = (DeleteEntityResponse) o;
    return Objects.equals(this.messageId, deleteEntityResponse.messageId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteEntityResponse {\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing messageId prints as null instead of raising a NullPointerException.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
