/*
 * Top-level request body that groups three nested parts: a ProcessingPersistentInfo holding a
 * template name, an InitiationContext and a CustomerCreditTransferInitiationV06. Jackson maps
 * these to ProcessingPersistentInfo, InitiationContext and CstmrCdtTrfInitn and leaves null or
 * empty parts out of the JSON. The getters carry @Valid, so validating the request also checks the
 * constraints inside each nested object, such as the 35-character limit in PaymentIdentification1.
 * equals, hashCode and toString cover all three parts and delegate to the nested objects.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Payment Initiation Request
 */
@ApiModel(description = "Payment Initiation Request")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PaymentInitiationRequest {
  @JsonProperty("ProcessingPersistentInfo")
  private ProcessingPersistentInfo processingPersistentInfo = null;

  @JsonProperty("InitiationContext")
  private InitiationContext initiationContext = null;

  @JsonProperty("CstmrCdtTrfInitn")
  private CustomerCreditTransferInitiationV06 cstmrCdtTrfInitn = null;

  /**
   * Returns this so the three parts can be set in one chained expression.
   */
  public PaymentInitiationRequest processingPersistentInfo(ProcessingPersistentInfo processingPersistentInfo) {
    this.processingPersistentInfo = processingPersistentInfo;
    return this;
  }

  /**
   * Get processingPersistentInfo
   * @return processingPersistentInfo
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ProcessingPersistentInfo getProcessingPersistentInfo() {
    // @Valid makes validation descend into this object; a null part is skipped rather than
    // reported.
    return processingPersistentInfo;
  }

  public void setProcessingPersistentInfo(ProcessingPersistentInfo processingPersistentInfo) {
    this.processingPersistentInfo = processingPersistentInfo;
  }

  public PaymentInitiationRequest initiationContext(InitiationContext initiationContext) {
    this.initiationContext = initiationContext;
    return this;
  }

  /**
   * Get initiationContext
   * @return initiationContext
  **/
  @ApiModelProperty(value = "")
  @Valid
  public InitiationContext getInitiationContext() {
    return initiationContext;
  }

  public void setInitiationContext(InitiationContext initiationContext) {
    this.initiationContext = initiationContext;
  }

  public PaymentInitiationRequest cstmrCdtTrfInitn(CustomerCreditTransferInitiationV06 cstmrCdtTrfInitn) {
    this.cstmrCdtTrfInitn = cstmrCdtTrfInitn;
    return this;
  }

  /**
   * Get cstmrCdtTrfInitn
   * @return cstmrCdtTrfInitn
  **/
  @ApiModelProperty(value = "")
  @Valid
  public CustomerCreditTransferInitiationV06 getCstmrCdtTrfInitn() {
    return cstmrCdtTrfInitn;
  }

  public void setCstmrCdtTrfInitn(CustomerCreditTransferInitiationV06 cstmrCdtTrfInitn) {
    this.cstmrCdtTrfInitn = cstmrCdtTrfInitn;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentInitiationRequest paymentInitiationRequest = (PaymentInitiationRequest) o;
    // Objects.equals treats two null parts as equal, so two freshly built requests compare equal;
    // non-null parts are compared with their own equals.
    return Objects.equals(this.processingPersistentInfo, paymentInitiationRequest.processingPersistentInfo) &&
        Objects.equals(this.initiationContext, paymentInitiationRequest.initiationContext) &&
        Objects.equals(this.cstmrCdtTrfInitn, paymentInitiationRequest.cstmrCdtTrfInitn);
  }

  @Override
  public int hashCode() {
    // Built from the same three parts as equals, so equal requests give equal hashes.
    return Objects.hash(processingPersistentInfo, initiationContext, cstmrCdtTrfInitn);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentInitiationRequest {\n");
    // Each nested part prints its own multi-line toString, which toIndentedString shifts four
    // spaces right so it nests under this class.
    sb.append("    processingPersistentInfo: ").append(toIndentedString(processingPersistentInfo)).append("\n");
    sb.append("    initiationContext: ").append(toIndentedString(initiationContext)).append("\n");
    sb.append("    cstmrCdtTrfInitn: ").append(toIndentedString(cstmrCdtTrfInitn)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset part prints as the text null instead of causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
