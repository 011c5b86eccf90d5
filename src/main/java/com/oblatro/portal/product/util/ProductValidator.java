package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.BusinessDateException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product's online validation class.
 */
public class ProductValidator {

	/**
	 * Log.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ProductValidator.class);

	/**
	 * Validate business dates.
	 * All fields listed in "businessDates" will be validated.
	 * To be considered valid, the internal business Calendar needs to :
	 * - be valid and not return any error.
	 * - return a "true" value to the isBusinessDay() method.
	 * @param file
	 * @param customerUser
	 * @throws GTPException
	 */
	public static void businessDates(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		// Nothing to check when no business dates are listed
		List<String> dates = file.getBusinessDates();
		if (dates == null) {
			return;
		}
		// String.valueOf turns an absent temp value into the text "null", not a null reference, so
		// the calendar check always receives a string.
		String userBankTimeZone = String.valueOf(customerUser.getTemp("user_bank_time_zone"));
		Iterator<String> ite = dates.iterator();
		DateField dateF;
		while (ite.hasNext()) {
			// Re-creates DateField object based on field retrieved from the product file.
			// Steadfast errors cannot simply be catched to pass to the following product : unknown member field : the validation must fail if this occurs.
			String date = ite.next();
			try {
				// The names from getBusinessDates must be public fields of the product's class
				// that hold a DateField, because getField only finds public members. Any
				// reflection or cast failure aborts the whole validation with the file's reference
				// in the message.
				dateF = (DateField) (file.getProduct().getClass().getField(date).get(file.getProduct()));
			} catch (Exception e) {
				throw new GTPException("Product Validator, business calendar, unable to get date: " + date + " for " + file.getRef_id().getValue() + ".", e);
			}
			// No date has been specified for this date field, no need to declare it as "invalid".
			if (dateF.getValue() == null) {
				continue;
			}
			// Sub product code used to select the business calendar.
			String subProductCode = file.getSub_product_code().getValue();
			if(file instanceof FundTransferFile)
			{
				FundTransferFile ftFile = (FundTransferFile) file;
				// The issuing bank's time zone takes precedence over the user's bank time zone
				GTPCompany bank = null;
				if(ftFile.getIssuing_Bank().getAbbv_name()!=null)
					bank = GTPSecurity.getCompany((ftFile.getIssuing_Bank().getAbbv_name().getStringValue()));
				if(bank != null)
				{
					// A blank time zone on the issuing bank keeps the user's bank time zone rather
					// than clearing it.
					userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone())?bank.getTimeZone():userBankTimeZone;
				}
				// Internal and third-party transfers choose their calendar by currency mix: the
				// suffix is "S" when the transfer currency equals the applicant account currency
				// and "D" otherwise. For example, INT in EUR from a EUR account becomes "INTS".
				if("INT".equals(subProductCode) || "TPT".equals(subProductCode))
				{
					if(ftFile.getCur_code().getStringValue().equals(ftFile.getFundTransfer().getApplicant_act_cur_code().getStringValue()))
						subProductCode = subProductCode+"S";
					else
						subProductCode = subProductCode+"D";
				}
					
			}
			// These four sub-product codes never get a calendar check. After the suffixing above,
			// INT and TPT become INTS/INTD or TPTS/TPTD, so they are still checked.
			if(!("TINT".equals(subProductCode) || "TTPT".equals(subProductCode)|| 
					"TRINT".equals(subProductCode)|| "TRTPT".equals(subProductCode)))
			{
				// A product carrying a bulk reference selects its calendar under product code "BK"
				// instead of its own product code.
				if(StringUtils.isNotEmpty(file.getProduct().getBulk_ref_id().getStringValue())){
					checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(), "BK", subProductCode,file.getCur_code().getValue(),userBankTimeZone);
				}
				else{
					checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(), file.getProduct_code().getValue(), subProductCode,file.getCur_code().getValue(),userBankTimeZone);
				}
			}	
		}
		LOG.debug("Business Dates validated successfully for transaction: " + file.getRef_id() + ".");
	}
	
	/**
	 * Common method to validate the given date.
	 * @param date
	 * @param bankAbbvName
	 * @param productCode
	 * @param subProductCode
	 * @param currency
	 * @param userBankTimeZone
	 * @throws GTPException
	 */
	public static void checkBusinessDate(final DateField date, final String bankAbbvName, final String productCode, final String subProductCode,String currency, final String userBankTimeZone) throws GTPException {
		// The calendar is keyed by bank, currency, product and sub-product. The second key is
		// always null here.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, currency, productCode, subProductCode);
		Calendar calendar = Calendar.getInstance();
		// The value is copied into a plain java.util.Date through its millisecond time.
		// Calendar.getInstance uses the JVM default zone, and the bank time zone is passed
		// separately to isBusinessDay.
		calendar.setTime(new java.util.Date(date.getValue().getTime()));
		if (!HolidaysAndCutOff.isBusinessDay(businessCalendar, calendar, userBankTimeZone)) {
			throw new BusinessDateException("Product Validator, business calendar, the following date: "
					+ date.getName() + ", value: " + date.getValue().toString() + " is not a valid business date.");
		}
	}

	/**
	 * Validate the reference bank.
	 * @param file
	 * @param customerUser
	 * @throws GTPException 
	 */
	public static void companyBank(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		// A file with no main bank is accepted without any relation check.
		if (file.getMain_bank_abbv_name().getValue() == null || 
			file.getMain_bank_abbv_name().getValue().length() == 0) {
			return;
		}
		GTPCompany customer = GTPSecurity.getCompany(file.getCompany_name().getValue());
		CompanySet banks = GTPSecurity.getRelations(customer);
		Iterator<GTPCompany> ite = banks.elements();
		while (ite.hasNext()) {
			// The match is an exact, case-sensitive comparison of abbreviated names against the
			// companies related to the file's company.
			if (ite.next().getAbbv_name().equals(file.getMain_bank_abbv_name().getValue())) {
				LOG.debug("Customer Bank validated successfully for transaction: " + file.getRef_id() + ".");
				return;
			}
		}
		throw new GTPException("Product Validator, company bank, bank: " + file.getMain_bank_abbv_name().getValue() + " is not linked to customer: " + customerUser.getCompany_abbv_name() + " in the context of product: " + file.getRef_id().getValue() + ".");
	}

	/**
	 * To be considered valid, the customer account respect the business regarding  :
	 * - entity identification.
	 * - products access.
	 * @param file
	 * @param customerUser
	 * @throws GTPException
	 */
	public static void userAccount(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		if (file.getAccount() == null || 
				file.getAccount().isNull()) 
		{
			return;
		}
		String accountNo = file.getAccount().getValue();
		UserAccountSet userAccounts = customerUser.getAccounts();
		Iterator<Account> ite = userAccounts.getAccounts().values().iterator();
		Account account;
		while (ite.hasNext()) {
			account = ite.next();
			// A matching account number that fails the product-access check does not stop the
			// loop. Later accounts are still tried, and only when none grants access does V0015
			// get thrown.
			if (accountNo.equals(account.getAccount_no().getValue())) {
				BulkField acctNameField = file.getTransactionProduct().getBulkField("applicant_act_name");
				Object acctName = acctNameField == null ? null : acctNameField.getValue();
				// The account name is compared only when the bulk field supplies one.
				if (acctName  != null &&  !acctName.equals(account.getAcct_name().getValue()))
				{
					throw new GTPException ("Account name "+acctName+" is not valid");
				}
				// Inactive credit or beneficiary account checks for fund transfers
				if("FT".equals(file.getProduct_code().getValue())){
					
					FundTransferFile FTfile = (FundTransferFile)file;
					Counterparty counterParty = FTfile.getListOfCounterparties().get(0);
					if(counterParty != null && counterParty.getCounterparty_act_no() != null){
						// For INT, the credit account is checked only when it is one of the user's
						// own accounts. An unknown credit account passes this step.
						if("INT".equals(file.getProduct().getSub_product_code().getValue())){
							Iterator<Account> itr = userAccounts.getAccounts().values().iterator();
							Account counterpartyAccount = null;
							while (itr.hasNext()) {
								counterpartyAccount = itr.next();
								if (counterParty.getCounterparty_act_no().getValue().equals(counterpartyAccount.getAccount_no().getValue()) && "N".equals(counterpartyAccount.getActv_flag().getValue())){
									if("N".equals(account.getActv_flag().getValue())){
										// Product status "42" is set on the file before throwing,
										// so the caller receives the file already marked.
										file.getProd_stat_code().setValue("42");
										throw new GTPBusinessValidationException("Both Debit Account "+account.getAccount_no().getValue()+" and Credit Account "+counterpartyAccount.getAccount_no().getValue()+" are inactive","V0018");
									}
									else{
										file.getProd_stat_code().setValue("42");
										throw new GTPBusinessValidationException("Credit Account "+counterpartyAccount.getAccount_no().getValue()+" is inactive","V0017");
									}
								}
							}
						}
						else if(counterParty != null && counterParty.getCounterparty_act_no() != null){
							// For other sub-products, the beneficiary is looked up as a static
							// account by number within the user's company.
							StaticAccount bene_account = new StaticAccount();
							try{
								// throws if the beneficiary account is not a static account, i.e. an open beneficiary
								bene_account.retrieveByAccountNumber(counterParty.getCounterparty_act_no().getStringValue(), customerUser.getCompanyId());
							}catch(Exception e){
								LOG.debug("Beneficiary Account :( "+counterParty.getCounterparty_act_no().getStringValue()+") is open beneficiary");
							}
							String bene_acc_active_flag = bene_account.getActive_flag().getStringValue();
							if("N".equals(bene_acc_active_flag)){			
								if("N".equals(account.getActv_flag().getValue())){
									file.getProd_stat_code().setValue("42");
									throw new GTPBusinessValidationException("Both Debit Account "+account.getAccount_no().getValue()+" and Beneficiary Account "+bene_account.getAccount_no().getValue()+" are inactive","V0020");
								}
								else{
									file.getProd_stat_code().setValue("42");
									throw new GTPBusinessValidationException("Beneficiary Account "+bene_account.getAccount_no().getValue()+" is inactive","V0019");
								}
							}
								
						}
					}	
				}
				
				// Debit Account active flag
				if ("N".equals(account.getActv_flag().getValue())) {
					file.getProd_stat_code().setValue("42");
					throw new GTPBusinessValidationException("Debit Account is "+account.getAccount_no().getValue()+ " inactive","V0014");
				}
					// Without a resolvable entity, account properties are looked up with a null
					// entity id.
					Entity entity = customerUser.getEntity(file.getEntity().getValue());
					List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
																					 (entity == null) 
																					 ? null 
																					 : entity.getEntity_id().getValue(),
																					 "product");
					if (file.getSub_product_code().getValue() == null) 
					{
						if (accountProducts.contains(file.getProduct_code().getValue())) 
						{
							LOG.debug("User Account validated successfully for transaction: " + file.getRef_id() + ".");
							return;
						}
					} 
					else 
					{
						// Access entries for sub-products take the form "product:sub-product", for
						// example "FT:INT". A file without a sub-product must match the bare
						// product code.
						if (accountProducts.contains(file.getProduct_code().getValue() + ":" + file.getSub_product_code().getValue())) 
						{
							LOG.debug("User Account validated successfully for transaction: " + file.getRef_id() + ".");
							return;
						}
					}
			}
		}
		throw new GTPBusinessValidationException(
				"Product Validator, user entity check, user: " + customerUser.getUserName() +
						" from company: " + customerUser.getCompany_abbv_name() + 
						" does not have access to account: " + accountNo + 
						" in the context of product: " + file.getRef_id().getValue() + " (" + 
					file.getProduct_code().getValue() + "/" + 
					file.getSub_product_code().getValue() + ").", "V0015");
	}

	/**
	 * To be considered valid, the customer user respect the business regarding :
	 * - entity identification.
	 * - products access.
	 * @param file
	 * @param customerUser
	 * @throws GTPException
	 */

	public static void userEntity(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		String entity = file.getEntity().getValue();
		// "*" stands for all entities and, like an empty value, skips the check.
		if (entity == null || entity.length() == 0 || entity.equals("*")) { 
			return;
		}
		try {
			List<Entity> entities = customerUser.getEntities(file.getProduct_code().getValue(), file.getSub_product_code().getValue());
			Iterator iterator = entities.iterator();
			Entity tempEntity;
			while (iterator.hasNext()) {
				tempEntity = (Entity) iterator.next();
				if (entity.equals(tempEntity.getAbbv_name().getValue())) {
					LOG.debug("User Entity validated successfully for transaction: " + file.getRef_id() + ".");
					return;
				}
			}
		} catch (Exception e) {
			throw new GTPException("Product Validator, user entity check, user: " + 
					customerUser.getUserName() + " from company: " + 
					customerUser.getCompany_abbv_name() + ". unable to retrieve user ACL.", e);
		}
		throw new GTPException("Product Validator, user entity check, user: " + 
				customerUser.getUserName() + " from company: " + 
				customerUser.getCompany_abbv_name() + " does not have access to entity: " + 
				entity + " in the context of product: " + 
				file.getRef_id().getValue() + " (" + 
				file.getSub_product_code().getValue() + ").");
	}

	/**
	 * Validate a claim
	 * 
	 */
	public static void validateClaim(TransactionProductFile file) throws GTPBusinessValidationException{
		String productCode = file.getProduct_code().getValue();
		MasterProductFile masterFile = null;
		
		try{
			masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(file.getRef_id().getValue());
		}catch(GTPException e){
			throw new GTPBusinessValidationException("Technical error while validating the file", "TPF_ERROR_02", e);
		}
		// Check 1
		if (!"84".equals(masterFile.getProd_stat_code().getValue())) {
			throw new GTPBusinessValidationException("The claim cannot be accepted or rejected before its been presented. Need to present the claim first.", productCode+"_ERROR_001");
		}
		// Check 2
		if ("03".equals(file.getTnx_stat_code().getValue())) {
			throw new GTPBusinessValidationException("Claim Acceptance or Rejection doesnot need approval from the bank. Incorrect transaction status code.", productCode+"_ERROR_002");
		}
		
		// Check 3
		String actionRequired = file.getActionRequired().getValue();
		String subTnxTypeCode = file.getSub_tnx_type_code().getValue();
		String productStatusCode = file.getProd_stat_code().getValue();
		
		boolean isValid = false;
		
		// The only accepted combinations are these. With an action required, sub-transaction type
		// 62 with status 87, or 63 with 88. Without one, 25 with 87. The && operators bind tighter
		// than ||, so each pair is tested as a unit.
		if (StringUtils.isNotEmpty(actionRequired))
		{
			if ("62".equals(subTnxTypeCode) &&
				"87".equals(productStatusCode)
				||
				"63".equals(subTnxTypeCode) &&
				"88".equals(productStatusCode))
			{
				isValid = true;
			}
		}
		else
		{
			if ("25".equals(subTnxTypeCode) &&
				"87".equals(productStatusCode))
			{
				isValid = true;
			}
		}
		
		if (!isValid) {
			throw new GTPBusinessValidationException("The file has a invalid combination of sub transaction type code, product status code and action required.", productCode+"_ERROR_003");
		}
	}
	
	/**
	 * Validates if the user is attached to the Bank.
	 * 
	 */
	public static void validateUserIsAttachedToBank(TransactionProductFile file, GTPUser user, String mainBank) throws GTPBusinessValidationException{
		Object[] args;
		CompanySet companyset = null;
		GTPCompany recBank = null; 
		String productCode = file.getProduct_code().getValue();
		
		try{
			GTPCompany company = GTPSecurity.getCompany(user.getCompany());
			companyset = GTPSecurity.getRelations(company);
			recBank = GTPSecurity.getCompany(mainBank);
		}catch(GTPException e){
			throw new GTPBusinessValidationException("Technical error while validating the file", "TPF_ERROR_02", e);
		}
		
		// Membership is tested on the company object returned for the main bank, against the
		// relations of the user's company.
		if (!companyset.contains(recBank)){
			args = new Object[] {file.getRef_id(), recBank.getAbbv_name()};
			throw new GTPBusinessValidationException("The user is not linked to the bank", productCode+"_ERROR_004", args);
		}
	}
	
	
	/**
	 * Validate business dates.
	 * All fields listed in "businessDates" will be validated.
	 * To be considered valid, the internal business Calendar needs to :
	 * - be valid and not return any error.
	 * - return a "true" value to the isBusinessDay() method.
	 * @param file
	 * @throws GTPException
	 */
	public static void businessDates(TransactionProductFile file) throws GTPException {
		// Nothing to check when no business dates are listed
		final List<String> dates = file.getBusinessDates();
		// This variant takes no user. It uses no time zone, no issuing-bank override and no "BK"
		// calendar for bulk items, and reports failures with business codes (V0013, L0004).
		if (dates == null) {
			return;
		}
		Iterator<String> ite = dates.iterator();
		DateField dateF;
		while (ite.hasNext()) {
			// Re-creates DateField object based on field retrieved from the product file.
			// Steadfast errors cannot simply be catched to pass to the following product : unknown member field : the validation must fail if this occurs.
			String date = ite.next();
			try {
				dateF = (DateField) (file.getProduct().getClass().getField(date).get(file.getProduct()));
			} catch (Exception e) {
				// Reflection failures here carry code V0013 so they surface as business validation
				// errors.
				throw new GTPBusinessValidationException("Product Validator, business calendar, unable to get date: " + date + " for " + file.getRef_id().getValue() + ".", 
														 "V0013", e);
			}
			// No date has been specified for this date field, no need to declare it as "invalid".
			if (dateF.getValue() == null) {
				continue;
			}
			// Sub product code used to select the business calendar.
			String subProductCode = file.getSub_product_code().getValue();
			if(file instanceof FundTransferFile)
			{
				FundTransferFile ftFile = (FundTransferFile) file;
				if("INT".equals(subProductCode) || "TPT".equals(subProductCode))
				{
					if(ftFile.getCur_code().getStringValue().equals(ftFile.getFundTransfer().getApplicant_act_cur_code().getStringValue()))
						subProductCode = subProductCode+"S";
					else
						subProductCode = subProductCode+"D";
				}
			}
			if(!("TINT".equals(subProductCode) || "TTPT".equals(subProductCode)|| 
					"TRINT".equals(subProductCode)|| "TRTPT".equals(subProductCode)))
			{

				// The four-argument overload looks up the calendar without a currency and checks
				// the day without a time zone.
				checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(), file.getProduct_code().getValue(), subProductCode);

			}
		}
		LOG.debug("Business Dates validated successfully for transaction: " + file.getRef_id() + ".");
	}
	
	/**
	 * Common method to validate the given date.
	 * @param date
	 * @param bankAbbvName
	 * @param productCode
	 * @param subProductCode
	 * @throws GTPException
	 */
	public static void checkBusinessDate(final DateField date, final String bankAbbvName, final String productCode, final String subProductCode) throws GTPException {
		// Unlike the six-argument overload, the currency key is null, so only bank, product and
		// sub-product select the calendar.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, null, productCode, subProductCode);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.util.Date(date.getValue().getTime()));
		if (!HolidaysAndCutOff.isBusinessDay(businessCalendar, calendar)) {
			throw new GTPBusinessValidationException("Product Validator, business calendar, the following date: " + date.getName() + ", value: "
					+ date.getValue().toString() + " is not a valid business date.", "L0004");
		}
	}
}
