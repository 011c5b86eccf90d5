/*
 * Carries the remitting bank's short name and its reference for a collection as a JSON-mapped
 * model. Each property can be set by a chaining method that returns this or by a plain setter.
 * Both properties are free text, with maximum lengths declared on their getters, and equals,
 * hashCode and toString treat the two fields alike.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Under NON_EMPTY, a null or empty name or reference is dropped from the serialized JSON.
 */
@ApiModel(description = "Details of the remitting bank")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class RemittingBank {

	@JsonProperty("bankShortName")
	private String bankShortName = null;

	@JsonProperty("issuersReference")
	private String issuersReference = null;

	public RemittingBank bankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
		return this;
	}

	/**
	 * The unique name of the remitting bank
	 * 
	 * @return bankShortName
	 **/
	@ApiModelProperty(example = "ABCBank", value = "The unique name of the remitting bank")
	@Size(max = 35)
	public String getBankShortName() {
		// Validation accepts null or up to 35 characters; the seven-character "ABCBank" passes,
		// and a 36-character name fails.
		return bankShortName;
	}

	public void setBankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
	}

	public RemittingBank issuersReference(String issuersReference) {
		this.issuersReference = issuersReference;
		return this;
	}

	/**
	 * The reference id assigned to the collection by the bank of the drawee
	 * 
	 * @return issuersReference
	 **/
	@ApiModelProperty(value = "The reference id assigned to the collection by the bank of the drawee")
	@Size(max = 64)
	public String getIssuersReference() {
		// Up to 64 characters pass validation, and null is accepted as well.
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
		// The getClass check means a subclass instance never equals a RemittingBank.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RemittingBank remittingBank = (RemittingBank) o;
		// Objects.equals makes two null names compare equal, but a null name and an empty one
		// compare unequal.
		return Objects.equals(this.bankShortName, remittingBank.bankShortName)
				&& Objects.equals(this.issuersReference, remittingBank.issuersReference);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bankShortName, issuersReference);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class RemittingBank {\n");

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
		// Indents each continuation line by four spaces so multi-line values stay aligned inside
		// the block.
		return o.toString().replace("\n", "\n    ");
	}
}
