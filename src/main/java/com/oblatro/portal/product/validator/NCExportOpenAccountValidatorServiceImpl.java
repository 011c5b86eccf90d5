/*
 * Validates an export open account transaction file in layers. validate first runs pattern checks
 * on the baseline bank codes and account numbers; these record error codes in the file's error map
 * instead of throwing. It then rejects other file types and passes each present amount to
 * SecurityUtils.validateAmount: the total, each line item's total and unit price, and each payment
 * term, tax and freight charge. validateContext loads the stored master for the file's reference
 * and, for some transaction types, requires key baseline fields to match it. The private regex
 * helpers serve only the pattern checks.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.tsu.util.common.Tools;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validator implementation for Export Open Account.
 */
public class NCExportOpenAccountValidatorServiceImpl implements NCTransactionProductFileValidatorService
{
   private static final Logger LOG = LoggerFactory.getLogger(NCExportOpenAccountValidatorServiceImpl.class);

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      // Runs before the type check and skips a file of another type. Its findings go into the file's error map
      // and are not thrown.
      validateFormData(file);
      if (file instanceof ExportOpenAccountFile)
      {
         final ExportOpenAccountFile theFile = (ExportOpenAccountFile) file;

         // Validate Amount field.

         final AmountField expAmount = theFile.getAmt();
         // Each amount is checked only when the field object exists; a null field is skipped
         // rather than treated as an error.
         if (expAmount != null)
         {
            SecurityUtils.validateAmount(expAmount);
         }
    	  
         // Validate Amount field for line items, payment terms, taxes and freight charges.
         
         final List<LineItemFile> listOfItems = theFile.getListOfItems();
         // Line items are walked one at a time, and for each one both the line total and the unit
         // price are checked when present.
         Iterator<LineItemFile> itemsIterator = listOfItems.iterator();
         
         while (itemsIterator.hasNext()) {
        	 LineItemFile lineItemFile = itemsIterator.next();
        	 AmountField totalAmount = lineItemFile.getAmt();
        	 if (totalAmount != null)
        	 {
        		 SecurityUtils.validateAmount(totalAmount);
        	 }
        	 AmountField priceAmount = lineItemFile.getLineItem().getPrice_amt();
        	 if (priceAmount != null)
        	 {
        		 SecurityUtils.validateAmount(priceAmount);
        	 }
        	 
         }
         
         // Payment terms, taxes and freight charges are held in BulkDataSet collections and walked
         // the same way, checking only each entry's amount.
         final BulkDataSet listOfPayments = theFile.getListOfPayments();
         Iterator<PaymentTerm> paymentIterator =  listOfPayments.iterator();
         while(paymentIterator.hasNext()) {
        	PaymentTerm paymentTerm = paymentIterator.next();
        	AmountField paymentAmount = paymentTerm.getAmt();
        	if (paymentAmount != null)
	   		 {
	   			 SecurityUtils.validateAmount(paymentAmount);
	   		 }
         }
         
         final BulkDataSet listOfTaxes = theFile.getListOfTaxes();
         Iterator<Allowance> taxIterator =  listOfTaxes.iterator();
         while(taxIterator.hasNext()) {
	        Allowance tax = taxIterator.next();
	        AmountField taxAmount = tax.getAmt();
	        if (taxAmount != null)
   		 	 {
   			 	SecurityUtils.validateAmount(taxAmount);
   		 	 }
         }
         
         final BulkDataSet listOfFreight = theFile.getListOfFreightCharges();
         Iterator<Allowance> freightIterator =  listOfFreight.iterator();
         while(freightIterator.hasNext()) {
	        Allowance freightCharge = freightIterator.next();
	        AmountField freightAmount = freightCharge.getAmt();
	        if (freightAmount != null)
   		 	 {
   			 	SecurityUtils.validateAmount(freightAmount);
   		 	 }
         }
         
      }
      else
      {
         // Reached only for a file of another type, for which validateFormData has already
         // returned early.
         throw new GTPBusinessValidationException("The file is not a ExportOpenAccountFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // The caller must put the user under the key user and the request data under rundata; the
      // request's tnxtype parameter decides whether the comparison with the master runs.
      final GTPUser user = (GTPUser) context.get("user");
      final RunData data = (RunData) context.get("rundata");
      // Two flags let a reference or company mismatch report OA_ERROR_072, while any field
      // mismatch reports OA_ERROR_071.
      boolean isValid = true;
      boolean isValidRef = true;
      
      try
      {
         // Unlike validate, this method lets a file of another type pass without an error.
         if (file instanceof ExportOpenAccountFile)
         {
            // The master is loaded before the transaction type is tested, so a GTPException from
            // the factory or the lookup becomes OA_ERROR_999 even for types that need no
            // comparison.
            final MasterExportOpenAccountFile master = (MasterExportOpenAccountFile) ProductFactory.newMasterProductFile("EA");
            master.retrieveFileFromExisting(file.getRef_id().getStringValue());
            // Only transaction types 30, 31 and 38 compare the file with the master; any other
            // type leaves the method with no further checks.
            if(StringUtils.equals("30",data.getParameters().getString("tnxtype")) || StringUtils.equals("31",data.getParameters().getString("tnxtype")) || StringUtils.equals("38",data.getParameters().getString("tnxtype")))
            {
            	final ExportOpenAccountFile tnxFile = (ExportOpenAccountFile) file;
                final String buyerName = tnxFile.getBaseLine().getBuyer_abbv_name().getStringValue(); 
                // The reference rule fails when the master's reference is empty or the master's
                // company id differs from the user's company.
                if(StringUtils.isEmpty(master.getRef_id().getValue()) || master.getCompany_id().getValue().intValue()!=user.getCompanyId()){
                   LOG.error("The Reference Id does not correspond to the same as mentioned in the transaction" );
                   isValidRef=false;
                }
                else if(!StringUtils.equals(tnxFile.getBaseLine().getPo_ref_id().getValue(),master.getBaseline().getPo_ref_id().getValue())){
                	LOG.error("The PO reference Id does not correspond to the same as mentioned in the transaction" );
                	isValid = false;
                }else if(StringUtils.isNotEmpty(tnxFile.getBaseLine().getPo_issue_date().getStringValue()) && !tnxFile.getBaseLine().getPo_issue_date().getValue().equals(master.getBaseline().getPo_issue_date().getValue())){
                	LOG.error("The PO Issue Date does not correspond to the same as mentioned in the transaction" );
                	isValid = false;
                }else if(!StringUtils.equals(tnxFile.getBaseLine().getTid().getValue(),master.getBaseline().getTid().getValue())){
                	LOG.error("The TMA Id does not correspond to the same as mentioned in the transaction" );
                	isValid = false;
                }else if(!StringUtils.equals(tnxFile.getBaseLine().getSeller_abbv_name().getStringValue(),master.getBaseline().getSeller_abbv_name().getStringValue())){
                  LOG.error("Seller name does not correspond to the same as mentioned in the transaction" );
                  isValid = false;
                }else if(!StringUtils.equals(buyerName,master.getBaseline().getBuyer_abbv_name().getStringValue())){
                  LOG.error("Buyer name does not correspond to the same as mentioned in the transaction" );
                  isValid = false;
                }else if(!StringUtils.equals(tnxFile.getEntity().getStringValue(),master.getEntity().getStringValue())){
                  LOG.error("Entity does not corresponds to the entity as mentioned in the transaction" );
                  isValid = false;
                }else if(!FSCMUtils.validateCompanyWithCustEntity(tnxFile.getEntity().getStringValue(),user)){
                	LOG.error("Customer and the entity are not associated" );
                	isValid = false;
                }else if(!StringUtils.equals(tnxFile.getBaseLine().getSeller_bank_bic().getStringValue(),master.getBaseline().getSeller_bank_bic().getStringValue())){
                	LOG.error("Seller bank BIC does not correspond to the receiving bank.");
                	isValid = false;
                }else if(!StringUtils.equals(tnxFile.getBaseLine().getBuyer_bank_bic().getStringValue(),master.getBaseline().getBuyer_bank_bic().getStringValue())){
                	LOG.error("Buyer bank BIC does not correspond to the processing bank.");
                	isValid = false;
                }
                
                // Since the chain clears at most one flag, at most one of these two throws
                // applies; both carry the same message and differ only in code.
                if (!isValid){
						throw new GTPBusinessValidationException("Technical Error while validating the File", "OA_ERROR_071");
						
					}
                if (!isValidRef){
					throw new GTPBusinessValidationException("Technical Error while validating the File", "OA_ERROR_072");
					
				}
            }
            
            
         }
         
      }
      catch (GTPBusinessValidationException anException)
      {
         // Business exceptions raised above are logged and rethrown unchanged, so their codes
         // reach the caller.
         LOG.error(anException.getMessage());
         throw anException;

      }
      catch (GTPException anException)
      {
         // Other GTPException failures, such as a failed load of the master, are logged and
         // replaced by the generic OA_ERROR_999.
         LOG.error(anException.getMessage());
         throw new GTPBusinessValidationException("Technical Error while validating the File", "OA_ERROR_999");
      }
   }
   /**
    * Method to check validation for BBAN
    *
    * @param bbanAsString
    */
   private boolean isValidBBAN(final String bbanAsString )
   {
   	// Accepts 1 to 30 letters or digits in either case, with nothing else before or after.
   	return Tools.isStringMatchesRegex(bbanAsString, "^([a-zA-Z0-9]){1,30}$");
   }
   
   /** 
    * Method to check validation for BIC
    * 
    * @param bicAsString 
    */
   private boolean isValidBIC(final String bicAsString )
   {
   	// Accepts 8 or 11 characters: six uppercase letters, then an uppercase letter or a digit from
   	// 2 to 9, then an uppercase letter other than O or any digit, then optionally three uppercase
   	// letters or digits. For example, AAAAAA2A passes, while AAAAAA1A fails at the seventh
   	// character.
   	return Tools.isStringMatchesRegex(bicAsString, "^([A-Z]){6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}$");
   }
   
   /** 
    * Method to check validation for IBAN
    * 
    * @param ibanAsString
    */
   private boolean isValidIBAN(final String ibanAsString )
   {
   	// Accepts two letters, two digits and then 1 to 30 letters or digits, so the length runs from
   	// 5 to 34 characters.
   	return Tools.isStringMatchesRegex(ibanAsString, "^([a-zA-Z]){2,2}[0-9]{2,2}[a-zA-Z0-9]{1,30}$");
   }
   
   /** 
    * Method to check validation for UPIC
    * 
    * @param upicAsString 
    */
   private boolean isValidUPIC(final String upicAsString )
   {
   	// Accepts 8 to 17 digits and nothing else.
   	return Tools.isStringMatchesRegex(upicAsString, "^([0-9]){8,17}$");
   }
   
   /** 
    * Method to check file level data/pattern constraint validations
    * 
    * @param file
    */  
   private void validateFormData(final TransactionProductFile file)
   {
	   LOG.info("Server-side data/constraint validations starts here.");
	   // Files of any other type return at once, with nothing recorded.
	   if (!(file instanceof ExportOpenAccountFile))
	   {
		   return;
	   }
	   final ExportOpenAccountFile eaFile = (ExportOpenAccountFile) file;
   	   String contextString = null;
   	   //Baseline
       //Seller BIC validation
   	   contextString = eaFile.getBaseLine().getSeller_bank_bic().getStringValue();
       // The three BIC fields are tested even when blank, while the IBAN, BBAN and UPIC fields
       // below are tested only when they hold non-blank text.
       if (!isValidBIC(contextString))
       {
    	   // Each failure appends its code to the entry for its screen section, joined by a colon
    	   // when the section already has codes, so codes recorded earlier are kept.
    	   eaFile.getErrorMap().put("XSL_HEADER_GENERAL_DETAILS",
       		(eaFile.getErrorMap().get("XSL_HEADER_GENERAL_DETAILS") != null) ? 
       		(eaFile.getErrorMap().get("XSL_HEADER_GENERAL_DETAILS") + ":" + "OA_ERROR_002") 
       		: "OA_ERROR_002");
       	   LOG.error("OA_ERROR_002Entered Seller BIC code is invalid.");
       }
       //Buyer BIC  validation
       contextString = eaFile.getBaseLine().getBuyer_bank_bic().getStringValue();
       if(!isValidBIC(contextString))
       {
    	   eaFile.getErrorMap().put("XSL_HEADER_BUYER_BANK_DETAILS",
    			   (eaFile.getErrorMap().get("XSL_HEADER_BUYER_BANK_DETAILS") != null) ? 
    			   (eaFile.getErrorMap().get("XSL_HEADER_BUYER_BANK_DETAILS") + ":" + "OA_ERROR_011") 
    			   : "OA_ERROR_011");   
    	   LOG.error("OA_ERROR_011Entered Buyer BIC code is invalid.");
       }
       //Fin inst BIC  validation
       contextString = eaFile.getBaseLine().getFin_inst_bic().getStringValue();
       if (!isValidBIC(contextString))
       {
    	   // The financial institution BIC and the seller account checks share one section key.
    	   // For example, an invalid BIC followed by an invalid IBAN leaves
    	   // OA_ERROR_012:OA_ERROR_003 under that key.
    	   eaFile.getErrorMap().put("XSL_HEADER_SETTLEMENT_TERMS_DETAILS",
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null) ? 
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") + ":" + "OA_ERROR_012") 
    			   : "OA_ERROR_012");   
    	   LOG.error("OA_ERROR_012Entered Financial Institutions BIC code is invalid.");
       }
       //Seller account IBAN format validation
       contextString = eaFile.getBaseLine().getSeller_account_iban().getStringValue();
       if (StringUtils.isNotBlank(contextString) && !isValidIBAN(contextString))
       {
    	   eaFile.getErrorMap().put("XSL_HEADER_SETTLEMENT_TERMS_DETAILS",
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null) ? 
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") + ":" + "OA_ERROR_003") 
    			   : "OA_ERROR_003");   
    	   LOG.error("OA_ERROR_003Entered Seller Account IBAN code is invalid.");
       }
       //Seller account BBAN validation
       contextString = eaFile.getBaseLine().getSeller_account_bban().getStringValue();
       if (StringUtils.isNotBlank(contextString) && !isValidBBAN(contextString))
       {
    	   eaFile.getErrorMap().put("XSL_HEADER_SETTLEMENT_TERMS_DETAILS",
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null) ? 
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") + ":" + "OA_ERROR_004") 
    			   : "OA_ERROR_004");   
    	   LOG.error("OA_ERROR_004Entered Seller Account BBAN code is invalid.");
       }
       //Seller Account UPIC validation
       contextString = eaFile.getBaseLine().getSeller_account_upic().getStringValue();
       if (StringUtils.isNotBlank(contextString) && !isValidUPIC(contextString))
       {
    	   eaFile.getErrorMap().put("XSL_HEADER_SETTLEMENT_TERMS_DETAILS",
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null) ? 
    			   (eaFile.getErrorMap().get("XSL_HEADER_SETTLEMENT_TERMS_DETAILS") + ":" + "OA_ERROR_005") 
    			   : "OA_ERROR_005");   
    	   LOG.error("OA_ERROR_005Entered Seller Account UPIC code is invalid.");
       }
       LOG.info("Server-side data/constraint validations ends here.");
   }
}
