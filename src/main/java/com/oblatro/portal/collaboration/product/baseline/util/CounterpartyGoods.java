/*
 * Goods subtype that differs only in a constructor seeded from existing goods and the counterparty
 * table name it reports.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;

/**
 * Counterparty copy of goods, stored in its own counterparty table.
 */
public class CounterpartyGoods extends Goods {


	public CounterpartyGoods() {
		super();
	}

	public CounterpartyGoods(Goods goods) throws GTPException {
		super();
		if (goods != null) {
			this.completeWith(goods);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_GOODS_TNX";
	}


}
