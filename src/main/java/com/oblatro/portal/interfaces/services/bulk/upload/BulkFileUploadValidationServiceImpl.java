package com.oblatro.portal.interfaces.services.bulk.upload;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.processor.ProcessAmendableBulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validations run on an uploaded bulk file once it has been processed.
 */
public class BulkFileUploadValidationServiceImpl extends TurbineBaseService implements BulkFileUploadValidationService {

	private static final Logger LOG = LoggerFactory.getLogger(BulkFileUploadValidationServiceImpl.class);
	/**
	 * This must equal what getServiceFormat returns for the flexible format.
	 */
	private static final String FLEXIFORMAT = "FLEXI";
	/**
	 * populateBankDetails reads this result by column index, so reordering the select list changes
	 * which fields are filled.
	 */
	private static final String SQL_BANK_DATA = "select name, bank_name, city, country, address, postCode, bank_code, branch, bic from GTP_BANK_DATA " +"where type = '01' and bic = ? ";

	
	public BulkFileUploadValidationServiceImpl() {
		super();
	}

	@Override
	public void performValidationsPostProcessor(final SecureEmailFile seFile, final BulkFile bkFile) throws GTPException {
		// The format code selects how every error in this class is recorded: BulkUtils.copyError
		// for FLEXI, ErrorHandler.createError otherwise.
		final BulkUploadFileFormatService formatService = (BulkUploadFileFormatService)TurbineServices.getInstance().getService("BulkUploadFileFormatService");

		// Step 1: For non domestic files with a bulk currency, verify that the
		// bulk currency and the bank's base currency are both present.
		if (!"DOM".equals(bkFile.getBulk().getChild_sub_product_code().getStringValue())) {
			// The gate tests bk_cur_code, but the check itself reads cur_code.
			if (StringUtils.isNotEmpty(bkFile.getBulk().getBk_cur_code().getStringValue())) {
				validateBulkCurrencyWithBaseCurrency(seFile, bkFile, formatService.getServiceFormat());
				}
		} else {
			// Step 2: For domestic files, verify the bulk currency or the
			// debtor account currency matches the bank's base currency.
			validateBulkCurrency(seFile, bkFile, formatService.getServiceFormat());
		}
		
		// Step 3: Verify Header BO Customer Reference is as same as the 
		// debit account's BO Customer Reference.
		if ("PAYRL".equals(bkFile.getBulk().getBk_type().getStringValue())) {
			validateCustomerReference(seFile, bkFile , formatService.getServiceFormat());
		}
		
		// Step 4: Verify all transaction amounts are equal to the total 
		// amount of the upload file. This verification is done only when 
		// file is validated correctly until step 3.
		if (seFile.getErrors().size() == 0) {
			validateAllFTAmountsEqualToDebitAmount(seFile, bkFile ,  formatService.getServiceFormat());
		}
		
		// Step 5: Verify payee account details for all the transactions.
		if ("PAYMT".equals(bkFile.getBulk().getBk_type().getStringValue()) || 
				"PAYRL".equals(bkFile.getBulk().getBk_type().getStringValue())) {
			// Payee checks run for PAYMT and PAYRL bulks whatever earlier steps found. They mark
			// individual transactions, not the file.
			validateBulkTransactions(seFile, bkFile);
		}

		// Hook to be used by subclasses
		performCustomValidationsPostProcessor(seFile, bkFile);
	}

