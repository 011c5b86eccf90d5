package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * The tolerance definition for amount in percentages.
 */
@ApiModel(description = "The tolerance definition for amount in percentages")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Tolerance {
	/**
	 * Null until set. The class-level NON_EMPTY rule then leaves the key out of the JSON instead
	 * of writing null.
	 */
	@JsonProperty("minPercentAmountTolerance")
	private Integer minPercentAmountTolerance = null;

	@JsonProperty("maxPercentAmountTolerance")
	private Integer maxPercentAmountTolerance = null;

	/**
	 * This fluent setter returns this so calls can be chained, e.g. new
	 * Tolerance().minPercentAmountTolerance(5).maxPercentAmountTolerance(10).
	 */
	public Tolerance minPercentAmountTolerance(Integer minPercentAmountTolerance) {
		this.minPercentAmountTolerance = minPercentAmountTolerance;
		return this;
	}

	/**
	 * The percentage of minimum negative toleranace available under the letter of
	 * credit. This number will be an integer from 0 to 99
	 * 
	 * @return minPercentAmountTolerance
	 **/
	@ApiModelProperty(example = "5", value = "The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99")
	@Min(0L)
	@Max(99L)
	public Integer getMinPercentAmountTolerance() {
		return minPercentAmountTolerance;
	}

	/**
	 * Any Integer is accepted here, including negatives and null. The 0 to 99 bounds on the getter
	 * apply only when Bean Validation runs, and null passes them.
	 */
	public void setMinPercentAmountTolerance(Integer minPercentAmountTolerance) {
		this.minPercentAmountTolerance = minPercentAmountTolerance;
	}

	public Tolerance maxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
		this.maxPercentAmountTolerance = maxPercentAmountTolerance;
		return this;
	}

	/**
	 * The percentage of maximum positive toleranace available under the letter of
	 * credit. This number will be an integer from 0 to 99
	 * 
	 * @return maxPercentAmountTolerance
	 **/
	@ApiModelProperty(example = "10", value = "The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99")
	@Min(0L)
	@Max(99L)
	public Integer getMaxPercentAmountTolerance() {
		return maxPercentAmountTolerance;
	}

	public void setMaxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
		this.maxPercentAmountTolerance = maxPercentAmountTolerance;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass() rather than using instanceof means a subclass instance never equals
		// a plain Tolerance.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Tolerance tolerance = (Tolerance) o;
		return Objects.equals(this.minPercentAmountTolerance, tolerance.minPercentAmountTolerance)
				&& Objects.equals(this.maxPercentAmountTolerance, tolerance.maxPercentAmountTolerance);
	}

	@Override
	public int hashCode() {
		// This must use the same two fields as equals. Objects.hash accepts null values.
		return Objects.hash(minPercentAmountTolerance, maxPercentAmountTolerance);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Tolerance {\n");

		sb.append("    minPercentAmountTolerance: ").append(toIndentedString(minPercentAmountTolerance)).append("\n");
		sb.append("    maxPercentAmountTolerance: ").append(toIndentedString(maxPercentAmountTolerance)).append("\n");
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
		// Every line after the first of a nested value is moved in by four spaces, so "a\nb"
		// becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}
}
