/*
 * Carries the debit and credit reference and description strings of a transaction as a JSON-mapped
 * bean. Values are set through chaining methods that return this or through plain setters, and the
 * two reference getters carry length limits that are checked when the object is validated. equals,
 * hashCode and toString each cover all four fields.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * ReferenceInformation
 */
@ApiModel(description = "Reference details of transaction. E.g.: Credit reference, Debit reference.")
@Validated
public class ReferenceInformation {
	@JsonProperty("debitReference")
	private String debitReference = null;

	/**
	 * Unlike the references, the two descriptions carry no length constraint, so any length,
	 * including empty, passes validation.
	 */
	@JsonProperty("debitDescription")
	private String debitDescription = null;

	@JsonProperty("creditReference")
	private String creditReference = null;

	@JsonProperty("creditDescription")
	private String creditDescription = null;

	public ReferenceInformation debitReference(String debitReference) {
		this.debitReference = debitReference;
		return this;
	}

	/**
	 * Get debitReference
	 * 
	 * @return debitReference
	 **/
	@ApiModelProperty(value = "")

	@Size(min = 1, max = 40)
	public String getDebitReference() {
		return debitReference;
	}

	public void setDebitReference(String debitReference) {
		this.debitReference = debitReference;
	}

	public ReferenceInformation debitDescription(String debitDescription) {
		this.debitDescription = debitDescription;
		return this;
	}

	/**
	 * Get debitDescription
	 * 
	 * @return debitDescription
	 **/
	@ApiModelProperty(value = "")
	public String getDebitDescription() {
		return debitDescription;
	}

	public void setDebitDescription(String debitDescription) {
		this.debitDescription = debitDescription;
	}

	public ReferenceInformation creditReference(String creditReference) {
		this.creditReference = creditReference;
		return this;
	}

	/**
	 * Get creditReference
	 * 
	 * @return creditReference
	 **/
	@ApiModelProperty(value = "")

	@Size(min = 1, max = 40)
	public String getCreditReference() {
		return creditReference;
	}

	public void setCreditReference(String creditReference) {
		this.creditReference = creditReference;
	}

	public ReferenceInformation creditDescription(String creditDescription) {
		this.creditDescription = creditDescription;
		return this;
	}

	/**
	 * Get creditDescription
	 * 
	 * @return creditDescription
	 **/
	@ApiModelProperty(value = "")
	public String getCreditDescription() {
		return creditDescription;
	}

	public void setCreditDescription(String creditDescription) {
		this.creditDescription = creditDescription;
	}

	/**
	 * Equal only for the same runtime class with all four strings matching by Objects.equals,
	 * where two nulls count as equal.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ReferenceInformation referenceInformation = (ReferenceInformation) o;
		return Objects.equals(this.debitReference, referenceInformation.debitReference)
				&& Objects.equals(this.debitDescription, referenceInformation.debitDescription)
				&& Objects.equals(this.creditReference, referenceInformation.creditReference)
				&& Objects.equals(this.creditDescription, referenceInformation.creditDescription);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal instances always get equal hash codes.
		return Objects.hash(debitReference, debitDescription, creditReference, creditDescription);
	}

	/**
	 * Prints one four-space-indented "name: value" line per field between "class
	 * ReferenceInformation {" and "}".
	 */
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ReferenceInformation {\n");

		sb.append("    debitReference: ").append(toIndentedString(debitReference)).append("\n");
		sb.append("    debitDescription: ").append(toIndentedString(debitDescription)).append("\n");
		sb.append("    creditReference: ").append(toIndentedString(creditReference)).append("\n");
		sb.append("    creditDescription: ").append(toIndentedString(creditDescription)).append("\n");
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
		// In a value with line breaks, every following line is pushed four spaces right, so "a\nb"
		// becomes "a\n    b" and stays inside the block.
		return o.toString().replace("\n", "\n    "); // NOSONAR
	}
}