	/**
	 * This method validates the BO Customer reference of the header with the BO
	 * Customer reference of the debit account.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 * @param fileformat
	 *            the format of the uploaded file.
	 * @throws GTPException
	 *             if any errors is found.
	 */
	protected void validateCustomerReference(SecureEmailFile seFile, BulkFile bkFile , String fileformat) throws GTPException{
			boolean isValidCustReference = false;
			String boCustReference = bkFile.getBulk().getApplicant_reference().getStringValue();

			if (StringUtils.isNotEmpty(boCustReference)) {
				// Any failure in the lookup or the account retrieval records L00016 and leaves the
				// flag false, so L00015 is also recorded below. One failure therefore yields both
				// codes.
				try {
				// Retrieving Default Customer reference from BO Customer Reference.
				String default_customer_bank_reference = BOReferenceBrokerService.getDefCustRef(boCustReference, bkFile.getIssuing_bank().getAbbv_name().getStringValue(),
																			"FT", "");
				
				final Account debitAccount = retrieveDebitAccount(seFile, bkFile);

				// If the default reference is null, the equals call throws and is handled below as
				// a lookup failure.
				if (debitAccount != null
						&& default_customer_bank_reference.equals(debitAccount.getBo_cust_number()
								.getStringValue())) {
					isValidCustReference = true;
				}
			} catch (Exception e) {
				LOG.info("BulkUploadPostprocessor : validateCustomerReference - Error while" + " retrieving Default Customer reference from BO Customer Reference.");
				if(fileformat.equals(FLEXIFORMAT)){
					BulkUtils.copyError(bkFile, seFile, "L00016");
				}else{
					ErrorHandler.createError(bkFile, "L00016", "B");
				}
				// BO Reference does not present in Account file in Bank.
			}
		}

		if (!isValidCustReference) {
			LOG.info(" validateCustomerReference - Header BO Customer reference is not valid..");
			if(fileformat.equals(FLEXIFORMAT)){
				BulkUtils.copyError(bkFile, seFile, "L00015");
			}else{
				ErrorHandler.createError(seFile, "L00015", "B");
			}
			// Header-level failures in this class set prod_stat_code to "01". Transaction-level
			// failures set the transaction's tnx_stat_code to "07" instead.
			seFile.getProd_stat_code().setValue("01");
		}

	}

	/**
	 * This method validates the bulk currency against the debtor account
	 * currency.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 * @param format
	 *            the format of the uploaded file.
	 * @throws GTPException
	 *             if any errors found.
	 */
	protected void validateBulkCurrency(SecureEmailFile seFile, BulkFile bkFile , String format) throws GTPException {
		final String bkCurCode = bkFile.getBulk().getCur_code().getStringValue();
		
		// If retrieval fails, applicant_act_cur_code keeps its previous value. When that value is
		// empty, the base-currency comparison below is skipped.
		try {
			final Account debitAccount = retrieveDebitAccount(seFile, bkFile);
			bkFile.getBulk().getApplicant_act_cur_code().setValue(debitAccount.getCur_code().getValue());
		} catch (Exception e) {
			if(format.equals(FLEXIFORMAT)){
				BulkUtils.copyError(bkFile, seFile, "L0006");
			}else{
				// Invalid account number or company id is found.
				ErrorHandler.createError(bkFile, "L0006", "V");
			}
		}

		final String debitAcctCurCode = bkFile.getBulk().getApplicant_act_cur_code().getStringValue();

		final String bankBaseCurrency = getBaseCurrency(seFile);
		// An error is raised only when both currencies are known and neither equals the base.
		// Example: with base EUR, bulk USD and account GBP give D00025, while bulk USD and account
		// EUR pass.
		if (StringUtils.isNotEmpty(bkCurCode) && StringUtils.isNotEmpty(debitAcctCurCode)
				&& !bankBaseCurrency.equals(bkCurCode)
				&& !bankBaseCurrency.equals(debitAcctCurCode)) {
			LOG.info(" validateBulkCurrency - Neither bulk currency nor debit account currency matching with bank base currency.");
			if(FLEXIFORMAT.equals(format)){
				BulkUtils.copyError(bkFile, seFile, "D00025");
			}else{
				ErrorHandler.createError(seFile, "D00025", "B");
			}
			seFile.getProd_stat_code().setValue("01");
		}

	}
		
