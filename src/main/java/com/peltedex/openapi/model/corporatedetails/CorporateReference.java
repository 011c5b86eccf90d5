/*
 * Data holder for one corporate reference: short name, reference, description and a default flag,
 * which Jackson reads and writes under the names given in @JsonProperty. Each field can be set
 * through a chaining method that returns this or through a plain setter. Getters carry the Swagger
 * documentation and the @Size limits, which apply only when a validator runs and which a null
 * value passes. equals and hashCode use all four fields, and toString prints them one per line.
 */
package com.peltedex.openapi.model.corporatedetails;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Corporate ID information
 */
@ApiModel(description = "Allowed Action Definition")
@Validated
public class CorporateReference {
	/**
	 * Every field starts null and stays so until a setter or deserialization fills it.
	 */
	@JsonProperty("shortName")
	private String shortName = null;

	@JsonProperty("reference")
	private String reference = null;

	@JsonProperty("description")
	private String description = null;

	@JsonProperty("defaultReference")
	private Boolean defaultReference = null;

	/**
	 * Chaining form of setShortName: it changes this instance and returns it, e.g. new
	 * CorporateReference().shortName("A").reference("B").
	 */
	public CorporateReference shortName(String shortName) {
		this.shortName = shortName;
		return this;
	}

	/**
	 * Short Name of the Corporate entity that uniquely identifies an entity
	 *
	 * @return shortName
	 **/
	@ApiModelProperty(example = "SHELLCORPSG", value = "Short Name of the Corporate entity that uniquely identifies an entity")
	@Size(max = 35)
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public CorporateReference reference(String reference) {
		this.reference = reference;
		return this;
	}

	/**
	 * Unique reference of the corporate/entity
	 *
	 * @return reference
	 **/
	@ApiModelProperty(example = "ABCD123456", value = "Unique reference of the corporate/entity")
	@Size(max = 64)
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public CorporateReference description(String description) {
		this.description = description;
		return this;
	}

	/**
	 * Descriptive information on the customer reference
	 *
	 * @return description
	 **/
	@ApiModelProperty(example = "Customer reference for the singapore entity of ShellCorp", value = "Descriptive information on the customer reference")
	@Size(max = 255)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CorporateReference defaultReference(Boolean defaultReference) {
		this.defaultReference = defaultReference;
		return this;
	}

	/**
	 * Whether the reference is default or not.Only one reference can be made as a default. So one record will display true and the other records will display false.If there is no default configured, then all references will be false.
	 *
	 * @return defaultReference
	 **/
	@ApiModelProperty(value = "Whether the reference is default or not. Only one reference can be made as a default. So one record will display true and the other records will display false. If there is no default configured, then all references will be false.")
	public Boolean isDefaultReference() {
		// Returns the Boolean wrapper, so the result is null when the flag was never set; unboxing
		// it to boolean needs a null check first.
		return defaultReference;
	}

	public void setDefaultReference(Boolean defaultReference) {
		this.defaultReference = defaultReference;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CorporateReference corporateReference = (CorporateReference) o;
		// Objects.equals treats two null fields as equal, so two fresh instances compare equal.
		// The getClass test above means a subclass, or the same-named class in another package,
		// never matches.
		if (Objects.equals(this.shortName, corporateReference.shortName) && Objects.equals(this.reference, corporateReference.reference) && Objects.equals(this.description, corporateReference.description)
				&& Objects.equals(this.defaultReference, corporateReference.defaultReference)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects get equal hashes.
		return Objects.hash(shortName, reference, description, defaultReference);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class CorporateReference {\n");

		sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
		sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
		sb.append("    description: ").append(toIndentedString(description)).append("\n");
		sb.append("    defaultReference: ").append(toIndentedString(defaultReference)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Indents each line after the first by four spaces so a multi-line value stays nested under
	 * its label; null prints as the word null.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
