package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.util.RunData;

/**
 * This class is an implementation of {@link AbstractObjectProducer} and {@link ObjectConsumer} the object of which is to process the {@link TransactionProductFile}
 * for STP Transactions like FT by checking the pre approved status and validates cutoff time, forwards the valid ones
 */
public class STPValidator extends AbstractObjectProducer implements ObjectConsumer {

	private static final String PRODUCT_CODE = "product_code";
	private static final String RUNDATA = "rundata";

	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(STPValidator.class);

	/**
	 * This method rejects the message for an error scenario or forwards forward the message further down the chain.
	 * 
	 * @param object (actual object can be of {@link TransactionProductFile} or {@link BulkUploadHolder}).
	 * @throws InterfaceException - STP related exception.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {

		RunData data = (RunData) this.getEnvironment().getEntry(RUNDATA);
		GTPUser user = (GTPUser) data.getUser();
		String product_code = (String) this.getEnvironment().getEntry(PRODUCT_CODE);
		Boolean isSTP = DefaultResourceProvider.STP_ENABLE;
		// When STP is disabled, every object is forwarded unchanged and none of the checks below
		// run.
		if (isSTP) {

			if (object instanceof TransactionProductFile) {
				// This is a single transaction file like FT
				TransactionProductFile file = (TransactionProductFile) object;

				// If product is FT
				if ("FT".equalsIgnoreCase(product_code)) {
					// This cast relies on an "FT" product code always arriving as a
					// FundTransferFile.
					FundTransferFile ftFile = (FundTransferFile) file;
					String subProductCode = ftFile.getSub_product_code().getValue();
					// The charge account check applies only to these four sub-products, and only
					// when the charge_act_no field is present.
					if (("MT103".equals(subProductCode) || "MT101".equals(subProductCode) || "FI103".equals(subProductCode) || "FI202".equals(subProductCode))
							&& ftFile.getProduct().getObjectData().getField("charge_act_no") != null) {
						String chargeAct = ftFile.getProduct().getObjectData().getField("charge_act_no").getStringValue();
						boolean chargeAccountValid;
						try {
							// An empty charge account passes without a lookup. Otherwise it must
							// match one of the user's accounts in the company base currency or the
							// transfer currency.
							chargeAccountValid = StringUtils.isEmpty(chargeAct) || STPValidator.validateChargeAccounts(data, ftFile, chargeAct);
						} catch (GTPException e) {
							LOG.error(e.getMessage(), e);
							this.getEnvironment().setEntry("error_msg", e.getMessage());
							throw new InterfaceException(e.getMessage());
						}
						if (!chargeAccountValid) {
							LOG.error("ERROR_MSG_CHARGE_ACCOUNT_MODIFIED");
							this.getEnvironment().setEntry("error_msg", "ERROR_MSG_CHARGE_ACCOUNT_MODIFIED");
							throw new InterfaceException("Charge account has been modified");
						}
					}

					// Every sub-product except INT must name a beneficiary that exists as a static
					// account. Its id and pre-approval status are copied into the object data, and
					// any lookup failure is reported as a missing beneficiary.
					if (!"INT".equals(subProductCode)) {
						StaticAccount beneficiary = new StaticAccount();
						String beneAcctNo = ftFile.getListOfCounterparties().get(0).getCounterparty_act_no().getValue();
						String beneAcctName = ftFile.getListOfCounterparties().get(0).getCounterparty_name().getValue();
						try {
							beneficiary.retrieveByAccountNumber(beneAcctNo, beneAcctName, ftFile.getCompany_id().getValue());
							ftFile.getProduct().getObjectData()
									.addField("pre_approved", new StringField(beneficiary.getAccount_id().getStringValue()));
							ftFile.getProduct().getObjectData().addField("pre_approved_status",
									new StringField(beneficiary.getPre_approved().getStringValue()));
						} catch (Exception e) {
							LOG.error(e.getMessage(), e);
							this.getEnvironment().setEntry("error_msg", "Beneficiary doesnot exist");
							throw new InterfaceException("Beneficiary doesnot exist");
						}
					}

					try {
						// With auto-forward on, a missed cutoff moves the value date instead of
						// rejecting. Otherwise a failed cutoff or an invalid value date rejects
						// the transfer.
						if ("Y".equals(Utils.isAutoForwardFromEntityOrCompany(data, ftFile))) {
							LOG.info("Auto forward setup method calling - start.");
							FundTransferUtils.autoForwardTheDatesAndSetPostDatedFlag(ftFile, data, true);
							LOG.info("Auto forward setup method calling - end.");
						} else {
							// No auto forward. Check for the Holiday cutoff
							LOG.info("Auto Forward date is not enabled. So validate the cutofftime again, now");
							if (!FundTransferUtils.validateHolidayCutOffAndSetPostDatedFlag(ftFile, data, true)) {
								// failed to submit the fund transfer
								LOG.error("cutoff time is over, so send back.");
								this.getEnvironment().setEntry("error_msg", "Cutoff time is over");
								throw new InterfaceException("Cut off time reached or Value Date is invalid");
							} else {
								// Value date is good. Submit FT
								LOG.info("cutoff time check passed, so process for submit");
							}
						}

						// Forward for processing
						data.getParameters().setString("operation", "SUBMIT");
						// The file is signed before the company, application date and permission
						// checks, and the authorisation from signing is then passed into
						// updateValues.
						GTPAuthorisation authorised = ftFile.signProductFile(data, "DRAFT", ftFile.getTnx_type_code().getValue());

						try {
							if (!GTPSecurity.isBank(user)) {
								SecurityUtils.validateCompanyDetails(ftFile, user);
							}
							Utils.validateApplicationDate(ftFile, user);
							// Check Permissions
							GTPSecurityCheck.validateFile(data, ftFile);

							String prodCode = ftFile.getProduct_code().getValue();
							String tnxTypeCode = ftFile.getTnx_type_code().getValue();

							ftFile.updateValues(prodCode, authorised, "SUBMIT", "DRAFT", tnxTypeCode, user);
						} catch (GTPBusinessValidationException e) {
							LOG.error(e.getMessage(), e);
							this.getEnvironment().setEntry("error_msg", e.getMessage());
							throw new InterfaceException(e.getMessage());
						}
					} catch (InterfaceException e) {
						throw e;
					} catch (Exception e) {
						LOG.error(e.getMessage(), e);
						this.getEnvironment().setEntry("error_msg", e);
						throw new InterfaceException(e.getMessage());
					}

				}
				// A single file other than FT is forwarded without any validation. An FT file gets
				// here only when every check above passed, because each failure throws.
				this.fire(file);
			} else if (object instanceof BulkUploadHolder) {
				// This is a Bulk upload holder file array of FT's
				BulkUploadHolder bulkUploadHolder = (BulkUploadHolder) object;

				for (Iterator itr = bulkUploadHolder.getListOfTransactionProductFiles().iterator(); itr.hasNext();) {
					BulkFile bkFile = (BulkFile) itr.next();

					try {
						// The cutoff check runs first because it can rewrite the bulk value date
						// and sets post_dated before the file is signed and updated.
						STPValidator.validateCutoffTime(data, bkFile);
						GTPAuthorisation authorised = bkFile.signProductFile(data, "DRAFT", bkFile.getTnx_type_code().getValue());

						if (!GTPSecurity.isBank(user)) {
							SecurityUtils.validateCompanyDetails(bkFile, user);
						}
						// Forward for processing
						data.getParameters().setString("operation", "SUBMIT");
						// Check Permissions
						GTPSecurityCheck.validateFile(data, bkFile);

						String prodCode = bkFile.getProduct_code().getValue();
						String tnxTypeCode = bkFile.getTnx_type_code().getValue();

						bkFile.updateValues(prodCode, authorised, "SUBMIT", "DRAFT", tnxTypeCode, user);
						// Each bulk file is fired as soon as it passes. A later failure throws, so
						// files fired earlier stay sent while the holder itself is never fired.
						this.fire(bkFile);
					} catch (GTPBusinessValidationException e) {
						LOG.error(e.getMessage(), e);
						this.getEnvironment().setEntry("error_msg", e.getMessage());
						throw new InterfaceException(e.getMessage());
					} catch (Exception e) {
						LOG.error(e.getMessage(), e);
						this.getEnvironment().setEntry("error_msg", e.getMessage());
						throw new InterfaceException(e.getMessage());
					}
				}
				// The holder is fired after all its files, so consumers receive each file and then
				// the holder.
				this.fire(object);
			}

		} else {
			// Non STP is just passing on the file to the next one
			this.fire(object);
		}
	}

	/**
	 * This is a method that validates the charge account to debit Fund Transfer transaction by checking whether it is matching with one of the user's
	 * accounts in the base or transfer currency.
	 * 
	 * @param data {@link RunData}
	 * @param theFile {@link FundTransferFile}
	 * @param charge_act the charge account number
	 * @return the boolean based on whether it is validated/not
	 */
	private static boolean validateChargeAccounts(RunData data, FundTransferFile theFile, String charge_act) throws GTPException {
		{
			GTPUser user = (GTPUser) data.getUser();
			String entity = theFile.getEntity().toString();
			String ft_cur_code = theFile.getCur_code().toString();
			GTPCompany company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			String base_cur_code = company.getBase_cur_code();
			List<String> ccycode = new ArrayList<String>();
			ccycode.add(base_cur_code);
			ccycode.add(ft_cur_code);
			List chargeAccounts = STPValidator.searchAccounts(data, entity, ccycode);
			// The match is on the account number string, since searchAccounts collects account
			// numbers.
			return chargeAccounts.contains(charge_act);
		}
	}

