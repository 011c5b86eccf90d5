/*
 * Carries the JSON body of a beneficiary creation request, with each field bound to a Jackson
 * property name. Every field has a fluent method that sets it and returns the same object for
 * chaining, plus a plain getter and setter. Bean Validation constraints sit on the getters, so a
 * validation run reads each value through them, and @Valid carries validation into the nested
 * limit, address and account objects. equals, hashCode and toString all cover the same twelve
 * fields, and toString indents whatever the nested objects print.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary Creation request.
 */
@ApiModel(description = "Beneficiary Creation request.")
@Validated
public class InitiateBeneficiaryRequest {
	@JsonProperty("clientId")
	private String clientId = null;

	@JsonProperty("legalEntity")
	private String legalEntity = null;

	@JsonProperty("beneficiaryId")
	private String beneficiaryId = null;

	@JsonProperty("beneficiaryName")
	private String beneficiaryName = null;

	@JsonProperty("beneficiaryType")
	private BeneficiaryType beneficiaryType = null;

	@JsonProperty("leiCode")
	private String leiCode = null;

	@JsonProperty("beneficiaryLimit")
	private LimitDetails beneficiaryLimit = null;

	@JsonProperty("mobile")
	private String mobile = null;

	@JsonProperty("email")
	private String email = null;

	@JsonProperty("postalAddress")
	private BeneficiaryPostalAddress postalAddress = null;

	@JsonProperty("bankAccount")
	private BeneficiaryAccountDetailsRequest bankAccount = null;

	@JsonProperty("makerRemarks")
	private String makerRemarks = null;

	/**
	 * Sets the field and returns this so calls chain, e.g. new
	 * InitiateBeneficiaryRequest().clientId("C1").legalEntity("LE1"); every fluent method below
	 * works the same way.
	 */
	public InitiateBeneficiaryRequest clientId(final String clientId) {
		this.clientId = clientId;
		return this;
	}

