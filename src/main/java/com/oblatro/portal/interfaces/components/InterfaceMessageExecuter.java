package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/*
 * This class loads each message of a batch of message IDs from the database.
 * As a sender it increments the retry count of the message and fires the message,
 * as a receiver it fires the correlation ID of the message.
 */
public class InterfaceMessageExecuter extends AbstractObjectProducer implements
        ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(InterfaceMessageExecuter.class);

	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private String directory;
	private static final String DIRECTORY_PROPERTY = "directory";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILETYPE_PRODUCT_XML = "product_xml";

	private String jmsexecute;
	private static final String JMS_EXECUTE = "jmsexecute";
	private String encoding;
	private String dsName;
	private static final String DS_NAME = "ds_name";	
	
	/**
	 * The argument must be a List of BigDecimal message ids. The "retrycount" environment entry
	 * must be present. Values of jmsexecute other than "sender" or "receiver" process nothing.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {

		validate();
		
		List<BigDecimal> batchOfMessageIds = new ArrayList<BigDecimal>();
		batchOfMessageIds = (List<BigDecimal>) object; 

		/*
		 * Message sender performs these operations for each message:
		 * 1.Loads the message from the database.
		 * 2.Increments and updates the retry count of the message.
		 * 3.Appends the retry count to the message and fires it.
		 */
		
		if (jmsexecute.equals("sender")){

			InterfaceMesageDAO interfaceMessage = new InterfaceMesageDAO();
			String message = null;
			for (BigDecimal messageID : batchOfMessageIds) {
				LOG.info("Preparing to send message with ID: " + messageID);
				try {
					interfaceMessage = interfaceMessage
							.selectAllFromIntferfaceMessageKeysContent(dsName, messageID,true);

					// The stored count is incremented before the message is fired, so an attempt
					// counts even if firing or a later step fails.
					int messageRetryCount = interfaceMessage.getRetryCount();

					// Increment the retry count
					messageRetryCount++;
					LOG.info("Incrementing the retry count to "
							+ messageRetryCount);
					interfaceMessage.updateRetryCount(dsName, messageID,
							messageRetryCount);

					// GURANTEE THE MESSAGEID IS IN ENVIRONMENTAL
					getEnvironment().setEntry("messageID", messageID);
					getEnvironment().setEntry("messageRetryCount",
							messageRetryCount);

					// The file is <key5>_<key6>.xml, under the configured directory or else
					// <mainBank>/<key1>.
					File file = new File(getAbsoluteOutputDirectory(
							interfaceMessage.getMainBank(),
							interfaceMessage.getKey1()), interfaceMessage
							.getKey5() + "_" + interfaceMessage.getKey6()
							+ ".xml");
					this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
							file);
					this.getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
							FILETYPE_PRODUCT_XML);

					message = interfaceMessage.getMessage();
					if (message != null) {
						message = addRetryCountElement(messageRetryCount, message);
					}

					// Fire JMS
					if (message != null) {
						LOG.info("Firing message sender");
						this.fire(message);
					}
				} catch (GTPException e) {

					LOG.error("Error occurred: ", e);
					throw new InterfaceException(e);
				}
			}
		}
		/*
		 * Message receiver fires the correlation ID of each message so that its
		 * response or acknowledgement message can be consumed.
		 */
		if (jmsexecute.equals("receiver")){

			InterfaceMesageDAO interfaceMessage = new InterfaceMesageDAO();
			String correlationID = null;
			for (BigDecimal messageID : batchOfMessageIds) {
				LOG.info("Preparing to receive response/acknowledgement message with ID: "
						+ messageID);
				try {
					interfaceMessage = interfaceMessage
							.selectAllFromIntferfaceMessageKeysContent(dsName, messageID,false);
					// Only the correlation id is fired. The retry count is published as stored,
					// without incrementing.
					correlationID = interfaceMessage.getCorrelationID();

					// GURANTEE THE MESSAGEID IS IN ENVIRONMENTAL
					getEnvironment().setEntry("messageID", messageID);
					getEnvironment().setEntry("messageRetryCount",
							interfaceMessage.getRetryCount());

					File file = new File(getAbsoluteOutputDirectory(
							interfaceMessage.getMainBank(),
							interfaceMessage.getKey1()), interfaceMessage
							.getKey5() + "_" + interfaceMessage.getKey6()
							+ ".xml");
					this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
							file);
					this.getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
							FILETYPE_PRODUCT_XML);

					// Fire JMS
					if (correlationID != null) {
						this.fire(correlationID);
					}
				} catch (GTPException e) {
					LOG.error("An error occurred while processing the message with ID: "
							+ messageID);
					throw new InterfaceException(e);
				}

			}
		}
	}

	/**
	 * Inserts the element just before the first "</BIBRq>". For example, count 2 turns
	 * "<BIBRq><A/></BIBRq>" into "<BIBRq><A/><RetryCount>2</RetryCount></BIBRq>". A message
	 * without that tag throws GTPException.
	 */
	private String addRetryCountElement(int messageRetryCount, String message)
			throws GTPException {
		int index = message.indexOf("</BIBRq>");
		if (index != -1) {
			String modifiedMessage = message.substring(0, index)
					+ "<RetryCount>" + messageRetryCount + "</RetryCount>"
					+ message.substring(index);
			return modifiedMessage;
		} else {
			throw new GTPException(
					"Failed to append retry count element for outgoing message: "
							+ message);
		}
	}

	@Override
	public void init() {
		jmsexecute = getConfiguration().getProperty(JMS_EXECUTE);
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
		encoding = Interfaces.getEncoding();
		dsName = getConfiguration().getProperty(DS_NAME);
	}

	/**
	 * A configured directory takes precedence, and bank and product code are then ignored.
	 */
	private File getAbsoluteOutputDirectory(String bankName,
			String prodCode) {
		if (directory != null) {
			return new File(directory);
		} else {
			return new File(new File(bankName), prodCode);
		}
	}

	private void validate() throws InterfaceException {
		if (!((getEnvironment().getEntry("retrycount")) != null)) {
			throw new InterfaceException(
					"Error while processing InterfaceMessageExecutor.validate(): Missing required configuration");
		}
	}		

	/**
	 * Null becomes an empty array, and byte arrays pass through unchanged. Other objects are
	 * encoded with the interface encoding. If that encoding is unsupported, the platform default
	 * charset is used.
	 */
	protected byte[] objectToString(Object object) {
		byte[] objectBytes = null;
		// Use default encoding if the data is a byte[]
		if (object == null) {
			objectBytes = new byte[0];
		} else if (object instanceof byte[]) {
			objectBytes = ((byte[]) object);

			// Other objects will do a string/byte mapping
		} else {
			try {
				objectBytes = object.toString().getBytes(encoding);
			} catch (UnsupportedEncodingException exc) {
				LOG.warn("The encoding " + encoding + " is not supported.", exc);
				objectBytes = object.toString().getBytes();
			}
		}
		return objectBytes;
	}	

}
