/*
 * Holds an account identification as two independent optional parts: an IBAN string, and a
 * GenericAccountIdentification1 under the JSON key "other". Either part, both or neither may be
 * set, and equals, hashCode and toString take both into account. The fluent methods and the
 * setters write the same fields, so they can be mixed freely when building an instance.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Account identification, either IBAN or another identification
 */
@ApiModel(description = "Account identification, either IBAN or another identification")
@Validated
public class AccountIdentification4Choice {
	@JsonProperty("iban")
	private String iban = null;

	@JsonProperty("other")
	private GenericAccountIdentification1 other = null;

	/**
	 * Stores the IBAN and returns this instance for chaining, e.g. new
	 * AccountIdentification4Choice().iban(value); other(...) below works the same way.
	 */
	public AccountIdentification4Choice iban(final String iban) {
		this.iban = iban;
		return this;
	}

	/**
	 * International Bank Account Number
	 *
	 * @return iban
	 **/
	@ApiModelProperty(value = "International Bank Account Number")
	public String getIban() {
		return this.iban;
	}

	public void setIban(final String iban) {
		this.iban = iban;
	}

	public AccountIdentification4Choice other(final GenericAccountIdentification1 other) {
		this.other = other;
		return this;
	}

	/**
	 * Other account identification
	 *
	 * @return other
	 **/
	@ApiModelProperty(value = "Other account identification")
	@Valid
	public GenericAccountIdentification1 getOther() {
		// @Valid on this getter makes Bean Validation check the nested identification too when
		// this object is validated; the plain iban string has no such cascade.
		return this.other;
	}

	public void setOther(final GenericAccountIdentification1 other) {
		this.other = other;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final AccountIdentification4Choice accountIdentification4Choice = (AccountIdentification4Choice) o;
		// Two choices are equal only when iban and other both match, with null matching null;
		// other is compared through its own equals.
		return Objects.equals(this.iban, accountIdentification4Choice.iban)
				&& Objects.equals(this.other, accountIdentification4Choice.other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.iban, this.other);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class AccountIdentification4Choice {\n");

		sb.append("    iban: ").append(this.toIndentedString(this.iban)).append("\n");
		// other prints as its own multi-line text, which toIndentedString shifts four spaces right
		// so it nests inside this block.
		sb.append("    other: ").append(this.toIndentedString(this.other)).append("\n");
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
		return o.toString().replace("\n", "\n    ");
	}
}
