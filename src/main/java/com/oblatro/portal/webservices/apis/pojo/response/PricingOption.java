/*
 * Describes one pricing option as exchanged in JSON: Jackson maps each field to the key named in
 * its JsonProperty, and Swagger annotations document the model. Each property can be set three
 * ways: a fluent method that returns this for chaining, a plain setter, or Jackson during
 * deserialization. Fields start null, and repricingFrequencies is only created on demand by
 * addRepricingFrequenciesItem. equals, hashCode and toString all cover the same nine fields, so
 * two instances built with identical values compare equal and hash alike.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Pricing Option Details.
 **/
@ApiModel(description = "Pricing Option Details.")
@Validated
public class PricingOption {
	
	/**
	 * The explicit null matches the default reference value; nothing is filled in until a setter,
	 * fluent method or deserializer supplies it.
	 */
	@JsonProperty("id")
	private String id = null;

	@JsonProperty("name")
	private String name = null;

	/**
	 * The JSON key matches the field name letter for letter, so renaming either one changes the
	 * wire format.
	 */
	@JsonProperty("oustandingType")
	private String oustandingType = null;

	@JsonProperty("matchFundedIndicator")
	private String matchFundedIndicator = null;

	@JsonProperty("maturityDateMandatory")
	private String maturityDateMandatory = null;

	/**
	 * Valid asks bean validation to cascade into each RepricingFrequency element when this object
	 * is validated.
	 */
	@JsonProperty("repricingFrequencies")
	@Valid
	private List<RepricingFrequency> repricingFrequencies = null;

	/**
	 * Held as a String, so a value such as "0" is not parsed or range-checked here.
	 */
	@JsonProperty("intentDaysInAdvance")
	private String intentDaysInAdvance = null;

	@JsonProperty("nonBusinessDayRule")
	private String nonBusinessDayRule = null;

	@JsonProperty("isSwingLinePricingOption")
	private String isSwingLinePricingOption = null;

	/**
	 * Fluent counterpart of setId: assigns the value and returns this, so calls chain, as in new
	 * PricingOption().id("A").name("B").
	 */
	public PricingOption id(String id) {
		this.id = id;
		return this;
	}

	/**
	 * ID of Pricing Option
	 * 
	 * @return id
	 **/
	@ApiModelProperty(example = "LIBOR", value = "ID of Pricing Option")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PricingOption name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Localized value of pricing option.
	 * 
	 * @return name
	 **/
	@ApiModelProperty(example = "Libor Option", value = "Localized value of pricing option.")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PricingOption oustandingType(String oustandingType) {
		this.oustandingType = oustandingType;
		return this;
	}

	/**
	 * Outstanding type.
	 * 
	 * @return oustandingType
	 **/
	@ApiModelProperty(example = "LOAN", value = "Outstanding type.")
	public String getOustandingType() {
		return oustandingType;
	}

	public void setOustandingType(String oustandingType) {
		this.oustandingType = oustandingType;
	}

	public PricingOption matchFundedIndicator(String matchFundedIndicator) {
		this.matchFundedIndicator = matchFundedIndicator;
		return this;
	}

	/**
	 * Match funded indicator.
	 * 
	 * @return matchFundedIndicator
	 **/
	@ApiModelProperty(example = "Y", value = "Match funded indicator.")
	public String getMatchFundedIndicator() {
		return matchFundedIndicator;
	}

	public void setMatchFundedIndicator(String matchFundedIndicator) {
		this.matchFundedIndicator = matchFundedIndicator;
	}

	public PricingOption maturityDateMandatory(String maturityDateMandatory) {
		this.maturityDateMandatory = maturityDateMandatory;
		return this;
	}

	/**
	 * Maturity date mandatory.
	 * 
	 * @return maturityDateMandatory
	 **/
	@ApiModelProperty(example = "Y", value = "Maturity date mandatory.")
	public String getMaturityDateMandatory() {
		return maturityDateMandatory;
	}

	public void setMaturityDateMandatory(String maturityDateMandatory) {
		this.maturityDateMandatory = maturityDateMandatory;
	}

	/**
	 * Replaces the whole list with the caller's reference and discards any items added earlier.
	 */
	public PricingOption repricingFrequencies(List<RepricingFrequency> repricingFrequencies) {
		this.repricingFrequencies = repricingFrequencies;
		return this;
	}

	public PricingOption addRepricingFrequenciesItem(RepricingFrequency repricingFrequenciesItem) {
		// Creates the list lazily so the first add works when no list was ever set; later adds
		// append to the same list, including one the caller supplied.
		if (this.repricingFrequencies == null) {
			this.repricingFrequencies = new ArrayList<RepricingFrequency>();
		}
		// No duplicate or null check is made; items are appended as given.
		this.repricingFrequencies.add(repricingFrequenciesItem);
		return this;
	}

