package com.oblatro.portal.summit.product.cf.portlets;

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
import com.oblatro.portal.summit.product.cf.common.CapFloorFile;
import com.oblatro.portal.summit.product.cf.common.TemplateCapFloorFile;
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
 * Cap Floor detail screen portlet.
 *
 */
public class CapFloorPortlet extends SummitActionPortlet {

	/**
	 * Initiates a new CF (cap floor trade).
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ElementContainer initiateCFFromScratch(RunData runData) {
		GTPUser user = (GTPUser) runData.getUser();

		user.getCompany();
		String user_language = user.getLanguage();

		// pick up parameters
		String option = runData.getParameters().getString("option");
		CapFloorFile anCF = new CapFloorFile();

		try {
			anCF.defaultValues(runData, "CF");

			anCF.initializeListOfMainBanks(runData);
			

			// Providing additional info useful for the presentation layer
			// (I.e. a screen)
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) runData.getUser()).getEntities("CF").size()));
			nbEntities.setName("entities");
			anCF.getPresentationFields().addField("entities", nbEntities);

			String stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			return ProductTool.parseToECS(anCF, runData, stylesheetName, dictionary);
		} catch (GTPException e) {
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (Exception e) {
			GTPException gtpe = new GTPException(e);
			return gtpe.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initiates a new CF (cap floor trade) from template.
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ElementContainer initiateCFFromTemplate(RunData runData) {
		String userLanguage = ((GTPUser) runData.getUser()).getLanguage();
		String pkTemplateId = runData.getParameters().getString("templateid");
		String productCode = runData.getParameters().getString("productcode");
		String subProductCode = runData.getParameters().getString("subproductcode");

		// retrieves template
		TemplateCapFloorFile aTemplateCF = new TemplateCapFloorFile();
		try {
			aTemplateCF.retrieveFileFromTemplate(pkTemplateId, ((GTPUser) runData.getUser()).getCompanyId(), productCode,
					subProductCode);

			// builds the product file from the template
			CapFloorFile anCF = new CapFloorFile(aTemplateCF);

			anCF.initializeListOfMainBanks(runData);

			// Main Bank
			anCF.setMain_bank(new Bank(aTemplateCF.getMain_bank()));

			anCF.defaultValues(runData, "CF");

			// Providing additional info useful for the presentation layer
			// (I.e. a screen)
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) runData.getUser()).getEntities("CF").size()));
			nbEntities.setName("entities");
			anCF.getPresentationFields().addField("entities", nbEntities);

			String stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			return ProductTool.parseToECS(anCF, runData, stylesheetName, dictionary);
		} catch (GTPException e) {
			return e.toECS(userLanguage, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Open an existing CF.
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ElementContainer openExistingCF(RunData runData) {
		GTPUser user = (GTPUser) runData.getUser();
		String userLanguage = user.getLanguage();

		try {
			// Getting Parameters
			String tradeId = runData.getParameters().getString("tradeid");
			String tnx_type_code = runData.getParameters().getString("tnxtype");

			// Get the Cap Floor file
			CapFloorFile anCapFloorFile = new CapFloorFile();

			anCapFloorFile.defaultValues(runData, "CF");

			Document doc = SummitService3.getTrade(anCapFloorFile, tradeId, runData);

			NodeList nodesAvailableActions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");

			// If no action is available, it means Summit tagged the transaction as
			// 'Canceled' There is an error and we can't display the transaction
			if (nodesAvailableActions.getLength() == 0) {
				ElementContainer ecsEmpty = new ElementContainer();
				ecsEmpty.addElement(Localization.getGTPString(userLanguage, "CANCELED_EQUITY_OPTION_TRADE_MESSAGE"));
				return ecsEmpty;
			}

			// Filling API with SummitXML
			anCapFloorFile.fromSummitXML(doc);

			// Modify the Main_Bank_Id by getting the list of all bank so that
			// It can be the drop down list
			try {
				SummitUtils.retrieveBankDetails(anCapFloorFile, new CapFloorFile(), runData);
			} catch (GTPException e) {
				// if the bank details can't be retrieved, fall back to the list of main banks
				anCapFloorFile.initializeListOfMainBanks(runData);
			}

			// the refId may be missing or not CF-prefixed,
			// compute it from the Summit id.
			if (anCapFloorFile.getRef_id() == null || anCapFloorFile.getRef_id().getValue() == null
					|| !anCapFloorFile.getRef_id().getValue().startsWith("CF")) {
				if (anCapFloorFile.getRef_id() == null) {
					anCapFloorFile.setRef_id(new ReferenceIdField());
				}
				anCapFloorFile.getRef_id()
						.setValue(SummitUtils.getRefIdFromSummitId("CF", anCapFloorFile.getBo_ref_id().getValue()));
			}

			// Adding Actions as Text field to file
			XMLTextField xmlString = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlString.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlString.setName("actions");
			xmlString.setTransactionOnly(true);
			anCapFloorFile.getPresentationFields().addField("actions", xmlString);

			// Getting Correspondent
			Correspondent corresp = null;

			GTPCompany comp = Utils.retrieveCompanyData(user.getCompanyId());

			// Unless the user has exactly one entity, the company is used as
			// the correspondent

			if (user.getEntities("CF").size() != 1) {
				corresp = new Correspondent(comp);

				if (anCapFloorFile.getSender().getReference() != null) {
					corresp.setReference(anCapFloorFile.getSender().getReference());
				}

			} else {
				Entity entity = (Entity) user.getEntities("CF").get(0);

				anCapFloorFile.getEntity().setValue(entity.getAbbv_name().getValue());

				corresp = new Correspondent(comp, entity);
			}

			/* Update the sender correspondent */
			anCapFloorFile.setSender(corresp);

