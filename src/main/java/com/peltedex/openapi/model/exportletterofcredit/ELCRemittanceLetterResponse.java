/*
 * Holds a reply combining a list of document ids, a Boolean flag, two nested objects and several
 * strings, bound to JSON by Jackson with null fields left out. Every field can be set with a
 * chainable method or a plain setter. The list can also grow item by item through addDocIdItem,
 * which creates it when it is missing. The two nested objects carry @Valid on their getters, so
 * validating this object also validates them. equals, hashCode and toString all cover the same
 * seven fields in declaration order.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Elc remittance letter response
 */
@ApiModel(description = "Elc remittance letter response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ELCRemittanceLetterResponse  {
  /**
   * Null until a list is set or the first item is added. While null it is left out of the JSON
   * entirely rather than written as an empty array.
   */
  @JsonProperty("docId")
  private List<String> docId = null;

  /**
   * A boxed Boolean, so three states are possible: true, false, or null, which means not given and
   * is omitted from JSON.
   */
  @JsonProperty("generateBillOfExchange")
  private Boolean generateBillOfExchange = null;

  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  @JsonProperty("instructionAmount")
  private Amount instructionAmount = null;

  @JsonProperty("masterIdentity")
  private String masterIdentity = null;

  @JsonProperty("additionalInstructions")
  private String additionalInstructions = null;

  @JsonProperty("paymentInstructions")
  private String paymentInstructions = null;

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show here and
   * addDocIdItem appends into it.
   */
  public ELCRemittanceLetterResponse docId(List<String> docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Lazily creates an ArrayList so the first add works on a fresh object. Two calls with "a" and
   * then "b" leave docId as [a, b], and duplicates are kept.
   */
  public ELCRemittanceLetterResponse addDocIdItem(String docIdItem) {
    if (this.docId == null) {
      this.docId = new ArrayList<String>();
    }
    this.docId.add(docIdItem);
    return this;
  }

  /**
   * Get docId
   * @return docId
  **/
  @ApiModelProperty(value = "")
  public List<String> getDocId() {
    return docId;
  }

  public void setDocId(List<String> docId) {
    this.docId = docId;
  }

  /**
   * Stores the flag as given. Passing null clears it and drops it from the JSON.
   */
  public ELCRemittanceLetterResponse generateBillOfExchange(Boolean generateBillOfExchange) {
    this.generateBillOfExchange = generateBillOfExchange;
    return this;
  }

  /**
   * Get generateBillOfExchange
   * @return generateBillOfExchange
  **/
  @ApiModelProperty(value = "")
  public Boolean getGenerateBillOfExchange() {
    return generateBillOfExchange;
  }

  public void setGenerateBillOfExchange(Boolean generateBillOfExchange) {
    this.generateBillOfExchange = generateBillOfExchange;
  }

  public ELCRemittanceLetterResponse messageResponse(MessageResponse messageResponse) {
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
    // @Valid on this getter makes validation of the reply descend into the MessageResponse when it
    // is not null.
    return messageResponse;
  }

  public void setMessageResponse(MessageResponse messageResponse) {
    this.messageResponse = messageResponse;
  }

  public ELCRemittanceLetterResponse instructionAmount(Amount instructionAmount) {
    this.instructionAmount = instructionAmount;
    return this;
  }

  /**
   * Get instructionAmount
   * @return instructionAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getInstructionAmount() {
    // Likewise, @Valid here cascades validation into the Amount.
    return instructionAmount;
  }

  public void setInstructionAmount(Amount instructionAmount) {
    this.instructionAmount = instructionAmount;
  }

  public ELCRemittanceLetterResponse masterIdentity(String masterIdentity) {
    this.masterIdentity = masterIdentity;
    return this;
  }

  /**
   * Get masterIdentity
   * @return masterIdentity
  **/
  @ApiModelProperty(value = "")
  public String getMasterIdentity() {
    return masterIdentity;
  }

  public void setMasterIdentity(String masterIdentity) {
    this.masterIdentity = masterIdentity;
  }

  public ELCRemittanceLetterResponse additionalInstructions(String additionalInstructions) {
    this.additionalInstructions = additionalInstructions;
    return this;
  }

  /**
   * Get additionalInstructions
   * @return additionalInstructions
  **/
  @ApiModelProperty(value = "")
  public String getAdditionalInstructions() {
    return additionalInstructions;
  }

  public void setAdditionalInstructions(String additionalInstructions) {
    this.additionalInstructions = additionalInstructions;
  }

  public ELCRemittanceLetterResponse paymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
    return this;
  }

  /**
   * Get paymentInstructions
   * @return paymentInstructions
  **/
  @ApiModelProperty(value = "")
  public String getPaymentInstructions() {
    return paymentInstructions;
  }

  public void setPaymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ELCRemittanceLetterResponse eLCRemittanceLetterResponse = (ELCRemittanceLetterResponse) o;
    // Seven comparisons that tolerate null, joined by &&, so evaluation stops at the first
    // differing field. docId compares as a list, item by item in order.
    return Objects.equals(this.docId, eLCRemittanceLetterResponse.docId) &&
        Objects.equals(this.generateBillOfExchange, eLCRemittanceLetterResponse.generateBillOfExchange) &&
        Objects.equals(this.messageResponse, eLCRemittanceLetterResponse.messageResponse) &&
        Objects.equals(this.instructionAmount, eLCRemittanceLetterResponse.instructionAmount) &&
        Objects.equals(this.masterIdentity, eLCRemittanceLetterResponse.masterIdentity) &&
        Objects.equals(this.additionalInstructions, eLCRemittanceLetterResponse.additionalInstructions) &&
        Objects.equals(this.paymentInstructions, eLCRemittanceLetterResponse.paymentInstructions);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields in the same order as equals, so equal replies always give equal
    // hash codes.
    return Objects.hash(docId, generateBillOfExchange, messageResponse, instructionAmount, masterIdentity, additionalInstructions, paymentInstructions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ELCRemittanceLetterResponse {\n");
    
    // An ArrayList prints in its bracketed form, such as [a, b]. Nested objects print over several
    // lines and are indented four spaces after their first line.
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
    sb.append("    generateBillOfExchange: ").append(toIndentedString(generateBillOfExchange)).append("\n");
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
    sb.append("    instructionAmount: ").append(toIndentedString(instructionAmount)).append("\n");
    sb.append("    masterIdentity: ").append(toIndentedString(masterIdentity)).append("\n");
    sb.append("    additionalInstructions: ").append(toIndentedString(additionalInstructions)).append("\n");
    sb.append("    paymentInstructions: ").append(toIndentedString(paymentInstructions)).append("\n");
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
    // Each newline becomes a newline plus four spaces, so "x\ny" comes out as "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
