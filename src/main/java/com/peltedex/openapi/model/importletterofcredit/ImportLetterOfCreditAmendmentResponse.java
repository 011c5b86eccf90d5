/*
 * Wraps one optional MessageResponse from the shared model package for JSON exchange under the
 * property messageResponse. The chained messageResponse(...) method and the plain setter both
 * store the given reference. The @Valid on the getter makes bean validation check the nested
 * object when it is present and skip it when it is null. Jackson omits the property while the
 * field is null. Equality, hashing and printing depend only on this field.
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
 * Import letter of credit amendment response
 */
@ApiModel(description = "Import letter of credit amendment response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditAmendmentResponse  {
  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  /**
   * Returns this after storing the reference, so the call can be chained after construction.
   */
  public ImportLetterOfCreditAmendmentResponse messageResponse(MessageResponse messageResponse) {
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
    // A subclass instance is never equal to this one, even with the same nested message.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditAmendmentResponse importLetterOfCreditAmendmentResponse = (ImportLetterOfCreditAmendmentResponse) o;
    // Delegates to MessageResponse's equals, so two instances with no message set compare equal.
    return Objects.equals(this.messageResponse, importLetterOfCreditAmendmentResponse.messageResponse);
  }

  @Override
  public int hashCode() {
    // Hashes the single field that equals compares.
    return Objects.hash(messageResponse);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditAmendmentResponse {\n");
    
    // If MessageResponse prints over several lines, its inner lines are indented under this label.
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field prints as null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