	/**
	 * Get clientId
	 *
	 * @return clientId
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull
	@Size(min = 1, max = 12)
	public String getClientId() {
		// Required: validation fails on null, and because of the 1 to 12 length range an empty
		// string also fails, as does a 13-character value.
		return this.clientId;
	}

	public void setClientId(final String clientId) {
		this.clientId = clientId;
	}

	public InitiateBeneficiaryRequest legalEntity(final String legalEntity) {
		this.legalEntity = legalEntity;
		return this;
	}

	/**
	 * Legal Entity ID
	 *
	 * @return legalEntity
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull
	@Size(min = 1, max = 20)
	public String getLegalEntity() {
		// Required, 1 to 20 characters, so null, "" and a 21-character value all fail validation.
		return this.legalEntity;
	}

	public void setLegalEntity(final String legalEntity) {
		this.legalEntity = legalEntity;
	}

	public InitiateBeneficiaryRequest beneficiaryId(final String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
		return this;
	}

	/**
	 * Get beneficiaryId
	 *
	 * @return beneficiaryId
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull
	@Size(min = 1, max = 50)
	public String getBeneficiaryId() {
		// Required, 1 to 50 characters; null and the empty string both fail.
		return this.beneficiaryId;
	}

	public void setBeneficiaryId(final String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public InitiateBeneficiaryRequest beneficiaryName(final String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
		return this;
	}

	/**
	 * Get beneficiaryName
	 *
	 * @return beneficiaryName
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull
	@Size(min = 1, max = 800)
	public String getBeneficiaryName() {
		// Required, 1 to 800 characters, the widest range of any field here.
		return this.beneficiaryName;
	}

	public void setBeneficiaryName(final String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public InitiateBeneficiaryRequest beneficiaryType(final BeneficiaryType beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
		return this;
	}

	/**
	 * Get beneficiaryType
	 *
	 * @return beneficiaryType
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public BeneficiaryType getBeneficiaryType() {
		// Optional, with no @NotNull, so a request without a type still passes validation.
		return this.beneficiaryType;
	}

	public void setBeneficiaryType(final BeneficiaryType beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
	}

	public InitiateBeneficiaryRequest leiCode(final String leiCode) {
		this.leiCode = leiCode;
		return this;
	}

	/**
	 * LEI Code for the Beneficiary
	 *
	 * @return leiCode
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 0, max = 50)
	public String getLeiCode() {
		// Optional: @Size treats null as valid and min is 0, so null and "" both pass; only a
		// value longer than 50 characters fails.
		return this.leiCode;
	}

	public void setLeiCode(final String leiCode) {
		this.leiCode = leiCode;
	}

	public InitiateBeneficiaryRequest beneficiaryLimit(final LimitDetails beneficiaryLimit) {
		this.beneficiaryLimit = beneficiaryLimit;
		return this;
	}

	/**
	 * Beneficiary Limit Details
	 *
	 * @return beneficiaryLimit
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public LimitDetails getBeneficiaryLimit() {
		// Optional, but when present @Valid makes validation descend into the LimitDetails object
		// and check its own constraints.
		return this.beneficiaryLimit;
	}

	public void setBeneficiaryLimit(final LimitDetails beneficiaryLimit) {
		this.beneficiaryLimit = beneficiaryLimit;
	}

	public InitiateBeneficiaryRequest mobile(final String mobile) {
		this.mobile = mobile;
		return this;
	}

	/**
	 * Contact number of the Beneficiary.
	 *
	 * @return mobile
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 0, max = 40)
	public String getMobile() {
		// Optional; null or any length from 0 to 40 passes.
		return this.mobile;
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
	}

	public InitiateBeneficiaryRequest email(final String email) {
		this.email = email;
		return this;
	}

	/**
	 * Email ID of the Beneficiary
	 *
	 * @return email
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 0, max = 255)
	public String getEmail() {
		// Optional; null or any length from 0 to 255 passes.
		return this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public InitiateBeneficiaryRequest postalAddress(final BeneficiaryPostalAddress postalAddress) {
		this.postalAddress = postalAddress;
		return this;
	}

	/**
	 * Get postalAddress
	 *
	 * @return postalAddress
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public BeneficiaryPostalAddress getPostalAddress() {
		// Optional; when present its own constraints are checked through @Valid.
		return this.postalAddress;
	}

	public void setPostalAddress(final BeneficiaryPostalAddress postalAddress) {
		this.postalAddress = postalAddress;
	}

	public InitiateBeneficiaryRequest bankAccount(final BeneficiaryAccountDetailsRequest bankAccount) {
		this.bankAccount = bankAccount;
		return this;
	}

	/**
	 * Get bankAccount
	 *
	 * @return bankAccount
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public BeneficiaryAccountDetailsRequest getBankAccount() {
		// Optional; when present @Valid checks the account object's own constraints as part of
		// this request.
		return this.bankAccount;
	}

	public void setBankAccount(final BeneficiaryAccountDetailsRequest bankAccount) {
		this.bankAccount = bankAccount;
	}

	public InitiateBeneficiaryRequest makerRemarks(final String makerRemarks) {
		this.makerRemarks = makerRemarks;
		return this;
	}

	/**
	 * Remarks by the Maker.
	 *
	 * @return makerRemarks
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 0, max = 500)
	public String getMakerRemarks() {
		// Optional; null or up to 500 characters passes.
		return this.makerRemarks;
	}

	public void setMakerRemarks(final String makerRemarks) {
		this.makerRemarks = makerRemarks;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		// The same instance is equal to itself without comparing any fields.
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass is never equal to one
		// of this class, even with identical fields.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final InitiateBeneficiaryRequest initiateBeneficiaryRequest = (InitiateBeneficiaryRequest) o;
		// Compares all twelve fields with Objects.equals, which treats two nulls as equal; nested
		// objects are compared by their own equals.
		return Objects.equals(this.clientId, initiateBeneficiaryRequest.clientId)
				&& Objects.equals(this.legalEntity, initiateBeneficiaryRequest.legalEntity)
				&& Objects.equals(this.beneficiaryId, initiateBeneficiaryRequest.beneficiaryId)
				&& Objects.equals(this.beneficiaryName, initiateBeneficiaryRequest.beneficiaryName)
				&& Objects.equals(this.beneficiaryType, initiateBeneficiaryRequest.beneficiaryType)
				&& Objects.equals(this.leiCode, initiateBeneficiaryRequest.leiCode)
				&& Objects.equals(this.beneficiaryLimit, initiateBeneficiaryRequest.beneficiaryLimit)
				&& Objects.equals(this.mobile, initiateBeneficiaryRequest.mobile)
				&& Objects.equals(this.email, initiateBeneficiaryRequest.email)
				&& Objects.equals(this.postalAddress, initiateBeneficiaryRequest.postalAddress)
				&& Objects.equals(this.bankAccount, initiateBeneficiaryRequest.bankAccount)
				&& Objects.equals(this.makerRemarks, initiateBeneficiaryRequest.makerRemarks);
	}

	@Override
	public int hashCode() {
		// Hashes the same twelve fields that equals compares, so equal requests hash equally; a
		// field added to one method must be added to the other.
		return Objects.hash(this.clientId, this.legalEntity, this.beneficiaryId, this.beneficiaryName,
				this.beneficiaryType, this.leiCode, this.beneficiaryLimit, this.mobile, this.email, this.postalAddress,
				this.bankAccount, this.makerRemarks);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Output is one "name: value" line per field between the class header and a closing brace.
		sb.append("class InitiateBeneficiaryRequest {\n");

		sb.append("    clientId: ").append(this.toIndentedString(this.clientId)).append("\n");
		sb.append("    legalEntity: ").append(this.toIndentedString(this.legalEntity)).append("\n");
		sb.append("    beneficiaryId: ").append(this.toIndentedString(this.beneficiaryId)).append("\n");
		sb.append("    beneficiaryName: ").append(this.toIndentedString(this.beneficiaryName)).append("\n");
		sb.append("    beneficiaryType: ").append(this.toIndentedString(this.beneficiaryType)).append("\n");
		sb.append("    leiCode: ").append(this.toIndentedString(this.leiCode)).append("\n");
		sb.append("    beneficiaryLimit: ").append(this.toIndentedString(this.beneficiaryLimit)).append("\n");
		sb.append("    mobile: ").append(this.toIndentedString(this.mobile)).append("\n");
		sb.append("    email: ").append(this.toIndentedString(this.email)).append("\n");
		sb.append("    postalAddress: ").append(this.toIndentedString(this.postalAddress)).append("\n");
		sb.append("    bankAccount: ").append(this.toIndentedString(this.bankAccount)).append("\n");
		sb.append("    makerRemarks: ").append(this.toIndentedString(this.makerRemarks)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// A null field prints as the literal text null instead of throwing.
		if (o == null) {
			return "null";
		}
		// Indents every line after the first by four spaces, so a nested LimitDetails, which
		// prints "class LimitDetails {" then its own four-space field lines, has those lines at
		// eight spaces under "beneficiaryLimit:".
		return o.toString().replace("\n", "\n    ");
	}
}
