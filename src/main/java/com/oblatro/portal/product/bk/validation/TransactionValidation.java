/*
 * Runs transaction-level checks on an uploaded bulk file, taking each transaction product file in
 * the bulk through user access, duplicate customer reference, negative amount, bulk/debit currency
 * and account/beneficiary rules. validateBulkFileTransactions is the entry point and calls the
 * checks in a fixed order after trimming the bulk's applicant account number. Most failures are
 * recorded against the transaction or secure email file through ErrorHandler and the loops carry
 * on. A missing debit account and user lookup failures are thrown instead. The uploading user is
 * loaded once from the secure email file's input user id, with ACL and entities, and is cached in
 * seUser for every later check on the same instance.
 */
package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.BaseProductValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is used as a part of Bulk file upload, which will perform transaction
 * specific validations.
 */

public class TransactionValidation
{

	private static final Logger	LOG					= LoggerFactory.getLogger(TransactionValidation.class);
	/**
	 * Filled on the first getUser call and returned from then on, even if a later call passes a
	 * different secure email file.
	 */
	private GTPUser 					seUser				= null;

	/**
	 * Field read from the secure email's object data; the duplicate customer reference check runs
	 * only when it holds "N".
	 */
	private static final String	OVERRIDE_DUPLICATE_REFERENCE	= "override_duplicate_reference";
	/**
	 * The access check runs first, so the user is usually loaded and cached by the time later
	 * steps call getUser. The currency and account checks depend on the trimmed applicant account
	 * being non-empty.
	 */
	public void validateBulkFileTransactions(BulkFile bulkFile, SecureEmailFile seFile) throws GTPException
	{

		// Trim Applicant Account Number
		
		if(StringUtils.isNotEmpty(bulkFile.getBulk().getApplicant_act_no().getStringValue()))
		bulkFile.getBulk().getApplicant_act_no().setValue(bulkFile.getBulk().getApplicant_act_no().getStringValue().trim());

		// Validate Product file
		validateProductFile(bulkFile, seFile);

		// Validate duplicate customer references
		validateDuplicateCustRef(bulkFile,seFile);
		
		// If amount negative
		validateNegativeAmount(bulkFile,seFile);
		
		// validate - bulk currency equals account currency
		if(StringUtils.isNotEmpty(bulkFile.getBulk().getApplicant_act_no().getStringValue()))
			validateBulkAndDebitCurrency(bulkFile, seFile);
		
        // The account checks need both a sub product code and an applicant account on the bulk
        // header.
        if(StringUtils.isNotEmpty(bulkFile.getBulk().getSub_product_code().getStringValue()) &&
            StringUtils.isNotEmpty(bulkFile.getBulk().getApplicant_act_no().getStringValue())) {
			// Validate debit and beneficiary accounts
			validateAccounts(bulkFile, seFile);
		}
	}

	/**
	 * On a DataBackendException, UnknownEntityException or GTPException during lookup, it records
	 * L0002 on the secure email file, logs the error and throws a GTPException. ACL failures from
	 * populateUserDetails arrive here already wrapped as GTPException.
	 */
	private GTPUser getUser(SecureEmailFile seFile) throws GTPException {
		try {
		if (seUser == null) {
			GTPUser user = GTPSecurity.getUser(seFile.getInp_user_id().getStringValue());
			populateUserDetails(user);
			this.seUser = user;
		}
		}catch(DataBackendException dbex){
	           ErrorHandler.createError(seFile, "L0002", "T", "07");
	           LOG.error("Error occured" , dbex);
	           throw new GTPException(dbex);
	     }
	     catch(UnknownEntityException unex){
	           ErrorHandler.createError(seFile, "L0002", "T", "07");
	           LOG.error("Error occured" , unex);
	           throw new GTPException (unex);
	     }
	     catch(GTPException gex){
	           ErrorHandler.createError(seFile, "L0002", "T", "07");
	           LOG.error("Error occured" , gex);
	           throw gex;
	     }
		return this.seUser;
	}

