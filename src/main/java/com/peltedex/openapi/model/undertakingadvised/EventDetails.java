/*
 * Carries the details of one event in an undertaking transaction as JSON: company name, release
 * timestamp, event and product identifiers, the form of undertaking, status, beneficiary and bank
 * references, expiry date and the undertaking Amount. Jackson maps each field by its @JsonProperty
 * name and, through NON_EMPTY, omits null and empty values when writing. Fields are filled either
 * by chained methods that return the same object or by plain setters, and none of them checks its
 * input. The @Size limits on the getters apply only when a bean validator runs over the object.
 * equals, hashCode and toString each cover the same ten fields.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
 * Details that are specific to each event in an undertaking transaction
 */
@ApiModel(description = "Details that are specific to each event in an undertaking transaction")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class EventDetails {
	/**
	 * The type of instrument that is being issued under the undertaking
	 */
	public enum FormOfUndertakingEnum {
		/**
		 * The wire text uses hyphens where the constant names use underscores, so
		 * STANDBY_LETTER_OF_CREDIT reads and writes as "STANDBY-LETTER-OF-CREDIT".
		 */
		DEMAND_GUARANTEE("DEMAND-GUARANTEE"), STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
		DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

		private String value;

		FormOfUndertakingEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Looks up the constant whose wire text equals the input exactly. An unknown, differently
		 * cased or null value, such as "demand-guarantee" or "DEMAND_GUARANTEE", yields null
		 * rather than an exception.
		 */
		@JsonCreator
		public static FormOfUndertakingEnum fromValue(String text) {
			for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("companyName")
	private String companyName = null;

	/**
	 * Held as raw timestamp text such as "2020-04-02T09:39:00.520Z". This class never parses it,
	 * so any string is kept as given.
	 */
	@JsonProperty("releaseDateAndTime")
	private String releaseDateAndTime = null;

	@JsonProperty("eventId")
	private String eventId = null;

	@JsonProperty("productCode")
	private String productCode = null;

	/**
	 * Stored as the enum, so only the three listed forms can appear here; text that matches none
	 * of them arrives as null.
	 */
	@JsonProperty("formOfUndertaking")
	private FormOfUndertakingEnum formOfUndertaking = null;

	@JsonProperty("status")
	private String status = null;

	@JsonProperty("beneficiaryReference")
	private String beneficiaryReference = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	/**
	 * Expected as yyyy-mm-dd text such as "2019-12-23", but stored without parsing or checking.
	 */
	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("undertakingAmount")
	private Amount undertakingAmount = null;

	/**
	 * Chained setter: stores the value and returns this, so an event can be built in one
	 * expression such as new EventDetails().eventId(id).status("NEW"). The same pattern repeats
	 * for every field below.
	 */
	public EventDetails companyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	/**
	 * Specifies the company through which portal was accessed to request for the
	 * undertaking
	 * 
	 * @return companyName
	 **/
	@ApiModelProperty("Specifies the company through which portal was accessed to request for the undertaking")
	@Size(max = 35)

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public EventDetails releaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
		return this;
	}

	/**
	 * Date on which the undertaking was released by the bank, in ISO 8601 format
	 * YYYY-MM-DDThh:mm:ss.sssZ
	 * 
	 * @return releaseDateAndTime
	 **/
	@ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the undertaking was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
	@Valid
	public String getReleaseDateAndTime() {
		return releaseDateAndTime;
	}

	public void setReleaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
	}

	public EventDetails eventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	/**
	 * Get eventId
	 * 
	 * @return eventId
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 16)
	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public EventDetails productCode(String productCode) {
		this.productCode = productCode;
		return this;
	}

	/**
	 * Specifies the product type within the system
	 * 
	 * @return productCode
	 **/
	@ApiModelProperty(example = "ISSUED-UNDERTAKING", value = "Specifies the product type within the system")
	@Size(max = 255)
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public EventDetails formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
		this.formOfUndertaking = formOfUndertaking;
		return this;
	}

	/**
	 * The type of instrument that is being issued under the undertaking
	 * 
	 * @return formOfUndertaking
	 **/
	@ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")

	public FormOfUndertakingEnum getFormOfUndertaking() {
		return formOfUndertaking;
	}

	public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
		this.formOfUndertaking = formOfUndertaking;
	}

	public EventDetails status(String status) {
		this.status = status;
		return this;
	}

	/**
	 * The status of the last processed step for the undertaking
	 * 
	 * @return status
	 **/
	@ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")
	@Size(max = 20)

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public EventDetails beneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
		return this;
	}

	/**
	 * The reference id assigned by the beneficiary for the undertaking
	 * 
	 * @return beneficiaryReference
	 **/
	@ApiModelProperty(example = "IUT52812", value = "The reference id assigned by the beneficiary for the undertaking")
	@Size(max = 35)

	public String getBeneficiaryReference() {
		return beneficiaryReference;
	}

	public void setBeneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
	}

	public EventDetails bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * The reference id for the undertaking, that has been assigned by the Bank
	 * 
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
	@Size(max = 35)

	public String getBankReference() {
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	public EventDetails expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2019-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")
	@Valid
	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public EventDetails undertakingAmount(Amount undertakingAmount) {
		this.undertakingAmount = undertakingAmount;
		return this;
	}

	/**
	 * Get undertakingAmount
	 * 
	 * @return undertakingAmount
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public Amount getUndertakingAmount() {
		return undertakingAmount;
	}

	public void setUndertakingAmount(Amount undertakingAmount) {
		this.undertakingAmount = undertakingAmount;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class check keeps equals symmetric: a subclass instance never equals a plain
		// EventDetails, and null or any other type gives false.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		EventDetails eventDetails = (EventDetails) o;
		// All ten fields must match. Objects.equals treats two nulls as equal, so two events that
		// both lack a bankReference can still be equal.
		return Objects.equals(this.companyName, eventDetails.companyName)
				&& Objects.equals(this.releaseDateAndTime, eventDetails.releaseDateAndTime)
				&& Objects.equals(this.eventId, eventDetails.eventId)
				&& Objects.equals(this.productCode, eventDetails.productCode)
				&& Objects.equals(this.formOfUndertaking, eventDetails.formOfUndertaking)
				&& Objects.equals(this.status, eventDetails.status)
				&& Objects.equals(this.beneficiaryReference, eventDetails.beneficiaryReference)
				&& Objects.equals(this.bankReference, eventDetails.bankReference)
				&& Objects.equals(this.expiryDate, eventDetails.expiryDate)
				&& Objects.equals(this.undertakingAmount, eventDetails.undertakingAmount);
	}

	@Override
	public int hashCode() {
		// Built from the same ten fields that equals compares, which keeps equal events in the
		// same hash bucket. A field added to one list must be added to the other.
		return Objects.hash(companyName, releaseDateAndTime, eventId, productCode, formOfUndertaking, status,
				beneficiaryReference, bankReference, expiryDate, undertakingAmount);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class EventDetails {\n");

		// Each field goes on its own line, labelled with its JSON name. Nulls print as the word
		// null rather than being skipped, unlike the JSON output.
		sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
		sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
		sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
		sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
		sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		// undertakingAmount is the only nested object here, so its multi-line text is where
		// toIndentedString's extra indentation shows.
		sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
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
		// Adds four spaces after every newline and leaves the first line alone, so "x\ny" becomes
		// "x\n    y", which lines a nested block up beneath its label.
		return o.toString().replace("\n", "\n    ");
	}

}
