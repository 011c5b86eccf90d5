/*
 * Describes a shipment with six string fields: billOfLading, shippingDetails, from, to, incoTerms
 * and incoPlace. Each field has a Jackson property of the same name and is omitted from JSON while
 * null. Each can be set through a chaining method that returns this or through a plain setter.
 * equals, hashCode and toString cover all six fields in the same order, so two shipments are equal
 * only when every field matches, including fields that are null on both sides.
 */
package com.peltedex.openapi.model.importcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Shipment
 */
@ApiModel(description = "Shipment")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Shipment  {
  @JsonProperty("billOfLading")
  private String billOfLading = null;

  @JsonProperty("shippingDetails")
  private String shippingDetails = null;

  /**
   * "from" and "to" are also the names of the chaining methods below, so new
   * Shipment().from("X").to("Y") sets both in one expression.
   */
  @JsonProperty("from")
  private String from = null;

  @JsonProperty("to")
  private String to = null;

  @JsonProperty("incoTerms")
  private String incoTerms = null;

  @JsonProperty("incoPlace")
  private String incoPlace = null;

  public Shipment billOfLading(String billOfLading) {
    this.billOfLading = billOfLading;
    return this;
  }

  /**
   * Get billOfLading
   * @return billOfLading
  **/
  @ApiModelProperty(value = "")
  public String getBillOfLading() {
    return billOfLading;
  }

  public void setBillOfLading(String billOfLading) {
    this.billOfLading = billOfLading;
  }

  public Shipment shippingDetails(String shippingDetails) {
    this.shippingDetails = shippingDetails;
    return this;
  }

  /**
   * Get shippingDetails
   * @return shippingDetails
  **/
  @ApiModelProperty(value = "")
  public String getShippingDetails() {
    return shippingDetails;
  }

  public void setShippingDetails(String shippingDetails) {
    this.shippingDetails = shippingDetails;
  }

  /**
   * Returns this; any text, including an empty string, is accepted and stored as given.
   */
  public Shipment from(String from) {
    this.from = from;
    return this;
  }

  /**
   * Get from
   * @return from
  **/
  @ApiModelProperty(value = "")
  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public Shipment to(String to) {
    this.to = to;
    return this;
  }

  /**
   * Get to
   * @return to
  **/
  @ApiModelProperty(value = "")
  public String getTo() {
    return to;
  }

  public void setTo(String to) {
    this.to = to;
  }

  public Shipment incoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
    return this;
  }

  /**
   * Get incoTerms
   * @return incoTerms
  **/
  @ApiModelProperty(value = "")
  public String getIncoTerms() {
    return incoTerms;
  }

  public void setIncoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
  }

  public Shipment incoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
    return this;
  }

  /**
   * Get incoPlace
   * @return incoPlace
  **/
  @ApiModelProperty(value = "")
  public String getIncoPlace() {
    return incoPlace;
  }

  public void setIncoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Shipment shipment = (Shipment) o;
    // Each Objects.equals treats two nulls as equal, so shipments with the same unset fields
    // compare equal.
    return Objects.equals(this.billOfLading, shipment.billOfLading) &&
        Objects.equals(this.shippingDetails, shipment.shippingDetails) &&
        Objects.equals(this.from, shipment.from) &&
        Objects.equals(this.to, shipment.to) &&
        Objects.equals(this.incoTerms, shipment.incoTerms) &&
        Objects.equals(this.incoPlace, shipment.incoPlace);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields as equals, so equal shipments always hash alike.
    return Objects.hash(billOfLading, shippingDetails, from, to, incoTerms, incoPlace);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output has the form "class Shipment {", then one indented "name: value" line per field,
    // then "}"; unset fields show as null.
    sb.append("class Shipment {\n");
    
    sb.append("    billOfLading: ").append(toIndentedString(billOfLading)).append("\n");
    sb.append("    shippingDetails: ").append(toIndentedString(shippingDetails)).append("\n");
    sb.append("    from: ").append(toIndentedString(from)).append("\n");
    sb.append("    to: ").append(toIndentedString(to)).append("\n");
    sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
    sb.append("    incoPlace: ").append(toIndentedString(incoPlace)).append("\n");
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
    // replace only matches "\n", so in a "\r\n" sequence the "\r" is left in place.
    return o.toString().replace("\n", "\n    ");
  }
}
