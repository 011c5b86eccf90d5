/*
 * Pairs free narrative text with a recipient code from a two-constant enum, mapped to JSON under
 * the field names; null properties are omitted. Fluent methods return the instance for chaining.
 * equals, hashCode and toString all work over the same two fields.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Delivery to
 */
@ApiModel(description = "Delivery to")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeliveryTo  {
  /**
   * Gets or Sets recipient
   */
  public enum RecipientEnum {
    /**
     * The wire text equals the constant's name, so "BENEFICIARY" in JSON maps to BENEFICIARY here
     * and back.
     */
    BENEFICIARY("BENEFICIARY"),
    
    OTHER("OTHER");

    private String value;

    RecipientEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static RecipientEnum fromValue(String text) {
      // Returns the first constant whose text exactly equals the input. Lower-case "other", any
      // unknown code and null all match nothing and yield null.
      for (RecipientEnum b : RecipientEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("narrative")
  private String narrative = null;

  @JsonProperty("recipient")
  private DeliveryTo.RecipientEnum recipient = null;

  public DeliveryTo narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  /**
   * Fluent form of setRecipient that returns this, so it can follow narrative(...) in one chain.
   */
  public DeliveryTo recipient(DeliveryTo.RecipientEnum recipient) {
    this.recipient = recipient;
    return this;
  }

  /**
   * Get recipient
   * @return recipient
  **/
  @ApiModelProperty(value = "")
  public DeliveryTo.RecipientEnum getRecipient() {
    return recipient;
  }

  public void setRecipient(DeliveryTo.RecipientEnum recipient) {
    this.recipient = recipient;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class before any field is compared.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeliveryTo deliveryTo = (DeliveryTo) o;
    // Objects.equals treats two nulls as equal, so two freshly built instances with nothing set
    // are equal.
    return Objects.equals(this.narrative, deliveryTo.narrative) &&
        Objects.equals(this.recipient, deliveryTo.recipient);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, keeping equal objects' hash codes the same.
    return Objects.hash(narrative, recipient);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeliveryTo {\n");
    
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    recipient: ").append(toIndentedString(recipient)).append("\n");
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
    // A null value prints as "null" here, although the JSON output would omit it.
    return o.toString().replace("\n", "\n    ");
  }
}