	/**
	 * Repricing frequencies.
	 * 
	 * @return repricingFrequencies
	 **/
	@ApiModelProperty(value = "Repricing frequencies.")
	@Valid
	public List<RepricingFrequency> getRepricingFrequencies() {
		return repricingFrequencies;
	}

	public void setRepricingFrequencies(List<RepricingFrequency> repricingFrequencies) {
		this.repricingFrequencies = repricingFrequencies;
	}

	public PricingOption intentDaysInAdvance(String intentDaysInAdvance) {
		this.intentDaysInAdvance = intentDaysInAdvance;
		return this;
	}

	/**
	 * Intent notice days.
	 * 
	 * @return intentDaysInAdvance
	 **/
	@ApiModelProperty(example = "0", value = "Intent notice days.")
	public String getIntentDaysInAdvance() {
		return intentDaysInAdvance;
	}

	public void setIntentDaysInAdvance(String intentDaysInAdvance) {
		this.intentDaysInAdvance = intentDaysInAdvance;
	}

	public PricingOption nonBusinessDayRule(String nonBusinessDayRule) {
		this.nonBusinessDayRule = nonBusinessDayRule;
		return this;
	}

	/**
	 * Non business day rule.
	 * 
	 * @return nonBusinessDayRule
	 **/
	@ApiModelProperty(example = "NEXT", value = "Non business day rule.")
	public String getNonBusinessDayRule() {
		return nonBusinessDayRule;
	}

	public void setNonBusinessDayRule(String nonBusinessDayRule) {
		this.nonBusinessDayRule = nonBusinessDayRule;
	}

	public PricingOption isSwingLinePricingOption(String isSwingLinePricingOption) {
		this.isSwingLinePricingOption = isSwingLinePricingOption;
		return this;
	}

	/**
	 * Flag to tell if this pricing option is a swingline option.
	 * 
	 * @return isSwingLinePricingOption
	 **/
	@ApiModelProperty(example = "Y", value = "Flag to tell if this pricing option is a swingline option.")
	public String getIsSwingLinePricingOption() {
		return isSwingLinePricingOption;
	}

	public void setIsSwingLinePricingOption(String isSwingLinePricingOption) {
		this.isSwingLinePricingOption = isSwingLinePricingOption;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance is never equal
		// to a plain PricingOption, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PricingOption pricingOption = (PricingOption) o;
		// Objects.equals treats two nulls as equal, and lists compare element by element in order,
		// so the same frequencies in a different order make the objects unequal.
		return Objects.equals(this.id, pricingOption.id) && Objects.equals(this.name, pricingOption.name)
				&& Objects.equals(this.oustandingType, pricingOption.oustandingType)
				&& Objects.equals(this.matchFundedIndicator, pricingOption.matchFundedIndicator)
				&& Objects.equals(this.maturityDateMandatory, pricingOption.maturityDateMandatory)
				&& Objects.equals(this.repricingFrequencies, pricingOption.repricingFrequencies)
				&& Objects.equals(this.intentDaysInAdvance, pricingOption.intentDaysInAdvance)
				&& Objects.equals(this.nonBusinessDayRule, pricingOption.nonBusinessDayRule)
				&& Objects.equals(this.isSwingLinePricingOption, pricingOption.isSwingLinePricingOption);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal objects give equal hash codes;
		// because every field is mutable, changing one after the object is placed in a hash-based
		// set or map changes its hash.
		return Objects.hash(id, name, oustandingType, matchFundedIndicator, maturityDateMandatory, repricingFrequencies,
				intentDaysInAdvance, nonBusinessDayRule, isSwingLinePricingOption);
	}

	@Override
	public String toString() {
		// Produces one line per field inside braces; nested values go through toIndentedString so
		// their own line breaks stay indented under this object.
		StringBuilder sb = new StringBuilder();
		sb.append("class PricingOption {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    name: ").append(toIndentedString(name)).append("\n");
		sb.append("    oustandingType: ").append(toIndentedString(oustandingType)).append("\n");
		sb.append("    matchFundedIndicator: ").append(toIndentedString(matchFundedIndicator)).append("\n");
		sb.append("    maturityDateMandatory: ").append(toIndentedString(maturityDateMandatory)).append("\n");
		sb.append("    repricingFrequencies: ").append(toIndentedString(repricingFrequencies)).append("\n");
		sb.append("    intentDaysInAdvance: ").append(toIndentedString(intentDaysInAdvance)).append("\n");
		sb.append("    nonBusinessDayRule: ").append(toIndentedString(nonBusinessDayRule)).append("\n");
		sb.append("    isSwingLinePricingOption: ").append(toIndentedString(isSwingLinePricingOption)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Returns "null" for a null value; otherwise indents every line after the first by four
	 * spaces, so "a\nb" becomes "a\n    b".
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
