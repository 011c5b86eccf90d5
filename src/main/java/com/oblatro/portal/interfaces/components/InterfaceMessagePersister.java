/*
 * Stores interface messages in the database and moves them through statuses, choosing the action
 * from a persistent type read from the environment entry "persistenttype" or else from
 * configuration. "insert" fills an InterfaceMesageDAO from environment entries with status "01"
 * and retry count 0, stores the text, fires the object on and records the new message id. "update"
 * sets status "03" with the correlation id when one exists, otherwise "02" and fires the object.
 * "delete" reads the acknowledgement's status code and deletes the message, sets a retry or
 * exhausted status, or stores a failure reason.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.slf4j.LoggerFactory;

/*
 * This class persist the table entries with updates and inserts based on persistent types
 */
public class InterfaceMessagePersister extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(InterfaceMessagePersister.class);
	private static final String MESSAGE_TYPE = "messagetype";
	private static final String TARGET = "target";
	private static final String PERSISTENTTYPE = "persistenttype";
	private String encoding;
	/**
	 * Configuration values read in init; the getters use them only when the environment has no
	 * entry under the same key.
	 */
	private String messageType;
	private String target;
	private String persistenttype;
	
	private String dsName;	
	private static final String DS_NAME = "ds_name";

	public String getID() {
		return null;
	}

	@Override
	public void handle(Object object) throws InterfaceException {

		try {

			InterfaceMesageDAO interfaceMessage = new InterfaceMesageDAO();

			// With no persistent type anywhere, getPersistentType returns null and this call
			// throws, which the final catch wraps as InterfaceException; an unknown type matches
			// no branch and does nothing.
			if ((getPersistentType().equals("insert"))) {
				LOG.info("Inserting a new message");
				interfaceMessage.setBrnchCode(getBrchCode());
				interfaceMessage.setMainBank(getMainBank());
				interfaceMessage.setCompanyID(getCompanyId());
				interfaceMessage.setMessageType(getMessageType());
				interfaceMessage.setStatus("01");
				interfaceMessage.setRetryCount(0);
				interfaceMessage.setTarget(getTarget());

				interfaceMessage.setKey1(getKey1());
				interfaceMessage.setKey2(getKey2());
				interfaceMessage.setKey3(getKey3());
				interfaceMessage.setKey4(getKey4());
				interfaceMessage.setKey5(getKey5());
				interfaceMessage.setKey6(getKey6());

				interfaceMessage.setFailureReason(null);
				interfaceMessage.setMessage(object.toString());
				interfaceMessage.insertIntoIntferfaceMessageKeys(dsName);
				this.fire(object);
				// The new id reaches the environment only after the fire call, so it is not there
				// while fire runs.
				getEnvironment().setEntry("messageID",
						interfaceMessage.getMessageID());
			} else if (getPersistentType().equals("update")) {
				Object correlationID = getEnvironment().getEntry(
						"correlationID");



				// With a correlation id the status becomes "03" and nothing is fired; without one
				// the status becomes "02" and the object is passed on.
				if (correlationID != null) {
					
					LOG.info("Updating the message's status to pending");
					// The messageID entry must hold a BigDecimal, as InterfaceMessageExecuter sets
					// it; anything else fails the cast.
					interfaceMessage.updateCorrelationIDStatusTimeStamp(dsName,
							(BigDecimal) getEnvironment().getEntry("messageID"),
							correlationID.toString(), "03");
				} else {
					
					LOG.info("Updating the message's status to retry");
					interfaceMessage.updateStatus(dsName,
							(BigDecimal) getEnvironment().getEntry("messageID"),
							"02");
					this.fire(object);
				}

			} else if (getPersistentType().equals("delete")) {

				BigDecimal messageID = (BigDecimal) getEnvironment().getEntry("messageID");

				// A missing retrycount counts as 0; a non-numeric one throws
				// NumberFormatException, wrapped below.
				int configuredRetryCount = getConfiguration().getProperty(
						"retrycount") == null ? 0 : Integer
						.parseInt(getConfiguration().getProperty("retrycount")
								.toString());

				int messageRetryCount = getEnvironment().getEntry(
						"messageRetryCount") == null ? 0 : Integer
						.parseInt(getEnvironment().getEntry("messageRetryCount")
								.toString());

				LOG.info("Configured retry count: " + configuredRetryCount);
				LOG.info("Message's retry count: " + messageRetryCount);

				String status = null;

				// Configured 3 with a message count of 3 gives "05", a count of 2 gives "02"; with
				// no retrycount configured any count of 0 or more gives "05".
				if (messageRetryCount >= configuredRetryCount) {
					status = "05"; // Exausted
				} else {
					status = "02"; // Retry
				}

				// The incoming object must be a String here.
				String statusCode = extractStatusCode((String)object);

				if ("9999999".equals(statusCode)) {
					LOG.info("No acknowledgement received for message with ID: "
							+ messageID
							+ ". Updating the message's status to " + status);
					interfaceMessage.updateStatus(dsName, messageID, status);
				} else if ("0000000".equals(statusCode)) {
					LOG.info("Acknowledgement received successfully. Hence deleting the message with ID: "
							+ messageID);
					interfaceMessage.deleteUsingMessageID(dsName, messageID);
				} else {

					// Looks up a text for the status code in the language held in the environment.
					String failureReason = getFailureReason(statusCode);
					LOG.info("Acknowledment received with error. Reason: "
							+ failureReason);
					interfaceMessage.updateStatusFailureReason(dsName, messageID,
							status, failureReason);
				}
			}

		} catch (Exception e) {
			LOG.error("Error occurred: ", e);
			throw new InterfaceException(e);
		}

	}

	@Override
	public void init() {
		messageType = getConfiguration().getProperty(MESSAGE_TYPE);
		target = getConfiguration().getProperty(TARGET);
		persistenttype = getConfiguration().getProperty(PERSISTENTTYPE);
		encoding = Interfaces.getEncoding();
		dsName = getConfiguration().getProperty(DS_NAME);
	}

	private String getBrchCode() {

		return (String) getEnvironment().getEntry("BRCH_CODE");

	}

	private String getCompanyId() {

		// Key, company and similar getters turn a present entry into its string form and keep a
		// missing one as null; BRCH_CODE and MAIN_BANK are cast, so they must be Strings.
		return getEnvironment().getEntry("COMPANY_ID") != null ? getEnvironment()
				.getEntry("COMPANY_ID").toString() : null;

	}

	private String getFailureReason(String statusCode) {

		String language = (String) getEnvironment().getEntry("language");

		return Localization.getDecode(language, "N770", statusCode);
	}

	private String getKey1() {

		return getEnvironment().getEntry("KEY_1") != null ? getEnvironment()
				.getEntry("KEY_1").toString() : null;

	}

	private String getKey2() {

		return getEnvironment().getEntry("KEY_2") != null ? getEnvironment()
				.getEntry("KEY_2").toString() : null;

	}

	private String getKey3() {
		return getEnvironment().getEntry("KEY_3") != null ? getEnvironment()
				.getEntry("KEY_3").toString() : null;
	}

	private String getKey4() {

		return getEnvironment().getEntry("KEY_4") != null ? getEnvironment()
				.getEntry("KEY_4").toString() : null;

	}

	private String getKey5() {

		return getEnvironment().getEntry("KEY_5") != null ? getEnvironment()
				.getEntry("KEY_5").toString() : null;

	}

	private String getKey6() {
		return getEnvironment().getEntry("KEY_6") != null ? getEnvironment()
				.getEntry("KEY_6").toString() : null;

	}

	private String getMainBank() {

		return (String) getEnvironment().getEntry("MAIN_BANK");

	}

	private String getMessageType() {
		// The environment entry wins over the configured value; getPersistentType and getTarget
		// follow the same order.
		if (getEnvironment().getEntry(MESSAGE_TYPE) != null) {
			return (String) getEnvironment().getEntry(MESSAGE_TYPE);
		} else if (messageType != null) {
			return messageType;
		} else {
			return null;
		}
	}

	private String getPersistentType() {
		if (getEnvironment().getEntry(PERSISTENTTYPE) != null) {
			return (String) getEnvironment().getEntry(PERSISTENTTYPE);
		} else if (persistenttype != null) {
			return persistenttype;
		} else {
			return null;
		}
	}

	private String getTarget() {
		if (getEnvironment().getEntry(TARGET) != null) {
			return (String) getEnvironment().getEntry(TARGET);
		} else if (target != null) {
			return target;
		} else {
			return null;
		}

	}

	/**
	 * null becomes an empty array and a byte array is returned as is; other objects are encoded
	 * with the configured encoding, falling back to the platform default if that encoding is
	 * unsupported.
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

	private String extractStatusCode(String message) {

		LOG.info("Extracting status code from received message");

		String statusCode = null;

		// "<StatusCode>" is 12 characters, so i points just past the opening tag; an absent tag
		// gives -1 and i of 11. In "<Rs><StatusCode>0000000</StatusCode>" the tag starts at 4, i
		// is 16, the next '<' is at 23, giving "0000000".
		int i = message.indexOf("<StatusCode>") + 13 - 1;

		// A tag found anywhere, even at 0, gives i of at least 12; otherwise "9999999" is
		// returned, which handle logs as no acknowledgement.
		if (i > 11) {
			statusCode = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			statusCode = "9999999";
		}

		return statusCode;

	}

	

}
