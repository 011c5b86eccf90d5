/*
 * Wraps a beneficiary account around one AccountIdentification4Choice, which Jackson reads and
 * writes under the JSON key "id". The fluent id(...) method and setId both store the reference
 * they are given, and equals, hashCode and toString all work from that one field, so two accounts
 * are equal exactly when their identifications are equal.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary account
 */
@ApiModel(description = "Beneficiary account")
@Validated
public class Account {
	@JsonProperty("id")
	private AccountIdentification4Choice id = null;

	/**
	 * Fluent form of setId: it stores the value and returns this same instance, so calls can be
	 * chained, e.g. new Account().id(choice).
	 */
	public Account id(final AccountIdentification4Choice id) {
		this.id = id;
		return this;
	}

	/**
	 * Account identification
	 *
	 * @return id
	 **/
	@ApiModelProperty(value = "Account identification")
	@Valid
	public AccountIdentification4Choice getId() {
		return this.id;
	}

	public void setId(final AccountIdentification4Choice id) {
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
		final Account account = (Account) o;
		return Objects.equals(this.id, account.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.id);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class Account {\n");

		// The nested choice prints as its own multi-line block, and toIndentedString pushes its
		// inner lines four spaces right so that block sits under "id:".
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
		return o.toString().replace("\n", "\n    ");
	}
}
