/*
 * Renders a TSU message as XML and passes it downstream one character at a time. handle pulls the
 * main bank name, message type, reference and transaction ids from the message. createXMLFile
 * builds the target file name, stores it with the file type in the shared environment, visits the
 * message with a schema-based visitor and fires the text. init reads the optional base directory.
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

public class MessageManagerOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(MessageManagerOutgoingProcessor.class);
	
	private static final String DIRECTORY_PROPERTY = "directory";
	
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	
	private static final String FILETYPE_PRODUCT_XML = "product_xml";
	
	private String directory;
	
	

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
			// Type 019 resolves through the resource key TSU_MESSAGE_019_VERSION, and that value
			// becomes part of the file name.
			String fullMessageType = TechnicalResourceProvider.getTechnicalResource("TSU_MESSAGE_" + messageType + "_VERSION");
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("About to export product as XML: " + product);
			}
			try {
				createXMLFile(product, mainBankAbbvName, fullMessageType, product.getRef_id().getValue(), product.getTnx_id().getValue());
			} catch (Exception e) {
				// Any failure while rendering or firing is rethrown as InterfaceException naming
				// the reference id.
				throw new InterfaceException("Unable to create xml file for the product: " + product.getRef_id(), e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("The product as XML have been successfully exported: " + product);
			}
		} else {
			// Only TSUMessageFile objects are accepted; anything else is logged and rejected.
			String msg = "The object: " + object + " is not a TSU message.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
	}

	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	private void createXMLFile(TSUMessageFile product, String mainBankAbbvName, String messageType, String refId, String tnxId) throws Exception {
		// With ref R1, transaction T2 and resolved type X the file is R1_T2_tsmt.X.xml in the bank
		// folder.
		File file = new File(getAbsoluteOutputDirectory(mainBankAbbvName), refId + "_" + tnxId + "_tsmt." + messageType + ".xml");
		
		// These entries are stored before the first character is fired, so downstream consumers
		// see the file name and type from the start of the stream.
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
			// Characters are fired one event each, in order.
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
		// With directory /out and bank B this gives /out/B; with no directory configured it gives
		// B, relative to the working directory.
		if (directory != null) {
			return new File(directory, mainBankAbbvName);
		} else {
			return new File(mainBankAbbvName);
		}
	}
}
