package com.oblatro.portal.cash.product.fx.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.common.tracer.GTPException;

public class MasterForeignExchange extends AbstractMasterForeignExchange {

	public MasterForeignExchange() {
		getProduct_code().setValue("FX");
		initAllFields();
	}

	/**
	 * Construct a master product from a foreign exchange product
	 * 
	 * @param tnxForeignExchange
	 *            The input foreign exchange product
	 * @throws GTPException
	 *             if something goes wrong while copying the tnxForeignExchange
	 */
	public MasterForeignExchange(AbstractForeignExchange tnxForeignExchange) throws GTPException {
		// A null input gives a master with initialised fields only; this constructor does not set
		// the product code itself, and initAllFields runs after the copy.
		if (tnxForeignExchange != null) {
			completeWith(tnxForeignExchange);
		}
		initAllFields();
	}

	/**
	 * Returns the main database table name
	 * 
	 * @return The main database table name
	 */
	@Override
	public String getDatabaseTableName() {
		// Master rows go to this table, and transaction rows go to GTP_PRODUCT_FX_TNX.
		return "GTP_PRODUCT_FX";
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(super.toExportedXML());
		return xmlString.toString();
	}

}
