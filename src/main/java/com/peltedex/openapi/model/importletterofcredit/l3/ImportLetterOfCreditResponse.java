/*
 * Wraps one LCResponse under the JSON key messageDetails, and Jackson leaves the key out while it
 * is null because of NON_NULL inclusion. The fluent messageDetails method and setMessageDetails
 * write the same field, and equals, hashCode and toString all derive from it alone.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Import letter of credit response
 */
@ApiModel(description = "Import letter of credit response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditResponse  {
  @JsonProperty("messageDetails")
  private LCResponse messageDetails = null;

  public ImportLetterOfCreditResponse messageDetails(LCResponse messageDetails) {
    this.messageDetails = messageDetails;
    return this;
  }

  /**
   * Get messageDetails
   * @return messageDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public LCResponse getMessageDetails() {
    // @Valid here makes bean validation descend into the nested LCResponse when this object is
    // validated.
    return messageDetails;
  }

  public void setMessageDetails(LCResponse messageDetails) {
    this.messageDetails = messageDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditResponse importLetterOfCreditResponse = (ImportLetterOfCreditResponse) o;
    return Objects.equals(this.messageDetails, importLetterOfCreditResponse.messageDetails);
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditResponse {\n");
    
    sb.append("    messageDetails: ").append(toIndentedString(messageDetails)).append("\n");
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
    // Every line break in the nested text gets four spaces after it, so the LCResponse lines sit
    // indented under the messageDetails label.
    return o.toString().replace("\n", "\n    ");
  }
}
