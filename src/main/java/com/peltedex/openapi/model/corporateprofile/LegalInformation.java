/*
 * Data holder for an entity's legal identifier: the identifier type, its number and a two-letter
 * country code. Jackson maps the three properties by name and, because of @JsonInclude NON_EMPTY,
 * leaves out null or empty ones when writing. Getters carry Bean Validation rules whose messages
 * are brace keys looked up in a message bundle; the rules apply only when a validator runs.
 * equals, hashCode and toString use all three fields.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.Country;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Object definition for legal information for entity
 */
@ApiModel(description = "Object definition for legal information for entity")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class LegalInformation {
	@JsonProperty("identifier")
	private String identifier = null;

	@JsonProperty("number")
	private String number = null;

	@JsonProperty("country")
	private String country = null;

	/**
	 * Chaining setter that returns this, as number and country do.
	 */
	public LegalInformation identifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	/**
	 * The type of the legal identifier for the entity
	 *
	 * @return identifier
	 **/
	@ApiModelProperty(example = "SSN", value = "The type of the legal identifier for the entity")
	@Size(max = 10, message = "{IDENTIFIER_MESSAGE}")
	public String getIdentifier() {
		// Up to 10 characters; a longer value fails with the message under IDENTIFIER_MESSAGE,
		// while null passes @Size.
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public LegalInformation number(String number) {
		this.number = number;
		return this;
	}

	/**
	 * The actual legal identifier number for the entity
	 *
	 * @return number
	 **/
	@ApiModelProperty(example = "1234712121", value = "The actual legal identifier number for the entity")
	@Size(max = 30, message = "{LEGEL_NUMBER_MESSAGE}")
	public String getNumber() {
		// Up to 30 characters, reported under the LEGEL_NUMBER_MESSAGE key.
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public LegalInformation country(String country) {
		this.country = country;
		return this;
	}

	/**
	 * The country code for the legal identifier of the entity
	 *
	 * @return country
	 **/
	@ApiModelProperty(example = "US", value = "The country code for the legal identifier of the entity")
	@Country
	@Size(max = 2, message = "{COUNTRY_MESSAGE}")
	public String getCountry() {
		// Both @Country and @Size(max = 2) apply, so a three-letter value such as USA fails the
		// size rule whatever @Country decides.
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LegalInformation legalInformation = (LegalInformation) o;
		// Null-safe comparison of all three fields; the getClass test above lets only exact
		// LegalInformation instances match.
		if (Objects.equals(this.identifier, legalInformation.identifier) && Objects.equals(this.number, legalInformation.number)
				&& Objects.equals(this.country, legalInformation.country)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Same three fields as equals, so equal instances hash alike.
		return Objects.hash(identifier, number, country);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class LegalInformation {\n");

		sb.append("    identifier: ").append(toIndentedString(identifier)).append("\n");
		sb.append("    number: ").append(toIndentedString(number)).append("\n");
		sb.append("    country: ").append(toIndentedString(country)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Prints null as null and indents continuation lines by four spaces to keep the block aligned.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
