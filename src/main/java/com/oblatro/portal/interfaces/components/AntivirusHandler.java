/*
 * Scans each attachment of an incoming TransactionProductFile with the antivirus broker, and
 * passes the file on only when no scan reports a problem. handle walks the attachments in order
 * and asks the broker for a result for each one, using the user's bank abbreviation from
 * getBankAbbvName. On the first missing or non-"00000" result it builds an error map through
 * buildEmail, stores a message under "error_msg" in the environment, fires the map instead of the
 * file and stops. The current user is read from the "rundata" environment entry, so that entry
 * must be set before handle runs.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.antivirus.AntivirusBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AntivirusHandler takes a TransactionProductFile (root element of a converted
 * IPF file). It then extracts the attachments to scan each one of them
 * with an anti-virus. If a scan fails or detects malicious content, it builds
 * an error map and fires it instead of the file. It extends the abstract
 * class AbstractObjectProducer, and implements the ObjectConsumer interface.
 */
public class AntivirusHandler extends AbstractObjectProducer implements
		ObjectConsumer {
	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(AntivirusHandler.class);
	/**
	 * The reference to RunData.
	 */
	private static final String RUNDATA = "rundata";

	@Override
	public void handle(final Object obj) throws InterfaceException {

		LOG.debug("AntivirusHandler - handle - Start");
		TransactionProductFile file = null;
		boolean isClean = true;
		// Objects of any other type are neither scanned nor fired onward.
		if (obj instanceof TransactionProductFile) {
			// When the antivirus service is disabled the loop below is skipped, isClean stays true
			// and the file is fired unscanned.
			file = ((TransactionProductFile) obj);
			// check if antivirus service is enabled
			if (GTPSecurityCheck.isAntivirusServiceEnabled()) {
				List<Attachment> list = file.getListOfAttachments();
				HashMap<String, Object> errorMap = null;
				Iterator<Attachment> itr = list.iterator();
				while (itr.hasNext()) {
					Attachment att = itr.next();
					if (LOG.isDebugEnabled()) {
						LOG.debug("AntivirusService: Start Antivirus scan for file "
								+ att.getFile_name().getValue());
					}
					// The broker is looked up again for each attachment; when it is null the
					// attachment is only logged with a warning and counts as clean.
					AntivirusBrokerService scanServiceBroker = GTPSecurityCheck.getAntivirusBrokerService();
					// Get the current user from the run data
					GTPUser currentUser = ((GTPRunData) getEnvironment()
							.getEntry(RUNDATA)).getGtpUser();
					if (scanServiceBroker != null) {
						Map<String, String> scanResults = new TreeMap<String, String>();
						HashMap<String, String> metadata = new HashMap<String, String>();
						metadata.put("file_name", att.getFile_name().getValue());
						// The size entry is sent with no value; only the name and the raw bytes
						// describe the attachment.
						metadata.put("file_size_bytes", null);
						if (LOG.isDebugEnabled()) {
							LOG.debug("AntivirusService: About to scan file "
									+ att.getFile_name().getValue());
						}
						// A GTPException is logged and swallowed, leaving scanResults as the empty
						// TreeMap, which then fails the scan_result check below and aborts the
						// upload just like a missing result.
						try {
							scanResults = scanServiceBroker.scan(
									getBankAbbvName(currentUser), metadata, att
											.getFile_attachment().getValue());
						} catch (GTPException e) {
							LOG.error(
									"Error while scanning Attachment in the AntiVirusHandler",
									e);
						}
						if (LOG.isDebugEnabled()) {
							LOG.debug("AntivirusService: Scan completed for file "
									+ att.getFile_name().getValue()
									+ ". Results: " + (scanResults.toString()));
						}
						if (!(scanResults.containsKey("scan_result"))) {
							// scan service did not return a scan result
							errorMap = new HashMap<String, Object>();
							isClean = false;
							LOG.info("AntivirusService: Scan result not available for File "
									+ att.getFile_name().getValue()
									+ ". Attachment upload is aborted.");
							buildEmail(errorMap, scanResults, currentUser,
									file, att);
							// With the flag on, the user sees the broker's own scan_message;
							// otherwise a generic ANTIVIRUS_ERROR_MESSAGE localized to the user's
							// language.
							final boolean displayErrorMessage = DefaultResourceProvider.ANTIVIRUS_ERROR_MESSAGE_ENABLED;
							getEnvironment().setEntry(
									"error_msg",
									displayErrorMessage ? scanResults
											.get("scan_message")
											: Localization.getString(
													currentUser.getLanguage(),
													"ANTIVIRUS_ERROR_MESSAGE"));
							// The break leaves later attachments unscanned, and isClean being
							// false keeps the file itself from being fired below.
							fire(errorMap);
							break;
						}
						final String scanResult = scanResults
								.get("scan_result");
						// Any scan_result other than "00000", including null, is treated as
						// malicious content; for example "00001" aborts the upload.
						if (!"00000"
								.equals(scanResult)) {
							errorMap = new HashMap<String, Object>();
							isClean = false;
							LOG.info("AntivirusService: Malicious content detected in File "
									+ att.getFile_name().getValue()
									+ ". Attachment upload is aborted.");
							buildEmail(errorMap, scanResults, currentUser,
									file, att);
							final boolean displayErrorMessage = DefaultResourceProvider.ANTIVIRUS_ERROR_MESSAGE_ENABLED;
							getEnvironment().setEntry(
									"error_msg",
									displayErrorMessage ? scanResults
											.get("scan_message")
											: Localization.getString(
													currentUser.getLanguage(),
													"ANTIVIRUS_ERROR_MESSAGE"));
							fire(errorMap);
							break;
						}
					} else {
						LOG.warn("AntivirusService: No implementation of GTPAntivirusService found. Antivirus scan is not performed.");
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug("AntivirusService: End Antivirus scan for file "
								+ att.getFile_name().getValue());
					}
				}
			}
			// isClean is still true here when every scanned attachment returned "00000", when the
			// service is disabled, or when no broker was available.
			if (isClean) {
				fire(file);
			}
		}
	}

	/**
	 * Builds the email message to be sent to the crm
	 * 
	 * @param errorMap
	 * @param scanResults
	 * @param currentUser
	 * @param file
	 * @param att
	 */
	private void buildEmail(final HashMap<String, Object> errorMap,
			final Map<String, String> scanResults, final GTPUser currentUser,
			final TransactionProductFile file, final Attachment att) {

		// errorMap gains three entries: USER, MAILTO from getCrmEmailAddress, and ARGS, a
		// nine-slot array filled below.
		errorMap.put("USER", currentUser);
		errorMap.put("MAILTO",
				getCrmEmailAddress(currentUser));
		Object[] args = new Object[9];
		try {
			// args[0] is the bank abbreviation: for a customer it comes from the owner of the
			// user's company, for a bank user from the user's own company; it stays null for other
			// users or when a lookup throws.
			if (GTPSecurity.isCustomer(currentUser)) {
				args[0] = GTPSecurity.getCompany(
						GTPSecurity.getCompany(currentUser.getCompanyId())
								.getOwner_id()).getAbbv_name();
			} else if (GTPSecurity.isBank(currentUser)) {
				args[0] = GTPSecurity.getCompany(currentUser.getCompanyId())
						.getAbbv_name();
			}
		} catch (CompanyNotFoundException ex) {
			LOG.error("AntivirusHandler: CompanyNotFoundException "
					+ currentUser.getCompanyId() + ".");
		} catch (GTPException e) {
			LOG.error("AntivirusHandler: GTPException thrown "
					+ currentUser.getCompanyId() + ".");
		}
		// Slots 1 to 8 hold the reference and transaction ids, the user's full name, the customer
		// reference, the contact email and phone, the attachment name and the formatted scan
		// details.
		args[1] = file.getRef_id();
		args[2] = file.getTnx_id();
		args[3] = currentUser.getFirstName() + " " + currentUser.getLastName();
		args[4] = file.getTransactionProduct().getCust_ref_id();
		args[5] = currentUser.getEmail();
		args[6] = currentUser.getPhone();
		args[7] = att.getFile_name().getValue();
		args[8] = extractScanResultsString(scanResults, currentUser.getLanguage());
		errorMap.put(
				"ARGS",
				args);
	}

	/**
	 * Applies the same customer-owner or bank-self rule as buildEmail; any exception is logged and
	 * null is returned, as it also is for users who are neither customer nor bank.
	 */
	private String getBankAbbvName(GTPUser currentUser) {
		int companyId = currentUser.getCompanyId();
		String bankAbbvName = null;
		try {
			if (GTPSecurity.isCustomer(currentUser)) {
				int ownerId = GTPSecurity.getCompany(companyId).getOwner_id();
				bankAbbvName = GTPSecurity.getCompany(ownerId).getAbbv_name();
			} else if (GTPSecurity.isBank(currentUser)) {
				bankAbbvName = GTPSecurity.getCompany(companyId)
						.getAbbv_name();
			}
		} catch (Exception e) {
			String msg = "Unable to retrieve Bank abbreviated name";
			LOG.error(msg);
		}
		return bankAbbvName;
	}

	/**
	 * Customers get their own company's CRM email, bank users their company's plain email; when
	 * the lookup yields null or an empty string, including after a logged exception, the
	 * "default.crm.email.address" resource is used instead.
	 */
	private static String getCrmEmailAddress(GTPUser currentUser) {
		int companyId = currentUser.getCompanyId();
		String emailAddress = null;
		try {
			if (GTPSecurity.isCustomer(currentUser)) {
				emailAddress = GTPSecurity.getCompany(companyId).getCRMEmail();
			} else if (GTPSecurity.isBank(currentUser)) {
				emailAddress = GTPSecurity.getCompany(companyId).getEmail();
			}
		} catch (Exception e) {
			String msg = "Unable to retrieve CRM Email address";
			LOG.error(msg);
		}
		if (StringUtils.isEmpty(emailAddress)) {
			emailAddress = JetspeedResources
					.getString("default.crm.email.address");
			LOG.info("CRM Email not maintained for user. Using default mail id: "
					+ emailAddress);
		}
		return emailAddress;
	}

	/**
	 * Starts with scan_message, then appends every other entry except scan_result as a tab, the
	 * localized key, " : " and the value, ending with a newline; for example
	 * {scan_message=Infected, virus=X} gives "Infected\t<localized virus> : X\n". A missing
	 * scan_message is appended as the text "null".
	 */
	private static String extractScanResultsString(
			Map<String, String> scanResults, final String language) {
		StringBuilder scanResultsString = new StringBuilder();
		scanResultsString.append(scanResults
				.get("scan_message"));
		for (final String key : scanResults.keySet()) {
			if (!("scan_result".equals(key) || "scan_message"
					.equals(key))) {
				String localizedKey = Localization.getGTPString(language, key);
				scanResultsString.append("\t").append(localizedKey)
						.append(" : ").append(scanResults.get(key)).append("\n");
			}
		}
		return scanResultsString.toString();
	}
}
