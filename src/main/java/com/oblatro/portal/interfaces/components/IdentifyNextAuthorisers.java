package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.services.TransactionAuthoriserIdentificationService;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This component interfaces with TransactionAuthoriserIdentificationService to get a list of users who need an email
 * notification after the transaction is sent for authorisation. Then it associates the mail content arguments with
 * each user and sends them to the e-mail generator.
 * 
 */
public class IdentifyNextAuthorisers extends AbstractObjectProducer implements
		ObjectConsumer {
	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger(IdentifyNextAuthorisers.class);

	/** service to retrieves the users and notification message */
	private TransactionAuthoriserIdentificationService transactionAuthoriserNotificationService;

	/**
	 * This method is used to send error.
	 * 
	 * @param msg
	 *            Error msg to notify.
	 * @throws InterfaceException
	 *             Relays the error to the interface framework
	 */
	private void error(String msg) throws InterfaceException {
		throw new InterfaceException(msg);
	}

	/** @see ObjectConsumer#handle(Object) */
	@Override
	public void handle(Object object) throws InterfaceException {
		try {
			process(object);
		} catch (InterfaceException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}

	/** @see ObjectConsumer#init() */
	@Override
	public void init() {
		transactionAuthoriserNotificationService = (TransactionAuthoriserIdentificationService) TurbineServices
				.getInstance().getService(
						"TransactionAuthoriserIdentificationService");
	}

	/**
	 * Process the object: search for users to notify and associate all data in a map to paramerize
	 * 
	 * @param object
	 *            the object to process
	 * @throws Exception
	 */
	private void process(Object object) throws Exception {
		if (object instanceof TransactionProductFile) {
			TransactionProductFile file = (TransactionProductFile) object;
			List<GTPUser> nextUsers = transactionAuthoriserNotificationService.getNotificationUsers(file);

			Map<String, Object> mailProperties = new HashMap<String, Object>(2);

			for (GTPUser user : nextUsers) {
				Object[] messageArgs = transactionAuthoriserNotificationService.getNotificationMessageArguments(
						file, user.getLanguage());

				mailProperties.put("ARGS", messageArgs);
				mailProperties.put("USER", user);

				LOG.debug(new StringBuilder("Sending mail to user email ").append(user.getEmail()).toString());

				fire(mailProperties);
			}
		} else
			error("Unable to identify next authorisers, the source is not a GTP transaction.");
	}
}
