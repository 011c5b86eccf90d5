/*
 * Drives the screens and actions for a futures (FU) trade whose back office is Summit. Each screen
 * method first builds a FutureFile. The source is either scratch, a template, a stored
 * transaction, a rejected transaction or a trade fetched from Summit. The method then adds
 * presentation fields such as the user's FU entity count, fills a dictionary with Summit static
 * data through getStaticData, and renders the result with ProductTool.parseToECS and a create or
 * message stylesheet. The action methods parse the posted "transactiondata" XML and stamp the
 * session user's company on it. They then apply a product-context security check and, where the
 * file carries old_ctl_dttm, an optimistic-lock check before saving, signing and submitting, or
 * validating against Summit. Failures come back as error containers or as a GTPMessage with status
 * "E" rather than as thrown exceptions.
 */
package com.oblatro.portal.summit.product.fu.portlets;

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
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import com.oblatro.portal.summit.product.fu.common.TemplateFutureFile;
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
 *         Portlet for Futures products
 */
public class FuturePortlet extends SummitActionPortlet {


	/**
	 * Initiate future product from scratch
	 * 
	 * @param runData
	 *            An RunData object, representing a transcient state
	 * @return the screen corresponding to a FU initialisation
	 */
	public ElementContainer initiateFUFromScratch(final RunData runData) {

		// Defaults for product code "FU" are applied first, then the list of main banks the user
		// may pick from is loaded into the file.
		FutureFile file = new FutureFile();
		try {
			file.defaultValues(runData, "FU");
			file.initializeListOfMainBanks(runData);

			// The number of FU entities the session user holds is exposed to the stylesheet as the
			// "entities" field; the same block recurs in the other screen methods.
			final IntegerField entities_number = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities_number.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("FU").size()));
			entities_number.setName("entities");

			file.getPresentationFields().addField("entities", entities_number);

			// Transform XML to HTML form
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
			// The dictionary carries values for the stylesheet; getStaticData fills it with
			// contract, portfolio, broker and delivery-date JSON.
			final Map dic = new HashMap();

			// Add js variable
			getStaticData(dic, runData, file);