	/**
	 * Retrieves the debit account of the bulk for the company of the file.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 * @return the debit account
	 * @throws GTPException
	 */
	protected Account retrieveDebitAccount(SecureEmailFile seFile, BulkFile bkFile) throws Exception, GTPException {
		final Account debitAccount = new Account();
		// The account number is resolved within the file's company. The same number under another
		// company is not found and makes the callers record an error.
		final String accountId = Account.retrieveAccountIdFromNo(bkFile
				.getBulk().getApplicant_act_no().getValue(), seFile
				.getCompany_id().getValue(), "01");
		// Exceptions from the lookup propagate, and each caller maps them to its own error code.
		debitAccount.retrieve(accountId);
		return debitAccount;
	}

	/**
	 * This method checks that neither the bulk currency nor the base currency
	 * of the bank is empty.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 * @param format
	 *            the format of the uploaded file.
	 * @throws GTPException
	 *             if any errors are found.
	 */
	protected void validateBulkCurrencyWithBaseCurrency(SecureEmailFile seFile, BulkFile bkFile , String format) throws GTPException {
		final String bkCurCode = bkFile.getBulk().getCur_code().getStringValue();
		final String bankBaseCurrency = getBaseCurrency(seFile);
		
		// Only emptiness is checked. A non-domestic bulk may be in any currency, as long as the
		// bank has a base currency.
		if (StringUtils.isEmpty(bkCurCode)
				|| StringUtils.isEmpty(bankBaseCurrency)) {
			LOG.info(" Bulk currency and Base Currency shouldn't be empty");
			if(format.equals(FLEXIFORMAT)){
				BulkUtils.copyError(bkFile, seFile, "D00026");
			}else{
				ErrorHandler.createError(seFile, "D00026", "B");
			}
			seFile.getProd_stat_code().setValue("01");
		}

	}

	/**
	 * Returns the base currency of the issuing bank of the file.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @return the bank's base currency code
	 * @throws GTPException
	 * @throws CompanyNotFoundException
	 */
	protected String getBaseCurrency(SecureEmailFile seFile)
			throws GTPException, CompanyNotFoundException {
		final String issuingBankAbbvName = seFile.getIssuing_bank()
				.getAbbv_name().getStringValue();

		final GTPCompany issuingBank = GTPSecurity.getCompany(
				issuingBankAbbvName, Arrays.asList(
						"01",
						"02"));
		final String bankBaseCurrency = issuingBank.getBase_cur_code();
		return bankBaseCurrency;
	}

	/**
	 * This method verifies whether the amounts of all the individual
	 * transactions add up to the total amount of the bulk itself.
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 * @param fileformat
	 *            the format of the uploaded file.
	 * @throws GTPException
	 *             if any errors are found.
	 */
	protected void validateAllFTAmountsEqualToDebitAmount(SecureEmailFile seFile, BulkFile bkFile , String fileformat) throws GTPException {
		LOG.info(" isAllFTAmountsEqualToDebitAmount - Start of the processing.");

		// Total Debit Amount calculation is required only if is amendable. Need
		// not consider many a times for non amendable files
		if (this.isFileAmendable(seFile)) {
			boolean childHasError = false;
			final GTPCompany company = GTPSecurity.getCompany(seFile.getCompany_id().getValue().intValue());
			company.getPermStorage();
			BigDecimal totalAmt = new BigDecimal(0);

			// An empty or non-numeric header total makes this constructor throw
			// NumberFormatException, which is not caught in this method.
			final BigDecimal debitAmt = new BigDecimal(bkFile.getBulk()
					.getBk_total_amt().getStringValue());

			for (final TransactionProductFile currentProductFile : bkFile.getProduct_file_set()) {
				final ProcessAmendableBulkFile amendableFile = new ProcessAmendableBulkFile();
				// The first child with a transaction error stops the loop and suppresses V00011,
				// because a partial sum would not be comparable to the header total.
				if (amendableFile.hasChildTnxError(currentProductFile)) {
					childHasError = true;
					break;
				}

				final BigDecimal ftAmt = currentProductFile.getTnx_amt().getValue();
				// Transactions without an amount count as zero in the sum.
				if (ftAmt != null) {
					totalAmt = totalAmt.add(ftAmt);
				}
			}

			// compareTo ignores scale, so a total of "100" matches children 40.50 + 59.50 =
			// 100.00. equals would treat 100 and 100.00 as different.
			if (!childHasError && (totalAmt.compareTo(debitAmt) != 0)) {
				LOG.info(" isAllFTAmountsEqualToDebitAmount - Total debit amount is not equal"
						+ " to the sum of the individual FT amounts.");
				if(fileformat.equals(FLEXIFORMAT)){
					BulkUtils.copyError(bkFile, seFile, "V00011");
				}else{
					ErrorHandler.createError(seFile, "V00011", "V");
					bkFile = null;
				}
				seFile.getProd_stat_code().setValue("01");
			}
		}

		LOG.info(" isAllFTAmountsEqualToDebitAmount - End of the processing.");
	}

