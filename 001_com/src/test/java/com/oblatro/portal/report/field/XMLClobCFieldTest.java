package com.oblatro.portal.report.field;

import static org.junit.Assert.assertEquals;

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
}
