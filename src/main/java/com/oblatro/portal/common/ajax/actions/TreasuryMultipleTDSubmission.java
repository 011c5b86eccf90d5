/*
 * Handles an AJAX request that submits several term-deposit transactions at once and returns an
 * HTML fragment describing the outcome. doPerform stores the fragment built by submitMultipleTD.
 * That method first runs optional re-authentication, then loads every listed transaction file, and
 * only then walks the files one by one. For each file it runs security and staleness checks,
 * branches on the transaction type code, the option and the deposit type, and saves the file with
 * the resulting authorisation. Files are saved inside the loop, so an early return part-way leaves
 * the earlier files saved, and the finally block saves the audit context on every exit from the
 * submission block.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.product.td.portlets.TermDepositPortlet;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Multiple Submission flow XMLHttpRequest handler.
 */
public class TreasuryMultipleTDSubmission extends AjaxAction
{
   /**
    * LOG
    */
   private static final Logger LOG = LoggerFactory.getLogger(TreasuryMultipleTDSubmission.class);

   /** The old_ctl_dttm String constant value */
   private static final String OLD_CTL_DTTM = "old_ctl_dttm";

   /**
    * Localization key passed to toECS when the transaction context check fails against the stored
    * old_ctl_dttm value, telling the user to refresh.
    */
   private static final String ERROR_MSG_SYNC = "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION";

   /**
    * Prefix of the exception message raised when PortalSecurityCheck.validate rejects a file; the
    * file's ref id is appended to it.
    */
   private static final String SECURITY_EXP = "Security Exception, Save TD, ref_id=";
   
   /**
    * Name given to the transaction-only additional amount field that carries the computed amount
    * for ROLLOVER deposits.
    */
   private static final String ROLLOVER_AMT = "rollover_amt";

