/*
 * Turns pipeline objects into alert records by matching them against rows of a parameter table,
 * then forwards some objects downstream with fire. init reads configuration that decides whether
 * the destination, title key and body key are fixed values or the names of environment entries
 * resolved on each call, so handle depends on fields that only init sets. handle branches on the
 * object's type: a TransactionProductFile is checked against P200 rows from retrieveAlertDataSet,
 * saves one Alert per passing row and is then fired. A StaticAccount is fired unchanged. An
 * AccountSet is checked against P204 rows from retrieveAllOnlineAlerts and saves balance alerts
 * without firing.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.alert.common.Alert;
import com.oblatro.portal.alert.common.AlertValue;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountBalance;
import com.oblatro.portal.cash.product.ab.common.AccountStatement;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as both a consumer, through handle, and a producer, through the inherited fire, so one
 * instance sits in the middle of an event chain.
 */
public class AlertProcessor
		extends AbstractObjectProducer
		implements ObjectConsumer {
	private final static Logger LOG = LoggerFactory.getLogger(AlertProcessor.class);
	/**
	 * Component identifier.
	 */
	private static final String ID = AlertProcessor.class.getName();

	/**
	 * Key under which init looks up jdbcprovider in the Configuration passed to init, not in
	 * getConfiguration().
	 */
	private static final String JDBC_PROVIDER = "jdbc.tool";
	protected Environment env;
	private String jdbcprovider;
	/**
	 * These three flags are true only when the property text is exactly "true". A missing property
	 * or "TRUE" leaves them false.
	 */
	private boolean alertDestIsDynamic;
	private boolean alertTitleKeyIsDynamic;
	private boolean alertBodyKeyIsDynamic;

	/* Configuration parameters */
	private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";

	private static final String ALERT_DEST = "destination";

	private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";

	private static final String ALERT_TITLE_KEY = "titlekey";

	private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";

	private static final String ALERT_BODY_KEY = "bodykey";

	/**
	 * The two BALANCE_ALERT_ONLINE_* values are stored as the description of a balance alert to
	 * record on which side of the threshold the balance fell.
	 */
	private static final String BALANCE_ALERT_ONLINE_SUPERIOR = "BALANCE_ALERT_ONLINE_SUPERIOR";

	private static final String BALANCE_ALERT_ONLINE_INFERIOR = "BALANCE_ALERT_ONLINE_INFERIOR";

	/**
	 * For each of destination, title key and body key, init fills either the default* field or the
	 * matching ref* field, never both. A ref* field holds the name of an environment entry that
	 * handle looks up on every call.
	 */
	private String defaultAlertDest = null;

	private String defaultAlertTitleKey = null;

	private String defaultAlertBodyKey = null;

	private String refAlertDest = null;

	private String refAlertTitleKey = null;

	private String refAlertBodyKey = null;

	/**
	 * Retrieve the online alerts of an account.
	 * 
	 * 
	 * @param acctBal
	 * @param companyId
	 * 
	 * @param accountNo
	 * @return List, or null if no alert parameter is defined
	 * @throws InterfaceException
	 */
	public final List retrieveAllOnlineAlerts(final AccountBalance acctBal, final int companyId, final String accountNo)
			throws InterfaceException {
		// Stays empty rather than null when rows exist but none match. handle treats null and an
		// empty list the same way.
		final List result = new ArrayList();
		final BigDecimal balanceAmount = acctBal.getAmt().getValue();
		final String balanceCurCode = acctBal.getCur_code().getValue();

		try {

			// Selects P204 rows for this company and account, with KEY_1 fixed to "03" and branch
			// "00001".
			final LargeParameterKey keys = new LargeParameterKey();
			keys.setCompany_id(companyId);
			keys.setParm_id("P204");
			keys.setBrch_code("00001");
			keys.addKey("KEY_1", "03");
			keys.addKey("KEY_10", accountNo);

			final LargeParameterDataSet largeParameterDataSet = new LargeParameterDataSet(keys);
			// A set with no rows returns null, the documented no-parameter result.
			if (largeParameterDataSet != null && largeParameterDataSet.size() == 0) {
				return null;
			}
			Object[] alertData;
			LargeParameterData data;

			String threshold;
			String thresholdType;
			String thresholdCurCode;
			BigDecimal thresholdAmt;
			// Drains the set by removing its head each round, so the loop ends once every row has
			// been examined.
			while (largeParameterDataSet.size() > 0) {
				data = (LargeParameterData) largeParameterDataSet.remove(0);
				alertData = new Object[5];
				// Here KEY_12 is the amount, KEY_13 the type and KEY_11 the currency. Transaction
				// rows in handle use a different key layout.
				threshold = data.getKeys().getKey("KEY_12");
				thresholdType = data.getKeys().getKey("KEY_13");
				thresholdCurCode = data.getKeys().getKey("KEY_11");
				// The amount text is parsed with KEY_5 of the same row as the second argument,
				// then converted into the balance currency for comparison only.
				thresholdAmt = ConvertTools.stringAmountToBigDecimal(threshold, data.getKeys().getKey("KEY_5"));
				final BigDecimal thresholdAmtInBalanceCur = CurrencyData.convertAmount(thresholdAmt, thresholdCurCode,
						balanceCurCode);
				// Type "1" matches when the balance is at or above the threshold, and any other
				// type matches when the balance is at or below it. For example, with a balance of
				// 1000 and a converted threshold of 460, a type "1" row is added and a type "2"
				// row is not. When the balance equals the threshold, both types match.
				if (thresholdType.equals("1")) {
					if (balanceAmount.compareTo(thresholdAmtInBalanceCur) >= 0) {
						// Slot 0 holds the unconverted threshold, slot 1 the KEY_11 currency and
						// slot 2 the KEY_6 entity; handle reads them in that order.
						alertData[0] = thresholdAmt;
						alertData[1] = data.getKeys().getKey("KEY_11");
						alertData[2] = data.getKeys().getKey("KEY_6");
						result.add(alertData);
					}
				}
				else {
					if (balanceAmount.compareTo(thresholdAmtInBalanceCur) <= 0) {
						alertData[0] = thresholdAmt;
						alertData[1] = data.getKeys().getKey("KEY_11");
						alertData[2] = data.getKeys().getKey("KEY_6");
						result.add(alertData);
					}
				}

			}

		}
		catch (final Exception exc) {
			// Only the message is logged here. The cause travels inside the InterfaceException.
			LOG.error(exc.getMessage());
			throw new InterfaceException("E30114 - Unable to retrieve online alerts", exc);
		}

		return result;
	}

	public void init(final Environment env, final Configuration config)
			throws InitializationException {
		this.env = env;
		// The JDBC provider comes from the config argument, while every alert setting below comes
		// from the inherited getConfiguration().
		this.jdbcprovider = config.getProperty(JDBC_PROVIDER);

		final Configuration configuration = this.getConfiguration();
		this.alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));
		this.alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));
		this.alertBodyKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));

		// The same property name feeds either the literal value or the environment-entry name,
		// depending on its isDynamic flag.
		if (!this.alertDestIsDynamic) {
			this.defaultAlertDest = configuration.getProperty(ALERT_DEST);
		}
		else {
			this.refAlertDest = configuration.getProperty(ALERT_DEST);
		}

		if (!this.alertTitleKeyIsDynamic) {
			this.defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
		}
		else {
			this.refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
		}

		if (!this.alertBodyKeyIsDynamic) {
			this.defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		}
		else {
			this.refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		}
	}

	/**
	 * Main method
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		try {
			AccountBalance closingBalance = null;

			String localAlertDest = null;

			// Get the local alert dest
			if (this.alertDestIsDynamic) {
				// Dynamic values are read fresh from the environment on each call. If the entry
				// were null, toString would throw and the outer catch would log it, so nothing is
				// fired.
				localAlertDest = this.getEnvironment().getEntry(this.refAlertDest).toString();
			}
			else {
				localAlertDest = this.defaultAlertDest;
			}

			String localAlertTitleKey = null;

			// Get the local alert title key
			if (this.alertTitleKeyIsDynamic) {
				localAlertTitleKey = this.getEnvironment().getEntry(this.refAlertTitleKey).toString();
			}
			else {
				localAlertTitleKey = this.defaultAlertTitleKey;
			}

			String localAlertBodyKey = null;

			// Get the local alert body key
			if (this.alertBodyKeyIsDynamic) {
				localAlertBodyKey = this.getEnvironment().getEntry(this.refAlertBodyKey).toString();
			}
			else {
				localAlertBodyKey = this.defaultAlertBodyKey;
			}

			if (object instanceof TransactionProductFile) {
				final TransactionProductFile tnx = (TransactionProductFile) object;
				// this should always be valid!
				final GTPCompany customer = GTPSecurity.getCompany(tnx.getCompany_name().getValue());
				final String bankAbbvName = tnx.getMain_bank().getAbbv_name().getValue();
				final GTPCompany bank = GTPSecurity.getCompany(bankAbbvName, "01");
				final String language = null; // use default
				// compute the right context for retrieving the parameters
				int companyId = -1;
				// Chooses whose parameters apply. A destination of "01" uses the bank's company
				// id, and any other value, including null, uses the customer's.
				if ("01".equals(localAlertDest)) { // bank side
					companyId = bank.getIdAsInt();
				}
				else {
					companyId = customer.getIdAsInt();
				}
				// retrieve the alerts defined in the parameters
				final LargeParameterDataSet dataSet = this.retrieveAlertDataSet(tnx, companyId, localAlertDest);

				// if none firing
				if (dataSet.size() == 0) {
					this.fire(object);
					return;
				}
				BigDecimal thresholdAmtConverted;
				AlertValue[] alertData;
				LargeParameterData data;

				String threshold;
				String thresholdType;
				String thresholdCurCode;
				BigDecimal thresholdAmt;
				for (final Iterator iterator = dataSet.iterator(); iterator.hasNext();) {
					data = (LargeParameterData) iterator.next();

					alertData = new AlertValue[15];

					// Transaction rows keep the type in KEY_12, the currency in KEY_13 and the
					// amount text in KEY_14.
					thresholdType = data.getKeys().getKey("KEY_12");
					thresholdCurCode = data.getKeys().getKey("KEY_13");
					threshold = data.getKeys().getKey("KEY_14");
					// The separators passed here are fixed, unlike the per-row KEY_5 argument used
					// in retrieveAllOnlineAlerts.
					thresholdAmt = ConvertTools.stringAmountToBigDecimal(threshold, '.', '\0');
					thresholdAmtConverted = thresholdAmt;
					// do not convert if thresholdCurcode is the same as first
					// currency
					if (!tnx.getCur_code().getValue().equals(thresholdCurCode)) {
						thresholdAmtConverted = CurrencyData.convertAmount(thresholdAmt, thresholdCurCode,
								tnx.getCur_code().getValue(), bankAbbvName);

					}

					// Type "02" skips the row when the amount is below the threshold, and "01"
					// skips it when the amount is above. Any other type skips nothing. With an 800
					// transaction and a threshold of 1000, a "02" row is skipped and a "01" row
					// produces an alert.
					if (thresholdType.equals("02")) // more: the amount must not be less
					{
						if (tnx.getAmt().getValue().compareTo(thresholdAmtConverted) < 0) {
							continue;
						}
					}
					else if (thresholdType.equals("01")) // less: the amount must not be more
					{
						if (tnx.getAmt().getValue().compareTo(thresholdAmtConverted) > 0) {
							continue;
						}
					}

					// Each AlertValue carries its own array index, 0 to 14. Slots 11 to 13 keep
					// the raw threshold strings from the parameter row rather than the converted
					// amount.
					alertData[0] = new AlertValue(0, tnx.getRef_id().getValue());
					// Codes are decoded through tables N001, N002 and N047 with a null language,
					// which the declaration above marks as the default.
					alertData[1] = new AlertValue(1,
							Localization.getDecode(language, "N001", tnx.getProduct_code().getValue()));
					alertData[2] = new AlertValue(2,
							tnx.getAmt().isNull() ? "" : ConvertTools.bigDecimalToAmountString(tnx.getAmt().getValue(),
									tnx.getCur_code().getValue()));
					alertData[3] = new AlertValue(3, tnx.getCur_code().isNull() ? "" : tnx.getCur_code().getValue());
					alertData[4] = new AlertValue(4,
							Localization.getDecode(language, "N002", tnx.getTnx_type_code().getValue()));
					alertData[5] = new AlertValue(5, customer.getName() == null ? "" : customer.getName());
					alertData[6] = new AlertValue(6, bank.getName() == null ? "" : bank.getName());
					alertData[7] = new AlertValue(7, tnx.getCust_ref_id().isNull() ? "" : tnx.getCust_ref_id().getValue());
					alertData[8] = new AlertValue(8, tnx.getBo_ref_id().isNull() ? "" : tnx.getBo_ref_id().getValue());
					alertData[9] = new AlertValue(9, tnx.getEntity().isNull() ? "" : tnx.getEntity().getValue());
					alertData[10] = new AlertValue(10,
							tnx.getProd_stat_code().isNull() ? "" : tnx.getProd_stat_code().getValue());
					alertData[11] = new AlertValue(11, thresholdType);
					alertData[12] = new AlertValue(12, thresholdCurCode);
					alertData[13] = new AlertValue(13, threshold);

					alertData[14] = new AlertValue(14,
							Localization.getDecode(language, "N047", tnx.getSub_product_code().getValue()));

					final Alert currentAlert = new Alert();
					// key
					currentAlert.setAlert_date(new DateField(new Timestamp(System.currentTimeMillis())));
					// Each passing row draws a new id from GTP_ALERT_SEQ, so one transaction can
					// produce several alerts.
					currentAlert.setAlert_id(new IdField(com.oblatro.portal.common.tools.Utils.getNextId("GTP_ALERT_SEQ")));
					currentAlert.setAlert_key(new CodeField("N907", "PRODUCT_ALERT_ONLINE_BODY"));
					// Wrapping in a new ArrayList gives the alert a growable list instead of the
					// fixed-size view that Arrays.asList returns.
					currentAlert.setAlertValues(new ArrayList(Arrays.asList(alertData)));
					currentAlert.setAmt(tnx.getAmt());
					currentAlert.setAmt_curcode(tnx.getCur_code());
					final AmountField thresholdAmtField = new AmountField(thresholdCurCode);
					thresholdAmtField.setValue(thresholdAmt);
					currentAlert.setAmt_threshold(thresholdAmtField);
					currentAlert.setAmt_threshold_curcode(new StringField(thresholdCurCode));// keep
					// the
					// original
					// one
					currentAlert.setBrch_code(new StringField("00001"));// FIXME
					// use
					// transaction
					// branch
					// ?
					currentAlert.setCompany_id(new IdField(companyId));
					currentAlert.setDescription(new StringField(""));
					currentAlert.setEntity(tnx.getEntity());
					currentAlert.setProduct_code(tnx.getProduct_code());
					currentAlert.setSub_product_code(tnx.getSub_product_code());
					currentAlert.setRef_id(tnx.getRef_id());
					currentAlert.setTitle(new CodeField("N906", "PRODUCT_ALERT_ONLINE_TITLE"));
					currentAlert.setTnx_id(tnx.getTnx_id());

					// Each alert is saved as soon as it is built. An exception on a later row
					// leaves earlier alerts stored, and the outer catch then skips the fire call.
					currentAlert.saveIntoDB();
					LOG.info(new StringBuilder("An alert with id: ").append(currentAlert.getAlert_id())
							.append(" was created for transaction with ref_id: ").append(tnx.getRef_id()).toString());
					if (LOG.isDebugEnabled()) {
						LOG.debug(new StringBuilder("alert body: ").append(currentAlert).toString());
					}

				}
				// Fires once after all rows have been examined, whether or not any alert was
				// written.
				this.fire(object);
				return;

			}
			else if (object instanceof StaticAccount) {
				// FIXME add test to only fire if really modified?
				this.fire(object);
				return;
			}
			else if (object instanceof AccountSet) {
				try {
					final AccountSet acctStmt = (AccountSet) object;
					// Each pass overwrites companyId, accountNo, bankAbbvName and bal with the
					// current account's first statement. The loop stops at the first account whose
					// first statement has type "02", so at most one account per set is checked and
					// the variables describe that account.
					final Iterator<Account> i = acctStmt.getAccounts().iterator();
					int companyId = 0;
					String accountNo = null;
					String bankAbbvName = null;
					AccountStatement bal = null;
					while (i.hasNext()) {
						final Account account = i.next();
						companyId = account.customerId;
						bal = account.getStatements().get(0);
						accountNo = account.getAccount_no().getValue();
						bankAbbvName = account.getBank_abbv_name().getValue();
						if (bal.getType().getValue().equals("02")) {
							closingBalance = bal.listOfBalances.get(0);
							break;
						}

					}
					// When no account qualifies, no alert is built and the set is not fired.
					if (closingBalance == null) {
						LOG.debug("No closing balance in statement, the online alert process is stopped");
						return;
					}

					// A null result and an empty list both fall through to the "no online alerts"
					// debug message.
					final List alerts = this.retrieveAllOnlineAlerts(closingBalance, companyId, accountNo);
					// there is alerts to prepare
					if (alerts != null && !alerts.isEmpty()) {
						final Iterator iter = alerts.iterator();
						Object[] alertData;
						BigDecimal thresholdAmt;
						String thresholdCur;
						BigDecimal convert_amount;
						String direction = null;
						Alert alert;
						String entity;
						AmountField thresholdAmtField;
						while (iter.hasNext()) {
							alertData = (Object[]) iter.next();
							thresholdAmt = (BigDecimal) alertData[0];
							thresholdCur = (String) alertData[1];
							entity = (String) alertData[2];
							// The balance is converted into the threshold currency here, the
							// reverse of the conversion that retrieveAllOnlineAlerts used to match
							// the row.
							convert_amount = CurrencyData.convertAmount(closingBalance.getAmt().getValue(), closingBalance
									.getCur_code().getValue(), thresholdCur, bankAbbvName);
							// Only a strictly greater balance is SUPERIOR. A converted balance of
							// exactly 500 against a threshold of 500 is recorded as INFERIOR.
							if (convert_amount.compareTo(thresholdAmt) > 0) {
								direction = AlertProcessor.BALANCE_ALERT_ONLINE_SUPERIOR;
							}
							else {
								direction = AlertProcessor.BALANCE_ALERT_ONLINE_INFERIOR;
							}

							alert = new Alert();
							alert.setAccount_no(new StringField(accountNo));
							alert.setAlert_date(new DateField(new Timestamp(System.currentTimeMillis())));
							alert.setEntity(new StringField(entity));
							alert.setTitle(new CodeField("N906", "BAOT"));
							alert.setDescription(new StringField(direction));
							alert.setBrch_code(new StringField("00001"));
							alert.setCompany_id(new IdField(companyId));
							alert.setAlert_id(new IdField(com.oblatro.portal.common.tools.Utils.getNextId("GTP_ALERT_SEQ")));
							// The alert is tied to the statement that supplied the closing balance
							// through that statement's id.
							alert.setRef_id(new ReferenceIdField(bal.getStatement_id().toString()));
							alert.setAlert_key(new CodeField("N907", "BAOB"));
							alert.setAmt(closingBalance.getAmt());
							alert.setAmt_curcode(closingBalance.getCur_code());
							thresholdAmtField = new AmountField(thresholdCur);
							thresholdAmtField.setValue(thresholdAmt);
							alert.setAmt_threshold(thresholdAmtField);
							alert.setAmt_threshold_curcode(new StringField(thresholdCur));// keep
							// the
							// original
							// one
							alert.saveIntoDB();
						}

						LOG.info(new StringBuilder(String.valueOf(alerts.size())).append(" online alert message(s) for account ")
								.append(accountNo).append(" has(have) been prepared ").toString());
						// The AccountSet branch returns without calling fire on every path.
						return;

					}
					LOG.debug("No online alerts found, the process is stopped");
					return;

				}
				catch (final Exception e) {
					// This wrapped exception is caught by the outer catch of handle and only
					// logged there.
					throw new InterfaceException(e.getMessage(), e);
				}

			}
			else {
				// Objects of any other type are logged and dropped without being fired.
				LOG.info(new StringBuilder("Unable to produce an online alert, The source object (class ").append(object.getClass())
						.append(") is not an Account Statement.").toString());
				return;
			}

		}
		catch (final Exception e) {
			// Every exception raised in handle ends here, so handle returns normally even though
			// its signature declares InterfaceException.
			AlertProcessor.LOG.error("Error processing alert", e);
		}

	}

	/**
	 * Return the Component identifier.
	 * @return Identifier of the component
	 */
	public String getID() {
		// Returns the fully qualified class name as the component id.
		return AlertProcessor.ID;
	}

	/**
	 * Retrieve alert data set.
	 * 
	 * @param tnx Transaction
	 * 
	 * @param companyId
	 * 
	 * @param localAlertDest
	 * @return alertDataSet
	 */
	public LargeParameterDataSet retrieveAlertDataSet(final TransactionProductFile tnx, final int companyId,
			final String localAlertDest) throws GTPException {
		// Builds P200 keys from the transaction's product, transaction type, company name, status
		// and sub-product, with KEY_1 fixed to "08" and branch "00001".
		final LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id("P200");
		keys.setBrch_code("00001");// FIXME use transaction brch code
		keys.setCompany_id(companyId);
		keys.addKey("KEY_1", "08");
		keys.addKey("KEY_2", tnx.getProduct_code().getValue());
		keys.addKey("KEY_3", tnx.getTnx_type_code().getValue());
		keys.addKey("KEY_9", tnx.getCompany_name().getValue());
		keys.addKey("KEY_15", tnx.getProd_stat_code().getValue());

		// A null or empty entity is keyed as "*". For example, a transaction with no entity
		// queries KEY_6 = "*", while entity "E1" queries KEY_6 = "E1".
		if (tnx.getEntity().isNull() || tnx.getEntity().getValue().length() == 0) {
			keys.addKey("KEY_6", "*");
		}
		else {
			keys.addKey("KEY_6", tnx.getEntity().getValue());
		}

		keys.addKey("KEY_16", tnx.getSub_product_code().getValue());

		return new LargeParameterDataSet(keys);

	}
}