			// The file's XML, the stylesheet and the dictionary are merged into the HTML container
			// returned to the portal.
			return ProductTool.parseToECS(file, runData, stylesheet, dic);

		} catch (final GTPException e) {
			// return direct an error container element
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}


	
	/**
	 * Initiate a future from a template
	 * 
	 * @param runData
	 *            An RunData object, representing a transient state
	 * @return the screen corresponding to a FU initialization
	 */
	public ElementContainer initiateFUFromTemplate(final RunData runData) {

		// Language is read before the try block so the catch can localize the error.
		final String language = ((GTPUser)runData.getUser()).getLanguage();

		// The template is looked up from these three request parameters together with the user's
		// company id.
		final String templateId = runData.getParameters().getString("templateid");
		final String productCode = runData.getParameters().getString("productcode");
		final String subProductCode = runData.getParameters().getString("subproductcode");

		final TemplateFutureFile templateFile = new TemplateFutureFile();
		try {
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser)runData.getUser()).getCompanyId(), productCode, subProductCode);
			// The new file is built from the template, and then the bank list is loaded. Next the
			// template's main bank is wrapped in a Bank and set. Defaults for "FU" are applied
			// last, after the template data is in place.
			final FutureFile file = new FutureFile(templateFile);
			file.initializeListOfMainBanks(runData);
			file.setMain_bank(new Bank(templateFile.getMain_bank()));
			file.defaultValues(runData, "FU"); // Set defaults values
			final IntegerField entities_number = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities_number.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("FU").size()));
			entities_number.setName("entities");

			file.getPresentationFields().addField("entities", entities_number);

			// Transform XML to HTML form
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
			final Map dic = new HashMap();

			// Add js variable
			getStaticData(dic, runData, file);

			return ProductTool.parseToECS(file, runData, stylesheet, dic);

		} catch (final GTPException e) {
			// Any GTPException from the template lookup or file setup ends in the same retrieve
			// error screen.
			return e.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}



	/**
	 * Opens an existing FU
	 * @param runData the runData
	 * @return the container Element
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer openExistingFU(final RunData runData) {
		final GTPUser user = (GTPUser)runData.getUser();
		final String language = user.getLanguage();
		try {
			// The trade is fetched from Summit by the "tradeid" request parameter.
			final String tradeId = runData.getParameters().getString("tradeid");
			final String tnxType = runData.getParameters().getString("tnxtype");
			final String tnxId = runData.getParameters().getString("tnxtype");
			final FutureFile futureFile = new FutureFile();
			futureFile.defaultValues(runData, "FU");

			final Vector errList = new Vector();
			// getTrade reports problems by adding to errList; a non-empty list stops here with a
			// localized message followed by the list's text.
			final Document doc = SummitService3.getTrade(futureFile, tradeId, errList, runData);
			if (!errList.isEmpty()) {
				final ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":" + errList.toString());
				return root;
			}

			// No available actions: the trade is canceled
			final NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
			// A response with no child nodes under /Response/AvailableActions is treated as a
			// cancelled trade and only a message is shown.
			if (actions.getLength()==0) {
				final ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "CANCELED_SWAP_TRADE_MESSAGE"));
				return root;
			}
			
			// The file is filled from the Summit XML only after both checks above have passed.
			futureFile.fromSummitXML(doc);  // Retrieve data from Summit inbound XML

			try {
				// If bank details cannot be resolved, the GTPException is absorbed and the full
				// list of main banks is loaded instead, so the screen still renders.
				SummitUtils.retrieveBankDetails(futureFile, new FutureFile(), runData);
			} catch (final GTPException e) {
				futureFile.initializeListOfMainBanks(runData);
			}

			// Add the browser reference ID
			if (futureFile.getRef_id() == null || futureFile.getRef_id().getValue() == null || !futureFile.getRef_id().getValue().startsWith("FU")) {
				if (futureFile.getRef_id()== null) {
					futureFile.setRef_id(new ReferenceIdField());
				}
				futureFile.getRef_id().setValue(SummitUtils.getRefIdFromSummitId("FU",futureFile.getBo_ref_id().getValue()));
			}

			// The raw AvailableActions XML is cut from the serialized response and attached as a
			// transaction-only field named "actions", for the stylesheet to offer the allowed
			// actions.
			XMLTextField xmlField =  (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			futureFile.getPresentationFields().addField("actions", xmlField);

			// A fresh field is created for PreStlCcy so the two presentation fields stay distinct
			// objects.
			xmlField =  (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "PreStlCcy"));
			xmlField.setName("settle_cur_code");
			xmlField.setTransactionOnly(true);
			futureFile.getPresentationFields().addField("settle_cur_code", xmlField);

			final GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
			Correspondent correspondent;
			// With zero or several FU entities, the sender is built from the company alone, and
			// the reference already on the file's sender is kept. With exactly one entity, that
			// entity's abbreviated name is written into the file and the sender is built from
			// company and entity.
			if (user.getEntities("FU").size()!=1) {
				correspondent = new Correspondent(gtpCompany);
				// Update correspondent when reference is not empty company side
				if (futureFile.getSender().getReference()!= null) {
					correspondent.setReference(futureFile.getSender().getReference());
				}
			} else {
				final Entity entity =  (Entity) (user.getEntities("FU").get(0));
				futureFile.getEntity().setValue(entity.getAbbv_name().getValue());
				correspondent = new Correspondent(gtpCompany, entity);
			}
			futureFile.setSender(correspondent);

			// Only tnx types "01" and "13" select a stylesheet; any other type passes null on to
			// parseToECS.
			String stylesheet = null;

			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
			} else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
			}

			// This dictionary is a Hashtable, which throws NullPointerException on a null value
			// put by getStaticData; that exception reaches the generic catch below.
			final Hashtable dic = new Hashtable();

			getStaticData(dic, runData, futureFile);

			return ProductTool.parseToECS(futureFile, runData, stylesheet,dic);

		} catch (final SummitException se) {
			// All three catches wrap the cause in a new GTPException with the same label and error
			// key, so the user sees one list error whatever failed.
			GTPException gtpException = new GTPException(runData,"Open Existing FU List", se);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (final GTPException gtpe) {
			GTPException gtpException = new GTPException(runData,"Open Existing FU List", gtpe);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (final Exception e) {
			GTPException gtpException = new GTPException(runData,"Open Existing FU List", e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

	}




	/**
	 * Open a file in pending state (unsigned or draft)
	 *
	 * @return the created screen
	 */
	public ElementContainer openPendingFU( final RunData runData) {

		final String mode = runData.getParameters().getString("mode");
		final String tnxId = runData.getParameters().getString("tnxid");
		final String tnxType = runData.getParameters().getString("tnxtype");

		// try with the trade id when in summit mode
		String referenceId = runData.getParameters().getString("referenceid");
		if (referenceId==null) {
			referenceId = runData.getParameters().getString("tradeid");
		}
      
		final FutureFile file = new FutureFile();
		final Hashtable dic = new Hashtable();
		try {
			// ... retrieve the file
			file.retrieveFileFromTnx(referenceId,tnxId);

			/////////////////////////////////////////////////////////////
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
				// Only a draft of tnx type "01" gets the bank list and entity count, as it is
				// shown on the editable create screen.
				file.initializeListOfMainBanks(runData);

				final IntegerField entities_number = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				entities_number.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("FU").size()));
				entities_number.setName("entities");

				file.getPresentationFields().addField("entities", entities_number);
			}
			
			/////////////////////////////////////////////////////////////

			// ... choose the UI
			String stylesheet = null;
			// DRAFT opens in edit mode with no collaboration, and UNSIGNED opens in view mode with
			// counterparty collaboration. Types "03" and "13" share the message stylesheet in both
			// modes. Any other mode adds no mode keys and leaves the stylesheet null.
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode","edit");
				dic.put("collaborationmode","none");
				dic.put("mode", "DRAFT");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
				} else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
				} else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
				}
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode","view");
				dic.put("collaborationmode","counterparty");
				dic.put("mode", "UNSIGNED");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
				} else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
				} else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
				}
			}
			
			// Add js variable
			getStaticData(dic, runData, file);

			// ... transform the XML into HTML and send it
			return ProductTool.parseToECS(file, runData, stylesheet, dic);

		} catch (final GTPException e) {
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	
	
	/**
	 * Create a new FU from a rejected (or canceled) transaction
	 * Key : reference_id
	 *
	 * @param runData the current RunData
	 * @return the screen
	 */
	public ElementContainer openRejectedFU(final RunData runData) {

		// retrieval of the URL key
		final String referenceId = runData.getParameters().getString("referenceid");
		// The rejected transaction is identified by reference id and tnx id, as in openPendingFU.
		final String tnxId = runData.getParameters().getString("tnxid");

		try {
			// ... Retrieve the original (rejected ) FUFile ...
			final FutureFile oldFile = new FutureFile();
			// The rejected file is loaded in full and given its bank list before its data is
			// copied.
			oldFile.retrieveFileFromTnx(referenceId,tnxId);

			oldFile.initializeListOfMainBanks(runData);

			// ... then create a new one which will be based on the old one and complete it
			final FutureFile file = new FutureFile();
			// The new file takes the old file's data through completeWith, then gets "FU" defaults
			// and its own bank list, and opens on the create stylesheet.
			file.completeWith(oldFile);
			file.defaultValues(runData, "FU");

			file.initializeListOfMainBanks(runData);

			final IntegerField entities_number = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities_number.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("FU").size()));
			entities_number.setName("entities");
			file.getPresentationFields().addField("entities", entities_number);

			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
			final Map dic = new HashMap();

			// Add js variable
			getStaticData(dic, runData, file);

			return ProductTool.parseToECS(file, runData, stylesheet, dic);

		} catch (final GTPException e) {
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	
	
	/**
	 * Save a FU Product File. The file becomes then unsigned.
	 * 
	 * @param runData
	 *            the current Jetspeed RunData
	 * @return the GTPMessage yes
	 */
	public ConcreteElement saveFU(final RunData runData) {

		final String xmlString = runData.getParameters().getString("transactiondata");
		final String mode = runData.getParameters().getString("mode");
		final String tnxTypeCode = runData.getParameters().getString("tnxtype");

		FutureFile theFile = null;
		try {
			// Create Future file from XMLData
			final GTPUser user = ((GTPUser)runData.getUser());
			// The posted XML is parsed in the user's language; theFile stays null if this throws,
			// and the catch passes that null on to GTPMessage.
			theFile = new FutureFile(xmlString, user.getLanguage());

			// Company id and name come from the session user, not from the posted data; the branch
			// code is fixed to "00001".
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getBrch_code().setValue("00001");

			// Do security check on context before saving file
			if (!GTPSecurityCheck.checkProductContext(theFile, runData)) {
				throw new GTPException(runData, "Security Exception, Save FU, ref_id="+theFile.getRef_id());
			}
			///////////////////////////////////////////////////////////////////////////////////
			// Optimistic locking  check
			final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(runData, theFile, oldCtlDate.getValue())) {
				return new GTPException(runData, "The file status has changed, you should refresh your transaction details.").
				toECS(((GTPUser)runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			///////////////////////////////////////////////////////////////////////////////////

			// Save the file (unsigned status)
			theFile.saveFile(new GTPAuthorisation(true), "FU", "SAVE", mode, tnxTypeCode, user);


			// The saved file is stored in the template temp data under "__interface_data_source"
			// before the confirmation message is built.
			runData.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return getSubmitMessage(theFile, runData, "Y", "message.ok.SaveFUInitiation");
		} catch (final GTPException e) {
			return new GTPMessage(runData, theFile, "E");
		}
	}

	
	/**
	 * Save a template Product File.
	 * 
	 * @param data
	 *            the current Jetspeed RunData
	 * @return the GTPMessage yes
	 */
	public ConcreteElement saveTemplateFU(final RunData data) {

		String xmlString = data.getParameters().getString("transactiondata");
		TemplateFutureFile theFile = null;
		try {
			// Create template Future file from XMLData
			final GTPUser user = (GTPUser) data.getUser();
			// The template file is parsed using the user's company type as well as language.
			theFile = new TemplateFutureFile(xmlString, user.getCompanyType(), user.getLanguage());

			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// The sub-product code is always set to "*" before saving.
			theFile.getSub_product_code().setValue("*");

			theFile.saveFile("FU",((GTPUser)data.getUser()).getCompanyType(),((GTPUser)data.getUser()).getCompanyId());
		} catch (final GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		// Success is reported only after saveFile returns; any GTPException yields "E" instead.
		return new GTPMessage(data, theFile, "Y");
	}
	

	/**
	 * Submit the FU product file
	 * 
	 * @param runData
	 *            the current Jetspeed RunData
	 * @return the GTPMessage yes
	 */
	public ConcreteElement submitFU(RunData runData) {

		final String xmlString = runData.getParameters().getString("transactiondata");
		final String mode = runData.getParameters().getString("mode");
		final String tnxTypeCode = runData.getParameters().getString("tnxtype");

		FutureFile theFile = null;
		try {

			// Create Future file from XMLData
			final GTPUser user = (GTPUser)runData.getUser();
			// The factory builds the file for product "FU" from the posted XML, language and mode;
			// the result is cast to FutureFile.
			theFile = (FutureFile) ProductFactory.newTransactionProductFile("FU", xmlString, user.getLanguage(), mode);


			// Attachment ids posted as "attids" are linked to the file before the security checks.
			theFile.populateAttachments(runData.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// Do security check on context before saving file
			if (!GTPSecurityCheck.checkProductContext(theFile, runData)) {
				throw new GTPException(runData, "Security Exception, Submit FU, ref_id="+theFile.getRef_id());
			}
			
			/////////////////////////////////////////////////////////////////////////////////
			// Optimistic locking  check
  			final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
  			// Same optimistic-lock rule as in saveFU: the check runs only when old_ctl_dttm was
  			// posted.
  			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(runData, theFile, oldCtlDate.getValue())) {
				return new GTPException(runData, "The file status has changed, you should refresh your transaction details.").
				toECS(((GTPUser)runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			////////////////////////////////////////////////////////////////////////////////// 
			
			// Transform XML to HTML form
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;
			// The stylesheet and static data are prepared before signing, so every error screen
			// below can redisplay the form.
			if ("13".equals(tnxTypeCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_MESSAGE_URL;
			}
			final Vector errors = new Vector();
			final Map dic = new HashMap();
			getStaticData(dic, runData, theFile);

			GTPAuthorisation authorised;

			try {
				// signProductFile fills errors; if it throws, the user goes back to the form and
				// nothing is saved or sent to Summit.
				authorised = theFile.signProductFile(runData, mode, tnxTypeCode, errors);
			} catch (final GTPException gtpe) {
				// back to the UI without any saving
				return getErrorScreen(theFile, errors, runData, stylesheet, dic);
			}

			// Only an authorised file goes to Summit. Type "01" is submitted as a new trade, and
			// types "13" and "03" are sent as amendments. Any other type makes no Summit call.
			if (authorised.isAuthorised()) {
				if ("01".equals(tnxTypeCode)) {
					final Document submitedTrade = SummitService3.tradeSubmit(theFile, errors, runData,"SAVE");
					
					// The back-office id is read from //MUST_TR/TradeId even when errors were
					// reported; the file is refreshed from the response only when there were none.
					theFile.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade, "//MUST_TR/TradeId"));

					if (errors.isEmpty()) {
						theFile.fromSummitXML(submitedTrade);
					}
					
				} else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
					SummitService3.tradeAmend(theFile, errors, runData);
				}

				// Something goes wrong
				if (!errors.isEmpty()) {
					return getErrorScreen(theFile, errors, runData, stylesheet,
							dic); // back to the UI without any saving
				}
				// The audit records "A" for an authorised submission and "F" for a rejected one.
				Audit.audit(runData, "A"); // Accepted
			} else {
				Audit.audit(runData, "F"); // Rejected
			}

			// Save the file and redirect to the information screen
			theFile.saveFile(authorised, "FU", "SUBMIT", mode, tnxTypeCode, user);

			runData.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// An authorised file gets the "A" confirmation. A file whose authorisation has status
			// "L" gets the daily transaction limit message. Any other file gets the "F" message.
			if (authorised.isAuthorised()) {
				return getSubmitMessage(theFile, runData, "A",
						"SUMMIT_FU_SAVE_OK");
			} else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(runData,theFile);                       
			} else {
				return getSubmitMessage(theFile, runData, "F", "message.ko");
			}
		} catch (final Exception e) {

			// Any exception, including runtime ones, becomes an "E" message; theFile is null if
			// parsing failed.
			return new GTPMessage(runData, theFile, "E");
		}
	}


	/**
	 * Validate this file
	 * 
	 * @param runData
	 *            a RunData
	 * @return an element container
	 */
	public ConcreteElement validateFU(RunData runData) {

		final String xmlString = runData.getParameters().getString("transactiondata");

		FutureFile theFile = null;
		try {

			// Create Future file from XMLData
			final GTPUser user = (GTPUser)runData.getUser();
			// Validation parses the posted XML the same way as saveFU, in the user's language.
			theFile = new FutureFile(xmlString, user.getLanguage());

			theFile.populateAttachments(runData.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
			// retrive Selected main bank details
			theFile.initializeListOfMainBanks(runData);

			// Do security check on context before saving file
			if (!GTPSecurityCheck.checkProductContext(theFile, runData)) {
				throw new GTPException(runData, "Security Exception, Submit FU, ref_id="+theFile.getRef_id());
			}

			final Vector msgList = new Vector();
			// tradeValidate reports problems in msgList and returns Summit's validated trade.
			final Document validatedTrade = SummitService3.tradeValidate(theFile, msgList, runData);

			if (!msgList.isEmpty()) {
				// Each message is wrapped in its own CDATA error element and the elements are
				// concatenated. For messages "a" and "b" this gives
				// "<error><![CDATA[a]]></error><error><![CDATA[b]]></error>", stored as the
				// future's "errors" field.
				String s = "";
				final Iterator iter = msgList.iterator();
				while (iter.hasNext()) {
					s = s + "<error><![CDATA[" + (String) iter.next() + "]]></error>";
				}

				XMLTextField errors = new XMLTextField();
				errors.setValue(s);
				theFile.getFuture().getObjectData().addField("errors", errors);
			} else {
				// With no messages, the file is refreshed from the validated trade instead, so
				// errors and Summit data are never both applied.
				theFile.fromSummitXML(validatedTrade);
			}

			// Transform XML to HTML form
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FU_CREATE_URL;

			final IntegerField entities_number = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities_number.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("FU").size()));
			entities_number.setName("entities");

			theFile.getPresentationFields().addField("entities", entities_number);

			final Map dic = new HashMap();
			getStaticData(dic, runData, theFile);

			// The form is re-rendered with the create stylesheet in both outcomes, showing either
			// the errors or the validated values.
			return ProductTool.parseToECS(theFile, runData, stylesheet, dic);

		} catch (final GTPException e) {
			return new GTPMessage(runData, theFile, "E");
		}

	}
	


	/**
	 * Get all static data for the lifecycle of the file
	 */
	private void getStaticData(final Map dic, final RunData runData, final FutureFile futureFile) {

    	// Add contracts from Summit
		final String contractsJSON = SummitStaticDataService.retrieveContracts("F");
    	// Five entries are always put: contracts (requested with "F"), portfolios, all executing
    	// brokers, all clearing brokers and delivery dates, each as JSON from
    	// SummitStaticDataService.
    	dic.put("contracts", contractsJSON);
		
		// Add portfolios from Summit
		final String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
    	dic.put("portfolios", portfoliosJSON);
		
		// Add executing brokers from Summit
		final String executingBrokersJSON = SummitStaticDataService.retrieveExecutingBrokers();
    	dic.put("allExecutingBrokers", executingBrokersJSON);

		// Add clearing brokers from Summit
		final String clearingBrokersJSON = SummitStaticDataService.retrieveClearingBrokers();
    	dic.put("allClearingBrokers", clearingBrokersJSON);

		// Add the delivery dates from Summit
    	final String contract = futureFile.getFuture().getContract().getValue();
		// Delivery dates depend on the contract already in the file, so every caller runs this
		// only after its file is populated.
		final String deliveryDatesJSON = SummitStaticDataService.retrieveSummitFutureDeliveryDatesData(contract, runData);
    	dic.put("deliveryDates", deliveryDatesJSON);
	}



}