	/**
	 * This is a method to get the list of accounts based on the entity name, and based on the currency code.
	 * 
	 * @param data {@link RunData}
	 * @param entities the entity name
	 * @param ccycode the currency code
	 * @return the list
	 */
	@SuppressWarnings("unchecked")
	private static List<String> searchAccounts(RunData data, String entities, List ccycode) {
		GTPUser user = (GTPUser) data.getUser();
		UserAccountSet userAccounts = user.getAccounts();
		List<String> field = new ArrayList<String>();

		String entity = entities;
		List ccyCodesList = ccycode;

		String parameter = null;

		try {
			// Display list of accounts that meet the search criteria
			for (Account account : userAccounts.getAccountsFromEntity(entity, new Comparator<Account>() {
				@Override
				public int compare(Account a1, Account a2) {
					return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
				}
			})) {

				// Match the accounts with the Currency, if not null.
				if (ccyCodesList != null) {
					// When a currency list is given, accounts in any other currency are skipped.
					// For a charge account the list holds the base and transfer currencies.
					if (!ccyCodesList.contains(account.getCur_code().getValue())) {
						continue;
					}
				}

				String accountNo = account.getAccount_no().getStringValue();

				// Check whether the account's attributes are qualified for the
				// given (search) parameter
				LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(
						account.getObjectData().getField("bank_account_type") == null ? "**" : account.getObjectData()
								.getField("bank_account_type").getStringValue(),
						account.getObjectData().getField("bank_account_product_type") == null ? "**" : account.getObjectData()
								.getField("bank_account_product_type").getStringValue(),

						account.getObjectData().getField("customer_account_type") == null ? "**" : account.getObjectData().getField("customer_account_type")
								.getStringValue(),
						account.getCur_code() == null ? "**" : account.getCur_code().getStringValue(), account.getOwner_type() == null ? "**"
								: account.getOwner_type().getStringValue());

				// Missing account attributes were passed to the mapping as "**". An account
				// qualifies only when the mapping returns at least one row.
				Iterator<Map<String, String>> iter = accountsLData.getData().iterator();

				if ("View STMT".equals(parameter) || iter.hasNext()) {
					// This is a valid account, so add it to the list

					field.add(accountNo);
				}
			}

			return field;
		} catch (Exception e) {
			// A failure while reading accounts is only logged. The numbers collected so far,
			// possibly none, are still returned, so the charge account may then fail to match.
			LOG.error("unable to retreive User Accounts", e);
		}
		return field;
	}

