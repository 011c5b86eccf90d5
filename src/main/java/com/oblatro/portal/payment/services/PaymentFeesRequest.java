/*
 * Carries the fund transfer file from which getPaymentFees builds its fee request; no member uses
 * the type parameter T.
 */
package com.oblatro.portal.payment.services;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;

public class PaymentFeesRequest<T> {
	
	private FundTransferFile fundTransferFile;

	public FundTransferFile getFundTransferFile() {
		return fundTransferFile;
	}

	public void setFundTransferFile(FundTransferFile fundTransferFile) {
		this.fundTransferFile = fundTransferFile;
	}

}
