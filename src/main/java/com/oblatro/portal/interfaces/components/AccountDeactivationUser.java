/*
 * Formats a user-deactivation email by passing a map payload, together with the email data and
 * formatter, to AlertUtils.userDeactivation. Anything other than a HashMap is logged and rejected
 * with an InterfaceException. The overload that also takes an error list does nothing.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountDeactivationUser implements EmailAlertFormatterInterface {

    private static final Logger LOG =
            LoggerFactory.getLogger(AccountDeactivationUser.class);

    @Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws GTPException, InterfaceException {
		if (object instanceof HashMap<?, ?>) {
			// Only the HashMap type is checked, not its key and value types, so the cast assumes
			// string keys and values.
			@SuppressWarnings("unchecked")
            Map<String, String> userMessage = (HashMap<String, String>) object;
			AlertUtils commonForAlert = new AlertUtils();
			commonForAlert.userDeactivation(userMessage, emailData, genericEmailFormatter);
		}else {
			error("Unable to produce an email message");
		}
	}
	
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter, List<String> errorList)throws Exception {
	}
	
	private void error(String msg) throws InterfaceException {
        LOG.error (msg) ;
		throw new InterfaceException(msg);
	}

}
