/*
 * Carries one variation's operation type, first date, percentage, amount, currency code and
 * sequence as plain Strings mapped by Jackson. Each field is written under a camelCase name and
 * also read from its snake_case alias. These camelCase names are the same ones VariationLineItem
 * reads, so JSON written from this class carries names that class also binds.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class VariationDetails {

	@JsonProperty(value = "operationType")
	@JsonAlias("operation_type")
	private String operation_type;
	
	@JsonProperty(value = "variationFirstDate")
	@JsonAlias("variation_first_date")
	private String variation_first_date;
	
	/**
	 * Percentage and amount are kept as unparsed text, so both may be set, null or empty, since
	 * nothing here checks one against the other.
	 */
	@JsonProperty(value = "variationPct")
	@JsonAlias("variation_pct")
	private String variation_pct;
	
	@JsonProperty(value = "variationAmt")
	@JsonAlias("variation_amt")
	private String variation_amt;
	
	@JsonProperty(value = "variationCurCode")
	@JsonAlias("variation_cur_code")
	private String variation_cur_code;
	
	@JsonProperty(value = "variationSequence")
	@JsonAlias("variation_sequence")
	private String variation_sequence;
	
	public String getOperation_type() {
		return operation_type;
	}

	public void setOperation_type(String operation_type) {
		this.operation_type = operation_type;
	}

	

	public String getVariation_amt() {
		return variation_amt;
	}

	public void setVariation_amt(String variation_amt) {
		this.variation_amt = variation_amt;
	}

	public String getVariation_cur_code() {
		return variation_cur_code;
	}

	public void setVariation_cur_code(String variation_cur_code) {
		this.variation_cur_code = variation_cur_code;
	}

	
	public String getVariation_sequence() {
		return variation_sequence;
	}

	public void setVariation_sequence(String variation_sequence) {
		this.variation_sequence = variation_sequence;
	}

	
	public String getVariation_pct() {
		return variation_pct;
	}

	public void setVariation_pct(String variation_pct) {
		this.variation_pct = variation_pct;
	}

	public String getVariation_first_date() {
		return variation_first_date;
	}

	public void setVariation_first_date(String variation_first_date) {
		this.variation_first_date = variation_first_date;
	}


	
	
}
