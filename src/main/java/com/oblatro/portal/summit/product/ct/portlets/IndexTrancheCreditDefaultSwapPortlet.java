/*
 * Builds the screens and handles the form actions for the "CT" index tranche credit default swap
 * product. The screens cover a new deal started blank or from a template, an existing trade read
 * through SummitService3, and a pending or rejected transaction; the actions save, save as
 * template, submit and validate the XML posted in "transactiondata". Each screen path fills an
 * IndexTrancheCreditDefaultSwapFile, adds presentation fields such as the user's CT entity count,
 * and loads static-data JSON into a map through getStaticData. It then hands file, stylesheet and
 * map to ProductTool.parseToECS. Save and submit stamp company fields, run the product-context
 * security check and the old_ctl_dttm collision check before persisting, and report failures as
 * ECS error output or a GTPMessage with status "E".
 */
package com.oblatro.portal.summit.product.ct.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.services.SummitService3;
import com.oblatro.portal.summit.services.SummitStaticDataService;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The methods take the request's RunData and return rendered markup, holding no instance state, so
 * the handlers share only the private getStaticData helper.
 */
public class IndexTrancheCreditDefaultSwapPortlet extends SummitActionPortlet
{
	public IndexTrancheCreditDefaultSwapPortlet()
	{
	}

	/**
	 * Renders an empty creation form: defaults for "CT", the main-bank list and the entity count
	 * are set on a new file, then drawn with the create stylesheet.
	 */
	public ElementContainer initiateCTFromScratch(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();

		String company = user.getCompany();

		String language = user.getLanguage();

		final String op = data.getParameters().getString("option");

		IndexTrancheCreditDefaultSwapFile scratchFile = new IndexTrancheCreditDefaultSwapFile();
		try
		{
			scratchFile.defaultValues(data, "CT");
			scratchFile.initializeListOfMainBanks(data);
			
			// put entities size in the context
			final IntegerField entitiesField =  (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			// The count is the size of the user's CT entity list; a user with two CT entities puts
			// 2 into the "entities" field the stylesheet reads.
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("CT").size()));
			entitiesField.setName("entities");
			scratchFile.getPresentationFields().addField("entities" , entitiesField );
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			Map dic= new HashMap();
			getStaticData(dic, data);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException)
		{
			// A retrieval failure is not rethrown; it becomes an error container in the user's
			// language keyed ERROR_MSG_PRODUCTFILE_RETRIEVE.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Loads the template matching templateid, the user's company id and the posted product and
	 * sub-product codes, copies it into a new transaction file and renders it as a creation form.
	 */
	public ElementContainer initiateCTFromTemplate(RunData data)
	{
		// Read before the try so the catch block can localise the error.
		String language = ((GTPUser) data.getUser()).getLanguage();

		final String templateId = data.getParameters().getString("templateid");
		final String productCode = data.getParameters().getString("productcode");
		final String subProductCode = data.getParameters().getString("subproductcode");
		
		
		TemplateIndexTrancheCreditDefaultSwapFile templateFile = new TemplateIndexTrancheCreditDefaultSwapFile();
		try
		{
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId() , productCode, subProductCode);
			IndexTrancheCreditDefaultSwapFile newFile = new IndexTrancheCreditDefaultSwapFile(templateFile);
			newFile.initializeListOfMainBanks(data);
            // The template's main bank is set on the new file after the bank list is loaded, and
            // before defaultValues runs.
            newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
			newFile.defaultValues(data, "CT");
			
			// put entities size in the context
			final IntegerField entitiesField =  (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("CT").size()));
			entitiesField.setName("entities");
			newFile.getPresentationFields().addField("entities" , entitiesField );
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			Map dic= new HashMap();
			getStaticData(dic, data);
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		

	}


