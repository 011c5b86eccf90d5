package com.oblatro.portal.report.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;
import org.junit.Test;

/**
 * A report shows a narrative kept as narrative XML by the text that stands: the last REPALL
 * amendment, else the last issuance datum; plain text is shown as it is.
 */
public class XMLClobCFieldTest {

	private static final String ISSUANCE = "<issuance><data><datum><text>first</text></datum>"
			+ "<datum><text>issued</text></datum></data></issuance>";

	@Test
	public void showsTheTextThatStands() {
		assertEquals("issued", new XMLClobCField(ISSUANCE).toString());
		assertEquals("replaced", new XMLClobCField(ISSUANCE + "<amendments><amendment><data><datum><verb>REPALL</verb>"
				+ "<text>replaced</text></datum></data></amendment></amendments>").toString());
		assertEquals("plain text", new XMLClobCField("plain text").toString());
		assertEquals("", new XMLClobCField(null).toString());
	}

	/** Amounts whose rates can't be had keep their order: 80,000.00 USD is above 20,000.00 USD and not equal to it. */
	@Test
	public void ordersAmountsWithoutRates() {
		AmountCField large = new AmountCField(new BigDecimal("80000.00"), "USD");
		assertTrue(large.compareTo(new AmountCField(new BigDecimal("20000.00"), "USD")) > 0);
		assertFalse(large.equals(new AmountCField(new BigDecimal("20000.00"), "USD")));
		assertTrue(large.compareTo(new AmountCField(new BigDecimal("80000.00"), "USD")) == 0);
	}

	/** A repricing frequency (C031) that is a number alone is shown as it is. */
	@Test
	public void showsAFrequencyOfANumberAlone() {
		RunData runData = mock(RunData.class);
		when(runData.getUser()).thenReturn(mock(GTPUser.class));
		StringCFrequencyField frequency = new StringCFrequencyField("3");
		frequency.setDecodeKey("C031");
		assertEquals("3", frequency.toString(runData));
	}
}
