/*
 * Holds a non-IBAN account number as one optional string, read and written by Jackson under the
 * JSON key "id". equals, hashCode and toString all depend on that single field.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Account identification other than IBAN
 */
@ApiModel(description = "Account identification other than IBAN")
@Validated
public class GenericAccountIdentification1 {
	@JsonProperty("id")
	private String id = null;

	/**
	 * Stores the account number and returns this instance for chaining, e.g. new
	 * GenericAccountIdentification1().id(number).
	 */
	public GenericAccountIdentification1 id(final String id) {
		this.id = id;
		return this;
	}

	/**
	 * Account number
	 *
	 * @return id
	 **/
	@ApiModelProperty(value = "Account number")
	public String getId() {
		return this.id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final GenericAccountIdentification1 genericAccountIdentification1 = (GenericAccountIdentification1) o;
		// Two identifications are equal when their id strings are equal, or both null.
		return Objects.equals(this.id, genericAccountIdentification1.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.id);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class GenericAccountIdentification1 {\n");

		// The account number prints on one line, or as null when unset.
		sb.append("    id: ").append(this.toIndentedString(this.id)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// An enclosing toString relies on this method's four-space indentation to nest this block;
		// here it only affects an id that contains a newline.
		return o.toString().replace("\n", "\n    ");
	}
}
