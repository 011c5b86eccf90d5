/*
 * Builds and renders the screens and handles the form actions for equity option trades, and
 * exchanges trades with the Summit back office through SummitService3. The open handlers (new,
 * from template, existing Summit trade, pending transaction, rejected transaction) build an
 * EquityOptionFile, fill its defaults and bank data, and collect static data into a dictionary
 * with getStaticData. They then pass the file, a stylesheet and that dictionary to
 * ProductTool.parseToECS. The stylesheet follows the transaction type: "01" uses the create
 * stylesheet and "13" uses the message stylesheet. The save, submit and validate handlers parse
 * the posted "transactiondata" XML and stamp the user's company on it. Save and submit also run
 * the product and timestamp checks before saving. Submit signs the file and, when it is
 * authorised, sends it to Summit before saving.
 */
package com.oblatro.portal.summit.product.eo.portlets;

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
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.eo.common.TemplateEquityOptionFile;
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
 * Summit Equity Option portlet
 */
public class EquityOptionPortlet extends SummitActionPortlet {

	/**
	 * Creates a new Equity Option for a company
	 * 
	 * @param data
	 */
	public ElementContainer initiateEOFromScratch(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		user.getCompany();
		user.getLanguage();
		data.getParameters().getString("option");

		// Starts empty; defaultValues fills it before the bank list is built, and that order is
		// kept in the other open handlers that build banks after defaults.
		EquityOptionFile scratchFile = new EquityOptionFile();

		try {
			// Populate defaults
			scratchFile.defaultValues(data, "EO");
			scratchFile.initializeListOfMainBanks(data);

			// Populate number of entities
			IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			// Exposes how many "EO" entities the user has as the presentation-only field
			// "entities"; a user with three EO entities yields 3.
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EO").size()));
			entitiesField.setName("entities");
			scratchFile.getPresentationFields().addField("entities", entitiesField);

			// Render
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;

			// Populate static data
			Map dic = new HashMap();
			// The dictionary is filled in place and handed to parseToECS together with the file
			// and stylesheet.
			this.getStaticData(dic, data);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			// GTPException already carries its details, so it is rendered directly in the user's
			// language with the retrieve error key.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (Exception exception) {
			// Any other exception is wrapped so that it goes through the same localized error
			// rendering as a GTPException.
			GTPException gtpex = new GTPException(exception);
			return gtpex.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Creates a new Equity Option for a company from a template wich id is
	 * contained in the RunData Object
	 * 
	 * @param data
	 */
	public ElementContainer initiateEOFromTemplate(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();

		// All three parameters identify the template; the user's company id is added in the lookup
		// below, so the search is scoped to that company.
		String templateId = data.getParameters().getString("templateid");
		String productCode = data.getParameters().getString("productcode");
		String subProductCode = data.getParameters().getString("subproductcode");

		TemplateEquityOptionFile templateFile = new TemplateEquityOptionFile();

		try {
			// Loads the stored template into templateFile; the new file below is built from it.
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

			// Instance of Bulk File
			EquityOptionFile newFile = new EquityOptionFile(templateFile);
			// The bank list is built before the main bank is set, so the template's main bank is
			// applied on top of the freshly built list.
			newFile.initializeListOfMainBanks(data);
			// Wraps the template's main bank in a new Bank object rather than reusing the
			// template's reference.
			newFile.setMain_bank(new Bank(templateFile.getMain_bank()));

			// Populate defaults
			newFile.defaultValues(data, "EO");

			// Populate number of entities
			IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EO").size()));
			entitiesField.setName("entities");
			newFile.getPresentationFields().addField("entities", entitiesField);

			// Render
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;
			// Populate static data
			Map dic = new HashMap();
			this.getStaticData(dic, data);

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			// Only GTPException is caught here; unlike initiateEOFromScratch, runtime exceptions
			// propagate to the caller.
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Opens an existing option
	 * 
	 * @param data
	 * @return ECS.
	 */
	public ElementContainer openExistingEO(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		try {
			// tradeid parameter contains Summit Trade Id
			String tradeId = data.getParameters().getString("tradeid");

			// tnxtype parameter contains Transaction Type Code
			String tnxType = data.getParameters().getString("tnxtype");
			data.getParameters().getString("tnxtype");

			// Defaults are set before getTrade because getTrade receives this file along with the
			// trade id.
			EquityOptionFile equityOptionFile = new EquityOptionFile();
			// Populate defaults
			equityOptionFile.defaultValues(data, "EO");

			// Retrieve the trade from the Provider
			Document doc = SummitService3.getTrade(equityOptionFile, tradeId, data);

			// Selects every child element of AvailableActions in the Summit response; an empty
			// list returns a localized cancelled-trade message and nothing is rendered.
			NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
			if (actions.getLength() == 0) {
				ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "CANCELED_EQUITY_OPTION_TRADE_MESSAGE"));
				return root;
			}

			// The file is filled from the response only after the action check, so a cancelled
			// trade never reaches the form.
			equityOptionFile.fromSummitXML(doc);

			// Initialize Bank Data
			try {
				// The throwaway EquityOptionFile is passed alongside the real one; if bank details
				// cannot be retrieved, the plain list of main banks is built instead.
				SummitUtils.retrieveBankDetails(equityOptionFile, new EquityOptionFile(), data);
			} catch (GTPException e) {
				equityOptionFile.initializeListOfMainBanks(data);
			}

			// The reference id is rebuilt when the field is missing, its value is null, or it
			// lacks the "EO" prefix. It is then derived from the back-office reference id through
			// getRefIdFromSummitId with prefix "EO".
			if (equityOptionFile.getRef_id() == null || equityOptionFile.getRef_id().getValue() == null || !equityOptionFile.getRef_id().getValue().startsWith("EO")) {
				if (equityOptionFile.getRef_id() == null) {
					equityOptionFile.setRef_id(new ReferenceIdField());
				}
				equityOptionFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("EO", equityOptionFile.getBo_ref_id().getValue()));
			}

			// Stores the raw AvailableActions XML from the response as the transaction-only
			// presentation field "actions".
			XMLTextField xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			equityOptionFile.getPresentationFields().addField("actions", xmlField);

			// case multientity
			GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());

			Correspondent correspondent;
			// Zero or several EO entities give a company-level sender. Exactly one entity writes
			// its abbreviated name into the file and builds the sender for that entity.
			if (user.getEntities("EO").size() != 1) {
				correspondent = new Correspondent(gtpCompany);
				// Reads the sender from the trade before it is replaced, so its reference survives
				// on the new company-level correspondent.
				if (equityOptionFile.getSender().getReference() != null)
					correspondent.setReference(equityOptionFile.getSender().getReference());
			} else {
				Entity entity = (Entity) user.getEntities("EO").get(0);
				equityOptionFile.getEntity().setValue(entity.getAbbv_name().getValue());
				correspondent = new Correspondent(gtpCompany, entity);
			}

			// This replaces the sender taken from the Summit trade.
			equityOptionFile.setSender(correspondent);

			// Stays null for any transaction type other than "01" or "13", and null is passed on
			// to parseToECS.
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;
			} else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_MESSAGE_URL;

				// For a message on an existing trade, counterparty and portfolio are copied into
				// the underlying customer and portfolio fields.
				String customer = equityOptionFile.getEquityOption().getCounterparty().getValue();
				equityOptionFile.getEquityOption().getUnderlying_customer().setValue(customer);

				String portfolio = equityOptionFile.getEquityOption().getPortfolio().getValue();
				equityOptionFile.getEquityOption().getUnderlying_portfolio().setValue(portfolio);
			}

