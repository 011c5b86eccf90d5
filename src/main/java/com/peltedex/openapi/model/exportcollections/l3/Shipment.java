/*
 * Describes the shipment behind an export collection as six optional string properties mapped to
 * JSON. They cover the transport document number, carrier details, origin, destination, and the
 * trade term with its place. Each property has a chaining method that returns this and a plain
 * setter writing the same field. Maximum lengths are declared with @Size on the getters and take
 * effect only when the object is validated. equals and hashCode compare and hash all six fields,
 * and toString prints them one per line.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY leaves null and empty-string properties out of the serialized JSON.
 */
@ApiModel(description = "Contains the details of the shipment in the underlying contract")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Shipment {

	@JsonProperty("billOfLading")
	private String billOfLading = null;

	@JsonProperty("shippingDetails")
	private String shippingDetails = null;

	/**
	 * The JSON keys "from" and "to" map directly onto fields of the same names.
	 */
	@JsonProperty("from")
	private String from = null;

	@JsonProperty("to")
	private String to = null;

	@JsonProperty("incoTerms")
	private String incoTerms = null;

	@JsonProperty("incoPlace")
	private String incoPlace = null;

	/**
	 * Returns this so calls chain, e.g. new Shipment().from("Rochester").to("Bloemfontein").
	 */
	public Shipment billOfLading(String billOfLading) {
		this.billOfLading = billOfLading;
		return this;
	}

	/**
	 * The unique identifier number in the Bill of Lading or Airway Bill
	 * 
	 * @return billOfLading
	 **/
	@ApiModelProperty(example = "933-0419 3814", value = "The unique identifier number in the Bill of Lading or Airway Bill")
	@Size(max = 20)
	public String getBillOfLading() {
		// With the limit of 20, the example "933-0419 3814" passes: it is 13 characters, counting
		// the hyphen and the space.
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
	 * 
	 * @return shippingDetails
	 **/
	@ApiModelProperty(example = "Maersk Seaway", value = "The details of the shipping company")
	@Size(max = 65)
	public String getShippingDetails() {
		// Up to 65 characters pass; null passes as well, since @Size does not reject null.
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
	 * 
	 * @return from
	 **/
	@ApiModelProperty(example = "Rochester", value = "The originating point of the goods in the underlying contract")
	@Size(max = 65)
	public String getFrom() {
		// Shares the 65-character limit with shippingDetails and to.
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
	 * 
	 * @return to
	 **/
	@ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the underlying contract")
	@Size(max = 65)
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
	 * The purchase terms/inco terms used in the underlying contract. (ex. CFR =
	 * Cost and Freight)
	 * 
	 * @return incoTerms
	 **/
	@ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the underlying contract. (ex. CFR = Cost and Freight)")
	@Size(max = 3)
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
	 * The location from where the purchase terms will begin to take effect
	 * 
	 * @return incoPlace
	 **/
	@ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
	@Size(max = 60)
	public String getIncoPlace() {
		// Limited to 60 characters, five fewer than the origin and destination fields.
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
		// Comparing classes exactly means a subclass instance never equals a Shipment.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Shipment shipment = (Shipment) o;
		// Each field is compared with Objects.equals, so two nulls match but null and "" do not.
		return Objects.equals(this.billOfLading, shipment.billOfLading)
				&& Objects.equals(this.shippingDetails, shipment.shippingDetails)
				&& Objects.equals(this.from, shipment.from) && Objects.equals(this.to, shipment.to)
				&& Objects.equals(this.incoTerms, shipment.incoTerms)
				&& Objects.equals(this.incoPlace, shipment.incoPlace);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, keeping equal shipments' hashes equal.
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
		// Indents every line after the first by four spaces, so a value "a\nb" prints as "a" then
		// "    b".
		return o.toString().replace("\n", "\n    ");
	}
}