	/**
	 * Method to check if the bulkfile is of amendable type
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @return boolean whether the file is amendable
	 */
	protected boolean isFileAmendable(SecureEmailFile seFile) {
		LOG.info(" isFileAmendable - Start of the processing.");

		final String AMENDABLE = "amendable";

		// The amendable flag is read from the object data of the secure email
		final SecureEmail se = seFile.getSecureEmail(); // seFile is the bk_file
		// Only an exact "Y" marks the file amendable. A missing field, "y" or any other value
		// gives false.
		if (se.getObjectData().getField(AMENDABLE) != null) {
			if ("Y".equals(se.getObjectData().getField(AMENDABLE).getStringValue())) {
				return true;
			} else {
				return false;
			}
		}
		LOG.info(" isFileAmendable - End of the processing.");
		return false;
	}

	/**
	 * Validates the counterparty account of every transaction of the bulk.
	 * 
	 * @param seFile
	 * @param bulkFile
	 * @throws GTPException
	 */
	protected void validateBulkTransactions(final SecureEmailFile seFile, final BulkFile bulkFile) throws GTPException {

		final String bkChildSubProdCode = bulkFile.getBulk().getChild_sub_product_code().getValue();

		for (final TransactionProductFile tpFile : bulkFile.getProduct_file_set()) {
			// Every product file of a PAYMT or PAYRL bulk is treated as a FundTransferFile. Any
			// other type throws ClassCastException.
			final FundTransferFile ftFile = (FundTransferFile) tpFile;
			// Only the first counterparty is checked. A null list is treated as having no
			// counterparty account.
			final Counterparty cpty = (ftFile.getListOfCounterparties() == null) ? null : ftFile.getListOfCounterparties().get(0);
			String cptyActNo = (cpty == null) ? "" : cpty.getCounterparty_act_no().getStringValue();
			if ("INT".equals(bkChildSubProdCode)) {//Intra Bank
				// Transactions without a counterparty account are not checked at all.
				if (StringUtils.isNotEmpty(cptyActNo)) {
					validateOwnAccount(bulkFile, seFile, ftFile);
				}
			} else {
				// for non 'INT', the beneficiary account is checked against the static accounts
				if (StringUtils.isNotEmpty(cptyActNo)) {
					validateExternalAccount(bulkFile, seFile, ftFile);
				}
			}
		}
	}

	/**
	 * Checks that the counterparty account is an account of the company.
	 * 
	 * @param bulkFile
	 * @param seFile
	 * @param ftFile
	 * @throws GTPException
	 */
	protected void validateOwnAccount(final BulkFile bulkFile, final SecureEmailFile seFile, final FundTransferFile ftFile) throws GTPException {

		final Bulk bulk = bulkFile.getBulk();
		final BulkReferencesSet referenceSet = new BulkReferencesSet();

		final Counterparty cpty = ftFile.getListOfCounterparties().get(0);

		final String cptyActNo = cpty.getCounterparty_act_no()
				.getStringValue();

		final Account account = new Account();

		// The counterparty account must belong to the bulk's company, not merely exist.
		try {
			final String accountId = Account.retrieveAccountIdFromNo(
					cptyActNo, bulk.getCompany_id().getValue(),
					"01");
			account.retrieve(accountId);
		} catch (Exception e) {
			LOG.error("invalid account and company id, account id: "
					+ cptyActNo + ", company id:"
					+ bulk.getCompany_id().getValue());
			ErrorHandler.createError(ftFile, "L0003",
					"T");
			ftFile.getFundTransfer().getTnx_stat_code().setValue(
					"07");
			// The early return keeps a transaction from getting both L0003 and L0006.
			return;
		}

		// Retrieval can succeed without filling the id, which is reported as L0006.
		if (account.getAccount_id() == null || account.getAccount_id().getValue() == null) {
			ErrorHandler.createError(ftFile, "L0006", "T");
			ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
		}
	}

