package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;

/**
 * Counterparty copy of a user info, stored in its own counterparty table.
 */
public class CounterpartyUserInfo extends UserInfo {


	public CounterpartyUserInfo() {
		super();
	}

	/**
	 * A null source gives an empty user info rather than an error; otherwise completeWith fills
	 * it.
	 */
	public CounterpartyUserInfo(UserInfo userInfo) throws GTPException {
		super();
		if (userInfo != null) {
			this.completeWith(userInfo);
		}
	}

	@Override
	public String getDatabaseTableName() {
		// Only this table name sets it apart from UserInfo.
		return "GTP_PRODUCT_CPTY_USER_INFO_TNX";
	}

}
