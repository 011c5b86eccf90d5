/*
 * Fills the mail format keys for the alert sent when the bank changes a company's role
 * permissions. It then hands them, with the event map and e-mail data, to AlertUtils to build the
 * message.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;

import java.util.HashMap;
import java.util.List;

/**
 * Formats the e-mail alert sent when the bank changes role permissions of a company.
 */

public class RolePermissionUpdateFromBank implements EmailAlertFormatterInterface
{
   

	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter)
			throws GTPException, InterfaceException {
		// Only HashMap input is handled; anything else leaves the e-mail untouched. Key1 carries
		// the company's abbreviated name from the map and key8 the value of getLocalAlert.
		if (object instanceof HashMap) {
			HashMap hashmap = (HashMap)object;
			String companyAbbvName = (String)hashmap.get("companyAbbvName");
			MailFormatKeys mailFormatKeys = new MailFormatKeys();
			mailFormatKeys.setKey1(companyAbbvName);
			mailFormatKeys.setKey8(emailData.getLocalAlert());
			AlertUtils commonForAlert = new AlertUtils();
			commonForAlert.changesRolePermissionNotificationFromBank(hashmap, mailFormatKeys, emailData, genericEmailFormatter);
		}
	}

	/**
	 * This overload with an error list does nothing for this alert.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter,
			List<String> errorList) throws Exception{
		// Not used for this alert.
	}

	
}