	/**
	 * This method is for Bulk upload that validates the cutoff time, and based on the value date, ignore the CuroffTime, checks whether it is day holiday or week end.
	 * 
	 * @param data {@link RunData}
	 * @param theFile {@link BulkFile}
	 * @throws InterfaceException the interface exception
	 * @throws GTPException the GTP exception
	 * @throws CompanyNotFoundException the company not found exception
	 * @throws UnknownCurrencyException the unknown currency exception
	 * @throws RateNotFoundException the rate not found exception
	 * @throws ParseException the parse exception
	 */
	private static void validateCutoffTime(RunData data, BulkFile theFile) throws InterfaceException, GTPException, CompanyNotFoundException, UnknownCurrencyException,
			RateNotFoundException, ParseException {
		String bankAbbvName = theFile.getIssuing_bank().getAbbv_name().getStringValue();
		GTPCompany bank;
		String userBankTimeZone = null;
		// bank time zone configured in the ISSUING BANK
		if (bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName)) {
			bank = GTPSecurity.getCompany(bankAbbvName);
			// The issuing bank's time zone is used when set. Otherwise the session value is read.
			userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone() : String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		} else {
			// If the session attribute is absent, String.valueOf yields the text "null" rather
			// than a null reference.
			userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		}

		// constructing the BusinessCalendar
		Map<String, Object> holidayCutOffConfigMap = BulkUtils.getHolidayCutOffConfig(theFile, data);
		BusinessCalendar businessCalendar = (BusinessCalendar) holidayCutOffConfigMap.get("BUSINESS_CALENDAR");
		CutOffTime cutOffTime = (CutOffTime) holidayCutOffConfigMap.get("CUTOFF_TIME");
		Calendar inputCalendar = (Calendar) holidayCutOffConfigMap.get("INPUT_CALENDAR");

