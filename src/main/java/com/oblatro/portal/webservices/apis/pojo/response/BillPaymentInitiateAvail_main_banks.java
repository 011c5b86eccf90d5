/*
 * Groups a main bank with its list of entity-to-bank links. The bank key is named explicitly by
 * JsonProperty, while entities_banks_list takes its key from the accessor names.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BillPaymentInitiateAvail_main_banks extends RestAPIResponseObjectData {
	@JsonProperty("bank")
	private BillPaymentInitiateBank bank;

	private BillPaymentInitiateEntities_banks_list entities_banks_list;

	public BillPaymentInitiateBank getBank() {
		return bank;
	}

	public void setBank(BillPaymentInitiateBank bank) {
		this.bank = bank;
	}

	public BillPaymentInitiateEntities_banks_list getEntities_banks_list() {
		return entities_banks_list;
	}

	public void setEntities_banks_list(BillPaymentInitiateEntities_banks_list entities_banks_list) {
		this.entities_banks_list = entities_banks_list;
	}

}