			// Populate static data
			Map dic = new HashMap();
			this.getStaticData(dic, data);

			return ProductTool.parseToECS(equityOptionFile, data, stylesheet, dic);
		} catch (SummitException se) {
			// All three catch blocks log the same context label and render the same list error
			// key; they differ only in the cause they wrap.
			GTPException gtpException = new GTPException(data, "Open Existing Equity Option List", se);

			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (GTPException gtpe) {
			GTPException gtpException = new GTPException(data, "Open Existing Equity Option List", gtpe);

			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (Exception exception) {
			GTPException gtpException = new GTPException(data, "Open Existing Equity Option List", exception);

			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Opens a transaction that is still in progress, found by reference and transaction id; mode
	 * and tnxtype choose the edit or view rendering and the stylesheet.
	 */
	public ElementContainer openPendingEO(RunData data) {
		String mode = data.getParameters().getString("mode");
		String tnxId = data.getParameters().getString("tnxid");
		String tnxType = data.getParameters().getString("tnxtype");
		String referenceId = data.getParameters().getString("referenceid");

		// Falls back to the "tradeid" parameter when no "referenceid" is posted.
		if (referenceId == null) {
			referenceId = data.getParameters().getString("tradeid");
		}

		// Instance of Bulk File
		EquityOptionFile pendingFile = new EquityOptionFile();
		// A Hashtable, unlike the HashMap used elsewhere, accepts no null keys or values;
		// getStaticData stores into it unchanged.
		Hashtable dic = new Hashtable();

		try {
			// Loads the file saved under this reference and transaction id.
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			// Populate number of entities
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {

				// Set Banks
				pendingFile.initializeListOfMainBanks(data);

				// The entity count and banks are added only for draft creations (type "01"); the
				// other cases render without them.
				IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EO").size()));
				entitiesField.setName("entities");
				pendingFile.getPresentationFields().addField("entities", entitiesField);
			}

			// Render
			String stylesheet = null;

			// DRAFT renders editable with no collaboration, and UNSIGNED renders read-only with
			// counterparty collaboration. Any other mode adds none of these keys and leaves the
			// stylesheet null.
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("collaborationmode", "none");
				dic.put("mode", "DRAFT");

				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;
				} else if ("13".equals(tnxType)) {

					stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_MESSAGE_URL;
				}
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "counterparty");
				dic.put("mode", "UNSIGNED");

				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;
				} else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_MESSAGE_URL;
				}
			}

			// Populate static data
			getStaticData(dic, data);

			// The same dictionary carries both the mode settings and the static data.
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Reopens a rejected transaction as a new creation, always with the create stylesheet.
	 */
	public ElementContainer openRejectedeo(RunData data) {
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");

		try {
			// Instance of Bulk File
			EquityOptionFile rejectedFile = new EquityOptionFile();
			// The rejected transaction is loaded and gets its banks, then only serves as the
			// source for newFile.
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);

			// Initialize bank information
			rejectedFile.initializeListOfMainBanks(data);

			// Instance of new Bulk File
			EquityOptionFile newFile = new EquityOptionFile();
			// Copies the rejected data into a fresh file first, then applies defaults and banks on
			// top of it.
			newFile.completeWith(rejectedFile);
			newFile.defaultValues(data, "EO");
			// Banks are built again on the new file after defaults.
			newFile.initializeListOfMainBanks(data);

			// Populate number of entities
			IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EO").size()));
			entitiesField.setName("entities");
			newFile.getPresentationFields().addField("entities", entitiesField);

			// Render
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;

			// Static Data
			Map dic = new HashMap();
			getStaticData(dic, data);
			// Renders the new file, not the rejected one.
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Handles "Save EO"
	 * 
	 * @param data
	 * @return ConcreteElement.
	 */
	public ConcreteElement saveEO(RunData data) {
		// The XML posted by the form; mode and tnxtype are passed on to saveFile.
		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		// Declared outside the try so the catch can pass it on; it is still null if parsing the
		// XML fails.
		EquityOptionFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();

			// Create a new Equity Option with formatters
			theFile = new EquityOptionFile(xmlString, user.getLanguage());
			// Company id and name come from the logged-in user, set after parsing and before the
			// security check.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Branch code is always set to "00001" on save.
			theFile.getBrch_code().setValue("00001");
			// Security control checks
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
				throw new GTPException(data, "Security Exception, Save EO, ref_id=" + theFile.getRef_id());

			// Timestamp control checks
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// The check runs only when the posted data carries "old_ctl_dttm". If the stored
			// transaction changed since then, a synchronisation error is returned and nothing is
			// saved.
			if ((oldCtlDate != null) && (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Populate Tnx type code if missing
			if (theFile.getTnx_type_code().getValue() == null) {
				// Uses the request's tnxtype only when the posted XML carries no type code.
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
			}

			// Save the file
			theFile.saveFile(new GTPAuthorisation(true), "EO", "SAVE", mode, tnxTypeCode, user);

			// set the replacement data for xsl transformation
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// return message
			return getSubmitMessage(theFile, data, "Y", "message.ok.SaveEOInitiation");
		} catch (GTPException e) {
			// Every GTPException, including the security failure above, ends as a GTPMessage with
			// status "E".
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Handles "Save Template EO"
	 * 
	 * @param data
	 * @return ConcreteElement.
	 */
	public ConcreteElement saveTemplateEO(RunData data) {
		// Saves a template; only the company is stamped on it and none of the checks used by
		// saveEO run here.
		String xmlString = data.getParameters().getString("transactiondata");
		TemplateEquityOptionFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();

			// Create a new Equity Option with formatters
			theFile = new TemplateEquityOptionFile(xmlString, user.getCompanyType(), user.getLanguage());
			// Company id and name are taken from the logged-in user after parsing.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Templates are stored with sub-product code "*".
			theFile.getSub_product_code().setValue("*");
			// Save the file
			theFile.saveFile("EO", ((GTPUser) data.getUser()).getCompanyType(), ((GTPUser) data
					.getUser()).getCompanyId());
		} catch (GTPException e) {
			// On failure the message has status "E"; otherwise the message after the try has
			// status "Y".
			return new GTPMessage(data, theFile, "E");
		}

		// return message
		return new GTPMessage(data, theFile, "Y");
	}

	/**
	 * Handles "Submit EO"
	 * 
	 * @param data
	 * @return ConcreteElement.
	 */
	public ConcreteElement submitEO(RunData data) {
		// Handles submission: parses, checks, signs, sends to Summit when authorised, saves, then
		// returns a status message.
		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		EquityOptionFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();

			// Create a new Equity Option with formatters
			theFile = (EquityOptionFile) ProductFactory.newTransactionProductFile("EO", xmlString,
					user.getLanguage(), mode);

			// Populate attachments data
			theFile.populateAttachments(data.getParameters().get("attids"));

			// Company data is stamped after the attachments and before the security check, as in
			// saveEO.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// Security control checks
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
				throw new GTPException(data, "Security Exception, Submit EO, ref_id=" + theFile.getRef_id());

			// Timestamp control checks
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// Same timestamp check as saveEO: a changed file returns a synchronisation error
			// before anything is signed or sent.
			if ((oldCtlDate != null) && (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Populate Tnx type code if missing
			if (theFile.getTnx_type_code().getValue() == null) {
				// Fills the type code from the request only when the XML lacks one.
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
			}

			// Retrieve static data: stocks, indices, calendars, portfolios, counterparties
			Map dic = new HashMap();
			// Static data is gathered before signing so that every error screen below can render
			// the form with it.
			this.getStaticData(dic, data);

			// Render when failure
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;
			// This stylesheet is used only for the error screen; type "13" switches it to the
			// message stylesheet.
			if ("13".equals(tnxTypeCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_MESSAGE_URL;
			}

			// Sign the file
			Vector errors = new Vector();
			// signProductFile may add messages to errors. If it throws, the form is shown again
			// with those errors instead of the generic "E" message.
			GTPAuthorisation authorised;
			try {
				authorised = theFile.signProductFile(data, mode, tnxTypeCode, errors);
			} catch (GTPException e) {
				return getErrorScreen(theFile, errors, data, stylesheet, dic);
			}

			// Send to Summit immediately
			if (authorised.isAuthorised()) {
				// Type "01" creates the trade in Summit, and the file is refreshed from the
				// returned trade only when no errors were added. Type "13" amends it; other types
				// send nothing.
				if ("01".equals(tnxTypeCode)) {
					// Submit to summit
					Document submittedTrade = SummitService3.tradeSubmit(theFile, errors, data);
					// The refresh runs only on success, so the file keeps the user's input when
					// Summit reports errors.
					if ((errors.isEmpty())) {
						theFile.fromSummitXML(submittedTrade);
					}
				} else if ("13".equals(tnxTypeCode)) {
					// Amend in summit
					SummitService3.tradeAmend(theFile, errors, data);
				}
				// manage errors
				if (!errors.isEmpty())
					return getErrorScreen(theFile, errors, data, stylesheet, dic);

				// Audit status "A" is written only after Summit accepted the trade.
				Audit.audit(data, "A");
			} else {
				// Audit status "F" is written without contacting Summit.
				Audit.audit(data, "F");
			}

			// Save the file
			theFile.saveFile(authorised, "EO", "SUBMIT", mode, tnxTypeCode, user);

			// set the replacement data for xsl transformation
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// The authorisation result decides the message. An authorised file shows status "A". A
			// file with status "L" gets the daily transaction limit message, and other
			// unauthorised files get status "F" with "message.ko".
			if (authorised.isAuthorised()) {
				return getSubmitMessage(theFile, data, "A");
			} else {
				if (authorised.hasStatus("L")) {
					return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
				}
				return getSubmitMessage(theFile, data, "F", "message.ko");
			}
		} catch (GTPException e) {
			// Reached on GTPExceptions that are not caught by the inner sign block.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Handles "Validate EO"
	 * 
	 * @param data
	 * @return ConcreteElement.
	 */
	public ConcreteElement validateEO(RunData data) {
		// Validates the posted trade against Summit without saving it, and renders the form again
		// with the result or with the errors.
		String xmlString = data.getParameters().getString("transactiondata");
		EquityOptionFile theFile = null;

		try {
			GTPUser user = (GTPUser) data.getUser();

			// Create a new Equity Option with formatters
			theFile = new EquityOptionFile(xmlString, user.getLanguage());

			// Populate attachments data
			theFile.populateAttachments(data.getParameters().get("attids"));

			// Company data and banks are set before the security check and the Summit call.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.initializeListOfMainBanks(data);

			// Security control checks
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
				throw new GTPException(data, "Security Exception, Submit EO, ref_id=" + theFile.getRef_id());

			// Populate Tnx type code if missing
			if (theFile.getTnx_type_code().getValue() == null) {
				// Falls back to the request's tnxtype when the XML carries none.
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
			}

			// Validate trade
			Vector msgList = new Vector();
			// tradeValidate fills msgList with one string per problem.
			Document validatedTrade = SummitService3.tradeValidate(theFile, msgList, data);
			// Each message is wrapped in its own CDATA error element. Messages "A" and "B" give
			// "<error><![CDATA[A]]></error><error><![CDATA[B]]></error>", which is stored as the
			// "errors" field on the equity option data.
			if (!msgList.isEmpty()) {
				StringBuilder s = new StringBuilder();
				Iterator iter = msgList.iterator();
				while (iter.hasNext()) {
					s.append("<error><![CDATA[" + (String) iter.next() + "]]></error>");
				}
				XMLTextField errors = new XMLTextField();
				errors.setValue(s.toString());
				theFile.getEquityOption().getObjectData().addField("errors", errors);
			} else {
				// With no messages, the file is refreshed from the validated trade returned by
				// Summit.
				theFile.fromSummitXML(validatedTrade);
			}

			// Render
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_EO_CREATE_URL;

			// Populate number of entities
			IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			// The entity count is added here, as in the create screens, because the form is
			// rendered again.
			entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EO").size()));
			entitiesField.setName("entities");
			theFile.getPresentationFields().addField("entities", entitiesField);

			// Populate static data
			Map dic = new HashMap();
			this.getStaticData(dic, data);

			// Renders with the create stylesheet whether validation passed or not.
			return ProductTool.parseToECS(theFile, data, stylesheet, dic);
		} catch (GTPException e) {
			// Any GTPException, including a failed security check, yields a status "E" message.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Retrieves static data from Summit : stocks, interest rate indices, calendars, portfolios, counterparties
	 * 
	 * @param dic
	 * @param runData
	 */
	private void getStaticData(Map dic, RunData runData) {
		// Stocks
		String stocksJSON = SummitStaticDataService.retrieveStocks();
		// Each retrieved result is stored unchanged under a fixed key. Stocks, indices and
		// calendars are fetched without the request.
		dic.put("stocks", stocksJSON);

		// Indices
		String indicesJSON = SummitStaticDataService.retrieveInterestRateIndices();
		dic.put("indices", indicesJSON);

		// Calendars
		String calendarsJSON = SummitStaticDataService.retrieveCalendars();
		dic.put("calendars", calendarsJSON);

		// Portfolios
		String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
		// Portfolios and counterparties receive the request data, unlike the three calls above.
		dic.put("portfolios", portfoliosJSON);

		// Counterparties
		String counterpartiesJSON = SummitStaticDataService.retrieveCounterparties(runData);
		dic.put("counterparties", counterpartiesJSON);
	}

}
