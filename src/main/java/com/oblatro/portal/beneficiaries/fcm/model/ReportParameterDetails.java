/*
 * Holds one report parameter as a text name and a text value, which Jackson maps to the JSON keys
 * "name" and "value". Fields are set either through the plain setters or through the fluent name
 * and value methods, which return this so calls chain, as in new
 * ReportParameterDetails().name(n).value(v). Equality, hashing and toString all use both fields.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Report parameter name and value
 */
@ApiModel(description = "Report parameter name and value")
@Validated
public class ReportParameterDetails {
	@JsonProperty("name")
	private String name = null;

	@JsonProperty("value")
	private String value = null;

	/**
	 * Fluent setter: assigns the field and returns this object, where setName returns nothing.
	 */
	public ReportParameterDetails name(final String name) {
		this.name = name;
		return this;
	}

	/**
	 * Parameter name
	 *
	 * @return name
	 **/
	@ApiModelProperty(value = "Parameter name")
	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public ReportParameterDetails value(final String value) {
		this.value = value;
		return this;
	}

	/**
	 * Parameter value
	 *
	 * @return value
	 **/
	@ApiModelProperty(value = "Parameter value")
	public String getValue() {
		return this.value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance is never equal
		// to a plain one, even with the same fields.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final ReportParameterDetails reportParameterDetails = (ReportParameterDetails) o;
		// Objects.equals counts null against null as a match, so two instances with neither field
		// set are equal.
		return Objects.equals(this.name, reportParameterDetails.name)
				&& Objects.equals(this.value, reportParameterDetails.value);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal objects give equal hashes.
		return Objects.hash(this.name, this.value);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class ReportParameterDetails {\n");

		sb.append("    name: ").append(this.toIndentedString(this.name)).append("\n");
		sb.append("    value: ").append(this.toIndentedString(this.value)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// A null field prints as the text null instead of failing.
		if (o == null) {
			return "null";
		}
		// A value with newlines, such as "a\nb", becomes "a\n    b", so later lines stay under the
		// four-space field indent.
		return o.toString().replace("\n", "\n    ");
	}
}
