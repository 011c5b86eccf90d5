/*
 * Wraps one FundtransferInitiateMT103FtTnxRecord under ft_tnx_record on top of ResultData; the
 * record stays null until setFt_tnx_record runs.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class FundtransferInitiateMT103ResponseData extends ResultData {

	private FundtransferInitiateMT103FtTnxRecord ft_tnx_record;

	public FundtransferInitiateMT103FtTnxRecord getFt_tnx_record() {
		return ft_tnx_record;
	}

	public void setFt_tnx_record(FundtransferInitiateMT103FtTnxRecord ft_tnx_record) {
		this.ft_tnx_record = ft_tnx_record;
	}

}
