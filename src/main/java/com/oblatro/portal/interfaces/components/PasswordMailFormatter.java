/*
 * Builds password-creation alert mails as XML alert records. handle accepts a map holding the user
 * under "USER" (a user transaction or a user), or a user file when the environment marks the
 * object type as "user" and the operation as "01". GTPSecurity.isBank chooses between the bank and
 * customer title and body keys. The texts are localized in the user's correspondence language and
 * XML-encoded unless already wrapped in CDATA, then wrapped with the configured sender, the user's
 * email, the subject and the body. Subject and recipient also go into the environment before the
 * record is fired, and nothing is fired for a user without an email.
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

import org.slf4j.LoggerFactory;

/**
 * This class transform the information available inside a user object into text
 * format for either sending mail.
 *
 */
public class PasswordMailFormatter extends AbstractObjectProducer implements ObjectConsumer
{
        /** Constant used to perform structured logs. */
        private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(PasswordMailFormatter.class);

        /**
         * Sender address and display name, set by init and copied verbatim into every alert
         * record.
         */
        private String fromAddress;
        private String fromPersonal;

	/** Constants to set up localization keys. */
	private static final String ALERT_BANK_BODY_KEY = "BANK_PASS_CREATED_ALERT_EMAIL_BODY";

	/** Title key for bank. */
	private static final String ALERT_BANK_TITLE_KEY = "BANK_PASS_CREATED_ALERT_EMAIL_TITLE";

	/** Body key for customer. */
	private static final String ALERT_CUST_BODY_KEY = "CUST_PASS_CREATED_ALERT_EMAIL_BODY";

	/** Title key for customer. */
	private static final String ALERT_CUST_TITLE_KEY = "CUST_PASS_CREATED_ALERT_EMAIL_TITLE";


	/** Simple CDATA start tag */
	private static final String CDATA_START = "<![CDATA["; //$NON-NLS-1$

	/** Simple CDATA end tag */
	private static final String CDATA_END = "]]>"; //$NON-NLS-1$
        
        /**
         * Error message.
         *
         * @param msg message
         * @exception InterfaceException
         */
        private void error(String msg) throws InterfaceException
        {
                // Always throws, so a call to error ends the caller's processing.
                throw new InterfaceException(msg);
	}
	
	/**
	 * @param user the user whose company and password are put in the body
	 * @param localizationKey key of the body text
	 * @param language language of the body
	 * @return the formatted body
	 */
	public String formatBodyAlert(GTPUserTnx user, String localizationKey, String language) throws Exception
	{
		// The localized body template is filled with two arguments in order: the user's company,
		// then the password kept in the user's temporary value "password_value".
		Object[] args = new Object[2];
		args[0]= user.getCompany();
		args[1] = (String)user.getTemp("password_value");
		return ConvertTools.formatMessage(Localization.getGTPString(language, localizationKey), args);

	}

	/**
	 * Same as the transaction version, for a plain user object; fireEmailForPasswordGeneration
	 * uses this overload.
	 */
	public String formatBodyAlert(GTPUser user, String localizationKey, String language) throws Exception
	{
		Object[] args = new Object[2];
		args[0]= user.getCompany();
		args[1] = (String)user.getTemp("password_value");
		return ConvertTools.formatMessage(Localization.getGTPString(language, localizationKey), args);

	}

	/**
	 * @param localizationKey key of the title text
	 * @param language language of the title
	 * @return the formatted title
	 */
	public String formatTitleAlert(String localizationKey, String language) throws Exception
	{
		// The title template is formatted with a two-element array left null, so no user data
		// enters the subject.
		Object[] args = new Object[2];
		return ConvertTools.formatMessage(Localization.getGTPString(language, localizationKey), args);
	}
        
        /**
         * Formats the given object into a mail alert.
         */
        public void handle(Object object) throws InterfaceException
        {
                // InterfaceException passes through unchanged so its message is kept; any other
                // exception, such as a failed cast in process, is wrapped with a generic message.
                try
                {
                        process(object);
                }
                catch (InterfaceException ie)
                {
                        throw ie;
                }
                catch (Exception e)
                {
                        throw new InterfaceException("An error occured.", e);
                }
        }
        
        /**
         * Reads the sender address and name from the configuration.
         */
        public void init()
        {
                this.getConfiguration();
                this.fromAddress = this.getConfiguration().getProperty("message.from.address");
                this.fromPersonal = this.getConfiguration().getProperty("message.from.personal");
        }
        
