/*
 * Checks fund transfer files before they are accepted, and raises a GTPBusinessValidationException
 * with an error code and message arguments at the first rule that fails. validate runs the checks
 * that need only the file: agreement with the parent bulk when the transfer belongs to one, SWIFT
 * BIC and country codes, and currency agreement. validateContext needs a GTPUser under the "user"
 * key of the context map. It then chains the beneficiary, sub-product, recurring schedule,
 * cancel/terminate, currency, charge option and transfer purpose checks. Most technical
 * GTPException failures from lookups are rewrapped as business errors with code FT_ERROR_099.
 * Apart from constants the class holds no state, but the recurring checks can remove fields from
 * the file being validated.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.ajax.actions.CalculateRecurringEndDateAndTransfers;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.payee.CustomerPayee;
import com.oblatro.portal.common.payee.CustomerPayeeUtil;
import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.Payee;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Validator for Fund Transfer files.
 * 
 */
public class NCFundTransferValidatorServiceImpl implements NCTransactionProductFileValidatorService {

   private static final Logger LOG = LoggerFactory.getLogger(NCFundTransferValidatorServiceImpl.class);
   /**
    * Object-data field names read in validateBeneficiary. For listed sub-products, a transfer with
    * both fields empty can be rejected. When pre_approved is non-empty, its value is the account
    * id that validatePab uses to load the stored beneficiary.
    */
   private static final String PRE_APPROVED = "pre_approved";
   private static final String PRE_APPROVED_STATUS = "pre_approved_status";
   /**
    * Recurring schedule field names in the product's object data. checkRecurringPaymentDetails
    * reads them when the recurring flag is "Y". When the flag is not "Y", it removes them together
    * with the frequency and transfer-count fields.
    */
   private static final String FIELD_RECURRING_PAYMENT_ENABLED = "recurring_payment_enabled";
   private static final String FIELD_RECURRING_START_DATE = "recurring_start_date";
   private static final String FIELD_RECURRING_END_DATE = "recurring_end_date";
   private static final String FIELD_RECURRING_ON = "recurring_on";
   
   /**
    * Message keys used as the error code by checkCancelPostDatedOrRecurringRequestDuplicate. Every
    * exception built with one of them carries the transfer's ref id as its single message
    * argument.
    */
   private static final String BUSINESS_VALIDATION_EXCEPTION_DUPLICATE_CANCEL_POSTDATED_REQUEST = "BUSINESS_ERROR_DUPLICATE_CANCEL_POST_DATED_REQUEST";
   private static final String BUSINESS_VALIDATION_EXCEPTION_DUPLICATE_TERMINATE_RECURRING_PAYMENT_REQUEST = "BUSINESS_ERROR_DUPLICATE_TERMINATE_RECURRING_PAYMENT_REQUEST";
   private static final String BUSINESS_VALIDATION_EXCEPTION_TERMINATION_REQUEST_ON_TERMINATED_TRANSACTION = "BUSINESS_ERROR_TERMINATION_REQUEST_ON_TERMINATED_TRANSACTION";
   private static final String BUSINESS_VALIDATION_EXCEPTION_CANCELATION_REQUEST_ON_CANCELED_TRANSACTION = "BUSINESS_ERROR_CANCELATION_REQUEST_ON_CANCELED_TRANSACTION";
   private static final String BUSINESS_VALIDATION_EXCEPTION_RECURRING_INPROGRESS_NO_TERMINATION = "BUSINESS_ERROR_RECURRING_INPROGRESS_NO_TERMINATION";
   private static final String BUSINESS_VALIDATION_EXCEPTION_POSTDATED_INPROGRESS_NO_CANCELATION = "BUSINESS_ERROR_POSTDATED_INPROGRESS_NO_CANCELATION";
   /**
    * Field names for the schedule frequency and the requested number of transfers.
    * validateNumberOfTransfer uses both to look up the bank's limit, and
    * checkRecurringPaymentDetails removes them along with the other recurring fields.
    */
   private static final String RECURRING_FREQUENCY = "recurring_frequency";
   private static final String RECURRING_NUMBER_TRANSFERS = "recurring_number_transfers";
   /**
    * Fixed English messages for the TRINT and TRTPT checks. They are used as the exception text
    * directly: the entity message with FT_ERROR_041, and the others with FX_ERROR_02 to
    * FX_ERROR_06.
    */
   private static final String ENTITY_ACCOUNT_NOT_EXISTS = "Account not belongs to this Entity.";
   private static final String CREDIT_DEBIT_ACCOUNT_SAME = "Debit Account and Credit Account are same.";  
   private static final String DEBIT_ACCOUNT_NULL = "Debit Account should not be blank.";
   
   private static final String CREDIT_ACCOUNT_NULL = "Credit Account should not be blank.";
   private static final String FT_CCY_DEBIT_CCY_CREDIT_CCY="Debit Account Currency or Credit Account Currency is not matching with the Funds Transfer Currency.";
   private static final String FT_AMT_ZERO = "Fund Transfer Amount can't be Zero or Less than Zero";
   
   private static final int MAX_TRANSFER = 365;  
   private static final int MIN_TRANSFER = 1; 
   public static final String EXTERNAL_ACCOUNT = "05";
   /**
    * Because this is fixed at "1", checkRecurringPaymentDetails compares the calculated number of
    * transfers with the entered count whenever the both-fields option of DefaultResourceProvider
    * is on.
    */
   public static final String VALIDATION_MODE = "1";
   /**
    * Name of the object-data field checked by validateChargeOption; a transfer without this field
    * passes that check.
    */
   public static final String CHARGE_OPTION = "charge_option";
   
   /**
    * Sub-product codes for which validateBeneficiary can demand a pre-approval marker on the
    * transfer. When the debit account is pre-approved, these are also the codes for which
    * validateCurrencyMatchesFromToCurrency takes the credit currency from the stored beneficiary
    * account instead of the counterparty.
    */
   final String[] SUB_PRODUCT_LIST = {"DOM", "TPT", "MT103", "MT101", 
         "FI103", "PICO", "PIDD", "MEPS", "DDA"}; 
   
