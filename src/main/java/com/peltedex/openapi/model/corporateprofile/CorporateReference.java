/*
 * Data holder for a corporate reference that names the owning entity, bank and company by short
 * name, alongside a reference string and a description. Jackson maps each property by its
 * @JsonProperty name, and no constraint annotations are declared on any field. Values are set by
 * chaining methods or setters; equals, hashCode and toString use all five fields.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Allowed Action Definition")
@Validated
public class CorporateReference {
	/**
	 * All five fields default to null, and nothing here requires any of them.
	 */
	@JsonProperty("entityShortName")
	private String entityShortName = null;

	@JsonProperty("bankShortName")
	private String bankShortName = null;

	@JsonProperty("reference")
	private String reference = null;

	@JsonProperty("description")
	private String description = null;

	@JsonProperty("companyShortName")
	private String companyShortName = null;

	/**
	 * Chaining setter that returns the same instance, not a copy.
	 */
	public CorporateReference entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	/**
	 * Short Name of the corporate entity that uniquely identifies an entity
	 *
	 * @return entityShortName
	 **/
	@ApiModelProperty(example = "SHELLCORPSG", value = "Short Name of the corporate entity that uniquely identifies an entity")
	public String getEntityShortName() {
		// Returns the stored value as is, with no trimming or default, so an unset field gives
		// null.
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public CorporateReference bankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
		return this;
	}

	/**
	 * Unique Short Name of the bank
	 *
	 * @return bankShortName
	 **/
	@ApiModelProperty(example = "FINBANK", value = "Unique Short Name of the bank")
	public String getBankShortName() {
		return bankShortName;
	}

	public void setBankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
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
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Like the other chaining methods, this overwrites any earlier value, including with null.
	 */
	public CorporateReference companyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
		return this;
	}

	/**
	 * Unique Short Name of the corporate
	 *
	 * @return companyShortName
	 **/
	@ApiModelProperty(example = "ShellCorp", value = "Unique Short Name of the corporate")
	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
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
		// Compares all five fields with null-safe Objects.equals; an instance of the
		// corporatedetails CorporateReference never matches, because getClass differs.
		if (Objects.equals(this.entityShortName, corporateReference.entityShortName) && Objects.equals(this.bankShortName, corporateReference.bankShortName)
				&& Objects.equals(this.reference, corporateReference.reference) && Objects.equals(this.description, corporateReference.description)
				&& Objects.equals(this.companyShortName, corporateReference.companyShortName)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same five fields as equals so equal instances hash alike; a change to one list
		// needs the same change to the other.
		return Objects.hash(entityShortName, bankShortName, reference, description, companyShortName);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Output is a labelled block: the class line, then one indented "name: value" line per
		// field, then a closing brace.
		sb.append("class CorporateReference {\n");

		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
		sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
		sb.append("    description: ").append(toIndentedString(description)).append("\n");
		sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Shifts continuation lines four spaces right and renders null as null, so nested multi-line
	 * output stays readable.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
