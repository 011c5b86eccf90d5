package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Pairs a customer reference with a list of bank entities. bank_entity has no initial value, so it
 * stays null when the input omits it.
 */
public class BoReference {
	
	@JsonProperty("bankEntity")
    @JsonAlias("bank_entity")
	private List<BankEntity> bank_entity;
	
	@JsonProperty("custRef")
    @JsonAlias("cust_ref")
	private String cust_ref;

	/**
	 * @return the bank_entity
	 */
	public List<BankEntity> getBank_entity() {
		return bank_entity;
	}

	/**
	 * @param resultEntityValues the bank_entity to set
	 */
	public void setBank_entity(List<BankEntity> resultEntityValues) {
		this.bank_entity = resultEntityValues;
	}

	/**
	 * @return the cust_ref
	 */
	public String getCust_ref() {
		return cust_ref;
	}

	/**
	 * @param cust_ref the cust_ref to set
	 */
	public void setCust_ref(String cust_ref) {
		this.cust_ref = cust_ref;
	}
}