   /**
    *
    * {@inheritDoc}
    */
   @Override
   public void doPerform(final RunData rundata) throws Exception
   {
      if (LOG.isDebugEnabled())
      {
         // Dumps all request parameters, and only when debug logging is on, so the string is not
         // built otherwise.
         LOG.debug(rundata.getParameters().toString());
      }
      // Whatever submitMultipleTD returns, success lists or an error fragment, is stored as a
      // string under xmlHttpRequestResponse for the template to write back.
      rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
          submitMultipleTD(rundata).toString());
   }

   /**
    * Builds the re-authentication configuration parameters for the given transaction type.
    */
   protected Map<String, String> getReAuthConfigParams(String tnxTypeCode) {
	   // Always returns product code MB together with the caller's type code; submitMultipleTD
	   // asks for it with 01 when it resolves the re-authentication type for a submit.
	   HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

	   reAuthConfigParams.put("productCode",
			   "MB");
	   reAuthConfigParams.put("transactionTypeCode",
			   tnxTypeCode);

	   return reAuthConfigParams;
   }

   /**
    * Multiple Submission Action Handler
    *
    * @param data RunData data
    * @return ElementContainer
    */

   private ElementContainer submitMultipleTD(RunData data )
   {                                
      // The user's language drives every localized message below, while mode and option steer the
      // standing-instruction, refill and save branches.
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String mode = data.getParameters().getString("mode");
      ElementContainer container = new ElementContainer();
      String option = data.getParameters().getString("option");
      
      // Holds the loaded files; all of them are loaded before any is checked or saved, so a load
      // failure ends the request before any file is written.
      List<TermDepositFile> tnxFileList = new ArrayList<TermDepositFile>();

      // Re-authentication happens only when the user has a reauth mode other than NO_REAUTH, the
      // feature is enabled and the resolved reauth type is not 01; otherwise the code goes
      // straight to the submission.
      if (null != user.getReauthMode() && !"NO_REAUTH".equals(user.getReauthMode()))
      {
           // Check if Re-Authentication needed
         try
         {
              if(GTPSecurityCheck.isReauthenticationEnabled(true))
              {
            	  String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", 
            			  getReAuthConfigParams("01"));
            	  if (!"01".equals(reAuthType))
            	  {
            		  GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, 
            				  GTPSecurity.getReAuthCredentials(data), reAuthType);
            		  if (!authentication.isAuthenticated())
            		  {
            			  // A failed re-authentication is audited with U and answered with a bold
            			  // localized error before any file is touched.
            			  Audit.audit(data, "U");
            			  container.addElement(new P().addElement(new B()
            			  .addElement(Localization.getGTPString(language, "ERROR_MESSAGE_REAUTH_FAILED"))));
            			  container.addElement(new BR());
            			  return container;
            		  }
            	  }
              }
         }
         catch(Exception e)
         {
            
            // Any exception during re-authentication is audited with E and reported through
            // data.setMessage instead of the fragment, so the container returned here is empty.
            Audit.audit(data, "E");
//          Display an error in the upper part of the screen
            Object [] args = new Object[]{};
            String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG_LIST";
            data.setMessage(ConvertTools.formatMessage(Localization.getGTPString(user
                  .getLanguage(), msg), args));
            return container;
         }
      }
   
      try
      {
         // Each row of list_keys describes one selected transaction: columns 0 and 1 are passed to
         // retrieveFileFromTnx, and column 2 is the product code that picks the file class.
         final URLListKeys list = new URLListKeys(
             data.getParameters().getString("list_keys"));

         // Audited with Y before any file work, so the attempt is recorded even if loading fails.
         Audit.audit(data, "Y");

         final List<TermDepositFile> registeredFiles = new ArrayList<TermDepositFile>();

         for (int i = 0; i < list.size(); i++)
         {
            // The cast requires every listed product code to yield a TermDepositFile; any other
            // class raises ClassCastException, which the generic catch turns into an error
            // fragment.
            TermDepositFile tnxFile =  (TermDepositFile)ProductFactory
                  .newTransactionProductFile(list.get(i, 2));

            tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));

            tnxFileList.add(tnxFile);

         }
         
         // A single tnxtype value applies to every file in the batch; only 01 and 13 lead into the
         // quote and instruction branches below.
         String tnxTypeCode = data.getParameters().getString("tnxtype");
         
         UL tdLines = new UL();
         UL tdLinesUnsigned = new UL();
         for (int i = 0; i < tnxFileList.size(); i++)
         {
        	 TermDepositFile theFile = (tnxFileList.get(i));
        	 
        	// Only a DRAFT standing-instruction submit under type 13 refills the product from
        	// master or transaction data, and it does so before any field is set on the file.
        	if("13".equals(tnxTypeCode) &&
					"STANDING_INSTRUCTIONS".equals(option) &&
					"DRAFT".equals(mode))
			{
				TermDeposit termDeposit = (TermDeposit)theFile.getProduct();
				termDeposit.fillFromMasterORTnx(false,true);
			}
        	 
        	 theFile.populateAttachments(data.getParameters().get("attids"));
        	//Set Company information
        	 theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
        	 theFile.getCompany_name().setValue(user.getCompany_abbv_name());
        	//The tnx type code MUST be set.
        	 theFile.getTnx_type_code().setValue(tnxTypeCode);
        	//Security check to be done here as currency and amount will be retrieved from file fetch
        	   if (!GTPSecurityCheck.checkProductContext(data,
                       theFile.getRef_id().getValue(),
                       theFile.getProduct_code().getValue(),
                       theFile.getTnx_id().getValue(), true))
                {
                   // A failed product-context check is audited with C and thrown, which ends the
                   // whole batch through the generic catch; files saved in earlier iterations stay
                   // saved.
                   Audit.audit(data, "C");
                   throw new GTPException(data,
                         ("Security Exception, Several Submit Product=" + list.get(i, 2))
                             + ", ref_id=" + theFile.getRef_id());
                }

                // When the product holds an old_ctl_dttm field, checkTransactionContext compares
                // its value with the transaction, and a mismatch returns the synchronisation error
                // at once instead of throwing.
                final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField(OLD_CTL_DTTM);
                if ((oldCtlDate != null)
                    && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
                        .getValue()))
                {
                   return new GTPException(
                       data,
                       "The file status has changed, you should refresh your transaction"
                           + " details.").toECS(((GTPUser) data.getUser()).getLanguage(),
                       ERROR_MSG_SYNC);
                }

               if (!PortalSecurityCheck.validate(theFile, data))
               {
                  throw new GTPException(data, (SECURITY_EXP + theFile.getRef_id()));
               }
               
               // Authorised will tell the call can or cannot be sent to OPICS.
               GTPAuthorisation authorised = null;
               
               //If it is a reverse deal we need to get the old reference id
               String old_ref_id  = theFile.getRef_id().getValue();
               TermDepositFile theOldFile = new TermDepositFile();
               MasterTermDepositFile masterFile = new MasterTermDepositFile();
               // The master record for the current ref id is loaded before any branch replaces the
               // ids, so theOldFile still holds the original deal that REBOOK and ROLLOVER later
               // save and link to.
               masterFile.retrieveFileFromExisting(old_ref_id);
               theOldFile = new TermDepositFile(masterFile);
               TermDepositPortlet termDeposit = new TermDepositPortlet();
               // Type 01 sets total_with_interest to interest plus amount before accepting the
               // quote; for example, interest 50 and amount 1000 give 1050.
               if("01".equals(tnxTypeCode))
               {
            	   //Manage the type of TD
            	   theFile.getTermDeposit().getTotal_with_interest().setValue(theFile.getTermDeposit().getInterest().getValue().add(theFile.getTermDeposit().getAmt().getValue()));
            	   authorised = termDeposit.acceptQuote(theFile, user.getLanguage());
               }
               else if("13".equals(tnxTypeCode))
               {
            	   if("STANDING_INSTRUCTIONS".equals(option)){
            		   // Standing-instruction submits force sub type 37 before signing. The
            		   // signing result decides which list gets the file's ref id: an F anchor
            		   // goes in the unsigned list and an A anchor in the signed list.
            		   theFile.getSub_tnx_type_code().setValue("37");
            		   authorised = theFile.signProductFile(data, mode, tnxTypeCode);
                       if(!authorised.isAuthorised()){
                           tdLinesUnsigned.addElement(
          					  new LI()
          			          .addElement(GTPMessage.buildTnxAnchor(theFile,"F",null)
          			          .addElement(theFile.getRef_id().getValue())));
                       }else{
                           tdLines.addElement(
      					  new LI()
      			          .addElement(GTPMessage.buildTnxAnchor(theFile,"A",null)
      			          .addElement(theFile.getRef_id().getValue())));
                       }
                       // Only a signed instruction touches the father deal; an unsigned one gets
                       // status code 02 and is saved below like any other file.
                       if(authorised.isAuthorised())
            		   {
            			   // The father deal is found through cross references of type 01 whose
            			   // child side matches this file's ref id, tnx id and product code
            			   // exactly; the child tnx id is null-checked before it is compared.
            			   TermDepositFile father = (TermDepositFile) ProductFactory
            					   .newTransactionProductFile(theFile.getProduct_code()
            							   .getValue());
            			   List<CrossReference> SSILinks = new ArrayList<CrossReference>();
            			   List<CrossReference> references = theFile.getCrossReferences();
            			   Iterator ite = references.iterator();
            			   while(ite.hasNext())
            			   {
            				   CrossReference reference = (CrossReference)ite.next();
            				   if(reference.getProduct_code().getValue().equals(theFile.getProduct_code().getValue()) 
            						   && reference.getType_code().getValue().equals("01")
            						   && reference.getChild_ref_id().getValue().equals(theFile.getRef_id().getValue())
            						   && reference.getChild_tnx_id().getValue() != null
            						   && reference.getChild_tnx_id().getValue().equals(theFile.getTnx_id().getValue()) 
            						   && reference.getChild_product_code().getValue().equals(theFile.getProduct_code().getValue()))
            					   SSILinks.add(reference);
            			   }
            			   // No match and several matches both throw, so the father is loaded only
            			   // when exactly one link exists.
            			   if(SSILinks.size() !=1)
            					   throw new GTPException("Multiple initiation deal link to this SSI");
            			   
            			   father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(), SSILinks.get(0).getTnx_id().getValue());
            			   // When updateRecId returns true, the method returns the
            			   // already-completed message at once; this file is not saved and any
            			   // later files are not processed.
            			   boolean showmessage = TreasuryDAORepository.updateRecId(theFile);
            			   if(showmessage)
            			   {
            				   return new GTPMessage(language,"OPICS_SSI_ALREADY_COMPLETED", new String[]{});
            			   }
            			   
            			   // The instructions are built from this file but carry the father's tnx
            			   // id. They are submitted through the TD processing service, and the
            			   // returned object updates the father's SSI data and cross references.
            			   StandingInstructions instructions = new StandingInstructions(theFile);
            			   instructions.setTnx_id(father.getTnx_id().getValue());
            			   instructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)
            					   .submitStandingInstructions(instructions);
            			   instructions.updateFatherSsiAndCrossRef(theFile,father);
            			   //We have to complete form Ssi the parent File
            			   for(Counterparty child_cpty :theFile.getCounterpartyObjects()) {
            				   for(Counterparty parent_cpty :father.getCounterpartyObjects()) {
            					   if(child_cpty.getCounterparty_type().getValue().equals(parent_cpty.getCounterparty_type().getValue())) {
            						   // The parent's id and tnx id are captured before
            						   // completeWith and written back afterwards, so the saved
            						   // row keeps the parent's identity while taking the child's
            						   // other values.
            						   int id = parent_cpty.getCounterparty_id().getValue() ;
            						   String tnxId = parent_cpty.getTnx_id().getValue();
            						   parent_cpty.completeWith(child_cpty);
            						   parent_cpty.getCounterparty_id().setValue(id);
            						   parent_cpty.getTnx_id().setValue(tnxId);
            						   parent_cpty.saveIntoDB();
            						   // only the first parent counterparty of the same type is completed
            						   break;
            					   }
            				   } 
            			   }
            			   
            			   // Persists the father's transaction product once all matching
            			   // counterparties have been saved.
            			   father.getTransactionProduct().saveIntoDB();
            		   }
            		   else
            			   theFile.getTnx_stat_code().setValue("02");
            	   }else{
            	   StandingInstructions standingInstructions = new StandingInstructions();
            	   // Other type-13 submits first clear the SSI indicator and then branch on the
            	   // deposit type: REVERSE, REBOOK, ROLLOVER, or any other type, which is
            	   // authorised with A and gets no quote.
            	   standingInstructions.clearFileFromSSiIndicator(theFile);
            	   if("REVERSE".equals(theFile.getTermDeposit().getTd_type().getValue())){
            		   //Reverse operation
            		   authorised = termDeposit.ReverseQuote(theFile);
            	   }
            	   else if("REBOOK".equals(theFile.getTermDeposit().getTd_type().getValue())){
            		   // REBOOK gets fresh ref and tnx ids so the new deal is saved as a separate
            		   // record, and its sub type is cleared; theOldFile still holds the original
            		   // ids.
            		   theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
            		   theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            		   theFile.getSub_tnx_type_code().setValue(null);
            		   authorised = termDeposit.acceptQuote(theFile, user.getLanguage());
            		   if(authorised.isAuthorised()){
            			 
            			   // Only after the new quote is authorised is the original marked with
            			   // sub type 30, given the new deal's reversal reason, saved, and linked
            			   // to the new file with code 02.
            			   theOldFile.getSub_tnx_type_code().setValue("30");
            			   theOldFile.getTermDeposit().getReversal_reason().setValue(theFile.getTermDeposit().getReversal_reason().getValue());
            			   theOldFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);

            			   // Saving the link with the original deal
            			   theFile.linkTnxfile(theOldFile, "02");  
            		   }
            	   }else if("ROLLOVER".equals(theFile.getTermDeposit().getTd_type().getValue())){
            		   // ROLLOVER also gets fresh ids, but the quote is accepted before the
            		   // rollover amount is worked out, and that amount is set whether or not
            		   // authorisation succeeds.
            		   theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
            		   theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
        			   authorised = termDeposit.acceptQuote(theFile, user.getLanguage());
        			   AmountField rolloverAmt = new AmountField(theFile.getTermDeposit().getCurCodeName());
        			   // With interest capitalisation Y, the amount starts from
        			   // total_with_interest and adds tnx_amt, but only when both are non-null;
        			   // otherwise it stays empty. Without capitalisation, td_amt is used as it
        			   // is.
        			   if("Y".equals(theFile.getTermDeposit().getInterest_capitalisation().getValue())){
        				   if(theFile.getTermDeposit().getTotal_with_interest().getValue() != null 
        						   && theFile.getTermDeposit().getTnx_amt().getValue() != null){
        					   rolloverAmt.setValue(theFile.getTermDeposit().getTotal_with_interest().getValue());
        					   rolloverAmt.addAmount(theFile.getTermDeposit().getTnx_amt());
        				   }
        			   }else{
        				   rolloverAmt.setValue(theFile.getTermDeposit().getTd_amt().getValue());
        			   }

        			   // The amount is copied into a transaction-only additional field named
        			   // rollover_amt, owned by the transaction product; a null amount is passed
        			   // as null rather than converted to text.
        			   AmountField amountField = (AmountField)BulkFieldFactory.newAdditionalField("amount");
        			   amountField.setName(ROLLOVER_AMT);
        			   amountField.setTransactionOnly(true);
        			   amountField.setOwner(theFile.getTransactionProduct());
        			   amountField.setValue(rolloverAmt.getValue()==null?null:rolloverAmt.getValue().toString(), rolloverAmt.getCurrencyName(), language);
        			   theFile.getTermDeposit().setRollover_amt(amountField);
        			   if(authorised.isAuthorised()){
        				   // Unlike REBOOK, the original file is saved here with its sub type
        				   // unchanged before the two files are linked with code 02.
        				   theOldFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);
        				   // Saving the link with the original deal
        				   theFile.linkTnxfile(theOldFile, "02");   
        			   }

            	   }else{
            		   authorised=new GTPAuthorisation(true,
						  "A");
            	   }
               }
               }
               // Every file that reaches this point is saved with whatever authorisation its
               // branch produced; a type code other than 01 or 13 leaves authorised null here.
               theFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);        	
        	// Updates the audit context for each file and collects the saved files, which are
        	// later exposed to the template as the interface data source.
        	Audit.updateContext(data, theFile, "Y");
        	registeredFiles.add(theFile);
         }
         
         Object[] args = new Object[]{};
         // Unsigned deals are listed first under the ko message, then signed deals under the ok
         // message; only standing-instruction submits fill these lists, so other flows return an
         // empty fragment.
         if(!tdLinesUnsigned.isEmpty()){
               container.addElement(
                   new P().addElement(
                       new B().addElement(
                    		   MessageFormat.format(Localization.getGTPString(language, "message.submitmultiple.client.ko"), args))));
               container.addElement(tdLinesUnsigned);
         }
         if(!tdLines.isEmpty()){
               container.addElement(
                   new P().addElement(
                       new B().addElement(
                      		 MessageFormat.format(Localization.getGTPString(language, "message.submitmultiple.client.ok"), args))));
               container.addElement(tdLines);
         }
         data.getTemplateInfo().setTemp("__interface_data_source", registeredFiles);
         return container;
      }
      catch (TreasuryBusinessException tbe){
      	// Business errors are audited with E, and their localized errors become the single
      	// argument of the technical-error message.
      	Audit.audit(data, "E");
      	language = ((GTPUser) data.getUser()).getLanguage();
          String[] args = { tbe.getLocalizedErrors(language) };
          container.addElement(new GTPMessage(language, "TREASURY_TECHNICAL_ERROR", args ));
          return container;
      }
      catch (Exception exception)
      {
         // Any other failure, including the security exceptions thrown inside the loop, is audited
         // with E and rendered as an error fragment.
         Audit.audit(data, "E");

         return new GTPException(exception).toECS(language,"");
      }
      finally
      {
         // Runs on every exit from the submission block, including the early returns inside the
         // loop.
         Audit.saveContext(data);
      }

   }

}