        /**
         * Process the notification.
         *
         * @param object container
         * @exception Exception
         */
        private void process(Object object) throws Exception
        {
                String localAlertTitleKey = null;
                String localAlertBodyKey = null;
                // A new builder is made on each call, so each fired string holds exactly one
                // alert_record.
                StringBuilder stringBuffer = new StringBuilder();
                if (object instanceof HashMap)
                {
                	HashMap map = (HashMap)object;
                	Object objUser = map.get("USER");
            		// A USER value of any other type, or a missing one, ends processing with
            		// nothing fired and no error.
            		if (objUser instanceof GTPUserTnx)
            		{
            			GTPUserTnx user = (GTPUserTnx)objUser;
            			if (GTPSecurity.isBank(user)) 
            			{
            				localAlertBodyKey = ALERT_BANK_BODY_KEY;
            				localAlertTitleKey = ALERT_BANK_TITLE_KEY;
            			}
            			else
            			{
            				localAlertBodyKey = ALERT_CUST_BODY_KEY;
            				localAlertTitleKey = ALERT_CUST_TITLE_KEY;
            			}
            			final String language = user.getCorrespondenceLanguage();

            			final String email = user.getEmail();
            			// Only a non-empty address gets a message; otherwise the user is skipped
            			// without an error.
            			if (email != null && email.length()>0) 
            			{
                            String subject = formatTitleAlert(localAlertTitleKey, language);
                            String message = formatBodyAlert(user, localAlertBodyKey, language);
                            // if not already cdata, encode the message
                            if (!(message.startsWith(CDATA_START) && message.endsWith(CDATA_END)))
                            {
                            	message = SecurityUtils.encodeXML (message.toString ());
                            }
                            // The subject follows the same rule as the body: it is encoded unless
                            // it both starts and ends with the CDATA markers, so "<![CDATA[Hi]]>"
                            // stays as it is while "A & B" is XML-encoded.
                            if (!(subject.startsWith(CDATA_START) && subject.endsWith(CDATA_END)))
                            {
                                    subject = SecurityUtils.encodeXML (subject.toString ());
                            }
                            // Record layout, in order: sender address, sender name, recipient,
                            // subject, body.
                            stringBuffer.append("<alert_record>");
                            stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
                            stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
                            stringBuffer.append("<message_to>").append(email).append("</message_to>");
                            stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
                            stringBuffer.append("<message_body>").append(message).append("</message_body>");
                            stringBuffer.append("</alert_record>");
                            LOG.info("A mail message has been prepared, subject: " + subject);
                            if (LOG.isDebugEnabled())
                            {
                                    LOG.debug("message subject: " + subject);
                            }
                            LOG.info("Email recipients : " + email);
                            if (LOG.isDebugEnabled())
                            {
                                    LOG.debug("Email recipients : " + email);
                            }
                            // Subject and recipient are also exposed as environment entries for
                            // the components that receive the fired record.
                            getEnvironment().setEntry("message.subject", subject != null ? subject : "");
                            getEnvironment().setEntry("message.to", email != null ? email : "");
                            fire(stringBuffer.toString().trim());
            			}
            		}
            		else if (objUser instanceof GTPUser)
            		{
            			GTPUser user = (GTPUser)objUser;
            			fireEmailForPasswordGeneration(stringBuffer, user);
            			
            		}
                }
                else
                {
            		// Non-map input is accepted only when the environment says the object type is
            		// "user". With operation "01" the input is cast to a user file, any other
            		// operation does nothing, and other object types raise an error.
            		String contextObjectType = (String)getEnvironment().getEntry("interface_processing_object_type");
            		if ("user".equals(contextObjectType))
            		{
            			String operationType = (String)getEnvironment().getEntry("interface_processing_operation");
            			if ("01".equals(operationType))
            			{
	                		GTPUserFile userFile = (GTPUserFile)object;
	                		GTPUser user = userFile.getUser();
	                		fireEmailForPasswordGeneration(stringBuffer, user);
            			}
            		}
                	else
                	{
                        error("Unable to produce an email message, the source is not a GTP transaction.");
                	}
                }
        }

	/**
	 * Repeats the steps of the user-transaction branch of process for a plain user. The caller's
	 * builder must be empty, because the record is appended to it and the whole buffer is fired.
	 */
	private void fireEmailForPasswordGeneration(StringBuilder stringBuffer, GTPUser user) throws Exception,
			InterfaceException
	{
		String localAlertTitleKey;
		String localAlertBodyKey;
		if (GTPSecurity.isBank(user)) 
		{
			localAlertBodyKey = ALERT_BANK_BODY_KEY;
			localAlertTitleKey = ALERT_BANK_TITLE_KEY;
		}
		else
		{
			localAlertBodyKey = ALERT_CUST_BODY_KEY;
			localAlertTitleKey = ALERT_CUST_TITLE_KEY;
		}
		final String language = user.getCorrespondenceLanguage();

        final String email = user.getEmail();
        if (email != null && email.length()>0) 
        {
                String subject = formatTitleAlert(localAlertTitleKey, language);
                String message = formatBodyAlert(user, localAlertBodyKey, language);
                // if not already cdata, encode the message
                if (!(message.startsWith(CDATA_START) && message.endsWith(CDATA_END)))
                {
                	message = SecurityUtils.encodeXML (message.toString ());
                }
                if (!(subject.startsWith(CDATA_START) && subject.endsWith(CDATA_END)))
                {
                        subject = SecurityUtils.encodeXML (subject.toString ());
                }
                stringBuffer.append("<alert_record>");
                stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
                stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
                stringBuffer.append("<message_to>").append(email).append("</message_to>");
                stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
                stringBuffer.append("<message_body>").append(message).append("</message_body>");
                stringBuffer.append("</alert_record>");
                LOG.info("A mail message has been prepared, subject: " + subject);
                if (LOG.isDebugEnabled())
                {
                        LOG.debug("message subject: " + subject);
                }
                LOG.info("Email recipients : " + email);
                if (LOG.isDebugEnabled())
                {
                        LOG.debug("Email recipients : " + email);
                }
                getEnvironment().setEntry("message.subject", subject != null ? subject : "");
                getEnvironment().setEntry("message.to", email != null ? email : "");
                fire(stringBuffer.toString().trim());
        }
	}
}
