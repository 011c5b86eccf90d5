/*
 * Maps how an undertaking is delivered as a JSON bean with two nullable properties: free-text
 * narrative and a delivery type from a nested enum. The nested enum's toString gives the wire
 * string, and fromValue maps incoming text back to a constant. Properties can be set through
 * fluent methods that return this, or through plain setters. Jackson maps them by their
 * JsonProperty keys and omits nulls. equals, hashCode and toString all use both fields.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Delivery of undertaking
 */
@ApiModel(description = "Delivery of undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeliveryOfUndertaking  {
  /**
   * Gets or Sets deliveryType
   */
  public enum DeliveryTypeEnum {
    ;

    private String value;

    DeliveryTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // The @JsonValue string is what Jackson writes for a constant, in place of its Java name.
      return String.valueOf(value);
    }

    @JsonCreator
    public static DeliveryTypeEnum fromValue(String text) {
      // Compares the text with each constant's value using case-sensitive equals, and returns
      // null, not an exception, when no value matches.
      for (DeliveryTypeEnum b : DeliveryTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Free text with no length or content check in this class; null means absent and is left out of
   * JSON.
   */
  @JsonProperty("narrative")
  private String narrative = null;

  /**
   * Holds a constant of the nested enum. Incoming JSON text reaches it through fromValue.
   */
  @JsonProperty("deliveryType")
  private DeliveryOfUndertaking.DeliveryTypeEnum deliveryType = null;

  public DeliveryOfUndertaking narrative(String narrative) {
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

  public DeliveryOfUndertaking deliveryType(DeliveryOfUndertaking.DeliveryTypeEnum deliveryType) {
    this.deliveryType = deliveryType;
    return this;
  }

  /**
   * Get deliveryType
   * @return deliveryType
  **/
  @ApiModelProperty(value = "")
  public DeliveryOfUndertaking.DeliveryTypeEnum getDeliveryType() {
    return deliveryType;
  }

  public void setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum deliveryType) {
    this.deliveryType = deliveryType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Matching exact runtime classes keeps equals symmetric and guards the cast that follows.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeliveryOfUndertaking deliveryOfUndertaking = (DeliveryOfUndertaking) o;
    return Objects.equals(this.narrative, deliveryOfUndertaking.narrative) &&
        Objects.equals(this.deliveryType, deliveryOfUndertaking.deliveryType);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares.
    return Objects.hash(narrative, deliveryType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeliveryOfUndertaking {\n");
    
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    // The enum constant prints through its toString, the wire string, not its Java name.
    sb.append("    deliveryType: ").append(toIndentedString(deliveryType)).append("\n");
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
    // A multi-line value has every line after the first shifted by four spaces, e.g. "a\nb"
    // becomes "a\n    b". Null prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
