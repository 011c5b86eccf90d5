/*
 * Turns SWIFT text into portal XML and passes the result on with fire(), using a Meridian service
 * to parse, validate and re-serialise each message and an XSLT service to apply a stylesheet
 * picked from the message type. A List is merged into one MeridianMessages document and
 * transformed once. A single String is transformed on its own and its value_date and post_date
 * elements are then checked. Date and parse failures on the String path are written into an
 * MT940_HOLDER environment entry before the exception is raised. init() must run before handle(),
 * because it sets the stylesheet folder and system name that every step reads.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.MT940UploadValidator;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountStatementsSet;
import com.oblatro.portal.interfaces.incoming.MT940UploadHolder;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.swift.MeridianSWIFTTransformerService;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Transformer between Meridian and XML.
 */
public class MeridianTransformer extends AbstractObjectProducer implements ObjectConsumer {
	/* Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(MeridianTransformer.class);
	/**
	 * Marker passed to prepareErrorMessage, which compares it by equality to pick the matching
	 * localized text.
	 */
	private static final String DATE_FORMAT_ERROR = "DATE_FORMAT_ERROR";
	private static final String INVALID_DATE = "INVALID_DATE";
	/**
	 * Configuration property names read only by init().
	 */
	private static final String SWIFT_SYSTEM_NAME = "swift.system.name";
	private static final String STYLESHEET_FOLDER = "stylesheet.folder";

    /* Folder containing the stylesheets. */
    private String stylesheetFolder = null;
    /**
     * Passed to every deserialise, validate and serialise call, so all messages are handled under
     * one configured system name.
     */
    private String swiftSystemName;
    
