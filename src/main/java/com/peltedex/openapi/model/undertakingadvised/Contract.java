/*
 * Holds the JSON form of the contract an undertaking covers: a type from a fixed list, a
 * reference, two dates kept as text, an Amount and a covered percentage. Jackson reads and writes
 * each field through its @JsonProperty name, and NON_EMPTY leaves null and empty values out of the
 * output. Callers fill an instance either through the chained methods, which set a field and
 * return the same object, or through the plain setters. Neither path checks anything, so the size
 * and range limits on the getters apply only when a bean validator runs. equals, hashCode and
 * toString all walk the same six fields.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Contains the details of the underlying contract covered by the undertaking
 */
@ApiModel(description = "Contains the details of the underlying contract covered by the undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Contract {
	/**
	 * Specifies the type of contract that is covered by the undertaking
	 */
	public enum ContractTypeEnum {
		/**
		 * Each constant carries its exact wire text. Only PROFORMA_INVOICE differs from its name,
		 * using a hyphen where the Java name needs an underscore.
		 */
		CONTRACT("CONTRACT"), DELIVERY("DELIVERY"), OFFER("OFFER"), ORDER("ORDER"),
		PROFORMA_INVOICE("PROFORMA-INVOICE"), PROJECT("PROJECT"), TENDER("TENDER");

		private String value;

		ContractTypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this to turn incoming text into a constant, matching the wire text
		 * case-sensitively rather than the constant name. "PROFORMA-INVOICE" gives
		 * PROFORMA_INVOICE, while "PROFORMA_INVOICE", "tender" or null give null instead of an
		 * error.
		 */
		@JsonCreator
		public static ContractTypeEnum fromValue(String text) {
			for (ContractTypeEnum b : ContractTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("contractType")
	private ContractTypeEnum contractType = null;

	@JsonProperty("contractReference")
	private String contractReference = null;

	@JsonProperty("tenderExpiryDate")
	private String tenderExpiryDate = null;

	@JsonProperty("contractDate")
	private String contractDate = null;

	@JsonProperty("contractAmount")
	private Amount contractAmount = null;

	/**
	 * Checked only on validation, against the 1 to 999 limits on its getter. A cover above 100
	 * percent, such as the example 125, passes; 0 or 1000 fail; null skips both checks.
	 */
	@JsonProperty("percentageCovered")
	private Integer percentageCovered = null;

	/**
	 * Sets the field and returns this instance so calls can be chained, for example new
	 * Contract().contractType(ContractTypeEnum.TENDER).contractReference(ref). The setters below
	 * do the same without returning anything.
	 */
	public Contract contractType(ContractTypeEnum contractType) {
		this.contractType = contractType;
		return this;
	}

	/**
	 * Specifies the type of contract that is covered by the undertaking
	 * 
	 * @return contractType
	 **/
	@ApiModelProperty("Specifies the type of contract that is covered by the undertaking")

	public ContractTypeEnum getContractType() {
		return contractType;
	}

	public void setContractType(ContractTypeEnum contractType) {
		this.contractType = contractType;
	}

	public Contract contractReference(String contractReference) {
		this.contractReference = contractReference;
		return this;
	}

	/**
	 * Specifies the reference number for the underlying contract
	 * 
	 * @return contractReference
	 **/
	@ApiModelProperty(example = "STIMP12921", value = "Specifies the reference number for the underlying contract")
	@Size(max = 35)

	public String getContractReference() {
		return contractReference;
	}

	public void setContractReference(String contractReference) {
		this.contractReference = contractReference;
	}

	public Contract tenderExpiryDate(String tenderExpiryDate) {
		this.tenderExpiryDate = tenderExpiryDate;
		return this;
	}

	/**
	 * Specifies the expiry date for the tender in case the contract type is TENDER
	 * 
	 * @return tenderExpiryDate
	 **/
	@ApiModelProperty(example = "2020-10-23", value = "Specifies the expiry date for the tender in case the contract type is TENDER")
	@Valid
	public String getTenderExpiryDate() {
		return tenderExpiryDate;
	}

	public void setTenderExpiryDate(String tenderExpiryDate) {
		this.tenderExpiryDate = tenderExpiryDate;
	}

	public Contract contractDate(String contractDate) {
		this.contractDate = contractDate;
		return this;
	}

	/**
	 * The date on which the underlying contract becomes active, in ISO 8601 format
	 * yyyy-mm-dd
	 * 
	 * @return contractDate
	 **/
	@ApiModelProperty(example = "2020-10-23", value = "The date on which the underlying contract becomes active, in ISO 8601 format yyyy-mm-dd")
	@Valid
	public String getContractDate() {
		return contractDate;
	}

	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}

	public Contract contractAmount(Amount contractAmount) {
		this.contractAmount = contractAmount;
		return this;
	}

	/**
	 * Get contractAmount
	 * 
	 * @return contractAmount
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public Amount getContractAmount() {
		return contractAmount;
	}

	public void setContractAmount(Amount contractAmount) {
		this.contractAmount = contractAmount;
	}

	public Contract percentageCovered(Integer percentageCovered) {
		this.percentageCovered = percentageCovered;
		return this;
	}

	/**
	 * The percentage of the contract that is covered by the undertaking
	 * 
	 * @return percentageCovered
	 **/
	@ApiModelProperty(example = "125", value = "The percentage of the contract that is covered by the undertaking")
	@Min(1L)
	@Max(999L)
	public Integer getPercentageCovered() {
		return percentageCovered;
	}

	public void setPercentageCovered(Integer percentageCovered) {
		this.percentageCovered = percentageCovered;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing runtime classes rather than using instanceof means a subclass instance never
		// equals a plain Contract.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Contract contract = (Contract) o;
		return Objects.equals(this.contractType, contract.contractType)
				&& Objects.equals(this.contractReference, contract.contractReference)
				&& Objects.equals(this.tenderExpiryDate, contract.tenderExpiryDate)
				&& Objects.equals(this.contractDate, contract.contractDate)
				&& Objects.equals(this.contractAmount, contract.contractAmount)
				&& Objects.equals(this.percentageCovered, contract.percentageCovered);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal contracts always share a hash
		// code. When adding a field, keep both lists in step.
		return Objects.hash(contractType, contractReference, tenderExpiryDate, contractDate, contractAmount,
				percentageCovered);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Contract {\n");

		// toIndentedString shifts any nested lines, such as those of contractAmount, four spaces
		// so they sit under their label.
		sb.append("    contractType: ").append(toIndentedString(contractType)).append("\n");
		sb.append("    contractReference: ").append(toIndentedString(contractReference)).append("\n");
		sb.append("    tenderExpiryDate: ").append(toIndentedString(tenderExpiryDate)).append("\n");
		sb.append("    contractDate: ").append(toIndentedString(contractDate)).append("\n");
		sb.append("    contractAmount: ").append(toIndentedString(contractAmount)).append("\n");
		sb.append("    percentageCovered: ").append(toIndentedString(percentageCovered)).append("\n");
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
		// Pads every line after the first, so "a\nb" becomes "a\n    b" and a nested object's
		// multi-line text stays inside this block. Null prints as the word null.
		return o.toString().replace("\n", "\n    ");
	}

}
