package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateEntities_banks_list extends RestAPIResponseObjectData {
	/**
	 * The key entity_banks comes from the accessor names. The stored array is returned as is.
	 */
	private BillPaymentInitiateEntity_banks[] entity_banks;

	public BillPaymentInitiateEntity_banks[] getEntity_banks() {
		return entity_banks;
	}

	public void setEntity_banks(BillPaymentInitiateEntity_banks[] entity_banks) {
		this.entity_banks = entity_banks;
	}

}