	/**
	 * to open existing CT from Summit
	 * 
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openExistingCT(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		try
		{
			// tradeid names the trade to fetch; tnxtype later picks the stylesheet, "01" for the
			// create form and "13" for the message form, while any other value leaves the
			// stylesheet null when it is passed to parseToECS.
			final String tradeId = data.getParameters().getString("tradeid");
			final String tnxType = data.getParameters().getString("tnxtype");
		
			final IndexTrancheCreditDefaultSwapFile swapFile = new IndexTrancheCreditDefaultSwapFile();
			swapFile.defaultValues(data , "CT");
			Vector errList = new Vector();
			// getTrade reports problems by adding to errList, so a non-empty list returns the
			// localised failure text followed by the list's toString, and nothing is rendered.
			Document doc = SummitService3.getTrade(swapFile, tradeId, errList, data);
			if (!errList.isEmpty())
			{
			    final ElementContainer root = new ElementContainer();
			    root.addElement(Localization.getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":"
			            + errList.toString());
			    return root;				
			}
			else
			{
				// Zero child elements under /Response/AvailableActions is treated as a cancelled
				// trade, and only the cancellation message is returned.
				NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
				if(actions.getLength()==0){
				    final ElementContainer root = new ElementContainer();
				    root.addElement(Localization.getGTPString(language, "CANCELED_SWAP_TRADE_MESSAGE"));
				    return root;				
				}
			}
			// The response is loaded into the file only after both early returns have been passed.
			swapFile.fromSummitXML(doc);
		 
			//retrieve bank details, falling back to the list of main banks
			try{
				SummitUtils.retrieveBankDetails(swapFile, new IndexTrancheCreditDefaultSwapFile(), data);
			}catch(GTPException gtpe){
				
				//set List of Banks
				swapFile.initializeListOfMainBanks(data);
			}
			
			
			//set the id if retrieved trade is missing it
			if(swapFile.getRef_id()==null||swapFile.getRef_id().getValue()==null ||!swapFile.getRef_id().getValue().startsWith("CT")){
				// The outer test also matches an existing field whose value is null or lacks the
				// "CT" prefix, so a new ReferenceIdField is made only when none exists; in every
				// case the value comes from the "CT" prefix and the back-office id in bo_ref_id.
				if(swapFile.getRef_id()==null){
					swapFile.setRef_id(new ReferenceIdField());
				}
				swapFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("CT", swapFile.getBo_ref_id().getValue()));
		        
			}
			// The AvailableActions XML is cut out of the response text and passed through
			// unchanged as the transaction-only field "actions" for the stylesheet.
			final XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			swapFile.getPresentationFields().addField("actions",xmlField);
			GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
			//Preserve correspondent reference
			Correspondent correspondent = null ;
			// With zero or several CT entities the sender becomes a company-level correspondent
			// that keeps the trade sender's reference when one is set; with exactly one, that
			// entity's abbreviated name is written to the file and the correspondent is built from
			// company and entity.
			if (user.getEntities("CT").size() !=1)
			{
				correspondent = new 
				Correspondent(gtpCompany);
				if (swapFile.getSender().getReference() != null)
					correspondent.setReference(swapFile.getSender().getReference());
			}
			else
			{
				Entity entity =(Entity)user.getEntities("CT").get(0);
				swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
				correspondent = new 
				Correspondent(gtpCompany, entity);
			}
			// Replaces whatever sender the trade carried with the correspondent built above.
			swapFile.setSender(correspondent);
			String stylesheet = null;
			if("01".equals(tnxType)){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			}else if("13".equals(tnxType)){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
			}
			// A Hashtable throws NullPointerException on a null value, so a null static-data
			// string here ends in the generic catch below, where the HashMap used by the other
			// screen paths would accept it.
			Hashtable dic= new Hashtable();
			getStaticData(dic, data);
			return ProductTool.parseToECS(swapFile, data, stylesheet, dic);
	
		
		}
		catch (SummitException se)
		{
			// All three failure kinds are wrapped the same way, with the context "Open Existing CT
			// List" and the key ERROR_MSG_GLOGAL_LIST.
			GTPException gtpException = new GTPException(data, "Open Existing CT List", se);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		catch (GTPException gtpe)
		{
			GTPException gtpException = new GTPException(data, "Open Existing CT List", gtpe);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		catch (final Exception exception)
		{
			final GTPException gtpException = new GTPException(data, "Open Existing CT List", exception);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Reloads a stored transaction by reference and transaction id; mode and tnxtype then choose
	 * display settings and stylesheet.
	 */
	public ElementContainer openPendingCT(RunData data)
	{
		String mode = data.getParameters().getString("mode");
		String tnxId = data.getParameters().getString("tnxid");
		String tnxType = data.getParameters().getString("tnxtype");
		String referenceId = data.getParameters().getString("referenceid"); 
		// When referenceid is absent, tradeid is used as the reference instead.
		if (referenceId == null){
			referenceId = data.getParameters().getString("tradeid");
		}
		final IndexTrancheCreditDefaultSwapFile pendingFile = new IndexTrancheCreditDefaultSwapFile();
		Hashtable dic = new Hashtable();
		try
		{
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			// Only a draft of type "01" gets the main-bank list and entity count; every other mode
			// and type is rendered with what the stored transaction holds.
			if("01".equals(tnxType)  && "DRAFT".equals(mode)){

                pendingFile.initializeListOfMainBanks(data);
				IntegerField entitiesField = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
				entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("CT").size()));
				entitiesField.setName("entities");
				pendingFile.getPresentationFields().addField("entities" , entitiesField );
			}
			
