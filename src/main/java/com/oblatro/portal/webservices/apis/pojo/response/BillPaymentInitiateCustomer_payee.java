/*
 * Wraps a single payee record under the customer_payee_record key, adding one nesting level
 * between the response and the record's fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateCustomer_payee extends RestAPIResponseObjectData {
	private BillPaymentInitiateCustomer_payee_record customer_payee_record;

	public BillPaymentInitiateCustomer_payee_record getCustomer_payee_record() {
		return customer_payee_record;
	}

	public void setCustomer_payee_record(BillPaymentInitiateCustomer_payee_record customer_payee_record) {
		this.customer_payee_record = customer_payee_record;
	}

}
