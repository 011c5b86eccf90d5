package com.peltedex.openapi.model.issuedundertaking;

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
 * General details for the undertaking
 */
@ApiModel(description = "General details for the undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class GeneralDetails {

	/**
	 * Specifies when the undertaking will come in effect
	 */
	public enum EffectFromEnum {
		UPON_ISSUANCE("UPON-ISSUANCE"),
		WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED("WHEN-THE-UNDERLYING-CONTRACT-IS-SIGNED"),
		WHEN_THE_ADVANCED_PAYMENT_OCCURS("WHEN-THE-ADVANCED-PAYMENT-OCCURS"),
		OTHER("OTHER");

		private String value;

		EffectFromEnum(String value) {
			this.value = value;
		}

		/**
		 * The hyphenated value, not name(), is what gets written to JSON. Enum.valueOf() and
		 * name() use the underscore form and will not round-trip with it.
		 */
		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson uses this to read JSON. The match is exact and case-sensitive against the
		 * hyphenated value, so "UPON-ISSUANCE" gives UPON_ISSUANCE, but "UPON_ISSUANCE" or
		 * "upon-issuance" does not match.
		 */
		@JsonCreator
		public static EffectFromEnum fromValue(String text) {
			for (EffectFromEnum b : EffectFromEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown or null text returns null rather than throwing, so an unrecognised
			// effectFrom reads as if the field were absent.
			return null;
		}
	}

	/**
	 * Specifies the type of expiry applicable to the undertaking
	 */
	public enum ExpiryTypeEnum {
		UNLIMITED("UNLIMITED"),
		FIXED("FIXED"),
		PROJECTED("PROJECTED");

		private String value;

		ExpiryTypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Only the exact texts UNLIMITED, FIXED and PROJECTED are recognised; anything else,
		 * including null, gives null.
		 */
		@JsonCreator
		public static ExpiryTypeEnum fromValue(String text) {
			for (ExpiryTypeEnum b : ExpiryTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Specifies the purpose for which the undertaking has been issued
	 */
	public enum TypeOfUndertakingEnum {
		ADVANCE_PAYMENT("ADVANCE-PAYMENT"),
		BILL_OF_LADING("BILL-OF-LADING"),
		CUSTOMS("CUSTOMS"),
		DIRECT_PAY("DIRECT-PAY"),
		INSURANCE("INSURANCE"),
		JUDICIAL("JUDICIAL"),
		LEASE("LEASE"),
		PAYMENT("PAYMENT"),
		PERFORMANCE("PERFORMANCE"),
		RETENTION("RETENTION"),
		SHIPPING("SHIPPING"),
		TENDER_BID("TENDER-BID"),
		WARRANTY_MAINTENANCE("WARRANTY-MAINTENANCE"),
		ANY_OTHER_LOCAL_UNDERTAKING_TYPE("ANY-OTHER-LOCAL-UNDERTAKING-TYPE");

		private String value;

		TypeOfUndertakingEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Matching is exact, so "TENDER-BID" is accepted and "TENDER_BID" gives null.
		 */
		@JsonCreator
		public static TypeOfUndertakingEnum fromValue(String text) {
			for (TypeOfUndertakingEnum b : TypeOfUndertakingEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Because of NON_EMPTY on the class, fields left null, and strings set to "", are omitted from
	 * the JSON output.
	 */
	@JsonProperty("typeOfUndertaking")
	private TypeOfUndertakingEnum typeOfUndertaking = null;

	@JsonProperty("effectFrom")
	private EffectFromEnum effectFrom = null;

	/**
	 * Kept as plain text. This class neither parses it nor checks the yyyy-mm-dd form, and accepts
	 * it whatever effectFrom holds.
	 */
	@JsonProperty("effectiveDate")
	private String effectiveDate = null;

	/**
	 * The descriptions tie expiryDate, approximateExpiryDate and expiryEvent to this value, but
	 * the setters accept any combination and nothing here enforces it.
	 */
	@JsonProperty("expiryType")
	private ExpiryTypeEnum expiryType = null;

	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("approximateExpiryDate")
	private String approximateExpiryDate = null;

	@JsonProperty("expiryEvent")
	private String expiryEvent = null;

	/**
	 * Fluent form of the setter. It returns this so that calls can be chained.
	 */
	public GeneralDetails typeOfUndertaking(TypeOfUndertakingEnum typeOfUndertaking) {
		this.typeOfUndertaking = typeOfUndertaking;
		return this;
	}

	/**
	 * Specifies the purpose for which the undertaking has been issued
	 * 
	 * @return typeOfUndertaking
	 **/
	@ApiModelProperty(value = "Specifies the purpose for which the undertaking has been issued")

	public TypeOfUndertakingEnum getTypeOfUndertaking() {
		return typeOfUndertaking;
	}

	public void setTypeOfUndertaking(TypeOfUndertakingEnum typeOfUndertaking) {
		this.typeOfUndertaking = typeOfUndertaking;
	}

	public GeneralDetails effectFrom(EffectFromEnum effectFrom) {
		this.effectFrom = effectFrom;
		return this;
	}

	/**
	 * Specifies when the undertaking will come in effect
	 * 
	 * @return effectFrom
	 **/
	@ApiModelProperty(value = "Specifies when the undertaking will come in effect")

	public EffectFromEnum getEffectFrom() {
		return effectFrom;
	}

	public void setEffectFrom(EffectFromEnum effectFrom) {
		this.effectFrom = effectFrom;
	}

	public GeneralDetails effectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
		return this;
	}

	/**
	 * Date on which the undertaking will be effective, in ISO 8601 format
	 * yyyy-mm-dd. This field is present and mandatory only if effectFrom is OTHER
	 * 
	 * @return effectiveDate
	 **/
	@ApiModelProperty(example = "2020-12-31", value = "Date on which the undertaking will be effective, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if effectFrom is OTHER")

	@Valid

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public GeneralDetails expiryType(ExpiryTypeEnum expiryType) {
		this.expiryType = expiryType;
		return this;
	}

	/**
	 * Specifies the type of expiry applicable to the undertaking
	 * 
	 * @return expiryType
	 **/
	@ApiModelProperty(value = "Specifies the type of expiry applicable to the undertaking")

	public ExpiryTypeEnum getExpiryType() {
		return expiryType;
	}

	public void setExpiryType(ExpiryTypeEnum expiryType) {
		this.expiryType = expiryType;
	}

	public GeneralDetails expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * Date on which the undertaking will expire, in ISO 8601 format yyyy-mm-dd.
	 * This field is present and mandatory only if expiry type is FIXED
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2020-12-31", value = "Date on which the undertaking will expire, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if expiry type is FIXED")

	@Valid

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public GeneralDetails approximateExpiryDate(String approximateExpiryDate) {
		this.approximateExpiryDate = approximateExpiryDate;
		return this;
	}

	/**
	 * Approximate date on which the undertaking may expire, in ISO 8601 format
	 * yyyy-mm-dd. This field is present only if expiry type is PROJECTED
	 * 
	 * @return approximateExpiryDate
	 **/
	@ApiModelProperty(example = "2020-12-31", value = "Approximate date on which the undertaking may expire, in ISO 8601 format yyyy-mm-dd. This field is present only if expiry type is PROJECTED")

	@Valid

	public String getApproximateExpiryDate() {
		return approximateExpiryDate;
	}

	public void setApproximateExpiryDate(String approximateExpiryDate) {
		this.approximateExpiryDate = approximateExpiryDate;
	}

	public GeneralDetails expiryEvent(String expiryEvent) {
		this.expiryEvent = expiryEvent;
		return this;
	}

	/**
	 * Specifies the conditions under which an undertaking of the PROJECTED expiry
	 * type will expire. Is present and mandatory only if expiry type is PROJECTED
	 * 
	 * @return expiryEvent
	 **/
	@ApiModelProperty(example = "Upon payment of the second claim", value = "Specifies the conditions under which an undertaking of the PROJECTED expiry type will expire. Is present and mandatory only if expiry type is PROJECTED")

	@Size(max = 780)
	public String getExpiryEvent() {
		return expiryEvent;
	}

	public void setExpiryEvent(String expiryEvent) {
		this.expiryEvent = expiryEvent;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Uses getClass() rather than instanceof, so an instance of a subclass is never equal to a
		// plain GeneralDetails.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		GeneralDetails generalDetails = (GeneralDetails) o;
		return Objects.equals(this.typeOfUndertaking, generalDetails.typeOfUndertaking)
				&& Objects.equals(this.effectFrom, generalDetails.effectFrom)
				&& Objects.equals(this.effectiveDate, generalDetails.effectiveDate)
				&& Objects.equals(this.expiryType, generalDetails.expiryType)
				&& Objects.equals(this.expiryDate, generalDetails.expiryDate)
				&& Objects.equals(this.approximateExpiryDate, generalDetails.approximateExpiryDate)
				&& Objects.equals(this.expiryEvent, generalDetails.expiryEvent);
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares. A field added to one must be added to
		// the other, or equal objects could hash differently.
		return Objects.hash(typeOfUndertaking, effectFrom, effectiveDate, expiryType, expiryDate, approximateExpiryDate,
				expiryEvent);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class GeneralDetails {\n");

		sb.append("    typeOfUndertaking: ").append(toIndentedString(typeOfUndertaking)).append("\n");
		sb.append("    effectFrom: ").append(toIndentedString(effectFrom)).append("\n");
		sb.append("    effectiveDate: ").append(toIndentedString(effectiveDate)).append("\n");
		sb.append("    expiryType: ").append(toIndentedString(expiryType)).append("\n");
		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		sb.append("    approximateExpiryDate: ").append(toIndentedString(approximateExpiryDate)).append("\n");
		sb.append("    expiryEvent: ").append(toIndentedString(expiryEvent)).append("\n");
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
		// Indents the continuation lines of a nested value, so "a\nb" becomes "a\n    b". The
		// first line keeps the indentation from the caller.
		return o.toString().replace("\n", "\n    ");
	}
}
