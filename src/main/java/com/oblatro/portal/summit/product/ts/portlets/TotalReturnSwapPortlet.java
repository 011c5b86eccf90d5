/*
 * Serves the screens and actions for total return swap transactions with product code "TS". Each
 * public method reads request parameters from the Turbine RunData and builds or loads a
 * TotalReturnSwapFile (or its template variant). It then either renders the file through
 * ProductTool.parseToECS with a stylesheet and a map of extra values, or returns a GTPMessage
 * status. The open and initiate methods share one pattern: defaults and bank lists, an "entities"
 * count field, then date stores and static reference lists in the map. Save, submit and validate
 * rebuild the file from posted XML and run security checks; submit and validate also exchange the
 * trade with SummitService3 and copy its XML reply back.
 */
package com.oblatro.portal.summit.product.ts.portlets;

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
import com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every public method returns an ECS element rather than throwing: a GTPException raised inside it
 * is caught and turned into an error element or a GTPMessage, and openExistingTS and validateTS
 * catch any Exception.
 */
public class TotalReturnSwapPortlet extends SummitActionPortlet {

	/**
	 * Used only by the two date-store helpers, to log JSON or parsing errors that they swallow.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TotalReturnSwapPortlet.class);

	/**
	 * Renders an empty creation form. Defaults are applied before the bank list here, whereas
	 * initiateTSFromTemplate builds the bank list first and applies defaults last.
	 */
	public ElementContainer initiateTSFromScratch(RunData data) {
		TotalReturnSwapFile scratchFile = new TotalReturnSwapFile();
		try {
			// 1. Pre-populate with default values
			scratchFile.defaultValues(data, "TS");

			// 2. Build the list of main banks
			scratchFile.initializeListOfMainBanks(data);

			// Update the number of entities to display 'Entity' global drop
			// down.
			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			// The value is the number of entities the user holds for "TS"; for example, a user
			// with 3 such entities gives the field the value 3.
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
			field.setName("entities");
			scratchFile.getPresentationFields().addField("entities", field);
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;

			// Extra values handed to the stylesheet beside the file; with null input each date
			// helper returns a store with identifier, label and an empty items array.
			Map dic = new HashMap();
			// Initialize fixing dates
			dic.put("fixingDates", getFixingDates(null));

			// Initialize effective dates
			dic.put("effectiveDates", getEffectiveDates(null));

			// Adds six JSON lists under keys distinct from the date keys, so the order of these
			// puts does not matter.
			getStaticData(dic, data);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			// The error is rendered in the user's language with the product file retrieval message
			// key.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	public ElementContainer initiateTSFromTemplate(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String templateId = data.getParameters().getString("templateid");
		String productCode = data.getParameters().getString("productcode");
		String subProductCode = data.getParameters().getString("subproductcode");

		TemplateTotalReturnSwapFile templateFile = new TemplateTotalReturnSwapFile();
		try {
			// Looks up the template named by templateid for the user's company and the product and
			// sub-product codes taken straight from the request.
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode,
					subProductCode);

			// The new file is built from the template's content; the bank list, then the
			// template's main bank, then the "TS" defaults are applied, in that order.
			TotalReturnSwapFile newFile = new TotalReturnSwapFile(templateFile);
			newFile.initializeListOfMainBanks(data);
			newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
			newFile.defaultValues(data, "TS");

			// Update the number of entities to display 'Entity' global drop
			// down.
			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
			field.setName("entities");

			newFile.getPresentationFields().addField("entities", field);
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
			Map dic = new HashMap();
			getStaticData(dic, data);
			// Initialize fixing dates
			dic.put("fixingDates", getFixingDates(null));

			// Initialize effective dates
			dic.put("effectiveDates", getEffectiveDates(null));

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Loads a booked trade by tradeid and renders it. Retrieval messages, or a reply listing no
	 * available actions, end the method early with a plain localized text element instead of a
	 * form.
	 */
	public ElementContainer openExistingTS(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		try {
			String tradeId = data.getParameters().getString("tradeid");
			String tnxType = data.getParameters().getString("tnxtype");
			TotalReturnSwapFile swapFile = new TotalReturnSwapFile();
			// 1. Pre-populate with default values
			swapFile.defaultValues(data, "TS");
			Vector msgList = new Vector();
			// Problems found by getTrade are collected in msgList; a non-empty list returns the
			// localized message followed by ":" and the list's toString, such as "...:[first,
			// second]".
			Document doc = SummitService3.getTrade(swapFile, tradeId, msgList, data);
			if (!msgList.isEmpty()) {
				ElementContainer root = new ElementContainer();
				root.addElement(
						Localization.getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":" + msgList.toString());
				return root;
			}
			// When the reply has no child elements under /Response/AvailableActions, the trade is
			// shown with the cancelled-trade message and no form.
			NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
			if (actions.getLength() == 0) {
				ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "CANCELED_SWAP_TRADE_MESSAGE"));
				return root;
			}
			swapFile.fromSummitXML(doc);
			// Check if ref_id has been initialized as it should, if not fill it with BO_REFERENCE
			if (!swapFile.getRef_id().getValue().startsWith("TS")) {
				swapFile.getRef_id()
						.setValue(SummitUtils.getRefIdFromSummitId("TS", swapFile.getBo_ref_id().getValue()));
			}
			// Bank details are read for the loaded trade, with a blank file as second argument; if
			// that throws GTPException, the full main bank list is built instead, so the form
			// still has banks to offer.
			try {
				SummitUtils.retrieveBankDetails(swapFile, new TotalReturnSwapFile(), data);
			}
			catch(GTPException e) {
				swapFile.initializeListOfMainBanks(data);
			}
			XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// Keeps the raw content of the AvailableActions tag from the reply as a
			// transaction-only XML field named "actions" for the stylesheet.
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			swapFile.getPresentationFields().addField("actions", xmlField);
			Correspondent correspondent;
			GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
			// With exactly one "TS" entity, that entity is written into the file and the sender is
			// built from company and entity. With zero or several, the sender is the company
			// alone, keeping any sender reference parsed from the trade.
			if (user.getEntities("TS").size() != 1) {
				correspondent = new Correspondent(gtpCompany);
				if (swapFile.getSender().getReference() != null) {
					correspondent.setReference(swapFile.getSender().getReference());
				}
			} else {
				Entity entity = (Entity) user.getEntities("TS").get(0);
				swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
				correspondent = new Correspondent(gtpCompany, entity);
			}
			swapFile.setSender(correspondent);
			String stylesheet = null;
			// tnxtype "01" selects the create stylesheet and "13" the message stylesheet.
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
			}
			else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_MESSAGE_URL;
			}