	/**
	 * Loads the access control list and the entities of the user.
	 *
	 * @param user
	 * @throws GTPException
	 */
	private void populateUserDetails(GTPUser user) throws GTPException
	{

		// Retrieve the ACL
		try
		{
			// The ACL must be set on the user before entities are loaded, since later checks use
			// both.
			GTPAccessControlList userAcl = GTPSecurity.getACL(user);
			user.setACL(userAcl);
		}
		catch (DataBackendException e)
		{
			throw new GTPException("Unable to get ACL for user " + user.getName(), e);
		}
		catch (UnknownEntityException e)
		{
			throw new GTPException("Unable to get ACL for user " + user.getName(), e);
		}

		// Entities are looked up by the user's company id, as a string, and the user's name.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

	}
	
	
	

	
	/**
	 * Validate the debit and beneficiary accounts of each transaction.
	 *
	 * @param bulkFile
	 * @param seFile
	 * @throws GTPException
	 */
	private void validateAccounts(BulkFile bulkFile, SecureEmailFile seFile) throws GTPException
	
	{
		
		StaticAccount masterBeneficiary = null;
		List<BulkObject> accountList = null;
		StaticAccount staticAccount = null;
		Counterparty beneficiary = null;
		BulkReferencesSet refSet = null;
		CurrencyField thresholdCurCode= null;
		AmountField ftAmount=null;

		// Each transaction is trimmed and then handled either as an "INT" transfer or through the
		// beneficiary and pre-approval path. Every product file is cast to FundTransferFile and
		// must have at least one counterparty.
		for (TransactionProductFile tpFile : bulkFile.getProduct_file_set()) {
			
			if(StringUtils.isNotEmpty(tpFile.getAccount().getValue()))
					tpFile.getAccount().setValue(tpFile.getAccount().getValue().trim());
			
			// INT transfers are validated in DRAFT mode with the user in the context, then given
			// the setup check. Errors are recorded on the transaction. The beneficiary lookup and
			// pre-approval checks are not run for them, because of the continue below.
			if ("INT".equals(tpFile.getProduct().getSub_product_code().getValue())) {
				//validate the open transaction record
				try{
				Map<String, Object> context = new HashMap<String, Object>();
				context.put("user", getUser(seFile));
				context.put("mode", "DRAFT");
				tpFile.validateContext(context);
				tpFile.validate();
				
				// Validate the transaction setup
				
				validateBulkTransactionProductFileSetup(tpFile, seFile);
				}
				catch(GTPBusinessValidationException e){
					ErrorHandler.createError(tpFile, e, "T", "07");
				}
				catch(com.oblatro.portal.common.tracer.BusinessDateException ex){
						ErrorHandler.createError(tpFile, "V0011", "T", "07");	
				}
				catch (GTPException gex) {
					ErrorHandler.createError(tpFile, "V0010", "T", "07");
				}
				String applicantAccount = tpFile.getAccount().getStringValue();
				// Only the first counterparty is compared. For example, applicant "123" and
				// beneficiary "123" clear the beneficiary account and name and record L0012.
				String beneficiaryAccount = ((FundTransferFile) tpFile).getListOfCounterparties().get(0).getCounterparty_act_no().getStringValue();
				
				//Validate Beneficiary Account number and Applicant Account number are same
				
				if(applicantAccount.equals(beneficiaryAccount)){
					
					Counterparty cpty = ((FundTransferFile) tpFile).getListOfCounterparties().get(0);
					cpty.getCounterparty_act_no().reset();
					cpty.getCounterparty_name().reset();
					
					ErrorHandler.createError(tpFile, "L0012", "T", "07");

					}
				continue;
			}
			// The beneficiary is looked up in static accounts by company id and account number.
			// DOM adds branch and bank codes, and MT103 adds the bank ISO code.
			beneficiary = ((FundTransferFile) tpFile).getListOfCounterparties().get(0);
		     refSet = new BulkReferencesSet();
			refSet.add(new BulkReference("company_id", tpFile.getCompany_id().getStringValue()));
			refSet.add(new BulkReference("account_no", beneficiary.getCounterparty_act_no().getStringValue()));
			
			
			if ("DOM".equals(tpFile.getProduct().getSub_product_code().getValue())) {
				refSet.add(new BulkReference("brch_code", beneficiary.getCpty_branch_code().getStringValue()));
				refSet.add(new BulkReference("bank_code", beneficiary.getCpty_bank_code().getStringValue()));
			}
			
			if ("MT103".equals(tpFile.getProduct().getSub_product_code().getValue())) {
				refSet.add(new BulkReference("bank_iso_code", beneficiary.getCpty_bank_swift_bic_code().getStringValue()));
			}
			
			staticAccount = new StaticAccount();
			// Only the first returned record is used as the master beneficiary.
			accountList = staticAccount.permissiveRetrieveFromBulk(refSet);
			if(accountList.size() > 0)
				masterBeneficiary =  (StaticAccount) accountList.get(0);

		
		
       GTPUser user = getUser(seFile);

		Account debitAccount = null;
		UserAccountSet userAccounts = user.getAccounts();

		String entity = tpFile.getEntity().getValue();
		Entity userEntity = user.getEntity(entity);

		// Validate the debit account
		Iterator<Account> ite = userAccounts.getAccounts().values().iterator();
		// A linear scan of the user's accounts stops at the first exact match on account number.
		// The transaction account was trimmed above, so " 123 " matches an account "123".
		while (ite.hasNext() && debitAccount == null) {
			Account account = ite.next();
			if ((tpFile.getAccount().getValue()).equals(account.getAccount_no().getValue()))
				debitAccount = account;
		}
		if (debitAccount == null) {
			throw new GTPException("Product Validator, bill, debit account: "
					+ Obfuscation.obfuscate(tpFile.getAccount().getValue()) + " does not exist: " + Obfuscation.obfuscate(tpFile.getAccount().getValue())
					+ " in the context of product: " + tpFile.getRef_id().getValue() + " (" + tpFile.getCompany_id().getValue() + ").");

		}
		
		// Get Pre Approved status

		List<String> pab = userAccounts.getAccountProperties(debitAccount.getAccount_id().getValue(), userEntity == null ? null : userEntity.getEntity_id().getValue(), "PAB");

		// The debit account is pre-approved only when the first "PAB" property for the user's
		// entity is "Y". A null entity id is passed when the user has no matching entity.
		boolean pre_approved_status_account = false;
		if(pab.size()>0 && "Y".equals(pab.get(0)))
			pre_approved_status_account=true;
		
		
		// Validate beneficiary Account
		
		if(!DefaultResourceProvider.NON_PAB_ALLOWED
			&& masterBeneficiary != null){
			// With NON_PAB_ALLOWED false and a beneficiary found, the product is stamped with the
			// beneficiary's account id and status "Y". With the flag false and no beneficiary
			// found, nothing is checked.
			tpFile.getProduct().getObjectData().addField("pre_approved", new StringField(masterBeneficiary.getAccount_id().getStringValue()));
			tpFile.getProduct().getObjectData().addField("pre_approved_status", new StringField("Y"));
			
		}else if(DefaultResourceProvider.NON_PAB_ALLOWED
			&& masterBeneficiary != null){
			// With NON_PAB_ALLOWED true, a pre-approved debit account rejects a beneficiary whose
			// pre-approved value is "N".
			if(pre_approved_status_account && "N".equals(masterBeneficiary.getPre_approved().getValue())){
				ErrorHandler.createError(tpFile, "P0001", "T", "07");
			}
		}else if(DefaultResourceProvider.NON_PAB_ALLOWED
			&& masterBeneficiary == null
				&& pre_approved_status_account){
			// With NON_PAB_ALLOWED true, a pre-approved debit account also rejects a beneficiary
			// that has no static account record.
			ErrorHandler.createError(tpFile, "P0001", "T", "07");
		}
		
		// The threshold check applies only to beneficiaries marked pre-approved "Y", independent
		// of the NON_PAB_ALLOWED branch above.
		if (masterBeneficiary != null && "Y".equals(masterBeneficiary.getPre_approved().getValue())) {
			 
			// The transaction amount is wrapped in the transaction currency so it can be compared
			// with a threshold in another currency.
			ftAmount = new AmountField(tpFile.getCur_code().getValue());
			ftAmount.setValue(tpFile.getAmt().getValue());
			
		// Amount Check
		    thresholdCurCode =masterBeneficiary.getThreshold_cur_code();
			// The comparison needs both a threshold currency and a transaction currency.
			if(StringUtils.isNotEmpty(thresholdCurCode.toString()) && StringUtils.isNotEmpty(tpFile.getCur_code().getValue())){
					
				AmountField PABThresholdAmt = new AmountField(thresholdCurCode.getStringValue());
				PABThresholdAmt.setValue(masterBeneficiary.getThreshold_amt().getValue());
				// The comparison, including any currency handling, is delegated with the main bank
				// abbreviated name. A result of true records L0013.
				boolean amtExceedsThreshold = FundTransferUtils.checkTransactionAmtExceedsPABThresholdAmt(
												PABThresholdAmt,
												ftAmount, tpFile.getMain_bank_abbv_name().getStringValue());

					if (amtExceedsThreshold) {
						ErrorHandler.createError(tpFile, "L0013", "T", "07");
					} 
			}
	
		} 
		 // The setup check for non-INT transactions maps business validation errors to their own
		 // message, business date errors to V0011, and any other exception to V0010.
		 try{
		// Validate the transaction setup
		validateBulkTransactionProductFileSetup(tpFile, seFile);
		}
		catch(GTPBusinessValidationException e){
			ErrorHandler.createError(tpFile, e, "T", "07");
		}
		catch(com.oblatro.portal.common.tracer.BusinessDateException ex){
			ErrorHandler.createError(tpFile, "V0011", "T", "07");	
		}
		catch (GTPException gex) {
			ErrorHandler.createError(tpFile, "V0010", "T", "07");
		}
		catch (Exception ex) {
			ErrorHandler.createError(tpFile, "V0010", "T", "07");
		}
		
	}
		
	}

