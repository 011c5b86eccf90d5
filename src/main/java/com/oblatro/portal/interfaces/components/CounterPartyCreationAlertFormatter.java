package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Email alert formatter for the creation of a counterparty (alert type 08): the bank of the
 * company that owns the counterparty is told of it.
 */
public class CounterPartyCreationAlertFormatter implements EmailAlertFormatterInterface
{
	private static final Logger LOG = LoggerFactory.getLogger(CounterPartyCreationAlertFormatter.class);

	/**
	 * Formats and creates the counterparty creation alert.
	 * 
	 * @param object - the counterparty ({@link StaticBeneficiary})
	 * @param emailData - the email data
	 * @param genericEmailFormatter - the email formatter
	 * @throws Exception - if the source is not a counterparty or a company cannot be found
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws Exception
	{
		if (object instanceof StaticBeneficiary)
		{
			StaticBeneficiary benef = (StaticBeneficiary) object;
			// The customer owns the counterparty, the bank owns the customer.
			GTPCompany customer = GTPSecurity.getCompany(benef.getCompany_id().getValue().intValue());
			GTPCompany bank = GTPSecurity.getCompany(customer.getOwner_id().intValue());

			MailFormatKeys mailFormatKeys = new MailFormatKeys();
			mailFormatKeys.setKey1(bank.getAbbv_name());
			mailFormatKeys.setKey3("*");
			mailFormatKeys.setKey4("*");
			mailFormatKeys.setKey5("*");
			mailFormatKeys.setKey6("*");
			mailFormatKeys.setKey8(emailData.getLocalAlert());
			AlertUtils commonForAlert = new AlertUtils();
			commonForAlert.createEmailForCounterpartyCreation(benef, mailFormatKeys, emailData,
					genericEmailFormatter, customer, bank);
		}
		else
		{
			String msg = "Unable to produce an email message, the source is not a counterparty.";
			LOG.error(msg);
			throw new InterfaceException(msg);
		}
	}

	/**
	 * Not used for this alert; does nothing.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter,
			List<String> errorList) throws Exception
	{
	}
}