   private static final Map frequencyModeMap = new HashMap<String, BigDecimal>()
   {
      {
         put("DAILY", new BigDecimal(1));
         put("WEEKLY", new BigDecimal(7));
         put("MONTHLY", new BigDecimal(30));
         put("QUARTERLY", new BigDecimal(90));
      }
   };
   
      
   /**
    * {@inheritDoc}
    */ 
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      // Only fund transfer files are checked here. Any other TransactionProductFile returns
      // without error, whereas validateContext rejects it with TPF_ERROR_01.
      if (file instanceof FundTransferFile)
      {
         FundTransferFile theFile = (FundTransferFile) file;
         // The parent bulk is fetched once and shared by the account and sub-product checks, so a
         // failed retrieval stops validation before either runs.
         if(theFile.isInBulk()){
            BulkFile parentBulkFile = retrieveParentBulk(theFile);
            validateAccounts(theFile,parentBulkFile);
            validateSubProductCode(theFile, parentBulkFile);
         }
         // These two run for every fund transfer file, in a bulk or not. Each acts only on
         // specific sub-product codes and returns silently for all others.
         validateSwiftBICCode(theFile);  
         validateCountryCode(theFile);
         // Skipped when the static trade-account source flag of DefaultResourceProvider is set;
         // with that setting, the transfer currency is not compared here with the debit and credit
         // currencies.
         if (!DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC) {
        	 validateCurrencyMatchesFromToCurrency(theFile);
         }
      }
      
   }
   
   /**
    * Retrieves the parent BK 
    * @param theFile
    * @return
    * @throws GTPBusinessValidationException
    */
   private BulkFile retrieveParentBulk(FundTransferFile theFile)throws GTPBusinessValidationException {
      // Builds an empty BK product file through ProductFactory, sets its child-loaded flag, then
      // fills it from the FT's bulk reference id and bulk transaction id. A GTPException is logged
      // and rethrown as business error FT_ERROR_099 with the cause attached.
      try{
         BulkFile existingBulkFile = (BulkFile)ProductFactory.newTransactionProductFile("BK");
         existingBulkFile.setChildTnxLoaded(true);
         existingBulkFile.retrieveFileFromTnx(theFile.getTransactionProduct().getBulk_ref_id().getValue(),
               theFile.getTransactionProduct().getBulk_tnx_id().getValue());
         return existingBulkFile;
      }catch(GTPException e){
         LOG.error("Parent Bulk cannot be retrieved",e);
         throw new GTPBusinessValidationException("Parent Bulk cannot be retrieved :: " + e.getMessage(),"FT_ERROR_099",e);
      }
      
   }

   /**
    * Validates the accounts of the Fund Transfer with the parent bulk 
    * @param theFile
    * @param existingBulkFile
    * @throws GTPBusinessValidationException
    */
   private void validateAccounts(FundTransferFile theFile, BulkFile existingBulkFile) throws GTPBusinessValidationException{
      // A side is compared only when the FT value is not null, so a null account number or name on
      // the transfer skips that comparison. Example: FT account "A1" against bulk account "A2"
      // fails, while a null FT name passes against any bulk name. This exception carries no error
      // code.
      String ftAccountNo = theFile.getFundTransfer().getApplicant_act_no().getValue();
      String ftAccountName = theFile.getFundTransfer().getApplicant_act_name().getValue();
      
      if((ftAccountNo != null && !ftAccountNo.equals(
               existingBulkFile.getAccount().getValue())
          || (ftAccountName != null && !ftAccountName.equals(
               existingBulkFile.getBulk().getApplicant_act_name().getValue())))){
         throw new GTPBusinessValidationException("Applicant accounts of FT and parent Bulk do not match");
      }
   }
   
   /**
    * Requires the transfer's sub-product code to equal the bulk's child sub-product code. A null
    * code on the transfer skips the check, and the exception carries no error code.
    */
   private void validateSubProductCode(FundTransferFile theFile, BulkFile existingBulkFile) throws GTPBusinessValidationException{
      String ftProductCode = theFile.getFundTransfer().getSub_product_code().getValue();
      if((ftProductCode != null && !ftProductCode.equals(
            existingBulkFile.getBulk().getChild_sub_product_code().getValue()))){
         throw new GTPBusinessValidationException("Type of FT does not match");
      }
   }
   /**
    * {@inheritDoc}
    */ 
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // Non-fund-transfer files are rejected with TPF_ERROR_01 in the else branch. For fund
      // transfers the steps run in a fixed order and the first failing rule ends validation, so a
      // beneficiary error hides any later recurring, cancel or currency problem.
      if (file instanceof FundTransferFile)
      {
         FundTransferFile theFile = (FundTransferFile) file;
         // Every later step takes the user from this entry, so a missing "user" key stops
         // validation at once with FT_ERROR_001.
         if (!context.containsKey("user"))
         {
            throw new GTPBusinessValidationException("User name not found.", "FT_ERROR_001");
         }
         
         GTPUser gtpUser = (GTPUser) context.get("user");
         
         // Order of the main checks: beneficiary checks when the product requires them, then the
         // TRINT/TRTPT checks, then recurring schedule, cancel/terminate duplicates and currency
         // through validateCommon.
         validateProduct(theFile,gtpUser);
         validateSubProduct(theFile, gtpUser);
         validateCommon(theFile, gtpUser);
         if(theFile.getSub_product_code().getStringValue()!=null)
         {
        	 // The charge option is checked only for the MT101, MT103, FI103 and FI202
        	 // sub-products; all other codes skip it.
        	 if("MT101".equals(theFile.getSub_product_code().getStringValue()) || "MT103".equals(theFile.getSub_product_code().getStringValue()) || "FI103".equals(theFile.getSub_product_code().getStringValue())
        	    || "FI202".equals(theFile.getSub_product_code().getStringValue()))
             validateChargeOption(theFile, gtpUser);
         }
         if(theFile.getSub_product_code()!=null)
         {
        	 // Purpose of transfer is validated only for the DOM sub-product.
        	 if("DOM".equals(theFile.getSub_product_code().getStringValue()))
                 validatePurposeOfTransfer(theFile, gtpUser);
         }
         
      }
      else
      {
         throw new GTPBusinessValidationException("The file is not a Fund Transfer File.", "TPF_ERROR_01");
      }
   }

   
   /**
    * validate cancel or terminate request
    * checking for duplicate requests
    * 
    * @param fundTransferFile
    * @throws GTPBusinessValidationException
    */
   private void checkCancelPostDatedOrRecurringRequestDuplicate(FundTransferFile fundTransferFile) throws GTPBusinessValidationException {
      // The branches are chosen by status and type codes, and both need transaction type 14.
      // Product status 38 or sub-type 22 takes the first branch; product status 39 or sub-type 61
      // takes the second. Each branch loads the existing master record by ref id. It then rejects
      // on master status 06, then on status 57, then on the matching already-requested flag being
      // "Y". This order decides which error is reported when several apply. Any other combination
      // passes without loading anything.
      try
      {
        //check for cancel request
         if (("38".equals(fundTransferFile.getProd_stat_code().getValue()) && "14".equals(fundTransferFile.getTnx_type_code().getValue())) || 
                  ("14".equals(fundTransferFile.getTnx_type_code().getValue()) && "22".equals(fundTransferFile.getSub_tnx_type_code().getValue())))
         {
            // The master file is built from the transfer through ProductFactory and filled from
            // the existing record with the same ref id, so the status and flag checks below read
            // that record, not the incoming request.
            MasterFundTransferFile master = (MasterFundTransferFile)ProductFactory.newMasterProductFile(fundTransferFile);
            master.retrieveFileFromExisting(fundTransferFile.getRef_id().getValue());
            if ("06".equals(master.getProd_stat_code().getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Cancelation request not allowed on already cancealed transaction with reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_CANCELATION_REQUEST_ON_CANCELED_TRANSACTION, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
            if ("57".equals(master.getProd_stat_code().getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Transaction In-Progress. Cancelation not allowed on transaction with reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_POSTDATED_INPROGRESS_NO_CANCELATION, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
            // The flag is read from the master product's object data. A missing field counts as
            // not requested, so only an explicit "Y" marks a duplicate cancel.
            StringField cancelPostDatedRequestedField = (StringField) master.getProduct().getObjectData().getField("cancel_postdated_requested");
            if (cancelPostDatedRequestedField != null && "Y".equals(cancelPostDatedRequestedField.getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Duplicate Cancel Post Dated Request for transaction reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_DUPLICATE_CANCEL_POSTDATED_REQUEST, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
            
         }
         else if ("39".equals(fundTransferFile.getProd_stat_code().getValue()) && "14".equals(fundTransferFile.getTnx_type_code().getValue()) ||
                  ("14".equals(fundTransferFile.getTnx_type_code().getValue()) && "61".equals(fundTransferFile.getSub_tnx_type_code().getValue())))
         {
            // Same sequence as the first branch, but the flag checked is
            // terminate_recurring_payment_requested and the error keys are the termination ones.
            MasterFundTransferFile master = (MasterFundTransferFile)ProductFactory.newMasterProductFile(fundTransferFile);
            master.retrieveFileFromExisting(fundTransferFile.getRef_id().getValue());
            if ("06".equals(master.getProd_stat_code().getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Termination request not allowed on a terminated transaction with reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_TERMINATION_REQUEST_ON_TERMINATED_TRANSACTION, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
            if ("57".equals(master.getProd_stat_code().getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Transaction In-Progress. Termination not allowed on transaction with reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_RECURRING_INPROGRESS_NO_TERMINATION, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
            StringField terminateRecurringPaymentRequestedField = (StringField) master.getProduct().getObjectData().getField("terminate_recurring_payment_requested");
            if (terminateRecurringPaymentRequestedField != null && "Y".equals(terminateRecurringPaymentRequestedField.getValue()))
            {
               StringBuilder sb = new StringBuilder();
               sb.append("Duplicate Terminate Recurring Payment Request for transaction with reference:").append(fundTransferFile.getRef_id().getValue());
               throw new GTPBusinessValidationException(sb.toString(), BUSINESS_VALIDATION_EXCEPTION_DUPLICATE_TERMINATE_RECURRING_PAYMENT_REQUEST, new Object[]{fundTransferFile.getRef_id().getValue()});
            }
         }
      }
      catch(GTPBusinessValidationException bve)
      {
         // Business errors raised above are rethrown unchanged so that the next catch does not
         // rewrap them as technical FT_ERROR_099 errors.
         throw bve;
      }
      catch (GTPException e)
      {
         throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
      }     
   }   
     
   /**
    * Check user info matches fund transfer
    * @param file
    * @param payee
    * @throws GTPBusinessValidationException 
    */
   private void checkPayee(FundTransferFile file, Payee payee) throws GTPBusinessValidationException
   {
      // The payee code and payee type on the payee record must equal the payee_code and payee_type
      // fields of the transfer's object data. The bill payment, bill service and DDA checks call
      // this after their own payee checks, passing a CustomerPayee or a MasterPayee.
      if (! payee.getPayee_code().getValue().equals(file.getProduct().getObjectData().getField("payee_code").getStringValue()))
      {
         StringBuilder logMsg = new StringBuilder("FT Validator, bill payment, payee code: ");
         logMsg.append(payee.getPayee_code().getValue()).append(" for payee: ").append(payee.getPayee_name().getValue());
         logMsg.append(" does not match transfer code:");
         logMsg.append(file.getProduct().getObjectData().getField("payee_code").getStringValue());
         logMsg.append(" in the context of product: ");
         logMsg.append(file.getRef_id().getValue()).append(".");
         // Arguments for FT_ERROR_008 are the payee code, payee name, the transfer's payee code
         // and the ref id, in that order.
         throw new GTPBusinessValidationException(logMsg.toString(), "FT_ERROR_008", new Object[] { 
                  payee.getPayee_code().getValue(), payee.getPayee_name().getValue(),
                  file.getProduct().getObjectData().getField("payee_code").getStringValue(),
                  file.getRef_id().getValue() });
      }
      
      if (! payee.getPayee_type().getValue().equals(file.getProduct().getObjectData().getField("payee_type").getStringValue()))
      {
         StringBuilder logMsg = new StringBuilder("FT Validator, bill payment, payee type: ");
         logMsg.append(payee.getPayee_type().getValue()).append(" for payee: ").append(payee.getPayee_name().getValue());
         logMsg.append(" does not match transfer type:");
         logMsg.append(file.getProduct().getObjectData().getField("payee_type").getStringValue());
         logMsg.append(" in the context of product: ");
         logMsg.append(file.getRef_id().getValue()).append(".");
         throw new GTPBusinessValidationException(logMsg.toString(), "FT_ERROR_009", new Object[] { 
                  payee.getPayee_type().getValue(), payee.getPayee_name().getValue(),
                  file.getProduct().getObjectData().getField("payee_code").getStringValue(),
                  file.getRef_id().getValue() });
      }
   }

   
   private void checkRecurringPaymentDetails(FundTransferFile fundTransferFile, GTPUser customerUser) throws GTPBusinessValidationException 
   {
      
      // Non-customer users skip every recurring check. Because of this early return, the recurring
      // fields on their transfer are also left in place.
      if (!GTPSecurity.isCustomer(customerUser))
      {
         return;
      }
      
      FundTransfer ft = fundTransferFile.getFundTransfer();
      StringField isRecurringPaymentEnabledField = (StringField) ft.getObjectData().getField(FIELD_RECURRING_PAYMENT_ENABLED);
      // Full schedule checks run only when the transaction type is not 14 and
      // recurring_payment_enabled is exactly "Y"; a null field or null value counts as not
      // enabled.
      if (!"14".equals(ft.getTnx_type_code().getValue()) && isRecurringPaymentEnabledField != null && isRecurringPaymentEnabledField.getValue() != null && "Y".equals(isRecurringPaymentEnabledField.getValue()))
      {
         List<ParameterData> recurringPaymentSet = null;
         
         try {
        	 // The bank's recurring-payment parameters for this product and sub-product must
        	 // exist, and every returned row must have DATA_1 "Y". An empty list or any other
        	 // value gives FT_ERROR_037.
        	 recurringPaymentSet = FundTransferUtils.getRecurringPayment(fundTransferFile.getProduct_code().getValue(),fundTransferFile.getSub_product_code().getValue(),fundTransferFile.getMain_bank_abbv_name().getValue());
        	 
        	 if (recurringPaymentSet.isEmpty())
        	 {
        		 throw new GTPBusinessValidationException("FT Validator, Recurring Payment not enabled ","FT_ERROR_037");
        	 }
        	 else
        	 {
        		 for (ParameterData paramData : recurringPaymentSet )
        		 {
        			String IsRecurringPaymentEnabled = paramData.getData("DATA_1");
        			
        			if (!"Y".equals(IsRecurringPaymentEnabled))
           		     throw new GTPBusinessValidationException("FT Validator, Recurring Payment not enabled ","FT_ERROR_037");
           		  }
        	 }
          } catch (GTPBusinessValidationException businessValidationException) {
              // FT_ERROR_037 raised inside the try passes through unchanged; any other
              // GTPException from the parameter lookup becomes FT_ERROR_099 with the cause
              // attached.
              throw businessValidationException;
          } catch (GTPException e) {
              throw new GTPBusinessValidationException("Technical Error encountered while retriving recurring payment setup :: " + e.getMessage(), "FT_ERROR_099", e);
          }
         
         DateField recurringStartDateField = (DateField) ft.getObjectData().getField(FIELD_RECURRING_START_DATE);
         if (recurringStartDateField != null && recurringStartDateField.getValue() != null)
         {
           // The start date and both bounds are reset to midnight so only calendar days are
           // compared. Both bounds start at today and are moved by the offsets found below.
           Calendar recurringStartDate = Calendar.getInstance();
            recurringStartDate.setTime(recurringStartDateField.getValue());            
            Utils.resetTimeToZero(recurringStartDate);
            Calendar recurringMinStartDateCalendar = Calendar.getInstance();
            Calendar recurringMaxStartDateCalendar = Calendar.getInstance();
            Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
            recurringMinStartDateCalendar.setTime(currentTimestamp);
            Utils.resetTimeToZero(recurringMinStartDateCalendar);
            recurringMaxStartDateCalendar.setTime(currentTimestamp);
            Utils.resetTimeToZero(recurringMaxStartDateCalendar);            
            
            int minimumOffset=0;
            int maximumOffset=0;
            
            List<ParameterData> recurringOffsetList = null;
            try {
         	   
         	   // Offset rows are read for the transfer's bank; a lookup failure is wrapped with a
         	   // null error code and the cause attached.
         	   recurringOffsetList = FundTransferUtils.getRecurringOffsetDetails(fundTransferFile.getMain_bank_abbv_name().getValue());
            }
           catch (GTPException e) {
          	 throw new GTPBusinessValidationException("Technical Error encountered", null, e);
            }
            
            // Only rows whose KEY_3 equals the transfer's sub-product apply; their DATA_1 and
            // DATA_2 are added as days to the lower and upper bounds. Example: offsets 2 and 30
            // give a window from today plus two days to today plus thirty days, inclusive. A start
            // date of tomorrow then fails with FT_ERROR_033, with both bounds as arguments. When
            // no row matches, the start date is not range-checked.
            for(ParameterData parameterData : recurringOffsetList)
             {
          	   String subProdTypeOffset = parameterData.getKeys().getKey("KEY_3");
          	   if(subProdTypeOffset.equals(fundTransferFile.getSub_product_code().getValue()))
          	   {
          		   minimumOffset = Integer.valueOf(parameterData.getData("DATA_1"));
          		   maximumOffset = Integer.valueOf(parameterData.getData("DATA_2"));            		
          		
          		   if (minimumOffset != 0)
           		   {
           				recurringMinStartDateCalendar.add(Calendar.DATE, minimumOffset);
           		   }
           		   if (maximumOffset != 0)
           		   {
           				recurringMaxStartDateCalendar.add(Calendar.DATE, maximumOffset);
           		   }
           		   if (recurringStartDate.before(recurringMinStartDateCalendar) || recurringStartDate.after(recurringMaxStartDateCalendar))
           		   {
           		         throw new GTPBusinessValidationException(new StringBuilder("FT Validator, Recurring Payment, [Validate Start Date]: The Start Date should be between ").append(recurringMinStartDateCalendar.getTime()).append(" and ").append(recurringMaxStartDateCalendar.getTime()).toString(), "FT_ERROR_033", new Object[]
           		        { recurringMinStartDateCalendar.getTime(), recurringMaxStartDateCalendar.getTime() });
           		   }
          	   }
             }
            // Day of month of the start date, formatted with pattern "dd" and parsed back as an
            // int; a start on the 31st of a month gives 31.
            SimpleDateFormat sd= new SimpleDateFormat("dd");
            int day= Integer.parseInt(sd.format(recurringStartDate.getTime()));
            StringField sfield = (StringField)ft.getObjectData().getField(FIELD_RECURRING_ON);
            String recurringFrequency = ft.getObjectData().getField("recurring_frequency") != null ? ft.getObjectData().getField("recurring_frequency").getStringValue() : null;
            String lastDay =  null;
            // For MONTHLY or QUARTERLY schedules (case-insensitive) that have a recurring_on
            // field, day 31 and recurring_on "02" must go together. A start on the 31st with "01"
            // fails, and "02" with a start on the 15th fails, both with FT_ERROR_034.
            if(sfield!=null && recurringFrequency!=null && ("MONTHLY".equalsIgnoreCase(recurringFrequency)|| "QUARTERLY".equalsIgnoreCase(recurringFrequency)))
            {
         	   lastDay =sfield.getStringValue();
         	   if((day==31 && !"02".equals(lastDay)) ||("02".equals(lastDay) && day!=31))
         	   {
         	         throw new GTPBusinessValidationException( "FT Validator, Recurring Payment, [Validate Recur on]: The Last\tDay of Month option should be selected on 31st","FT_ERROR_034");
         	   }
            }            
            
            // With the both-fields option on, the end date and the transfer count are
            // cross-checked. The stored date strings are parsed, reformatted as dd/MM/yyyy and
            // passed to CalculateRecurringEndDateAndTransfers. The last-day argument is true when
            // recurring_on is "01".
            if(DefaultResourceProvider.RECURRING_PAYMENT_ALLOW_BOTH_FIELDS){
            	DateField endDateField = (DateField)fundTransferFile.getProduct().getObjectData().getField(FIELD_RECURRING_END_DATE);
            	IntegerField recurringTransfersField = (IntegerField)fundTransferFile.getProduct().getObjectData().getField(RECURRING_NUMBER_TRANSFERS);
          	   
            	Date endDate = new Date(); 
            	Date startDate = new Date();
            	try {
            		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
            		endDate = formatter.parse(endDateField.getStringValue());
            		startDate = formatter.parse(recurringStartDateField.getStringValue());
            	} catch (ParseException e) {
            		// A ParseException is only logged and not rethrown; the two dates then keep
            		// their initial value, the time at which they were created.
            		LOG.error("Error Parsing Date String",e);
            	}
            	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            	Map result = CalculateRecurringEndDateAndTransfers.getEndDateOrTransfers("1",recurringFrequency,formatter.format(startDate),formatter.format(endDate),1,"01".equals(lastDay));
             
            	if("1".equals(VALIDATION_MODE))
            	{ 
            		// The calculated count must equal the value of the recurring_number_transfers
            		// field exactly; otherwise FT_ERROR_045 is raised.
            		Integer calculatedTransfers = (Integer) result.get("calculatedTransfers");
                 
            		if(!calculatedTransfers.equals(recurringTransfersField.getValue())){
            			throw new GTPBusinessValidationException( "FT Validator, Recurring Number of Transfers does not match.","FT_ERROR_045");
            		}
            	}
            	
            	// An end date or transfer count whose value prints as an empty string is removed
            	// from the product's object data instead of being kept as a blank entry.
            	if(StringUtils.isEmpty(endDateField.getValue().toString()))
            	{
            		fundTransferFile.getProduct().getObjectData().removeField(FIELD_RECURRING_END_DATE);            		
            	}
            	if(StringUtils.isEmpty(recurringTransfersField.getValue().toString()))
            	{
            		fundTransferFile.getProduct().getObjectData().removeField(RECURRING_NUMBER_TRANSFERS);            		
            	}    
            }
            
            // Last step of the enabled branch: validateNumberOfTransfer must accept the count and
            // frequency, otherwise FT_ERROR_035 is raised.
            if(!validateNumberOfTransfer(fundTransferFile))
            {
          	   throw new GTPBusinessValidationException( "FT Validator, Recurring Payment, [Validate Recur on]:  No of Transfer's Limit is exceeded or invalid","FT_ERROR_035");
            }            
         }
         else
         {
            // A transfer with recurring enabled but no start date is rejected with FT_ERROR_032
            // before any schedule check.
            throw new GTPBusinessValidationException("FT Validator, Recurring Payment, [Validate Start Date]: Missing Start Date", "FT_ERROR_032");
         }
      }
      else if(!"14".equals(ft.getTnx_type_code().getValue()) && (isRecurringPaymentEnabledField == null ||  isRecurringPaymentEnabledField.getValue() != null || !"Y".equals(isRecurringPaymentEnabledField.getValue())))
      {
         // Reached for every non-14 transaction that did not take the recurring branch. All five
         // recurring fields are removed from the transfer's object data, so no schedule data
         // remains on a transfer whose recurring flag is not "Y".
         ft.getObjectData().removeField(RECURRING_FREQUENCY);
         ft.getObjectData().removeField(FIELD_RECURRING_START_DATE);
         ft.getObjectData().removeField(RECURRING_NUMBER_TRANSFERS);
         ft.getObjectData().removeField(FIELD_RECURRING_END_DATE);
         ft.getObjectData().removeField(FIELD_RECURRING_ON);
      }
   }
   
   
	/**
	 * Check user info matches fund transfer
	 * 
	 * @param file
	 * @param pab
	 * @throws GTPBusinessValidationException
	 */
	private void comparePAB(FundTransferFile file, StaticAccount pab)
			throws GTPBusinessValidationException {
		Counterparty counterparty;
		StringBuilder logMsg;
		// Each counterparty is compared field by field with the stored beneficiary, and the first
		// difference ends validation with a field-specific error code. For most fields a null
		// stored value matches only a null counterparty value, and two nulls pass. For account
		// number and currency, a null stored value skips the comparison.
		for (final Iterator<Counterparty> ite = file.getListOfCounterparties()
				.iterator(); ite.hasNext();) {

			counterparty = ite.next();

			logMsg = null;

			if (pab.getAccount_no().getValue() != null
					&& !pab.getAccount_no().getValue()
							.equals(counterparty.getCounterparty_act_no().getValue())) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, account: ");
				logMsg.append(pab.getAccount_no().getValue());
				logMsg.append(" does not match transfer account:");
				logMsg.append(Obfuscation.obfuscate(file.getProduct().getAccount()
						.getValue()));
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_014", new Object[] {
								pab.getAccount_no().getValue(),
								Obfuscation.obfuscate(file.getProduct().getAccount()
										.getValue()), file.getRef_id().getValue() });
			}

			// Example: a stored null against a counterparty value "X" fails with FT_ERROR_015, and
			// "X" against "X" or null against null passes.
			if ((pab.getAddress_line_1().getValue() == null && counterparty
					.getCounterparty_address_line_1().getValue() != null)
					|| (pab.getAddress_line_1().getValue() != null && !pab
							.getAddress_line_1()
							.getValue()
							.equals(counterparty.getCounterparty_address_line_1().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, address line 1: ");
				logMsg.append(pab.getAddress_line_1().getValue());
				logMsg.append(" does not match beneficiary address line 1:");
				logMsg.append(counterparty.getCounterparty_address_line_1().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_015", new Object[] {
								pab.getAddress_line_1().getValue(),
								counterparty.getCounterparty_address_line_1().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getAddress_line_2().getValue() == null && counterparty
					.getCounterparty_address_line_2().getValue() != null)
					|| (pab.getAddress_line_2().getValue() != null && !pab
							.getAddress_line_2()
							.getValue()
							.equals(counterparty.getCounterparty_address_line_2().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, address line 2: ");
				logMsg.append(pab.getAddress_line_2().getValue());
				logMsg.append(" does not match beneficiary address line 2:");
				logMsg.append(counterparty.getCounterparty_address_line_2().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_016", new Object[] {
								pab.getAddress_line_2().getValue(),
								counterparty.getCounterparty_address_line_2().getValue(),
								file.getRef_id().getValue() });
			}

			// Currency mismatch raises FT_ERROR_017. As with the account number, a null stored
			// currency lets any counterparty currency through.
			if ((pab.getCur_code().getValue() != null && !pab.getCur_code()
					.getValue()
					.equals(counterparty.getCounterparty_cur_code().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, currency : ");
				logMsg.append(pab.getCur_code().getValue());
				logMsg.append(" does not match transfer account currency : ");
				logMsg.append(counterparty.getCounterparty_cur_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_017", new Object[] { pab.getCur_code().getValue(),
								counterparty.getCounterparty_cur_code().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getDom().getValue() == null && counterparty
					.getCounterparty_dom().getValue() != null)
					|| (pab.getDom().getValue() != null && !pab.getDom()
							.getValue()
							.equals(counterparty.getCounterparty_dom().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, dom: ");
				logMsg.append(pab.getDom().getValue());
				logMsg.append(" does not match beneficiary dom:");
				logMsg.append(file.getFundTransfer().getApplicant_dom().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_018", new Object[] { pab.getDom().getValue(),
								file.getFundTransfer().getApplicant_dom().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBank_address_line_1().getValue() == null && counterparty
					.getCpty_bank_address_line_1().getValue() != null)
					|| (pab.getBank_address_line_1().getValue() != null && !pab
							.getBank_address_line_1()
							.getValue()
							.equals(counterparty.getCpty_bank_address_line_1()
									.getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank address line 1: ");
				logMsg.append(pab.getBank_address_line_1().getValue());
				logMsg.append(" does not match beneficiary bank address line 1:");
				logMsg.append(counterparty.getCpty_branch_address_line_1().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_019", new Object[] {
								pab.getBank_address_line_1().getValue(),
								counterparty.getCpty_branch_address_line_1().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBank_address_line_2().getValue() == null && counterparty
					.getCpty_bank_address_line_2().getValue() != null)
					|| (pab.getBank_address_line_2().getValue() != null && !pab
							.getBank_address_line_2()
							.getValue()
							.equals(counterparty.getCpty_bank_address_line_2()
									.getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank address line 2: ");
				logMsg.append(pab.getBank_address_line_2().getValue());
				logMsg.append(" does not match beneficiary bank address line 2:");
				logMsg.append(counterparty.getCpty_branch_address_line_2().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_020", new Object[] {
								pab.getBank_address_line_2().getValue(),
								counterparty.getCpty_branch_address_line_2().getValue(),
								file.getRef_id().getValue() });
			}

			// Bank code, branch code and bank ISO code mismatches all share FT_ERROR_021, so only
			// the message text tells which field differed.
			if ((pab.getBank_code().getValue() == null && counterparty
					.getCpty_bank_code().getValue() != null)
					|| (pab.getBank_code().getValue() != null && !pab
							.getBank_code()
							.getValue()
							.equals(counterparty.getCpty_bank_code().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank code: ");
				logMsg.append(pab.getBank_code().getValue());
				logMsg.append(" does not match beneficiary bank code:");
				logMsg.append(counterparty.getCpty_bank_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_021", new Object[] { pab.getBank_code().getValue(),
								counterparty.getCpty_bank_code().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBrch_code().getValue() == null && counterparty
					.getCpty_branch_code().getValue() != null)
					|| (pab.getBrch_code().getValue() != null && !pab
							.getBrch_code()
							.getValue()
							.equals(counterparty.getCpty_branch_code().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch code: ");
				logMsg.append(pab.getBrch_code().getValue());
				logMsg.append(" does not match beneficiary branch code:");
				logMsg.append(counterparty.getCpty_branch_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_021", new Object[] { pab.getBrch_code().getValue(),
								counterparty.getCpty_branch_code().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBank_code().getValue() == null && counterparty
					.getCpty_bank_code().getValue() != null)
					|| (pab.getBank_code().getValue() != null && !pab
							.getBank_code()
							.getValue()
							.equals(counterparty.getCpty_bank_code().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank code: ");
				logMsg.append(pab.getBank_code().getValue());
				logMsg.append(" does not match beneficiary bank code:");
				logMsg.append(counterparty.getCpty_bank_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_021", new Object[] { pab.getBank_code().getValue(),
								counterparty.getCpty_bank_code().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBrch_code().getValue() == null && counterparty
					.getCpty_branch_code().getValue() != null)
					|| (pab.getBrch_code().getValue() != null && !pab
							.getBrch_code()
							.getValue()
							.equals(counterparty.getCpty_branch_code().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch code: ");
				logMsg.append(pab.getBrch_code().getValue());
				logMsg.append(" does not match beneficiary branch code:");
				logMsg.append(counterparty.getCpty_branch_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_021", new Object[] { pab.getBrch_code().getValue(),
								counterparty.getCpty_branch_code().getValue(),
								file.getRef_id().getValue() });
			}

			// The stored bank ISO code is compared with the counterparty's bank SWIFT BIC code,
			// not with another ISO field.
			if ((pab.getBank_iso_code().getValue() == null && counterparty
					.getCpty_bank_swift_bic_code().getValue() != null)
					|| (pab.getBank_iso_code().getValue() != null && !pab
							.getBank_iso_code()
							.getValue()
							.equals(counterparty.getCpty_bank_swift_bic_code()
									.getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank iso code: ");
				logMsg.append(pab.getBank_iso_code().getValue());
				logMsg.append(" does not match beneficiary bank iso code:");
				logMsg.append(counterparty.getCpty_bank_swift_bic_code().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_021", new Object[] {
								pab.getBank_iso_code().getValue(),
								counterparty.getCpty_bank_swift_bic_code().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBank_name().getValue() == null && counterparty
					.getCpty_bank_name().getValue() != null)
					|| (pab.getBank_name().getValue() != null && !pab
							.getBank_name()
							.getValue()
							.equals(counterparty.getCpty_bank_name().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, bank name: ");
				logMsg.append(pab.getBank_name().getValue());
				logMsg.append(" does not match beneficiary bank name:");
				logMsg.append(counterparty.getCpty_bank_name().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_022", new Object[] { pab.getBank_name().getValue(),
								counterparty.getCpty_bank_name().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBranch_address_line_1().getValue() == null && counterparty
					.getCpty_branch_address_line_1().getValue() != null)
					|| (pab.getBranch_address_line_1().getValue() != null && !pab
							.getBranch_address_line_1()
							.getValue()
							.equals(counterparty.getCpty_branch_address_line_1()
									.getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch address line 1: ");
				logMsg.append(pab.getBranch_address_line_1().getValue());
				logMsg.append(" does not match beneficiary branch address line 1:");
				logMsg.append(counterparty.getCpty_branch_address_line_1().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_023", new Object[] {
								pab.getBranch_address_line_1().getValue(),
								counterparty.getCpty_branch_address_line_1().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBranch_address_line_2().getValue() == null && counterparty
					.getCpty_branch_address_line_2().getValue() != null)
					|| (pab.getBranch_address_line_2().getValue() != null && !pab
							.getBranch_address_line_2()
							.getValue()
							.equals(counterparty.getCpty_branch_address_line_2()
									.getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch address line 2: ");
				logMsg.append(pab.getBranch_address_line_2().getValue());
				logMsg.append(" does not match beneficiary branch address line 2:");
				logMsg.append(counterparty.getCpty_branch_address_line_2().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_024", new Object[] {
								pab.getBranch_address_line_2().getValue(),
								counterparty.getCpty_branch_address_line_2().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBranch_dom().getValue() == null && counterparty
					.getCpty_branch_dom().getValue() != null)
					|| (pab.getBranch_dom().getValue() != null && !pab
							.getBranch_dom()
							.getValue()
							.equals(counterparty.getCpty_branch_dom().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch dom: ");
				logMsg.append(pab.getBranch_dom().getValue());
				logMsg.append(" does not match beneficiary branch dom:");
				logMsg.append(counterparty.getCpty_branch_dom().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_025", new Object[] { pab.getBranch_dom().getValue(),
								counterparty.getCpty_branch_dom().getValue(),
								file.getRef_id().getValue() });
			}

			if ((pab.getBranch_name().getValue() == null && counterparty
					.getCpty_branch_name().getValue() != null)
					|| (pab.getBranch_name().getValue() != null && !pab
							.getBranch_name()
							.getValue()
							.equals(counterparty.getCpty_branch_name().getValue()))) {
				logMsg = new StringBuilder(
						"FT Validator, pre approved beneficiary, branch name: ");
				logMsg.append(pab.getBranch_name().getValue());
				logMsg.append(" does not match beneficiary branch name:");
				logMsg.append(counterparty.getCpty_branch_name().getValue());
				logMsg.append(" in the context of product: ");
				logMsg.append(file.getRef_id().getValue()).append(".");
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_026", new Object[] { pab.getBranch_name().getValue(),
								counterparty.getCpty_branch_name().getValue(),
								file.getRef_id().getValue() });
			}

		}

		// After the counterparty loop, an intermediary BIC on the stored beneficiary must also
		// appear on the transfer. A missing transfer field fails with FT_ERROR_046, and a present
		// field with a value must equal the stored value. A present field whose value is null
		// passes.
		if (pab.getObjectData().getField("intermediary_bank_swift_bic_code") != null) {
			if(file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code") == null 
					|| (file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code") != null && 
					file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code").getValue() != null)){
				if (file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code") == null
						|| !pab.getObjectData().getField("intermediary_bank_swift_bic_code").getValue().equals(file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code").getValue())){
					StringBuilder errorMsg = new StringBuilder(
							"FT Validator, pre approved intermediary, bank iso code: ");
					errorMsg.append(pab.getBank_iso_code().getValue());
					errorMsg.append(" does not match intermediary bank iso code:");
					errorMsg.append(file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code"));
					errorMsg.append(" in the context of product: ");
					errorMsg.append(file.getRef_id().getValue()).append(".");
					throw new GTPBusinessValidationException(errorMsg.toString(),
							"FT_ERROR_046", new Object[] { pab.getObjectData().getField("intermediary_bank_swift_bic_code"),
									file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code"),
									file.getRef_id().getValue() });
				}

			}
		}
		
	}
	
	
	/**
	 * Returns the account in the Map that has the same account number
	 * @param accountMap
	 * @param matchAccountNumber
	 * @return
	 */
	private Account getMatchedAccount(Map<Integer,Account> accountMap, String matchAccountNumber){
		// Linear scan that returns the first account whose number equals matchAccountNumber, or
		// null when none does; the map keys are not used. Example: looking up "123" in a map
		// holding accounts "999" and "123" returns the second.
		Account matchedAccount = null;
		for(Map.Entry<Integer,Account> entry : accountMap.entrySet()){
			Account account = entry.getValue();
			if(matchAccountNumber.equals(account.getAccount_no().getValue())){
				matchedAccount = account;
				break;
			}
		}	
		return matchedAccount;
	}	
	/**
	 * Check beneficiary is valid i.e. account aggrees with pre-approved
	 * beneficiaries or is member of open beneficiaries
	 * 
	 * @param file
	 * @param customerUser
	 * @throws GTPBusinessValidationException
	 */
	private void validateBeneficiary(final FundTransferFile file,
			final GTPUser customerUser) throws GTPBusinessValidationException {

		// Only customer and counterparty users get beneficiary checks; all other users return
		// before any lookup.
		if (!isCustOrCounterPartyUser(customerUser)) {
			return;
		}
		Account debitAccount = null;
		Account creditAccount = null;
		boolean isPAB = false;
		final UserAccountSet userAccounts = customerUser.getAccounts();
		final String entity = file.getEntity().getValue();
		Entity userEntity = null;
		if (entity != null) {
			userEntity = customerUser.getEntity(entity);
		}
		// The debit account is the first of the user's accounts whose number equals the file
		// account and whose name equals the transfer's applicant account name. A null or different
		// name skips that account, so two accounts sharing a number are told apart by name. The
		// loop stops as soon as one is found.
		for (final Iterator<Account> ite = userAccounts.getAccounts()
				.values().iterator(); ite.hasNext() && debitAccount == null;) {
			final Account account = ite.next();
			if (file.getAccount().getValue()
					.equals(account.getAccount_no().getValue())) {
				if (file.getFundTransfer().getApplicant_act_name().getValue() == null
						|| !file.getFundTransfer().getApplicant_act_name()
								.getValue()
								.equals(account.getAcct_name().getValue())) {
					continue;
				}
				debitAccount = account;
			}
		}

		if (debitAccount == null) {
			final StringBuilder logMsg = new StringBuilder(
					"Product Validator, bill, debit account: ");
			logMsg.append(Obfuscation.obfuscate(file.getAccount().getValue()));
			logMsg.append(" does not exist: ").append(Obfuscation.obfuscate(file.getAccount().getValue()));
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(" (");
			logMsg.append(file.getCompany_id().getValue()).append(").");

			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_002", new Object[] {
							Obfuscation.obfuscate(file.getAccount().getValue()),
							file.getRef_id().getValue() });

		}

		// The debit account's "PAB" property is read for the file's entity, with a null entity id
		// when the file has none. pre_approved_status_account becomes true only when the first
		// value is "Y", and an empty list leaves it false.
		final List<String> pab = userAccounts.getAccountProperties(debitAccount.getAccount_id().getValue(),
				(userEntity == null) ? null : userEntity.getEntity_id()
						.getValue(), "PAB");

		boolean pre_approved_status_account = false;
		if (!pab.isEmpty()) {
			if ("Y".equals(pab.get(0))) {
				pre_approved_status_account = true;
			}
		}

		final String fileSubProductType = file.getSub_product_code().getValue();
		
		// For INT, the first counterparty must be one of the user's own accounts with the same
		// number and the same currency, otherwise FT_ERROR_003. Example: counterparty "123" in EUR
		// against the user's "123" held in USD fails.
		if (fileSubProductType.equals("INT")) {
			final Counterparty counterParty = file.getListOfCounterparties().get(0);
			if ((counterParty != null) && (counterParty.getCounterparty_act_no() != null)) {
				for (final Iterator<Account> ite1 = userAccounts.getAccounts()
						.values().iterator(); ite1.hasNext() && creditAccount == null;) {
					final Account account = ite1.next();
					if (counterParty.getCounterparty_act_no().getValue()
							.equals(account.getAccount_no().getValue())) {
						if (counterParty.getCounterparty_cur_code().getValue()
								.equals(account.getCur_code().getValue()))
							creditAccount = account;
					}
				}

				if (creditAccount == null) {
					final StringBuilder logMsg = new StringBuilder(
							"Product Validator, bill, credit account: ");
					logMsg.append(
							Obfuscation.obfuscate(counterParty.getCounterparty_act_no().getValue()));
					logMsg.append(" does not exist: ")
							.append(Obfuscation.obfuscate(counterParty.getCounterparty_act_no().getValue()));
					logMsg.append(" in the context of product: ");
					logMsg.append(file.getRef_id().getValue()).append(" (");
					logMsg.append(file.getCompany_id().getValue()).append(").");

					throw new GTPBusinessValidationException(logMsg.toString(),
							"FT_ERROR_003", new Object[] { counterParty.getCounterparty_act_no().getValue(),
									file.getRef_id().getValue() });

				}
			}

		}

		// Both markers are read as strings and are null when the field is absent from the
		// product's object data.
		final String pre_approved = ((StringField) file.getProduct().getObjectData().getField(PRE_APPROVED)) == null ? null : ((StringField) file.getProduct().getObjectData().getField(PRE_APPROVED)).getStringValue();
		final String pre_approved_status = ((StringField) file.getProduct().getObjectData().getField(PRE_APPROVED_STATUS)) == null ? null : ((StringField) file.getProduct().getObjectData().getField(PRE_APPROVED_STATUS))
				.getStringValue();
		isPAB = Utils.isPAB(customerUser.getIdAsString(),
				debitAccount.getAccount_id().getStringValue(), userEntity);

		LOG.info("validating, either pre_approved or pre_approved_status is null or empty...");
		// For sub-products in SUB_PRODUCT_LIST, and a transaction status other than 02, a transfer
		// with both markers empty gets FT_ERROR_013. This applies when non-PAB transfers are not
		// allowed or when the debit account is PAB for this user and entity.
		if (Arrays.asList(SUB_PRODUCT_LIST).contains(fileSubProductType) && !"02".equals(file.getTnx_stat_code().getValue())){
			if((!DefaultResourceProvider.NON_PAB_ALLOWED || isPAB) && 
					StringUtils.isEmpty(pre_approved)
					&& StringUtils.isEmpty(pre_approved_status)){
				LOG.error("either pre_approved or pre_approved_status is null or empty");
				throw new GTPBusinessValidationException("Product Validator, pre approved beneficiariy has been modified", "FT_ERROR_013");
			}
		}
		
		final FundTransfer fundTransfer = (FundTransfer) file.getProduct();
		// A PAB transfer that names a beneficiary goes through validatePab, with the pre_approved
		// value as the beneficiary account id. Every sub-product except INT also gets the
		// beneficiary entity check. Otherwise, a debit account flagged PAB rejects a transfer
		// whose sub-product matches its ft_type with FT_ERROR_004.
		if (isPAB && pre_approved_status != null && pre_approved != null && pre_approved.length() != 0) {
			validatePab(file, customerUser, debitAccount, pre_approved);
			if(!("INT".equals(fileSubProductType))){
				validateBeneficiaryEntity(file);
			}
		} else if (pre_approved_status_account) { 
			
			final String pbProductType = fundTransfer.getFt_type().getValue();
			// Because && binds tighter than ||, this means PICO or PIDD with ft_type DD, or a
			// sub-product equal to ft_type. Example: PICO with DD is true, DOM with DOM is true,
			// and DOM with TPT is false, so that transfer passes.
			final boolean validProductCodeForBeneficiery = (fileSubProductType
					.equals("PICO") || fileSubProductType.equals("PIDD"))
					&& pbProductType.equals("DD")
					|| fileSubProductType.equals(pbProductType);

			if (validProductCodeForBeneficiery) {
				StringBuilder logMsg = new StringBuilder(
						"Pab validator: The account ");
				logMsg.append(debitAccount);
				logMsg.append(" is a pre-approved account but the beneficiary");
				logMsg.append(pre_approved);
				logMsg.append(" is not a pre-approved beneficiary. ");

				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_004", new Object[] {
								debitAccount,
								pre_approved });
				
			}
		}

		// Sub-product checks: BILLP and BILLS check payee records, and DDA adds payee and
		// business-date checks. At most one of the three runs.
		if ("BILLP".equals(file.getSub_product_code().getValue())) {
			validateBillPayment(file, customerUser, debitAccount);
		} else if ("BILLS".equals(file.getSub_product_code().getValue())) {
			validateBillService(file, customerUser, debitAccount);
		} else if ("DDA".equals(file.getSub_product_code().getValue())) {
			validateDDA(file, customerUser, debitAccount);
		}
		
		// PICO transfers must be in the base currency of the bank. When the advice send mode is
		// 07, every counterparty also needs a non-empty country, otherwise FT_ERROR_005.
		if ("PICO".equals(file.getSub_product_code().getValue())) {
			
				validateCashierOrder(file, customerUser, debitAccount);
				
				if(fundTransfer.getAdv_send_mode().getValue()!=null && "07".equals(fundTransfer.getAdv_send_mode().getValue()))
				{
					Counterparty counterparty;
					for (final Iterator<Counterparty> ite1 = file.getListOfCounterparties().iterator(); ite1.hasNext();) {
						counterparty = ite1.next();
						if(counterparty.getCounterparty_country().getValue()==null ||  counterparty.getCounterparty_country().getValue().length()==0)
						{
							throw new GTPBusinessValidationException("FT Validator, When Delivery Mode is - Mail to Beneficiary, Beneficiary country should not be empty.", "FT_ERROR_005");
						}
					}
				}
				
	
	
			
		}
		if ("PIDD".equals(file.getSub_product_code().getValue())) {
		}
		
		
		
		LOG.debug("Beneficiary validated successfully for transaction: "
				+ file.getRef_id() + ".");
	}

	/**
	 * 
	 * @param file
	 * @param customerUser
	 * @param debitAccount
	 * @throws GTPBusinessValidationException
	 */
	private void validateBillPayment(final FundTransferFile file,
			final GTPUser customerUser, final Account debitAccount)
			throws GTPBusinessValidationException {

		// The customer payee is loaded by customer_payee_id. A lookup failure is logged and raised
		// as TPF_ERROR_02 without the cause attached.
		final CustomerPayee payee = new CustomerPayee();
		final String payeeId = ((StringField) file.getProduct().getObjectData().getField("customer_payee_id")).getValue(); 
		
		try{
			payee.retrieve(payeeId);
		}catch(GTPException e){
			LOG.error("Technical Error while retrieving payee" + e.getMessage(),e);
			throw new GTPBusinessValidationException("Technical Error encountered while retriving payee", "TPF_ERROR_02");
		}

		// The payee must belong to the user's company and point to the same master payee as the
		// transfer, and then to the same bank. Each failure uses FT_ERROR_006 with payee id, payee
		// name and ref id.
		if (!(payee.getCompany_id().getValue().intValue() == customerUser.getCompanyId())
				|| (!payee.getMaster_payee_id().getStringValue().equals(file.getProduct().getObjectData().getField("master_payee_id").getStringValue()))) {
					throw new GTPBusinessValidationException(
							"FT Validator,  Invalid Customer Payee " + payeeId,
							"FT_ERROR_006", new Object[] {
									payee.getCustomer_payee_id().getValue(),
									payee.getPayee_name().getValue(),
									file.getRef_id().getValue() });
				}
		if (!payee.getBank_abbv_name().getValue().equals(file.getMain_bank_abbv_name().getValue())) {
			throw new GTPBusinessValidationException(
					"FT Validator,  Invalid Customer Payee " + payeeId,
					"FT_ERROR_006", new Object[] {
							payee.getCustomer_payee_id().getValue(),
							payee.getPayee_name().getValue(),
							file.getRef_id().getValue() });
		}
		
		
		// Entity is compared only when the payee has one, the file entity is non-empty, and the
		// payee entity is not "*"; a payee entity of "*" therefore accepts any file entity.
		if (payee.getEntity().getValue() != null && StringUtils.isNotEmpty(file.getEntity().getValue())
							&& !"*".equals(payee.getEntity().getValue())){
			if (!payee.getEntity().getValue().equals(
							file.getEntity().getValue())) {
						throw new GTPBusinessValidationException(
										"FT Validator,  Invalid Customer Payee " + payeeId,
										"FT_ERROR_006", new Object[] {
												payee.getCustomer_payee_id().getValue(),
												payee.getPayee_name().getValue(),
												file.getRef_id().getValue() });
					}
		}

		// Validity and currency are checked next, giving FT_ERROR_006 and FT_ERROR_007; code and
		// type matching through checkPayee comes last.
		if (!payee.isValid()) {

			final StringBuilder logMsg = new StringBuilder(
					"FT Validator, bill payment, payee id: ");
			logMsg.append(payee.getCustomer_payee_id().getValue())
					.append(" for payee: ").append(payee.getPayee_name().getValue());
			logMsg.append(" does not exist");
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(".");

			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_006", new Object[] {
							payee.getCustomer_payee_id().getValue(),
							payee.getPayee_name().getValue(),
							file.getRef_id().getValue() });

		}

		if (!payee.getCur_code().getValue().equals(file.getCur_code().getValue())) {

			final StringBuilder logMsg = new StringBuilder(
					"FT Validator, bill payment, payee currency ");
			logMsg.append(payee.getCur_code().getValue())
					.append(" for payee: ").append(payee.getPayee_name().getValue());
			logMsg.append(" does not match transfer currency:");
			logMsg.append(file.getCur_code().getValue());
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(".");
			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_007", new Object[] { payee.getCur_code().getValue(),
							payee.getPayee_name().getValue(), file.getCur_code().getValue(),
							file.getRef_id().getValue() });

		}

		checkPayee(file, payee);

		LOG.debug("Bill Payment validated successfully for transaction: "
				+ file.getRef_id() + ".");
	}

	/**
	 * 
	 * @param file
	 * @param customerUser
	 * @param debitAccount
	 * @throws GTPBusinessValidationException
	 */
	private void validateBillService(final FundTransferFile file,
			final GTPUser customerUser, final Account debitAccount)
			throws GTPBusinessValidationException {

		// The master payee is loaded by master_payee_id through a one-entry reference set; lookup
		// failures become FT_ERROR_099 with the cause attached.
		final MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
		final String masterPayeeId =  ((StringField)file.getProduct().getObjectData().getField("master_payee_id")).getValue();
		BulkReferencesSet refSet=new BulkReferencesSet().add(new BulkReference("master_payee_id", masterPayeeId));
		try{
			masterPayeeFile.retrieveFileFromDB(refSet);
		}catch(GTPException e){
			throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
		}
		final MasterPayee payee = masterPayeeFile.getMasterPayee();
		
		// The registration rule for the payee's category and bank is handed to CustomerPayeeUtil
		// before any comparison here.
		CustomerPayeeUtil.checkPayeeDoesnotRequireRegistration(payee.getPayee_category().getValue(), payee.getBank_abbv_name().getValue());
		
		if (!payee.getBank_abbv_name().getValue().equals(file.getMain_bank_abbv_name().getValue())) {
			throw new GTPBusinessValidationException("FT Validator, bill servcie, invalid payee id: " + masterPayeeId
					,"FT_ERROR_027", new Object[] { payee.getMaster_payee_id().getValue(),
					payee.getPayee_name().getValue(), file.getRef_id().getValue() });
		}
		// A bill service transfer may not carry a non-blank customer_payee_id; one that does gives
		// FT_ERROR_043.
		if(file.getProduct().getObjectData().getField("customer_payee_id")!=null && StringUtils.isNotBlank(file.getProduct().getObjectData().getField("customer_payee_id").getStringValue())) {
			throw new GTPBusinessValidationException("FT Validator, bill servcie, invalid customer payee id: " + masterPayeeId,"FT_ERROR_043");
		}	

		

		// Checks validity (FT_ERROR_027), then currency (FT_ERROR_028), then code and type through
		// checkPayee.
		if (!payee.isValid()) {

			final StringBuilder logMsg = new StringBuilder(
					"FT Validator, bill servcie, payee id: ");
			logMsg.append(payee.getMaster_payee_id().getValue()).append(
					" for payee: ").append(payee.getPayee_name().getValue());
			logMsg.append(" does not exist");
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(".");

			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_027", new Object[] {
							payee.getMaster_payee_id().getValue(),
							payee.getPayee_name().getValue(),
							file.getRef_id().getValue() });

		}

		if (!payee.getCur_code().getValue().equals(file.getCur_code().getValue())) {

			final StringBuilder logMsg = new StringBuilder(
					"FT Validator, bill service, payee currency ");
			logMsg.append(payee.getCur_code().getValue())
					.append(" for payee: ").append(payee.getPayee_name().getValue());
			logMsg.append(" does not match transfer currency:");
			logMsg.append(file.getCur_code().getValue());
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(".");

			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_028", new Object[] { payee.getCur_code().getValue(),
							payee.getPayee_name().getValue(), file.getCur_code().getValue(),
							file.getRef_id().getValue() });

		}

		checkPayee(file, payee);

		LOG.debug("Bill Payment validated" + "successfully for transaction: "
				+ file.getRef_id() + ".");
	}

	/**
	 * 
	 * @param file
	 * @param customerUser
	 * @param debitAccount
	 * @throws GTPBusinessValidationException
	 */
	private void validateCashierOrder(final FundTransferFile file,
			final GTPUser customerUser, final Account debitAccount) throws GTPBusinessValidationException {

		String baseCurCode = "";
		try {
			// Source of the base currency: for group customers, the company of the debit account's
			// bank; otherwise the user's owning bank. Both exception types become FT_ERROR_099.
			if (GTPSecurity.isGroupCustomer(customerUser)) {
				baseCurCode = GTPSecurity.getCompany(debitAccount.getBank_abbv_name().getStringValue()).getBase_cur_code();
			} else {
				baseCurCode = GTPSecurity.getCompany(customerUser.getOwnerBankAbbvname()).getBase_cur_code();
			}
		} catch (final CompanyNotFoundException e) {
			throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
		} catch (final GTPException e) {
			throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
		}

		// Example: base currency SGD with a USD transfer fails with FT_ERROR_031. The arguments
		// are the base currency, the transfer currency and the ref id.
		if (!baseCurCode.equals(file.getCur_code().getValue())) {
			final StringBuilder logMsg = new StringBuilder(
					"FT Validator, cash order, customer currency: ");
			logMsg.append(baseCurCode);
			logMsg.append(" does not match transfer currency:");
			logMsg.append(file.getCur_code().getValue());
			logMsg.append(" in the context of product: ");
			logMsg.append(file.getRef_id().getValue()).append(".");
			throw new GTPBusinessValidationException(logMsg.toString(),
					"FT_ERROR_031", new Object[] { baseCurCode,
							file.getCur_code().getValue(),
							file.getRef_id().getValue() });

		}
		LOG.debug("Cash Order validated"
				+ "successfully for transaction: " + file.getRef_id() + ".");
	}

	  /**
	    *
	    * @param file
	    * @param customerUser
	    * @param debitAccount
	    * @throws GTPBusinessValidationException
	    */
	   private void validateDDA(
	            final FundTransferFile file, 
	            final GTPUser customerUser, 
	            final Account debitAccount) 
	                     throws GTPBusinessValidationException
	   {    
	      final CustomerPayee payee = new CustomerPayee();
	      // String.valueOf turns a missing temp value into the text "null" instead of failing
	      // here. The result is passed as the time zone to both business date checks.
	      final String userBankTimeZone = String.valueOf(customerUser.getTemp("user_bank_time_zone"));
	      final String payeeId =  ((StringField) file.getProduct().getObjectData().getField("customer_payee_id")).getValue(); 
	      
	      try{
	         payee.retrieve(payeeId);
	      }catch(GTPException e){
	    	  throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
	      }
	      
	      // Checks run in this order: payee valid (FT_ERROR_029), currency (FT_ERROR_030), payee
	      // code and type, then start_date and end_date as business dates for the bank, product,
	      // sub-product and transfer currency.
	      if (payee.isValid() == false) {

	         final StringBuilder logMsg = new StringBuilder( "FT Validator, dda payment, payee id: ");
	         logMsg.append(payee.getCustomer_payee_id().getValue()).append(" for payee: ").append(
	            payee.getPayee_name().getValue());
	         logMsg.append(" does not exist");
	         logMsg.append(" in the context of product: ");
	         logMsg.append(file.getRef_id().getValue()).append(".");

	          throw new GTPBusinessValidationException(
	               logMsg.toString(),
	               "FT_ERROR_029", new Object[] {
	                    payee.getCustomer_payee_id().getValue(),
	                    payee.getPayee_name().getValue(),
	                    file.getRef_id().getValue()
	               });

	      }

	      if (payee.getCur_code().getValue().equals(file.getCur_code().getValue()) == false) {

	         final StringBuilder logMsg = new StringBuilder( "FT Validator, dda payment, payee currency: ");
	         logMsg.append(payee.getCur_code().getValue()).append(" for payee: ").append(
	            payee.getPayee_name().getValue());
	         logMsg.append(" does not match transfer currency:");
	         logMsg.append(file.getCur_code().getValue());
	         logMsg.append(" in the context of product: ");
	         logMsg.append(file.getRef_id().getValue()).append(".");
	         throw new GTPBusinessValidationException(
	               logMsg.toString(),
	               "FT_ERROR_030", new Object[] {
	                    payee.getCur_code().getValue(),
	                    payee.getPayee_name().getValue(),
	                    file.getCur_code().getValue(),
	                    file.getRef_id().getValue()
	               });

	      }
	      
	      // Check user info matches fund transfer
	      checkPayee(file, payee);
	      
	      // Any GTPException from either business date check becomes a business exception with a
	      // null error code and the cause attached.
	      try {

	         // Validate start date
	         ProductValidator.checkBusinessDate(
	            (DateField)file.getProduct().getObjectData().getField("start_date"), 
	            file.getMain_bank_abbv_name().getValue(), 
	            file.getProduct_code().getValue(), 
	            file.getSub_product_code().getValue(), 
	            file.getFundTransfer().getFt_cur_code().getValue(), 
	            userBankTimeZone);

	         // Validate end date
	         ProductValidator.checkBusinessDate(
	            (DateField)file.getProduct().getObjectData().getField("end_date"), 
	            file.getMain_bank_abbv_name().getValue(),
	            file.getProduct_code().getValue(),
	            file.getSub_product_code().getValue(),
	            file.getFundTransfer().getFt_cur_code().getValue(),
	            userBankTimeZone);

	      } catch (final GTPException e) {

	          throw new GTPBusinessValidationException(
	               "Error encountered while validating business date", null, e);

	      }

	      LOG.debug(
	         "Direct Debit Autorization validated"
	         + " successfully for transaction: "
	         + file.getRef_id()
	         + ".");
	   }
	   
	/**
	 * Validate the recurring amount and frequency
	 * @param theFile
	 * @return
	 * @throws GTPBusinessValidationException
	 */
	private boolean validateNumberOfTransfer(final FundTransferFile theFile) 
			throws GTPBusinessValidationException 
	{

		BigDecimal recurringTransferValue = null;
		final BulkField recurringFrequency = theFile.getProduct().getObjectData()
				.getField(RECURRING_FREQUENCY);
		final IntegerField recurringNumberOfTransfers = (IntegerField) theFile.getProduct()
				.getObjectData().getField(RECURRING_NUMBER_TRANSFERS);
		// Returns false for a frequency field that is present but blank, or a count field that is
		// present and blank or not positive. Example: a count of 0 fails here without a parameter
		// lookup. isBlank is tested before getValue, so a blank count is never converted.
		if ((((recurringFrequency != null) && StringUtils.isBlank(recurringFrequency
				.getStringValue())) || ((recurringNumberOfTransfers != null) && 
						 (StringUtils.isBlank(recurringNumberOfTransfers.getStringValue()) || 
						  recurringNumberOfTransfers.getValue().intValue() <= 0)))){
			return false;
		}
				  

		else if (recurringNumberOfTransfers != null) {
			// Without a count field the value stays null, the lookup block is skipped, and the
			// method returns true.
			recurringTransferValue = BigDecimal.valueOf(recurringNumberOfTransfers
					.getValue().intValue());
		
		}
				      
		try {
			if (recurringTransferValue != null)  {
   			  BigDecimal transferDecimal=new BigDecimal(recurringTransferValue.intValue());

   			  // Parameter P660 is looked up with branch 00001 and keyed by bank and, when a
   			  // frequency field exists, by frequency. An empty result returns false.
   			  ParameterKey keys = new ParameterKey();
   			  keys.setBrch_code("00001");
   			  keys.setParm_id("P660");
   			  keys.addKey("KEY_1", theFile.getMain_bank_abbv_name().getValue());
   			  if (recurringFrequency != null) {
   				  keys.addKey("KEY_2", recurringFrequency.getStringValue());
   			  }
   			  
   			List paramterList = ParameterData.retrieveBestMatchParameterSet(keys);
   			if (paramterList.isEmpty()) {
   				return false;
   			}
   			
   			Iterator itr = paramterList.iterator();
   			// DATA_3 of each returned row is a limit, and a count above any of them returns false.
   			// Example: a count of 400 against DATA_3 "365" fails, while a count of 12 passes that
   			// row.
   			while (itr.hasNext()) {
				ParameterData paramData = (ParameterData) itr.next();
				String transferLimit =  paramData.getData("DATA_3");
				
				// If transfer limit defined and recurring trasfer value is more than transferLimit
				if (recurringTransferValue.compareTo(BigDecimal.valueOf(Long.valueOf(transferLimit))) > 0) {
					return false;	
			   	 }
		
			}		      
		   	 if (transferDecimal.compareTo(recurringTransferValue) != 0) {
		   		 return false;
		   	 }
   		  
         }      
      }
     catch (GTPException e) {
         throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
      }
	  
	      return true;
	   }
 
	/**
	 * Validate transfer to open beneficiary
	 */
	private void validateTransferToOpenBeneficiaryorNonPAB(final Account debitAccount, UserAccountSet userAccounts
							,Entity userEntity,String fileSubProductType,String pre_approved,FundTransfer fundTransfer) 
								throws GTPBusinessValidationException 
	{
		    List<String> pab = userAccounts.getAccountProperties(debitAccount.getAccount_id().getValue(), (userEntity == null) ? null :userEntity.getEntity_id().getValue(), "PAB");
			boolean pre_approved_status_account = false;
				if (pab.size() > 0) {
					if (pab.get(0).equals("Y")) {
						pre_approved_status_account = true;
					}
		    	}			    		
			
			if (pre_approved_status_account) { 
				final String pbProductType = fundTransfer.getFt_type().getValue();
				final boolean validProductCodeForBeneficiery = (fileSubProductType
						.equals("PICO") || fileSubProductType.equals("PIDD"))
						&& pbProductType.equals("DD")
						|| fileSubProductType.equals(pbProductType);

				if (validProductCodeForBeneficiery) {
					StringBuilder logMsg = new StringBuilder(
							"Pab validator: The account ");
					logMsg.append(debitAccount);
					logMsg.append(" is a pre-approved account but the beneficiary");
					logMsg.append(pre_approved);
					logMsg.append(" is not a pre-approved beneficiary. ");

					throw new GTPBusinessValidationException(logMsg.toString(),
							"FT_ERROR_004", new Object[] {
									debitAccount,
									pre_approved });
				}
			}
		
	 }
	
	

	   /**
	   *
	   * @param file
	   * @param customerUser
	   * @param debitAccount
	   * @param pre_approved
	   * @throws GTPBusinessValidationException
	   */
	   private void validatePab(
	            final FundTransferFile file,
	            final GTPUser customerUser,
	            final Account debitAccount,
	            final String pre_approved)
	                     throws GTPBusinessValidationException
	   {
	      // The stored beneficiary is loaded by account_id equal to the pre_approved value. Lookup
	      // failures become FT_ERROR_099 and an invalid record gives FT_ERROR_010.
	      final StaticAccount pab = new StaticAccount();
	      final BulkReferencesSet referencesSet = new BulkReferencesSet();
	      referencesSet.add(new BulkReference("account_id", pre_approved));
	      try{
	         pab.retrieveFromDB(referencesSet);
	      }catch(GTPException e){
	    	  throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
	      }

	      if (pab.isValid() == false) {

	         final StringBuilder logMsg = new StringBuilder(
	               "FT Validator, pre approved beneficiary: ");
	         logMsg.append(pre_approved).append(" does not exist");
	         logMsg.append(" in the context of product: ");
	         logMsg.append(file.getRef_id().getValue()).append(".");

	          throw new GTPBusinessValidationException(
	               logMsg.toString(),
	               "FT_ERROR_010", new Object[] {
	                     pre_approved,
	                     file.getRef_id().getValue()
	               });

	      }

	      // The sub-product must fit the beneficiary's product type by the same rule as in
	      // validateBeneficiary, otherwise FT_ERROR_011. The beneficiary's company must then match
	      // the user's, otherwise FT_ERROR_012.
	      final String pbProductType = pab.getProduct_type().getValue();
	      final String fileSubProductType = file.getSub_product_code().getValue();
	      final boolean validProductCode = (fileSubProductType.equals("PICO")
	               || fileSubProductType.equals("PIDD"))
	               && pbProductType.equals("DD")
	               || fileSubProductType.equals(pbProductType);
	      if (validProductCode == false) {

	         final StringBuilder logMsg = new StringBuilder(
	               "FT Validator, pre approved beneficiary: ");
	         logMsg.append(pre_approved).append(" is not defined for product: ");
	         logMsg.append(file.getSub_product_code().getValue());
	         logMsg.append(" in the context of product: ");
	         logMsg.append(file.getRef_id().getValue()).append(".");

	          throw new GTPBusinessValidationException(
	               logMsg.toString(),
	               "FT_ERROR_011", new Object[] {
	                     pre_approved,
	                     file.getSub_product_code().getValue(),
	                     file.getRef_id().getValue()
	               });

	      }

	      final boolean validCompany = (pab.getCompany_id().getValue().intValue() == customerUser.getCompanyId());
	      if (validCompany == false) {

	         final StringBuilder logMsg = new StringBuilder(
	               "FT Validator, pre approved beneficiary: ");
	         logMsg.append(pre_approved).append(" does not exist");
	         logMsg.append(" in the context of company : ");
	         logMsg.append(file.getCompany_name().getValue()).append(".");

	         throw new GTPBusinessValidationException(logMsg.toString(), "FT_ERROR_012", new Object[] { pre_approved,
	                                                                                                   file.getCompany_name().getValue() });

	      }
	      // The field-by-field comparison with the transfer is skipped for transaction type 14.
	      if(!"14".equals(file.getTnx_type_code().getValue())){	    	  
	          // Check user info matches fund transfer
	          comparePAB(file, pab);
	      }
	      // The beneficiary's modified date must equal the pre_approved_dttm held on the transfer,
	      // as judged by FundTransferUtils.dateEqual. A difference gives FT_ERROR_013, the code
	      // also used when the pre-approval markers are empty.
	      final DateField pre_approved_dttm = (DateField)file.getProduct().getObjectData().getField("pre_approved_dttm");
	      final DateField pabLastModifiedDate = pab.getModified_dttm();
	      if (StringUtils.isNotEmpty(pre_approved) && !FundTransferUtils.dateEqual(pre_approved_dttm, pabLastModifiedDate)) {
	    	  final StringBuilder logMsg = new StringBuilder("Product Validator, pre approved beneficiariy has been updated: ");
	    	  logMsg.append(pab.getAccount_id()).append(", pab date: ").append(pabLastModifiedDate);
	    	  logMsg.append(", Ft date: ").append(pre_approved_dttm).append(" in the context of product: ");
	    	  logMsg.append(file.getRef_id().getValue()).append(" (");
	    	  logMsg.append(file.getSub_product_code().getValue()).append("/");
	    	  logMsg.append(debitAccount.getAccount_no().getValue()).append(").");
	    	  throw new GTPBusinessValidationException(logMsg.toString(), "FT_ERROR_013");
	      }

	   }

	   
	  /**
	   * Check if user is a customer or Counterparty.
	   *
	   * @param customerUser
	   *           the user to validate
	   * @return true is this is a customer or Counterparty
	   */
	  protected boolean isCustOrCounterPartyUser(final GTPUser customerUser)
	  {
	    boolean returnValue = false;

	    // True for customer or counterparty users; this gates the beneficiary checks and the
	    // TRINT/TRTPT checks.
	    if (GTPSecurity.isCustomer(customerUser) || GTPSecurity.isCounterparty(customerUser)) {

	      returnValue = true;

	    }
	    return returnValue;
	  }	   

	   
	  /**
	   * Checks the accountno in ft belongs to the entity of the file
	   * @param file
	   * @param customerUser
	   * @throws GTPBusinessValidationException
	   */
	  protected void validateAccountBelongsToEntity(final FundTransferFile file, 
	              final GTPUser customerUser )throws GTPBusinessValidationException
	  {        
	      String entity = file.getEntity().getValue();
	      String accountNo = file.getAccount().getValue();
	      boolean isEntityAcctExists = false;
	      // Only files with a non-empty entity are checked. The user's accounts for that entity,
	      // ordered by account id text, must include the file account number, otherwise
	      // FT_ERROR_041 with the entity as argument.
	      if (StringUtils.isNotEmpty(entity)) 
	      {
	    	  UserAccountSet userAccounts = customerUser.getAccounts();
	          Comparator accountComparator = new Comparator<Account>(){
					public int compare(Account a1, Account a2){
						return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
					}
	          };
	          Set<Account> accountsbyEnity = userAccounts.getAccountsFromEntity(entity,accountComparator);
	          Iterator iter = accountsbyEnity.iterator();
	          while ( iter.hasNext() ) {
	              Account account = (Account)iter.next();
	              if(account.getAccount_no().getValue().equals(accountNo)){
	                  isEntityAcctExists = true;
	                  break;
	              }
	          } 
	          if (!isEntityAcctExists){
	              throw new GTPBusinessValidationException(ENTITY_ACCOUNT_NOT_EXISTS, "FT_ERROR_041", new Object[]{entity});
	          }            
	      }
	  }	   
	   
	  /**
	   * Checks the transfer amount is valid
	   * @param file
	   * @param customerUser
	   * @throws GTPBusinessValidationException
	   */
	  protected void validateAmount(final FundTransferFile file, 
	              final GTPUser customerUser )throws GTPBusinessValidationException
	  {        
	      final FundTransfer product = file.getFundTransfer();
	      // The amount is copied into an AmountField in the applicant account currency. An empty
	      // string form or a value at or below zero gives FX_ERROR_06; for example, 0.00 and -5
	      // fail and 0.01 passes.
	      AmountField ftAmount = new AmountField(product.getApplicant_act_cur_code().getValue());
	      ftAmount.setValue(product.getFt_amt().getValue()); 
	      if(StringUtils.isEmpty(ftAmount.getStringValue()) || (ftAmount.getValue().compareTo(new BigDecimal(0)) <= 0))
	      {
	         throw new GTPBusinessValidationException(FT_AMT_ZERO, "FX_ERROR_06");
	      }
	  }
	  
	   
	   /**
	    *
	    * @param file
	    * @param customerUser
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateCommon(final FundTransferFile file, final GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
		  // The recurring checks run first and may remove recurring fields from the product; a
		  // failure in any step stops the steps after it.
		  checkRecurringPaymentDetails(file, customerUser);
	      checkCancelPostDatedOrRecurringRequestDuplicate(file);
	      validateCurrency(file);
	   }

	   /**
	    * Validate currency exists
	    *
	    * @param file
	    * @throws GTPBusinessValidationException
	    */
	   private void validateCurrency(final FundTransferFile file) throws GTPBusinessValidationException
	   {

	      boolean foundCurrency = false;
	      // The transfer currency must equal the ISO code of one of the bank's currencies. An
	      // empty currency list therefore rejects every transfer with FT_ERROR_038.
	      Collection currencies = CurrencyData.getAllCurrencies(file.getMain_bank_abbv_name().getValue());
	      for (Iterator ite = currencies.iterator(); ite.hasNext();) {
	         Currency currency = (Currency) ite.next();
	         if(currency.getIso_code().getValue().equals(file.getFundTransfer().getFt_cur_code().getValue())){
	        	 foundCurrency = true;
	        	 break;
	         }
	      }
	      if (!foundCurrency) {
				throw new GTPBusinessValidationException("FT Validator, Invalid Currency", "FT_ERROR_038");

			}

	   }

	   /**
	   * Checks the debit and credit account is not same
	   * @param file
	   * @param customerUser
	   * @throws GTPBusinessValidationException
	   */
	   protected void validateDebitCreditAccountNotSimilar(final FundTransferFile file, 
	            final GTPUser customerUser )throws GTPBusinessValidationException
	   {
	      Account debitAccount = null;
	      Account creditAccount = null;
	      // Both accounts are looked up among the user's own accounts. A missing debit account
	      // gives FX_ERROR_02, and a first counterparty whose account number the user does not own
	      // gives FX_ERROR_03.
	      debitAccount = getMatchedAccount(customerUser.getAccounts().getAccounts(),file.getAccount().getValue());
	      if(debitAccount == null){
	          throw new GTPBusinessValidationException(DEBIT_ACCOUNT_NULL, "FX_ERROR_02");
	      }
	      if (!file.getListOfCounterparties().isEmpty()) {
	         final Counterparty counterParty = file.getListOfCounterparties().get(0);
	         
	         if ((counterParty != null) && (counterParty.getCounterparty_act_no() != null)) {
	            creditAccount = getMatchedAccount(customerUser.getAccounts().getAccounts(),counterParty.getCounterparty_act_no().getValue());
	            if(creditAccount == null){
	                throw new GTPBusinessValidationException(CREDIT_ACCOUNT_NULL, "FX_ERROR_03");
	            }
	           
	         }
	      }
	      // Both lookups scan the same map for the first match, so equal account numbers yield the
	      // same Account object and equals holds. Example: debit and credit both "123" gives
	      // FX_ERROR_04.
	      if(creditAccount != null && creditAccount.equals(debitAccount)){
	            throw new GTPBusinessValidationException(CREDIT_DEBIT_ACCOUNT_SAME, "FX_ERROR_04");
	      }
	   }
	   
	   /**
	   * Checks either the debit or credit account currency is matching with the Funds Transfer
	   * @param file
	   * @param customerUser
	   * @throws GTPBusinessValidationException
	   */
	   protected void validateDebitCreditTransferCurrency(final TransactionProductFile file, 
	            final GTPUser customerUser )throws GTPBusinessValidationException
	   {
	       final FundTransfer product = (FundTransfer)file.getProduct();
	       final Counterparty counterParty = ((FundTransferFile)file).getListOfCounterparties().get(0);
	       final String ftCCY = product.getCur_code().getValue();
	       final String creditAcctCCY = counterParty.getCounterparty_cur_code().getValue();    
	       final String debitAcctCCY = product.getApplicant_act_cur_code().getValue();
	       // Fails only when all three currencies are present and the transfer currency matches
	       // neither the debit nor the credit currency, ignoring case. Example: transfer USD,
	       // debit SGD and credit EUR fails with FX_ERROR_05. Transfer usd with debit USD passes,
	       // and any empty currency skips the check.
	       if(StringUtils.isNotEmpty(ftCCY) && StringUtils.isNotEmpty(creditAcctCCY) 
	               && StringUtils.isNotEmpty(debitAcctCCY) 
	                  && !ftCCY.equalsIgnoreCase(debitAcctCCY) && !ftCCY.equalsIgnoreCase(creditAcctCCY))
	      {     
	           throw new GTPBusinessValidationException(FT_CCY_DEBIT_CCY_CREDIT_CCY, "FX_ERROR_05");
	      }     
	   }
	   
	   /**
	    *
	    * @param file
	    * @param customerUser
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateProduct(final FundTransferFile file, final GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      // Beneficiary checks run only when the ProductInitializerService obtained from Turbine
	      // says the product and sub-product require a user account check.
	      final ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
	      if (productService.isUserAccountCheckRequired(file.getProduct_code().getStringValue(),
	               file.getSub_product_code().getStringValue())) {
	         // check beneficiary
	         validateBeneficiary(file, customerUser);
	      }
	   }
	   
	   
	   /**
	    *
	    * @param file
	    * @param customerUser
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateSubProduct(final FundTransferFile file, final GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      // Check subProdCode and transfer type 
	      if ("TRINT".equals(file.getSub_product_code().getValue())&& isCustOrCounterPartyUser(customerUser)) {
	          // TRINT runs the amount, entity, distinct-account and currency checks, and TRTPT
	          // runs only amount and entity. Both apply only to customer or counterparty users.
	          validateTRINT(file,customerUser);
	      }
	      if ("TRTPT".equals(file.getSub_product_code().getValue())&& isCustOrCounterPartyUser(customerUser)) {
	          validateTRTPT(file,customerUser);
	      }

	   }
	   
	   /**
	   * validates the Swift Code
	   * @param file
	   * @throws GTPBusinessValidationException
	   */
	   protected void validateSwiftBICCode(final FundTransferFile file)
	            throws GTPBusinessValidationException
	   {
		   // Sub-products whose intermediary bank BIC is checked against the intermediary bank
		   // country.
		   List<String> intermediaryBankSubProducts = new ArrayList<String>();
		   intermediaryBankSubProducts.add("MT103");
		   intermediaryBankSubProducts.add("MT101");
		   intermediaryBankSubProducts.add("FI103");
		   intermediaryBankSubProducts.add("FI202");
		   
		   
		   // The sub-product and the fields are turned into text with String.valueOf on the field
		   // objects. The BIC is validated only when both BIC and country are non-blank, and a
		   // failure gives FT_ERROR_105.
		   if (intermediaryBankSubProducts.contains(String.valueOf(file.getSub_product_code()))) {
			   String intermediarySwiftBICCode = file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("intermediary_bank_swift_bic_code")):null;
			   String intermediaryBankCountry = file.getFundTransfer().getObjectData().getField("intermediary_bank_country") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("intermediary_bank_country")):null;
			   
			   if(!StringUtils.isBlank(intermediarySwiftBICCode) && !StringUtils.isBlank(intermediaryBankCountry)){
				   boolean SwiftCodeValidate = Utils.ValidateSwiftCode(intermediarySwiftBICCode,intermediaryBankCountry);
				   if(!SwiftCodeValidate)
				   {
					   throw new GTPBusinessValidationException("Invalid intermediary SwiftBICCode","FT_ERROR_105");
				   }
			   }
		   }
		   // FI202 also checks the ordering institution's BIC and country, and FI103 those of the
		   // ordering customer's bank, with the same non-blank rule and error code.
		   if("FI202".equals(String.valueOf(file.getSub_product_code()))){
			   String swiftBICCode = file.getFundTransfer().getObjectData().getField("ordering_institution_swift_bic_code") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("ordering_institution_swift_bic_code")):null;
			   String bankCountry = file.getFundTransfer().getObjectData().getField("ordering_institution_country") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("ordering_institution_country")):null;
			   if(!StringUtils.isBlank(swiftBICCode) && !StringUtils.isBlank(bankCountry)){
				   boolean SwiftCodeValidate = Utils.ValidateSwiftCode(swiftBICCode,bankCountry);
				   if(!SwiftCodeValidate)
				   {
					   throw new GTPBusinessValidationException("Invalid SWIFT BIC Code","FT_ERROR_105");
				   }
			   }
		   }else if("FI103".equals(String.valueOf(file.getSub_product_code()))){
			   String swiftBICCode = file.getFundTransfer().getObjectData().getField("ordering_customer_bank_swift_bic_code") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("ordering_customer_bank_swift_bic_code")):null;
			   String bankCountry = file.getFundTransfer().getObjectData().getField("ordering_customer_bank_country") != null ? 
							 String.valueOf(file.getFundTransfer().getObjectData().getField("ordering_customer_bank_country")):null;
			   if(!StringUtils.isBlank(swiftBICCode) && !StringUtils.isBlank(bankCountry)){
				   boolean SwiftCodeValidate = Utils.ValidateSwiftCode(swiftBICCode,bankCountry);
				   if(!SwiftCodeValidate)
				   {
					   throw new GTPBusinessValidationException("Invalid SWIFT BIC Code","FT_ERROR_105");
				   }
			   }
		   }
		   
	   }
	   /**
	    * Check the TRINT specific validation
	    * @param file
	    * @param customerUser
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateTRINT(final FundTransferFile file, final GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      // Runs in this order, and the first failure stops the remaining TRINT checks.
	      validateAmount(file,customerUser);
	      validateAccountBelongsToEntity(file,customerUser);
	      validateDebitCreditAccountNotSimilar(file,customerUser);
	      validateDebitCreditTransferCurrency(file,customerUser);      
	      
	   }
	   /**
	    * Check the TRTPT specific validation
	    * @param file
	    * @param customerUser
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateTRTPT(final FundTransferFile file, final GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      validateAmount(file,customerUser);
	      validateAccountBelongsToEntity(file,customerUser);
	   }
	   
	   /**
	    * validateCurrencyMatchesFromToCurrency
	    * @param ftFile
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateCurrencyMatchesFromToCurrency(FundTransferFile ftFile) throws GTPBusinessValidationException
	   {
		   final FundTransfer ft=ftFile.getFundTransfer();
		   final String subProdCode=ft.getSub_product_code().getValue();
		   String creditCurrency =null;
		   String fileSubProductType = ft.getSub_product_code().getValue();
		   final String entity = ft.getEntity().getValue();
		   Entity userEntity = null;
			// The entity is resolved by abbreviation within the transfer's company; a lookup
			// failure raises CFB_ERROR_52 without the cause.
			try {
				if (entity != null) {
					userEntity = Entity.retrieveFromAbbvName(entity, ft.getCompany_id().getStringValue());
				}
			} catch (GTPException e) {
				LOG.error("error while retreiving entity details.");
				throw new GTPBusinessValidationException("Error while retreiving debit account details", "CFB_ERROR_52");
			}

		   Account debitAc=new Account();
		   StaticAccount creditAc=new StaticAccount();
		   LOG.info("retreiving debit account details from DB by account number...");

		   // The debit account is loaded by the id derived from the applicant account number and
		   // applicant reference; failure gives L0006.
		   try {
		        	debitAc.retrieve(AccountUtils.getAccountIdFromAccountNoAndBOCustNumber(ft.getApplicant_act_no().getStringValue(),ft.getApplicant_reference().getStringValue()));
			   } catch(GTPException e){
					LOG.error("Error while retreiving debit account details");
				throw new GTPBusinessValidationException("Error while retreiving debit account details", "L0006");
				}
		   // PAB status here is computed for the transfer's input user id. For PAB debit accounts
		   // on listed sub-products, the credit currency comes from the stored beneficiary found
		   // by counterparty account number and company. Otherwise it is the first counterparty's
		   // currency.
		   boolean isPAB = Utils.isPAB(ft.getInp_user_id().getStringValue(),debitAc.getAccount_id().getStringValue(), userEntity);
		   if (isPAB && Arrays.asList(SUB_PRODUCT_LIST).contains(fileSubProductType)) {
				   LOG.info("retreiving credit account details from DB by account number...");
				   try {
					   creditAc.retrieveByAccountNumber(ftFile.getListOfCounterparties().get(0).getCounterparty_act_no().getValue(), ft.getCompany_id().getValue());
					   creditCurrency = creditAc.getCur_code().getValue();
				   } catch (Exception e) {
					   LOG.error("Error while retreiving credit account details");
					   throw new GTPBusinessValidationException("Error while retreiving credit account details", "L0006");
				   }
		   } else {
			   creditCurrency = ftFile.getListOfCounterparties().get(0).getCounterparty_cur_code().getValue();
		   } 
		   // A non-empty bulk reference id marks the transfer as part of a bulk and selects the
		   // per-sub-product rules below.
		   final String bulkRefId= ft.getBulk_ref_id().getValue();
		   String bankBaseCurrency = null;
	        // Base currency of the issuing bank's company. Lookup failures are only logged and
	        // leave it null, which skips the DOM-in-bulk comparison below.
	        try {		        
			      bankBaseCurrency = GTPSecurity.getCompany(ftFile.getIssuing_Bank().getAbbv_name().getStringValue()).getBase_cur_code();
			  }
			  catch (final CompanyNotFoundException e) {
			      LOG.error("Company " + ftFile.getIssuing_Bank().getAbbv_name().getStringValue() + " not found", e);
			  }
			  catch (final GTPException e) {
			      LOG.error(e.getMessage(), e);
			  }
	        // Only INT, DOM and TPT are checked. In a bulk, INT and TPT need the transfer currency
	        // to equal the debit or credit currency, and DOM needs it to equal the bank base
	        // currency. Outside a bulk, all three need a non-empty transfer currency equal to
	        // debit or credit. Example: a bulk DOM transfer in USD with base SGD fails with
	        // FT_ERROR_039 even if the debit account is in USD.
	        if("INT".equals(subProdCode)||"DOM".equals(subProdCode)||"TPT".equals(subProdCode)){
				final String debitCurrency=debitAc.getCur_code().getValue();
				final String transferCurrency=ft.getFt_cur_code().getValue();
				if(StringUtils.isNotEmpty(bulkRefId))
				{
					if((("INT".equals(subProdCode)||"TPT".equals(subProdCode))&&(!transferCurrency.equals(debitCurrency) && !transferCurrency.equals(creditCurrency))))
					{
						throw new GTPBusinessValidationException("Transfer Currency does not match either From or To Currency", "FT_ERROR_039");
					}
					if(("DOM".equals(subProdCode)&& StringUtils.isNotEmpty(bankBaseCurrency) && !transferCurrency.equals(bankBaseCurrency)))
					{
						throw new GTPBusinessValidationException("Transfer Currency does not match to Bank Base Currency", "FT_ERROR_039");
					}
				}else{
					if(StringUtils.isEmpty(transferCurrency) || (!transferCurrency.equals(debitCurrency) && !transferCurrency.equals(creditCurrency)))
					{
						throw new GTPBusinessValidationException("Transfer Currency does not match either From or To Currency", "FT_ERROR_039");
					}
				}
		   	}

	   }   
	   
	/**  
   	* Validate Beneficiary Entity
   	*
   	* @param file File to validate
   	*/
	protected void validateBeneficiaryEntity(final FundTransferFile file) throws GTPBusinessValidationException
   	{ 
   		// The beneficiary record is found by the first counterparty's account number and name
   		// within the transfer's company; any exception becomes FT_ERROR_099 with the cause
   		// attached.
   		final StaticAccount beneficiary = new StaticAccount();
   		final String beneAcctNo = file.getListOfCounterparties().get(0).getCounterparty_act_no().getValue();
   		final String beneAcctName = file.getListOfCounterparties().get(0).getCounterparty_name().getValue(); 
   		final int companyId = file.getFundTransfer().getCompany_id().getValue();
   		 try {
			   	beneficiary.retrieveByAccountNumber(beneAcctNo,beneAcctName,companyId);
		   	} catch (final Exception e) {
			   	throw new GTPBusinessValidationException("Technical Error encountered :: " + e.getMessage(), "FT_ERROR_099", e);
		   	}
		   	
	   	final String beneEntity = beneficiary.getEntity().getValue();
	   	final String fileEntity = file.getEntity().getValue();
	   	   	
	   	// Entities are compared only when both are non-empty and the beneficiary's is not "*". A
	   	// difference gives FT_ERROR_040 with the file entity as argument.
	   	if(StringUtils.isNotEmpty(fileEntity) && StringUtils.isNotEmpty(beneEntity) && !"*".equals(beneEntity) && !fileEntity.equals(beneEntity)){
	   		throw new GTPBusinessValidationException("Beneficiary doesn't belong to the entity "+fileEntity, "FT_ERROR_040",
	   				new Object[] { fileEntity});
	   	}
   	}
	
	
	protected void validateChargeOption(final FundTransferFile ftFile,final GTPUser gtpUser) throws GTPBusinessValidationException{
		// Validity is decided by Utils.isValidRemittanceChargeOption for the user's language. An
		// absent field passes, and an invalid value gives FT_ERROR_103.
		String language= gtpUser.getLanguage();
		if(ftFile.getProduct().getObjectData().getField(CHARGE_OPTION) != null && !Utils.isValidRemittanceChargeOption(
				ftFile.getProduct().getObjectData().getField(CHARGE_OPTION).getStringValue(),language)){
			throw new GTPBusinessValidationException("invalid charge option", "FT_ERROR_103");
		}
	}
	
	/**
	   * validates the Country Code
	   * @param file
	   * @throws GTPBusinessValidationException
	   */
	   protected void validateCountryCode(final FundTransferFile file) throws GTPBusinessValidationException
	   {
		   // Only PIDD is checked: the drawn_on_country value must pass Utils.isValidCountryCode,
		   // otherwise FT_ERROR_104.
		   if("PIDD".equals(file.getSub_product_code().getStringValue())){
		   
				String drawnOnCountryCode = file.getFundTransfer().getObjectData().getField("drawn_on_country").getStringValue();
			      boolean countryCodeValidate = Utils.isValidCountryCode(drawnOnCountryCode);
			      if(!countryCodeValidate)
				   {
					   throw new GTPBusinessValidationException("Invalid drawn on country code","FT_ERROR_104");
				   }
			
		   }    
	   }
	   
	   protected void validatePurposeOfTransfer(final FundTransferFile ftFile,final GTPUser gtpUser) throws GTPBusinessValidationException{
			// A null or blank purpose passes. Otherwise Utils.isValidPurposeOfTransfer must accept
			// it for the user's language, or FT_ERROR_108 is raised.
			String language= gtpUser.getLanguage();
			if(ftFile.getFundTransfer().getTransfer_purpose() != null && StringUtils.isNotBlank(ftFile.getFundTransfer().getTransfer_purpose().getStringValue()) && !Utils.isValidPurposeOfTransfer(
					ftFile.getFundTransfer().getTransfer_purpose().getStringValue(),language)){
				throw new GTPBusinessValidationException("invalid Purpose of Transfer", "FT_ERROR_108");
			}
		}
	   
	   
}
