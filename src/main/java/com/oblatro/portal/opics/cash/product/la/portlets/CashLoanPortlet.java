/*
 * Overrides how cash loan (LA) transactions are opened and submitted, passing quotes, reversals
 * and standing instructions to the treasury processing services. submitLA parses the posted XML,
 * checks the security context, checks that the record has not changed since it was loaded, and may
 * ask the user to reauthenticate. It then runs the type-specific step, audits, saves and returns a
 * message. acceptQuote sends new loans for acceptance and may add a type "01" cross reference.
 * openExistingLA later finds that reference and links it to the transaction it creates.
 * ReverseQuote sends a reversal to the TD service.
 */
package com.oblatro.portal.opics.cash.product.la.portlets;

import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.services.TD.TDProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class CashLoanPortlet extends com.oblatro.portal.cash.product.la.portlets.CashLoanPortlet {

	/**
	 * Builds a loan quote from the trade id, the applicant reference and an optional rec_id, then
	 * sends it to the LA service. The response's back office reference is written onto the loan,
	 * and its status decides the authorisation.
	 */
	protected GTPAuthorisation acceptQuote (CashLoanFile laFile) throws TreasuryException {
		QuoteLoan quote = new QuoteLoan();
		quote.setTradeId(laFile.getCashLoan().getTrade_id().getValue());
		quote.setApplicantReference(laFile.getCashLoan().getApplicant_reference().getValue());
		
		// rec_id is optional object data, so the quote gets a record id only when the field
		// exists.
		BulkField recId = laFile.getCashLoan().getObjectData().getField("rec_id");
		if(recId != null){
			quote.setRecId(recId.getStringValue());
		}
		QuoteLoan response = (QuoteLoan)TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.LA).accept(quote);
		laFile.getCashLoan().getBo_ref_id().setValue(response.getBoRefId());
		
		// Each extra key in the response becomes a string field flagged transaction-only, stored
		// under that same key in the loan's object data.
		Iterator ite = response.additionalFields();
		while(ite.hasNext()){
			String key = (String)ite.next();
			StringField field = new StringField((String)response.getAdditionalField(key));
			field.setTransactionOnly(true);
			laFile.getCashLoan().getObjectData().addField(key, field);
		}
		
		// When the response reports standing instructions, the action required code is set to
		// "80". A type "01" cross reference is also added whose child ref and product are the
		// file's own. openExistingLA later claims this reference by filling in its empty child tnx
		// id.
		if (response.hasStandingInstructions()) {
			laFile.getCashLoan().getAction_req_code().setValue("80");
			CrossReference crossRef = new CrossReference();
			crossRef.getBrch_code().setValue(laFile.getCashLoan().getBrch_code().getValue());
			crossRef.getRef_id().setValue(laFile.getRef_id().getValue());
			crossRef.getTnx_id().setValue(laFile.getTnx_id().getValue());
			crossRef.getProduct_code().setValue(laFile.getProduct_code().getValue());
			crossRef.getChild_ref_id().setValue(laFile.getRef_id().getValue());
			crossRef.getChild_product_code().setValue(laFile.getProduct_code().getValue());
			crossRef.getType_code().setValue("01");
			laFile.getCrossReferences().add(crossRef);

		}
		
		// Only status 2 counts as authorised; every other status returns an unauthorised result.
		if (2 == response.getStatus()) return new GTPAuthorisation(true);
	    else                                                return new GTPAuthorisation(false);
	}

	/**
	 * Builds a new transaction from the stored loan named by "referenceid", shaped by the
	 * "tnxtype" and "option" request parameters, and renders it through the stylesheet chosen
	 * below.
	 */
	@Override
	public ElementContainer openExistingLA (RunData data){

		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("option");
		String tnxType = data.getParameters().getString("tnxtype");
		String option = data.getParameters().getString("option");
	    Hashtable dic = new Hashtable();
		// The transaction id used further down comes from the "tnxid" parameter, which replaces
		// the value read earlier from "option".
		tnxId = data.getParameters().getString("tnxid");

		try{
			// The master record is loaded by reference id, and the new file copied from it gets a
			// freshly generated tnx id, so every open starts a separate transaction.
			MasterCashLoanFile masterFile = new MasterCashLoanFile();
			masterFile.retrieveFileFromExisting(referenceId);
			CashLoanFile newFile = new CashLoanFile(masterFile);
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			// Type "13" with ACTION_REQUIRED or STANDING_INSTRUCTIONS works from the earlier
			// transaction named by tnxId. Any other option rolls the loan forward from the master
			// record instead.
			if ("13".equals(tnxType)){
				if ("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option)){

					TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());				
					father.retrieveFileFromTnx(referenceId, tnxId);
					Iterator ite = father.getCrossReferences().iterator();
					
					while(ite.hasNext()){
						CrossReference crossReference = (CrossReference)ite.next();
						// Only the first type "01" reference with no child tnx id is linked to the
						// new transaction; the break stops any further match from being claimed.
						if ("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull()){
							crossReference.setChild_tnx_id(newFile.getTnx_id());
							newFile.getCrossReferences().add(crossReference);
							break;
						}
					}
					// The earlier transaction's XML, minus its header, is embedded as the
					// presentation field "org_previous_file" so the page can show the prior state.
					XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
					yfield.setName("org_previous_file");
					newFile.getPresentationFields().addField("org_previous_file", yfield);
				}else{
					// Rolling forward makes the old maturity date the new value date and clears
					// maturity, leaving it to be entered again.
					newFile.getCashLoan().setValue_date(masterFile.getCashLoan().getMaturity_date());
					newFile.getCashLoan().setMaturity_date(null);
					XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
					yfield.setName("org_previous_file");
					newFile.getPresentationFields().addField("org_previous_file", yfield);				
				}
			}else if ("01".equals(tnxType)){
				// A new loan (type "01") gets default values, the bank list, the master's main
				// bank, and an "entities" field holding the count of the user's LA entities.
				newFile.defaultValues(data, "LA");
				newFile.initializeListOfMainBanks(data);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
		        IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");      
		        field1.setValue(new Integer(user.getEntities("LA").size()));
		        field1.setName("entities");
		        newFile.getPresentationFields().addField("entities", field1); 
			}

			// The stylesheet stays null for type "13" unless the option is STANDING_INSTRUCTIONS,
			// and for any type other than "01" and "13".
			String stylesheet = null;
			if("01".equals(tnxType)){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LA_CREATE_URL;			
			} else if("13".equals(tnxType) && "STANDING_INSTRUCTIONS".equals(option)){
				// Standing instructions are fetched from the LA service by ref id and the
				// request's tnx id. They are passed to the renderer as JSON under the key "la_si".
				StandingInstructions standingInstructions = new StandingInstructions();
				standingInstructions.setRef_id(newFile.getRef_id().getValue());
				standingInstructions.setTnx_id(tnxId);
				standingInstructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.LA).getStandingInstructions(standingInstructions);
				dic.put("la_si", standingInstructions.toJSON());
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LA_SI_MESSAGE_URL;
			}   
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
			
		}catch(GTPException gtpException){
			// Any GTPException raised while retrieving or rendering produces an error page under
			// ERROR_MSG_PRODUCTFILE_RETRIEVE.
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Builds a deposit quote with the applicant reference, the file's back office reference, the
	 * trade id, and an optional reversal reason and rec_id. It sends the quote to the TD service's
	 * reverseTD; only status 9 counts as authorised.
	 */
	protected GTPAuthorisation ReverseQuote(CashLoanFile laFile) throws TreasuryProcessingServiceException{
		QuoteDeposit quote = new QuoteDeposit();
		quote.setApplicantReference(laFile.getCashLoan().getApplicant_reference().getValue());
		quote.setBoRefId(laFile.getBo_ref_id().getValue());
		quote.setTradeId(laFile.getCashLoan().getTrade_id().getValue());

		BulkField reason = laFile.getCashLoan().getObjectData().getField("reversal_reason");
		if(reason != null){
			quote.setReason(reason.getStringValue());
		}
		
		BulkField recId = laFile.getCashLoan().getObjectData().getField("rec_id");
		if(recId != null){
			quote.setRecId(recId.getStringValue());
		}
		QuoteDeposit response = ((TDProcessingService)TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)).reverseTD(quote);
		if (9 == response.getStatus()) return new GTPAuthorisation(true);
	    else                                                return new GTPAuthorisation(false);
	}
	
	/**
	 * Handles the submit of an LA transaction and returns an accepted, failed, limit or error
	 * message.
	 */
	@Override
	public ConcreteElement submitLA(RunData data){

		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		String option = data.getParameters().getString("option");
		CashLoanFile theFile = null;

		try{
			
			GTPUser user = (GTPUser)data.getUser();

			// The company id and name are overwritten from the session user, so values in the
			// posted XML for them are ignored.
			theFile = (CashLoanFile)ProductFactory.newTransactionProductFile("LA", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
	        
			// If the product context check fails, a GTPException is thrown and caught below, which
			// returns an "E" message without saving.
			if (!GTPSecurityCheck.checkProductContext(data,  theFile.getRef_id().getValue(), theFile.getProduct_code().getValue(), theFile.getTnx_id().getValue(), true)){
				throw new GTPException (data, "Security Exception, Submit LA, ref_id=" + theFile.getRef_id());
			}
			
			// When old_ctl_dttm was posted and the stored transaction no longer matches it, a
			// synchronisation error is returned before anything is saved. If the field is absent,
			// this check is skipped.
			TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())){
				return new GTPException(data , "The file status has changed, you should refresh your transaction details.").toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			
			// check if Re-ATH is enabled
			GTPAuthorisation authorised = new GTPAuthorisation(true);

			if (GTPSecurityCheck.isReauthenticationEnabled (authorised.isAuthorised())){
				// check for Re-ATH type
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				// Reauth type "01" skips the credential check. On any other type, a failed
				// authentication rebuilds the bank list and "entities" field, then re-renders the
				// create form with the failure message, without saving.
				if (!"01".equals(reAuthType)){
					GTPAuthentication authentication  = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()){
						if (theFile.getTnx_type_code().getValue() == null) theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						theFile.initializeListOfMainBanks(data);
				        IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");      
				        field1.setValue(new Integer(user.getEntities("LA").size()));
				        field1.setName("entities");
				        theFile.getPresentationFields().addField("entities", field1);     
						return getFailedReauthenticationContent(data, theFile, URLAliasesResourceProvider.STYLESHEET_LA_CREATE_URL, authentication.getMessage().toString());
					}
				}
			}

			// Additional checks 
			
			if ("01".equals(tnxTypeCode))
			{
				// The total is amount plus interest, for example 1000 + 25 = 1025, and it is set
				// before the quote is sent for acceptance.
				theFile.getCashLoan().getTotal_with_interest().setValue(theFile.getCashLoan().getInterest().getValue().add(theFile.getCashLoan().getAmt().getValue()));
				authorised = acceptQuote(theFile);					
			}
			else if ("13".equals(tnxTypeCode))
			{
				// A type "13" submit with any other option leaves authorised at its initial true
				// value.
				if ( "STANDING_INSTRUCTIONS".equals(option))
				{
					StandingInstructions instructions = new StandingInstructions(theFile);
					instructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.LA).submitStandingInstructions(instructions);
					authorised = new GTPAuthorisation(true);
				}
			}
			else
				authorised = new GTPAuthorisation(true);				


			// perform final checks, audit and persist to database

			if (authorised.isAuthorised()){
				// The audit code mirrors the outcome: "A" for authorised, "F" for refused.
				Audit.audit(data, "A");
			}
			else{
				Audit.audit(data, "F");
			}

			// Save File
			theFile.saveFile(authorised, "LA", "SUBMIT", mode, tnxTypeCode, user);

			// The saved file is stored in the template's temporary data under
			// "__interface_data_source" before the message is built.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			if (authorised.isAuthorised()){
				return new GTPMessage(data, theFile, "A");
			}
			else if (authorised.hasStatus("L"))
			{
				// An unauthorised result carrying status "L" produces the daily transaction limit
				// message instead of the generic failure.
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else{
				return new GTPMessage(data, theFile, "F");
			}

		}catch(TreasuryBusinessException e){
			// theFile is still null here if the exception was thrown while the posted XML was
			// being parsed.
			return new GTPMessage(data, theFile, "E");
		}catch(GTPException e){
			return new GTPMessage(data, theFile, "E");
		}
	}
	
}
