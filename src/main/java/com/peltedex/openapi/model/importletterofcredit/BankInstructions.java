/*
 * Holds the two accounts a request gives the bank, one for the principal and one for fees, as a
 * JSON-mapped bean. Jackson reads and writes each field by its @JsonProperty name, and NON_EMPTY
 * leaves unset accounts out of the JSON it writes. Bean validation cascades into each Account
 * through the @Valid getters, and equals, hashCode and toString all cover both fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Instructions to the bank
 */
@ApiModel(description = "Instructions to the bank")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankInstructions {

	@JsonProperty("principalAccount")
	private Account principalAccount = null;

	@JsonProperty("feeAccount")
	private Account feeAccount = null;

	/**
	 * Fluent form of the setter: it returns this so calls can be chained, as in new
	 * BankInstructions().principalAccount(a).feeAccount(b).
	 */
	public BankInstructions principalAccount(Account principalAccount) {
		this.principalAccount = principalAccount;
		return this;
	}

	/**
	 * Get principalAccount
	 * 
	 * @return principalAccount
	 */
	@ApiModelProperty(value = "")

	@Valid

	public Account getPrincipalAccount() {
		return principalAccount;
	}

	public void setPrincipalAccount(Account principalAccount) {
		this.principalAccount = principalAccount;
	}

	public BankInstructions feeAccount(Account feeAccount) {
		this.feeAccount = feeAccount;
		return this;
	}

	/**
	 * Get feeAccount
	 * 
	 * @return feeAccount
	 */
	@ApiModelProperty(value = "")

	@Valid

	public Account getFeeAccount() {
		return feeAccount;
	}

	public void setFeeAccount(Account feeAccount) {
		this.feeAccount = feeAccount;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// BankInstructions, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankInstructions bankInstructions = (BankInstructions) o;
		return Objects.equals(this.principalAccount, bankInstructions.principalAccount)
				&& Objects.equals(this.feeAccount, bankInstructions.feeAccount);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects always get equal hash
		// codes.
		return Objects.hash(principalAccount, feeAccount);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class BankInstructions {\n");

		sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
		sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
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
		// Indents every line after the first by four spaces so a nested Account's multi-line text
		// sits under its label; "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}

}
