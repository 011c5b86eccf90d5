/*
 * Checks a transaction product file against the customer user, the bank set-up and the business
 * calendar, and each public check either returns normally or throws a GTPException or
 * GTPBusinessValidationException. The businessDates overloads read the date fields that the file
 * names by reflection, work out an effective sub-product code, and pass each non-null date to a
 * checkBusinessDate overload, which asks HolidaysAndCutOff for the calendar. userAccount matches
 * the file's account against the user's accounts and then checks the account name, the active
 * flags and the product permission. The userEntity overloads, companyBank, validateClaim and
 * validateUserIsAttachedToBank check entity access, bank links and claim status codes. The class
 * holds no instance state, only a logger and three message fragments that the error messages
 * share.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.BusinessDateException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.rundata.DefaultGTPRunData;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @category Product File Validation Service
 */

public class ProductUserValidatorServiceImpl extends TurbineBaseService implements
   ProductUserValidatorService
{
   

	/**
	 * Shared by all checks; most success messages are written only when debug logging is on.
	 */
	private static final Logger LOG            = LoggerFactory
         .getLogger(ProductUserValidatorServiceImpl.class);

   /**
    * PRODUCT_VALIDATOR, IN_CONTEXT and FROM_COMPANY are joined into the access-failure messages of
    * userAccount and both userEntity overloads, for example PRODUCT_VALIDATOR + user name +
    * FROM_COMPANY + company.
    */
   private static final String PRODUCT_VALIDATOR = "Product Validator, user entity check, user: ";
   private static final String IN_CONTEXT       = " in the context of product: ";
   private static final String FROM_COMPANY     = " from company: ";
      
	/*
	 *(non-Javadoc)
	 * @see com.oblatro.portal.product.validator.ProductValidatorService#businessDates(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
	 */
   @Override
	public void businessDates(TransactionProductFile file, GTPUser customerUser) 
         throws GTPException{
		
      Iterator<String> ite;
      String userBankTimeZone;
   	// The list holds names of date fields on the product object; a null list means there is
   	// nothing to check, so the method returns without the success log.
   	List<String> dates = file.getBusinessDates(); 
		if(dates==null)
			return;
		
		// String.valueOf turns a missing temp value into the text "null" rather than null; for
		// fund transfers this zone can be replaced by the issuing bank's zone inside the loop, and
		// that replacement carries over to later dates.
		userBankTimeZone = String.valueOf(customerUser.getTemp("user_bank_time_zone")); // Set with the bankTimeZone for the user	
		for(ite = dates.iterator() ; ite.hasNext();){
		   String date = ite.next();
		   DateField dateF;
		   try{
		      // getField finds only public fields, including inherited ones, so each listed name
		      // must be a public DateField on the product; a missing field, an access error or a
		      // failed cast is wrapped in a GTPException naming the date and the file's ref id.
		      dateF = (DateField)file.getProduct().getClass().getField(date).get(file.getProduct());
		   }catch (Exception e){
	      throw new GTPException("Product Validator, business calendar, unable to get date: "
	         + date + " for " + file.getRef_id().getValue() + ".", e);
		   }
	                   
		   // A date that is not filled in is not checked.
		   if(dateF.getValue() == null){
		      continue;
		   }
   	   // Read again for each date because the fund transfer branch below may add a suffix to it.
   	   String subProductCode = file.getSub_product_code().getValue();
   	  
   	   if(file instanceof FundTransferFile){
   	      FundTransferFile ftFile = (FundTransferFile)file;
   	   GTPCompany bank = null;
  	   if (ftFile.getIssuing_Bank().getAbbv_name() != null)
  	   {
         // The issuing bank is looked up only when its abbreviated name is present; its time zone
         // is used only if it is not blank.
         bank = GTPSecurity.getCompany(ftFile.getIssuing_Bank().getAbbv_name().getStringValue());
  	   }

      if(bank != null){
	      userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
      }
          
   	      // Adds a suffix from the currencies: sub-product "INT" with file currency EUR and
   	      // applicant account currency EUR becomes "INTS", and with account currency USD it
   	      // becomes "INTD". Suffixed codes never match the skip list below, which only matches
   	      // codes as they arrive.
   	      if("INT".equals(subProductCode) || "TPT".equals(subProductCode)){
   	   if(ftFile.getCur_code().getStringValue().equals(
               ftFile.getFundTransfer().getApplicant_act_cur_code().getStringValue()))
   	            subProductCode += "S";
   	         else
   	            subProductCode += "D";
         }   	   
   	   }
		   // these sub product codes skip the business date check
   	   if("TINT".equals(subProductCode) || "TTPT".equals(subProductCode)
   	         ||"TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode)){
   	      continue;
   	   }
   	   // When the product carries a bulk ref id, the calendar is looked up with product code "BK"
   	   // instead of the file's own product code.
   	   if(StringUtils.isNotEmpty(file.getProduct().getBulk_ref_id().getStringValue())){ // for bulk files check with business day of BK
			   	checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(),
			   			"BK" ,subProductCode, file.getCur_code().getValue(), userBankTimeZone);				
			}else{	
				checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(),
						file.getProduct_code().getValue() ,subProductCode, file.getCur_code().getValue(), userBankTimeZone);	      
			}
		}
		
		if (LOG.isDebugEnabled())
         LOG.debug("Business Dates validated successfully for transaction: " + file.getRef_id() + ".");
	}
   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.product.validator.ProductValidatorService#businessDates(com.oblatro.portal.product.util.TransactionProductFile)
    */
   @Override
   public void businessDates(TransactionProductFile file) throws GTPException
   {

      // Follows the same flow as the overload above, but without a time zone or issuing bank
      // lookup. A date that cannot be read raises a business validation error with code V0013, and
      // the check uses the four-argument checkBusinessDate, which takes no currency.
      Iterator<String> ite;
      List<String> dates = file.getBusinessDates();
      if(dates==null)
         return;

      for(ite = dates.iterator() ; ite.hasNext();)
      {
         String date = ite.next();
         DateField dateF;
         try
         {
            dateF = (DateField)file.getProduct().getClass().getField(date).get(file.getProduct());
         }
         catch (Exception e)
         {
            throw new GTPBusinessValidationException("Product Validator, business calendar, unable to get date: "
               + date + " for " + file.getRef_id().getValue() + ".", "V0013", e);
         }

         if(dateF.getValue() == null)
         {
            continue;
         }
         // Taken fresh for each date so that a suffix added for one date does not build up on the
         // next.
         String subProductCode = file.getSub_product_code().getValue();

         if (file instanceof FundTransferFile)
         {
            FundTransferFile ftFile = (FundTransferFile)file;

            if ("INT".equals(subProductCode) || "TPT".equals(subProductCode))
            {
               if (ftFile.getCur_code().getStringValue().equals(
                  ftFile.getFundTransfer().getApplicant_act_cur_code().getStringValue()))
                  subProductCode += "S";
               else
                  subProductCode += "D";
            }
         }
         // these sub product codes skip the business date check
         if ("TINT".equals(subProductCode) || "TTPT".equals(subProductCode)
            || "TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode))
         {
            continue;
         }
         // Unlike the user overload, bulk files are not switched to product code "BK" here.
         checkBusinessDate(dateF, file.getMain_bank_abbv_name().getValue(), file.getProduct_code().getValue(),
            subProductCode);
      }

      if (LOG.isDebugEnabled())
      {
         LOG.debug("Business Dates validated successfully for transaction: " + file.getRef_id() + ".");
      }
   }
	
	/**
	 * Check whether the date is a business day according to the system calendar.
	 * @param date 
	 * @throws GTPException 
     * @throws BusinessDateException
	 *            if validation fails
	 */
	@Override
	public void checkBusinessDate( DateField date, String bankAbbvName, String productCode, String subProductCode, String currency, String userBankTimeZone) throws GTPException
	{

		// The calendar is chosen by bank, currency, product and sub-product, and the second lookup
		// argument is always passed as null here.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(
				bankAbbvName, null, currency, productCode, subProductCode);
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// Precondition: date.getValue() is non-null, which both businessDates overloads ensure.
		// The Calendar is built in the default zone, and the user or bank zone is passed
		// separately to isBusinessDay.
		calendar.setTime(new java.util.Date(date.getValue().getTime()));
		if(!HolidaysAndCutOff.isBusinessDay(businessCalendar, calendar, userBankTimeZone))
            throw new BusinessDateException("Product Validator, business calendar, the following date: "
            + date.getName() + ", value: "
            + date.getValue().toString()
   	    + " is not a valid business date.");
	}
   /**
    * Check whether the date is a business day according to the system calendar.
    * 
    * @param date
    * @throws GTPException
    *            if validation fails
    */
   @Override
   public void checkBusinessDate(DateField date, String bankAbbvName, String productCode, String subProductCode)
      throws GTPException
   {

      // Same lookup as the six-argument overload, but currency is null and isBusinessDay is called
      // without a time zone; failure uses code L0004 instead of BusinessDateException.
      BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, null, productCode,
         subProductCode);
      java.util.Calendar calendar = java.util.Calendar.getInstance();
      calendar.setTime(new java.util.Date(date.getValue().getTime()));
      if (!HolidaysAndCutOff.isBusinessDay(businessCalendar, calendar))
         throw new GTPBusinessValidationException("Product Validator, business calendar, the following date: "
            + date.getName() + ", value: " + date.getValue().toString() + " is not a valid business date.",
            "L0004");
   }

	/*
	 *(non-Javadoc)
	 * @see com.oblatro.portal.product.validator.ProductValidatorService#companyBank(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
	 */
   @Override
	public void companyBank(TransactionProductFile file, GTPUser customerUser) 
         throws GTPException{

      // A file without a main bank passes without any relation lookup.
      if ((file.getMain_bank_abbv_name().getValue() == null)
         || (file.getMain_bank_abbv_name().getValue().length() == 0))
         return;
      Iterator<GTPCompany> ite;

      // The customer is found by the company name on the file, and the check passes at the first
      // related company whose abbreviated name equals the main bank.
      GTPCompany customer = GTPSecurity.getCompany(file.getCompany_name().getValue());
      
      for(ite = GTPSecurity.getRelations(customer).elements() ; ite.hasNext() ;)
      {
         if(ite.next().getAbbv_name().equals(file.getMain_bank_abbv_name().getValue()))
         {
            LOG.debug("Customer Bank validated successfully for transaction: " + file.getRef_id() + ".");
            return;
         }
      }
      // Reached only when no related company matches; the message names the user's company
      // abbreviation, not the file's company name.
      throw new GTPException(
         "Product Validator, company bank, bank: "
            + file.getMain_bank_abbv_name().getValue()
            + " is not linked to customer: "
            + customerUser.getCompany_abbv_name()
            + " in the context of product: "
            + file.getRef_id().getValue() + ".");
	}
	
	/*
	 *(non-Javadoc)
	 * @see com.oblatro.portal.product.validator.ProductValidatorService#userAccount(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
	 */
   @Override
	public void userAccount(TransactionProductFile file, GTPUser customerUser) 
         throws GTPException{
		// A file with no account, or an account marked null, passes this check.
		if( (file.getAccount() == null) || (file.getAccount().isNull()))
			return;
		// Only the file's account number is trimmed; stored account numbers are compared exactly
		// as held.
		String accountNo = file.getAccount().getValue().trim();
		Account account;
		Iterator<Account> ite;
      UserAccountSet userAccounts = customerUser.getAccounts();
		// For each stored account with the same number, the checks run in this order: account
		// name, fund transfer counterparty, debit active flag, product permission. A matching
		// account without permission lets the loop go on; if no account grants access, the check
		// ends in V0015.
		for(ite = userAccounts.getAccounts().values().iterator() ; ite.hasNext();)
		{
			account = ite.next();
			if(accountNo.equals(account.getAccount_no().getValue())){			// account number matches
				// When the file has no applicant account name, the name comparison is skipped.
				Object acctName = file.getTransactionProduct().getBulkField("applicant_act_name").getValue();
				if (acctName != null)
				{
					// accounts with owner type 05 skip the account name check
					if(!"05".equals(account.getOwner_type().getValue()))				
						if(!acctName.equals(account.getAcct_name().getValue()))	// account name doesn't match
							throw new GTPException("Account name "+acctName+ " is not valid");
				}
				
				/*
				 * validation for active/inactive debit, credit and beneficiary accounts
				 */
				if ("FT".equals(file.getProduct_code().getValue())){
					// A product code of "FT" is taken to mean a FundTransferFile, and only the
					// first counterparty in its list is checked.
					FundTransferFile ft = ((FundTransferFile)file);
					Counterparty ctParty = ft.getListOfCounterparties().get(0);
					if(ctParty!=null&&ctParty.getCounterparty_act_no()!=null){
						// For sub-product "INT" the credit account is looked for among the user's
						// own accounts. Any inactive account ("N") whose number matches the
						// counterparty's fails the check, and so does any inactive account at all
						// when the counterparty number is marked null.
						if("INT".equals(file.getProduct().getSub_product_code().getValue())){ // beneficiary account is internal
							Iterator<Account> itr;
							Account ctAccount;
							for(itr=userAccounts.getAccounts().values().iterator();itr.hasNext();){
								ctAccount = itr.next();
								if((ctParty.getCounterparty_act_no().isNull() || ctParty.getCounterparty_act_no().getValue()
										.equals(ctAccount.getAccount_no().getValue())) && "N".equals(ctAccount.getActv_flag().getValue())){ // inactive credit account found
								   if("N".equals(account.getActv_flag().getValue())){
				                  // Each inactive-account failure sets the product status code to
				                  // "42" on the file before throwing, so a caller that catches the
				                  // exception sees the changed status.
				                  file.getProd_stat_code().setValue("42");
                                  throw new GTPBusinessValidationException(
												"Both Debit Account "+account.getAccount_no().getValue()+" and Credit Account "+
										 ctAccount.getAccount_no().getValue()+ " are inactive","V0018");
								   }else{
		                  file.getProd_stat_code().setValue("42");
                     throw new GTPBusinessValidationException(
												"Credit Account "+ctAccount.getAccount_no().getValue()+" is inactive", "V0017");
								   }
								}
							}
						}else if(ctParty!=null&&ctParty.getCounterparty_act_no()!=null){
							// For other sub-products the beneficiary is looked up as a static
							// account by number and the user's company id. A lookup failure is
							// only logged, and the active flag is then read from whatever the
							// object holds.
							String beneAccActiveFlag;
							StaticAccount beneAccount = new StaticAccount();
							try{
								beneAccount.retrieveByAccountNumber(ctParty.getCounterparty_act_no().getStringValue(),  customerUser.getCompanyId());
							}catch(Exception e){
								LOG.debug("Beneficiary Account :( "+ctParty.getCounterparty_act_no().getStringValue()+") is open beneficiary");
							}
							beneAccActiveFlag = beneAccount.getActive_flag().getStringValue();
							if("N".equals(beneAccActiveFlag)){ // beneficiary account is inactive
					         if("N".equals(account.getActv_flag().getValue())){ // both debit and beneficiary accounts are inactive
					            file.getProd_stat_code().setValue("42");
	                        throw new GTPBusinessValidationException(
												"Both Debit Account "+account.getAccount_no().getValue()+" and Beneficiary Account "+
										 beneAccount.getAccount_no().getValue()+" are inactive","V0020");
	                        }else{ // beneficiary account is inactive
	                           file.getProd_stat_code().setValue("42");
										throw new GTPBusinessValidationException(
												"Beneficiary Account "+beneAccount.getAccount_no().getValue()+" is inactive","V0019");
							    }
					         }
					      }
					}
				}
				// This runs after the counterparty checks, so a case where both accounts are
				// inactive is reported as V0018 or V0020 before this V0014.
				if("N".equals(account.getActv_flag().getValue())){
                  file.getProd_stat_code().setValue("42");
                  throw new GTPBusinessValidationException(
						 "Debit Account is "+account.getAccount_no().getValue()+" inactive","V0014");
				}
				// If the user has no entity matching the file's entity, the account's properties
				// are looked up with a null entity id.
				Entity entity = customerUser.getEntity(file.getEntity().getValue());
				List<String> accountProducts =
						userAccounts.getAccountProperties(account.getAccount_id().getValue(), entity == null ? null :entity.getEntity_id().getValue(),
								"product");
				// Permission entries are matched as the product code alone when there is no
				// sub-product, such as "FT", and as product:sub-product otherwise, such as
				// "FT:INT".
				if( file.getSub_product_code().getValue() == null ){			
					if(accountProducts.contains(file.getProduct_code().getValue())){
						LOG.debug("User Account validated successfully for transaction: " + file.getRef_id() + ".");
						return;
					}
				}else{
					if(accountProducts.contains(file.getProduct_code().getValue() + ":" + file.getSub_product_code().getValue())){
						LOG.debug("User Account validated successfully for transaction: " + file.getRef_id() + ".");
						return;
					}
				}
			}
		}
		// Reached when no stored account has the file's number, or when every matching account
		// lacks the product permission.
		throw new GTPBusinessValidationException(
			PRODUCT_VALIDATOR
			+ customerUser.getUserName()
			+ FROM_COMPANY
			+ customerUser.getCompany_abbv_name()
			+ " does not have access to account: "
			+ accountNo
			+ IN_CONTEXT
			+ file.getRef_id().getValue()
			+ "\t (" + file.getProduct_code().getValue()
			+ "/" + file.getSub_product_code().getValue() + ").", "V0015");
	}
	
	/*
	 *(non-Javadoc)
	 * @see com.oblatro.portal.product.validator.ProductValidatorService#userEntity(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
	 */
   @Override
	public void userEntity(TransactionProductFile file, GTPUser customerUser) 
         throws GTPException{
		// A null, empty, blank or "*" entity skips the check.
		String entity = file.getEntity().getValue();

		if ((entity != null) && (entity.length() != 0) &&
			!entity.equals("*") && 
			!StringUtils.isBlank(entity)
			){
			List<Entity> entities;
			Entity tempEntity;
			try {
				// Any exception while fetching or walking the user's entities for this product and
				// sub-product is reported as a failure to retrieve the ACL, not as an access
				// failure.
				entities = customerUser.getEntities(
						file.getProduct_code().getValue(), file.getSub_product_code().getValue());
				for(Iterator iterator = entities.iterator() ; iterator.hasNext();)
				{
					tempEntity = (Entity) iterator.next();
					if(entity.equals(tempEntity.getAbbv_name().getValue())){
						if (LOG.isDebugEnabled())
							LOG.debug("User Entity validated successfully for transaction: "
								+ file.getRef_id() + ".");
						return;
					}
				}
			} catch (Exception e) {
				throw new GTPException(PRODUCT_VALIDATOR
					+ customerUser.getUserName()
					+ FROM_COMPANY
					+ customerUser.getCompany_abbv_name() + ". unable to retrieve user ACL.", e);			
			}
			// The entities were read but none has the file's entity as its abbreviated name.
			throw new GTPException(
				PRODUCT_VALIDATOR
				+ customerUser.getUserName()
				+ FROM_COMPANY
				+ customerUser.getCompany_abbv_name()
				+ " does not have access to entity: "
				+ entity
				+ IN_CONTEXT
				+ file.getRef_id().getValue()
				+ " ("
				+ file.getSub_product_code().getValue() + ").");
		}
	}
	  @Override
	  public void validateClaim(TransactionProductFile file) throws GTPBusinessValidationException{
		  // Loads the stored master record for the file's ref id through the product factory; a
		  // load failure becomes TPF_ERROR_02.
		  MasterProductFile masterFile = null;
		  String productCode = file.getProduct_code().getValue();

		  try{
			  masterFile = ProductFactory.newMasterProductFile(productCode);
			  masterFile.retrieveFileFromExisting(file.getRef_id().getValue());
		  }catch(GTPException e){
			  throw new GTPBusinessValidationException("Technical error while validating the file", "TPF_ERROR_02", e);
		  }

		  // Unless ANGULAR_HOMEPAGE is set, the stored master status must be "84". Error codes
		  // take the product code as a prefix, so product FT gives FT_ERROR_001.
		  if(!DefaultResourceProvider.ANGULAR_HOMEPAGE && !"84".equals(masterFile.getProd_stat_code().getValue()))
			  throw new GTPBusinessValidationException("The claim cannot be accepted or rejected before its been presented. Need to present the claim first.",productCode + "_ERROR_001");

		  // A transaction status code of "03" is rejected outright.
		  if("03".equals(file.getTnx_stat_code().getValue())){
			  throw new GTPBusinessValidationException("Claim Acceptance or Rejection doesnot need approval from the bank. Incorrect transaction status code.",productCode + "_ERROR_002");
		  }

		  String actionRequired = file.getActionRequired().getValue();
		  String subTnxTypeCode = file.getSub_tnx_type_code().getValue();
		  String productStatusCode = file.getProd_stat_code().getValue();
		  boolean isValid = false;

		  // The incoming file's codes must form one allowed combination. With actionRequired set:
		  // sub type 62 with status 87 or 84, or sub type 63 with status 88 or 84. Without it: sub
		  // type 24 or 25 with status 87. For example, actionRequired set, sub type 63 and status
		  // 87 gives _ERROR_003.
		  if(StringUtils.isNotEmpty(actionRequired)){
			  if(("62".equals(subTnxTypeCode) && "87".equals(productStatusCode)) ||
				 ("63".equals(subTnxTypeCode) && "88".equals(productStatusCode)))
				  isValid = true;
			  else if (("84".equals(productStatusCode) && "62".equals(subTnxTypeCode)) ||
					  ("84".equals(productStatusCode) && "63".equals(subTnxTypeCode)))
				  isValid = true;
		  }else{
			  if(("25".equals(subTnxTypeCode) || "24".equals(subTnxTypeCode)) && "87".equals(productStatusCode))
				  isValid = true;
		  }
		  if(!isValid){
			  throw new GTPBusinessValidationException("The file has a invalid combination of sub transaction type code, product status code and action required.",productCode + "_ERROR_003");
		  }
		  
	  }
		@Override
		public void validateUserIsAttachedToBank(TransactionProductFile file,
				GTPUser user, String mainBank) throws GTPBusinessValidationException {

			// Looks up the user's company, its related companies and the named main bank; any
			// lookup failure becomes TPF_ERROR_02.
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
			
			// If the bank is not among the company's relations, the error carries the file's ref
			// id and the bank's abbreviated name as message arguments.
			if(!companyset.contains(recBank)){
				Object[] args = new Object[2];
				args[0] = file.getRef_id();
				args[1] = recBank.getAbbv_name();
				throw new GTPBusinessValidationException("The user is not linked to the bank",productCode+"_ERROR_004", args);
			}	
		}
		/*
		 *(non-Javadoc)
		 * @see com.oblatro.portal.product.validator.ProductValidatorService#userEntity(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser, com.oblatro.portal.services.rundata.GTPRunData)
		 */
	   @Override
		public void userEntity(TransactionProductFile file, GTPUser customerUser, GTPRunData data) 
	         throws GTPException{
			// a user with a channel but no run data gets a default one
			if((customerUser.getTemp("channel") != null) && data==null){
				data = new DefaultGTPRunData();
				data.setUser(customerUser);
			}
			String entity = file.getEntity().getValue();

			if ((entity != null) && (entity.length() != 0) &&
				!entity.equals("*") && 
				!StringUtils.isBlank(entity)
				){
				List<Entity> entities;
				Entity tempEntity;
				try {
					// Unlike the two-argument overload, the entity list is also filtered by an ACL
					// that EntityFile builds from all of the user's entities; the matching and
					// error handling are the same.
					entities = customerUser.getEntities(file.getProduct_code().getValue(), 
							file.getSub_product_code().getValue(), com.oblatro.portal.systemfeatures.entity.EntityFile.getEntityACL(customerUser.getEntities()));
					for(Iterator iterator = entities.iterator() ; iterator.hasNext();)
					{
						tempEntity = (Entity) iterator.next();
						if(entity.equals(tempEntity.getAbbv_name().getValue())){
							if (LOG.isDebugEnabled())
								LOG.debug("User Entity validated successfully for transaction: "
									+ file.getRef_id() + ".");
							return;
						}
					}
				} catch (Exception e) {
					throw new GTPException(PRODUCT_VALIDATOR
						+ customerUser.getUserName()
						+ FROM_COMPANY
						+ customerUser.getCompany_abbv_name() + ". unable to retrieve user ACL.", e);			
				}
				throw new GTPException(
					PRODUCT_VALIDATOR
					+ customerUser.getUserName()
					+ FROM_COMPANY
					+ customerUser.getCompany_abbv_name()
					+ " does not have access to entity: "
					+ entity
					+ IN_CONTEXT
					+ file.getRef_id().getValue()
					+ " ("
					+ file.getSub_product_code().getValue() + ").");
			}
		}
		 
}
