/*
 * Tests that AjaxAction.getXMLHTTPRequestContent returns the whole request body. The request and
 * RunData are mocks, and the body is read both when a UTF-8 body's declared length counts bytes
 * and when no length is declared.
 */
package com.oblatro.portal.common.ajax.actions;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.RunData;
import org.junit.Test;
import org.mockito.Mockito;

/**
 * Reading the body of an Ajax request.
 */
public class AjaxActionTest {

	/**
	 * Builds a mocked request whose reader yields the body, with the given content length and
	 * UTF-8 encoding, wraps it in a mocked RunData, and returns what the action reads from it.
	 */
	private static String read(final String body, final int contentLength) throws Exception {
		final HttpServletRequest request = Mockito.mock(HttpServletRequest.class);
		Mockito.when(request.getContentLength()).thenReturn(contentLength);
		Mockito.when(request.getCharacterEncoding()).thenReturn("UTF-8");
		Mockito.when(request.getReader()).thenReturn(new BufferedReader(new StringReader(body)));
		final RunData data = Mockito.mock(RunData.class);
		Mockito.when(data.getRequest()).thenReturn(request);
		return new AjaxAction().getXMLHTTPRequestContent(data);
	}

	@Test
	public void bodyWithMultibyteCharactersIsReadWhole() throws Exception {
		// "é" takes two bytes in UTF-8: the content length counts 7 bytes for 6 characters
		assertEquals("name=é", read("name=é", 7));
	}

	@Test
	public void bodyWithoutContentLengthIsRead() throws Exception {
		// The servlet API's getContentLength gives -1 when the length is unknown, so the body must
		// still be read to its end.
		assertEquals("name=value", read("name=value", -1));
	}
}
