/*
 * Handles the term deposit screens of a treasury portal: it builds pages for new, existing,
 * pending and rejected deals, and processes the return, save and submit requests posted back from
 * those pages. The open methods assemble a TermDepositFile, often from a MasterTermDepositFile or
 * a stored transaction. They add presentation fields and a dictionary of stylesheet parameters,
 * then render through ProductTool.parseToECS. The action methods first decrypt the posted XML with
 * Crypto.decrypt and rebuild the file from it. They then run security and re-authentication
 * checks, call the TD processing service to accept, reverse or complete standing instructions, and
 * finally save the file. The class keeps no per-request state in fields, so every method works
 * only from the RunData it is given and from what it loads or creates.
 */
package com.oblatro.portal.treasury.product.td.portlets;

import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.exceptions.CashException;
import com.oblatro.portal.cash.exceptions.CashExceptionFactory;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.services.TD.TDProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Each public entry point takes the Turbine RunData of one request and returns either rendered
 * content or a GTPMessage; errors are turned into ECS content rather than thrown, except in
 * acceptQuote and ReverseQuote, which propagate service exceptions to submitTD.
 */
public class TermDepositPortlet extends ActionPortlet {
    private static final String INTEREST_RATES_URL = "fixed.deposit.interest.link";
    /**
     * Name of the TimeField in the product's object data that returnTD hands to
     * checkTransactionContext; when the posted file lacks it, that synchronisation check is
     * skipped.
     */
    private static final String OLD_CTL_DTTM = "old_ctl_dttm";
    /**
     * Dictionary key under which openExistingTD passes the standing instructions record id to the
     * stylesheet.
     */
    private static final String REC_ID = "rec_id";
    /**
     * Presentation field name under which buildFXParamData stores the wrapped FX bank parameter
     * XML.
     */
    private static final String BANK_FX_RATES = "banks_fx_rates";
    /**
     * Presentation field carrying the XML of the father or master file, so the page can show or
     * restore the previous state of the deal.
     */
    private static final String ORG_PREV_FILE = "org_previous_file";
	/**
	 * Dictionary key telling the standing instructions stylesheet whether to render in "edit" or
	 * "view" mode.
	 */
	private static final String DISPLAY_MODE = "displaymode";
	/**
	 * Message key used when an OpicsBusinessException (openExistingTD) or a
	 * TreasuryBusinessException (saveTD) is reported, with the localized errors as its single
	 * argument.
	 */
	private static final String OPICS_TECHINICAL_ERROR = "OPICS_TECHNICAL_ERROR";
	/**
	 * Name given to the rollover amount field that submitTD attaches to the term deposit on a
	 * ROLLOVER.
	 */
	private static final String ROLLOVER_AMT = "rollover_amt";
	private static final String ERROR_MSG_SYNC = "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION";
	private static final String SECURITY_EXP = "Security Exception, Save TD, ref_id=";
	/**
	 * Request parameter holding the attachment ids passed to populateAttachments in saveTD and
	 * submitTD.
	 */
	private static final String ATTIDS = "attids";
	/**
	 * Message key submitTD uses for a TreasuryBusinessException whose first message does not
	 * contain "message.ko.".
	 */
	private static final String TREASURY_BUSINESS_ERROR = "TREASURY_BUSINESS_ERROR";

    /**
     * Sends the deal to the TD processing service for acceptance and turns the response into an
     * authorisation. The quote carries trade id, formatted applicant reference, TD type and, when
     * set, the record id; the response's extra fields are copied into the term deposit, and a
     * standing instructions flag adds action code "80" plus an SSI cross reference. Only response
     * status 2 gives an authorised result with code "A"; any other status gives a refusal with
     * code "D" instead of an exception, while service failures surface as TreasuryException or
     * CashException.
     */
    public GTPAuthorisation acceptQuote(TermDepositFile tdFile, String language) throws TreasuryException, CashException
    {
            QuoteDeposit quote = new QuoteDeposit();
            quote.setTradeId(tdFile.getTermDeposit().getTrade_id().getValue());
            quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(tdFile));
            quote.setType(tdFile.getTermDeposit().getTd_type().getValue());
            // The record id is optional: it is only put on the quote when the field holds a value,
            // so a first acceptance goes out without one.
            BulkField recId = tdFile.getTermDeposit().getRec_id();
            if(!recId.isNull()){
            	quote.setRecId(recId.getStringValue());
            }
            
