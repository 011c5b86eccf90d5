/*
 * Prints password data for each user by passing the password stylesheet alias and the "pwd" mode
 * to the shared base handle, which builds each output file name such as failsafe/name-pwd.xml.
 */
package com.oblatro.portal.cash.interfaces.outgoing;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;

public class MHUBPasswordPrintoutFilter extends MHUBPrintoutFilter {

	/**
	 * Mode appended to the printed file name.
	 */
	private static final String PWD = "pwd";

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		handle(URLAliasesResourceProvider.STYLESHEET_MOBI_PASSWORD_OUT_URL, object, PWD);
	}
}
