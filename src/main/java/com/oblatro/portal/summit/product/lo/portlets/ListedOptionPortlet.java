/*
 * Renders and processes listed option (LO) transactions: each public action reads request
 * parameters from RunData, builds or loads a ListedOptionFile or TemplateListedOptionFile, and
 * returns a screen element. The open and initiate actions fill the file from scratch, from a saved
 * template, from a Summit trade or from a stored transaction. They add presentation fields such as
 * the user's LO entity count, then pass the file, a stylesheet URL chosen by transaction type and
 * a parameter map to ProductTool.parseToECS. getStaticData fills that map with contract,
 * portfolio, broker and date lists for every action that renders a form. The save, submit and
 * validate actions parse the posted "transactiondata" text, stamp the user's company on it, run
 * security checks, and then store it locally or send it to Summit.
 */
package com.oblatro.portal.summit.product.lo.portlets;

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
import com.oblatro.portal.summit.product.lo.common.ListedOptionFile;
import com.oblatro.portal.summit.product.lo.common.TemplateListedOptionFile;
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
 * Action methods take the Turbine RunData and return ECS elements; the class keeps no instance
 * fields, so each request builds its own file and parameter map.
 */
public class ListedOptionPortlet extends SummitActionPortlet {
	
	/**
	 * Initialize listed option product from scratch
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ElementContainer initiateLOFromScratch(RunData data) {
		// Starts from an empty file; defaultValues applies the LO defaults for this request before
		// the list of main banks is loaded.
		ListedOptionFile theFile = new ListedOptionFile();
		try {
			theFile.defaultValues(data, "LO");
			theFile.initializeListOfMainBanks(data);
			// The number of LO entities the user holds is added as the "entities" presentation
			// field, so it reaches the rendered form with the file; a user with 3 LO entities gets
			// the value 3.
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("LO").size()));
			nbEntities.setName("entities");
			theFile.getPresentationFields().addField("entities", nbEntities);
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			// The map starts empty; getStaticData adds the shared static data lists before it is
			// handed to parseToECS.
			Map dic = new HashMap();
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (GTPException e) {
			// Any GTPException from defaults, bank loading, static data or rendering becomes a
			// localized retrieval error screen in the user's language.
			return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initialize listed option product using template
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ElementContainer initiateLOFromTemplate(RunData data) {
		String lang = ((GTPUser) data.getUser()).getLanguage();
		// The template is looked up by these three parameters together with the logged-in user's
		// company id.
		String templateId = data.getParameters().getString("templateid");
		String productcode = data.getParameters().getString("productcode");
		String subproductcode = data.getParameters().getString("subproductcode");
		TemplateListedOptionFile template = new TemplateListedOptionFile();
		try {
			template.retrieveFileFromTemplate(
					templateId,
					((GTPUser) data.getUser()).getCompanyId(),
					productcode,
					subproductcode);
			// The file is built from the template, then the bank list is loaded and the template's
			// main bank set on it; defaultValues runs only after the template data is in place,
			// which is the reverse of the order in initiateLOFromScratch.
			ListedOptionFile theFile = new ListedOptionFile(template);
			theFile.initializeListOfMainBanks(data);
			theFile.setMain_bank(new Bank(template.getMain_bank()));
			theFile.defaultValues(data, "LO");
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("LO").size()));
			nbEntities.setName("entities");
			theFile.getPresentationFields().addField("entities", nbEntities);
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			Map dic = new HashMap();
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (GTPException e) {
			return e.toECS(lang, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Populate listed option product with an existing one
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ElementContainer openExistingLO(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		try {
			// tradeid is the Summit trade identifier; tnxtype later picks the stylesheet.
			String summitId = data.getParameters().getString("tradeid");
			String type = data.getParameters().getString("tnxtype");
			data.getParameters().getString("tnxtype");
			ListedOptionFile theFile = new ListedOptionFile();
			theFile.defaultValues(data, "LO");
			// getTrade reports problems by adding them to summitErrors, so the list is checked
			// before the returned document is used; any entry ends the action with a message
			// listing every error.
			Vector summitErrors = new Vector();
			Document trade = SummitService3.getTrade(theFile, summitId, summitErrors, data);
			if (!summitErrors.isEmpty()) {
				ElementContainer eEC = new ElementContainer();
				eEC.addElement(Localization.getGTPString(lang, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":" + summitErrors.toString());
				return eEC;
			}
			// A trade with no child elements under /Response/AvailableActions is shown only as a
			// cancellation message, and no file is built from it.
			NodeList actions = XPathAPI.selectNodeList(trade, "/Response/AvailableActions/*");
			if (actions.getLength() == 0) {
				ElementContainer eEC = new ElementContainer();
				eEC.addElement(Localization.getGTPString(lang, "CANCELED_SWAP_TRADE_MESSAGE"));
				return eEC;
			}
			theFile.fromSummitXML(trade);
			try {
				// Bank details are taken from the Summit data when possible; if that fails, the
				// standard main bank list is loaded instead, so the screen still has banks to
				// offer.
				SummitUtils.retrieveBankDetails(theFile, new ListedOptionFile(), data);
			} catch (GTPException e) {
				theFile.initializeListOfMainBanks(data);
			}
			// Ensures the reference id starts with "LO": when the field is missing, holds null, or
			// has another prefix, an id is derived from the back-office reference. A
			// ReferenceIdField is created first when the file has none, so the setValue call below
			// has a field to write into.
			if ((theFile.getRef_id() == null) || (theFile.getRef_id().getValue() == null) || (!theFile.getRef_id().getValue().startsWith("LO"))) {
				if (theFile.getRef_id() == null) {
					theFile.setRef_id(new ReferenceIdField());
				}
				theFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("LO", theFile.getBo_ref_id().getValue()));
			}
			// The AvailableActions XML cut from the trade is kept as the transaction-only
			// "actions" field; the same variable is then reused for the PreStlCcy value, stored as
			// "settle_cur_code".
			XMLTextField actionsFlattenXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			actionsFlattenXML.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(trade), "AvailableActions"));
			actionsFlattenXML.setName("actions");
			actionsFlattenXML.setTransactionOnly(true);
			theFile.getPresentationFields().addField("actions", actionsFlattenXML);
			actionsFlattenXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			actionsFlattenXML.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(trade), "PreStlCcy"));
			actionsFlattenXML.setName("settle_cur_code");
			actionsFlattenXML.setTransactionOnly(true);
			theFile.getPresentationFields().addField("settle_cur_code", actionsFlattenXML);
			Correspondent theSender = null;
			// The sender depends on the user's LO entities: with exactly one, that entity is
			// written to the file and goes into the sender; with zero or several, the sender is
			// built from the company alone and keeps any reference already on the file's sender.
			GTPCompany theCompany = Utils.retrieveCompanyData(user.getCompanyId());
			if (user.getEntities("LO").size() != 1) {
				theSender = new Correspondent(theCompany);
				if (theFile.getSender().getReference() != null) {
					theSender.setReference(theFile.getSender().getReference());
				}
			} else {
				Entity theEntity = (Entity) user.getEntities("LO").get(0);
				theFile.getEntity().setValue(theEntity.getAbbv_name().getValue());
				theSender = new Correspondent(theCompany, theEntity);
			}
			theFile.setSender(theSender);
			// Type "01" uses the create stylesheet and "13" the message stylesheet; any other type
			// leaves the URL null.
			String stylesheetURL = null;
			if ("01".equals(type)) {
				stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			} else if ("13".equals(type)) {
				stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
			}
			// Unlike HashMap, Hashtable rejects null values, so a null returned by any static data
			// lookup throws inside getStaticData and is reported through the generic handler
			// below.
			Hashtable dic = new Hashtable();
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (SummitException se) {
			// SummitException is caught first, then GTPException, then anything else; all three
			// wrap the cause with the same context text and show the same localized list error.
			GTPException e = new GTPException(data, "Open Existing LO List", se);
			return e.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		} catch (GTPException gtpe) {
			GTPException e = new GTPException(data, "Open Existing LO List", gtpe);
			return e.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		} catch (Exception ex) {
			GTPException e = new GTPException(data, "Open Existing LO List", ex);
			return e.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Open a pending LO from database
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ElementContainer openPendingLO(RunData data) {
		// mode and tnxtype together decide the display settings and the stylesheet; the reference
		// id falls back to the tradeid parameter when referenceid is absent.
		String mode = data.getParameters().getString("mode");
		String tnxId = data.getParameters().getString("tnxid");
		String type = data.getParameters().getString("tnxtype");
		String refId = data.getParameters().getString("referenceid");
		if (refId == null) {
			refId = data.getParameters().getString("tradeid");
		}
		ListedOptionFile theFile = new ListedOptionFile();
		Hashtable dic = new Hashtable();
		try {
			theFile.retrieveFileFromTnx(refId, tnxId);
			// Only a draft of type "01" gets the bank list and the entity count added.
			if ("01".equals(type) && "DRAFT".equals(mode)) {
				theFile.initializeListOfMainBanks(data);
				IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				nbEntities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("LO").size()));
				nbEntities.setName("entities");
				theFile.getPresentationFields().addField("entities", nbEntities);
			}
			String stylesheetURL = null;
			// DRAFT opens in edit mode with no collaboration, UNSIGNED opens in view mode with
			// counterparty collaboration; both map "01" to the create stylesheet and "03" or "13"
			// to the message stylesheet. Any other mode adds no display keys and leaves the URL
			// null.
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("collaborationmode", "none");
				dic.put("mode", "DRAFT");
				if ("01".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
				} else if ("03".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
				} else if ("13".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
				}
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "counterparty");
				dic.put("mode", "UNSIGNED");
				if ("01".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
				} else if ("03".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
				} else if ("13".equals(type)) {
					stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
				}
			}
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (GTPException e) {
			return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open a rejected LO from database
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ElementContainer openRejectedLO(RunData data) {
		String refId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		try {
			// The rejected transaction is loaded into a separate file that serves only as a
			// source; a fresh file is completed with its content, then gets defaults and its own
			// bank list before rendering with the create stylesheet.
			ListedOptionFile template = new ListedOptionFile();
			template.retrieveFileFromTnx(refId, tnxId);
			template.initializeListOfMainBanks(data);
			ListedOptionFile theFile = new ListedOptionFile();
			theFile.completeWith(template);
			theFile.defaultValues(data, "LO");
			theFile.initializeListOfMainBanks(data);
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("LO").size()));
			nbEntities.setName("entities");
			theFile.getPresentationFields().addField("entities", nbEntities);
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			Map dic = new HashMap();
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (GTPException e) {
			return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Save listed option into database
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ConcreteElement saveLO(RunData data) {
		// The posted transaction text is parsed into the file; mode and tnxtype are passed through
		// unchanged to saveFile.
		String text = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxtypecode = data.getParameters().getString("tnxtype");
		ListedOptionFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			theFile = new ListedOptionFile(text, user.getLanguage());
			// Company id and name are overwritten from the logged-in user rather than taken from
			// the posted text, and the branch code is set to a fixed value.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getBrch_code().setValue("00001");
			// checkProductContext must pass before anything is stored; a failure throws and ends
			// in the error message in the catch block.
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, "Security Exception, Save LO, ref_id=" + theFile.getRef_id());
			}
			// When the posted file carries old_ctl_dttm, that timestamp is given to
			// checkTransactionContext; if the check fails, the save stops with the synchronisation
			// error screen and nothing is written.
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
					GTPException gtpException = new GTPException(data, "The file status has changed, you should refresh your transaction details.");
					return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
				}
			}
			// The save runs with an authorised GTPAuthorisation and the SAVE action; the saved
			// file is then placed in the template temp data under "__interface_data_source" before
			// the message is built.
			theFile.saveFile(new GTPAuthorisation(true), "LO", "SAVE", mode, tnxtypecode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return getSubmitMessage(theFile, data, "Y", "message.ok.SaveLOInitiation");
		} catch (GTPException e) {
			// theFile is still null here if parsing the posted text threw, so the message is built
			// without a file.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Save listed option as a template into database
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ConcreteElement saveTemplateLO(RunData data) {
		String text = data.getParameters().getString("transactiondata");
		TemplateListedOptionFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			// The template carries the user's company type, and its sub-product code is set to "*"
			// before it is saved under the LO product for the user's company.
			theFile = new TemplateListedOptionFile(text, user.getCompanyType(), user.getLanguage());
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSub_product_code().setValue("*");
			theFile.saveFile("LO", ((GTPUser) data.getUser()).getCompanyType(),
					((GTPUser) data.getUser()).getCompanyId());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		// Reached only when saveFile completed without a GTPException, giving a "Y" message for
		// the saved template.
		return new GTPMessage(data, theFile, "Y");
	}

	/**
	 * Submit listed option functional ID into summit
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ConcreteElement submitLO(RunData data) {
		String text = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxtypecode = data.getParameters().getString("tnxtype");
		ListedOptionFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			// ProductFactory builds the LO file for the given mode, and the ids posted in "attids"
			// are passed to populateAttachments.
			theFile = (ListedOptionFile) ProductFactory.newTransactionProductFile("LO", text, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, "Security Exception, Submit LO, ref_id=" + theFile.getRef_id());
			}
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
					GTPException gtpException = new GTPException(data, "The file status has changed, you should refresh your transaction details.");
					return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
				}
			}
			// Here the stylesheet is used only by the error screens: type "13" takes the message
			// stylesheet, every other type the create stylesheet.
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			if ("13".equals(tnxtypecode)) {
				stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_MESSAGE_URL;
			}
			Vector errors = new Vector();
			Map dic = new HashMap();
			getStaticData(dic, data, theFile);
			GTPAuthorisation authorised;
			// signProductFile adds any problems to errors; if it throws, the error screen is shown
			// with those errors and nothing is sent to Summit or saved.
			try {
				authorised = theFile.signProductFile(data, mode, tnxtypecode, errors);
			} catch (GTPException signException) {
				return getErrorScreen(theFile, errors, data, stylesheetURL, dic);
			}
			// Only an authorised file goes to Summit: type "01" submits a new trade, records the
			// returned TradeId as the back-office reference and reads the trade back only when no
			// errors came back, while "03" and "13" amend the existing trade. Errors from either
			// call stop the action with the error screen before audit and save.
			if (authorised.isAuthorised()) {
				if ("01".equals(tnxtypecode)) {
					Document submitedTrade = SummitService3.tradeSubmit(theFile, errors, data, "SAVE");
					theFile.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade, "//MUST_TR/TradeId"));
					if (errors.isEmpty()) {
						theFile.fromSummitXML(submitedTrade);
					}
				} else if ("13".equals(tnxtypecode) || "03".equals(tnxtypecode)) {
					SummitService3.tradeAmend(theFile, errors, data);
				}
				if (!errors.isEmpty()) {
					return getErrorScreen(theFile, errors, data, stylesheetURL, dic);
				}
				// Audit records "A" after a successful Summit call and "F" when signing did not
				// authorise the file.
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}
			// The file is saved in both outcomes with the authorisation result, so an unauthorised
			// submission is still stored.
			theFile.saveFile(authorised, "LO", "SUBMIT", mode, tnxtypecode,
					user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// The reply follows authorisation: the Summit success message, the daily limit message
			// when the authorisation has status "L", or the failure message otherwise.
			if (authorised.isAuthorised()) {
				return getSubmitMessage(theFile, data, "F", "SUMMIT_LO_SAVE_OK");
			} else {
				if (authorised.hasStatus("L")) {
					return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
				} else {
					return getSubmitMessage(theFile, data, "F", "message.ko");
				}
			}
		} catch (Exception e) {
			// Any exception, including runtime ones, yields an error message; theFile is null if
			// building it failed.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Validate LO
	 * @param data RunData object
	 * @return Element ConcreteElement screen
	 */
	public ConcreteElement validateLO(RunData data) {
		String text = data.getParameters().getString("transactiondata");
		ListedOptionFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			// Validation stores nothing: the posted file is sent to Summit's validate call and the
			// same create form is rendered again with either the errors or the validated trade
			// data.
			theFile = new ListedOptionFile(text, user.getLanguage());
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.initializeListOfMainBanks(data);
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, "Security Exception, Submit LO, ref_id=" + theFile.getRef_id());
			}
			Vector msgList = new Vector();
			// Each message from tradeValidate is wrapped in its own CDATA error element and the
			// elements are joined; for messages a and b the field holds
			// <error><![CDATA[a]]></error><error><![CDATA[b]]></error>. With no messages, the
			// validated trade is read back into the file instead.
			Document validatedTrade = SummitService3.tradeValidate(theFile, msgList, data);
			if (!msgList.isEmpty()) {
				String errs = "";
				for (Iterator iter = msgList.iterator(); iter.hasNext();) {
					String element = (String) iter.next();
					errs += "<error><![CDATA[" + element + "]]></error>";
				}
				XMLTextField errors = new XMLTextField();
				errors.setValue(errs);
				// The joined errors are stored on the listed option's object data under "errors",
				// so they travel with the file into the rendered form.
				theFile.getListedOption().getObjectData().addField("errors", errors);
			} else {
				theFile.fromSummitXML(validatedTrade);
			}
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_LO_CREATE_URL;
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("LO").size()));
			nbEntities.setName("entities");
			theFile.getPresentationFields().addField("entities", nbEntities);
			Map dic = new HashMap();
			getStaticData(dic, data, theFile);
			return ProductTool.parseToECS(theFile, data, stylesheetURL, dic);
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Setup listed option static data
	 * @param dic Map Map instance that will contain static data
	 * @param runData RunData object
	 * @param listedOptionFile ListedOptionFile object
	 */
	private void getStaticData(Map dic, RunData runData, ListedOptionFile listedOptionFile) {
		//Setting up contracts
		String contractsJSON = SummitStaticDataService.retrieveContracts("O");
		// Each list arrives as a JSON string from SummitStaticDataService and is stored in dic
		// under a fixed key; contracts are requested with the "O" argument.
		dic.put("contracts", contractsJSON);
		//Setting up portfolios
		String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
		dic.put("portfolios", portfoliosJSON);
		//Setting up executing brokers
		String executingBrokersJSON = SummitStaticDataService.retrieveExecutingBrokers();
		dic.put("allExecutingBrokers", executingBrokersJSON);
		//Setting up clearing brokers
		String clearingBrokersJSON = SummitStaticDataService.retrieveClearingBrokers();
		dic.put("allClearingBrokers", clearingBrokersJSON);
		//retrieving delivery + expiry dates
		String contract = listedOptionFile.getListedOption().getContract().getValue();
		String[] deliveryAndExpiryDatesJSON = SummitStaticDataService.retrieveSummitListedOptionDeliveryAndExpiryDatesData(contract, runData);
		dic.put("deliveryDates", deliveryAndExpiryDatesJSON[0]);
		dic.put("expiryDates", deliveryAndExpiryDatesJSON[1]);
	}
}
