package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Wraps the bill payment record under the key "ft_tnx_record".
 */
public class BillPaymentInitiateResponseData extends ResultData {

	private BillPaymentInitiateFt_tnx_record ft_tnx_record;

	public BillPaymentInitiateFt_tnx_record getFt_tnx_record() {
		return ft_tnx_record;
	}

	public void setFt_tnx_record(BillPaymentInitiateFt_tnx_record ft_tnx_record) {
		this.ft_tnx_record = ft_tnx_record;
	}
}