	/**
	 * Checks the counterparty account against the static beneficiary accounts
	 * and copies the beneficiary details into the counterparty.
	 * 
	 * @param bulkFile
	 * @param seFile
	 * @param ftFile
	 * @throws GTPException
	 */
	protected void validateExternalAccount(final BulkFile bulkFile, final SecureEmailFile seFile, final FundTransferFile ftFile) throws GTPException {
		// Check for Beneficiary account in Static Accoount Setup.
		final Bulk bulk = bulkFile.getBulk();
		final String bkChildSubProdCode = bulk.getChild_sub_product_code().getValue();
		final String companyIdString = bulk.getCompany_id().getStringValue();
		// BulkReferencesSet for Beneficiary account retrieval.
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		// The static account is matched by company, child sub product code and account number. The
		// first match is used.
		referenceSet.add(new BulkReference("company_id", companyIdString));
		referenceSet.add(new BulkReference("product_type", bkChildSubProdCode));
		final Counterparty cpty = ftFile.getListOfCounterparties().get(0);
		final String cptyActNo = cpty.getCounterparty_act_no().getStringValue();
		referenceSet.add(new BulkReference("account_no", cptyActNo));
		final StaticAccount staticAccount = new StaticAccount();
		final List<BulkObject> accountList = staticAccount.permissiveRetrieveFromBulk(referenceSet);
		if(accountList != null && accountList.size()>0){
			final StaticAccount beneficiaryAct = (StaticAccount) accountList.get(0);

			// An entity mismatch is an error only when the bulk has an entity and the
			// beneficiary's entity is neither the same nor the "*" wildcard.
			if (StringUtils.isNotEmpty(bulk.getEntity().getValue()) && 
					!bulk.getEntity().getValue().equals(beneficiaryAct.getEntity().getValue())&&
					!"*".equals(beneficiaryAct.getEntity().getValue())) {
				ErrorHandler.createError(ftFile, "L0003", "T");
				ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
				return;
			}
			if ("MT103".equals(bkChildSubProdCode)) { // SWIFT
				// Static Accoount Setup - Account should match one record
				final String cptyIsoCode = cpty.getCounterparty_actiso_code().getStringValue();
				final String beneBicCode = beneficiaryAct.getBank_iso_code().getStringValue();
				// The comparison is exact and case-sensitive.
				if(!beneBicCode.equals(cptyIsoCode)) {
					ErrorHandler.createError(ftFile, "I0017", "T");
					ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
					return;
				}

				if (DefaultResourceProvider.FT_FR_DISPLAY) {
					validateMT103RemittanceCode(ftFile);
				}
			}

			//Setting the value from fetched account into the counterparty to store in transaction product file

			cpty.setCounterparty_name(beneficiaryAct.getCounterparty_name());
			// The uploaded counterparty fields are overwritten from the static account. This also
			// happens after I0018, since the remittance check does not return.
			cpty.setCpty_branch_name(beneficiaryAct.getBranch_name());
			cpty.setCpty_branch_code(beneficiaryAct.getBrch_code());
			cpty.setCounterparty_address_line_1(beneficiaryAct.getAddress_line_1());
			cpty.setCounterparty_address_line_2(beneficiaryAct.getAddress_line_2());
			cpty.setCounterparty_dom(beneficiaryAct.getDom());
			cpty.setCounterparty_country(beneficiaryAct.getCountry());
			cpty.setCpty_bank_name(beneficiaryAct.getBank_name());
			cpty.setCpty_bank_address_line_1(beneficiaryAct.getBank_address_line_1());
			cpty.setCpty_bank_address_line_2(beneficiaryAct.getBank_address_line_2());
			cpty.setCpty_bank_dom(beneficiaryAct.getBank_dom());
			cpty.setCpty_bank_swift_bic_code(beneficiaryAct.getBank_iso_code());
			cpty.setCpty_bank_code(beneficiaryAct.getBank_code());
			// Bank country is filled from the account's country, the same value as the
			// counterparty country.
			cpty.setCpty_bank_country(beneficiaryAct.getCountry());
		} else {
			// Without a static account, the transaction passes only when NON_PAB_ALLOWED is set.
			// In that case only MT103 gets bank details looked up by BIC.
			if (DefaultResourceProvider.NON_PAB_ALLOWED) {
				if("MT103".equals(bkChildSubProdCode)) {
					populateBankDetails(cpty);
				}
			} else {
				ErrorHandler.createError(ftFile, "I0014", "T");
				ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
				return;
			}
		}
	}

