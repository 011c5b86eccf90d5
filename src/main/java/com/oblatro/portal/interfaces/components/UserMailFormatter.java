/*
 * Turns a user into one XML alert_record describing an email, sets message.subject and message.to
 * in the environment, and fires the record as a string. init reads the sender address and display
 * name from configuration; handle calls process, which accepts either a HashMap holding a
 * GTPUserTnx or GTPUser under USER, or a GTPUserFile when the environment marks a user object with
 * operation 01. Subject and body come from localized texts chosen by whether the user belongs to a
 * bank, and no record is produced for a user without an email address.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class UserMailFormatter.
 */
public class UserMailFormatter extends AbstractObjectProducer implements
		ObjectConsumer {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(UserMailFormatter.class);

	/** The from address. */
	private String fromAddress;

	/** The from personal. */
	private String fromPersonal;

	/** The Constant ALERT_BANK_BODY_KEY. */
	private static final String ALERT_BANK_BODY_KEY = "BANK_USER_CREATED_ALERT_EMAIL_BODY";

	/** The Constant ALERT_BANK_TITLE_KEY. */
	private static final String ALERT_BANK_TITLE_KEY = "BANK_USER_CREATED_ALERT_EMAIL_TITLE";

	/** The Constant ALERT_CUST_BODY_KEY. */
	private static final String ALERT_CUST_BODY_KEY = "CUST_USER_CREATED_ALERT_EMAIL_BODY";

	/** The Constant ALERT_CUST_TITLE_KEY. */
	private static final String ALERT_CUST_TITLE_KEY = "CUST_USER_CREATED_ALERT_EMAIL_TITLE";

	/** The Constant CDATA_START. */
	private static final String CDATA_START = "<![CDATA[";

	/** The Constant CDATA_END. */
	private static final String CDATA_END = "]]>";

	/**
	 * Error.
	 * 
	 * @param msg
	 *            the msg
	 * @throws InterfaceException
	 *             the interface exception
	 */
	private void error(String msg) throws InterfaceException {
		// Raised from process for input that is neither a map nor a user object in the
		// environment; handle passes it through unwrapped.
		throw new InterfaceException(msg);
	}

	/**
	 * Formate body alert.
	 * 
	 * @param user
	 *            the user
	 * @param localizationKey
	 *            the localization key
	 * @param language
	 *            the language
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String formatBodyAlert(GTPUserTnx user, final String localizationKey,
			String language) throws Exception {
		// Argument 0 is the user's company and argument 1 the user's name; they fill the text
		// looked up by key and language through ConvertTools.formatMessage.
		final Object[] args = new Object[2];
		args[0] = user.getCompany();
		args[1] = user.getName();
		String s = ConvertTools.formatMessage(Localization.getGTPString(
				language, localizationKey), args);
		return s;
	}

	/**
	 * Formate body alert.
	 * 
	 * @param user
	 *            the user
	 * @param localizationKey
	 *            the localization key
	 * @param language
	 *            the language
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String formatBodyAlert(GTPUser user, final String localizationKey,
			String language) throws Exception {
		// Same arguments as the GTPUserTnx overload; Java picks this one when the argument's
		// declared type is GTPUser.
		final Object[] args = new Object[2];
		args[0] = user.getCompany();
		args[1] = user.getName();
		String s = ConvertTools.formatMessage(Localization.getGTPString(
				language, localizationKey), args);
		return s;
	}

	/**
	 * Formate title alert.
	 * 
	 * @param localizationKey
	 *            the localization key
	 * @param language
	 *            the language
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String formatTitleAlert(final String localizationKey,
			String language) throws Exception {
		// Both arguments are left null, so the title takes nothing from the user.
		final Object[] args = new Object[2];
		String s = ConvertTools.formatMessage(Localization.getGTPString(
				language, localizationKey), args);
		return s;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		// InterfaceException is rethrown as is so it is not wrapped twice; any other exception,
		// such as a failed lookup, is wrapped with a generic message.
		try {
			process(object);
		} catch (InterfaceException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectHandler#init()
	 */
	@Override
	public void init() {
		getConfiguration();
		// Either value is null if its property is missing, and StringBuilder then writes the text
		// null into each record.
		this.fromAddress = getConfiguration().getProperty(
				"message.from.address");
		this.fromPersonal = getConfiguration().getProperty(
				"message.from.personal");
	}

	/**
	 * Process.
	 * 
	 * @param object
	 *            the object
	 * @throws Exception
	 *             the exception
	 */
	private void process(Object object) throws Exception {
		String localAlertTitleKey = null;
		String localAlertBodyKey = null;
		// A fresh builder per call, so each fired string holds exactly one alert_record.
		StringBuilder stringBuffer = new StringBuilder();
		/*
		 * Map holding the user under the "USER" key
		 */
		if (object instanceof HashMap) {
			HashMap map = (HashMap) object;
			Object objUser = map.get("USER");
			if (objUser instanceof GTPUserTnx) {
				GTPUserTnx user = (GTPUserTnx) objUser;

				// Bank users get the BANK_ texts, all others the CUST_ texts.
				if (GTPSecurity.isBank(user)) {
					localAlertBodyKey = ALERT_BANK_BODY_KEY;
					localAlertTitleKey = ALERT_BANK_TITLE_KEY;
				} else {
					localAlertBodyKey = ALERT_CUST_BODY_KEY;
					localAlertTitleKey = ALERT_CUST_TITLE_KEY;
				}

				final String language = user.getCorrespondenceLanguage();

				final String email = user.getEmail();

				// With no email address nothing is fired and no environment entries are set;
				// process simply returns.
				if (email != null && email.length() > 0) {
					String subject = formatTitleAlert(localAlertTitleKey,
							language);
					String message = formatBodyAlert(user, localAlertBodyKey,
							language);
					// If the subject and content are not already XML protected,
					// protect
					// them
					if (!(message.startsWith(CDATA_START) && message
							.endsWith(CDATA_END))) {
						// Text already wrapped as a CDATA section is left as is; anything else is
						// XML-encoded, so a body such as a < b is escaped before it goes inside
						// message_body.
						message = SecurityUtils.encodeXML(message.toString());
					}
					if (!(subject.startsWith(CDATA_START) && subject
							.endsWith(CDATA_END))) {
						subject = SecurityUtils.encodeXML(subject.toString());
					}
					stringBuffer.append("<alert_record>");
					stringBuffer.append("<message_from_address>")
							.append(fromAddress).append("</message_from_address>");
					stringBuffer.append("<message_from_personal>")
							.append(fromPersonal)
							.append("</message_from_personal>");
					// The recipient is always encoded, while the sender values from init are
					// appended as configured.
					stringBuffer.append("<message_to>").append(SecurityUtils.encodeXML(email))
							.append("</message_to>");
					stringBuffer.append("<message_subject>").append(subject)
							.append("</message_subject>");
					stringBuffer.append("<message_body>").append(message)
							.append("</message_body>");
					stringBuffer.append("</alert_record>");
					LOG.info("A mail message has been prepared, subject: "
							+ subject);

					if (LOG.isDebugEnabled()) {
						LOG.debug("message subject: " + subject);
					}
					LOG.info("Email recipients : " + email);

					if (LOG.isDebugEnabled()) {
						LOG.debug("Email recipients : " + email);
					}

					// The environment gets the encoded subject and the raw address, and both are
					// set before fire is called.
					getEnvironment().setEntry("message.subject",
							subject != null ? subject : "");
					getEnvironment().setEntry("message.to",
							email != null ? email : "");

					fire(stringBuffer.toString().trim());
				}
			} else {
				// A plain GTPUser takes the shared path below; a map whose USER is neither type
				// produces nothing and raises no error.
				if (objUser instanceof GTPUser) {
					GTPUser user = (GTPUser) objUser;
					// Common method for alert mail creation
					fireEmailForUserProfileCreation(stringBuffer, user);
				}
			}
		}

		/*
		 * Otherwise a user file is expected for a user creation operation
		 */
		else {
			// Non-map input is handled only when the environment names the object type user;
			// otherwise an InterfaceException is raised.
			final String contextObjectType = (String) getEnvironment()
					.getEntry("interface_processing_object_type");
			if ("user".equals(contextObjectType)) {
				final String operationType = (String) getEnvironment()
						.getEntry("interface_processing_operation");
				// Only operation code 01 produces an email, and other codes return without output
				// or error. The cast expects the object to be a GTPUserFile.
				if ("01".equals(operationType)) {
					final GTPUserFile userFile = (GTPUserFile) object;
					final GTPUser user = userFile.getUser();
					fireEmailForUserProfileCreation(stringBuffer, user);
				}
			} else {
				error("Unable to produce an email message, the source is not a GTP transaction.");
			}
		}
	}

	/**
	 * Common method for alert mail creation
	 * 
	 * @param stringBuffer
	 * @param user
	 * @throws Exception
	 * @throws InterfaceException
	 */
	private void fireEmailForUserProfileCreation(StringBuilder stringBuffer,
			GTPUser user) throws Exception, InterfaceException {
		// Same steps as the GTPUserTnx branch of process, but the body is formatted through the
		// GTPUser overload of formatBodyAlert; the caller's builder is appended to and fired.
		String localAlertTitleKey;
		String localAlertBodyKey;
		if (GTPSecurity.isBank(user)) {
			localAlertBodyKey = ALERT_BANK_BODY_KEY;
			localAlertTitleKey = ALERT_BANK_TITLE_KEY;
		} else {
			localAlertBodyKey = ALERT_CUST_BODY_KEY;
			localAlertTitleKey = ALERT_CUST_TITLE_KEY;
		}

		final String language =  user.getCorrespondenceLanguage();
		final String email = user.getEmail();

		if (email != null && email.length() > 0) {
			String subject = formatTitleAlert(localAlertTitleKey, language);
			String message = formatBodyAlert(user, localAlertBodyKey, language);
			// If the subject and content are not already XML protected,
			// protect
			// them
			if (!(message.startsWith(CDATA_START) && message
					.endsWith(CDATA_END))) {
				message = SecurityUtils.encodeXML(message.toString());
			}
			if (!(subject.startsWith(CDATA_START) && subject
					.endsWith(CDATA_END))) {
				subject = SecurityUtils.encodeXML(subject.toString());
			}
			stringBuffer.append("<alert_record>");
			stringBuffer.append("<message_from_address>")
					.append(fromAddress).append("</message_from_address>");
			stringBuffer.append("<message_from_personal>")
					.append(fromPersonal)
					.append("</message_from_personal>");
			stringBuffer.append("<message_to>")
					.append(SecurityUtils.encodeXML(email)).append("</message_to>");
			stringBuffer.append("<message_subject>")
					.append(subject).append("</message_subject>");
			stringBuffer.append("<message_body>")
					.append(message).append("</message_body>");
			stringBuffer.append("</alert_record>");
			LOG.info("A mail message has been prepared, subject: "
					+ subject);

			if (LOG.isDebugEnabled()) {
				LOG.debug("message subject: " + subject);
			}
			LOG.info("Email recipients : "
					+ email);

			if (LOG.isDebugEnabled()) {
				LOG.debug("Email recipients : " + email);
			}

			getEnvironment().setEntry("message.subject",
					subject != null ? subject : "");
			getEnvironment().setEntry("message.to",
					email != null ? email : "");

			fire(stringBuffer.toString().trim());

		}
	}
}
