package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This extractor creates a collection of SWIFT messages from the messages enveloped in MT798 messages.
 */
public class SWIFTMT798Extractor extends AbstractObjectProducer implements ObjectConsumer {
	/**
	 * Default logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SWIFTMT798Extractor.class);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		// Only a single String or a List of Strings is accepted.
		if (!(object instanceof List) && !(object instanceof String)) {
			throw new InterfaceException("Swift MT798 Extractor: the parameter is not a list of messages.");
		}
		List<String> messages = new ArrayList<String>();
		boolean hasSeveralMessages = object instanceof List;
		if (hasSeveralMessages) {
			// The input is copied, so the caller's list is not changed.
			messages.addAll((List<String>) object);
		} else {
			messages.add((String)object);
		}
		final List<String> result = new ArrayList<String>(messages.size());
		
		List<String> listOfTnxRef = new ArrayList<String>();
		
		final Iterator<String> iter = messages.iterator();
		while (iter.hasNext()) {
			String msg = iter.next();
			String fileAct = SwiftTools.getMT798FileIdentification(msg);
			if(fileAct != null)
			{
				// FACT_NAME holds the file name of the file identification (code/name, e.g.
				// FACT/file.zip) of the last message that has one, as the FileAct archive is stored.
				fileAct = fileAct.substring(fileAct.lastIndexOf('/') + 1);
				getEnvironment().setEntry("FACT_NAME", fileAct);
				LOG.info(fileAct+" ======================is added into env=============================");
			}
			String tnxRef = SwiftTools.getM798Index20Value(msg);
			listOfTnxRef.add(tnxRef);
			// The same list instance is stored each time. It ends with one reference per message,
			// in input order, matching the order of the result list.
			getEnvironment().setEntry("SENDER_REF", listOfTnxRef);
			LOG.info(tnxRef+" =======================is added into list============================");
			final String msgSubType = SwiftTools.getM798MessageSubType(msg);
			final String proprietaryMsg = SwiftTools.getM798ProprietaryMessage(msg);
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("About to process the message whose the sub type is ").append(msgSubType).append("(")
							.append(msg).append(")").toString());
			}
			
			/*
			 * The proprietary message may use either CRLF or LF as line separator.
			 */
			String lineFeed = proprietaryMsg.indexOf("\r\n")!=-1? "\r\n" : "\n";
			
			final String enveloppedMessage = SwiftTools.getM798EnveloppedMessage(proprietaryMsg, msgSubType);
			final StringBuilder SWIFTMessage = new StringBuilder();
			// A minimal message is rebuilt with a fixed header, using the enveloped sub type as
			// its type and the proprietary message's line separator.
			SWIFTMessage.append("{1:XXXXXXXXXXXXXXX0000000000}{2:I")
						.append(msgSubType)
						/*
						 * Placeholder identification of the SWIFT message
						 */
						.append("XX XXXXXXXXXX}{4:").append(lineFeed);
			SWIFTMessage.append(enveloppedMessage);
			SWIFTMessage.append(lineFeed).append("-}");
			result.add(SWIFTMessage.toString());
		}
		// All rebuilt messages are fired together as one list.
		fire(result);
	}

}
