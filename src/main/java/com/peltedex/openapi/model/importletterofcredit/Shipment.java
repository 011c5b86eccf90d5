package com.peltedex.openapi.model.importletterofcredit;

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
 * Details of the Goods shipment covered under the Letter of Credit
 */
@ApiModel(description = "Details of the Goods shipment covered under the Letter of Credit")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Shipment {

	/**
	 * Whether the goods may ship in parts. It has the same three wire values as TranshipmentEnum
	 * but is a separate type, so a value of one cannot be assigned to the other field.
	 */
	public enum PartialShipmentEnum {

		/**
		 * NOT_ALLOWED is written and read as "NOT-ALLOWED" with a hyphen, and the constant name
		 * itself is not accepted on input.
		 */
		ALLOWED("ALLOWED"), NOT_ALLOWED("NOT-ALLOWED"), CONDITIONAL("CONDITIONAL");

		private String value;

		PartialShipmentEnum(String value) {
			this.value = value;
		}

		@JsonValue
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Exact, case-sensitive match on the wire value. Anything else, including null, gives null
		 * rather than an error, which leaves partialShipment unset.
		 */
		@JsonCreator
		public static PartialShipmentEnum fromValue(String text) {
			for (PartialShipmentEnum b : PartialShipmentEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	public enum TranshipmentEnum {

		ALLOWED("ALLOWED"), NOT_ALLOWED("NOT-ALLOWED"), CONDITIONAL("CONDITIONAL");

		private String value;

		TranshipmentEnum(String value) {
			this.value = value;
		}

		@JsonValue
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Same rule as PartialShipmentEnum.fromValue: unmatched text becomes a null transhipment.
		 */
		@JsonCreator
		public static TranshipmentEnum fromValue(String text) {
			for (TranshipmentEnum b : TranshipmentEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * The getters cap each of the four place fields (from, portOfLoading, portOfDischarge and to)
	 * at 65 characters, and null passes.
	 */
	@JsonProperty("from")
	private String from = null;

	@JsonProperty("portOfLoading")
	private String portOfLoading = null;

	@JsonProperty("portOfDischarge")
	private String portOfDischarge = null;

	@JsonProperty("to")
	private String to = null;

	@JsonProperty("partialShipment")
	private PartialShipmentEnum partialShipment = null;

	@JsonProperty("transhipment")
	private TranshipmentEnum transhipment = null;

	/**
	 * Kept as plain text. No constraint in this class checks the yyyy-mm-dd form given in the
	 * description. Date and period are meant as alternatives, yet this class accepts both set at
	 * once.
	 */
	@JsonProperty("date")
	private String date = null;

	/**
	 * Free text of up to 390 characters.
	 */
	@JsonProperty("period")
	private String period = null;

	/**
	 * Up to 20 characters; the example "2020" uses 4.
	 */
	@JsonProperty("incotermsRules")
	private String incotermsRules = null;

	/**
	 * Capped at 3 characters, which fits a code such as "CFR" exactly. A longer code fails
	 * validation.
	 */
	@JsonProperty("incoTerms")
	private String incoTerms = null;

	/**
	 * Up to 60 characters, five fewer than the place fields above.
	 */
	@JsonProperty("incoPlace")
	private String incoPlace = null;

	/**
	 * The originating point of the goods covered under the Import Letter of Credit
	 * 
	 * @return from
	 **/
	@ApiModelProperty(example = "Rochester", value = "The originating point of the goods covered under the Import Letter of Credit")

	@Size(max = 65)
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Fluent setter that returns this, so a Shipment can be built in one chain such as new
	 * Shipment().from("Rochester").to("Bloemfontein").
	 */
	public Shipment from(String from) {
		this.from = from;
		return this;
	}

	/**
	 * The port or airport of loading
	 * 
	 * @return portOfLoading
	 **/
	@ApiModelProperty(example = "New York", value = "The port or airport of loading")

	@Size(max = 65)
	public String getPortOfLoading() {
		return portOfLoading;
	}

	public void setPortOfLoading(String portOfLoading) {
		this.portOfLoading = portOfLoading;
	}

	public Shipment portOfLoading(String portOfLoading) {
		this.portOfLoading = portOfLoading;
		return this;
	}

	/**
	 * The port or airport of unloading
	 * 
	 * @return portOfDischarge
	 **/
	@ApiModelProperty(example = "Cape Town", value = "The port or airport of unloading")

	@Size(max = 65)
	public String getPortOfDischarge() {
		return portOfDischarge;
	}

	public void setPortOfDischarge(String portOfDischarge) {
		this.portOfDischarge = portOfDischarge;
	}

	public Shipment portOfDischarge(String portOfDischarge) {
		this.portOfDischarge = portOfDischarge;
		return this;
	}

	/**
	 * The destination point of the goods covered under the Import letter of credit
	 * 
	 * @return to
	 **/
	@ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the Import letter of credit")

	@Size(max = 65)
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Shipment to(String to) {
		this.to = to;
		return this;
	}

	/**
	 * Specifies if partial shipments are allowed or if a single shipment is to be
	 * made
	 * 
	 * @return partialShipment
	 **/
	@ApiModelProperty(value = "Specifies if partial shipments are allowed or if a single shipment is to be made")

	public PartialShipmentEnum getPartialShipment() {
		return partialShipment;
	}

	public void setPartialShipment(PartialShipmentEnum partialShipment) {
		this.partialShipment = partialShipment;
	}

	public Shipment partialShipment(PartialShipmentEnum partialShipment) {
		this.partialShipment = partialShipment;
		return this;
	}

	/**
	 * Specifies if transhipments are allowed or if the shipping has to be in a
	 * single leg
	 * 
	 * @return transhipment
	 **/
	@ApiModelProperty(value = "Specifies if transhipments are allowed or if the shipping has to be in a single leg")

	public TranshipmentEnum getTranshipment() {
		return transhipment;
	}

	public void setTranshipment(TranshipmentEnum transhipment) {
		this.transhipment = transhipment;
	}

	public Shipment transhipment(TranshipmentEnum transhipment) {
		this.transhipment = transhipment;
		return this;
	}

	/**
	 * The final date by when the shipment needs to be completed for the quantity
	 * mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use
	 * this field or period to specify the shipment date of the goods.
	 * 
	 * @return date
	 **/
	@ApiModelProperty(example = "2019-12-23", value = "The final date by when the shipment needs to be completed for the quantity mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use this field or period to specify the shipment date of the goods.")

	@Valid
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Shipment date(String date) {
		this.date = date;
		return this;
	}

	/**
	 * Details of the shipment period. Either use this field or date to specify the
	 * shipment date of the goods
	 * 
	 * @return period
	 **/
	@ApiModelProperty(example = "Shipping to be made within 7 days of LC Issuance", value = "Details of the shipment period. Either use this field or date to specify the shipment date of the goods")

	@Size(max = 390)
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public Shipment period(String period) {
		this.period = period;
		return this;
	}

	/**
	 * Specifies the version of incoterm rules as per configurations
	 * 
	 * @return incotermsRules
	 **/
	@ApiModelProperty(example = "2020", value = "Specifies the version of incoterm rules as per configurations")

	@Size(max = 20)
	public String getIncotermsRules() {
		return incotermsRules;
	}

	public void setIncotermsRules(String incotermsRules) {
		this.incotermsRules = incotermsRules;
	}

	public Shipment incotermsRules(String incotermsRules) {
		this.incotermsRules = incotermsRules;
		return this;
	}

	/**
	 * The purchase terms/inco terms used in the Import letter of credit. (ex. CFR =
	 * Cost and Freight)
	 * 
	 * @return incoTerms
	 **/
	@ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the Import letter of credit. (ex. CFR = Cost and Freight)")

	@Size(max = 3)
	public String getIncoTerms() {
		return incoTerms;
	}

	public void setIncoTerms(String incoTerms) {
		this.incoTerms = incoTerms;
	}

	public Shipment incoTerms(String incoTerms) {
		this.incoTerms = incoTerms;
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
		return incoPlace;
	}

	public void setIncoPlace(String incoPlace) {
		this.incoPlace = incoPlace;
	}

	public Shipment incoPlace(String incoPlace) {
		this.incoPlace = incoPlace;
		return this;
	}

	/**
	 * The getClass comparison means a subclass instance never matches. The same eleven fields
	 * drive equals, hashCode and toString, so a new field has to be added to all three.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Shipment shipment = (Shipment) o;
		return Objects.equals(this.from, shipment.from)
				&& Objects.equals(this.portOfLoading, shipment.portOfLoading)
				&& Objects.equals(this.portOfDischarge, shipment.portOfDischarge)
				&& Objects.equals(this.to, shipment.to)
				&& Objects.equals(this.partialShipment, shipment.partialShipment)
				&& Objects.equals(this.transhipment, shipment.transhipment) && Objects.equals(this.date, shipment.date)
				&& Objects.equals(this.period, shipment.period)
				&& Objects.equals(this.incotermsRules, shipment.incotermsRules)
				&& Objects.equals(this.incoTerms, shipment.incoTerms)
				&& Objects.equals(this.incoPlace, shipment.incoPlace);
	}

	@Override
	public int hashCode() {
		return Objects.hash(from, portOfLoading, portOfDischarge, to, partialShipment, transhipment, date, period,
				incotermsRules, incoTerms, incoPlace);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Shipment {\n");

		sb.append("    from: ").append(toIndentedString(from)).append("\n");
		sb.append("    portOfLoading: ").append(toIndentedString(portOfLoading)).append("\n");
		sb.append("    portOfDischarge: ").append(toIndentedString(portOfDischarge)).append("\n");
		sb.append("    to: ").append(toIndentedString(to)).append("\n");
		sb.append("    partialShipment: ").append(toIndentedString(partialShipment)).append("\n");
		sb.append("    transhipment: ").append(toIndentedString(transhipment)).append("\n");
		sb.append("    date: ").append(toIndentedString(date)).append("\n");
		sb.append("    period: ").append(toIndentedString(period)).append("\n");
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
	private String toIndentedString(Object o) {
		// A null field prints as "null". Line breaks inside a nested value gain four spaces so the
		// value stays inside the Shipment block.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