			String stylesheetName = null;

			if ("01".equals(tnx_type_code)) {
				stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;
			} else if ("13".equals(tnx_type_code)) {
				stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_MESSAGE_URL;
			}

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			return ProductTool.parseToECS(anCapFloorFile, runData, stylesheetName, dictionary);
		} catch (SummitException se) {

			GTPException gtpe = new GTPException(runData, "Open Existing Cap Floor List", se);

			return gtpe.toECS(userLanguage, "ERROR_MSG_GLOGAL_LIST");
		} catch (GTPException gtpe) {

			gtpe = new GTPException(runData, "Open Existing Cap Floor List", gtpe);

			return gtpe.toECS(userLanguage, "ERROR_MSG_GLOGAL_LIST");
		} catch (Exception exception) {

			GTPException gtpe = new GTPException(runData, "Open Existing Cap Floor List", exception);

			return gtpe.toECS(userLanguage, "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Open an existing CF in pending state.
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ElementContainer openPendingCF(RunData runData) {
		String mode = runData.getParameters().getString("mode");
		String tnx_id = runData.getParameters().getString("tnxid");
		String tnx_type_code = runData.getParameters().getString("tnxtype");
		String ref_id = runData.getParameters().getString("referenceid");

		if (ref_id == null) {
			ref_id = runData.getParameters().getString("tradeid");
		}

		String stylesheetName = null;

		CapFloorFile pendingCF = new CapFloorFile();

		Hashtable<String, String> htmlHash = new Hashtable<String, String>();

		// retrieves the product file
		try {
			pendingCF.retrieveFileFromTnx(ref_id, tnx_id);

			if ("01".equals(tnx_type_code) && "DRAFT".equals(mode)) {
				// Modify the Main_Bank_Id by getting the list of all bank so that It can be the drop down list
				pendingCF.initializeListOfMainBanks(runData);

				// Providing additional info useful for the presentation layer
				// (I.e. a screen)
				IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				nbEntities.setValue(new Integer(((GTPUser) runData.getUser()).getEntities("CF").size()));
				nbEntities.setName("entities");
				pendingCF.getPresentationFields().addField("entities", nbEntities);
			}

			// Use the mode to set the display mode and collaboration mode
			// - DRAFT    = editable, no collaboration
			// - UNSIGNED = read only, counterparty collaboration
			if ("DRAFT".equals(mode)) {
				htmlHash.put("displaymode", "edit");
				htmlHash.put("collaborationmode", "none");
				htmlHash.put("mode", "DRAFT");

				if ("01".equals(tnx_type_code)) {
					stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;
				} else if ("13".equals(tnx_type_code)) {
					stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_MESSAGE_URL;
				}
			} else if ("UNSIGNED".equals(mode)) {
				htmlHash.put("displaymode", "view");
				htmlHash.put("collaborationmode", "counterparty");
				htmlHash.put("mode", "UNSIGNED");

				if ("01".equals(tnx_type_code)) {
					stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;
				} else if ("13".equals(tnx_type_code)) {
					stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_MESSAGE_URL;
				}
			}

			getStaticData(htmlHash, runData);

			return ProductTool.parseToECS(pendingCF, runData, stylesheetName, htmlHash);
		} catch (GTPException e) {
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open a new CF from a rejected one.
	 * 
	 * @param runData runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ElementContainer openRejectedeo(RunData runData) {
		String ref_id = runData.getParameters().getString("referenceid");
		String tnx_id = runData.getParameters().getString("tnxid");

		try {
			// retrieves the product file
			CapFloorFile pendingCF = new CapFloorFile();
			pendingCF.retrieveFileFromTnx(ref_id, tnx_id);

			pendingCF.initializeListOfMainBanks(runData);

			// builds a new file from the rejected one
			CapFloorFile newCF = new CapFloorFile();
			newCF.completeWith(pendingCF);
			newCF.defaultValues(runData, "CF");

			// Modify the Main_Bank_Id by getting the list of all bank so that It
			// can be the drop down list
			newCF.initializeListOfMainBanks(runData);

			// Providing additional info useful for the presentation layer
			// (I.e. a screen)
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) runData.getUser()).getEntities("CF").size()));
			nbEntities.setName("entities");
			newCF.getPresentationFields().addField("entities", nbEntities);

			String stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			return ProductTool.parseToECS(newCF, runData, stylesheetName, dictionary);
		} catch (GTPException e) {
			return e.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Saves a CF (cap floor trade).
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ConcreteElement saveCF(RunData runData) {
		String transactionData = runData.getParameters().getString("transactiondata");
		String mode = runData.getParameters().getString("mode");
		String tnx_type_code = runData.getParameters().getString("tnxtype");

		CapFloorFile cf = null;

		try {
			// gets the principal entities
			GTPUser user = (GTPUser) runData.getUser();

			cf = new CapFloorFile(transactionData, user.getLanguage());

			// populate the security, brch information
			cf.getCompany_id().setValue(new Integer(user.getCompanyId()));
			cf.getCompany_name().setValue(user.getCompany_abbv_name());
			cf.getBrch_code().setValue("00001");

			// check the entity is contained in the user authenicated perimeter for
			// this kind of operation
			if (!(GTPSecurityCheck.checkProductContext(cf, runData))) {
				throw new GTPException(runData, "Security Exception, Save CF, " + "ref_id=" + cf.getRef_id());
			}

			// check it the file has been modified between the creation of the page
			// and the save

			TimeField tf = (TimeField) cf.getProduct().getObjectData().getField("old_ctl_dttm");

			if (tf != null && !GTPSecurityCheck.checkTransactionContext(runData, cf, tf.getValue())) {
				return (new GTPException(runData, "The file status has changed, " + "you should refresh your transaction details.")).toECS(
						((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			if (cf.getTnx_type_code().getValue() == null) {
				cf.getTnx_type_code().setValue(runData.getParameters().getString("tnxtype"));
			}
			cf.saveFile(new GTPAuthorisation(true), "CF", "SAVE", mode, tnx_type_code, user);

			runData.getTemplateInfo().setTemp("__interface_data_source", cf);

			return getSubmitMessage(cf, runData, "Y", "message.ok.SaveCFInitiation");
		} catch (GTPException gtpe) {
			return new GTPMessage(runData, cf, "E");
		}
	}

	/**
	 * Saves a CF Template.
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ConcreteElement saveTemplateCF(RunData runData) {
		String transactionData = runData.getParameters().getString("transactiondata");
		// create a cap floor file
		TemplateCapFloorFile cf = null;
		// retrieve the data
		try {
			// gets the principal entities
			GTPUser user = (GTPUser) runData.getUser();
			cf = new TemplateCapFloorFile(transactionData, user.getCompanyType(), user.getLanguage());

			// populate the security, brch information
			cf.getCompany_id().setValue(new Integer(user.getCompanyId()));
			cf.getCompany_name().setValue(user.getCompany_abbv_name());
			cf.getSub_product_code().setValue("*");

			// saves the file
			cf.saveFile("CF", ((GTPUser) runData.getUser()).getCompanyType(), ((GTPUser) runData.getUser()).getCompanyId());
		} catch (GTPException gtpe) {
			return new GTPMessage(runData, cf, "E");
		}

		return new GTPMessage(runData, cf, "Y");
	}

	/**
	 * Submits CF.
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ConcreteElement submitCF(RunData runData) {
		String transactionData = runData.getParameters().getString("transactiondata");
		String mode = runData.getParameters().getString("mode");
		String tnx_type_code = runData.getParameters().getString("tnxtype");

		CapFloorFile pf = null;

		try {
			// gets the principal entities
			GTPUser user = (GTPUser) runData.getUser();

			pf = (CapFloorFile) ProductFactory.newTransactionProductFile("CF", transactionData, user.getLanguage(), mode);

			pf.populateAttachments(runData.getParameters().get("attids"));

			// populate the security, brch information
			pf.getCompany_id().setValue(new Integer(user.getCompanyId()));
			pf.getCompany_name().setValue(user.getCompany_abbv_name());

			// check the entity is contained in the user authenicated perimeter for
			// this kind of operation
			if (!GTPSecurityCheck.checkProductContext(pf, runData)) {
				throw new GTPException(runData, "Security Exception," + " Submit CF, " + "ref_id=" + pf.getRef_id());
			}

			// check it the file has been modified between the creation of the page
			// and the save

			TimeField tf = (TimeField) pf.getProduct().getObjectData().getField("old_ctl_dttm");

			if (tf != null && !GTPSecurityCheck.checkTransactionContext(runData, pf, tf.getValue())) {
				return (new GTPException(runData, "The file status has changed, " + "you should refresh your transaction details.")).toECS(
						((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			if (pf.getTnx_type_code().getValue() == null) {
				pf.getTnx_type_code().setValue(runData.getParameters().getString("tnxtype"));
			}

			// determines the screen to be used for display
			String stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;

			if ("13".equals(tnx_type_code)) {
				stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_MESSAGE_URL;
			}

			// signs the data
			Vector<String> errors = new Vector<String>();

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			GTPAuthorisation authorisation;
			try {
				authorisation = pf.signProductFile(runData, mode, tnx_type_code, errors);
			} catch (GTPException gtpe) {
				return getErrorScreen(pf, errors, runData, stylesheetName, dictionary);
			}

			if (authorisation.isAuthorised()) {

				if ("01".equals(tnx_type_code)) {
					// Trade Submit
					Document tradeSubmitResultDoc = SummitService3.tradeSubmit(pf, errors, runData);

					if (errors.isEmpty()) {
						pf.fromSummitXML(tradeSubmitResultDoc);
					}
				} else if ("13".equals(tnx_type_code)) {
					SummitService3.tradeAmend(pf, errors, runData);
				}

				if (!errors.isEmpty()) {
					return getErrorScreen(pf, errors, runData, stylesheetName, dictionary);
				}

				Audit.audit(runData, "A");
			} else {
				Audit.audit(runData, "F");
			}

			pf.saveFile(authorisation, "CF", "SUBMIT", mode, tnx_type_code, user);

			runData.getTemplateInfo().setTemp("__interface_data_source", pf);

			if (authorisation.isAuthorised()) {
				return getSubmitMessage(pf, runData, "A", "SUMMIT_CAPFLOOR_SAVE_OK");
			} else if (authorisation.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(runData, pf);
			} else {
				return getSubmitMessage(pf, runData, "F", "message.ko");
			}
		} catch (GTPException gtpe) {
			return new GTPMessage(runData, pf, "E");
		}
	}

	/**
	 * Validate action for CF (cap floor trade).
	 * 
	 * @param runData runData where all requests information are stored.
	 * @return result screen ECS
	 */
	public ConcreteElement validateCF(RunData runData) {

		String transactionData = runData.getParameters().getString("transactiondata");
		// create a cap floor file

		CapFloorFile cf = null;

		// retrieve the data
		try {
			// gets the principal entities
			GTPUser user = (GTPUser) runData.getUser();

			cf = new CapFloorFile(transactionData, user.getLanguage());

			// populate the attachment
			cf.populateAttachments(runData.getParameters().get("attids"));

			// populate the security, brch information
			cf.getCompany_id().setValue(new Integer(user.getCompanyId()));
			cf.getCompany_name().setValue(user.getCompany_abbv_name());

			// Modify the Main_Bank_Id by getting the list of all bank so that It
			// can be the drop down list
			cf.initializeListOfMainBanks(runData);

			// check the entity is contained in the user authenicated perimeter for
			// this kind of operation
			if (!(GTPSecurityCheck.checkProductContext(cf, runData))) {
				throw new GTPException(runData, "Security Exception, Submit CF, " + "ref_id=" + cf.getRef_id());
			}

			if (cf.getTnx_type_code().getValue() == null) {
				cf.getTnx_type_code().setValue(runData.getParameters().getString("tnxtype"));
			}

			// Test the document on Summit
			Vector<String> msgList = new Vector<String>();

			Document tradeValidateResultDoc = SummitService3.tradeValidate(cf, msgList, runData);
			
			if (!msgList.isEmpty()) {
				StringBuilder s = new StringBuilder();

				Iterator<String> iter = msgList.iterator();

				while (iter.hasNext()) {
					s.append("<error><![CDATA[").append(iter.next()).append("]]></error>");
				}

				XMLTextField errors = new XMLTextField();
				errors.setValue(s.toString());

				cf.getCapFloor().getObjectData().addField("errors", errors);
			} else {
				cf.fromSummitXML(tradeValidateResultDoc);
			}

			String stylesheetName = URLAliasesResourceProvider.STYLESHEET_CF_CREATE_URL;

			// Providing additional info useful for the presentation layer
			// (I.e. a screen)
			IntegerField nbEntities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			nbEntities.setValue(new Integer(((GTPUser) runData.getUser()).getEntities("CF").size()));
			nbEntities.setName("entities");
			cf.getPresentationFields().addField("entities", nbEntities);

			Map<String, String> dictionary = new HashMap<String, String>();
			getStaticData(dictionary, runData);

			return ProductTool.parseToECS(cf, runData, stylesheetName, dictionary);
		} catch (GTPException gtpe) {
			return new GTPMessage(runData, cf, "E");
		}
	}

	/**
	 * Get all static data.
	 * 
	 * @param dic map result
	 * @param runData data
	 */
	private void getStaticData(Map<String, String> dic, RunData runData) {
		String staticData = SummitStaticDataService.retrieveStocks();
		dic.put("stocks", staticData);

		staticData = SummitStaticDataService.retrieveInterestRateIndices();
		dic.put("indices", staticData);

		staticData = SummitStaticDataService.retrieveInflationIndices();
		dic.put("inflationIndices", staticData);

		staticData = SummitStaticDataService.retrieveCalendars();
		dic.put("calendars", staticData);

		staticData = SummitStaticDataService.retrievePortfolios(runData);
		dic.put("portfolios", staticData);

		staticData = SummitStaticDataService.retrieveCounterparties(runData);
		dic.put("counterparties", staticData);
	}
}
