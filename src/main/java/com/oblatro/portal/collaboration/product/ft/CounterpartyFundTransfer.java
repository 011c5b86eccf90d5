package com.oblatro.portal.collaboration.product.ft;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.tracer.GTPException;

public class CounterpartyFundTransfer extends FundTransfer {

	public CounterpartyFundTransfer() {
	}

	public CounterpartyFundTransfer(FundTransfer fundTransfer)
			throws GTPException {
		if (fundTransfer != null) {
			completeWith(fundTransfer);
		}
	}

	public String getDatabaseTableName() {

		return "GTP_PRODUCT_CPTY_FT_TNX";
	}
}