	/**
	 * Each transaction's applicant account currency must equal the bulk currency exactly, with a
	 * case-sensitive comparison. A mismatch records L0014 and the loop continues.
	 */
	private void validateBulkAndDebitCurrency(BulkFile bulkFile, SecureEmailFile seFile) throws GTPException {
		

		Bulk bulk = bulkFile.getBulk();
		String bulkCurrCode = bulk.getBk_cur_code().getStringValue();

		
		for (TransactionProductFile tpFile : bulkFile.getProduct_file_set()) {
			String applCurCode = ((FundTransferFile) tpFile).getFundTransfer().getApplicant_act_cur_code().getStringValue();
			if(!bulkCurrCode.equals(applCurCode))
			    ErrorHandler.createError(tpFile, "L0014", "T", "07");
		}
		
	}

	/**
	 * The flag comes from the company when the bulk names no entity. Otherwise it comes from the
	 * entity's check_duplicate_cust_ref field, which is null if the field is absent.
	 */
	private void validateDuplicateCustRef(BulkFile bulkFile, SecureEmailFile seFile) throws GTPException
	{
	   String entityAbbvName = bulkFile.getEntity().getStringValue();
	   //check entity flag, if entity is available show flag from the entity else 
	   //retrieve company flag
	   Entity entity = null;
	   GTPCompany company = null;
	    
	   String checkDuplicateCustRefFlag = null;
	     if(StringUtils.isEmpty(entityAbbvName))
	     {
	         company = GTPSecurity.getCompany(seFile.getCompany_id().getValue().intValue());
	         checkDuplicateCustRefFlag = company.getCheckDuplicateCustRef();
	     }
	     else
	     {
	         entity = Entity.retrieveFromAbbvName(entityAbbvName, bulkFile.getCompany_id().getStringValue());
	         checkDuplicateCustRefFlag = (entity.getObjectData().getField("check_duplicate_cust_ref") == null ? null : entity.getObjectData().getField("check_duplicate_cust_ref").getStringValue());
	     }
	     String overrideDuplicateCustRef = (seFile.getSecureEmail().getObjectData().getField(OVERRIDE_DUPLICATE_REFERENCE) == null ? null : seFile.getSecureEmail().getObjectData().getField(OVERRIDE_DUPLICATE_REFERENCE).getStringValue()); 
	     // The check runs only for flag "Y" with override "N", in either case. A missing override
	     // field gives null, so the check is not run.
	     if ("Y".equalsIgnoreCase(checkDuplicateCustRefFlag) && "N".equalsIgnoreCase(overrideDuplicateCustRef))
	     {
	         LOG.debug("[processBulkFile] about to start duplicate customer reference check");
		   CustomerReferenceValidation.validateDuplicateCustRef(bulkFile,seFile);
	     }
	}


