/*
 * Holds a contract's shipment details as seven optional strings that Jackson reads and writes
 * under the JSON names given. Empty and null values are left out of the output. Each field has a
 * plain setter and a fluent method that returns the same instance, so calls can be chained. The
 * size limits sit on the getters and take effect only when a Bean Validation validator checks the
 * object. Equality, hashing and the text form all cover the same seven fields.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Contains the details of the shipment in the underlying contract
 */
@ApiModel(description = "Contains the details of the shipment in the underlying contract")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Shipment {

  /**
   * Each field starts as null, so it is absent from the JSON until set; because of NON_EMPTY, an
   * empty string is also left out.
   */
  @JsonProperty("billOfLading")
  private String billOfLading = null;

  @JsonProperty("shippingDetails")
  private String shippingDetails = null;

  @JsonProperty("from")
  private String from = null;

  @JsonProperty("to")
  private String to = null;

  @JsonProperty("incotermsRules")
  private String incotermsRules = null;

  @JsonProperty("incoTerms")
  private String incoTerms = null;

  @JsonProperty("incoPlace")
  private String incoPlace = null;

  /**
   * Fluent form of the setter, returning this so calls chain, e.g. new
   * Shipment().billOfLading("A1").from("Rochester").to("Bloemfontein").
   */
  public Shipment billOfLading(String billOfLading) {
    this.billOfLading = billOfLading;
    return this;
  }

  /**
   * The unique identifier number in the Bill of Lading or Airway Bill
   * @return billOfLading
   **/
  @Size(max = 20)
  @ApiModelProperty(example = "933-0419 3814", value = "The unique identifier number in the Bill of Lading or Airway Bill")
  public String getBillOfLading() {
    return billOfLading;
  }

  /**
   * Stores the value as given; a value over 20 characters is accepted here and reported only when
   * the object is validated.
   */
  public void setBillOfLading(String billOfLading) {
    this.billOfLading = billOfLading;
  }

  public Shipment shippingDetails(String shippingDetails) {
    this.shippingDetails = shippingDetails;
    return this;
  }

  /**
   * The details of the shipping company
   * @return shippingDetails
   **/
  @Size(max = 65)
  @ApiModelProperty(example = "Maersk Seaway", value = "The details of the shipping company")
  public String getShippingDetails() {
    return shippingDetails;
  }

  public void setShippingDetails(String shippingDetails) {
    this.shippingDetails = shippingDetails;
  }

  public Shipment from(String from) {
    this.from = from;
    return this;
  }

  /**
   * The originating point of the goods in the underlying contract
   * @return from
   **/
  @Size(max = 65)
  @ApiModelProperty(example = "Rochester", value = "The originating point of the goods in the underlying contract")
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
   * The destination point of the goods covered under the underlying contract
   * @return to
   **/
  @Size(max = 65)
  @ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the underlying contract")
  public String getTo() {
    return to;
  }

  public void setTo(String to) {
    this.to = to;
  }

  /**
   * The JSON key "incotermsRules" is a different field from "incoTerms" below, so a payload that
   * mixes up the two keys fills the wrong field.
   */
  public Shipment incotermsRules(String incotermsRules) {
    this.incotermsRules = incotermsRules;
    return this;
  }

  /**
   * Specifies the version of incoterm rules as per configurations
   * @return incotermsRules
   **/
  @Size(max = 20)
  @ApiModelProperty(example = "2020", value = "Specifies the version of incoterm rules as per configurations")
  public String getIncotermsRules() {
    return incotermsRules;
  }

  public void setIncotermsRules(String incotermsRules) {
    this.incotermsRules = incotermsRules;
  }

  /**
   * Limited to 3 characters on validation, which fits a short code such as CFR.
   */
  public Shipment incoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
    return this;
  }

  /**
   * The purchase terms/inco terms used in the trade transaction (ex. CFR = Cost and Freight)
   * @return incoTerms
   **/
  @Size(max = 3)
  @ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the trade transaction (ex. CFR = Cost and Freight)")
  public String getIncoTerms() {
    return incoTerms;
  }

  public void setIncoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
  }

  /**
   * The getter caps this value at 60 characters, not the 65 used for the other place fields.
   */
  public Shipment incoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
    return this;
  }

  /**
   * The location from where the purchase terms will begin to take effect
   * @return incoPlace
   **/
  @Size(max = 60)
  @ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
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
    // Comparing exact classes means an instance of a subclass never equals a plain Shipment, so
    // equality stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Shipment shipment = (Shipment) o;
    // Objects.equals counts two nulls as equal, so two newly created shipments with no fields set
    // are equal.
    return Objects.equals(this.billOfLading, shipment.billOfLading) &&
        Objects.equals(this.shippingDetails, shipment.shippingDetails) &&
        Objects.equals(this.from, shipment.from) &&
        Objects.equals(this.to, shipment.to) &&
        Objects.equals(this.incotermsRules, shipment.incotermsRules) &&
        Objects.equals(this.incoTerms, shipment.incoTerms) &&
        Objects.equals(this.incoPlace, shipment.incoPlace);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal shipments always give the same
    // hash; null fields are accepted.
    return Objects.hash(billOfLading, shippingDetails, from, to, incotermsRules, incoTerms, incoPlace);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Shipment {\n");
    
    // Each field goes on its own line, indented four spaces under the class header, with the value
    // passed through toIndentedString.
    sb.append("    billOfLading: ").append(toIndentedString(billOfLading)).append("\n");
    sb.append("    shippingDetails: ").append(toIndentedString(shippingDetails)).append("\n");
    sb.append("    from: ").append(toIndentedString(from)).append("\n");
    sb.append("    to: ").append(toIndentedString(to)).append("\n");
    sb.append("    incotermsRules: ").append(toIndentedString(incotermsRules)).append("\n");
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
    // Null fields print as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of a multi-line value so they stay inside the block, e.g.
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
