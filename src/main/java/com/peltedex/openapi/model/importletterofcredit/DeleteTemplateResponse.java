/*
 * Wraps a single optional string, message, for JSON exchange under a property of the same name. It
 * can be filled through the chained message(...) method or the plain setter. When the field is
 * null, Jackson omits the property because of the NON_NULL rule. Equality, hashing and the printed
 * form all depend on that one field.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Delete template response
 */
@ApiModel(description = "Delete template response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeleteTemplateResponse  {
  @JsonProperty("message")
  private String message = null;

  /**
   * Returns this instance after assigning, so this call can start or continue a chain.
   */
  public DeleteTemplateResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A subclass instance is never equal to this one, even when it holds the same message.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteTemplateResponse deleteTemplateResponse = (DeleteTemplateResponse) o;
    // A null message equals only another null message; an empty string and null are different.
    return Objects.equals(this.message, deleteTemplateResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteTemplateResponse {\n");
    
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null message prints as the text null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
