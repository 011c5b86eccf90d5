/*
 * Wraps one payee reference record under the customer_payee_ref_record key; as a single field, it
 * can hold only one record at a time.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateCustomer_payee_refs extends RestAPIResponseObjectData {
	private BillPaymentInitiateCustomer_payee_ref_record customer_payee_ref_record;

	public BillPaymentInitiateCustomer_payee_ref_record getCustomer_payee_ref_record() {
		return customer_payee_ref_record;
	}

	public void setCustomer_payee_ref_record(BillPaymentInitiateCustomer_payee_ref_record customer_payee_ref_record) {
		this.customer_payee_ref_record = customer_payee_ref_record;
	}

}
