/*
 * Carries the issuing bank's short name and its own reference for a letter of credit as a
 * Jackson-mapped bean. Fluent and plain setters write the same two fields, and equals, hashCode
 * and toString cover both.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Describes details of the issuing bank that created the letter of credit
 */
@ApiModel(description = "Details of the Issuing Bank")
@Validated

public class IssuingBank {
	/**
	 * The project's CustomNonNull marker sits on this field, whereas for issuersReference it sits
	 * on the getter.
	 */
	@JsonProperty("bankShortName")
	@CustomNonNull
	private String bankShortName = null;

	@JsonProperty("issuersReference")
	private String issuersReference = null;

	public IssuingBank bankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
		return this;
	}

	/**
	 * The unique name of the issuing bank
	 * 
	 * @return bankShortName
	 **/
	@ApiModelProperty(example = "ABCBank", value = "The unique name of the issuing bank")
	@Size(max = 35, message = "{SHORTNAME_MESSAGE_SIZE}")
	public String getBankShortName() {
		// The 35-character limit applies to the value returned here; null passes @Size.
		return bankShortName;
	}

	public void setBankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
	}

	public IssuingBank issuersReference(String issuersReference) {
		this.issuersReference = issuersReference;
		return this;
	}

	/**
	 * Get issuersReference
	 * 
	 * @return issuersReference
	 **/
	@ApiModelProperty(value = "The reference id assigned to the Letter of Credit by the Issuing bank")
	@Size(max = 64, message = "{REF_SIZE_64}")
	@CustomNonNull
	public String getIssuersReference() {
		// Allows up to 64 characters, longer than the 16 allowed for bankReference and
		// senderReference in the master inquiry.
		return issuersReference;
	}

	public void setIssuersReference(String issuersReference) {
		this.issuersReference = issuersReference;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass check excludes subclasses, so equality stays symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		IssuingBank issuingBank = (IssuingBank) o;
		if (Objects.equals(this.bankShortName, issuingBank.bankShortName)
				&& Objects.equals(this.issuersReference, issuingBank.issuersReference)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(bankShortName, issuersReference);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class IssuingBank {\n");

		sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
		sb.append("    issuersReference: ").append(toIndentedString(issuersReference)).append("\n");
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
		// Indents continuation lines by four spaces; null prints as null.
		return o.toString().replace("\n", "\n    ");
	}

}
