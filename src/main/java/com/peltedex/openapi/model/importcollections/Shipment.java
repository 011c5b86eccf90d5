package com.peltedex.openapi.model.importcollections;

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

public class Shipment   {
  /**
   * All six fields are plain strings limited only by length; their content and format are never
   * checked.
   */
  @JsonProperty("billOfLading")
  private String billOfLading = null;

  @JsonProperty("shippingDetails")
  private String shippingDetails = null;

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
   * The unique identifier number in the Bill of Lading or Airway Bill
   * @return billOfLading
   **/
  @ApiModelProperty(example = "933-0419 3814", value = "The unique identifier number in the Bill of Lading or Airway Bill")
  @Size(max=20)
  public String getBillOfLading() {
    // @Size(max=20) is applied by a validator, not by the setter. The example "933-0419 3814" is
    // 13 characters, and null passes.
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
   * The details of the shipping company
   * @return shippingDetails
   **/
  @ApiModelProperty(example = "Maersk Seaway", value = "The details of the shipping company")
  @Size(max=65)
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
  @ApiModelProperty(example = "Rochester", value = "The originating point of the goods in the underlying contract")
  @Size(max=65)
  public String getFrom() {
    // From, to and shippingDetails share a limit of 65 characters.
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
  @ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the underlying contract")
  @Size(max=65)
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
   * The purchase terms/inco terms used in the underlying contract. (ex. CFR &#x3D; Cost and Freight)
   * @return incoTerms
   **/
  @ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the underlying contract. (ex. CFR = Cost and Freight)")
  @Size(max=3)
  public String getIncoTerms() {
    // max=3 fits a three-letter code such as "CFR". A longer string is still stored and fails only
    // on validation.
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
   * The location from where the purchase terms will begin to take effect
   * @return incoPlace
   **/
  @ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
  @Size(max=60)
  public String getIncoPlace() {
    // This limit of 60 is lower than the 65 allowed for from and to.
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
    // Comparing with getClass means an instance of a subclass never equals a Shipment.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Shipment shipment = (Shipment) o;
    return Objects.equals(this.billOfLading, shipment.billOfLading) &&
        Objects.equals(this.shippingDetails, shipment.shippingDetails) &&
        Objects.equals(this.from, shipment.from) &&
        Objects.equals(this.to, shipment.to) &&
        Objects.equals(this.incoTerms, shipment.incoTerms) &&
        Objects.equals(this.incoPlace, shipment.incoPlace);
  }

  @Override
  public int hashCode() {
    // This uses the same six fields as equals. Because the fields are mutable, changing one after
    // the object is used as a hash key makes it unfindable.
    return Objects.hash(billOfLading, shippingDetails, from, to, incoTerms, incoPlace);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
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
    // Continuation lines are indented by four spaces, so "x\ny" prints as "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