		// validating and auto-forwarding the transfer date in case of exceeding cut off time
		boolean isValid = HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
		// An auto-forward setting of "Y" moves the value date to the next allowed date, and "N"
		// rejects. Any other value lets a failed cutoff through with its original date.
		if ("Y".equals(Utils.isAutoForwardFromEntityOrCompany(data, theFile)) && !isValid) {
			Calendar updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
			Timestamp updatedDate = new Timestamp(updatedCalendar.getTime().getTime());
			theFile.getBulk().getValue_date().setValue(updatedDate);

		} else {
			if ("N".equals(Utils.isAutoForwardFromEntityOrCompany(data, theFile)) && !isValid) {
				LOG.info("Auto Forward is non enabled, can't forward the transfer date");
				throw new InterfaceException("Auto Forward is non enabled, can't forward the transfer date");
			}
		}

		// resetting the calendar object to obtain(truncate) the date part
		Calendar currentCalendar = Calendar.getInstance();
		// This truncates to midnight today, so any value date later than the start of today counts
		// as after it.
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		Calendar inputDateCalendar = Calendar.getInstance();
		inputDateCalendar.setTime(theFile.getBulk().getValue_date().getValue());

		// post_dated is "Y" only when the cutoff check failed and the value date, possibly moved,
		// lies after today's midnight. For example, a value date of today at 10:00 is after today
		// 00:00, so it gives "Y".
		if (!isValid && inputDateCalendar.after(currentCalendar)) {
			theFile.getProduct().getObjectData().addField("post_dated", new StringField("Y"));
		} else {
			theFile.getProduct().getObjectData().addField("post_dated", new StringField("N"));
		}
	}

}
