package com.oblatro.portal.cash.interfaces.outgoing;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;

public class MHUBLoginPrintoutFilter extends MHUBPrintoutFilter {

	/**
	 * Mode appended to the printed file name.
	 */
	private static final String LOGIN = "login";
	
	private boolean exportFileIntoDirectory = false;
	private static final String EXPORT_FILE_INTO_THE_DIRECTORY ="export.attachments";

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		//Whether attachments are exported into the directory; defaults to false when not configured.
		exportFileIntoDirectory = getConfiguration().getProperty(EXPORT_FILE_INTO_THE_DIRECTORY) == null ? 
				false : Boolean.valueOf(getConfiguration().getProperty(EXPORT_FILE_INTO_THE_DIRECTORY));
		// The flag is read again on every call and set before the shared handle fires, so
		// downstream components see it for each user. Any value other than "true", ignoring case,
		// counts as false.
		getEnvironment().setEntry("exportAttachmentToDir", exportFileIntoDirectory); 		
		// The mode ends the file name, e.g. "<failsafe>/u1-login.xml".
		handle(URLAliasesResourceProvider.STYLESHEET_MOBI_LOGINID_OUT_URL, object, LOGIN);
	}

}
