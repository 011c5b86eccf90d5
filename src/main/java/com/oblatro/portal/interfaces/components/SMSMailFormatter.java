/*
 * Turns each incoming transaction into SMS message text, one message per matching parameter row,
 * and passes each message on through fire. init reads the configuration once to decide whether the
 * destination code and the message body key are fixed values or names of environment entries.
 * process then resolves both values, picks the customer or the bank as the recipient company, and
 * looks up parameter rows keyed by that company and by the transaction's fields. For each row it
 * builds a comma-joined address list and a localized message. handle wraps process so that
 * failures leave as InterfaceException, and init must run first because process reads the fields
 * it sets.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSMailFormatter extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(SMSMailFormatter.class);

	private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";
	private static final String ALERT_DEST = "dest";
	private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";
	private static final String ALERT_BODY_KEY = "bodykey";

	private String defaultAlertDest = null;
	private String defaultAlertBodyKey = null;
	private String refAlertDest = null;
	private String refAlertBodyKey = null;

	private boolean alertDestIsDynamic;
	private boolean alertBodyKeyIsDynamic;

	/**
	 * Logs the message and then throws it as a plain Exception, which handle wraps into an
	 * InterfaceException.
	 */
	protected void error(String msg) throws Exception {
		LOG.error(msg);
		throw new Exception(msg);
	}

	/**
	 * An InterfaceException is rethrown as it is so its message is kept, while any other
	 * exception, including the one from error, is wrapped.
	 */
	public void handle(Object object) throws InterfaceException {
		try {
			process(object);
		} catch (InterfaceException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}

	public void init() {
		Configuration configuration = getConfiguration();

		// Only the exact string "true" turns dynamic mode on, so a missing property or "TRUE"
		// leaves it off.
		alertDestIsDynamic = "true".equals(configuration
				.getProperty(ALERT_DEST_IS_DYNAMIC));
		alertBodyKeyIsDynamic = "true".equals(configuration
				.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));

		// The same property holds either the value itself or, in dynamic mode, the key of an
		// environment entry that holds the value, so only one of each pair of fields is ever set.
		if (!alertDestIsDynamic) {
			defaultAlertDest = configuration.getProperty(ALERT_DEST);
		} else {
			refAlertDest = configuration.getProperty(ALERT_DEST);
		}

		if (!alertBodyKeyIsDynamic) {
			defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		} else {
			refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		}
	}

	@SuppressWarnings("unchecked")
	public void process(Object object) throws Exception {
		String localAlertDest = null;
		// In dynamic mode the value is read from the environment on every call, so it can differ
		// between objects, and an entry that yields null makes toString throw, which handle wraps.
		if (alertDestIsDynamic) {
			localAlertDest = getEnvironment().getEntry(refAlertDest).toString();
		} else {
			localAlertDest = defaultAlertDest;
		}

		String localAlertBodyKey = null;
		if (alertBodyKeyIsDynamic) {
			localAlertBodyKey = getEnvironment().getEntry(refAlertBodyKey)
					.toString();
		} else {
			localAlertBodyKey = defaultAlertBodyKey;
		}

		if (object instanceof TransactionProductFile) {
			TransactionProductFile tnx = (TransactionProductFile) object;
			// Both companies are looked up even though only one becomes the recipient, because
			// both names are message arguments.
			GTPCompany customer = GTPSecurity.getCompany(tnx.getCompany_name()
					.getValue());
			String bankAbbvName = tnx.getMain_bank().getAbbv_name().getValue();
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);

			String defaultLanguage;

			String language = null;
			int companyId = -1;

			// get either the customer info or the bank info
			if ("00".equals(localAlertDest)) {
				// "00" selects the customer and "01" the bank, and any other code, including null,
				// ends processing quietly with nothing fired.
				companyId = customer.getIdAsInt();
				defaultLanguage = customer.getLanguage();
			} else if ("01".equals(localAlertDest)) {
				companyId = bank.getIdAsInt();
				defaultLanguage = bank.getLanguage();
			} else {
				return;
			}

			// build the search keys
			LargeParameterKey keys = new LargeParameterKey();
			// The search uses a fixed parameter id, branch and KEY_1 together with the recipient
			// company id, the product code and the transaction type code.
			keys.setParm_id("P200");
			keys.setBrch_code("00001");
			keys.setCompany_id(companyId);
			keys.addKey("KEY_1", "02");
			keys.addKey("KEY_2", tnx.getProduct_code()
					.getValue());
			keys.addKey("KEY_3", tnx
					.getTnx_type_code().getValue());
			// An absent or empty entity is searched as "*", so a transaction with entity "" gets
			// KEY_6 "*".
			if (tnx.getEntity().isNull()
					|| tnx.getEntity().getValue().length() == 0) {
				keys.addKey("KEY_6", "*");
			} else {
				keys.addKey("KEY_6", tnx
						.getEntity().getValue());
			}

			LargeParameterDataSet dataSet = new LargeParameterDataSet(keys);

			LargeParameterData alertParam = null;
			// Each returned row yields at most one message, so an empty result fires nothing.
			Iterator iterator = dataSet.iterator();
			while (iterator.hasNext()) {
				alertParam = (LargeParameterData) iterator.next();

				// build the to address
				StringBuilder emailToField = new StringBuilder();
				boolean isFirst = true;
				Iterator<Map<String, String>> iter = alertParam.getData()
						.iterator();
				// Addresses come from DATA_1 of each data map, with null and "**" values skipped,
				// so values "a", "**" and "b" give "a,b".
				while (iter.hasNext()) {
					String alertAddress = iter.next()
							.get("DATA_1");

					if ((alertAddress != null) && !"**".equals(alertAddress)) {
						if (!isFirst) {
							emailToField.append(",");
						}

						isFirst = false;

						emailToField.append(alertAddress);
					}
				}

				// get the message language
				if ("*".equals(alertParam.getKeys().getKey(
						"KEY_5"))) {
					// A KEY_5 of "*" on the row falls back to the recipient company's language;
					// any other value is used as the language.
					language = defaultLanguage;
				} else {
					language = alertParam.getKeys().getKey(
							"KEY_5");
				}

				// set the message body parameters
				Object[] args = new Object[] {
						tnx.getRef_id(),
						Localization.getDecode(language, "N001", tnx
								.getProduct_code().getValue()),
						tnx.getAmt(),
						tnx.getCur_code(),
						Localization.getDecode(language, "N002", tnx
								.getTnx_type_code().getValue()),
						customer.getName(), bank.getName() };

				// set the message body
				String message = MessageFormat.format(Localization.getGTPString(
						language, localAlertBodyKey), args);

				// The body pattern is looked up by body key in that language, and its placeholders
				// {0} to {6} receive the ref id, the decoded product code, the amount, the
				// currency, the decoded transaction type, the customer name and the bank name.
				LOG.info(new StringBuilder()
						.append("A SMS message has been prepared, message: ")
						.append(message).toString());

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder().append("message body: ")
							.append(message).toString());
				}

				// A row with no usable address is logged but not fired, and the "message.to" entry
				// is set before fire so the next consumer reads it together with the message; each
				// row overwrites it.
				if (emailToField.length() != 0) {
					getEnvironment().setEntry(
							"message.to",
							emailToField.toString() != null ? emailToField
									.toString() : "");

					fire(message);
				}
			}
		} else {
			// Any input that is not a transaction ends in an exception through error.
			error("Unable to produce a SMS message, the source is not a GTP transaction.");
		}
	}
}
