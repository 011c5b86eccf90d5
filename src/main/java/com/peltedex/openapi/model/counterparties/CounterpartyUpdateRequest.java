/*
 * Carries the JSON body for updating a counterparty, with the same properties and checks as the
 * create request except that it has no shortName, adds NotNull on name and carries no JsonInclude
 * setting of its own. Bean Validation reads the constraints from the getters and cascades into the
 * nested address and contact objects through @Valid. Fluent methods return this for chaining while
 * plain setters give bean-style access; equals, hashCode and toString cover the same six fields.
 */
package com.peltedex.openapi.model.counterparties;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.Country;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Counterparty update request object definition")
@Validated
public class CounterpartyUpdateRequest {

	/**
	 * Fields start as null, so any property left out of the JSON stays null.
	 */
	@JsonProperty("entityShortName")
	private String entityShortName = null;

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("postalAddress")
	private PostalAddress postalAddress = null;

	@JsonProperty("swiftAddress")
	private SwiftAddress swiftAddress = null;

	@JsonProperty("country")
	private String country = null;

	@JsonProperty("contactInformation")
	private ContactInformation contactInformation = null;

	public CounterpartyUpdateRequest entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	@ApiModelProperty(example = "BETAFIN", value = "The unique name of the entity associated to the user. "
			+ "This can be null in case of a user not " 	+ "associated to an entity. In case of a counterparty "
			+ "being linked to all entities, the field " 	+ "should be sent as *")
	
	@Size(max = 35, message = "{ENTITY_MESSAGE}")
	public String getEntityShortName() {
		// Capped at 35 characters; null passes because Size skips null values.
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public CounterpartyUpdateRequest name(String name) {
		this.name = name;
		return this;
	}

	@ApiModelProperty(example = "ABC Corporation", required = true, value = "The name of the counterparty to be added")
	
	@NotNull 
	@NotBlank(message = "{NAME_MESSAGE}")
	@Pattern(regexp = "^[a-zA-Z0-9*(),\\-_+:'\\s]*$", message = "{INVALID_NAME}")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getName() {
		// A null name fails both NotNull and NotBlank, so it can yield two violations.
		return name;
	}

	/**
	 * The getter later rejects a null or blank name, one longer than 35 characters, and any
	 * character outside ASCII letters, digits, whitespace and * ( ) , - _ + : '.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public CounterpartyUpdateRequest postalAddress(PostalAddress postalAddress) {
		this.postalAddress = postalAddress;
		return this;
	}

	@ApiModelProperty(value = "")
	@Valid
	public PostalAddress getPostalAddress() {
		return postalAddress;
	}

	public void setPostalAddress(PostalAddress postalAddress) {
		this.postalAddress = postalAddress;
	}

	public CounterpartyUpdateRequest swiftAddress(SwiftAddress swiftAddress) {
		this.swiftAddress = swiftAddress;
		return this;
	}

	@ApiModelProperty(value = "")
	@Valid
	public SwiftAddress getSwiftAddress() {
		// Here the Swagger metadata does not mark swiftAddress as required; a null value passes
		// validation and nested checks run only when it is set.
		return swiftAddress;
	}

	public void setSwiftAddress(SwiftAddress swiftAddress) {
		this.swiftAddress = swiftAddress;
	}

	public CounterpartyUpdateRequest country(String country) {
		this.country = country;
		return this;
	}

	@ApiModelProperty(example = "US", value = "Identifier of the country. Adheres to ISO 3166 alpha 2")
	@Pattern(regexp = "(^[A-Z]{2,2}$)?")
	@Size(max=2)
	@Country
	public String getCountry() {
		// Same rules as on create: null or empty passes the pattern, otherwise exactly two
		// uppercase letters such as "US", plus the Country check.
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public CounterpartyUpdateRequest contactInformation(ContactInformation contactInformation) {
		this.contactInformation = contactInformation;
		return this;
	}

	@ApiModelProperty(value = "")
	@Valid
	public ContactInformation getContactInformation() {
		return contactInformation;
	}

	public void setContactInformation(ContactInformation contactInformation) {
		this.contactInformation = contactInformation;
	}


	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass comparison keeps subclass instances from ever being equal to this type.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CounterpartyUpdateRequest counterpartyUpdateRequest = (CounterpartyUpdateRequest) o;
		return Objects.equals(this.entityShortName, counterpartyUpdateRequest.entityShortName)
				&& Objects.equals(this.name, counterpartyUpdateRequest.name)
				&& Objects.equals(this.postalAddress, counterpartyUpdateRequest.postalAddress)
				&& Objects.equals(this.swiftAddress, counterpartyUpdateRequest.swiftAddress)
				&& Objects.equals(this.country, counterpartyUpdateRequest.country)
				&& Objects.equals(this.contactInformation, counterpartyUpdateRequest.contactInformation);
	}

	@Override
	public int hashCode() {
		// Uses the same six fields as equals, so equal update requests always hash alike.
		return Objects.hash(entityShortName, name, postalAddress, swiftAddress, country, contactInformation);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class CounterpartyUpdateRequest {\n");

		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    name: ").append(toIndentedString(name)).append("\n");
		sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
		sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
		sb.append("    country: ").append(toIndentedString(country)).append("\n");
		sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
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
		// Each line break in nested output gains four spaces, keeping multi-line values indented
		// under their label.
		return o.toString().replace("\n", "\n    ");
	}
}
