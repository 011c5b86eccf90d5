/*
 * Pairs an LCResponse under messageDetails with an LcDetailsSave under lcDetails as a JSON model,
 * and Jackson leaves out each while it is null. Both fields can be set fluently, through setters,
 * or by deserialization, and equals, hashCode and toString each cover both fields in the same
 * order.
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
 * Import letter of credit save response
 */
@ApiModel(description = "Import letter of credit save response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditSaveResponse  {
  @JsonProperty("messageDetails")
  private LCResponse messageDetails = null;

  /**
   * Typed LcDetailsSave, not the LcDetails used by ImportLetterofCreditMaster, though both
   * serialize under the same lcDetails key.
   */
  @JsonProperty("lcDetails")
  private LcDetailsSave lcDetails = null;

  public ImportLetterOfCreditSaveResponse messageDetails(LCResponse messageDetails) {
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
    return messageDetails;
  }

  public void setMessageDetails(LCResponse messageDetails) {
    this.messageDetails = messageDetails;
  }

  /**
   * Returns this so calls chain, as in new
   * ImportLetterOfCreditSaveResponse().messageDetails(m).lcDetails(d).
   */
  public ImportLetterOfCreditSaveResponse lcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
    return this;
  }

  /**
   * Get lcDetails
   * @return lcDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public LcDetailsSave getLcDetails() {
    return lcDetails;
  }

  public void setLcDetails(LcDetailsSave lcDetails) {
    this.lcDetails = lcDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = (ImportLetterOfCreditSaveResponse) o;
    // Equal only when both parts match; Objects.equals treats two nulls as equal, so two freshly
    // built responses compare equal.
    return Objects.equals(this.messageDetails, importLetterOfCreditSaveResponse.messageDetails) &&
        Objects.equals(this.lcDetails, importLetterOfCreditSaveResponse.lcDetails);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal objects always share a hash code.
    return Objects.hash(messageDetails, lcDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditSaveResponse {\n");
    
    sb.append("    messageDetails: ").append(toIndentedString(messageDetails)).append("\n");
    sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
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
    // Without this replace, the nested section lines would start at column zero inside this
    // object's braces.
    return o.toString().replace("\n", "\n    ");
  }
}
