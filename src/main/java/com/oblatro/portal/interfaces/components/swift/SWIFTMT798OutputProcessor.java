/*
 * Receives either a File, treated as a zip, or a string of '$'-separated SWIFT messages, and fires
 * each item after writing its identifying keys to the environment. For each message the type is
 * read right after the "{2:" block opener. MT798 messages yield their sub type, index and total
 * from field 27A, a reference and an additional reference, and a FileAct file name for index
 * messages sent over FACT. These go into KEY_1 to KEY_5, "type", "filetype" and "filename".
 * Messages containing "DataPDU" are parsed as XML for the sender reference and file logical name.
 * Any other type raises an exception and stops the remaining messages. init must run first to load
 * the configured type and filetype.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * This processor extracts the references of received MT798 and DataPDU messages into the environment
 * and dispatches each message.
 */
public class SWIFTMT798OutputProcessor extends AbstractObjectProducer implements ObjectConsumer {
	/**
	 * Default logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SWIFTMT798OutputProcessor.class);

	/**
	 * Type property
	 */
	private String type;

	/**
	 * File type property
	 */
	private String filetype;

	/**
	 * Type property name.
	 */
	private static final String TYPE = "type";

	/**
	 * File type property name.
	 */
	private static final String FILETYPE = "filetype";

	/**
	 * File type for DataPDU messages
	 */
	private static final String FILETYPE_PDU = "PDU";