	/**
	 * Only each transaction's tnx_amt decides the outcome.
	 */
	private void validateNegativeAmount(BulkFile bulkFile, SecureEmailFile seFile) throws GTPException{
        ArrayList<BigDecimal> amountValues = new ArrayList<BigDecimal>();
        amountValues.add(bulkFile.getBulk().getBk_highest_amt().getValue());
        amountValues.add(bulkFile.getBulk().getBk_total_amt().getValue());

       

		for (TransactionProductFile tpFile : bulkFile.getProduct_file_set()) {
			BigDecimal tnxAmt = tpFile.getTnx_amt().getValue();
			if(tnxAmt != null){
				// signum -1 means below zero. Zero and null amounts pass, and a value of -0.01
				// records L0011.
				if(tnxAmt.signum() == -1)
				    ErrorHandler.createError(tpFile, "L0011", "T", "07");
			}
			
		}
	}


	/**
	 * A GTPException, including a failure to load the user, records L0002 on the transaction. Any
	 * other exception records V0010. The loop continues to the next transaction in both cases.
	 */
	private void validateProductFile(BulkFile bulkFile,SecureEmailFile seFile) throws GTPException{

		for (TransactionProductFile tpFile : bulkFile.getProduct_file_set()) {
			try{
			//Validate Temporary ACL Table
		    	GTPSecurityCheck.checkUserAccessToTransaction(getUser(seFile), tpFile);
			}catch(GTPException e){
				ErrorHandler.createError(tpFile, "L0002", "T", "07");
			}
		     catch (Exception ex) {
		         ErrorHandler.createError(tpFile, "V0010", "T", "07");
		      }
		}
	}