    /**
     * Transforms the incoming SWIFT message(s) into portal XML and fires the result.
     * 
     * @param object a list of SWIFT messages or a single SWIFT message
     * @throws InterfaceException
     */
    @Override
    public void handle(final Object object)
    throws InterfaceException {
    	String msgType = "";
    	
    	try {
    		MeridianSWIFTTransformerService meridianService = (MeridianSWIFTTransformerService) TurbineServices.getInstance()
    				.getService(MeridianSWIFTTransformerService.SERVICE_NAME);
	        // Objects that are neither a List nor a String fall through both branches and are
	        // neither fired nor rejected.
	        if (object instanceof List) {
	            final List<?> messages = (List<?>) object;
	            final StringBuilder xmlResultMsg = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><MeridianMessages>");

	            String stylesheetPrefix = "MT";
	            String stylesheetSuffix = null;
				com.oblatro.meridian.userapi.Message msg = null;
				String tempXmlMsg = "";

				Iterator<?> ite = messages.iterator();
	            while (ite.hasNext()) {
	        		// Each element is cast to String, so a non-String element raises
	        		// ClassCastException, which the outer catch wraps.
	        		String message = (String) ite.next();
	            	msg = meridianService.deserialise(message, swiftSystemName);
	        		
	            	meridianService.validateMessage(msg, swiftSystemName);

	            	// The stylesheet name comes from MT798 wrappers' SubMessageType and from other
	            	// messages' ExternalMessageType; with several messages, the last one to set
	            	// the suffix wins.
	            	if (msg.getField("ExternalMessageType") != null
							&& !"MT798".equals(msg.getField("ExternalMessageType").getString())) {
						msgType = msg.getField("ExternalMessageType").getString();
						// Drops the "MT" letters, so "MT707" gives "707".
						final String indexSubType = msgType.substring(2);
						if (SwiftTools.isIndexMessage(indexSubType)) {
							stylesheetSuffix = indexSubType;
						} else if (!msgType.equals("MT701")
								&& !msgType.equals("MT711")
								&& !msgType.equals("MT721")
								&& !msgType.equals("MT708")
								&& stylesheetPrefix.indexOf(indexSubType) == -1) {
							// The prefix grows once per new subtype: an MT707 turns "MT" into
							// "MT707_", and a second MT707 leaves it unchanged because indexOf
							// already finds "707".
							stylesheetPrefix = stylesheetPrefix + indexSubType
									+ "_";
						}
	            	} else {
	            		stylesheetSuffix = msg.getField("SubMessageType").getString();
					}
	            	
	        		tempXmlMsg = meridianService.serialise(msg, swiftSystemName);
	            	// Cuts each serialised message from "<MeridianMessage" onward so that only its
	            	// element lands inside the wrapper; if that marker is absent, substring(-1)
	            	// throws and the outer catch wraps the error.
	            	xmlResultMsg.append(tempXmlMsg.substring(tempXmlMsg.indexOf("<MeridianMessage")));
	            }

	            xmlResultMsg.append("</MeridianMessages>");

	            if (LOG.isDebugEnabled()) {
	                LOG.debug("Meridian XML is:" + xmlResultMsg);
	            }

	            // Initialise the parameters Hastable
				final Hashtable<String, Object> parameters = new Hashtable<>();

	            // Pass the reference to the stylesheet if any
				if (getEnvironment().getEntry("reference") != null) {
					parameters.put("reference", getEnvironment().getEntry(
							"reference"));
	            }
				XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
				StreamSource source = new StreamSource(new StringReader(xmlResultMsg.toString()));
				// The name is prefix plus suffix; for example, prefix "MT" and suffix "707"
				// resolve "<folder>/MT707.xsl".
				URL stylesheetPath = PortalResources.getResource(getStylesheet(stylesheetPrefix + stylesheetSuffix));
				final String xml = xsltService.transform(source, stylesheetPath, parameters);

	            // Flags downstream components through the environment when the portal XML carries
	            // a liability amount.
	            if (xml.contains("liab_amt")) {
					getEnvironment().setEntry("liabamt", "fromswift");
	            }

	            if (LOG.isDebugEnabled()) {
	                LOG.debug("Portal XML is:" + xml);
	            }

	            // Pass the message
	            fire(xml);
				// Ends here so the List case never reaches the single-message branch.
				return;
			} else if (object instanceof String) {
	            // isExceptionLogged stops the catch block from writing a second error after
	            // ValidateDate has already recorded one.
	            boolean isDataCorrect = true;
	            boolean isExceptionLogged = false;

				try {
					String stylesheetPrefix = "MT";
					String stylesheetSuffix = "";
					String xmlResult = null;

					com.oblatro.meridian.userapi.Message msg = meridianService.deserialise(object.toString(), swiftSystemName);
					
					meridianService.validateMessage(msg, swiftSystemName);

					// Uses the whole type as the name with an empty suffix, so "MT940" selects
					// "<folder>/MT940.xsl".
					stylesheetPrefix = msg.getField("ExternalMessageType").getString();
					xmlResult = meridianService.serialise(msg, swiftSystemName);

					if (LOG.isDebugEnabled()) {
						LOG.debug("Portal XML is:" + xmlResult);
					}

					// Building the stylesheet path
					URL stylesheetPath = PortalResources.getResource(getStylesheet(stylesheetPrefix + stylesheetSuffix));

					// Transform Meridian XML to Portal-Specific XML
					XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
					StreamSource source = new StreamSource(new StringReader(xmlResult));
					String xml = xsltService.transform(source, stylesheetPath, null);
					if (xml.contains("liab_amt")) {
						getEnvironment().setEntry("liabamt", "fromswift");
					}

					if (LOG.isDebugEnabled()) {
						LOG.debug("Transformed Meridian XML to Portal Specific XML  is:"
								+ xml);
					}

					// Validate the dates of the incoming MT940 message
					isDataCorrect = ValidateDate(xml);

					if (!isDataCorrect) {
						// ValidateDate has already stored the specific date error in the holder,
						// so the catch must not overwrite it.
						isExceptionLogged = true;
						throw new GTPException(
								"Data error encountered in the incoming MT940 message " + xml);
					}
					// Pass the message
					fire(xml);
				} catch (final Exception e) {
					if (!isExceptionLogged) {
						// Any other failure, for example a parse error whose message contains
						// "UnparsableMessageException", is recorded with an empty cause key.
						prepareErrorMessage(e.getMessage(),"");						
					}

					// This InterfaceException is caught again by the outer handler and wrapped a
					// second time.
					throw new InterfaceException(e);
				}
	        }
    	} catch (final Exception e) {
    		throw new InterfaceException(e);
    	}
    }
    
	/**
	 * Retrieve the stylesheet for a certain message type.
	 * @param messageType
	 * @return
	 * @throws GTPException
	 */
	private String getStylesheet(String messageType) throws GTPException{
		String stylesheetURL = null;

		try {
			// Joins folder, type and ".xsl"; with folder "xsl" and type "MT940" the result is
			// "xsl/MT940.xsl".
			stylesheetURL =  stylesheetFolder + "/" + messageType + ".xsl";

			return stylesheetURL;

		} catch(Exception e) {
			throw new GTPException(e);
		}
	}	 
	
