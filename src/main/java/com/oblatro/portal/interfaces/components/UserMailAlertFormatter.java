/*
 * Builds the lookup keys for a user alert email from a map holding the user under USER, using a
 * bank abbreviation as the first key, then hands the user, keys, email data and formatter to
 * AlertUtils.createUserEmail. A GTPUserTnx also supplies its transaction type code and the email
 * data's local alert value; a plain GTPUser gets wildcards instead. Non-map input is logged and
 * raised as InterfaceException, while a map whose USER is neither type produces nothing.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserMailAlertFormatter implements EmailAlertFormatterInterface {
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(UserMailAlertFormatter.class);

	@Override
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException {
		if (object instanceof HashMap) {
			Map map = (HashMap) object;
			Object objUser = map.get("USER");
			// The GTPUserTnx test comes first, so an object passing both tests takes this branch.
			if (objUser instanceof GTPUserTnx) {
				GTPUserTnx user = (GTPUserTnx) objUser;
				String bankAbbvname = null;
				// A bank user uses its own company's abbreviation; any other user uses the company
				// named by its company's owner_id, so a customer company with owner_id 7 yields
				// company 7's abbreviation.
				if (GTPSecurity.isBank(user))
					bankAbbvname = GTPSecurity.getCompany(user.getCompanyId())
							.getAbbv_name();
				else
					bankAbbvname = GTPSecurity.getCompany(
							GTPSecurity.getCompany(user.getCompanyId())
									.getOwner_id().intValue()).getAbbv_name();

				MailFormatKeys mailFormatKeys = new MailFormatKeys();
				// Keys 2 and 7 are left unset; keys 3, 4 and 6 are the wildcard *.
				mailFormatKeys.setKey1(bankAbbvname);
				mailFormatKeys.setKey3("*");
				mailFormatKeys.setKey4("*");
				mailFormatKeys.setKey5(user.getTnxTypeCode());
				mailFormatKeys.setKey6("*");
				mailFormatKeys.setKey8(emailData.getLocalAlert());

				// common for new and existing user details
				AlertUtils commonForAlert = new AlertUtils();
				commonForAlert.createUserEmail(user, mailFormatKeys, emailData,
						genericEmailFormatter);
			} else if (objUser instanceof GTPUser) {
				GTPUser user = (GTPUser) map.get("USER");
				String bankAbbvname = null;
				if (GTPSecurity.isBank(user))
					bankAbbvname = GTPSecurity.getCompany(user.getCompanyId())
							.getAbbv_name();
				else
					bankAbbvname = GTPSecurity.getCompany(
							GTPSecurity.getCompany(user.getCompanyId())
									.getOwner_id().intValue()).getAbbv_name();

				// Same keys as the transaction branch except that key 5 is * and key 8 is not set.
				MailFormatKeys mailFormatKeys = new MailFormatKeys();
				mailFormatKeys.setKey1(bankAbbvname);
				mailFormatKeys.setKey3("*");
				mailFormatKeys.setKey4("*");
				mailFormatKeys.setKey5("*");
				mailFormatKeys.setKey6("*");

				// common for new and existing user details
				AlertUtils commonForAlert = new AlertUtils();
				commonForAlert.createUserEmail(user, mailFormatKeys, emailData,
						genericEmailFormatter);
			}
		} else {
			error("Unable to produce an email message, the source is not a Product.");
		}
	}

	private void error(String msg) throws InterfaceException {
		LOG.error(msg);
		throw new InterfaceException(msg);
	}

	/**
	 * This overload does nothing, so a caller passing an error list gets no email and no errors
	 * added.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, List<String> errorList) throws Exception {
		// not used for user alerts
	}
}
