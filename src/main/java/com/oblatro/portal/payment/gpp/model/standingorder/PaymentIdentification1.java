/*
 * Holds the two payment identifiers, InstrId and EndToEndId, for JSON binding. Each field has a
 * fluent setter that returns this and a plain setter. equals, hashCode and toString all work over
 * both fields, and NON_EMPTY leaves null or empty values out of the JSON output.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PaymentIdentification1 {
  @JsonProperty("InstrId")
  private String instrId = null;

  @JsonProperty("EndToEndId")
  private String endToEndId = null;

  /**
   * Returns this so calls chain, e.g. new PaymentIdentification1().instrId("A").endToEndId("B").
   */
  public PaymentIdentification1 instrId(String instrId) {
    this.instrId = instrId;
    return this;
  }

  /**
   * Get instrId
   * @return instrId
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=35)
  public String getInstrId() {
    // When validation runs, the @Size rule on this getter allows 1 to 35 characters; a null value
    // passes, while an empty string fails.
    return instrId;
  }

  public void setInstrId(String instrId) {
    this.instrId = instrId;
  }

  public PaymentIdentification1 endToEndId(String endToEndId) {
    this.endToEndId = endToEndId;
    return this;
  }

  /**
   * Get endToEndId
   * @return endToEndId
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=35)
  public String getEndToEndId() {
    return endToEndId;
  }

  public void setEndToEndId(String endToEndId) {
    this.endToEndId = endToEndId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
    // of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentIdentification1 paymentIdentification1 = (PaymentIdentification1) o;
    return Objects.equals(this.instrId, paymentIdentification1.instrId) &&
        Objects.equals(this.endToEndId, paymentIdentification1.endToEndId);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal objects hash alike.
    return Objects.hash(instrId, endToEndId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentIdentification1 {\n");
    sb.append("    instrId: ").append(toIndentedString(instrId)).append("\n");
    sb.append("    endToEndId: ").append(toIndentedString(endToEndId)).append("\n");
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
    // Puts four spaces after each newline in the value, so every line of a nested multi-line value
    // except its first is shifted right by four under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