			Map dic = new HashMap();
			// Initialize fixing dates
			dic.put("fixingDates", getFixingDates(null));

			// Initialize effective dates
			dic.put("effectiveDates", getEffectiveDates(null));

			getStaticData(dic, data);
			return ProductTool.parseToECS(swapFile, data, stylesheet, dic);

		} catch (Exception exception) {
			// Any exception, including the TransformerException that XPathAPI can throw, is
			// wrapped with a context label and rendered with the ERROR_MSG_GLOGAL_LIST key.
			GTPException gtpException = new GTPException(data, "Open Existing Total Return Swap List", exception);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

	}

	/**
	 * Reopens a stored, pending transaction identified by referenceid and tnxid; mode decides
	 * whether the form is editable or read-only, and tnxtype picks the stylesheet.
	 */
	public ElementContainer openPendingTS(RunData data) {

		String mode = data.getParameters().getString("mode");
		String tnxId = data.getParameters().getString("tnxid");
		String tnxType = data.getParameters().getString("tnxtype");
		String referenceId = data.getParameters().getString("referenceid");

		// Turbine returns null for a missing parameter, so tradeid serves as the fallback key when
		// referenceid is absent.
		if (referenceId == null) {
			referenceId = data.getParameters().getString("tradeid");
		}

		TotalReturnSwapFile pendingFile = new TotalReturnSwapFile();

		// Unlike the other methods this map is a Hashtable, which rejects null keys and values, so
		// every value put into it must be non-null.
		Hashtable dic = new Hashtable();
		try {
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			// Only a draft of a new transaction gets a fresh bank list and an entities count;
			// other pending states are rendered from the stored file as it is.
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
				// Update the list of Respondent Banks in case this is a new
				// transaction
				pendingFile.initializeListOfMainBanks(data);

				// Initialize the number of entities to display 'Entity' global
				// drop down
				IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
				field.setName("entities");
				pendingFile.getPresentationFields().addField("entities", field);
			}

			String stylesheet = null;
			// DRAFT opens the form in edit display with no collaboration; UNSIGNED opens it in
			// view display for counterparty collaboration. In both modes "01", "03" and "13" pick
			// the create, amend and message stylesheets.
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("collaborationmode", "none");
				dic.put("mode", "DRAFT");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
				}
				else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_AMEND_URL;
				}
				else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_MESSAGE_URL;
				}
			}
			else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "counterparty");
				dic.put("mode", "UNSIGNED");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
				}
				else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_AMEND_URL;
				}
				else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_MESSAGE_URL;
				}
			}
			getStaticData(dic, data);
			// Initialize fixing dates
			dic.put("fixingDates", getFixingDates(null));
			// Initialize effective dates
			dic.put("effectiveDates", getEffectiveDates(null));
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Reopens a rejected transaction as a new creation form, always with the create stylesheet.
	 */
	public ElementContainer openRejectedTS(RunData data) {

		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");


		try {
			TotalReturnSwapFile rejectedFile = new TotalReturnSwapFile();
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
			// Update the list of Respondent Banks in case this is a new
			// transaction
			rejectedFile.initializeListOfMainBanks(data);

			TotalReturnSwapFile newFile = new TotalReturnSwapFile();
			// completeWith merges the rejected file's data into the fresh file; the "TS" defaults
			// are applied after that merge, and the bank list is then built on the new file.
			newFile.completeWith(rejectedFile);
			newFile.defaultValues(data, "TS");
			newFile.initializeListOfMainBanks(data);

			// Initialize the number of entities to display 'Entity' global drop
			// down
			IntegerField field2 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field2.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
			field2.setName("entities");
			newFile.getPresentationFields().addField("entities", field2);

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
			Map dic = new HashMap();
			getStaticData(dic, data);

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Stores the posted XML as a company template. Returns GTPMessage status "Y" on success or "E"
	 * on GTPException; if the constructor itself throws, theFile is still null in that message.
	 */
	public ConcreteElement saveTemplateTS(RunData data) {

		String xmlString = data.getParameters().getString("transactiondata");

		TemplateTotalReturnSwapFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();
			theFile = new TemplateTotalReturnSwapFile(xmlString, user.getCompanyType(), user.getLanguage());

			// Set after parsing, so the user's company id and name replace any values parsed from
			// the XML; the sub-product code "*" is set the same way.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSub_product_code().setValue("*");

			theFile.saveFile("TS", ((GTPUser) data.getUser()).getCompanyType(),
					((GTPUser) data.getUser()).getCompanyId());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		return new GTPMessage(data, theFile, "Y");

	}

	/**
	 * Saves the posted XML as a transaction without sending it to SummitService3, with the branch
	 * code fixed to "00001".
	 */
	public ConcreteElement saveTS(RunData data) {

		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		TotalReturnSwapFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();
			theFile = new TotalReturnSwapFile(xmlString, user.getLanguage());

			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getBrch_code().setValue("00001");

			// A failed product-context check is thrown here and ends in the generic "E" message
			// from the catch block.
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Save TS, ref_id=" + theFile.getRef_id());
			}

			// When old_ctl_dttm is present it goes to checkTransactionContext; a false result
			// returns a synchronisation error asking for a refresh, and nothing is saved. A
			// missing field skips this check.
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			if ((oldCtlDate != null) && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
								.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Saved with a granted authorisation and action "SAVE". The file is then stored in the
			// template context as __interface_data_source before the success message is built.
			theFile.saveFile(new GTPAuthorisation(true), "TS", "SAVE", mode, tnxTypeCode, user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			return getSubmitMessage(theFile, data, "Y", "message.ok.SaveTSInitiation");

		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}

	}

	/**
	 * Signs, sends and stores a transaction. When signing authorises it, the trade goes to
	 * SummitService3: submit for "01", amend for "03" or "13". The reply is merged back; otherwise
	 * only an "F" audit is recorded. The file is saved in both cases with the authorisation
	 * result.
	 */
	public ConcreteElement submitTS(RunData data) {
		TotalReturnSwapFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			String xmlString = data.getParameters().getString("transactiondata");
			String mode = data.getParameters().getString("mode");
			String tnxTypeCode = data.getParameters().getString("tnxtype");

			// ProductFactory chooses the file from "TS", the XML and mode; the result must be a
			// TotalReturnSwapFile for this cast to hold.
			theFile = (TotalReturnSwapFile) ProductFactory.newTransactionProductFile("TS", xmlString,
					user.getLanguage(), mode);

			// Populate the attachments
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.initializeListOfMainBanks(data);

			// Update the number of entities to display 'Entity' global drop
			// down.
			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
			field.setName("entities");
			theFile.getPresentationFields().addField("entities", field);

			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Submit TS, ref_id=" + theFile.getRef_id());
			}

			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			if ((oldCtlDate != null) && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {

				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
								.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// The create stylesheet unless tnxtype is "13"; it is used only by the error screens
			// below.
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;

			if ("13".equals(tnxTypeCode)) {
				stylesheet =  URLAliasesResourceProvider.STYLESHEET_TS_MESSAGE_URL;
			}

			// Shared by signProductFile and the trade service calls; a non-empty list after the
			// trade call returns the error screen before anything is saved.
			Vector errors = new Vector();

			Map dic = new HashMap();
			getStaticData(dic, data);

			GTPAuthorisation authorised;
			try {
				// If signing throws, the error screen is built from whatever signProductFile put
				// into errors, and the trade is neither sent nor saved.
				authorised = theFile.signProductFile(data, mode, tnxTypeCode, errors);
			} catch (GTPException e) {
				return getErrorScreen(theFile, errors, data, stylesheet, dic);
			}

			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
				Document response = null;
				// A tnxtype other than "01", "03" or "13" sends nothing and leaves response null,
				// so containsSummitTrade returns false and the posted data is kept.
				if ("01".equals(tnxTypeCode)) {
					response = SummitService3.tradeSubmit(theFile, errors, data);
				}
				else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
					response = SummitService3.tradeAmend(theFile, errors, data);
				}
				// The reply is merged only when it holds an EXOTIC element, so a reply without one
				// leaves the posted fields untouched.
				if (containsSummitTrade(response)) {
					theFile.fromSummitXML(response);
				}
				// Check if ref_id has been initialized as it should, if not fill it with BO_REFERENCE
				if (!theFile.getRef_id().getValue().startsWith("TS")) {
					theFile.getRef_id()
							.setValue(SummitUtils.getRefIdFromSummitId("TS", theFile.getBo_ref_id().getValue()));
				}

				XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(response), "AvailableActions"));
				xmlField.setName("actions");
				xmlField.setTransactionOnly(true);
				theFile.getPresentationFields().addField("actions", xmlField);
				// Initialize fixing dates
				dic.put("fixingDates", getFixingDates(response));
				// Initialize effective dates
				dic.put("effectiveDates", getEffectiveDates(response));
				if (!errors.isEmpty()) {
					return getErrorScreen(theFile, errors, data, stylesheet, dic);
				}
			} else {
				Audit.audit(data, "F");
			}
			// Saved with action "SUBMIT" whether or not signing authorised. The message is then
			// "A" with SUMMIT_TRS_SAVE_OK, the daily limit message when status "L" is set, or
			// otherwise "F" with "message.ko".
			theFile.saveFile(authorised, "TS", "SUBMIT", mode, tnxTypeCode, user);
			if (authorised.isAuthorised()) {
				return getSubmitMessage(theFile, data,  "A", "SUMMIT_TRS_SAVE_OK");
			}
			else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else {
				return getSubmitMessage(theFile, data,  "F", "message.ko");
			}
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Sends the posted trade to SummitService3 for validation without saving it, then redisplays
	 * the form with the reply merged in and the date stores filled from that reply.
	 */
	public ConcreteElement validateTS(RunData data) {
		TotalReturnSwapFile theFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			String xmlString = data.getParameters().getString("transactiondata");
			String tnxType = data.getParameters().getString("tnxtype");
			theFile = new TotalReturnSwapFile(xmlString, user.getLanguage());
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.initializeListOfMainBanks(data);
			// The GTPException thrown on a failed check is caught by the catch below and returned
			// as an "E" message.
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Save TS, ref_id=" + theFile.getRef_id());
			}
			Vector msgList = new Vector();
			Document response = SummitService3.tradeValidate(theFile, msgList, data);
			// Each validation message becomes one CDATA-wrapped error element; for example, two
			// messages give "<error>...</error><error>...</error>", stored as an "errors" field on
			// the swap's object data.
			if (!msgList.isEmpty()) {
				StringBuilder s = new StringBuilder();
				Iterator iter = msgList.iterator();
				while (iter.hasNext()) {
					s.append("<error><![CDATA[" + ((String) iter.next()) + "]]></error>");

				}
				XMLTextField errors = new XMLTextField();
				errors.setValue(s.toString());
				theFile.getTotalReturnSwap().getObjectData().addField("errors", errors);
			}
			if (containsSummitTrade(response)) {
				theFile.fromSummitXML(response);
			}
			// Check if ref_id has been initialized as it should, if not fill it with BO_REFERENCE
			if (!theFile.getRef_id().getValue().startsWith("TS")) {
				theFile.getRef_id()
						.setValue(SummitUtils.getRefIdFromSummitId("TS", theFile.getBo_ref_id().getValue()));
			}
			// The actions field is added to the presentation fields only when the swap's object
			// data has no "actions" entry.
			if (!theFile.getTotalReturnSwap().getObjectData().contains("actions")) {
				XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(response), "AvailableActions"));
				xmlField.setName("actions");
				xmlField.setTransactionOnly(true);
				theFile.getPresentationFields().addField("actions", xmlField);
			}
			String stylesheet =  null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_CREATE_URL;
			}
			else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TS_MESSAGE_URL;
			}

			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("TS").size()));
			field.setName("entities");
			theFile.getPresentationFields().addField("entities", field);
			Map dic = new HashMap();
			getStaticData(dic, data);
			// Initialize fixing dates
			dic.put("fixingDates", getFixingDates(response));
			// Initialize effective dates
			dic.put("effectiveDates", getEffectiveDates(response));
			return ProductTool.parseToECS(theFile, data, stylesheet, dic);
		} catch (Exception e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * True only for a non-null document with at least one EXOTIC element anywhere in it.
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
	 * Builds a JSON store string with identifier "id", label "id" and one item per Row under the
	 * first BasketFixingDates element. Each item gets id and fixing_date from FixingDate and
	 * effective_date from EffDate, each converted from YYYYMMDD through a timestamp to a display
	 * date string. For example, two Row elements yield two items.
	 */
	private String getEffectiveDates(Document validatedTrade) {
		JSONObject effectiveDates = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray items = new JSONArray();

		try {
			effectiveDates.put("data", data);
			data.put("identifier", "id");
			data.put("label", "id");
			data.put("items", items);
			if (validatedTrade != null) {
				// Only the first BasketFixingDates element is read; copying it into its own
				// document keeps the Row search inside it rather than across the whole reply.
				Node basketFixingDates = validatedTrade.getElementsByTagName("BasketFixingDates").item(0);
				Document basketFixingDatesDoc = SummitUtils.getDocumentFromNode(basketFixingDates);
				NodeList rowList = basketFixingDatesDoc.getElementsByTagName("Row");
				for (int i = 0; i < rowList.getLength(); i++) {
					JSONObject jsObj = new JSONObject();
					NodeList children = rowList.item(i).getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {
						// Children other than FixingDate and EffDate, such as whitespace text
						// nodes, are skipped; a row without FixingDate gets no id.
						if ("FixingDate".equals(children.item(j).getNodeName())) {
							String fixingDate = children.item(j).getTextContent();
							jsObj.put("id", ConvertTools
									.timestampToDateString(ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
							jsObj.put("fixing_date", ConvertTools
									.timestampToDateString(ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
						} else if ("EffDate".equals(children.item(j).getNodeName())) {
							String effDate = children.item(j).getTextContent();
							jsObj.put("effective_date", ConvertTools
									.timestampToDateString(ConvertTools.stringDateYYYYMMDDToTimestamp(effDate)));
						}
					}
					items.put(jsObj);
				}
			}
		} catch (JSONException e) {
			TotalReturnSwapPortlet.LOG.error("can't create store with effective dates", e);
		}
		catch (GTPException e) {
			TotalReturnSwapPortlet.LOG.error("can't parse basketFixingDates");
		}

		// Errors are logged and not rethrown; since items is already attached to data, the store
		// returned holds every item added before the failure.
		return effectiveDates.toString();
	}

	/**
	 * Same store shape as getEffectiveDates, but labelled by "name". Every FixingDate element
	 * anywhere in the document becomes one item whose id and name are both the converted date, so
	 * a date appearing twice yields two items.
	 */
	private String getFixingDates(Document validatedTrade) {
		JSONObject fixingDates = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray items = new JSONArray();
		try {
			fixingDates.put("data", data);
			data.put("identifier", "id");
			data.put("label", "name");
			data.put("items", items);
			if (validatedTrade != null) {
				NodeList fixingDatesNodeList = validatedTrade.getElementsByTagName("FixingDate");
				for (int i = 0; i < fixingDatesNodeList.getLength(); i++) {
					String fixingDate = fixingDatesNodeList.item(i).getTextContent();
					JSONObject jsFixingDate = new JSONObject();
					jsFixingDate.put("id",
							ConvertTools.timestampToDateString(ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
					jsFixingDate.put("name",
							ConvertTools.timestampToDateString(ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate)));
					items.put(jsFixingDate);
				}
			}
		} catch (JSONException e) {
			TotalReturnSwapPortlet.LOG.error("can't create store with fixing dates", e);
		}

		return fixingDates.toString();
	}

	/**
	 * Fills dic with six JSON strings from SummitStaticDataService; portfolios and counterparties
	 * are fetched with runData, the others without request data. Every rendering path calls this,
	 * so all six lists are fetched again for each screen.
	 */
	private void getStaticData(Map dic, RunData runData) {

		String indicesJSON = SummitStaticDataService.retrieveInterestRateIndices();
		dic.put("indices", indicesJSON);
		String inflationIndicesJSON = SummitStaticDataService.retrieveInflationIndices();
		dic.put("inflationIndices", inflationIndicesJSON);
		String calendarsJSON = SummitStaticDataService.retrieveCalendars();
		dic.put("calendars", calendarsJSON);
		String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
		dic.put("portfolios", portfoliosJSON);
		String counterpartiesJSON = SummitStaticDataService.retrieveCounterparties(runData);
		dic.put("counterparties", counterpartiesJSON);
		String securitiesJSON = SummitStaticDataService.retrieveSecurities();
		dic.put("securities", securitiesJSON);
	}
}
