/*
 * Pairs a customer_bank value with an mb_entity value, both Strings keyed by their accessor names
 * and null when absent.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateEntity_banks extends RestAPIResponseObjectData {
	private String customer_bank;

	private String mb_entity;

	public String getCustomer_bank() {
		return customer_bank;
	}

	public void setCustomer_bank(String customer_bank) {
		this.customer_bank = customer_bank;
	}

	public String getMb_entity() {
		return mb_entity;
	}

	public void setMb_entity(String mb_entity) {
		this.mb_entity = mb_entity;
	}

}
