/*
 * Checks that exporting a foreign exchange order file holding one charge writes the charges
 * element exactly once.
 */
package com.oblatro.portal.cash.product.xo.common;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.product.common.Charge;

import org.junit.Assert;
import org.junit.Test;

/**
 * Export of a foreign exchange order file.
 */
public class ForeignExchangeOrderFileTest extends BaseTurbineTest {

	@Test
	public void exportHoldsTheChargesOnce() throws Exception {
		ForeignExchangeOrderFile file = new ForeignExchangeOrderFile();
		file.getListOfCharges().add(new Charge());
		String xml = file.toExportedXML("", false);
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts every occurrence.
		Assert.assertEquals(xml, 1, xml.split("<charges>", -1).length - 1);
	}
}
