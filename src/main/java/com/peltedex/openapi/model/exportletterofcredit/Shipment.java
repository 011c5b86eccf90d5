package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the goods shipment covered under the letter of credit
 */
@ApiModel(description = "Details of the goods shipment covered under the letter of credit")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Shipment {

	/**
	 * The wire text uses hyphens, so NOT_ALLOWED is sent and read as "NOT-ALLOWED".
	 */
	public enum PartialShipmentEnum {
		ALLOWED("ALLOWED"),
		
		NOT_ALLOWED("NOT-ALLOWED"),
		
		CONDITIONAL("CONDITIONAL");

		private String value;

		private PartialShipmentEnum(String text) {
			value = text;
		}

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Matching is exact and case-sensitive, so "not-allowed", "NOT_ALLOWED" or null return
		 * null and leave the field unset rather than failing.
		 */
		@JsonCreator
		public static PartialShipmentEnum fromValue(String text) {
			PartialShipmentEnum[] constants = values();
			int length = constants.length;

			for (int i = 0; i < length; ++i) {
				PartialShipmentEnum b = constants[i];
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}

			return null;
		}
	}

	/**
	 * This has the same three values as PartialShipmentEnum but is a separate type, so a constant
	 * of one cannot be assigned to the other's field.
	 */
	public enum TranshipmentEnum {
		ALLOWED("ALLOWED"),
		
		NOT_ALLOWED("NOT-ALLOWED"),
		
		CONDITIONAL("CONDITIONAL");

		private String value;

		private TranshipmentEnum(String text) {
			value = text;
		}

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The same lookup rules apply as in PartialShipmentEnum.fromValue, so unknown text gives
		 * null.
		 */
		@JsonCreator
		public static TranshipmentEnum fromValue(String text) {
			TranshipmentEnum[] constants = values();
			int length = constants.length;

			for (int i = 0; i < length; ++i) {
				TranshipmentEnum b = constants[i];
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}

			return null;
		}
	}

	@JsonProperty("from")

	private String from = null;

	/**
	 * The JSON name is "portOfLoading" with a capital O, while the Java field and accessors use
	 * portofLoading. Only this annotation fixes the wire name, so keep it if the field is renamed.
	 */
	@JsonProperty("portOfLoading")

	private String portofLoading = null;

	/**
	 * The JSON name "portOfDischarge" and the Java name portofDischarge differ in the same way.
	 */
	@JsonProperty("portOfDischarge")

	private String portofDischarge = null;

	@JsonProperty("to")

	private String to = null;

	/**
	 * Under NON_EMPTY, a null partialShipment or transhipment is left out of the JSON.
	 */
	@JsonProperty("partialShipment")

	private PartialShipmentEnum partialShipment = null;

	@JsonProperty("transhipment")

	private TranshipmentEnum transhipment = null;

	/**
	 * Kept as a String, so the value is stored exactly as sent, e.g. "2019-12-23".
	 */
	@JsonProperty("date")

	private String date = null;

	@JsonProperty("period")

	private String period = null;

	@JsonProperty("incoTerms")

	private String incoTerms = null;

	@JsonProperty("incoPlace")

	private String incoPlace = null;

	/**
	 * Fluent setters like this one return the same object for chaining instead of a copy.
	 */
	public Shipment from(String from) {
		this.from = from;
		return this;
	}

	/**
	 * The originating point of the goods covered under the letter of credit
	 * 
	 * @return from
	 */
	@ApiModelProperty(example = "Rochester", value = "The originating point of the goods covered under the letter of credit")
	@Size(max = 65)
	public String getFrom() {
		// The 65-character limits on from, to and both ports apply only when bean validation runs,
		// and null passes them.
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Shipment portofLoading(String portofLoading) {
		this.portofLoading = portofLoading;
		return this;
	}

	/**
	 * The port or airport of loading
	 * 
	 * @return portofLoading
	 */
	@ApiModelProperty(example = "New York", value = "The port or airport of loading")
	@Size(max = 65)
	public String getPortofLoading() {
		return portofLoading;
	}

	public void setPortofLoading(String portofLoading) {
		this.portofLoading = portofLoading;
	}

	public Shipment portofDischarge(String portofDischarge) {
		this.portofDischarge = portofDischarge;
		return this;
	}

	/**
	 * The port or airport of unloading
	 * 
	 * @return portofDischarge
	 */
	@ApiModelProperty(example = "Cape Town", value = "The port or airport of unloading")
	@Size(max = 65)
	public String getPortofDischarge() {
		return portofDischarge;
	}

	public void setPortofDischarge(String portofDischarge) {
		this.portofDischarge = portofDischarge;
	}

	public Shipment to(String to) {
		this.to = to;
		return this;
	}

	/**
	 * The destination point of the goods covered under the letter of credit
	 * 
	 * @return to
	 */
	@ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the letter of credit")
	@Size(max = 65)
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Shipment partialShipment(PartialShipmentEnum partialShipment) {
		this.partialShipment = partialShipment;
		return this;
	}

	/**
	 * Specifies if partial shipments are allowed or if a single shipment is to be
	 * made
	 * 
	 * @return partialShipment
	 */
	@ApiModelProperty(value = "Specifies if partial shipments are allowed or if a single shipment is to be made")

	public PartialShipmentEnum getPartialShipment() {
		return partialShipment;
	}

	public void setPartialShipment(PartialShipmentEnum partialShipment) {
		this.partialShipment = partialShipment;
	}

	public Shipment transhipment(TranshipmentEnum transhipment) {
		this.transhipment = transhipment;
		return this;
	}

	/**
	 * Specifies if transhipments are allowed or if the shipping has to be in a
	 * single leg
	 * 
	 * @return transhipment
	 */
	@ApiModelProperty(value = "Specifies if transhipments are allowed or if the shipping has to be in a single leg")

	public TranshipmentEnum getTranshipment() {
		return transhipment;
	}

	public void setTranshipment(TranshipmentEnum transhipment) {
		this.transhipment = transhipment;
	}

	public Shipment date(String date) {
		this.date = date;
		return this;
	}

	/**
	 * The final date by when the shipment needs to be completed for the quantity
	 * mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use
	 * this field or period to specify the shipment date of the goods.
	 * 
	 * @return date
	 */
	@ApiModelProperty(example = "2019-12-23", value = "The final date by when the shipment needs to be completed for the quantity mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use this field or period to specify the shipment date of the goods.")

	@Valid

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Shipment period(String period) {
		this.period = period;
		return this;
	}

	/**
	 * Details of the shipment period. Either use this field or date to specify the
	 * shipment date of the goods
	 * 
	 * @return period
	 */
	@ApiModelProperty(example = "Shipping to be made within 7 days of LC Issuance", value = "Details of the shipment period. Either use this field or date to specify the shipment date of the goods")
	@Size(max = 390)
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public Shipment incoTerms(String incoTerms) {
		this.incoTerms = incoTerms;
		return this;
	}

	/**
	 * The purchase terms/inco terms used in the Import letter of credit. (ex. CFR =
	 * Cost and Freight)
	 * 
	 * @return incoTerms
	 */
	@ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the Import letter of credit. (ex. CFR = Cost and Freight)")
	@Size(max = 3)
	public String getIncoTerms() {
		// At most 3 characters, which fits a code such as "CFR", and null passes.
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
	 */
	@ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
	public String getIncoPlace() {
		// Of the text fields in this class, only incoPlace carries no length limit.
		return incoPlace;
	}

	public void setIncoPlace(String incoPlace) {
		this.incoPlace = incoPlace;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Shipment shipment = (Shipment) o;
		// Ten fields are compared here, and hashCode must use the same ten.
		return Objects.equals(this.from, shipment.from)
				&& Objects.equals(this.portofLoading, shipment.portofLoading)
				&& Objects.equals(this.portofDischarge, shipment.portofDischarge)
				&& Objects.equals(this.to, shipment.to)
				&& Objects.equals(this.partialShipment, shipment.partialShipment)
				&& Objects.equals(this.transhipment, shipment.transhipment)
				&& Objects.equals(this.date, shipment.date) && Objects.equals(this.period, shipment.period)
				&& Objects.equals(this.incoTerms, shipment.incoTerms)
				&& Objects.equals(this.incoPlace, shipment.incoPlace);
	}

	@Override
	public int hashCode() {
		return Objects.hash(from, portofLoading, portofDischarge, to, partialShipment, transhipment, date, period,
				incoTerms, incoPlace);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Shipment {\n");

		sb.append("    from: ").append(toIndentedString(from)).append("\n");
		// toString prints the Java names such as portofLoading, not the JSON names.
		sb.append("    portofLoading: ").append(toIndentedString(portofLoading)).append("\n");
		sb.append("    portofDischarge: ").append(toIndentedString(portofDischarge)).append("\n");
		sb.append("    to: ").append(toIndentedString(to)).append("\n");
		sb.append("    partialShipment: ").append(toIndentedString(partialShipment)).append("\n");
		sb.append("    transhipment: ").append(toIndentedString(transhipment)).append("\n");
		sb.append("    date: ").append(toIndentedString(date)).append("\n");
		sb.append("    period: ").append(toIndentedString(period)).append("\n");
		sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
		sb.append("    incoPlace: ").append(toIndentedString(incoPlace)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents continuation lines of nested text by four spaces, and null prints as "null".
		return o.toString().replace("\n", "\n    ");
	}
}