	/** Method to validate the dates in the incoming file
	 * @param xml
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public boolean ValidateDate(String xml) throws InterfaceException, GTPException{
		Document doc = null;
		boolean isDateFormatCorrect = true;
		boolean isDateValidated = true;

		// Instantiate XML document
		try {
			// A document that cannot be parsed is logged and raised as GTPException, which the
			// caller's catch then records as a general data error.
			doc = XMLUtils.parse(xml);
		} catch (Exception e2) {
			LOG.error("Unable to process the transformed xml : " + xml);
			throw new GTPException(e2);
		}

		// Loop through value dates, if value date is in xml
		NodeList nodes = doc.getElementsByTagName("value_date");
		if (nodes.getLength() > 0) {
			for (int j = 0; j < nodes.getLength(); j++) {
				// Each value_date element's child nodes are checked, normally its text node, first
				// for format and then for calendar validity.
				NodeList nodes1 = nodes.item(j).getChildNodes();
				for (int i = 0; i < nodes1.getLength(); i++) {
					Node node = nodes1.item(i);
					isDateFormatCorrect = AccountStatementsSet.checkDateFormat(node.getNodeValue());
					
					if (!isDateFormatCorrect){
						// The first bad date stops the scan and becomes the error key, so later
						// dates are not checked.
						prepareErrorMessage(DATE_FORMAT_ERROR,node.getNodeValue());
						return false;
					}
					else if (isDateFormatCorrect){
						isDateValidated = AccountStatementsSet.dateValidation(node.getNodeValue());
						if(!isDateValidated)
							{
								prepareErrorMessage(INVALID_DATE,node.getNodeValue());
								return false;
							}
					}
				}
			}
		}

		// Loop through post dates, if post date is in xml
		NodeList postdatenodes = doc.getElementsByTagName("post_date");
		// post_date elements are checked only after every value_date has passed.
		if (postdatenodes.getLength() > 0) {
			for (int j = 0; j < postdatenodes.getLength(); j++) {
				NodeList nodes2 = postdatenodes.item(j).getChildNodes();
				for (int i = 0; i < nodes2.getLength(); i++) {
					Node node = nodes2.item(i);
					isDateFormatCorrect = AccountStatementsSet.checkDateFormat(node.getNodeValue());
					
					if (!isDateFormatCorrect) {
						prepareErrorMessage(DATE_FORMAT_ERROR,node.getNodeValue());
						return false;
					}
					else if (isDateFormatCorrect){
						isDateValidated = AccountStatementsSet.dateValidation(node.getNodeValue());
						if(!isDateValidated) {
							prepareErrorMessage(INVALID_DATE,node.getNodeValue());
							return false;
						}
					}
				}
			}
			// Both branches return true; a false result only comes from a failed date above.
			return true;
		} else return true;

	}
	
	/**
	 * Does nothing unless MT940_HOLDER holds an MT940UploadHolder, so uploads from other sources
	 * get no error details.
	 */
	private void prepareErrorMessage(String e, String cause) {
		//TODO add validation for Meridian exceptions
		if (getEnvironment().getEntry("MT940_HOLDER") instanceof MT940UploadHolder) {
			Map<String, String> errorMap = new HashMap<>();
			// The error map is keyed by the bad value (the date text, or an empty string) and
			// holds the localized message for the matched error kind.
			if(DATE_FORMAT_ERROR.equals(e)) {
			errorMap.put(cause, Localization.getGTPString(
			DefaultResourceProvider.LANGUAGE, "DATE_FORMAT_ERROR"));
			}
			else if(INVALID_DATE.equals(e)) {
				errorMap.put(cause, Localization.getGTPString(
				DefaultResourceProvider.LANGUAGE, "INVALID_DATE"));
			}
			else if(e != null && e.contains("UnparsableMessageException")) {
				errorMap.put(cause, Localization.getGTPString(
						DefaultResourceProvider.LANGUAGE, "FILE_FORMAT_ERROR"));
			}
			else {
				// Any error not recognised above is reported as invalid data.
				errorMap.put(cause, Localization.getGTPString(
						DefaultResourceProvider.LANGUAGE, "INVALID_DATA"));				
			}
			ProcessHolder(errorMap);
		}
	}
	
	private void ProcessHolder(Map <String, String> errorMap) {
		Map<Integer, Map<String, String>> errorMsgList = new HashMap<>();
		int count = 0;
		MT940UploadHolder holder = (MT940UploadHolder) getEnvironment().getEntry("MT940_HOLDER");
		StringBuilder errors = new StringBuilder();
		new MT940UploadValidator();
		// The map holds the single error under key 0, and count becomes 1, which is the value
		// stored as the failure count below.
		errorMsgList.put(count++, errorMap);
		errors.append(MT940UploadValidator.prepareErrorXML(errorMsgList));
		holder.getUpload().getError_details().setValue(errors.toString());
		// Status "05" is set before process() so that the holder is saved with its error details
		// and status together.
		holder.getUpload().getStatus().setValue("05");
		holder.getUpload().getFailed_reasons().setValue(count);
		try {
			holder.process();
		} catch (Exception e1) {
			// A failure to process the holder is only logged, so the original error still reaches
			// the caller unchanged.
			GTPException.log("Unable to process holder", e1);
		}
	}
	
    /**
     * Reads both configuration properties; a missing property leaves its field null, and a null
     * folder then appears as "null/" in every stylesheet path.
     */
    @Override
	public void init() {
		stylesheetFolder = getConfiguration().getProperty(STYLESHEET_FOLDER);	
		swiftSystemName = getConfiguration().getProperty(SWIFT_SYSTEM_NAME);
	}
}
