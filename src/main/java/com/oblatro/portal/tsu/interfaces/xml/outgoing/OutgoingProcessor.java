/*
 * Exports a TSU message as XML and streams it character by character to the next consumer. handle
 * stores the message and its main bank name in fields, and createXMLFile reads the message back
 * from that field, so it only works after handle has set it. The file name and type go into the
 * shared environment before the rendered XML is fired.
 */
package com.oblatro.portal.tsu.interfaces.xml.outgoing;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	private static final Logger LOG = LoggerFactory
			.getLogger(OutgoingProcessor.class);

	private static final String DIRECTORY_PROPERTY = "directory";

	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";

	private static final String FILETYPE_PRODUCT_XML = "product_xml";

	private String directory;
	/**
	 * These fields hold the message being handled; each call to handle overwrites them.
	 */
	private TSUMessageFile product;
	private String mainBankAbbvName;

	/**
	 * Handles the event fire by the driver.
	 * 
	 * @param object
	 *            The event.
	 */
	public void handle(Object object) throws InterfaceException {
		if (object instanceof TSUMessageFile) {
			product = (TSUMessageFile) object;

			mainBankAbbvName = product.getMain_bank().getAbbv_name().getValue();

			if (LOG.isDebugEnabled()) {
				LOG.debug("About to export product as XML: " + product);
			}
			try {
				createXMLFile(mainBankAbbvName, product.getRef_id().getValue(),
						product.getTnx_id().getValue());
			} catch (Exception e) {
				// Any failure while rendering or firing is rethrown as InterfaceException naming
				// the reference id.
				throw new InterfaceException(
						"Unable to create xml file for the product: "
								+ product.getRef_id(), e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("The product as XML have been successfully exported: "
						+ product);
			}
		} else {
			String msg = "The object: " + object + " is not a TSU message.";
			LOG.error(msg);
			// Objects of any other type are logged and rejected rather than forwarded.
			throw new InitializationException(msg);
		}
	}

	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	private void createXMLFile(String bankName, String refId, String tnxId)
			throws Exception {
		// For ref R1 and transaction T2 the name is R1_T2.xml in the bank folder.
		File file = new File(getAbsoluteOutputDirectory(bankName), refId + '_'
				+ tnxId + ".xml");

		// Set before the first character is fired, so consumers find the file and type in the
		// environment from the start of the stream.
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
				FILETYPE_PRODUCT_XML);
		SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		visitor.setEmbedAttachments(false);
		visitor.setExportPath(getAbsoluteOutputDirectory(bankName)
				.getAbsolutePath());
		product.accept(visitor);
		String xml = visitor.toString();

		if (LOG.isDebugEnabled()) {
			LOG.debug("About to create the file: " + file
					+ " with contain: " + xml);
		}

		int n = xml.length();

		for (int i = 0; i < n; i++) {
			// Each character is fired as its own event, in order.
			fire(xml.charAt(i));
		}

		// Fire an event indicating the end of stream
		fire(-1);
	}

	/**
	 * Returns the absolute output directory for the xml file.
	 * 
	 * @return The absolute output directory for the xml file.
	 */
	private File getAbsoluteOutputDirectory(String messageType)
			throws Exception {
		// The parameter carries the bank name passed by createXMLFile; with directory /out and
		// bank B this gives /out/B, otherwise B relative to the working directory.
		if (directory != null) {
			return new File(directory, messageType);
		} else {
			return new File(messageType);
		}
	}
}
