/*
 * Turns acknowledgement failures into alert_record XML messages and fires them to downstream
 * consumers, using the sender and recipient that init reads from configuration. handle delegates
 * to process, passes an InterfaceException through and wraps any other exception. process produces
 * nothing unless a recipient address is set. An InterfaceErrorEvent yields a NACK alert built from
 * the back-office ids in its trigger XML. A String payload yields one only when its status is NACK
 * and the stored transaction's status field exists and is not ACK.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.InterfaceErrorEvent;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * The Class AcknowledgementMailFormatter
 */
public class AcknowledgementMailFormatter extends AbstractObjectProducer implements ObjectConsumer{

	/** The log. */
	private static final Logger LOG = LoggerFactory.getLogger(AcknowledgementMailFormatter.class);

	/** The from address. */
	private String fromAddress;

	/** The from personal. */
	private String fromPersonal;

	/** The to address. */
	private	String toAddress;

	/** The nack status */
	private static final String STATUS_NACK = "NACK";
	
	/** The cdata start tag */
	private final static String CDATA_START = "<![CDATA[";
	
	/** The cdata end tag */
	private final static String CDATA_END = "]]>";
	
	/** The prefix for logging the email recipients */
	private static final String EMAIL_RECP = "Email recipients : ";
	
	/**
	 * This is HANDLE method to call PROCESS method.
	 * 
	 * @param object
	 * 
	 * @throws InterfaceException
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		// An InterfaceException is rethrown unchanged so it is not wrapped twice; every other
		// exception becomes an InterfaceException with the generic message and the original cause.
		try {
			process(object);
		} catch (InterfaceException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}
	
	/**
	 * Looks up the localized text for key in the given language and formats it with a two-element
	 * array whose entries are both null as the message arguments.
	 */
	public String formatTitleAlert(String key, String language) {
		return ConvertTools.formatMessage(Localization.getGTPString(language, key), new Object[2]);
	}

	/** 
	* Init method 
	*/
	@Override
	public void init() {
	    // init has to run before any payload is handled: until it does, toAddress is null and
	    // process emits no message.
	    fromAddress = getConfiguration().getProperty( "message.from.address" );
		fromPersonal = getConfiguration().getProperty( "message.from.personal" );
		toAddress = getConfiguration().getProperty( "message.to.address" );
	}

