package com.oblatro.portal.common.tools;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests for URLListKeys.
 */
public class URLListKeysTest {

	/**
	 * A row without a tnx id, written with toString and read again, keeps its product code in the
	 * product code column.
	 */
	@Test
	public void rowWithoutTnxIdReadsBackInItsColumns() {
		URLListKeys keys = new URLListKeys();
		keys.addReference(Arrays.asList("LC2601000001", "", "LC", "LCSTD"));
		URLListKeys read = new URLListKeys(keys.toString());
		Assert.assertNull(read.getTnx_id(0));
		Assert.assertEquals("LC", read.getProduct_code(0));
		Assert.assertEquals("LCSTD", read.getSub_product_code(0));
	}
}
