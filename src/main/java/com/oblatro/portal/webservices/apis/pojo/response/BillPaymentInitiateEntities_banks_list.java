package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonFormat;

public class BillPaymentInitiateEntities_banks_list extends RestAPIResponseObjectData {
	/**
	 * The key entity_banks comes from the accessor names (a list of one entity sends the object alone).
	 * The stored array is returned as is.
	 */
	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private BillPaymentInitiateEntity_banks[] entity_banks;

	public BillPaymentInitiateEntity_banks[] getEntity_banks() {
		return entity_banks;
	}

	public void setEntity_banks(BillPaymentInitiateEntity_banks[] entity_banks) {
		this.entity_banks = entity_banks;
	}

}
