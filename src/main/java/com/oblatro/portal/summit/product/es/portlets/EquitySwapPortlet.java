package com.oblatro.portal.summit.product.es.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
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
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.es.common.TemplateEquitySwapFile;
import com.oblatro.portal.summit.services.SummitService3;
import com.oblatro.portal.summit.services.SummitStaticDataService;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class EquitySwapPortlet extends SummitActionPortlet {

	/**
	 * The logger for the class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(EquitySwapPortlet.class);

	/**
	 * Initiate a new Equity Swap file from scratch
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer initiateESFromScratch(RunData data) {

		// Create an equity swap file
		EquitySwapFile scratchFile = new EquitySwapFile();

		try {
			
			// Set default values
			scratchFile.defaultValues(data, "ES");

			// Initialize main banks data
			scratchFile.initializeListOfMainBanks(data);

			// Add additional field to the header to store the number of entities the user belongs to
			IntegerField field1 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
			field1.setName("entities");
			scratchFile.getPresentationFields().addField("entities", field1);

			// Prepare parsing to ECS
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			Map dic = new HashMap();
			dic.put("fixingDates", getFixingDates(null));
			dic.put("prices", getPricesAndFXRates(null));
			getStaticData(dic, data);

			// Parse to ECS
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);

		} 
		catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Initiate a new Equity Swap file from template
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer initiateESFromTemplate(RunData data) {

		// Defined variables
		String language = ((GTPUser) data.getUser()).getLanguage();
		String templateId = data.getParameters().getString("templateid");
		String productCode = data.getParameters().getString("productcode");
		String subProductCode = data.getParameters().getString("subproductcode");
		TemplateEquitySwapFile templateFile = new TemplateEquitySwapFile();

		try {
			// Get template file
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

			// Create equity swap file from template
			EquitySwapFile newFile = new EquitySwapFile(templateFile);

			// Initialize list of main banks
			newFile.initializeListOfMainBanks(data);
			newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
			// set Default values
			newFile.defaultValues(data, "ES");

			// Add additional field to the header to store the number of entities the user belongs to
			IntegerField field1 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",	field1);

			// Prepare parsing to ECS
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			Map dic = new HashMap();			
			getStaticData(dic, data);
			dic.put("fixingDates", getFixingDates(null));
			dic.put("prices", getPricesAndFXRates(null));

			// Parse to ECS
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Retrieve an Equity Swap product from Summit and open it
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer openExistingES(RunData data) {

		// Defined variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		try {
			
			String tradeId = data.getParameters().getString("tradeid");
			String tnxType = data.getParameters().getString("tnxtype");
			EquitySwapFile swapFile = new EquitySwapFile();
			swapFile.defaultValues(data, "ES"); 
			Vector msgList = new Vector();

			// Call Summit trade Get service
			Document doc = SummitService3.getTrade(swapFile, tradeId, msgList, data);
			if (!msgList.isEmpty()) {				
				ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":"+	msgList.toString());
				return root;
			}

			// Check for trade actions
            NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
            if(actions.getLength() == 0) {
            	ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language,"CANCELED_SWAP_TRADE_MESSAGE"));
				return root;
            }

			// Create ES file
			swapFile.fromSummitXML(doc);

			// Retrieve bank details
			try {
				SummitUtils.retrieveBankDetails(swapFile, new EquitySwapFile(), data);
			} catch (GTPException e) {
				swapFile.initializeListOfMainBanks(data);
			}
			// Fix ref_id before parsing
			if (!swapFile.getRef_id().getValue().startsWith("ES")) {
				swapFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("ES", swapFile.getBo_ref_id().getValue()));
			}
			// Add available actions
			XMLTextField xmlField = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			swapFile.getPresentationFields().addField("actions", xmlField);

			// Populate Party fields
			GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
			Correspondent correspondent;
			if (user.getEntities("ES").size() != 1) {
				// The company operates on behalf of multiple entities or is the issuing
				// entity itself
				correspondent = new Correspondent(gtpCompany);
				if (swapFile.getSender().getReference() != null) {
					// Previous reference can be added only if the same issuing entity is preserved
					correspondent.setReference(swapFile.getSender().getReference());
				}
			} else {
				// The company operates on behalf of ONE entity and is not the issuing entity
				// itself
				Entity entity = (Entity) user.getEntities("ES").get(0);
				swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
				correspondent = new Correspondent(gtpCompany, entity);
			}

			swapFile.setSender(correspondent);

			// Set stylesheet based on transaction type
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			} else if ("13".equals(tnxType)){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_MESSAGE_URL;
			}

			// Prepare parsing to ECS
			Map dic = new HashMap();
			dic.put("fixingDates", getFixingDates(null));
			dic.put("prices", getPricesAndFXRates(null));
			getStaticData(dic, data);

			// Transform to ECS
			return ProductTool.parseToECS(swapFile, data, stylesheet, dic);

		} catch (Exception exception) {

			// In case of exception throw a generic GTP exception

			GTPException gtpException = new GTPException(data, (new StringBuilder("Open Existing Equity Swap List")).toString(), exception);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Open a pending Equity Swap file
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer openPendingES(RunData data) {

		// Defined variables
		String mode = data.getParameters().getString("mode");
		String tnxId = data.getParameters().getString("tnxid");
		String tnxType = data.getParameters().getString("tnxtype");
		String referenceId = data.getParameters().getString("referenceid");
		if (referenceId == null){
			referenceId = data.getParameters().getString("tradeid");
		}
		EquitySwapFile pendingFile = new EquitySwapFile();
		Hashtable dic = new Hashtable();

		try {
			// Retrieve pending file using the transaction id
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
				// Initialize list of main banks
				pendingFile.initializeListOfMainBanks(data);
				// Add additional field to the header to store the number of entities the user belongs to
				IntegerField field1 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
				field1.setName("entities");
				pendingFile.getPresentationFields().addField("entities",	field1);
			}

			String stylesheet = null;
			if ("DRAFT".equals(mode)) {				
				dic.put("displaymode", "edit");
				dic.put("collaborationmode", "none");
				dic.put("mode", "DRAFT");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
				} else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_AMEND_URL;
				} else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_MESSAGE_URL;
				}
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "counterparty");
				dic.put("mode", "UNSIGNED");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
				} else if ("03".equals(tnxType)) {					
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_AMEND_URL;
				} else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_MESSAGE_URL;
				}
			}
			getStaticData(dic, data);
			dic.put("fixingDates", getFixingDates(null));
			dic.put("prices", getPricesAndFXRates(null));
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open a rejected Equity Swap file for edition
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer openRejectedES(RunData data) {

		// Defined variables
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");

		try {
			// Create equity swap file object
			EquitySwapFile rejectedFile = new EquitySwapFile();
			// Retrieve rejected file using the transaction id
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
			// Set up main bank
			rejectedFile.initializeListOfMainBanks(data);
			// Create the new Equity Swap file from the rejected one
			EquitySwapFile newFile = new EquitySwapFile();
			newFile.completeWith(rejectedFile);

			// Set default values
			newFile.defaultValues(data, "ES");
			// Initialize the list of main banks
			newFile.initializeListOfMainBanks(data);

			// Add additional field to the header to store the number of entities the user belongs to
			IntegerField field2 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field2.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
			field2.setName("entities");
			newFile.getPresentationFields().addField("entities",	field2);

			// Prepare parsing to ECS
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			Map dic = new HashMap();
			getStaticData(dic, data);
			// Parse to ECS
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);

		} 
		catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Perform save operation for an Equity Swap file
	 */
	public ConcreteElement saveES(RunData data) {

		// Defined variables
		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		EquitySwapFile theFile = null;

		try {
			// Create Equity Swap object using submitted data
			GTPUser user = (GTPUser) data.getUser();
			theFile = new EquitySwapFile(xmlString, user.getLanguage());

			// Set up Company Id, name and branch code
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getBrch_code().setValue("00001");

			// Check user file access
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, new StringBuilder("Security Exception, Save ES, ref_id=").append(theFile.getRef_id()).toString());
			}

			// Check control date is not older than database control date
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Save file to database
			theFile.saveFile(new GTPAuthorisation(true), "ES", "SAVE", mode, tnxTypeCode,
					user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return getSubmitMessage(theFile, data, "Y", "message.ok.SaveESInitiation");

		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Perform save operation on templates
	 */
	public ConcreteElement saveTemplateES(RunData data) {

		// Defined variables
		String xmlString = data.getParameters().getString("transactiondata");
		TemplateEquitySwapFile theFile = null;

		try {
			// Create template equity swap object from submitted data
			GTPUser user = (GTPUser) data.getUser();
			theFile = new TemplateEquitySwapFile(xmlString, user.getCompanyType(), user.getLanguage());

			// Set up identification information
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSub_product_code().setValue("*");

			// Save file to database
			theFile.saveFile("ES", ((GTPUser) data.getUser()).getCompanyType(), ((GTPUser) data.getUser()).getCompanyId());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}

		return new GTPMessage(data, theFile, "Y");

	}

	/**
	 * Perform submit operation for an Equity Swap file
	 */
	public ConcreteElement submitES(RunData data) {

		// Defined variables
		EquitySwapFile theFile = null;

		try {

			// Create Equity Swap object using submitted data
			GTPUser user = (GTPUser) data.getUser();
			String xmlString = data.getParameters().getString("transactiondata");
			String mode = data.getParameters().getString("mode");
			String tnxTypeCode = data.getParameters().getString("tnxtype");
			theFile = (EquitySwapFile) ProductFactory.newTransactionProductFile("ES", xmlString, user.getLanguage(), mode);
			// Handle attachments
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Set up Company Id and name
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// Initialize list of main banks
			theFile.initializeListOfMainBanks(data);

			// Add additional field to the header to store the number of entities the user belongs to
			IntegerField field1 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
			field1.setName("entities");
			theFile.getPresentationFields().addField("entities",	field1);

			// Check user file access
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, new StringBuilder("Security Exception, Submit ES, ref_id=").append(theFile.getRef_id()).toString());
			}

			// Check control date is not older than database control date
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Set stylesheet based on transaction type
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			if ("13".equals(tnxTypeCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_MESSAGE_URL;
			}

			// Create errors vector
			Vector errors = new Vector();
			
			Map dic = new HashMap();
			getStaticData(dic, data);
			
			// Sign product file
			GTPAuthorisation authorised = null;
			try {
				authorised = theFile.signProductFile(data, mode, tnxTypeCode, errors);
			} catch (GTPException e) {
				return getErrorScreen(theFile, errors, data, stylesheet, dic);
			}

			if(authorised.isAuthorised()){
				// Synchronize with summit
				Document response = null;
				if ("01".equals(tnxTypeCode)) {
					response = SummitService3.tradeSubmit(theFile, errors, data);
				} else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
					response = SummitService3.tradeAmend(theFile, errors, data);
				}
				if (!errors.isEmpty()) {
					// The summit service returned errors
					if ("13".equals(tnxTypeCode) && !containsSummitTrade(response)) {
						response = SummitService3.getTrade(theFile, theFile.getBo_ref_id().getValue(), data);
					}
					if (containsSummitTrade(response)) {
						theFile.fromSummitXML(response);
					}
					//Fix ref_id before parsing
					if (!theFile.getRef_id().getValue().startsWith("ES")) {
						theFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("ES", theFile.getBo_ref_id().getValue()));
					}
					//Add fixing date as JSON
					dic.put("fixingDates", getFixingDates(response));
					//Add prices as JSON
					dic.put("prices", getPricesAndFXRates(response));
					return getErrorScreen(theFile, errors, data, stylesheet, dic);
				}

				// Parse updates from summit response
				if (containsSummitTrade(response)) {
					theFile.fromSummitXML(response);
				}
				// Call real time Audit Service
				Audit.audit(data, "A");
			} else {				
				// Call real time Audit Service
				Audit.audit(data, "F");
			}

			theFile.saveFile(authorised, "ES", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			if (authorised.isAuthorised()) {
				return getSubmitMessage(theFile, data, "A", "SUMMIT_ES_SAVE_OK");
			} else if (authorised.hasStatus("L")){
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			return getSubmitMessage(theFile, data, "F", "message.ko");

		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}

	}

	/**
	 * Perform validation operation for an Equity Swap file
	 */
	public ConcreteElement validateES(RunData data) {

		// Defined variables
		EquitySwapFile theFile = null;

		try {
			// Create Equity Swap object using submitted data
			GTPUser user = (GTPUser) data.getUser();
			String xmlString = data.getParameters().getString("transactiondata");
			String tnxType = data.getParameters().getString("tnxtype");
			theFile = new EquitySwapFile(xmlString, user.getLanguage());
			// Handle attachments
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Set up Company Id and name
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Initialize list of main banks
			theFile.initializeListOfMainBanks(data);
			// Check user file access
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, new StringBuilder("Security Exception, Submit ES, ref_id=").append(theFile.getRef_id()).toString());
			}
			// Call summit's validate operation
			Vector msgList = new Vector();
			Document response = SummitService3.tradeValidate(theFile, msgList, data);
			// Extract summit errors
			if (!msgList.isEmpty()) {
				Iterator iter = null;
				StringBuilder s = new StringBuilder();
				iter = msgList.iterator();
				while (iter.hasNext()) {
					s.append(new StringBuilder("<error><![CDATA[").append((String) iter.next()).append("]]></error>").toString());
				}
				// Add the errors to the header
				XMLTextField errors = new XMLTextField();
				errors.setValue(s.toString());
				theFile.getEquitySwap().getObjectData().addField("errors", errors);
			}
			// Parse updates from Summit's response
			if (containsSummitTrade(response)) {
				theFile.fromSummitXML(response);
			}
			// Fix ref_id before parsing
			if (!theFile.getRef_id().getValue().startsWith("ES")) {
				theFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("ES", theFile.getBo_ref_id().getValue()));
			}

			if (!theFile.getEquitySwap().getObjectData().contains("actions")) {
				// Add available actions
				XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(response), "AvailableActions"));
				xmlField.setName("actions");
				xmlField.setTransactionOnly(true);
				theFile.getPresentationFields().addField("actions", xmlField);
			}

			// Prepare parsing to ECS
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_CREATE_URL;
			} else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_ES_MESSAGE_URL;
			}
			
			// Add additional field to the header to store the number of entities the user belongs to
			IntegerField field1 =(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("ES").size()));
			field1.setName("entities");
			theFile.getPresentationFields().addField("entities",	field1);
			
			//get the fixing date as JSON
			Map dic = new HashMap();
			getStaticData(dic, data);
			dic.put("fixingDates", getFixingDates(response));
			dic.put("prices", getPricesAndFXRates(response));
			
			return ProductTool.parseToECS(theFile, data, stylesheet, dic);

		} catch (Exception e) {
			return new GTPMessage(data, theFile, "E");
		}

	}

	/**
	 * Utility method
	 * Has the document a trade issued by summit ?
	 * 
	 * @param doc the document to inspect, may be null
	 * @return true if the document contains an EXOTIC element
	 */
	private boolean containsSummitTrade(Document doc) {
		if (doc != null) {
			NodeList list = doc.getElementsByTagName("EXOTIC");
			if (list.getLength() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Utility method
	 * Create the fixing dates as JSON 
	 * 
	 * @param validatedTrade the trade generated by summit
	 * @return the fixing dates store as a JSON string
	 */
	private String getFixingDates(Document validatedTrade) {

		// create the different string based objects needed for a fixing date grid
		JSONObject fixingDates = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray items = new JSONArray();

		try {

			// setting member for JSON object
			fixingDates.put("data", data);
			data.put("identifier", "id");
			data.put("label", "name");
			data.put("items", items);

			// fixing dates added to the JSON document
			if (validatedTrade != null) {

				// get fixing dates from response
				NodeList rowList = XPathAPI.selectNodeList(validatedTrade, "//BasketFixingDates/Row");

				// for each row, an array is added to the JSONArray
				for (int i = 0; i < rowList.getLength(); i++) {

					JSONObject jsObj = new JSONObject();

					// get fields from the row
					NodeList children = rowList.item(i).getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {

						if ("FixingDate".equals(children.item(j).getNodeName())) {
							// set the id and name
							String fixingDate = children.item(j).getTextContent();
							jsObj.put("id", ConvertTools.timestampToDateString(
									ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
							jsObj.put("name", ConvertTools.timestampToDateString(
									ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
						} else if ("EffDate".equals(children.item(j).getNodeName())) {
							// set the effective date
							String effDate = children.item(j).getTextContent();
							jsObj.put("effective_date", ConvertTools.timestampToDateString(
									ConvertTools.stringDateYYYYMMDDToTimestamp(effDate)));
						}
					}

					// add the row to the the array
					items.put(jsObj);
				}
			}

		} catch (JSONException e) {
			LOG.error("can't create store with fixing dates", e);
		} catch (TransformerException e) {
			LOG.error("can't parse fixing dates from summit response", e);
		}

		// setting the JSONObject as a string array
		return fixingDates.toString();
	}
	
	/**
	 * Utility method
	 * Create the stock prices and FX rates as JSON 
	 * 
	 * @param validatedTrade the trade generated by summit
	 * @return the prices store as a JSON string
	 */
	private String getPricesAndFXRates(Document validatedTrade) {

		// create the different string based objects needed for a prices list
		JSONObject prices = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray items = new JSONArray();

		try {

			// setting member for JSON object
			prices.put("data", data);
			data.put("identifier", "id");
			data.put("label", "name");
			data.put("items", items);

			// prices added to the JSON document
			if (validatedTrade != null) {

				String stockPath = "//summit_equityoptswap/EXOTIC/Assets/ASSET/"
						+ "ProdData/TRSPERF/Basket/TRSBASKET/BasketList/TRSBSKENT";
				NodeList stocksNodeList = XPathAPI.selectNodeList(validatedTrade,
						stockPath);
				for (int i = 0; i < stocksNodeList.getLength(); i++) {
					Document stockDoc = SummitUtils.getDocumentFromNode(stocksNodeList
							.item(i));
					NodeList pricesNodeList = XPathAPI.selectNodeList(stockDoc,
							"/TRSBSKENT/Schedule/TRSBSKSCH");
					JSONObject jsObj = new JSONObject();
					// only the first schedule entry of each stock is used
					if (pricesNodeList.getLength() > 0) {
						Document priceDoc = SummitUtils
								.getDocumentFromNode(pricesNodeList.item(0));
						String secId = Utils.extractXmlTagValueFromXPath(stockDoc,
								"/TRSBSKENT/SecID");
						String priceStr = Utils.extractXmlTagValueFromXPath(priceDoc,
								"/TRSBSKSCH/Amount");
						BigDecimal price;
						if (priceStr != null && !"".equals(priceStr)) {
							price = (new BigDecimal(priceStr)).multiply(new BigDecimal(100));
						} else {
							price = new BigDecimal(0);
						}

						String fx = Utils.extractXmlTagValueFromXPath(priceDoc, "/TRSBSKSCH/FX");

						jsObj.put("id", secId);
						jsObj.put("name", secId);
						jsObj.put("price", price);
						jsObj.put("fx", fx);
					}
					items.put(jsObj);
				}
			}

		} catch (JSONException e) {
			LOG.error("can't create store with pricing data", e);
		} catch (Exception e) {
			LOG.error("can't parse pricing data from summit response", e);
		}

		// setting the JSONObject as a string array
		return prices.toString();
	}

	private void getStaticData(Map dic, RunData runData) {
		//get indices as JSON
		String indicesJSON = SummitStaticDataService.retrieveInterestRateIndices();
		dic.put("indices", indicesJSON);
		
		//get inflation indices as JSON
		String inflationIndicesJSON = SummitStaticDataService.retrieveInflationIndices();
		dic.put("inflationIndices", inflationIndicesJSON);
			
		// get calendars as JSON
		String calendarsJSON = SummitStaticDataService.retrieveCalendars();
		dic.put("calendars", calendarsJSON);
		
		// get portfolios as JSON
		String portfoliosJSON = SummitStaticDataService
				.retrievePortfolios(runData);
		dic.put("portfolios", portfoliosJSON);

		// get counterparties as JSON
		String counterpartiesJSON = SummitStaticDataService
				.retrieveCounterparties(runData);
		dic.put("counterparties", counterpartiesJSON);
		
		//get stocks as JSON
		String stocksJSON = SummitStaticDataService.retrieveStocks();
		dic.put("stocks", stocksJSON);
	}
	
}
