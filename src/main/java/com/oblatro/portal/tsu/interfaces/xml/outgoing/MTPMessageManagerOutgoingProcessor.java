/*
 * Exports a TSU message as XML and streams it character by character to the next consumer. handle
 * reads the main bank name, message type, reference and transaction ids, then createXMLFile names
 * the target file, records it and the file type in the shared environment, renders the message
 * with a schema visitor and fires the text. The directory read in init is placed above the
 * per-bank folder.
 */
package com.oblatro.portal.tsu.interfaces.xml.outgoing;

import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MTPMessageManagerOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(MTPMessageManagerOutgoingProcessor.class);
	
	/**
	 * getID reports this class's full name as the component id.
	 */
	private static final String INTERFACE_COMPONENT_ID = MTPMessageManagerOutgoingProcessor.class.getName();
	
	private static final String DIRECTORY_PROPERTY = "directory";
	
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	
	private static final String FILETYPE_PRODUCT_XML = "product_xml";
	
	private String directory;
	
	
	public String getID() {
		return INTERFACE_COMPONENT_ID;
	}

	/**
	 * Handles the event fire by the driver.
	 * 
	 * @param object	The event. 	
	 */
	public void handle(Object object) throws InterfaceException {
		if (object instanceof TSUMessageFile) {
			TSUMessageFile product = (TSUMessageFile) object;
			
			String mainBankAbbvName = product.getMain_bank().getAbbv_name().getValue();
			String messageType = product.getTSUMessage().getMessage_type().getValue();
			// The message type selects a technical resource: type 019 is looked up under
			// TSU_MESSAGE_019_VERSION, and the result goes into the file name.
			String fullMessageType = TechnicalResourceProvider.getTechnicalResource("TSU_MESSAGE_" + messageType + "_VERSION");
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("About to export product as XML: " + product);
			}
			try {
				createXMLFile(product, mainBankAbbvName, fullMessageType, product.getRef_id().getValue(), product.getTnx_id().getValue());
			} catch (Exception e) {
				throw new InterfaceException("Unable to create xml file for the product: " + product.getRef_id(), e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("The product as XML have been successfully exported: " + product);
			}
		} else {
			// Objects of any other type are rejected rather than forwarded.
			String msg = "The object: " + object + " is not a TSU message.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
	}

	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	private void createXMLFile(TSUMessageFile product, String mainBankAbbvName, String messageType, String refId, String tnxId) throws Exception {
		// With ref R1, transaction T2 and resolved type X the name is R1_T2_tsmt.X.xml.
		File file = new File(getAbsoluteOutputDirectory(mainBankAbbvName), refId + "_" + tnxId + "_tsmt." + messageType + ".xml");
		
		// These entries are set before any character is fired, so consumers receiving the stream
		// find the target file and type already in the environment.
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		visitor.setEmbedAttachments(false);
		visitor.setExportPath(getAbsoluteOutputDirectory(mainBankAbbvName).getAbsolutePath());
		product.accept(visitor);
		String xml = visitor.toString();
		
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to create the file: " + file + " with contain: " + xml);
		}

		int n = xml.length();
	
		for (int i=0;i<n;i++) {
			// Each character goes out as its own event, in order.
			fire(xml.charAt(i));
		}
		
		// Fire an event indicating the end of stream
		fire(-1);
	}

	/**
	 * Returns the absolute output directory for the xml file.
	 * 
	 * @return	The absolute output directory for the xml file.
	 */
	private File getAbsoluteOutputDirectory(String mainBankAbbvName) throws Exception {
		// With directory /out and bank B the result is /out/B; without a directory it is B,
		// relative to the working directory.
		if (directory != null) {
			return new File(directory, mainBankAbbvName);
		} else {
			return new File(mainBankAbbvName);
		}
	}
}
