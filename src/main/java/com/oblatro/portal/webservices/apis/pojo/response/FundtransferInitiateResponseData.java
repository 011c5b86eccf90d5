/*
 * Same shape as the MT103 wrapper but holds a FundtransferInitiateFtTnxRecord; ft_tnx_record is
 * null until its setter is called.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class FundtransferInitiateResponseData extends ResultData {

	private FundtransferInitiateFtTnxRecord ft_tnx_record;

	public FundtransferInitiateFtTnxRecord getFt_tnx_record() {
		return ft_tnx_record;
	}

	public void setFt_tnx_record(FundtransferInitiateFtTnxRecord ft_tnx_record) {
		this.ft_tnx_record = ft_tnx_record;
	}

}