	/**
	 * Helper to generate an ALERT notification.
	 * 
	 * @param object the object
	 * 
	 * @throws Exception the exception
	 */
	private void process(Object object) throws Exception {
		// Check if the recipient address is not empty 
		if (toAddress != null && toAddress.length() > 0){
			// Both branches share this builder; a payload cannot be both an InterfaceErrorEvent
			// and a String, so at most one alert_record is built per call.
			StringBuilder stringBuffer = new StringBuilder();
            String subject;
            String message;
            
            if (object instanceof InterfaceErrorEvent)
			{
				final InterfaceErrorEvent interfaceerror = (InterfaceErrorEvent) object;
				// The trigger's string form is treated as XML, and its bo_ref_id and bo_tnx_id
				// values become the subject's message arguments, in that order.
				final String xml = interfaceerror.getTrigger().toString();
				final String boRefId = Utils.extractXmlTagValue(xml, "bo_ref_id");
				final String boTnxId = Utils.extractXmlTagValue(xml, "bo_tnx_id");
			
				subject = ConvertTools.formatMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ALERT_TITLE_NACK_KEY_WITH_BO"), new Object[] {boRefId, boTnxId});
				message =  Utils.retrieveNackMessage(object);
				// Text is XML-encoded unless it both starts and ends as a CDATA section:
				// "<![CDATA[x]]>" is kept as is, while "a<b" is encoded.
				if(!message.startsWith(CDATA_START) || !message.endsWith(CDATA_END)) {
				message = SecurityUtils.encodeXML(message);
				}
				if(!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END)) {
				subject = SecurityUtils.encodeXML(subject);
				}
	            stringBuffer.append("<alert_record>");
	            stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
	            stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
	            stringBuffer.append("<message_to>").append(toAddress).append("</message_to>");
	            stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
	            stringBuffer.append("<message_body>").append(message).append("</message_body>");
	            stringBuffer.append("</alert_record>");
	            
	            LOG.info(new StringBuilder("A mail message has been prepared, subject: ").append(subject).toString());
	            if (LOG.isDebugEnabled()) {
	                LOG.debug (new StringBuilder("message subject: ").append(subject).toString());
	            }
	            
	            LOG.info(new StringBuilder(EMAIL_RECP).append(toAddress).toString());
	             if (LOG.isDebugEnabled()) {
	                LOG.debug (new StringBuilder(EMAIL_RECP).append(toAddress).toString()) ;
	            } 
	            // The subject and recipient are stored in the environment before fire is called,
	            // with an empty string used in place of null.
	            getEnvironment().setEntry( "message.subject", subject!=null ? subject : "");
	            getEnvironment().setEntry( "message.to", toAddress!=null ? toAddress : "");

	            this.fire (stringBuffer.toString().trim()) ;
			}
            // This is a separate if rather than an else-if, but because the two instanceof tests
            // are exclusive only one branch can run.
            if (object instanceof String)
			{
				final String xml = (String) object;
				final String refId = Utils.extractXmlTagValue(xml, "ref_id");
				final String tnxId = Utils.extractXmlTagValue(xml, "tnx_id");
				final String status = Utils.extractXmlTagValue(xml, "status");
				// The product code is the first two characters of ref_id, for example "LC" from
				// "LC123". A ref_id shorter than two characters makes substring throw, and handle
				// then wraps the error.
				String productCode = refId.substring(0,2);
								
				TransactionProductFile file = ProductFactory.newTransactionProductFile(productCode);
				// Loads the stored transaction by reference and transaction id, so its current
				// status can be compared with the incoming one.
				file.retrieveFileFromTnx(refId,tnxId);
				if(status.equals(STATUS_NACK) && (file.getProduct().getObjectData().getField("status") != null 
						&& !file.getProduct().getObjectData().getField("status").getValue().toString().equals("ACK")) ){
					// The timestamp uses a localized, trimmed pattern and is formatted in the
					// JVM's default time zone.
					final DateFormat dateFormat = new SimpleDateFormat(Localization.getString(DefaultResourceProvider.LANGUAGE,"TIMEZONE_DATE_TIME_FORMAT").trim());
			        final Date date = new Date();							
					final String currentDate = dateFormat.format(date);
					subject = ConvertTools.formatMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ALERT_TITLE_NACK_KEY"), new Object[] {currentDate, refId, tnxId});
					StringBuilder statusMessage =  new StringBuilder();
					// The body starts with the same three arguments as the subject (date,
					// reference, transaction), followed directly by the narrative_message_status
					// text taken from the payload.
					statusMessage.append(ConvertTools.formatMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ALERT_BODY_NACK_KEY"), new Object[] {currentDate, refId, tnxId}));
					statusMessage.append(Utils.getValueFromXml(xml, "narrative_message_status"));
					stringBuffer.append("<alert_record>");
		            stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
		            stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
		            stringBuffer.append("<message_to>").append(toAddress).append("</message_to>");
		            // Unlike the error-event branch, this one always XML-encodes the subject and
		            // body, with no CDATA exception.
		            stringBuffer.append("<message_subject>").append(SecurityUtils.encodeXML(subject)).append("</message_subject>");
		            stringBuffer.append("<message_body>").append(SecurityUtils.encodeXML(statusMessage.toString())).append("</message_body>");
		            stringBuffer.append("</alert_record>");
		            
		            LOG.info(new StringBuilder("A mail message has been prepared, subject: ").append(subject).toString());
		            if (LOG.isDebugEnabled()) {
		                LOG.debug (new StringBuilder("message subject: ").append(subject).toString());
		            }
		            LOG.info(new StringBuilder(EMAIL_RECP).append(toAddress).toString());
		            if (LOG.isDebugEnabled()) {
		                LOG.debug (new StringBuilder(EMAIL_RECP).append(toAddress).toString());
		            }

		            getEnvironment().setEntry( "message.subject", subject!=null ? subject : "");
		            getEnvironment().setEntry( "message.to", toAddress!=null ? toAddress : "");

		            this.fire (stringBuffer.toString().trim()) ;
				}
			}
		}
	}
}
