/*
 * Describes the window for presenting documents under a letter of credit as a day count and a
 * free-text description, both optional. Their bounds are checked by Bean Validation on their own
 * or when Narrative cascades into this object. Chaining setters, equals, hashCode and toString
 * follow the same pattern as the other models.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Presentation Period details")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PresentationPeriod {

	/**
	 * As a boxed Integer an absent value stays null rather than 0; null passes the 1 to 999 bounds
	 * and NON_EMPTY omits it, whereas a primitive 0 would fail the minimum.
	 */
	@JsonProperty("presentationDays")
	private Integer presentationDays = null;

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
	 **/
	@ApiModelProperty(example = "45", value = "The number of days within which the presentation should be made under the letter of credit")
	@Min(1)
	@Max(999)
	public Integer getPresentationDays() {
		// Bounds are inclusive: 1 and 999 pass, 0 and 1000 fail, and the example 45 lies within.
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
	 **/
	@ApiModelProperty(example = "Within 25 days of shipping", value = "Specifications of the presentation period")
	@Size(max = 140)
	public String getPresentationPeriodNarrative() {
		// Capped at 140 characters, independent of the day count; both may be set at once.
		return presentationPeriodNarrative;
	}

	public void setPresentationPeriodNarrative(String presentationPeriodNarrative) {
		this.presentationPeriodNarrative = presentationPeriodNarrative;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PresentationPeriod presentationPeriod = (PresentationPeriod) o;
		// Integers compare by value through Objects.equals, so two periods of 45 days built
		// separately are equal even when the boxed objects differ.
		return Objects.equals(this.presentationDays, presentationPeriod.presentationDays)
				&& Objects.equals(this.presentationPeriodNarrative, presentationPeriod.presentationPeriodNarrative);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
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
	private String toIndentedString(java.lang.Object o) {
		// Null prints as the word null; a description containing newlines gets four spaces after
		// each one.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
