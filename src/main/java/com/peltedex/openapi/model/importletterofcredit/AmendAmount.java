package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * LC amendment amount details object definition for any changes in the amount of an existing letter of credit
 */
@ApiModel(description = "Details of the letter of credit amendment amount. Any one of increase or decrease should be sent but not both")
@Validated


@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class AmendAmount {
	/**
	 * Null means unset. NON_NULL on the class leaves null amounts out of the JSON, but an empty
	 * string is still written.
	 */
	@JsonProperty("amountIncrease")
	private String amountIncrease = null;

	@JsonProperty("amountDecrease")
	private String amountDecrease = null;

	/**
	 * The getter's constraints allow an empty string, or 1 to 18 digits with up to 3 decimals and
	 * no sign. Size caps the whole text at 16 characters, so "2000.00" passes and a 17-digit
	 * amount fails. These checks run only when a validator is invoked, and the setters store any
	 * text.
	 */
	public AmendAmount amountIncrease(String amountIncrease) {
		this.amountIncrease = amountIncrease;
		return this;
	}

	/**
	 * The amount by which an increase of amendment is requested, without the currency. This should be in the same currency as the letter of credit issued
	 * 
	 * @return amountIncrease
	 **/
	@ApiModelProperty(example = "2000.00", value = "The amount by which an increase of amendment is requested, without the currency. This should be in the same currency as the letter of credit issued")
	@Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?")
	@Size(max = 16)
	public String getAmountIncrease() {
		return amountIncrease;
	}

	public void setAmountIncrease(String amountIncrease) {
		this.amountIncrease = amountIncrease;
	}

	/**
	 * The same pattern and length rules apply as for amountIncrease.
	 */
	public AmendAmount amountDecrease(String amountDecrease) {
		this.amountDecrease = amountDecrease;
		return this;
	}

	/**
	 * The amount by which a decrease of amendment is requested, without the currency. This should be in the same currency as the letter of credit issued
	 * 
	 * @return amountDecrease
	 **/
	@ApiModelProperty(example = "500.00", value = "The amount by which a decrease of amendment is requested, without the currency. This should be in the same currency as the letter of credit issued")
	@Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?")
	@Size(max = 16)
	public String getAmountDecrease() {
		return amountDecrease;
	}

	public void setAmountDecrease(String amountDecrease) {
		this.amountDecrease = amountDecrease;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Because of the getClass comparison, a subclass instance never equals an AmendAmount.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AmendAmount amendAmount = (AmendAmount) o;
		return Objects.equals(this.amountIncrease, amendAmount.amountIncrease)
				&& Objects.equals(this.amountDecrease, amendAmount.amountDecrease);
	}

	@Override
	public int hashCode() {
		// This must list the same fields as equals, so that equal objects get equal hashes.
		return Objects.hash(amountIncrease, amountDecrease);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AmendAmount {\n");

		sb.append("    amountIncrease: ").append(toIndentedString(amountIncrease)).append("\n");
		sb.append("    amountDecrease: ").append(toIndentedString(amountDecrease)).append("\n");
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
		// Every line after the first in a nested value's output is indented 4 spaces, so it sits
		// under its field label.
		return o.toString().replace("\n", "\n    ");
	}

}