            // The service is looked up from the factory on each call and its generic accept result
            // is cast back to QuoteDeposit.
            QuoteDeposit response = 
                (QuoteDeposit) TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).accept(quote);
            
            tdFile.getTermDeposit().getBo_ref_id().setValue(quote.getBoRefId());
            

            // Fill in fields
            TreasuryUtils.extractAdditionalFieldsFromQuote(tdFile.getTermDeposit(), response);
            
            // When the back office reports standing instructions, the file is marked as needing
            // action and linked to itself through an SSI cross reference that later SSI screens
            // and submissions look up.
            if( response.hasStandingInstructions() )
            {
                 // we add the 80 action required code
                 tdFile.getTermDeposit().getAction_req_code().setValue("80");
                 // and the cross reference
                 CrossReference crossRef = new CrossReference();
                 crossRef.getBrch_code().setValue(tdFile.getTermDeposit().getBrch_code().getValue());
                 crossRef.getRef_id().setValue(tdFile.getRef_id().getValue());
                 crossRef.getTnx_id().setValue(tdFile.getTnx_id().getValue());
                 crossRef.getProduct_code().setValue(tdFile.getProduct_code().getValue());
                 // Parent and child ids both point at this same file; the child tnx id is left
                 // empty, which is the state openExistingTD looks for when it attaches a new SSI
                 // transaction to this reference.
                 crossRef.getChild_ref_id().setValue(tdFile.getRef_id().getValue());
                 crossRef.getChild_product_code().setValue(tdFile.getProduct_code().getValue());
                 crossRef.getType_code().setValue("01"); // SSI type code
                 tdFile.getCrossReferences().add(crossRef);
               
            }
            // Example: a response with status 2 yields GTPAuthorisation(true, "A"); a response
            // with status 3 falls to the else branch and yields GTPAuthorisation(false, "D").
            if( 2 == response.getStatus() )
            {
                return new GTPAuthorisation(true, "A");
            }
            else
            {
                return new GTPAuthorisation(false, "D");
            }
    }

    /**
     * Adds the presentation fields a new TD page needs: the user's TD entity count, the standard
     * fields from preparePresentationFields, the configured interest rates link and the FX bank
     * parameters.
     */
    private void addPresentationFields(RunData data, TransactionProductFile scratchFile)
        throws GTPException
    {
        GTPUser user = ((GTPUser)data.getUser());

        // The link is read from the Jetspeed resources on every call, so a change in configuration
        // shows on the next page built.
        String interestRatesUrl = JetspeedResources.getString("fixed.deposit.interest.link");

        IntegerField field =
            (IntegerField) BulkFieldFactory.newAdditionalField("integer");
        // Stores how many TD entities the user has, e.g. a user with three TD entities gets the
        // value 3.
        field.setValue(new Integer(user.getEntities("TD").size()));
        field.setName("entities");
        scratchFile.getPresentationFields().addField("entities", field);
        
        scratchFile.preparePresentationFields(data);
        
        XMLTextField interestRatesXML =
            (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        interestRatesXML.setValue(interestRatesUrl.toString());
        interestRatesXML.setName("interest_rates_url");
        scratchFile.getPresentationFields().addField("interest_rates_url", interestRatesXML);

        // Add FX bank parameters
        buildFXParamData(data, scratchFile, "**");
    }

    /**
     * Wraps the multi-bank FX parameters for the given product and sub product in one
     * fx_bank_params element, strips the XML header so the fragment can be embedded in the product
     * XML, and stores it as an xml_text presentation field.
     */
    private void buildFXParamData(RunData data, TransactionProductFile file, String subProductCode) throws GTPException
    {
        // Add FX bank parameters
        StringBuilder fxBankParamXML = new StringBuilder();
        // The wrapper element gives the concatenated parameters a single root before cutXMLHeader
        // is applied.
        fxBankParamXML.append("<fx_bank_params>");
        fxBankParamXML.append(Utils.getProductsFXBankParametersForMultiBank(data, "TD",subProductCode));
        fxBankParamXML.append("</fx_bank_params>");

        XMLTextField bankFxfield =
            (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        bankFxfield.setValue(Utils.cutXMLHeader(fxBankParamXML.toString()));
        bankFxfield.setName(BANK_FX_RATES);
        file.getPresentationFields().addField(BANK_FX_RATES, bankFxfield);
    }
    
    /**
     * Builds a blank TRTD term deposit for a new deal: defaults, main bank list, value date set to
     * the user's current date, presentation fields and product initialisation, then renders it
     * with the stylesheet chosen by ProductInitializerService.
     */
    public ElementContainer initiateTDFromScratch(RunData data)
    {
		final GTPUser user = (GTPUser)data.getUser();
		String option = data.getParameters().getString("option");
		try
		{
            String subProductCode = null;
			// Only option SCRATCH_TRTD is accepted; any other value, including a missing
			// parameter, raises a GTPException that the catch below renders as a retrieve error.
			if("SCRATCH_TRTD".equals(option))
			{
                subProductCode = "TRTD";
            }
			else
			{
				throw new GTPException("Desired Sub Product Code is not valid for Treasury Term Deposit");
			}
			
			// The builder creates a TD/TRTD product file; the cast assumes the builder returns a
			// TermDepositFile for this product code.
			IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("TD").withSubProductCode(subProductCode).build();
		    final TermDepositFile scratchFile = (TermDepositFile) productFileBuilder.getProduct();
            
            scratchFile.defaultValues(data, "TD", subProductCode);
			scratchFile.initializeListOfMainBanks(data);
            // The date is taken in the user's time zone, so a user whose local day differs from
            // the server's gets their own calendar date.
            scratchFile.getTermDeposit().getValue_date().setValue(Utils.getUserDate(((GTPUser)data.getUser()).getTimeZone()));
            
            addPresentationFields(data, scratchFile);
            
            // The initializer service is fetched from Turbine by name; the stylesheet is resolved
            // before initialize is called on the file.
            ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
            String stylesheet = ftService.getStyleSheet(data, user,scratchFile);
            
            ftService.initialize(data, user, scratchFile);
            HashMap<String, String> dic = new HashMap<String, String>();
            // Collaboration mode is looked up for the file's product code with no sub-context, and
            // passed with the crypto parameters to the stylesheet.
            dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(data, scratchFile.getProduct_code().getStringValue(), null));
            CryptoUtility.populateTransactionCryptoParams(data, dic);        	
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
    }

    /**
     * Opens a TD page for an existing or follow-up transaction, driven by the request parameters
     * referenceid, option, tnxtype, mode and tnxid. It first prepares the master file, then picks
     * the working file by mode and option, then for tnxtype "13" or "01" adds the father or master
     * XML and bank defaults, and finally picks the stylesheet. In the standing instructions case
     * it also queries the service and may update the father's action-required code or return a
     * message instead of a page.
     */
    public ElementContainer openExistingTD(RunData data)
    {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String referenceId = data.getParameters().getString("referenceid");
		final String option = data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String mode = data.getParameters().getString("mode");
		HashMap<String,String> dic= new HashMap<String,String>();
		final String tnxId = data.getParameters().getString("tnxid");
		try
        {
		    MasterTermDepositFile masterFile = new MasterTermDepositFile();
		    // With a reference the master is loaded from the stored deal; without one a new TD
		    // reference id is generated and only the applicant reference from the request is set.
		    if(referenceId != null)
		    {
		    	masterFile.retrieveFileFromExisting(referenceId);
		    }
		    else
		    {
		    	masterFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
		    	String applicantReference = data.getParameters().getString("applicant");
		    	masterFile.getTermDeposit().getApplicant_reference().setValue(applicantReference);
		    }
		    TermDepositFile newFile = new TermDepositFile();

            // Draft and unsigned transactions are reopened as stored, keeping their own tnx id.
            if("DRAFT".equals(mode) || "UNSIGNED".equals(mode))
            {
                newFile.retrieveFileFromTnx(referenceId, tnxId);
            }
            else if("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option)){
                /**
                 * The second part this condition will be true when the file is retrieve from the stp service
                 * If the file is based on child file we get its fields 
                 */
            	newFile.retrieveFileFromTnx(referenceId, tnxId);
                
            	// Picks the working tnx id from the cross references: the first SSI reference
            	// (type "01") that already has a child tnx id supplies it and stops the loop, and
            	// each reference seen before that sets a fresh generated id that a later iteration
            	// may overwrite. Example: references [type "02", type "01" with child "T9"] first
            	// generate a new id, then set "T9"; with no references the retrieved tnx id is
            	// kept.
            	Iterator<CrossReference> ite = newFile.getCrossReferences().iterator();
            	while( ite.hasNext()) {
            		CrossReference crossReference = ite.next();
            		if("01".equals(crossReference.getType_code().getValue()) && !crossReference.getChild_tnx_id().isNull()) {
            			newFile.getTnx_id().setValue(crossReference.getChild_tnx_id().toString());
            			break;
            		} else {
            			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            		}
            	}
            	
            	TreasuryUtils.initFileValue(data, newFile);
                
            }
            else
            {
            	// In every other case the working file is a new transaction built from the master
            	// with a newly generated tnx id.
            	newFile = new TermDepositFile(masterFile);
            	newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            
		    // The father starts as an empty file of the same product; only some branches below
		    // load it, so in the others its XML is that of the empty file.
		    TermDepositFile father = (TermDepositFile)
			ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
		    if("13".equals(tnxType))
	        {
	           if("DRAFT".equals(mode) || "UNSIGNED".equals(mode))
	            {
	                // Get SI linked to File
	                final List<CrossReference> SSILinks = CrossReferenceTool.getTnxAncestorReference(newFile.getProduct_code().getValue(), referenceId, tnxId, "01", newFile.getProduct_code().getValue());
	                // Get father file
	                if( SSILinks.size() == 1 ) // i.e there is a SSI linked/associated to the file
	                {
	                    father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(),SSILinks.get(0).getTnx_id().getValue() );

	                }
	                // Put it in presentation fields
	                XMLTextField yfield =
	                    (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
	                    yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
	                    yfield.setName(ORG_PREV_FILE);
	                    newFile.getPresentationFields().addField(ORG_PREV_FILE, yfield);
	            }
	            else
	            {
	                // Get SI File, fetch latest version and fill up SI and FatherFile
	                if("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option)){
    	                
    	                	// Here the father is the stored transaction identified by the request
    	                	// ids, which is what newFile was loaded from before its tnx id was
    	                	// replaced.
    	                	father.retrieveFileFromTnx(referenceId, tnxId);
    	                
                			Iterator ite = newFile.getCrossReferences().iterator();
    	                	
    	                	// Get the SSI
    	                	while( ite.hasNext() ) {
    		                    CrossReference crossReference = (CrossReference)ite.next();
    		                    // The first SSI reference still without a child tnx id is given
    		                    // the working file's new tnx id, which links that reference to the
    		                    // SSI transaction being opened.
    		                    if( "01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull()) {
    		                    	crossReference.getChild_tnx_id().setValue(newFile.getTnx_id().getValue());
    		                        break;
    		                    } 
    		                }
    	                	
    	                	// Add the candidate counterparties in the SSI
    	                    if( father.getCounterpartyObjects() != null ){
    	                    	Iterator<Counterparty> ite1 = father.getCounterpartyObjects().iterator();
    	                    	while( ite1.hasNext() ) {
    	                    		Counterparty counterparty = ite1.next();
    	                    		newFile.getCounterpartyObjects().add(counterparty);
    	                    	}
    	                    }
    	                    
    	                    XMLTextField yfield =
    		                    (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
    		                    yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
    		                    yfield.setName(ORG_PREV_FILE);
    		                    newFile.getPresentationFields().addField(ORG_PREV_FILE, yfield);
    		                    // The back office tnx id is carried over from the father so the
    		                    // SSI stays tied to the same back office transaction.
    		                    newFile.getTermDeposit().getBo_tnx_id().setValue(father.getTermDeposit().getBo_tnx_id().getValue());
    			                    
    	                } else {
		                    // Reset fields for new SSI on different value date
		                    newFile.getTermDeposit().setValue_date(null);
		                    newFile.getTermDeposit().setValue_date_term_code(null);
		                    newFile.getTermDeposit().setValue_date_term_number(null);
		                    newFile.getTermDeposit().setMaturity_date(null);
		                    newFile.getTermDeposit().setMaturity_date_term_code(null);
		                    newFile.getTermDeposit().setMaturity_date_term_number(null);
		                    newFile.getCounterpartyObjects().clear();
		                    // Set father file in case of return
		                    XMLTextField yfield =
			                    (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			                    yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
			                    yfield.setName(ORG_PREV_FILE);
			                    newFile.getPresentationFields().addField(ORG_PREV_FILE, yfield);
	                    }
	            } //end SSI
	        } //end 13
			else if("01".equals(tnxType))
		    {
			    // Defaults and bank list are applied first and the master's bank is restored
			    // afterwards, so the reset values do not replace the bank of the deal.
			    newFile.defaultValues(data, "TD");
		        newFile.initializeListOfMainBanks(data);
		        // re set correct Bank
		        newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
		        
		        // Same entity count as for a new deal, so the page can offer entity selection.
		        IntegerField field
		        = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
		            field.setValue(new Integer(user.getEntities("TD").size()));
		            field.setName("entities");
		            newFile.getPresentationFields().addField("entities", field);
		    } //end 01
		    // Stylesheet choice: "01" uses the create page; "13" with ACTION_REQUIRED or
		    // STANDING_INSTRUCTIONS uses the SI page; "13" with EXISTING uses the message page;
		    // any other combination leaves it null when parseToECS is called.
		    String stylesheet = null;
		    if("01".equals(tnxType)) {
		    	stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_CREATE_URL;
		    }
			else if("13".equals(tnxType)) {
				if("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option)) {
					StandingInstructions standingInstructions = new StandingInstructions();
				
                    standingInstructions.setRef_id(newFile.getRef_id().getValue());
                    standingInstructions.setTnx_id(tnxId);
                    // Fetches the current completion state of the standing instructions for the
                    // deal's reference and the tnx id from the request.
                    standingInstructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).getStandingInstructions(standingInstructions);
				    // The four completion flags decide the father's action-required code: all four
				    // set clears it, saves the father and returns a message instead of the page;
				    // both customer flags give "82"; both bank flags give "81"; anything else
				    // leaves it unchanged. The customer check runs before the bank check, e.g.
				    // customer and near-customer complete with bank incomplete gives "82".
				    if( standingInstructions.isCustomer_instruction_completed() &&
				            standingInstructions.isBank_instruction_completed() &&
				            standingInstructions.isNear_customer_instruction_completed() &&
				            standingInstructions.isNear_bank_instruction_completed()) {
				        // if everything is completed 
				            father.getActionRequired().setValue(null);
				            father.save();
                            return new GTPMessage(language, "OPICS_SSI_ALREADY_COMPLETED", new String[] {});
				    } else if (standingInstructions.isCustomer_instruction_completed() && standingInstructions.isNear_customer_instruction_completed()){
			            // change the action required if both the customer parts are completed
				            father.getActionRequired().setValue("82");
				            father.save();
	    				} else if (standingInstructions.isBank_instruction_completed() && standingInstructions.isNear_bank_instruction_completed()){
				    // change the action required if both the bank parts are completed
					            father.getActionRequired().setValue("81");
					            father.save();
				    }
				    
				    // The instructions are handed to the stylesheet as JSON under td_si; the
				    // record id is added only when the service returned one.
				    dic.put("td_si", standingInstructions.toJSON().toString());
				    if( standingInstructions.getRec_id() != null ) {
				    	dic.put(REC_ID, standingInstructions.getRec_id());
				    }
				    
			    	stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_SI_MESSAGE_URL;
			    	// Draft opens in edit mode and unsigned in view mode, with the transaction
			    	// mode passed through; for other modes the file's SSI status is refreshed from
			    	// the web service instead.
			    	if("DRAFT".equals(mode)) {
                        // i.e its a draft we put it in "edit" mode and tnx mode to be drived by "draft"
                        dic.put(DISPLAY_MODE, "edit");
                        dic.put("mode", mode);
                    } else if ("UNSIGNED".equals(mode)) {
                        dic.put(DISPLAY_MODE, "view");
                        dic.put("mode", mode);
                    } else {
                        // Update the file with SSI status from STP Web service
                    	standingInstructions.updateFileOnSsiStatusFromWS(newFile);
                    }
			    } else if( "EXISTING".equals(option)){
			    	// For EXISTING the TD type is cleared so the user chooses the follow-up action
			    	// afresh.
			    	newFile.getTermDeposit().getTd_type().setValue(null);
			    	stylesheet = URLAliasesResourceProvider.STYLESHEET_MESSAGE_TD_URL;
			    }
		    }
		    // The applicant reference is encrypted into the request before rendering, as the last
		    // step after all file changes.
		    newFile.buildEncryptedApplicantReferenceIntoRequest();
		    return ProductTool.parseToECS(newFile, data, stylesheet,dic);
        }
        catch(OpicsBusinessException e) {
    		String[] args = new String[] {e.getLocalizedErrors(language)};
    		return new GTPMessage(language, OPICS_TECHINICAL_ERROR, args);
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Opens a pending deal as a standing instructions case by adding option STANDING_INSTRUCTIONS
     * to the request parameters and delegating to openExistingTD.
     */
    public ElementContainer openPendingTD(RunData data)
    {
        data.getParameters().add("option", "STANDING_INSTRUCTIONS");

        return openExistingTD(data);
    }

    /**
     * Reopens a rejected transaction as a new one: the rejected file's content is copied into a
     * fresh TermDepositFile, which then gets TD defaults, its main bank list and an entity count,
     * and is rendered with the TRTD create stylesheet.
     */
    public ElementContainer openRejectedFX(RunData data)
    {
        final GTPUser user = (GTPUser)data.getUser();

        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");

        try
        {
            TermDepositFile rejectedFile = new TermDepositFile();
            // The rejected transaction is loaded and its banks initialised before completeWith
            // copies it into the new file.
            rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
            rejectedFile.initializeListOfMainBanks(data);
            TermDepositFile newFile = new TermDepositFile();
            newFile.completeWith(rejectedFile);
            newFile.defaultValues(data, "TD");
            newFile.initializeListOfMainBanks(data);

            IntegerField field =
                (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            // The entity count here is taken from the user's "FX" entities.
            field.setValue(new Integer(user.getEntities("FX").size()));
            field.setName("entities");
            newFile.getPresentationFields().addField("entities", field);

            String stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_CREATE_URL;
            
            return ProductTool.parseToECS(newFile, data, stylesheet);
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Returns a submitted deal to its originator. The decrypted XML is rebuilt into a file with
     * any return comments and the user's company. The file must pass the product and, when an old
     * control time is present, the transaction context checks. Sub transaction status is set to
     * "18", re-authentication runs when enabled, and the file is saved with action "REJECT".
     */
    public ConcreteElement returnTD(RunData data)
    {
		GTPUser user = (GTPUser)data.getUser();
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		String xmlString;
		
		try
		{
			// Decryption failures are reported as retrieve errors before any file is built.
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) //$JL-EXC$
		{
			return (new GTPException(de)).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) //$JL-EXC$
		{
			return (new GTPException(te)).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		
		String mode = data.getParameters().getString("mode");
		
		TermDepositFile theFile = null;
		try
		{
		    // The mode is passed to the factory so the file is built from the XML for that
		    // transaction mode.
		    theFile = (TermDepositFile)ProductFactory.newTransactionProductFile("TD", xmlString, user.getLanguage(), mode);

			Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			if (returnComments != null)
			{
				theFile.setReturn_comments(returnComments);
			}

			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			ProductInitializerService initService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_CREATE_URL;
			
			// A file outside the user's product context throws here, and the catch below turns it
			// into an "E" message without saving.
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
			    throw new GTPException(data, "Security Exception, Save FX, ref_id=" + theFile.getRef_id());
			}
					
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField(OLD_CTL_DTTM);
	        // When the posted control time no longer matches, a synchronisation error is returned
	        // and nothing is saved, so the user must refresh.
	        if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
	        {
	            return (new GTPException(data, "The file status has changed, you should refresh your transaction details.")).toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
	        }
	        
	        theFile.getTermDeposit().getSub_tnx_stat_code().setValue("18");
	        
	        // Re-authentication happens only when enabled and the type for a "return" is not "01";
	        // on failure the page is rebuilt with the failure content and the file is not saved.
	        if (GTPSecurityCheck.isReauthenticationEnabled(true))
        	{
        		String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile,  tnxTypeCode));
        		
        		if (!"01".equals(reAuthType))
        		{
        			GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
        			
        			if (!authentication.isAuthenticated())
        			{
        				if (theFile.getTnx_type_code().getValue() == null)
        				{
        					// A file posted without a tnx type gets it from the request so the
        					// failure page can be built for the right transaction.
        					theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
        				}
        				
        				theFile.getTnx_stat_code().setValue("02"); // In order to make the getFailedReauthenticationContent() to work
        				
        				initService.initialize(data, user, theFile);
        				return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
        			}
        		}
        	}

			// The return is saved as authorised; this happens only after all checks above have
			// passed.
			theFile.saveFile(new GTPAuthorisation(true), "TD", "REJECT",mode, data.getParameters().getString("tnxtype"), user);

			// The saved file is exposed to the template under __interface_data_source for use
			// while the response is built.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		}
		catch (GTPBusinessValidationException e)
		{
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException e)
		{
			// theFile is whatever had been built when the error occurred and is null if the
			// factory itself failed.
			return new GTPMessage(data, theFile, "E");
		}
	}
    
	/**
	 * Asks the TD service to reverse the deal, using the applicant reference as stored (not the
	 * formatted one acceptQuote sends), the back office reference, trade id, optional reversal
	 * reason and optional record id. Status 9 sets product status "06" and authorises; status 3 is
	 * a plain refusal; any other status is thrown as the CashException built by
	 * CashExceptionFactory, e.g. status 5 ends in an exception rather than a refusal.
	 */
	public GTPAuthorisation ReverseQuote(TermDepositFile tdFile) throws TreasuryException, CashException {
		QuoteDeposit quote = new QuoteDeposit();
		quote.setApplicantReference(tdFile.getTermDeposit()
				.getApplicant_reference().getValue());
		quote.setType(tdFile.getTermDeposit().getTd_type().getValue());
		quote.setBoRefId(tdFile.getBo_ref_id().getValue());
		quote.setTradeId(tdFile.getTermDeposit().getTrade_id().getValue());
		
		// The reversal reason is an extra object data field and is only sent when the posted file
		// contains it.
		BulkField reason  = tdFile.getTermDeposit().getObjectData().getField("reversal_reason");
		if (reason != null)
		{
			quote.setReason(reason.getStringValue());
		}
		
		BulkField recId = tdFile.getTermDeposit().getRec_id();
        if(!recId.isNull()){
        	quote.setRecId(recId.getStringValue());
        }
		
		QuoteDeposit response = ((TDProcessingService) TreasuryProcessingServiceFactory
				.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)).reverseTD(quote);
		if (9 == response.getStatus()) {
			// success
			tdFile.getProd_stat_code().setValue("06");
			return new GTPAuthorisation(true);
		} else if (3 == response.getStatus()) {
			return new GTPAuthorisation(false);
		} else {
			throw CashExceptionFactory.CreateCashException(response.getStatus());
		}
	}
	
	/**
	 * Saves a TRTD deal as a draft without calling the back office: decrypts and rebuilds the
	 * file, adds attachments and company, maps the input value period, re-authenticates when
	 * required, then saves with sub transaction status "01" and action "SAVE".
	 */
	public ConcreteElement saveTD(RunData data)
	{
		// The value read here is replaced by the Crypto.decrypt result below; if decryption fails
		// the method returns before the value is used.
		String xmlString = data.getParameters().getString("transactiondata");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		TermDepositFile theFile = null;
		
		try
		{
			try
			{
				xmlString = Crypto.decrypt(data);
			}
			catch (DataBackendException de) //$JL-EXC$
			{
				return (new GTPException(de)).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
			catch (TurbineSecurityException te) //$JL-EXC$
			{
				return (new GTPException(te)).toECS("en", "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}

			IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("TD").withSubProductCode("TRTD").withXmlString(xmlString).withLanguage(user.getLanguage()).build();
			theFile = (TermDepositFile) productFileBuilder.getProduct();
			// A draft of a standing instructions follow-up ("13") is filled from the master or
			// transaction before saving, so fields missing from the posted SSI form are restored.
			if("13".equals(tnxTypeCode) && "STANDING_INSTRUCTIONS".equals(option) && "DRAFT".equals(mode)) {
				((TermDeposit)(Object) theFile.getProduct()).fillFromMasterORTnx(false, true);
			}
			theFile.populateAttachments(data.getParameters().get(ATTIDS));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
			
			// Only set the value date term code when an input value period was entered.
			StringField value_date_term_code = (StringField)theFile.getTermDeposit().getObjectData().getField("input_value_period");
			// The posted period field is renamed and reused as the value date term code, keeping
			// its value; when the field is absent the term code stays as posted.
			if (value_date_term_code != null)
			{
				value_date_term_code.setName("input_value_code");
			    theFile.getTermDeposit().setValue_date_term_code(value_date_term_code);
			}
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				// Re-authentication type is looked up for a "save"; a failed re-authentication
				// rebuilds the page with bank list, entity count and the service's stylesheet and
				// returns without saving.
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						
						theFile.initializeListOfMainBanks(data);
						IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("TD").size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities", field);
						
						ProductInitializerService tdService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
						String stylesheet = tdService.getStyleSheet(data, user, theFile);
	
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}			
			// Standing instructions saves are marked with sub transaction type "37", the same
			// value submitTD sets for SI submissions.
			if("STANDING_INSTRUCTIONS".equals(option)){
				theFile.getSub_tnx_type_code().setValue("37");
			}
			theFile.getTermDeposit().getSub_tnx_stat_code().setValue("01");
			theFile.saveFile(new GTPAuthorisation(true), "TD", "SAVE", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
	        
			return new GTPMessage(data, theFile, "Y");
	    }
		catch(TreasuryBusinessException e) {
			String[] args = new String[] {e.getLocalizedErrors(language)};
    		return new GTPMessage(language, OPICS_TECHINICAL_ERROR, args);

    	}
		catch (GTPBusinessValidationException e)
		{
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException e)
		{
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Submits a TRTD deal and, depending on tnx type, option and TD type, accepts, reverses,
	 * rebooks, rolls over or completes its standing instructions through the TD service. The file
	 * is decrypted and rebuilt, then checked for product context, validated and re-authenticated.
	 * The previous transaction is loaded before any service call. After the service result,
	 * outcome auditing and the message are chosen, and the file is saved unless the daily limit
	 * was hit or no authorisation was produced.
	 */
	public ConcreteElement submitTD(RunData data)
	{
		String xmlString = data.getParameters().getString("transactiondata");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		// Reads the same "tnxtype" parameter as tnxTypeCode, so both always hold the same value.
		String tnxType = data.getParameters().getString("tnxtype");
		String referenceId = data.getParameters().getString("referenceid");
		GTPUser user = (GTPUser)data.getUser();
		HashMap<String, String> dic= new HashMap<String, String>();
		
		TermDepositFile theFile = null;
		TermDepositFile theOldFile;
		
		// The master file is only filled in the failed re-authentication path for a non-SI "13"
		// submission.
		MasterTermDepositFile masterFile = new MasterTermDepositFile();
		GTPMessage message = null;
		
		try
		{
			try
			{
				xmlString = Crypto.decrypt(data);
			}
			catch (DataBackendException de) //$JL-EXC$
			{
				return (new GTPException(de)).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
			catch (TurbineSecurityException te) //$JL-EXC$
			{
				return (new GTPException(te)).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}

			IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("TD").withSubProductCode("TRTD").withXmlString(xmlString).withLanguage(user.getLanguage()).build();
			theFile = (TermDepositFile) productFileBuilder.getProduct();
			if("13".equals(tnxTypeCode) && "STANDING_INSTRUCTIONS".equals(option) && "DRAFT".equals(mode)) {
				((TermDeposit)(Object) theFile.getProduct()).fillFromMasterORTnx(false, true);
			}
			theFile.populateAttachments(data.getParameters().get(ATTIDS));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// The tnx type is set from the request before the checks, so re-authentication config
			// and saveFile see it.
			theFile.getTnx_type_code().setValue(tnxTypeCode);
			
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
			    throw new GTPException(data, "Security Exception, Submit TD, ref_id=" + theFile.getRef_id());
			}
			
			try
		    { 
		        // A validation failure returns its localized message directly, bypassing the catch
		        // blocks below, so nothing is audited or saved.
		        GTPSecurityCheck.validateFile(data, theFile);
		    }
		    catch (GTPBusinessValidationException e)
		    {
		        ElementContainer root = new ElementContainer();
		        root.addElement(e.getMessageFromKey(((GTPUser)data.getUser()).getLanguage()));

		        return root;
		    }
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				// Re-authentication type is looked up for a "submit"; on failure the page is
				// rebuilt and returned without calling the service or saving.
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						
						theFile.initializeListOfMainBanks(data);
						IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("TD").size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities", field);
						
						String stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_CREATE_URL;
						if("STANDING_INSTRUCTIONS".equals(option)) {
							stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_SI_MESSAGE_URL;
							// if the page displayed was a page for SI then add the td_si entry
							List<CrossReference> references = theFile.getCrossReferences();
				            String parentTnxId = null;
				            Iterator ite = references.iterator();
				            // Finds the parent tnx id through the SSI reference whose child ids
				            // equal this file's ref, tnx and product; when several match the last
				            // one wins, and when none match a null tnx id is sent to the service.
				            while( ite.hasNext() )
				            {
				                CrossReference reference = (CrossReference)ite.next();
				                if( reference.getProduct_code().getValue().equals(theFile.getProduct_code().getValue())
				                		&& reference.getType_code().getValue().equals("01")
				                		&& reference.getChild_ref_id().getValue().equals(theFile.getRef_id().getValue())
				                		&& reference.getChild_tnx_id().getValue() != null
				                		&& reference.getChild_tnx_id().getValue().equals(theFile.getTnx_id().getValue())
				                		&& reference.getChild_product_code().getValue().equals(theFile.getProduct_code().getValue())) {
				                	parentTnxId = reference.getTnx_id().getValue();
				                }
				            }
				            StandingInstructions standingInstructions = new StandingInstructions();
		                    standingInstructions.setRef_id(theFile.getRef_id().getValue());
		                    standingInstructions.setTnx_id(parentTnxId);
		                    standingInstructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).getStandingInstructions(standingInstructions);
		                    dic.put("td_si", standingInstructions.toJSON().toString());
		                    // keep the mode.
		                    if("DRAFT".equals(mode)) {
		                        // i.e its a draft we put it in "edit" mode and tnx mode to be drived by "draft"
		                        dic.put(DISPLAY_MODE, "edit");
		                        dic.put("mode", mode);
		                    }
						}
						
						
						// For a non-SI "13" the posted file is replaced by a new transaction from
						// the master, keeping only the posted TD type, with the master XML as
						// previous file and today's application date.
						if("13".equals(tnxType) && !"STANDING_INSTRUCTIONS".equals(option)) {
							if(referenceId != null)
							{
								masterFile.retrieveFileFromExisting(referenceId);
								masterFile.getTermDeposit().getTd_type().setValue(theFile.getTermDeposit().getTd_type().getValue());
							}
							theFile = new TermDepositFile(masterFile);
							theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
							// Put it in presentation fields
							XMLTextField yfield =
							    (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
							    yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(user.getLanguage())));
							    yfield.setName(ORG_PREV_FILE);
							    theFile.getPresentationFields().addField(ORG_PREV_FILE, yfield);
							    theFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
							    stylesheet = URLAliasesResourceProvider.STYLESHEET_MESSAGE_TD_URL;
						}
						
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString(), dic);
					}
				}
			}
			GTPAuthorisation authorised = null;
			// The previous transaction is located by reference with codes "13" and "03"; any
			// failure here returns an error with an empty message key before the back office is
			// called.
			String old_ref_id = theFile.getRef_id().getValue();
			theOldFile = new TermDepositFile();
			try
			{
			    String old_tnx_id = TreasuryUtils.retrieveTnxIdFromRefId(old_ref_id, "TD", "13","03");
			    theOldFile.retrieveFileFromTnx(old_ref_id, old_tnx_id);
			} catch( Exception e) {
			    return new GTPException(e).toECS(user.getLanguage(), "");
			}
			
			// For a new deal the total is set to interest plus amount before acceptance, e.g.
			// interest 12.50 and amount 1000.00 give 1012.50.
			if ("01".equals(tnxTypeCode))
			{
				theFile.getTermDeposit().getTotal_with_interest().setValue(
						theFile.getTermDeposit().getInterest().getValue().add(
								theFile.getTermDeposit().getAmt().getValue()));
				
				authorised = acceptQuote(theFile, user.getLanguage());
				
			}
			else if ("13".equals(tnxTypeCode))
			{
				
				if( "STANDING_INSTRUCTIONS".equals(option) ) {
                    // If the type of submission is standing instruction, then this submission is complementary to the Term Deposit INIT Transaction 
					// need to deals with the transaction in the call back the opics web service
                    // We dial link to submit this father file and update crossReferences
                    // Save current SSI File, then get FatherFile and call WS, 
                    // If repsone is OK, then dial link transaction to SSI child file and update all cross references in both files
                    // For this step we don't need to amend/update the tnx_id since it is in use by the child file
					
					theFile.getSub_tnx_type_code().setValue("37");
					// The SSI transaction is signed first; its authorisation decides below whether
					// the instructions are sent to the service.
					authorised = theFile.signProductFile(data, mode, tnxTypeCode);
					TermDepositFile father = (TermDepositFile)ProductFactory.newTransactionProductFile(theFile.getProduct_code().getValue());
					// Get SI linked to File
					final List<CrossReference> SSILinks = new ArrayList<CrossReference>();
								
					List<CrossReference> references = theFile.getCrossReferences();
		            Iterator ite = references.iterator();
		            while( ite.hasNext() )
		            {
		                CrossReference reference = (CrossReference)ite.next();
		                // Same matching rule as in the re-authentication path, but here every
		                // matching reference is collected so their number can be checked.
		                if( reference.getProduct_code().getValue().equals(theFile.getProduct_code().getValue())
		                		&& reference.getType_code().getValue().equals("01")
		                		&& reference.getChild_ref_id().getValue().equals(theFile.getRef_id().getValue())
		                		&& reference.getChild_tnx_id().getValue() != null
		                		&& reference.getChild_tnx_id().getValue().equals(theFile.getTnx_id().getValue())
		                		&& reference.getChild_product_code().getValue().equals(theFile.getProduct_code().getValue())) {
		                	SSILinks.add(reference);
		                }
		            }
		            
					
				    // Get father file
					if( SSILinks.size() == 1 )
					{
					    // update the counterparts
                        father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(),SSILinks.get(0).getTnx_id().getValue() );
                        
                        // For each child counterparty, the first father counterparty of the same
                        // type takes the child's data but keeps its own counterparty id and tnx
                        // id, and is saved directly. Example: child types [A, B] against father
                        // types [A, A] update only the first A; B finds no partner and is ignored.
                        for( Counterparty child_cpty : theFile.getCounterpartyObjects() )
                        {
                            for( Counterparty parent_cpty : father.getCounterpartyObjects() )
                            {
                                if( child_cpty.getCounterparty_type().getValue().equals(parent_cpty.getCounterparty_type().getValue()) )
                                {
                                    int id = parent_cpty.getCounterparty_id().getValue();
                                    String tnxId = parent_cpty.getTnx_id().getValue();
                                    parent_cpty.completeWith(child_cpty);
                                    parent_cpty.getCounterparty_id().setValue(Integer.valueOf(id));
                                    parent_cpty.getTnx_id().setValue(tnxId);
                                    parent_cpty.saveIntoDB();
                                    // only the first counterparty of the same type is updated
                                    break;
                                }
                            }
                        }
					}
					else
					{
						throw new GTPException("Multiple initiation deal link to this SSI");
					}
					
					// Only a signed SSI goes to the service; the returned instructions then update
					// cross references on both files and the father is saved, while an unsigned
					// SSI just gets tnx status "02".
					if(authorised.isAuthorised()) {
                        // build the SSI from the current file before transmitting to service.
                        StandingInstructions instructions = new StandingInstructions(theFile);
                        instructions.setTnx_id(father.getTnx_id().getValue());
	                    
	                    instructions = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).submitStandingInstructions(instructions);
	                    
	                    // Update the crossreferences of father and SSI with different tnxId
	                    instructions.updateFatherSsiAndCrossRef(theFile, father);
	                    // Save father file into db
	                    father.getTransactionProduct().saveIntoDB();
					}
					else {
					    theFile.getTnx_stat_code().setValue("02");
					}
				} else {
                    // clears the "parent td tnx id" from the si child fails.
                    StandingInstructions standingInstructions = new StandingInstructions();
                    // Every non-SI "13" submission first clears the SSI indicator from the file
                    // before the TD type is examined.
                    standingInstructions.clearFileFromSSiIndicator(theFile);
                    
				
				    if ("REVERSE".equals(theFile.getTermDeposit().getTd_type().getValue()))
				    {
					    // Reversal is delegated to ReverseQuote; its CashException for unexpected
					    // statuses propagates out of submitTD.
					    authorised = ReverseQuote(theFile);
				    }
                    else if ("REBOOK".equals(theFile.getTermDeposit().getTd_type().getValue()))
                    {
                        // Rebook is a new deal, accepted with a new refid and tnxid and no sub_tnx_type_code
                        theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
                        theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
                        theFile.getSub_tnx_type_code().setValue(null);
                        // Call accept
                        authorised = acceptQuote(theFile, user.getLanguage());
                        if( authorised.isAuthorised() )
                        {   // Modify sub_tnx_type code and reversal reason and save
                            theOldFile.getSub_tnx_type_code().setValue("30");
                            theOldFile.getTermDeposit().getReversal_reason().setValue(theFile.getTermDeposit().getReversal_reason().getValue());
                            theOldFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);                        
                            
                            theFile.linkTnxfile(theOldFile, "02");
                        }
                    }
				    else if ("ROLLOVER".equals(theFile.getTermDeposit().getTd_type().getValue()))
				    {
				    	final String language = ((GTPUser) data.getUser()).getLanguage(); 
				    	
				    	// A rollover gets a new reference but keeps its tnx id before acceptance.
				    	theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
				    	authorised = acceptQuote(theFile, user.getLanguage());
				    	
                        AmountField rolloverAmt = new AmountField(theFile.getTermDeposit().getCurCodeName());
                        // With capitalisation "Y" the rollover amount is total with interest plus
                        // transaction amount, e.g. 1012.50 + 500.00 = 1512.50; if either is
                        // missing it stays empty. Without capitalisation it is the TD amount.
                        if ("Y".equals(theFile.getTermDeposit().getInterest_capitalisation().getValue()))
                        {
                            if(theFile.getTermDeposit().getTotal_with_interest().getValue() != null &&
                               theFile.getTermDeposit().getTnx_amt().getValue() != null)
                            {
	                            rolloverAmt.setValue(theFile.getTermDeposit().getTotal_with_interest().getValue());
	                            rolloverAmt.addAmount(theFile.getTermDeposit().getTnx_amt());
                            }
                        }
                        else
                        {
                            rolloverAmt.setValue(theFile.getTermDeposit().getTd_amt().getValue());
                        }
                        
                        // The rollover amount is stored as a transaction-only field owned by the
                        // transaction product, with a null value when no amount was computed; it
                        // is set whether or not the quote was accepted.
                        AmountField amountField = (AmountField)BulkFieldFactory.newAdditionalField("amount");
                        amountField.setName(ROLLOVER_AMT);
                        amountField.setTransactionOnly(true);
                        amountField.setOwner(theFile.getTransactionProduct());
                        amountField.setValue(rolloverAmt.getValue() == null ? null : rolloverAmt.getValue().toString(),
                            rolloverAmt.getCurrencyName(),
                            language);
                        theFile.getTermDeposit().setRollover_amt(amountField);
	                    // The old transaction is saved and linked only when the rollover was
	                    // accepted.
	                    if(authorised.isAuthorised()){
	                        theOldFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);                        
	                        theFile.linkTnxfile(theOldFile, "02");
	                    }
				    }
				    else
				    {
				        // Any other TD type is treated as authorised without a service call.
				        authorised = new GTPAuthorisation(true, "A");
				    }
				}
			}

			// Outcome handling: authorised gives audit and message "A"; status "L" gives audit "L"
			// and returns the daily limit message without saving; anything else gives audit and
			// message "F", and returns unsaved when no authorisation was produced, e.g. for a tnx
			// type other than "01" or "13".
			if (authorised != null && authorised.isAuthorised())
			{
				Audit.audit(data, "A");
				message = new GTPMessage(data, theFile, "A");
			}
			else
			{
		    	if (authorised != null && authorised.hasStatus("L"))
		    	{
		    		Audit.audit(data, "L");
		    		return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
		    	}
		    	else
		    	{
		    		Audit.audit(data, "F");
		    		message = new GTPMessage(data, theFile, "F");
		    		if (authorised == null)
		    		{
		    			return message;
		    		}
		    	}
			}	
			// Both accepted and refused submissions are saved with action "SUBMIT", recording the
			// authorisation outcome.
			theFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
		}
		catch(TreasuryBusinessException e) {
			final String language = ((GTPUser) data.getUser()).getLanguage();
			Audit.audit(data, "V");
		    message = new GTPMessage(data, theFile, "V");
		    // A first message containing "message.ko." is used directly as the message key;
		    // otherwise the localized errors go into the generic treasury business error.
		    if (e.getMessages() != null && e.getMessages().length > 0 && e.getMessages()[0].contains("message.ko."))
    		{
		    	message = new GTPMessage(language, e.getMessages()[0],null);
    		}
	        else 
	        {
	            String[] args = new String[] {e.getLocalizedErrors(language)};		 
	            message = new GTPMessage(language, TREASURY_BUSINESS_ERROR, args);
	        }
    	
		}
		catch (GTPBusinessValidationException e)
		{
			final String language = ((GTPUser) data.getUser()).getLanguage();			
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException e)
		{
			// theFile is the file as far as it was built, or null if the error came before the
			// builder produced it.
			message = new GTPMessage(data, theFile, "E");
		}
		return message;
	}
	
		
	/**
	 * Refreshes a master file from the back office: the service fills a quote built from the
	 * master, and unless the quote has status 20 or an empty amount, the rate, interest, value
	 * date and an original amount presentation field are copied into the master, which is then
	 * saved. Returns true only when the master was updated and saved.
	 */
	private boolean updateMasterTDFromGet(MasterTermDepositFile masterfile, String language)
			throws GTPException
	{
		QuoteDeposit quote = new QuoteDeposit(new TermDepositFile(masterfile));

		// the quote is filled in by the service
		((TDProcessingService) TreasuryProcessingServiceFactory
				.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)).getTD(quote);
		// Status 20 or an amount equal to the empty OpicsBigDecimal means there is nothing to
		// copy, so the master is left unsaved and false is returned.
		if( 20 == quote.getStatus()
				|| OpicsBigDecimal.getEmptyOpicsBigDecimal().equals(quote.getAmount()))
		{
			return false;
		}
		else
		{
			masterfile.getTermDeposit().getRate().setValue(quote.getRate());
			masterfile.getTermDeposit().getInterest().setValue(quote.getInterest());
			masterfile.getTermDeposit().getValue_date().setValue(quote.getValueDate());
			
			AmountField field = (AmountField)BulkFieldFactory.newAdditionalField("amount");
			String quoteOriginalAmount = null;
			// A missing original amount gives the presentation field a null value in the master's
			// currency.
			if (quote.getOriginalAmount() != null) {
				quoteOriginalAmount = quote.getOriginalAmount().toString();
			}
			field.setValue(quoteOriginalAmount, masterfile.getTermDeposit().getAmt().getCurrencyName(), language);
			field.setName("original_amount");
			masterfile.getPresentationFields().addField("original_amount", field);
			
			masterfile.save();
			return true;
		}
	}
}