	/**
	 * File type for ZIP file
	 */
	private static final String FILETYPE_ZIP = "Zip";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handle(Object obj) throws InterfaceException {
		// For a zip, the current "filename" entry must contain a '.'. Its extension is dropped,
		// e.g. "batch.zip" becomes "batch", and the File itself is fired unchanged.
		if(obj instanceof File) {
			// Zip file: strip the extension from the file name
			String zipFileName = getEnvironment().getEntry("filename").toString();
			zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
			getEnvironment().setEntry("BRCH_CODE", "");
			getEnvironment().setEntry("COMPANY_ID", "-1");
            getEnvironment().setEntry(FILETYPE, FILETYPE_ZIP);
			getEnvironment().setEntry("filename", zipFileName);
			fire(obj);	         
		}else if(obj instanceof String) {
			// Each '$'-separated piece is handled and fired in turn. Environment entries are
			// rewritten for every piece, so consumers must read them during the fire.
			List<String> swiftMsgList = getMessages(obj);
			for(int i = 0 ; i < swiftMsgList.size() ; i++) {
				obj = swiftMsgList.get(i);
				String msg = (String) obj;
				getEnvironment().getEntry("filename").toString();
				String lineFeed = msg.indexOf("\r\n")!=-1? "\r\n" : "\n";
				// This skips "{2:" and the one-letter direction code, so "{2:O798..." gives the
				// type "798".
				int beginIndexMsgType = msg.indexOf("{2:") + "{2:".length() + 1 ;
				String messageType = msg.substring(beginIndexMsgType, beginIndexMsgType + 3);
				// Parsing SWIFT MT798
				if(SwiftTools.TYPE_SWIFT_MT798.equalsIgnoreCase(messageType)) {
					final String msgSubType = SwiftTools.getM798MessageSubType(msg);
					final String proprietaryMessage = SwiftTools.getM798ProprietaryMessage(msg);
					// Field 27A runs from its tag to the end of that line and must hold
					// "index/total", e.g. "1/2" gives index 1 and total 2. A missing second token
					// throws.
					String field27A = proprietaryMessage.substring( proprietaryMessage.indexOf(SwiftTools.TAG_FIELD27A) + SwiftTools.TAG_FIELD27A.length());
					field27A = field27A.substring(0 , field27A.indexOf(lineFeed));
					final StringTokenizer tokenizer = new StringTokenizer(field27A, "/");
					final String messageIndex = tokenizer.nextToken();
					final String messageTotal = tokenizer.nextToken();
					String reference = "";
					// For the listed sub types the reference is the index field 20 value with its
					// last character dropped, e.g. "REF0011" becomes "REF001". The other sub types
					// take it from the proprietary message.
					if(!(SwiftTools.MT798_MESSAGE_SUB_TYPE_700.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_701.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_707.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_708.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_771.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_773.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_774.equals(msgSubType) ||
							SwiftTools.MT798_MESSAGE_SUB_TYPE_776.equals(msgSubType)
							)){
						reference = SwiftTools.getReferenceFromMT798Message(proprietaryMessage, msgSubType);
					}else{
						reference = SwiftTools.getM798Index20Value(msg);
						reference = reference.substring(0, reference.length() - 1);
					}
					final String additionalReference = SwiftTools.getMT798AdditionalReference(msg);

					String fileActFilename = null;

					// For index messages delivered through FileAct, take the file identification
					if(SwiftTools.isIndexMessage(msgSubType)){
						if(msg.indexOf(SwiftTools.TAG_FIELD23X) != -1){
							int deliveryChannelStartPos = msg.indexOf(SwiftTools.TAG_FIELD23X) + SwiftTools.TAG_FIELD23X.length();
							String deliveryChannel = msg.substring(deliveryChannelStartPos , deliveryChannelStartPos + 4);
							if("FACT".equals(deliveryChannel)){
								fileActFilename = fileNameOf(SwiftTools.getMT798FileIdentification(msg));
							}
						}
					}
					LOG.info(new StringBuilder("A SWIFT MT798 with the following reference has been received: message type")
							.append(messageType).append(", message sub type:").append(msgSubType)
							.append(", reference:").append(reference).append(", additional reference:")
							.append(additionalReference).append(", message index:").append(messageIndex)
							.append(", message total:").append(messageTotal).toString());
					// Null values are stored as "", so every key is reset for each message and
					// none carries over from the previous one.
					getEnvironment().setEntry("BRCH_CODE", "");
					getEnvironment().setEntry("COMPANY_ID", "-1");
					getEnvironment().setEntry("KEY_1", messageType != null ? messageType : "");
					getEnvironment().setEntry("KEY_2", msgSubType != null ? msgSubType : "");
					getEnvironment().setEntry("KEY_3", reference != null ? reference : "");
					getEnvironment().setEntry("KEY_4", additionalReference != null ? additionalReference : "");
					getEnvironment().setEntry("KEY_5", messageTotal != null ? messageTotal : "");

					getEnvironment().setEntry(TYPE, type != null ? type : "");
					getEnvironment().setEntry(FILETYPE, filetype != null ? filetype : "");
					// An empty file name marks a message that was not delivered through FileAct.
					getEnvironment().setEntry("filename", fileActFilename != null ? fileActFilename : "");
				} else if (msg.indexOf("DataPDU") != -1) {
					String xml=msg;
					// The XML starts at its declaration, which must be present in the message
					// text.
					String xml1 = xml.substring(xml.indexOf("<?xml version"), xml.length()).trim();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                      // A document containing a DOCTYPE declaration fails to parse and falls into
                      // the catch below.
                      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                      DocumentBuilder builder = factory.newDocumentBuilder();
                      Document document = builder.parse(new InputSource(new StringReader(xml1)));

                      Element rootElement = document.getDocumentElement();
                      String namespace = (rootElement.getPrefix() != null) ? rootElement.getPrefix() + ":" : "";
    			      
                      XPathFactory xPathfactory = XPathFactory.newInstance();
                      XPath xpath = xPathfactory.newXPath();

                      // The paths carry no namespace prefix. XPath string evaluation returns ""
                      // when a node is not found.
                      String SenderReference = xpath.compile("/DataPDU/Header/Message/SenderReference").evaluate(
                        document);

                      String fileName = xpath.compile("/DataPDU/Header/Message/FileLogicalName").evaluate(document);
                      
                      getEnvironment().setEntry("BRCH_CODE", "");
 					  	getEnvironment().setEntry("COMPANY_ID", "-1");
 					  	getEnvironment().setEntry("KEY_3", SenderReference);
 					    getEnvironment().setEntry(FILETYPE, FILETYPE_PDU);  
 					    getEnvironment().setEntry("filename", fileNameOf(fileName));
                    } catch (Exception e) {
                      LOG.error("Error While Parsing the xml",e);
                      getEnvironment().setEntry("BRCH_CODE", "");
                      getEnvironment().setEntry("COMPANY_ID", "-1");
                      getEnvironment().setEntry("KEY_3", "");
                      getEnvironment().setEntry(FILETYPE, FILETYPE_PDU);
                      getEnvironment().setEntry("filename", "");
                    }
                    
				}else{
					throw new InitializationException(new StringBuilder("SWIFT message ").append(messageType).append(" are not handled.").toString());
				}
				// The fired object is the single message, not the whole input string.
				fire(obj);
			}
		}

	}
	
	/**
	 * Splits the input on '$' into individual messages.
	 * 
	 * @param obj the messages as a single string
	 * @return the list of messages
	 */
	protected List<String> getMessages(Object obj){
		// StringTokenizer skips empty tokens, so "A$$B$" gives ["A", "B"] and an empty string
		// gives an empty list. The argument must be a String.
		ArrayList<String> lstMsgs = new ArrayList<String>();
		String msgs = (String)obj;
		StringTokenizer stringTokenizer = new StringTokenizer(msgs, "$");
		while(stringTokenizer.hasMoreTokens()) {
			lstMsgs.add(stringTokenizer.nextToken());
		}
		return lstMsgs;
	}
	/**
	 * Returns the last element of the given file name, without any directory part.
	 * 
	 * @param name the file name as received
	 * @return the file name without directory part, or null if the name is null
	 */
	private static String fileNameOf(String name) {
		if (name == null) {
			return null;
		}
		// The name is cut after the last '/' or '\\', e.g. "in/sub\\file.zip" gives "file.zip".
		// With no separator both indexes are -1 and the whole name is kept.
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		// The names "." and ".." become "", so the result can only name a file in the target
		// directory.
		return "..".equals(base) || ".".equals(base) ? "" : base;
	}

	/**
	 * Initializes the processor Properties
	 */
	@Override
	public void init() {
		// Absent properties leave the fields null, and handle then stores "" for them.
		type = getConfiguration().getProperty(TYPE);
		filetype = getConfiguration().getProperty(FILETYPE);
	}
}