			String stylesheet = null;
			//Set additional fields
			if("DRAFT".equals(mode)){
				dic.put("displaymode", "edit");
				dic.put("collaborationmode", "none");
				dic.put("mode", "DRAFT");
				if("01".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
				}else if("03".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
				}else if("13".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
				}
			}else if("UNSIGNED".equals(mode)){
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "counterparty");
				dic.put("mode", "UNSIGNED");
				if("01".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
				}else if("03".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
				}else if("13".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
				}
			}
			// Static data goes into the same map after the mode keys; the key names differ, so
			// nothing set above is overwritten.
			getStaticData(dic, data);
			return ProductTool.parseToECS(pendingFile, data, stylesheet , dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
        
	}

	/**
	 * to reopen a rejected CT
	 * 
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openRejectedCT(RunData data)
	{
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		try
		{
			final IndexTrancheCreditDefaultSwapFile rejectedFile = new IndexTrancheCreditDefaultSwapFile();
			// Loads the stored data of the rejected transaction.
			rejectedFile.retrieveFileFromTnx(referenceId,  tnxId);
			
			//set the list of banks
			rejectedFile.initializeListOfMainBanks(data);

			// A fresh file is completed from the rejected one and then given defaults, so the user
			// starts a new creation on the create stylesheet; both files have the main-bank list
			// loaded.
			IndexTrancheCreditDefaultSwapFile newFile = new IndexTrancheCreditDefaultSwapFile();
			newFile.completeWith(rejectedFile);
			newFile.defaultValues(data, "CT");
			
			//set the list of banks
			newFile.initializeListOfMainBanks(data);
			
			// put entities size in the context
			final IntegerField entitiesField =  (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("CT").size()));
			entitiesField.setName("entities");
			newFile.getPresentationFields().addField("entities", entitiesField);
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			Map dic=new HashMap();
			getStaticData(dic, data);
			return ProductTool.parseToECS(newFile, data, stylesheet , dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Saves posted form data without signing: parses the XML, stamps company id, abbreviated name
	 * and branch "00001", checks product and transaction context, saves with action "SAVE", then
	 * returns the "Y" message.
	 */
	public ConcreteElement saveCT(RunData data)
	{

		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		IndexTrancheCreditDefaultSwapFile theFile = null;

		try
		{
			final GTPUser user = (GTPUser) data.getUser();
			

			theFile = new IndexTrancheCreditDefaultSwapFile(xmlString, user.getLanguage());
			
			// Set common fields
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getBrch_code().setValue("00001");

			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				// The thrown exception is caught below, so a security failure reaches the user as
				// the same "E" message as a failed save.
				throw new GTPException(data, "Security Exception, Save CT, ref_id=" + theFile.getRef_id());
			}
			// Collision check
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// The collision check runs only when the posted data carries old_ctl_dttm; when it
			// fails, a synchronisation error is returned and nothing is saved.
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
			{
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
					.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			theFile.saveFile(new GTPAuthorisation(true), "CT", "SAVE", mode, tnxTypeCode,user);

			// Puts the saved file into the request's template temp storage under
			// "__interface_data_source" before the message is built.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return getSubmitMessage(theFile, data, "Y", "message.ok.SaveCTInitiation");
			
			
		}
		catch (final GTPException e)
		{
			// theFile is still null here if parsing the XML threw, and that null is what
			// GTPMessage receives.
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * Save template
	 * @param data
	 * @return the result message
	 */
	public ConcreteElement saveTemplateCT(RunData data)
	{
		//create new file from xml. it returns a file instance
		final String xmlString = data.getParameters().getString("transactiondata");
		// Declared outside the try so both result messages can reference it.
		TemplateIndexTrancheCreditDefaultSwapFile theFile = null;
		try
		{
			GTPUser user = (GTPUser) data.getUser();
			theFile = new TemplateIndexTrancheCreditDefaultSwapFile(xmlString, user.getCompanyType(), user.getLanguage());
			
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// The sub-product code is always stored as "*", whatever the posted data held.
			theFile.getSub_product_code().setValue("*");
			
			// Stored under product "CT" for the user's company type and id; initiateCTFromTemplate
			// later looks templates up by company id and product codes.
			theFile.saveFile("CT", ((GTPUser) data.getUser()).getCompanyType(), ((GTPUser) data.getUser()).getCompanyId());

		}
		catch (final GTPException e)
		{
			return new GTPMessage(data, theFile, "E");
		}
		// Success returns status "Y"; any GTPException during parsing or saving returns "E".
		return new GTPMessage(data, theFile, "Y");
	}

	public ConcreteElement submitCT(RunData data)
	{
		final String xmlString = data.getParameters().getString("transactiondata");
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		IndexTrancheCreditDefaultSwapFile theFile = null;

		try
		{
			GTPUser user = (GTPUser) data.getUser();

			// create new file from xml. it returns a file instance
			theFile = (IndexTrancheCreditDefaultSwapFile) ProductFactory.newTransactionProductFile("CT", xmlString,
				user.getLanguage(),mode);
			// the attachments are sent as comma separated ids in the "attids" parameter
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Set common fields
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			

			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Submit CT, ref_id=" + theFile.getRef_id());
			}
			// Collision check
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
			{
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
					.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Defaults to the create stylesheet and uses the message stylesheet for "13"; here it
			// only serves the error screens.
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			if("13".equals(tnxTypeCode)){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_MESSAGE_URL;
			}

			GTPAuthorisation authorised;
			Vector errors= new Vector();
			Map dic=new HashMap();
			getStaticData(dic, data);
			try{
				// signProductFile adds problems to errors; a signing exception shows the error
				// screen with them, and nothing is sent or saved.
				authorised = theFile.signProductFile(data, mode, tnxTypeCode,errors);
			}catch(GTPException gtpe){
				return getErrorScreen(theFile, errors, data, stylesheet, dic);
			}
			// Only an authorised file is sent on: "01" goes to tradeSubmit, "13" and "03" to
			// tradeAmend, and any other type sends nothing. Errors from either call return the
			// error screen before audit and save; otherwise the audit records "A", while an
			// unauthorised file records "F".
			if (authorised != null && authorised.isAuthorised())
			{
				//issue the correct Tradeticket depending on the transaction type, call the Summit WEB Services
				if("01".equals(tnxTypeCode)){
					Document submitedTrade = SummitService3.tradeSubmit(theFile, errors, data);
					// bo_ref_id is set from //MUST_TR/TradeId before errors are checked, but the
					// file is refreshed from the response only when no errors came back.
					theFile.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade, "//MUST_TR/TradeId"));
					if(errors.isEmpty()){
						theFile.fromSummitXML(submitedTrade);
					}
				}else if("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)){
					SummitService3.tradeAmend(theFile, errors, data);
				}
				if(!errors.isEmpty()){
					return getErrorScreen(theFile, errors, data, stylesheet, dic);
				}
				Audit.audit(data, "A");
			}
			else
			{
				Audit.audit(data, "F");
			}

			// Submit this file to database
			theFile.saveFile(authorised, "CT", "SUBMIT", mode, tnxTypeCode, user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// The file was saved under action "SUBMIT" either way; an authorised file returns "A"
			// with SUMMIT_CT_SAVE_OK, and any other result returns "F" with message.ko.
			if (authorised != null && authorised.isAuthorised())
			{
				return getSubmitMessage(theFile, data, "A", "SUMMIT_CT_SAVE_OK");
			}
			return getSubmitMessage(theFile, data, "F", "message.ko");
		}
		catch (Exception e)
		{
			// Every exception, runtime ones included, becomes an "E" message; theFile is null if
			// parsing failed.
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * Validate Trade
	 * @param data
	 * @return the rendered trade screen
	 */
	public ConcreteElement validateCT(RunData data)
	{

		String xmlString = data.getParameters().getString("transactiondata");
		IndexTrancheCreditDefaultSwapFile theFile = null;

		try
		{
			final GTPUser user = (GTPUser) data.getUser();
			
			theFile = new IndexTrancheCreditDefaultSwapFile(xmlString, user.getLanguage());
			
			// the attachments are sent as comma separated ids in the "attids" parameter
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			// Set common fields
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// The bank list is loaded before validation so the form can be drawn again with it.
			theFile.initializeListOfMainBanks(data);
			
			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Submit CT, ref_id=" + theFile.getRef_id());
			}
			
			
			Vector msgList = new Vector();
			Document validatedTrade =  SummitService3.tradeValidate(theFile, msgList, data);
			
			// Each message is wrapped as an error element in CDATA and the pieces concatenated, so
			// "A" and "B" give <error><![CDATA[A]]></error><error><![CDATA[B]]></error> on the
			// swap's "errors" field; the response is merged into the file only when there are no
			// messages.
			if(!msgList.isEmpty()){
				String s = "";
				Iterator iter = msgList.iterator();
				while(iter.hasNext()){
					s = s + "<error><![CDATA["+(String)iter.next()+"]]></error>";
				}
				XMLTextField errors = new XMLTextField();
				errors.setValue(s);
				theFile.getSwap().getObjectData().addField("errors", errors);
			}else{
				theFile.fromSummitXML(validatedTrade);
			}
			
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_CT_CREATE_URL;
			
			//Set additional fields
			IntegerField entitiesField = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("CT").size()));
			entitiesField.setName("entities");
			theFile.getPresentationFields().addField("entities" , entitiesField );
			
			Map dic= new HashMap();
			getStaticData(dic, data);
			return ProductTool.parseToECS(theFile, data, stylesheet , dic);

		}
		catch (final GTPException e)
		{
			// Only GTPException is caught here; other exceptions leave the method.
			return new GTPMessage(data, theFile, "E");
		}
	}	
	/**
	 * Fills the caller's map with five JSON strings under portfolios, counterparties,
	 * creditIndices, allTranches and maturities; only the first two lookups receive the request,
	 * the rest take no arguments.
	 */
	private void getStaticData(Map dic, RunData runData){
		
		//Retrieve portfolio list
		String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
        dic.put("portfolios", portfoliosJSON);
		//Retrieve counterparty list
		String counterpartiesJSON = SummitStaticDataService.retrieveCounterparties(runData);
        dic.put("counterparties", counterpartiesJSON);
        
        //Retrieve credit indices
        String creditIndicesJSON = SummitStaticDataService.retrieveCreditIndices();
        dic.put("creditIndices", creditIndicesJSON);
        //Retrieve tranches
        String allTranchesJSON = SummitStaticDataService.retrieveTranches();
        dic.put("allTranches", allTranchesJSON);
        //Retrieve maturities
        String maturitiesJSON = SummitStaticDataService.retrieveMaturities();
        dic.put("maturities", maturitiesJSON);
        
	}
}
