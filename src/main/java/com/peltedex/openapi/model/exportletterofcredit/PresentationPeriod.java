/*
 * Holds the presentation period of an export letter of credit, as a day count, a free-text
 * narrative, or both, bound to JSON by Jackson through the @JsonProperty names. Each field has a
 * void setter and a chaining method that returns this, as in new
 * PresentationPeriod().presentationDays(45). Constraints on the getters bound the day count to 1
 * through 999 and the narrative to 140 characters. NON_EMPTY inclusion drops null fields and an
 * empty narrative from the JSON output.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Presentation Period details
 */
@ApiModel(description = "Presentation Period details")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class PresentationPeriod {

	@JsonProperty("presentationDays")

	private Integer presentationDays = null;

	/**
	 * Free text of up to 140 characters; nothing ties it to presentationDays, so the two may
	 * disagree.
	 */
	@JsonProperty("presentationPeriodNarrative")

	private String presentationPeriodNarrative = null;

	public PresentationPeriod presentationDays(Integer presentationDays) {
		this.presentationDays = presentationDays;
		return this;
	}

	/**
	 * The number of days within which the presentation should be made under the
	 * letter of credit
	 * 
	 * @return presentationDays
	 */
	@ApiModelProperty(example = "45", value = "The number of days within which the presentation should be made under the letter of credit")
	@Min(1l)
	@Max(999l)
	public Integer getPresentationDays() {
		return presentationDays;
	}

	public void setPresentationDays(Integer presentationDays) {
		this.presentationDays = presentationDays;
	}

	public PresentationPeriod presentationPeriodNarrative(String presentationPeriodNarrative) {
		this.presentationPeriodNarrative = presentationPeriodNarrative;
		return this;
	}

	/**
	 * Specifications of the presentation period
	 * 
	 * @return presentationPeriodNarrative
	 */
	@ApiModelProperty(example = "Within 25 days of shipping", value = "Specifications of the presentation period")
	@Size(max = 140)
	public String getPresentationPeriodNarrative() {
		return presentationPeriodNarrative;
	}

	public void setPresentationPeriodNarrative(String presentationPeriodNarrative) {
		this.presentationPeriodNarrative = presentationPeriodNarrative;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison keeps subclasses from ever comparing equal to this type.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PresentationPeriod presentationPeriod = (PresentationPeriod) o;
		// Both fields must match, with two nulls counting as equal.
		return Objects.equals(this.presentationDays, presentationPeriod.presentationDays)
				&& Objects.equals(this.presentationPeriodNarrative, presentationPeriod.presentationPeriodNarrative);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, keeping hash codes consistent with equality.
		return Objects.hash(presentationDays, presentationPeriodNarrative);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class PresentationPeriod {\n");

		sb.append("    presentationDays: ").append(toIndentedString(presentationDays)).append("\n");
		sb.append("    presentationPeriodNarrative: ").append(toIndentedString(presentationPeriodNarrative))
				.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents continuation lines by four spaces; a null field prints as "null".
		return o.toString().replace("\n", "\n    ");
	}
}
