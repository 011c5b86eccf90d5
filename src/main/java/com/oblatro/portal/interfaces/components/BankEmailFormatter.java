package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * Formats an email alert record from a map holding the user, the recipient and the message arguments.
 * 
 *         </p>Configuration:
 *         <ul>
 *         <li>message.subjectkey : Localization key of the mail subject</li>
 *         <li>message.bodykey : Localization key of the mail body</li>
 *         </ul>
 *         </p>Accepted Event Types:
 *         <ul>
 *         <li>java.util.Map</li>
 *         </ul>
 */
public class BankEmailFormatter extends AbstractObjectProducer implements
ObjectConsumer
{
	/*
	 * Logger
	 */
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(BankEmailFormatter.class);

	/**
	 * Configuration property names read by init; their values are localization keys, not the
	 * subject and body texts themselves.
	 */
	private static final String SUBJECT_KEY = "message.subjectkey";
	private static final String BODY_KEY = "message.bodykey";

	private String subjectKey = null;
	private String bodyKey = null;


	public BankEmailFormatter()
	{
		super();
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		try
		{
			process(object);
		}
		catch (InterfaceException ie)
		{
			// An InterfaceException is rethrown unchanged so it is not wrapped twice; any other
			// exception is wrapped.
			throw ie;
		}
		catch (Exception e)
		{
			throw new InterfaceException("An error occured.", e);
		}
	}

	/**
	 * Logs the error message and throws it as an interface exception.
	 * 
	 * @param msg
	 *           the error message
	 * @throws InterfaceException
	 *            the interface exception
	 */
	private void error(String msg) throws InterfaceException
	{
		LOG.error(msg);
		throw new InterfaceException(msg);
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer#init()
	 */
	@Override
	public void init()
	{
		// Keys are read once at init; if a property is missing the key stays null and is passed to
		// Localization as is.
		subjectKey	=	getConfiguration().getProperty(SUBJECT_KEY);
		bodyKey		=	getConfiguration().getProperty(BODY_KEY);
	}

	/**
	 * Sender address and display name come from the "alert.email.from.*" resources, with null as
	 * the default.
	 */
	private static String getFromAddress()
	{
		return JetspeedResources.getString("alert.email.from.address", null);
	}

	private static String getFromPersonal()
	{
		return JetspeedResources.getString("alert.email.from.personal", null);
	}
	/**
	 * Method that processes the object.
	 * 
	 * @param object
	 *           the object which we are processing.
	 * @throws Exception
	 */
	private void process(Object object) throws Exception
	{
		LOG.debug("processing the message ...");

		// The map must hold "USER" (a GTPUser whose correspondence language selects the texts),
		// "ARGS" (the Object[] substituted into the body) and "MAILTO"; a null USER fails and
		// handle wraps the error.
		if (object instanceof Map)
		{
			LOG.debug("Received the object of type HashMap");
			Map map = (Map) object;
			GTPUser user  = (GTPUser)map.get("USER");

			Object[] args = (Object[])map.get("ARGS");

			StringBuilder sample = new StringBuilder();
			// The record always has empty attachment and file name elements, and it is fired as a
			// String.
			sample.append("<alert_record>")
			.append("<message_from_address>")
			.append(ConvertTools.normalizeExportedXML(getFromAddress()))
			.append("</message_from_address>")
			.append("<message_from_personal>")
			.append(ConvertTools.normalizeExportedXML(getFromPersonal()))
			.append("</message_from_personal>")
			.append("<message_to>")
			.append((String)map.get("MAILTO"))
			.append("</message_to>")
			.append("<message_attachment>")
			.append("</message_attachment>")
			.append("<message_file_name>")
			.append("</message_file_name>")
			.append("<message_subject>")
			.append(ConvertTools.normalizeExportedXML(Localization.getGTPString(user.getCorrespondenceLanguage(), subjectKey)))
			.append("</message_subject>")
			.append("<message_body>")
			.append(ConvertTools.normalizeExportedXML(Localization.getFormattedString(user.getCorrespondenceLanguage(), bodyKey, args)))
			.append("</message_body>")
			.append("</alert_record>");

			LOG.debug("Generated xml message for Email " + sample.toString());

			fire(sample.toString());
		}
		else
		{
			LOG.error("Received object is not GTPUser type");
			// Any non-Map input ends here; error logs and throws, so nothing is fired.
			error("Unable to produce an email message, the source is not a Product.");
		}
	}
}
