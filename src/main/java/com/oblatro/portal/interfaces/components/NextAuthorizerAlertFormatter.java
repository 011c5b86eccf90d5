package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.services.TransactionAuthoriserIdentificationService;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class builds the alert emails sent to the next authorisers of a transaction. For each
 * user to be notified, method processEmail prepares the mail format keys and delegates the
 * creation of the email to AlertUtils.
 * 
 * 
 * 
 */
public class NextAuthorizerAlertFormatter implements EmailAlertFormatterInterface
{
	/** Initialize the logger. */
	private static final Logger LOG = LoggerFactory.getLogger(NextAuthorizerAlertFormatter.class);
	
	/** authoriser identification service. */
	private TransactionAuthoriserIdentificationService transactionAuthoriserNotificationService;	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.components.EmailAlertFormatterInterface#processEmail(java.lang.Object, com.oblatro.portal.interfaces.components.EmailData, com.oblatro.portal.interfaces.components.GenericEmailFormatter)
	 */
	public void processEmail(Object object,EmailData emailData, GenericEmailFormatter genericEmailFormatter)
			throws GTPException, InterfaceException {
		
		// The service is looked up again on every call and replaces the field.
		transactionAuthoriserNotificationService = (TransactionAuthoriserIdentificationService) TurbineServices
				.getInstance().getService("TransactionAuthoriserIdentificationService");
		
		if (object instanceof TransactionProductFile)
		{
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			// The users are stored in emailData first, so the list read back below is the one just
			// set.
			emailData.setListOfNextUsers(transactionAuthoriserNotificationService.getNotificationUsers(tnxFile));
			// The pending URLs are created once per transaction, before any per-user mail.
			AlertUtils.createMyPendingURLs(tnxFile);
			List<GTPUser> nextUsers = emailData.getListOfNextUsers();
			for (GTPUser user : nextUsers)
			{	
				// Fresh keys are built for each user. Keys 2 and 7 are not set here.
				MailFormatKeys mailFormatKeys = new MailFormatKeys();
				mailFormatKeys.setKey1(tnxFile.getMain_bank_abbv_name()
						.getValue());
				mailFormatKeys.setKey3(tnxFile.getProduct_code()
						.getValue());
				mailFormatKeys.setKey4(tnxFile.getSub_product_code()
						.getValue());
				mailFormatKeys.setKey5(tnxFile.getTnx_type_code()
						.getValue());
				mailFormatKeys.setKey6(tnxFile.getProd_stat_code()
						.getValue());
				mailFormatKeys.setKey8(emailData.getLocalAlert());
				
				AlertUtils commonForAlert = new AlertUtils();
				commonForAlert.createEmailForNextAuthorizer(tnxFile, user, mailFormatKeys, emailData,
						genericEmailFormatter);
			}
		}
		else
		{
			// Any source other than a TransactionProductFile ends in an InterfaceException, so no
			// mail is produced.
			error("Unable to produce an email message, the source is not a Product.");
		}
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.components.EmailAlertFormatterInterface#processEmail(java.lang.Object, com.oblatro.portal.interfaces.components.EmailData, com.oblatro.portal.interfaces.components.GenericEmailFormatter, java.util.List)
	 */
	@Override
	public void processEmail(Object object,EmailData emailData, GenericEmailFormatter genericEmailFormatter,
			List<String> errorList) throws Exception {
		
	}
	/**
	 * Throw an InterfaceException with the message specified as parameter and log it.
	 * 
	 * @param aMessage
	 *            the specified message
	 * @throws InterfaceException
	 *             the generated exception
	 */
	private void error(final String aMessage) throws InterfaceException
	{
		// This always logs and then throws; it never returns normally.
		LOG.error(aMessage);
		throw new InterfaceException(aMessage);
	}
}
