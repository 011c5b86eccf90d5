package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Secure email initiated for the user, under the key "se_tnx_record".
 */
public class SecureeMailResponseData extends ResultDataWithMessage {

	private SecureeMailSe_tnx_record se_tnx_record;

	public SecureeMailSe_tnx_record getSe_tnx_record() {
		return se_tnx_record;
	}

	public void setSe_tnx_record(SecureeMailSe_tnx_record se_tnx_record) {
		this.se_tnx_record = se_tnx_record;
	}
}