	/**
	 * Users who are neither customers nor counterparties return at once. The entity check applies
	 * only to non-counterparty users. Company bank, business dates, user account and the base
	 * product validator then run in that order.
	 */
	public void validateBulkTransactionProductFileSetup(TransactionProductFile tpFile, SecureEmailFile seFile) throws GTPException
	{

		 GTPUser customerUser = getUser(seFile);
		 // The sub product code comes from the secure email file rather than the transaction, so
		 // "BKUPL" skips business dates for every transaction of that upload.
		 String subProductCode = seFile.getSub_product_code().getStringValue();
		if (!GTPSecurity.isCustomer(customerUser) && !GTPSecurity.isCounterparty(customerUser))
		{
			// Only customer want to check the setup
			return;
		}

		if (!GTPSecurity.isCounterparty(customerUser))
		{
			// Only customer users has an entity
			ProductValidator.userEntity(tpFile, customerUser);
		}
		ProductValidator.companyBank(tpFile, customerUser);

		// Business dates are not checked for bulk uploads
		if(!("BKUPL").equals(subProductCode))
			ProductValidator.businessDates(tpFile);

		ProductValidator.userAccount(tpFile, customerUser);

		getBaseProductValidator().validate(tpFile,customerUser);

	}



	private BaseProductValidatorService getBaseProductValidator()
	{
		// The service is fetched from the Turbine service registry by name on every call and cast
		// to the validator type.
		return (BaseProductValidatorService) TurbineServices.getInstance().getService("BaseProductValidatorService");
	}
}
