/*
 * Response body for saving a remittance letter, made of a Boolean flag, a nested MessageResponse
 * and two instruction strings, each bound to a JSON property of the same name. Null fields are
 * left out when serialized, and @Valid on the message getter extends bean validation into that
 * nested object. Fluent methods set one field and return this for chaining. equals, hashCode and
 * toString each cover all four fields, so any field added must join all three.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Save elc remittance letter response
 */
@ApiModel(description = "Save elc remittance letter response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SaveELCRemittanceLetterResponse  {
  /**
   * Boxed Boolean, so the flag has three states: true, false, and null when not given; null is
   * omitted from output, and code that unboxes it to boolean must check for null first.
   */
  @JsonProperty("generateBillOfExchange")
  private Boolean generateBillOfExchange = null;

  /**
   * Equality and hashing of this response rely on MessageResponse's own equals and hashCode for
   * this field.
   */
  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  @JsonProperty("additionalInstructions")
  private String additionalInstructions = null;

  @JsonProperty("paymentInstructions")
  private String paymentInstructions = null;

  /**
   * Returns this for chaining, as in new
   * SaveELCRemittanceLetterResponse().generateBillOfExchange(true).paymentInstructions(text).
   */
  public SaveELCRemittanceLetterResponse generateBillOfExchange(Boolean generateBillOfExchange) {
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

  public SaveELCRemittanceLetterResponse messageResponse(MessageResponse messageResponse) {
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

  public SaveELCRemittanceLetterResponse additionalInstructions(String additionalInstructions) {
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

  public SaveELCRemittanceLetterResponse paymentInstructions(String paymentInstructions) {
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
      // Uses exact class equality, so an instance of a subclass is never equal to an instance of
      // this class.
      return false;
    }
    SaveELCRemittanceLetterResponse saveELCRemittanceLetterResponse = (SaveELCRemittanceLetterResponse) o;
    // A flag of true and an unset flag differ, so a response with the flag unset never equals one
    // with it set, even when the other three fields match.
    return Objects.equals(this.generateBillOfExchange, saveELCRemittanceLetterResponse.generateBillOfExchange) &&
        Objects.equals(this.messageResponse, saveELCRemittanceLetterResponse.messageResponse) &&
        Objects.equals(this.additionalInstructions, saveELCRemittanceLetterResponse.additionalInstructions) &&
        Objects.equals(this.paymentInstructions, saveELCRemittanceLetterResponse.paymentInstructions);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal responses hash alike.
    return Objects.hash(generateBillOfExchange, messageResponse, additionalInstructions, paymentInstructions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SaveELCRemittanceLetterResponse {\n");
    
    sb.append("    generateBillOfExchange: ").append(toIndentedString(generateBillOfExchange)).append("\n");
    // The nested response's lines are shifted four spaces by toIndentedString, so the printed
    // structure stays nested.
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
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
    // Adds four spaces after each newline, leaving the first line flush after its label.
    return o.toString().replace("\n", "\n    ");
  }
}
