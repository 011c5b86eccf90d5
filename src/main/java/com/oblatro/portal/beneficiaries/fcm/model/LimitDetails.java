/*
 * Describes a limit by the level it applies to, a frequency of DAILY or MONTHLY, a cap on the
 * number of transactions and a cap on the amount. Each field has a fluent setter that returns the
 * object for chaining, plus a plain getter and setter. No field has a @NotNull or @Size
 * constraint, so any of the four may be null. equals, hashCode and toString cover all four fields,
 * and InitiateBeneficiaryRequest nests this toString output under its beneficiaryLimit line.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary or Account Level Limit Details
 */
@ApiModel(description = "Beneficiary or Account Level Limit Details")
@Validated
public class LimitDetails {
	@JsonProperty("limitLevel")
	private LimitLevel limitLevel = null;

	@JsonProperty("limitFrequency")
	private LimitFrequency limitFrequency = null;

	/**
	 * An Integer rather than an int, so a count missing from the JSON stays null instead of
	 * becoming 0.
	 */
	@JsonProperty("limitOnTransactions")
	private Integer limitOnTransactions = null;

	/**
	 * A BigDecimal keeps the amount exactly as sent, with no binary floating-point rounding.
	 */
	@JsonProperty("limitOnAmount")
	private java.math.BigDecimal limitOnAmount = null;

	public LimitDetails limitLevel(final LimitLevel limitLevel) {
		this.limitLevel = limitLevel;
		return this;
	}

	/**
	 * Get limitLevel
	 *
	 * @return limitLevel
	 **/
	@ApiModelProperty(value = "")
	public LimitLevel getLimitLevel() {
		return this.limitLevel;
	}

	public void setLimitLevel(final LimitLevel limitLevel) {
		this.limitLevel = limitLevel;
	}

	public LimitDetails limitFrequency(final LimitFrequency limitFrequency) {
		this.limitFrequency = limitFrequency;
		return this;
	}

	/**
	 * Get limitFrequency
	 *
	 * @return limitFrequency
	 **/
	@ApiModelProperty(value = "")
	public LimitFrequency getLimitFrequency() {
		return this.limitFrequency;
	}

	public void setLimitFrequency(final LimitFrequency limitFrequency) {
		this.limitFrequency = limitFrequency;
	}

	public LimitDetails limitOnTransactions(final Integer limitOnTransactions) {
		this.limitOnTransactions = limitOnTransactions;
		return this;
	}

	/**
	 * Get limitOnTransactions
	 *
	 * @return limitOnTransactions
	 **/
	@ApiModelProperty(value = "")
	public Integer getLimitOnTransactions() {
		return this.limitOnTransactions;
	}

	public void setLimitOnTransactions(final Integer limitOnTransactions) {
		this.limitOnTransactions = limitOnTransactions;
	}

	public LimitDetails limitOnAmount(final java.math.BigDecimal limitOnAmount) {
		this.limitOnAmount = limitOnAmount;
		return this;
	}

	/**
	 * Get limitOnAmount
	 *
	 * @return limitOnAmount
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public java.math.BigDecimal getLimitOnAmount() {
		return this.limitOnAmount;
	}

	public void setLimitOnAmount(final java.math.BigDecimal limitOnAmount) {
		this.limitOnAmount = limitOnAmount;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final LimitDetails limitDetails = (LimitDetails) o;
		// BigDecimal.equals also compares scale, so a limit of 10.0 and one of 10.00 make two
		// LimitDetails unequal.
		return Objects.equals(this.limitLevel, limitDetails.limitLevel)
				&& Objects.equals(this.limitFrequency, limitDetails.limitFrequency)
				&& Objects.equals(this.limitOnTransactions, limitDetails.limitOnTransactions)
				&& Objects.equals(this.limitOnAmount, limitDetails.limitOnAmount);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal limits hash equally.
		return Objects.hash(this.limitLevel, this.limitFrequency, this.limitOnTransactions, this.limitOnAmount);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class LimitDetails {\n");

		// Same layout as the request's toString: a header, one indented line per field, then a
		// closing brace.
		sb.append("    limitLevel: ").append(this.toIndentedString(this.limitLevel)).append("\n");
		sb.append("    limitFrequency: ").append(this.toIndentedString(this.limitFrequency)).append("\n");
		sb.append("    limitOnTransactions: ").append(this.toIndentedString(this.limitOnTransactions)).append("\n");
		sb.append("    limitOnAmount: ").append(this.toIndentedString(this.limitOnAmount)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// Prints a null field as the text null.
		if (o == null) {
			return "null";
		}
		// Pushes any extra lines of a value four spaces deeper so they line up under this field.
		return o.toString().replace("\n", "\n    ");
	}
}
