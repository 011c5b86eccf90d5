/*
 * Carries the fields of a business-day validation call as nullable strings, bound from JSON by the
 * names in @JsonProperty. Each field has a plain setter and a fluent setter that returns this, so
 * calls can be chained. Constraints sit on the getters. Some belong to the GenericSizePattern
 * group and run only when that group is validated; others belong to the default group. equals,
 * hashCode and toString all cover the same eight fields.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Business Day Validate Request")
@Validated
public class BusinessDayValidateRequest {

	@JsonProperty("dateToValidate")
	private String dateToValidate = null;

	@JsonProperty("isRepricingDate")
	private String isRepricingDate = null;

	@JsonProperty("boFacilityId")
	private String boFacilityId = null;

	@JsonProperty("currency")
	private String currency = null;

	@JsonProperty("pricingOptionName")
	private String pricingOptionName = null;

	@JsonProperty("dealId")
	private String dealId = null;

	@JsonProperty("operation")
	private String operation = null;

	@JsonProperty("borrowerId")
	private String borrowerId = null;

	/**
	 * Example of chaining: new BusinessDayValidateRequest().currency("USD").dealId("D1") assigns
	 * both fields and returns the same instance.
	 */
	public BusinessDayValidateRequest dateToValidate(String dateToValidate) {
		this.dateToValidate = dateToValidate;
		return this;
	}

	@ApiModelProperty(example = "07/02/2021", value = "Validate Date")
	public String getDateToValidate() {
		return dateToValidate;
	}

	public void setDateToValidate(String dateToValidate) {
		this.dateToValidate = dateToValidate;
	}

	public BusinessDayValidateRequest isRepricingDate(String isRepricingDate) {
		this.isRepricingDate = isRepricingDate;
		return this;
	}

	/**
	 * Allows at most one character, checked only in the GenericSizePattern group. A value like
	 * "NO" fails with the INVALID_REPRICING_DATE_MAX_SIZE_EXCEEDS message key.
	 */
	@ApiModelProperty(example = "N", value = "Checks whether if it is repricing date")
	@Size(max = 1, message = "{INVALID_REPRICING_DATE_MAX_SIZE_EXCEEDS}", groups = GenericSizePattern.class)
	public String getIsRepricingDate() {
		return isRepricingDate;
	}

	public void setIsRepricingDate(String isRepricingDate) {
		this.isRepricingDate = isRepricingDate;
	}

	public BusinessDayValidateRequest boFacilityId(String boFacilityId) {
		this.boFacilityId = boFacilityId;
		return this;
	}

	/**
	 * No group is given, so this 35-character limit is in the default group and is skipped when
	 * only GenericSizePattern is validated.
	 */
	@ApiModelProperty(example = "N2DL6HLS", value = "Facility ID")
	@Size(max = 35)
	public String getBoFacilityId() {
		return boFacilityId;
	}

	public void setBoFacilityId(String boFacilityId) {
		this.boFacilityId = boFacilityId;
	}

	public BusinessDayValidateRequest currency(String currency) {
		this.currency = currency;
		return this;
	}

	@ApiModelProperty(example = "USD", value = "Loan Currency Code")
	@Size(max = 3, message = "{CURRENCY_CODE_MAX_SIZE_EXCEEDS}", groups = GenericSizePattern.class)
	@Currency(message = "{INVALID_CURRENCY}", groups = GenericSizePattern.class)
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BusinessDayValidateRequest pricingOptionName(String pricingOptionName) {
		this.pricingOptionName = pricingOptionName;
		return this;
	}

	@ApiModelProperty(example = "LIBOR", value = "Pricing Option Name")
	public String getPricingOptionName() {
		return pricingOptionName;
	}

	public void setPricingOptionName(String pricingOptionName) {
		this.pricingOptionName = pricingOptionName;
	}

	public BusinessDayValidateRequest dealId(String dealId) {
		this.dealId = dealId;
		return this;
	}

	@ApiModelProperty(example = "SDFGFR23", value = "Deal ID")
	@Size(max = 35)
	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public BusinessDayValidateRequest operation(String operation) {
		this.operation = operation;
		return this;
	}

	@ApiModelProperty(example = "LIST_REPRICING", value = "Operation")
	@Size(max = 35)
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public BusinessDayValidateRequest borrowerId(String borrowerId) {
		this.borrowerId = borrowerId;
		return this;
	}

	@ApiModelProperty(example = "0142", value = "Borrower IDs")
	public String getBorrowerId() {
		return borrowerId;
	}

	public void setBorrowerId(String borrowerId) {
		this.borrowerId = borrowerId;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing with getClass rather than instanceof means a subclass instance never equals an
		// instance of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BusinessDayValidateRequest businessDayValidateRequest = (BusinessDayValidateRequest) o;
		// Objects.equals treats two nulls as equal, so two freshly created requests compare equal.
		return Objects.equals(this.dateToValidate, businessDayValidateRequest.dateToValidate) &&
				Objects.equals(this.isRepricingDate, businessDayValidateRequest.isRepricingDate) &&
				Objects.equals(this.boFacilityId, businessDayValidateRequest.boFacilityId) &&
				Objects.equals(this.currency, businessDayValidateRequest.currency) &&
				Objects.equals(this.pricingOptionName, businessDayValidateRequest.pricingOptionName) &&
				Objects.equals(this.dealId, businessDayValidateRequest.dealId) &&
				Objects.equals(this.operation, businessDayValidateRequest.operation) &&
				Objects.equals(this.borrowerId, businessDayValidateRequest.borrowerId);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals, so equal objects always get equal hash
		// codes.
		return Objects.hash(dateToValidate, isRepricingDate, boFacilityId, currency, pricingOptionName, dealId,
				operation, borrowerId);
	}

	@Override
	public String toString() {

		// Writes one labelled line per field. For example, currency USD appears as "    currency:
		// USD", and an unset field prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append("class BusinessDayValidateRequest {\n");

		sb.append("    dateToValidate: ").append(toIndentedString(dateToValidate)).append("\n");
		sb.append("    isRepricingDate: ").append(toIndentedString(isRepricingDate)).append("\n");
		sb.append("    boFacilityId: ").append(toIndentedString(boFacilityId)).append("\n");
		sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
		sb.append("    pricingOptionName: ").append(toIndentedString(pricingOptionName)).append("\n");
		sb.append("    dealId: ").append(toIndentedString(dealId)).append("\n");
		sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
		sb.append("    borrowerId: ").append(toIndentedString(borrowerId)).append("\n");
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
		// Example: "a\nb" becomes "a\n    b", so a multi-line value stays aligned under its label.
		return o.toString().replace("\n", "\n    ");
	}
}
