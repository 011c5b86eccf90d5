/*
 * Carries the phrase fields that PhrasesService fills from a ClauseDetails and then turns into
 * XML. Jackson reads the getters into a map, so each getter name fixes the element name in the
 * saved transaction data; for example, getAbbv_name produces an abbv_name element.
 */
package com.peltedex.internal.api.genericproduct.phrases.service;

public class PhraseRequest {
	/**
	 * PhrasesService does not set brch_code, company_id, phrase_id or the two hidden codes, so
	 * they stay null in the request it builds.
	 */
	private String brch_code;
	private String company_id;
	private String phrase_id;
	private String entity;
	private String abbv_name;
	/**
	 * Holds the type's toString value, which PhrasesService also compares with "01" to choose
	 * between static and dynamic text.
	 */
	private String phrase_type;
	private String product_code;
	private String product_code_hidden;
	private String category;
	private String category_code_hidden;
	private String description;
	public String getBrch_code() {
		return brch_code;
	}
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getPhrase_id() {
		return phrase_id;
	}
	public void setPhrase_id(String phrase_id) {
		this.phrase_id = phrase_id;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getAbbv_name() {
		return abbv_name;
	}
	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}
	public String getPhrase_type() {
		return phrase_type;
	}
	public void setPhrase_type(String phrase_type) {
		this.phrase_type = phrase_type;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getProduct_code_hidden() {
		return product_code_hidden;
	}
	public void setProduct_code_hidden(String product_code_hidden) {
		this.product_code_hidden = product_code_hidden;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategory_code_hidden() {
		return category_code_hidden;
	}
	public void setCategory_code_hidden(String category_code_hidden) {
		this.category_code_hidden = category_code_hidden;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