	/**
	 * Checks the remittance code of the transaction against the allowed codes.
	 * 
	 * @param ftFile
	 * @throws GTPException
	 */
	protected void validateMT103RemittanceCode(final FundTransferFile ftFile) throws GTPException {
		final String remitCode = ftFile.getFundTransfer().getObjectData().getField("remittance_code").getStringValue();
		final List<String> remittanceCodes = CodeData.getCodeValues("C007");
		// The remittance code must be one of the values of code table C007. Other transactions in
		// the bulk are unaffected.
		if (!remittanceCodes.contains(remitCode)) {
			ErrorHandler.createError(ftFile, "I0018", "T");
			ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
		}
	}

	/**
	 * Hook to be used by subclasses
	 * 
	 * @param seFile
	 *            the SecureEmailFile object of the bk_file.
	 * @param bkFile
	 *            the BulkFile object.
	 */
	public void performCustomValidationsPostProcessor(SecureEmailFile seFile, BulkFile bkFile) throws GTPException {}

	/**
	 * This method is responsible for taking swift bic code and populating 
	 * Bank details
	 * 
	 * @param cpty
	 */
	protected void populateBankDetails(Counterparty cpty) {
		LOG.info("BulkUploadPostprocessor : populateBankDetails - Start.");

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {

			con = PoolBrokerService.getConnection();
			String query = SQL_BANK_DATA;

			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, cpty.getCpty_bank_swift_bic_code().toString());
			rset = preparedStmt.executeQuery();

			// Only the first matching row is used. Null columns leave the counterparty's existing
			// values untouched.
			if (rset.next()) {

				if (rset.getString(2) != null) {
					cpty.getCpty_bank_name().setValue(rset.getString(2));
				}
				if (rset.getString(5) != null) {
					cpty.getCpty_bank_address_line_1().setValue(rset.getString(5));
				}
				if (rset.getString(3) != null) {
					cpty.getCpty_bank_dom().setValue(rset.getString(3));
				}
				if (rset.getString(4) != null) {
					cpty.getCpty_bank_country().setValue(rset.getString(4));
				}
				// The country column fills both the bank country and the counterparty country.
				if (rset.getString(4) != null) {
					cpty.getCounterparty_country().setValue(rset.getString(4));
				}
			}

		} catch (Exception e) {
			// Lookup failures are only logged, so missing bank data never fails the transaction.
			GTPException.log("BulkUploadPostprocessor - populateBankDetails", e);
		} finally {
			// This runs on success and failure alike, so the pooled connection is always handed
			// back.
			Utils.closeResources(con, preparedStmt, rset);
		}

		LOG.info("BulkUploadPostprocessor : populateBankDetails - End.");
	}
}
