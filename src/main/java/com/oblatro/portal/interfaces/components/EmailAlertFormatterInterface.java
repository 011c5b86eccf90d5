package com.oblatro.portal.interfaces.components;

import java.util.List;

/**
 * Implemented by the classes registered in EmailAlertFormatterFactory; the second overload takes
 * the recipient addresses explicitly.
 */
public interface EmailAlertFormatterInterface {
	/**
	 * This will process the Email generation and sending mail
	 * 
	 * @param object
	 * @param emailData
	 * @param formatter
	 * @throws Exception
	 */
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter formatter) throws Exception;

	/**
	 * This will process the Email generation and sending mail
	 * 
	 * @param object
	 * @param emailData
	 * @param formatter
	 * @throws Exception
	 */
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter formatter, List<String> emailAddresses)
			throws Exception;

}
