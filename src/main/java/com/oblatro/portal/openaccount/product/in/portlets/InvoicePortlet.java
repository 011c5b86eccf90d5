/*
 * Serves the invoice (IN) pages and actions of a Turbine portlet. Its public methods read request
 * parameters from RunData and either load an invoice product file or decrypt a posted one. The
 * open methods (scratch, existing, pending, rejected, selected) build a file and fetch a
 * stylesheet from ProductInitializerService or SingleFinanceRequestService. They then fill a
 * dictionary of XSL parameters and render it through ProductTool.parseToECS or XSLTService. The
 * save, return, submit and upload actions check product and transaction context, may
 * re-authenticate the user through GTPSecurityCheck, and persist through saveFile or an upload
 * service. Save, return and submit leave the persisted files in the template temp
 * "__interface_data_source"; the portlet keeps no state of its own beyond static constants.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadInvoiceUtils;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.services.ISOInvoiceService;
import com.oblatro.portal.openaccount.product.in.services.SimplifiedInvoiceService;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.services.single.finance.request.SingleFinanceRequestService;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invoice Portlet
 *
 */
public class InvoicePortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(InvoicePortlet.class);
	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IN/";
	public static final String ACCESS_OPENED = "access_opened";
	public static final String COUNTERPARTY_COMPANY_NAME = "ben_company_abbv_name";
	public static final String COUNTERPARTY_EMAIL = "transaction_counterparty_email";
	/**
	 * Dictionary key handed to the stylesheet; it is set to "Y" only when the user has entities
	 * and is left out otherwise, never set to another value.
	 */
	protected static final String HAS_ENTITY = "hasEntity";
	/**
	 * Key under which getSelectedINJSON stores the array of selected invoices; it is only present
	 * when at least one reference was given.
	 */
	protected static final String ITEMS = "items";


	/**
	 * Runs re-authentication for save and submit. It returns null when the configured re-auth type
	 * is "01" or when the supplied credentials authenticate, and otherwise returns the failure
	 * screen built from the file. Callers check isReauthenticationEnabled first and return any
	 * non-null result straight to the user, so a null here is what lets the save or submit go on.
	 */
	protected ElementContainer doReauth(RunData data, BaseLineFile theFile, String action) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String reAuthType = null;

		try {

			// The re-auth type depends on the user, the action name, and config params taken from
			// the file and the request's tnxtype; type "01" skips the credential check entirely.
			reAuthType = GTPSecurityCheck.getReAuthType(user, action, ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
			if ("01".equals(reAuthType)) {
				return null;
			}

			final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
			if (authentication.isAuthenticated()) {
				return null;
			}

			// The failure screen is rendered from the file, so a missing transaction type is
			// filled from the request before the initializer and the stylesheet lookup use the
			// file.
			if (theFile.getTnx_type_code().getValue() == null) {
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
			}
			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			// The file is initialized only on this failure path; when re-authentication passes,
			// this method leaves initialization to the caller.
			initService.initialize(data, user, theFile);
			final String stylesheet = initService.getStyleSheet(data, user, theFile);
			return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());

		}
		catch (final GTPException e) {
			// Any GTPException from the checks is rethrown wrapped, so the calling action's own
			// catch decides what the user sees.
			throw new GTPException(e);

		}

	}


	/**
	 * Build the JSON data of the selected INs
	 *
	 * @param data The run data
	 * @return the selected items, sorted when a sort parameter is given
	 */
	public JSONObject getSelectedINJSON(RunData data) {
		LOG.info("Start - Get Selected IN JSON");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final JSONObject jsonData = new JSONObject();
		// The list_keys parameter is parsed into rows, and the first column of each row is taken
		// as an invoice ref id.
		final URLListKeys references = new URLListKeys(data.getParameters().getString("list_keys"));


		try {
			JSONArray arr = new JSONArray();
			// populateJsonData receives the array and returns the array that the next reference
			// builds on. The ITEMS entry is rewritten on every pass and ends up holding the full
			// list. With no references, ITEMS is never set and an empty object is returned.
			for (int i = 0; i < references.size(); i++) {
				final String refId = references.get(i, 0);
				arr = InvoiceHelper.populateJsonData( refId,language,arr);
				jsonData.put(ITEMS, arr);
			}
			// Sorting only happens when a "sort" parameter is present; the sorted object from
			// InvoiceHelper is then returned in place of jsonData.
			final String sort = data.getParameters().getString("sort");
			if (sort != null) {
				return InvoiceHelper.sortJsonData( sort, jsonData );
			}

		}
		catch (Exception e) {
			final String error = "Open Account IN Folder error.";
			final GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		LOG.info("End - Get Selected IN JSON");
		return jsonData;
	}

	/**
	 * Invoked to initiate a new trade IN
	 *
	 * @param data The run data
	 *
	 * @return : the IN to be created
	 */
	public ElementContainer initiateINFromScratch(RunData data) {

		final String option = data.getParameters().getString("option");
		final GTPUser user = (GTPUser) data.getUser();

		try {
			// A fresh IN transaction file gets default values, initializer data and a stylesheet
			// before its product status is set to "03". Because the status is set after
			// initialization, "03" is the value the page renders whatever initialize left there.
			final TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("IN");
			scratchFile.defaultValues(data, "IN");
			final ProductInitializerService inService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			inService.initialize(data, user, scratchFile);
			final String stylesheet = inService.getStyleSheet(data, user, scratchFile);
			scratchFile.getProd_stat_code().setValue("03");
			final Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());

			// The option selects the page. The two SCRATCH options load per-company parameter
			// rows, and the two UPLOAD options list upload and invoice templates. Any other value,
			// including null, throws a GTPException that the catch below renders as an error
			// screen.
			if ("SCRATCH_ISO".equals(option) || "SCRATCH_SMP".equals(option)) {
				// The P650 large parameter is read for branch "00001", the user's company and the
				// keys company abbreviation and "IN". Each returned row maps DATA_1 to DATA_2 in
				// the dictionary, so a later row with the same DATA_1 overrides an earlier one.
				final LargeParameterKey key = new LargeParameterKey();
				key.setParm_id("P650");
				key.setBrch_code("00001");
				key.setCompany_id(user.getCompanyId());
				key.addKey("KEY_1", user.getCompany_abbv_name());
				key.addKey("KEY_2", "IN");
				final LargeParameterData parameter = new LargeParameterData();
				parameter.retrieveBestMatchFrom(key);
				for (int i = 0; i < parameter.getData().size(); i++) {
					final Map<String,String> row = (Map<String,String>)parameter.getData().get(i);
					dic.put(row.get("DATA_1"), row.get("DATA_2"));
				}
			}
			else if ("UPLOAD".equals(option) || "UPLOAD_SIMPLE".equals(option)) {
				final int companyId = ((GTPUser)data.getUser()).getCompanyId();
			
				// Every executable upload template of the company is rendered to XML in the user's
				// language. The pieces are concatenated into one string and passed to the page as
				// the "upload_templates" presentation field.
				UploadTemplate[] uploadTemplates = UploadTemplate.getExecutableInstances(companyId);
				final StringBuilder xml = new StringBuilder();
				for (int i = 0; i < uploadTemplates.length; i++ ) {
					final UploadTemplate uploadTemplate = uploadTemplates[i];
					xml.append(uploadTemplate.toXML(((GTPUser)data.getUser()).getLanguage()));
				}
				final XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
				yfield.setValue(xml.toString());
				yfield.setName("upload_templates");
				scratchFile.getPresentationFields().addField("upload_templates",yfield);

				final ElementContainer container = new ElementContainer();
				// Each saved IN template id becomes its own in_tnx_record/template_id element. For
				// example, ids A and B give two in_tnx_record elements in the order the lookup
				// returned them; the whole container goes to the page as "in_templates".
				final String[] templates = TemplateBaseLineFile.getListOfTemplates( companyId,"IN" );
				for ( int i = 0; i < templates.length; i++) {
					final String templateId = templates[i];
					container.addElement(new XML("in_tnx_record").addElement(new XML("template_id").addElement(templateId)));
				}
				final XMLTextField ifield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
				ifield.setValue(container.toString());
				ifield.setName("in_templates");
				scratchFile.getPresentationFields().addField("in_templates",ifield);
				// The upload options mark the file with sub transaction type "04"; the scratch
				// options leave whatever the defaults set.
				scratchFile.getSub_tnx_type_code().setValue("04");
			}
			else {
				throw new GTPException(data,"Illegal Option parameter value: "+option+'.');
			}
			CryptoUtility.populateTransactionCryptoParams(data,dic);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);

		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");

		}
	}

	/**
	 * Return a XSL to create a new trade IN from an existing IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the trade Invoice from an existing Invoice
	 */
	public ElementContainer openExistingIN(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		// referenceid names the existing invoice. tnxid is used only for the ACTION_REQUIRED link,
		// and tnxtype drives the outstanding-amount and "01" branches below.
		final String referenceId = data.getParameters().getString("referenceid");
		final String option = data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String tnxId = data.getParameters().getString("tnxid");

		try {
			// The new transaction file is built from the existing invoice's master and given a
			// newly generated transaction id. The cross-reference linking below reuses that id as
			// the child id.
			final MasterProductFile masterFile = ProductFactory.newMasterProductFile("IN");
			masterFile.retrieveFileFromExisting(referenceId);

			final InvoiceFile newFile = (InvoiceFile) ProductFactory.newTransactionProductFile(masterFile);
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			
			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");

			// Finance Repayment for In
			if ("IN_FINANCE_REPAYMENT_REQUEST".equals(option)) {
				// A repayment request initializes the file and clears the previous repayment
				// action and amount. Every other option instead clears the issuer reference and
				// the issue and due dates that came over from the master.
				initService.initialize(data, user, newFile);
				newFile.getBaseLine().getFinance_repayment_action().setValue(null);
				newFile.getBaseLine().getFinance_repayment_amt().setValue(null);
			} else{
				newFile.getInvoice().getIssuer_ref_id().setValue(null);
				newFile.getInvoice().getIss_date().setValue(null);
				newFile.getInvoice().getDue_date().setValue(null);
			}

			if ("ACTION_REQUIRED".equals(option)) { //cross reference between tnxID
				// The parent transaction is loaded by referenceid and tnxid, and its
				// action-required value is copied into the new file as a string.
				final TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
				father.retrieveFileFromTnx(referenceId, tnxId);
				newFile.getActionRequired().setValue(father.getActionRequired().toString());

				for (final Iterator ite = father.getCrossReferences().iterator(); ite.hasNext();){
					final CrossReference crossReference = (CrossReference) ite.next();
					// link the first unassigned cross reference of type 01 to the new transaction
					if ("01".equals(crossReference.getType_code().getValue()) &&
							(crossReference.getChild_tnx_id().isNull())) {
						crossReference.setChild_tnx_id(newFile.getTnx_id());
						// The linked cross reference is also added to the new file's own list. The
						// break stops at the first match, so at most one reference is linked even
						// when several are type "01" with no child.
						newFile.getCrossReferences().add(crossReference);
						break;
					}
				}
			}

			final Map dic = new HashMap();

			if (user.hasEntities()) {
				dic.put(HAS_ENTITY, "Y");
			}

			// Show the outstanding amount of the original invoice
			if ("63".equals(tnxType)){
				// The amount field is bound to the liab_total_net_cur_code currency field and
				// valued from the master's liab_total_net_amt. It is shown to the page as
				// "invoice_outstanding_amt".
				final AmountField orgInvoiceOutstandingAmt = new AmountField("liab_total_net_cur_code");
				orgInvoiceOutstandingAmt.setValue(((MasterBaseLine)masterFile.getProduct()).getLiab_total_net_amt().getValue());
				newFile.getPresentationFields().addField("invoice_outstanding_amt", orgInvoiceOutstandingAmt);
			}
			
			// For tnxtype "01" the file is defaulted and initialized, a second time if the
			// repayment option already ran. It also receives a copy of the master's main bank, and
			// the dictionary tells the stylesheet to work as TEMPLATE.
			if ("01".equals(tnxType)) {
				newFile.defaultValues(data, "IN");
				initService.initialize(data, user, newFile);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
				// Reset the amounts so that they are entered again for the new IN
				newFile.getBaseLine().getTotal_adjustments().setValue(null);
				newFile.getBaseLine().getTotal_net_amt().setValue(null);
				newFile.getBaseLine().getTotal_amt().setValue(null);
				dic.put("option", "TEMPLATE");
			}

			// The requested transaction type is written after the branches above, so it holds even
			// if defaultValues set a different one.
			newFile.getTnx_type_code().setValue(tnxType);

			// Same P650 parameter lookup as in initiateINFromScratch; later rows with a repeated
			// DATA_1 win.
			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "IN");
			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);
			for (int i = 0; i < parameter.getData().size(); i++) {
				final Map<String,String> row = (Map<String,String>)parameter.getData().get(i);
				dic.put(row.get("DATA_1"), row.get("DATA_2"));
			}

			final String stylesheet = initService.getStyleSheet(data, user, newFile);

			// The invoice total currency always takes the master's currency. For the SMP sub
			// product, the adjustment and face total currencies take it too, but only where they
			// are still null, so any value already present is kept.
			newFile.getInvoice().getTotal_cur_code().setValue(masterFile.getCur_code().toString());
			if ("SMP".equals(newFile.getSub_product_code().getValue())) {
				if (newFile.getInvoice().getAdjustment_cur_code().getValue() == null){
					newFile.getInvoice().getAdjustment_cur_code().setValue(masterFile.getCur_code().toString());
				}
				if (newFile.getInvoice().getFace_total_cur_code().getValue() == null){
					newFile.getInvoice().getFace_total_cur_code().setValue(masterFile.getCur_code().toString());
				}
			}
			CryptoUtility.populateTransactionCryptoParams(data,dic);

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Fetches the failed upload records for the attachmentid parameter. It returns null when
	 * retrieval succeeds, and a localized message.error.invoicedownloadSubmit message only when
	 * retrieval throws GTPException.
	 */
	public ConcreteElement openFailedRecords(RunData data){
		final GTPUser user = (GTPUser) data.getUser();
		final String attachmentid = data.getParameters().getString("attachmentid");

		try{
			UploadInvoiceUtils.retrieveFailedFilefromDB(data,attachmentid);
		} catch (final GTPException e){
			LOG.error("Error in retrieving data from DB", e);
			return new GTPMessage(user.getLanguage(), "message.error.invoicedownloadSubmit", new Object[0]);
		} 
		return null;

	}

	/**
	 * Open an "in process" IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the IN
	 */
	public ElementContainer openPendingIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");
		final String subTnxTypeCode = data.getParameters().getString("subtnxtype");
		final ProductInitializerService inService = (ProductInitializerService) TurbineServices
				.getInstance().getService("ProductInitializerService");
		try {

			// The master is loaded by referenceid; in this method it serves only the outstanding
			// amount for tnxtype "63".
			final MasterProductFile masterFile = ProductFactory.newMasterProductFile("IN");
			masterFile.retrieveFileFromExisting(referenceId);

			final TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile("IN");

			// With option EXISTING, the request's tnxid is replaced by the first transaction id in
			// the master's list before the pending transaction is loaded.
			if ("EXISTING".equals(option)) {
				final MasterProduct master = ProductFactory.newMasterProduct("IN");
				master.retrieveFromMaster(referenceId);
				tnxId = (String) master.getAllTnxId().get(0);
			}
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			// Only a draft of a "01" transaction, or an "A4" sub-transaction, is re-initialized.
			// Tnxtype "13" instead gets the counterparty terms text for the seller abbreviation as
			// "static_beneficiary_info". Other combinations are rendered as stored.
			if (("01".equals(tnxType) && "DRAFT".equals(mode))
					|| "A4".equals(subTnxTypeCode)) {
				inService.initialize(data, user, pendingFile);
			}
			else if ("13".equals(tnxType)) {
				final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				field.setValue(Utils.getCounterPartyTermsConditions(data,((BaseLine)pendingFile.getProduct()).getSeller_abbv_name()
						.getStringValue(),"IN"));
				field.setName("static_beneficiary_info");
				pendingFile.getPresentationFields().addField("static_beneficiary_info", field);
			}

			final Map dic = new HashMap();
			if (user.hasEntities()) {
				dic.put(HAS_ENTITY, "Y");
			}
			
			// As in openExistingIN, tnxtype "63" exposes the master's liability net amount as
			// "invoice_outstanding_amt".
			if ("63".equals(tnxType)){
				final AmountField orgInvoiceOutstandingAmt = new AmountField("liab_total_net_cur_code");
				orgInvoiceOutstandingAmt.setValue(((MasterBaseLine)masterFile.getProduct()).getLiab_total_net_amt().getValue());
				pendingFile.getPresentationFields().addField("invoice_outstanding_amt", orgInvoiceOutstandingAmt);
			}
			
			dic.put("nextscreen", data.getScreen());

			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "IN");
			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);
			for (int i = 0; i < parameter.getData().size(); i++) {
				final Map<String,String> row = (Map<String,String>)parameter.getData().get(i);
				dic.put(row.get("DATA_1"), row.get("DATA_2"));
			}
			// UNSIGNED mode renders read-only ("displaymode" view), passes the mode to the
			// stylesheet and prepares the customer-reference fields. It also suppresses the
			// collaboration details below.
			if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("mode", "UNSIGNED");
				pendingFile.prepareCustomerReferencesPresentationFields(data);
			}
			final String buyerAbbvName = ((BaseLine)pendingFile.getProduct()).getBuyer_abbv_name().getValue();
			LOG.info("Populate counterparty details for collaboration");
			// Collaboration details are filled only outside UNSIGNED mode and when the buyer
			// abbreviation is non-empty; StringUtils.isNotEmpty treats both null and "" as empty.
			if (!("UNSIGNED".equals(mode)) && StringUtils.isNotEmpty(buyerAbbvName)) {
				FSCMUtils.populateCollaborationDetails(pendingFile,buyerAbbvName,user);
			}
			LOG.info("CounterpartyDetails Populated successfully");
			final String stylesheet = inService.getStyleSheet(data, user, pendingFile);
			CryptoUtility.populateTransactionCryptoParams(data,dic);
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();

			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open an rejected IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the IN
	 */
	public ElementContainer openRejectedIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		try {
			// The rejected transaction is loaded and its list of main banks initialized before
			// completeWith copies it into a brand-new file. The rejected file is only read from
			// here.
			final TransactionProductFile rejectedFile = ProductFactory.newTransactionProductFile("IN");
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
			rejectedFile.initializeListOfMainBanks(data);

			final TransactionProductFile newFile = ProductFactory.newTransactionProductFile("IN");
			((BaseLineFile)newFile).completeWith((BaseLineFile) rejectedFile);
			// The copy is defaulted and its application date reset to today's date in the user's
			// time zone, so it does not keep the rejected transaction's date.
			newFile.defaultValues(data, "IN");
			newFile.getAppl_date().setValue(Utils.getUserDate(((GTPUser)data.getUser()).getTimeZone()));
			final ProductInitializerService inService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");

			inService.initialize(data, user, newFile);


			final String stylesheet = inService.getStyleSheet(data, user, newFile);

			// Unlike the other open methods, no HAS_ENTITY or nextscreen entry is added; the
			// dictionary holds only the P650 rows and the crypto parameters.
			final Map dic = new HashMap();

			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "IN");
			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);
			for (int i = 0; i < parameter.getData().size(); i++) {
				final Map<String,String> row = (Map<String,String>)parameter.getData().get(i);
				dic.put(row.get("DATA_1"), row.get("DATA_2"));
			}

			CryptoUtility.populateTransactionCryptoParams(data,dic);
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open selected IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the IN
	 */
	public ElementContainer openSelectedIN(RunData data) {
		LOG.info("Start - Open Selected IN");
		final GTPUser user = (GTPUser) data.getUser();
		String option = data.getParameters().getString("option");
		final String baseCcy = data.getParameters().getString("base_ccy");
		final URLListKeys references = new URLListKeys(data.getParameters().getString("list_keys"));
		ElementContainer root = new ElementContainer();

		try {
			// The stylesheet comes from the single finance request service. bank_abbv_name is the
			// abbreviation of the company that owns the user's company, and it is the bank passed
			// to every currency conversion below.
			final SingleFinanceRequestService initService = (SingleFinanceRequestService) TurbineServices.getInstance().getService("SingleFinanceRequestService");
			final String stylesheet = initService.getStyleSheet(data, true);
			final String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser) data
					.getUser()).getCompanyId()).getOwner_id().intValue())
					.getAbbv_name();

			// The financeable amount of each selected invoice is summed, starting from zero, so
			// with no references the total passed on is 0.
			BigDecimal totalConvertedAmt = new BigDecimal(0);
			for (int i = 0; i < references.size(); i++){
				final String refId = references.get(i, 0) ;
				final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile("IN");
				masterBaseLineFile.retrieveFileFromExisting(refId);
				final BaseLineFile eventFile =(BaseLineFile) ProductFactory
						.newTransactionProductFile(masterBaseLineFile );
				final Invoice invoice = (Invoice) eventFile.getProduct();

				final BigDecimal invEligibleAmt = invoice.getInv_eligible_amt().getValue();
				final BigDecimal liabTotalNetAmt = invoice.getLiab_total_net_amt().getValue();
				final BigDecimal discount = FSCMUtils.calculateTotalDiscount(refId, "IN");
				BigDecimal eligibleAmt;
				String eligibleCurCode;
				// The smaller of the eligible and liability net amounts is used, less the total
				// discount. Eligible 1000 and net 800 with discount 50 give 800 - 50 = 750 in the
				// liability currency. Eligible 600 and net 800 give 550 in the eligible currency.
				// Equal amounts take the eligible branch.
				if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0){
					eligibleAmt = liabTotalNetAmt.subtract(discount);
					eligibleCurCode = invoice.getLiab_total_net_cur_code().getValue();
				}
				else {
					eligibleAmt = invEligibleAmt.subtract(discount);
					eligibleCurCode = invoice.getInv_eligible_cur_code().getValue();
				}

				// Each invoice amount is converted from its own currency into base_ccy before it
				// is added, so invoices in different currencies sum into one figure.
				totalConvertedAmt = totalConvertedAmt
						.add(CurrencyData.convertAmount(eligibleAmt, eligibleCurCode,baseCcy,bank_abbv_name));
			}

			final String xml = initService.getXmlForOpenSelectedItems(data,totalConvertedAmt);
			GTPSecurity.getCompany(user.getCompany_abbv_name());
			final Map dic = new HashMap();
			if (user.hasEntities()) {
				dic.put(HAS_ENTITY, "Y");
			}
			dic.put("nextscreen", data.getScreen());
			// A security token built from the company abbreviation and user id goes into the
			// dictionary, together with the RunData itself and the option, which is normalised to
			// "" when absent.
			final String token = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data);
			dic.put("token" , token);
			dic.put("rundata", data);
			option = (option == null) ?  "" : option;
			dic.put("option" , option);
			// The helper, crypto and client-side encryption key entries are added to the same
			// dictionary before XSLTService transforms the built XML with the stylesheet resource.
			InvoiceHelper.configuredDictionary(data,dic);
			CryptoUtility.populateTransactionCryptoParams(data,dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,dic,((GTPUser)data.getUser()).getLanguage());
			final XSLTService xsl = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			final String content = xsl.transform(new StreamSource(new StringReader(xml.toString())),  PortalResources.getResource(stylesheet), dic);
			root = new ElementContainer(new ClearElement(content));
			return root;
		}
		catch (final Exception exception ) {
			final GTPException gtpException = new GTPException(data,"Open Selected Invoices for Finance Request:",exception);
			LOG.error(new StringBuilder(String.valueOf(Localization.getGTPString(user.getLanguage(),"ERROR_MSG_GLOGAL_LIST"))).append(" ").append(gtpException.getMessage()).toString());
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}

	}

	/**
	 * Return an IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the return action status
	 */
	public ConcreteElement returnIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String language = user.getLanguage();
		String xmlString;
		// The posted form is decrypted first. A DataBackendException or TurbineSecurityException
		// ends the call with a retrieve error before any file is built; the save, submit and
		// upload methods below start the same way.
		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		InvoiceFile theFile = null;

		try {
			theFile = (InvoiceFile) ProductFactory.newTransactionProductFile("IN",xmlString, language, mode);
			
			// Return comments are read from the same decrypted XML and attached only when present.
			final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			if (returnComments != null) {
				theFile.setReturn_comments(returnComments);
			}

			// Company id and name come from the logged-in user rather than from the posted XML,
			// and are set before the product context check reads the file.
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");

			// The stylesheet is fetched up front because the re-authentication failure screen
			// further down needs it.
			final String stylesheet = initService.getStyleSheet(data, user, theFile);

			// A failed product context check throws, and the GTPException catch then answers with
			// an "E" message for the file.
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Save IN, ref_id=" + theFile.getRef_id());
			}

			// old_ctl_dttm is checked only when the posted file carries it; without it, the
			// concurrency check is skipped.
			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// Check that the eventFile has not changed in the GUI since it was retrieved from the DB
			if ((oldCtlDate != null) && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			// Sub transaction status "18" is set before re-authentication and save, so the saved
			// REJECT record carries it.
			theFile.getInvoice().getSub_tnx_stat_code().setValue("18");

			//Reauthentication
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)){

					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}

						theFile.getTnx_stat_code().setValue("02");

						initService.initialize(data, user, theFile);
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}

			// The file is saved as a REJECT with an authorisation of true. It is then published as
			// "__interface_data_source" and answered with a "Y" message.
			theFile.saveFile(new GTPAuthorisation(true),"IN", "REJECT", mode, data.getParameters().getString("tnxtype"), user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		}catch (final GTPBusinessValidationException e) {
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Save an IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the save action status
	 */
	public ConcreteElement saveIN(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();

		String xmlString = null;
		
		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");

		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String subTnxTypeCode = data.getParameters().getString("subtnxtype");
		InvoiceFile theFile = null;
		try {

			final ProductInitializerService initService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");

			// Unlike the submit path, the file is built directly as an InvoiceFile from the XML
			// and initialized before any field is adjusted.
			theFile = new InvoiceFile(xmlString, user
					.getLanguage());
			theFile.populateAttachments(data.getParameters().get("attids"));

			initService.initialize(data, user, theFile);
			
			// For an "A4" sub-transaction, the transaction amount and currency are copied from the
			// repayment amount and currency, and repayment eligibility is set to "N".
			if ("A4".equals(subTnxTypeCode)) {
				theFile.getSub_tnx_type_code().setValue("A4");
				theFile.getBaseLine().getFinance_repayment_eligible().setValue("N");
				theFile.getBaseLine().getTnx_amt().setValue(theFile.getBaseLine().getFinance_repayment_amt().getValue());
				theFile.getBaseLine().getTnx_cur_code().setValue(
						theFile.getBaseLine().getFinance_repayment_cur_code().getValue());
				// Both the fields should be null in case of Full Repayment for In
				theFile.getBaseLine().getBulk_ref_id().setValue(null);
				theFile.getBaseLine().getBulk_tnx_id().setValue(null);
			}

			// A file without a currency takes the transaction currency and amount as its own; null
			// and "" both count as missing.
			if ((theFile.getCur_code().getValue() == null)
					|| "".equals(theFile.getCur_code().getValue())) {
				theFile.setCur_code(theFile.getTnx_cur_code());
				theFile.setAmt(theFile.getTnx_amt());
			}
			//Validate file
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (final GTPBusinessValidationException e) {
				LOG.error(e.getMessage(), e);
				final ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(user.getLanguage()));
				return root;
			}

			//Reauthentication
			if (GTPSecurityCheck.isReauthenticationEnabled(true)){
				// doReauth returns non-null only after a failed re-authentication, and that screen
				// is returned instead of saving.
				final ElementContainer ec = doReauth(data, theFile, "save");
				if (ec != null){
					return ec;
				}
			}

			theFile.saveFile(new GTPAuthorisation(true),"IN", "SAVE", mode, tnxTypeCode, user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		}
		catch (final GTPBusinessValidationException bve) {
			final GTPMessage businessErrorMessage = new GTPMessage(
					user.getLanguage(), bve.getMessage(), bve.getMessageArgs());
			LOG.error("Error inside saveIN.", bve);
			return businessErrorMessage;
		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Fills the file's FSCM program. When no program id is set, it is resolved from the programme
	 * code and the seller reference. When an id is then present, the program is loaded and
	 * attached. If the lookup yields no id, the file is left without a program.
	 */
	protected void setProgramDetails(BaseLineFile inFile) throws GTPException{

		// Resolve the program id from the programme code when it is not set
		if(inFile.getBaseLine().getProgram_id().isNull() ){
			final Integer  programId = FSCMUtils.getProgramIdFromAbbvName(inFile.getBaseLine().getFscm_programme_code().getStringValue(),inFile.getBaseLine()
					.getSeller_reference().getStringValue());

			inFile.getBaseLine().getProgram_id().setValue(programId);
		}
		if (!inFile.getBaseLine().getProgram_id().isNull()){
			final FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			fscmProgFile.retrieveFscmProgram(inFile.getBaseLine().getProgram_id().getValue());
			inFile.setFscmProgram( fscmProgFile.getFscmProgram() );
		}
	}

	/**
	 * Submit an IN
	 *
	 * @param data
	 *            The run data
	 *
	 * @return : the status of the action : success or failure
	 */
	public ConcreteElement submitIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		String option = data.getParameters().getString("option");

		String xmlString = null;
		
		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String subTnxTypeCode = data.getParameters().getString("subtnxtype");

		BaseLineFile theFile = null;

		try {

			// Built through the factory with the request mode, then held as a BaseLineFile for the
			// base-line accessors used below.
			theFile = (InvoiceFile) ProductFactory.newTransactionProductFile(
					"IN", xmlString, user.getLanguage(),
					mode);

			// A finance request copies the requested finance amount and currency into the
			// transaction amount and currency.
			if ("IN_FINANCE_REQUEST".equals(option)){
				theFile.getBaseLine().getTnx_amt().setValue(theFile.getBaseLine().getFinance_requested_amt().getValue());
				theFile.getBaseLine().getTnx_cur_code().setValue(theFile.getBaseLine().getFinance_requested_cur_code().getValue());
			}

			// An "A4" sub-transaction is handled as in saveIN, and here its product status is also
			// set to "D7".
			if ("A4".equals(subTnxTypeCode)) {
				theFile.getProd_stat_code().setValue("D7");
				theFile.getSub_tnx_type_code().setValue("A4");
				theFile.getBaseLine().getFinance_repayment_eligible().setValue("N");
				theFile.getBaseLine().getTnx_amt().setValue(theFile.getBaseLine().getFinance_repayment_amt().getValue());
				theFile.getBaseLine().getTnx_cur_code().setValue(
						theFile.getBaseLine().getFinance_repayment_cur_code().getValue());
				// Both the fields should be null in case of Full Repayment for In
				theFile.getBaseLine().getBulk_ref_id().setValue(null);
				theFile.getBaseLine().getBulk_tnx_id().setValue(null);
			}
			// The request's tnxtype is written before initialization, so the initializer works
			// with it.
			theFile.getTnx_type_code().setValue(tnxTypeCode);

			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");

			initService.initialize(data, user, theFile);
			theFile.populateAttachments(data.getParameters().get("attids"));

			if ((theFile.getCur_code().getValue() == null)
					|| "".equals(theFile.getCur_code().getValue())) {
				theFile.setCur_code(theFile.getTnx_cur_code());
				theFile.setAmt(theFile.getTnx_amt());
			}

			// For a copied invoice ("iscopyfrom" Y, case-insensitive) on a "01" transaction, each
			// line item's ref_id is blanked. No saved line item then keeps the reference of the
			// invoice it was copied from.
			if ("Y".equalsIgnoreCase(data.getParameters().getString("iscopyfrom")) && "01".equals(tnxTypeCode)) {
				for(int i=0;i<theFile.getListOfItems().size();i++){
					((LineItemFile)theFile.getListOfItems().get(i)).getLineItem().getRef_id().setValue("");
				}
			}
			// For "01", the buyer reference is looked up from the programme code and the
			// receiver's abbreviation, and overwrites whatever was posted.
			if ("01".equals(tnxTypeCode)){
				final String cptyCustRef = FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(theFile.getFscm_programme_code().toString(),
						theFile.getReceiver().getAbbv_name().getValue(), theFile);
				theFile.getBaseLine().getBuyer_reference().setValue(cptyCustRef);
			}

			//Validate file
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (final GTPBusinessValidationException e) {
				// A validation failure also records a "V" audit context before the message is
				// returned; nothing is signed or saved.
				LOG.error(e.getMessage(), e);
				final ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(user.getLanguage()));
				Audit.updateContext(data, theFile, "V");
				return root;
			}

			// Signing yields the authorisation used by the rest of the flow. Whether
			// re-authentication applies is decided from that authorisation result. A failure
			// screen from doReauth returns before the program lookup, the audit and the save.
			final GTPAuthorisation authorised = theFile.signProductFile(data,mode, tnxTypeCode);

			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())){
				final ElementContainer ec = doReauth(data, theFile, "submit");
				if (ec != null){
					return ec;
				}
			}
			// The FSCM program is attached only when the file has none, and before the save.
			if (theFile.getFscmProgram().isEmpty()){
				setProgramDetails(theFile);
			}
			// The audit entry "A" or "F" is written before saveFile, so it is recorded even when
			// the save then throws.
			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
			}
			else {
				Audit.audit(data, "F");
			}

			// The transaction currency is replaced by the total net currency, and ISO invoices
			// recompute their amounts through doAmt before saving.
			theFile.setTnx_cur_code(theFile.getBaseLine().getTotal_net_cur_code());
			if ("ISO".equals(theFile.getSub_product_code().getValue())) {
				theFile.doAmt();
			}

			theFile.saveFile(authorised,"IN", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// The reply follows the authorisation: authorised gives "A", status "L" gives the
			// daily transaction limit message, and anything else gives "F".
			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			}
			else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else {
				return new GTPMessage(data, theFile, "F");
			}
		}
		catch (final GTPBusinessValidationException bve) {
			LOG.error("Error while submitting.", bve);
			final GTPMessage businessErrorMessage = new GTPMessage(
					user.getLanguage(), bve.getMessageKey(), bve
					.getMessageArgs());
			return businessErrorMessage;
		}
		catch (final GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		} catch (final Exception ee) {
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, theFile, "E");

		}
	}

	/**
	 * Submits a finance request for each invoice listed in "referenceids". After one
	 * re-authentication covering all of them, each eligible invoice is updated, signed and saved,
	 * and one result row per invoice is rendered in a summary page. Invoices are processed one by
	 * one with no rollback here, so those saved before a failure stay saved and are still
	 * published.
	 */
	public ConcreteElement submitMultipleIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		final StringBuilder xml = new StringBuilder();
		final Map dic = new HashMap();		
		ElementContainer ec = new ElementContainer();
		final List inFilesList = new ArrayList();
		try {			
			final URLListKeys references = new URLListKeys(data.getParameters().getString("referenceids"));

			dic.put("nextscreen", data.getScreen());
			// The dictionary is filled before the re-auth check, so the failure screen below
			// reuses these entries along with its own token.
			SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data);
			dic.put("rundata", data);
			option = (option == null) ?  "" : option;
			dic.put("option" , option);
			InvoiceHelper.configuredDictionary(data,dic);
			CryptoUtility.populateTransactionCryptoParams(data,dic);
			final SingleFinanceRequestService initService = (SingleFinanceRequestService) TurbineServices.getInstance().getService("SingleFinanceRequestService"); 
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true)){	
				// With no single file to take re-auth settings from, the config comes from
				// getReAuthConfigParams for IN with transaction type "63", and the credentials
				// come from the request alone.
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("63"));
				if (!"01".equals(reAuthType)){								
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);

					if (!authentication.isAuthenticated()) {
						// On failure a "U" audit is written and the selection page is rebuilt from
						// the posted "grand_total". That value must parse as a BigDecimal; a
						// missing or non-numeric value throws and ends in the generic error catch.
						Audit.audit(data, "U");
						// Frame Re-Auth Failure XML for Open Selected Invoices for Finance Request
						
						final String totalAmt = data.getParameters().getString("grand_total");
						final BigDecimal totalConvertedAmt = new BigDecimal(totalAmt) ;
						final String xmlReauthFailed = initService.getXmlForOpenSelectedItems(data,totalConvertedAmt);
						GTPSecurity.getCompany(user.getCompany_abbv_name());					
						final String token1 = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data);
						dic.put("token" , token1);								
						InvoiceHelper.configuredDictionary(data,dic);
						CryptoUtility.populateTransactionCryptoParams(data,dic);

						// getStyleSheet receives the authentication result, which is false here,
						// whereas openSelectedIN passes true.
						final String stylesheet = initService.getStyleSheet(data, authentication.isAuthenticated());
						SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,dic,((GTPUser)data.getUser()).getLanguage());
						final XSLTService xsl = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
						final String content = xsl.transform(new StreamSource(new StringReader(xmlReauthFailed)),  PortalResources.getResource(stylesheet), dic);
						ec = new ElementContainer(new ClearElement(content));
						final String key = "REAUTHENTICATION_ERROR_SINGLE_FINANCE_REQUEST";
						// Newlines in the localized alert text become <br>, and the text is then
						// escaped for a JavaScript string so quotes in the translation cannot end
						// the literal. The script shows it as an ALERT dialog 800 ms after it
						// runs, over the rebuilt page.
						String popUpContent = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), key), null).replaceAll("\\n","<br>");
						final Script script = new Script();
						popUpContent = StringEscapeUtils.escapeJavaScript(popUpContent);					
						script.removeAttribute("language");
						script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"+popUpContent+"');},800);"); 	
						ec.addElement(script);
						return ec;
					}
				}				
			}
			for (int i = 0; i < references.size(); i++) {
				final String refId = references.get(i, 0) ;
				String message = null;
				String status = null;

				final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile("IN");
				masterBaseLineFile.retrieveFileFromExisting(refId);
				final BaseLineFile eventFile =(BaseLineFile) ProductFactory
						.newTransactionProductFile(masterBaseLineFile );

				// Check for Eligibility of Invoice
				if ("E".equals(masterBaseLineFile.getEligibility_flag().getValue())) {
					InvoiceHelper.updateValuesForMultipleINFinanceReq(eventFile,data);
					if ("ISO".equals(eventFile.getSub_product_code().getValue())) {
						eventFile.doAmt();
					}
					// Each eligible invoice is signed as "01" but saved as transaction type "63".
					// It joins the published list whether or not it was authorised.
					final GTPAuthorisation authorised = eventFile.signProductFile(data,mode, "01");

					eventFile.saveFile(authorised,"IN", "SUBMIT", mode, "63", user);

					inFilesList.add(eventFile);

					if (!authorised.isAuthorised()) {
						// The message key combines the outcome with the product status and
						// transaction type. For example, outcome "F" with status "03" and type
						// "63" uses the suffix "03.63"; the ref id fills the message argument.
						final Object[] args = { eventFile.getRef_id().getValue() };
						message = GTPMessage.buildMessage(data, "message", "F", eventFile
								.getProd_stat_code().getValue()
								+ "."
								+ eventFile.getTnx_type_code().getValue(), args);
						status =  Localization.getGTPString(language, "XSL_GENERALDETAILS_TRANSACTION_AUTHORISED_NO");
					}
					else {
						final Object[] args = { eventFile.getRef_id().getValue() };
						message = GTPMessage.buildMessage(data, "message", "A", eventFile
								.getProd_stat_code().getValue()
								+ "."
								+ eventFile.getTnx_type_code().getValue(), args);
						status = Localization.getGTPString(language, "FILE_PROCESS_SUCCESS");

					}
				}
				else{
					final Object[] args = {eventFile.getRef_id().getValue()};
					message = MessageFormat.format(Localization.getGTPString(language, "ERROR_MSG_FINANCING_REQ"),args);
					status = Localization.getGTPString(language, "XSL_PRODSTATCODE_47_NOT_ELIGIBLE");


				}
				// Every invoice, eligible or not, contributes one XML row built from its file,
				// message and status.
				xml.append(initService.getXmlForSingleItems(eventFile,message, status));
			}

			// The rows are wrapped into one document and rendered with the same dictionary the
			// selection page used.
			final String finanlXml = initService.getXmlForSubmitMultipleItems(xml.toString());
			final String stylesheet = initService.getStyleSheet(data, true);
			final XSLTService xsl = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			final String content = xsl.transform(new StreamSource(new StringReader(finanlXml)),  PortalResources.getResource(stylesheet), dic);
			ec=  new ElementContainer(new ClearElement(content));
		}catch (final GTPBusinessValidationException bve) {
			final String error = "Error while submitting multiple IN.";
			LOG.error( error, bve);
			final GTPException gtpException = new GTPException(data, error, bve);
			ec.addElement(gtpException.toECS(user.getLanguage(), bve.getMessageKey(), bve.getMessageArgs()));
		} catch(final Exception exception ){
			final String error = "Exception in submitMultipleIN";
			final GTPException gtpException = new GTPException(data, error, exception);

			ec.addElement(gtpException.toECS(language, "ERROR_MSG_SUBMIT_MULTIPLE_FINANCE_REQUEST"));		    

		}
		// The list is published even after an error, and then holds only the invoices saved up to
		// that point.
		data.getTemplateInfo().setTemp("__interface_data_source", inFilesList);


		return ec; 
	}

	/**
	 * Purpose  : upload IN from a file
	 * @param data : RunData file uploaded to be parsed
	 * @return the upload result messages
	 */
	public ConcreteElement uploadIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		String xmlString;

		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		InvoiceFile userFile = null;
		String tmpUploadFileName = "";
		try {
			// The upload form is read as an InvoiceFile and stamped with the current time, the
			// user's id and transaction type "01".
			userFile = new InvoiceFile(xmlString, user.getLanguage());
			userFile.populateAttachments(data.getParameters().get("attids"));

			userFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			userFile.getInp_user_id().setValue(new Integer(data.getUser().getId()));
			userFile.getTnx_type_code().setValue("01");

			// The template id, submit and import values are cut from the raw XML between the first
			// opening and closing tag of each; for example "<submit>Y</submit>" yields "Y". If a
			// tag is missing, indexOf returns -1, substring throws, and the generic catch answers
			// "E".
			final String id = xmlString.substring(
					xmlString.indexOf("<upload_template_id>") + "<upload_template_id>".length(),
					xmlString.indexOf("</upload_template_id>"));
			
			final String submitvalue = xmlString.substring(
					xmlString.indexOf("<submit>") + "<submit>".length(),
					xmlString.indexOf("</submit>"));

			final String importvalue = xmlString.substring(
					xmlString.indexOf("<import>") + "<import>".length(),
					xmlString.indexOf("</import>"));
			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");

			final String stylesheet = initService.getStyleSheet(data, user, userFile);

			//Reauthentication
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				// The re-auth config uses the request's tnxtype, while the file itself was set to
				// "01" above.
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(userFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, userFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (userFile.getTnx_type_code().getValue() == null) {
							userFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						initService.initialize(data, user, userFile);

						// The failure screen rebuilds the upload page: the templates are listed as
						// in initiateINFromScratch, and the extracted template id, submit and
						// import values are added so the form shows them again.
						final int companyId = ((GTPUser)data.getUser()).getCompanyId();
						final UploadTemplate[] uploadTemplates = UploadTemplate.getExecutableInstances(companyId);
						final StringBuilder xml = new StringBuilder();
						for (int i = 0; i < uploadTemplates.length; i++ ) {
							final UploadTemplate uploadTemplate = uploadTemplates[i];
							xml.append(uploadTemplate.toXML(((GTPUser)data.getUser()).getLanguage()));
						}
						final XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
						yfield.setValue(xml.toString());
						yfield.setName("upload_templates");
						userFile.getPresentationFields().addField("upload_templates",yfield);
						userFile.getPresentationFields().addField("upload_id",new StringField(id));
						userFile.getPresentationFields().addField("submit",new StringField(submitvalue));
						userFile.getPresentationFields().addField("import",new StringField(importvalue));
						return getFailedReauthenticationContent(data, userFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}

			// The product context and old_ctl_dttm checks run only after re-authentication has
			// passed.
			if (!GTPSecurityCheck.checkProductContext(userFile, data)) {
				throw new GTPException(data,	"Security Exception, Submit IN, ref_id=" + userFile.getRef_id().getValue());
			}


			final TimeField oldCtlDate = (TimeField) userFile.getProduct().getObjectData()
					.getField("old_ctl_dttm");
			// Check that the eventFile has not changed in the GUI since it was retrieved from the DB
			if ((oldCtlDate != null) && !GTPSecurityCheck.checkTransactionContext(data, userFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			final ISOInvoiceService invService = (ISOInvoiceService) TurbineServices.getInstance().getService("ISOInvoiceService");
			// The ISO invoice service performs the upload and returns the counts, lists and submit
			// flag read below. The counts are Integers unboxed in the comparisons, so a missing
			// one throws NullPointerException and ends in the generic "E" reply.
			final Map resultMap = invService.uploadInvoice(data, xmlString, userFile);
			final Integer attachmentid = (Integer) resultMap.get("attachmentid");
			final Integer submitedFilesSize  = (Integer) resultMap.get("submitedFilesCount");
			final List savedFiles = (ArrayList) resultMap.get("savedFiles");
			final List duplicateFiles = (ArrayList) resultMap.get("duplicateFiles");
			final Integer failedFilesSize = (Integer) resultMap.get("failedFilesCount");
			final List submitedFiles = (ArrayList) resultMap.get("submitedFiles");
			final List failedFiles = (ArrayList) resultMap.get("failedFiles");		
			final String submit = (String) resultMap.get("submit");
			// paramsFailure links to the FAILED_UPLOADS feature for this attachment and is used
			// only when submit is "Y"; a null attachmentid throws at toString.
			final RequestParametersSet paramsFailure = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "FAILED_UPLOADS"))
					.add(new RequestParameter("attachmentid", attachmentid.toString()));
			// args holds the total processed; for example, 3 submitted, 2 saved and 1 failed give
			// 6.
			final Object[] args ={  (submitedFilesSize +  savedFiles.size() + failedFilesSize) } ;
			ElementContainer ec = null;
			// The headline text depends on the results. All three lists (submitted, saved, failed)
			// empty gives the format-mismatch text with args. Failures with no submissions give
			// FileUploadUnsuccessful with the failed count. Otherwise the initiation text shows
			// submitted plus saved, for example 3 + 2 = 5.
			if ((submitedFiles.size() + savedFiles.size() + failedFiles.size()) == 0) {
				ec = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),
						"ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT"),args)));
			}
			else if ((failedFilesSize > 0) && (submitedFilesSize == 0)) { // TO DISPLAY ONLY FAILED RECORDS URL INFORMATION
				ec = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),"message.ok.FileUploadUnsuccessful"),failedFilesSize)));
			}
			else {   // TO DISPLAY SUBMITTED AND SAVED RECORDS INFORMATION
				ec = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),
						"message.ok.SubmitINUploadInitiation"),(submitedFilesSize + savedFiles.size()))));
			}
			if (submitedFilesSize > 0) {
				LOG.info("Message handling for IN uploaded file is submitted successfully.");
				ec.addElement(new GTPMessage(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.recordssuccess", new Object[]{submitedFilesSize }));
			}
			// Each saved entry is a list whose first element is the ref id and whose second is a
			// status. Entries whose status equals the localized Unauthorised text are reported as
			// lacking privileges; the rest are reported as saved.
			final Iterator ite = savedFiles.iterator();
			while (ite.hasNext()) {
				final List refIds = (ArrayList) ite.next();
				if (refIds.get(1).equals(Localization.getGTPString(user.getLanguage(), "message.status.Unauthorised"))) {
					ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
							Localization.getString(user.getLanguage(),"ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IN"))));
				}
				else {
					ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
							Localization.getString(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.saved"))));
				}
			}
			// Each duplicate entry supplies its first three elements as the arguments of the
			// duplicate message pattern.
			final Iterator ite1 = duplicateFiles.iterator();
			while (ite1.hasNext()) {
				final List refIds = (ArrayList) ite1.next();
				ec.addElement(new UL().addElement(new LI(("&nbsp;"+MessageFormat.format(Localization.getGTPString(user.getLanguage(),"message.ok.SubmitINUploadInitiation.duplicate"),
						refIds.get(0),refIds.get(1),refIds.get(2))))));
			}
			// When submit is "Y", the failure count is shown with the link to the failed records
			// and the method returns. Otherwise the same count is shown without a link.
			if ("Y".equals(submit) && (failedFilesSize > 0)) {
				ec.addElement(new GTPMessage(data, user.getLanguage(), "message.ok.SubmitIPUploadInitiation.recordsfailed" , new Object[]{failedFilesSize }, paramsFailure,true));
				return ec;
			}
			if (failedFilesSize > 0) {				
				ec.addElement(new GTPMessage(user.getLanguage(), "message.ok.SubmitIPUploadInitiation.recordsfailed", new Object[]{failedFilesSize}));
			}

			return ec;

		}catch (final InvalidDataException ide) {
			LOG.error("Error while Parsing the uploaded line item file.", ide);
			return new GTPMessage(user.getLanguage(), "ERROR_MESSAGE_INVOICE_REFERENCE_EXCEEDS_MAX_LENGTH",
					new Object[]{ tmpUploadFileName });

		}catch (final GTPException exe) {
			LOG.error("Error while Parsing the uploaded line item file.", exe);
			return new GTPMessage(user.getLanguage(), "ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT",
					new Object[]{ tmpUploadFileName });

		}catch (final Exception ee) {
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, userFile, "E");
		}
	}

	/**
	 * Purpose  : upload simplified IN from a file
	 * @param data : RunData file uploaded to be parsed
	 * @return the upload result messages
	 */
	public ConcreteElement uploadSimplifiedIN(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		String xmlString; 
		String tmpUploadFileName = "";

		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			LOG.error( "Error decrypting the XML", de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			LOG.error( "Error decrypting the XML", te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		InvoiceFile userFile = null;
		try {
			// Prepared as in uploadIN, except that the sub product is set to SMP through a new
			// code field and only the template id is extracted from the XML.
			userFile = new InvoiceFile(xmlString, user.getLanguage());

			userFile.populateAttachments(data.getParameters().get("attids"));
			userFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			userFile.getInp_user_id().setValue(new Integer(data.getUser().getId()));
			userFile.getTnx_type_code().setValue("01");

			// Populating sub product code as SMP for simplified invoice
			final CodeField sub_product_code = new CodeField("N047");
			sub_product_code.setValue("SMP");
			userFile.getProduct().setSub_product_code(sub_product_code);

			final String id = xmlString.substring(
					xmlString.indexOf("<upload_template_id>") + "<upload_template_id>".length(),
					xmlString.indexOf("</upload_template_id>"));


			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user, userFile);
			//Reauthentication
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(userFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, userFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (userFile.getTnx_type_code().getValue() == null) {
							userFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// On failed re-authentication, the upload page is rebuilt with the
						// templates and the template id only.
						initService.initialize(data, user, userFile);

						final int companyId = ((GTPUser)data.getUser()).getCompanyId();
						final UploadTemplate[] uploadTemplates = UploadTemplate.getExecutableInstances(companyId);
						final StringBuilder xml = new StringBuilder();
						for (int i = 0; i < uploadTemplates.length; i++ ) {
							final UploadTemplate uploadTemplate = uploadTemplates[i];
							xml.append(uploadTemplate.toXML(((GTPUser)data.getUser()).getLanguage()));
						}
						final XMLTextField ufield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
						ufield.setValue(xml.toString());
						ufield.setName("upload_templates");
						userFile.getPresentationFields().addField("upload_templates",ufield);
						userFile.getPresentationFields().addField("upload_id",new StringField(id));
						return getFailedReauthenticationContent(data, userFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}
			// The same product context and old_ctl_dttm checks as uploadIN run after
			// re-authentication passes.
			if (!GTPSecurityCheck.checkProductContext(userFile, data)) {
				throw new GTPException(data,	"Security Exception, Submit IN, ref_id=" + userFile.getRef_id().getValue());
			}

			final TimeField oldCtlDate = (TimeField) userFile.getProduct().getObjectData()
					.getField("old_ctl_dttm");
			// Check that the eventFile has not changed in the GUI since it was retrieved from the DB
			if ((oldCtlDate != null) && !GTPSecurityCheck.checkTransactionContext(data, userFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			final SimplifiedInvoiceService smpInvoiceService = (SimplifiedInvoiceService) TurbineServices.getInstance().getService("SimplifiedInvoiceService");
			// The simplified invoice service returns counts of submitted, failed, saved and
			// duplicate records, plus the saved and duplicate lists; each count is unboxed below.
			final Map resultMap = smpInvoiceService.uploadInvoice(data, xmlString, userFile);

			final Integer attachmentid = (Integer) resultMap.get("attachmentid");
			final Integer submitedFilesSize  = (Integer) resultMap.get("submitedFilesCount");
			final Integer failedFilesSize = (Integer) resultMap.get("failedFilesCount");
			final Integer savedFilesCount = (Integer) resultMap.get("savedFilesCount");
			final Integer duplicateFilesCount = (Integer) resultMap.get("duplicateFilesCount");
			final List duplicateFiles = (ArrayList) resultMap.get("duplicateFiles");
			final List savedFiles = (ArrayList) resultMap.get("savedFiles");
			final RequestParametersSet paramsFailure = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "FAILED_UPLOADS"))
					.add(new RequestParameter("attachmentid", attachmentid.toString()));
			ElementContainer ec = null;
			// The outer test is true when nothing succeeded or nothing failed. With 0 submitted,
			// saved and duplicate and 2 failed, the unsuccessful text and failed link are shown.
			// All four at 0 gives the format error. 2 submitted with 0 failed lists the results
			// and returns. 2 submitted with 1 failed takes the else branch.
			if (((submitedFilesSize <= 0) && (savedFilesCount <= 0) && (duplicateFilesCount <= 0)) || (failedFilesSize <= 0)) {
				// Reaching here with failures means every success count is zero, since the outer
				// test passes with failures only in that case.
				if (failedFilesSize > 0) {
					LOG.info("Message handling for IN uploaded file is duplicate.");
					ec = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),"message.ok.FileUploadUnsuccessful"),failedFilesSize)));
					ec.addElement(new GTPMessage(data, user.getLanguage(), "message.ok.SubmitIPUploadInitiation.recordsfailed" , new Object[]{failedFilesSize }, paramsFailure,true));
				}
				else if ((submitedFilesSize <= 0) && (savedFilesCount <= 0)&& (duplicateFilesCount <= 0)) {
					LOG.info("Message handling for IN file upload is failed, file format error.");
					// The format error is shown with a record count of 0.
					final Object[] args ={  new Integer(0)  } ; // TO DISPLAY ONLY FORMAT ERROR MESSAGE
					ec = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),
							"ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT"),args)));
				}
				else { // TO DISPLAY SUBMITTED AND SAVED RECORDS INFORMATION
					// Success listing: the submitted count first, then saved entries (privilege or
					// saved text, as in uploadIN), then duplicates. There are no failures on this
					// path.
					ec = new ElementContainer(new ClearElement(""));
					if (submitedFilesSize > 0) {
						LOG.info("Message handling for IN uploaded file is submitted successfully.");
						ec.addElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),"message.ok.SubmitINUploadInitiation"),submitedFilesSize));
						ec.addElement(new GTPMessage(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.recordssuccess", new Object[]{submitedFilesSize }));
					}
					if (savedFilesCount > 0) {
						final Iterator ite = savedFiles.iterator();
						while (ite.hasNext()) {
							final List refIds = (ArrayList) ite.next();
							if (refIds.get(1).equals(Localization.getGTPString(user.getLanguage(), "message.status.Unauthorised"))) {
								LOG.info("Message handling for IN uploaded file is saved due to user Unauthorised.");
								ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
										Localization.getString(user.getLanguage(),
												"ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IN"))));
							}
							else {
								LOG.info("Message handling for IN uploaded file is saved.");
								ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
										Localization.getString(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.saved"))));
							}
						}
					}
					if (duplicateFilesCount > 0) {
						LOG.info("Message handling for IN uploaded file is duplicate.");
						final Iterator ite = duplicateFiles.iterator();
						while (ite.hasNext()) {
							final List refIds = (ArrayList) ite.next();
							ec.addElement(new UL().addElement(new LI(("&nbsp;"+MessageFormat.format(Localization.getGTPString(user.getLanguage(),
									"message.ok.SubmitINUploadInitiation.duplicate"),refIds.get(0),refIds.get(1),refIds.get(2))))));
						}
					}

					return ec;
				}
			}
			else{
				// Mixed outcome: the same listing as above, followed by the failed count with its
				// link to the failed records.
				ec = new ElementContainer(new ClearElement(""));
				if (submitedFilesSize > 0) {
					LOG.info("Message handling for IN uploaded file is submitted successfully.");
					ec.addElement(new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),"message.ok.SubmitINUploadInitiation"),submitedFilesSize)));
					ec.addElement(new GTPMessage(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.recordssuccess", new Object[]{submitedFilesSize }));
				}
				if (savedFilesCount > 0) {
					final Iterator ite = savedFiles.iterator();
					while (ite.hasNext()) {
						final List refIds = (ArrayList) ite.next();
						if (refIds.get(1).equals(Localization.getGTPString(user.getLanguage(), "message.status.Unauthorised"))) {
							LOG.info("Message handling for IN uploaded file is saved due to user Unauthorised.");
							ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
									Localization.getString(user.getLanguage(),"ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IN"))));
						}
						else {
							LOG.info("Message handling for IN uploaded file is saved.");
							ec.addElement(new UL().addElement(new LI(refIds.get(0)+"&nbsp;"+
									Localization.getString(user.getLanguage(),"message.ok.SubmitIPUploadInitiation.saved"))));
						}
					}
				}
				if (duplicateFilesCount > 0) {
					LOG.info("Message handling for IN uploaded file is duplicate.");
					final Iterator ite = duplicateFiles.iterator();
					while (ite.hasNext()) {
						final List refIds = (ArrayList) ite.next();
						ec.addElement(new UL().addElement(new LI(("&nbsp;"+MessageFormat.format(Localization.getGTPString(user.getLanguage(),
								"message.ok.SubmitINUploadInitiation.duplicate"),refIds.get(0),refIds.get(1),refIds.get(2))))));
					}
				}

				if (failedFilesSize > 0) {
					LOG.info("Message handling for IN file upload is failed.");
					ec.addElement(new GTPMessage(data, user.getLanguage(), "message.ok.SubmitIPUploadInitiation.recordsfailed" , new Object[]{failedFilesSize }, paramsFailure,true));
				}
			}

			return ec;
		}catch (final GTPException exe) {
			LOG.error("Error while Parsing the uploaded line item file.", exe);
			return new GTPMessage(user.getLanguage(), "ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT",
					new Object[]{ tmpUploadFileName });
		}catch (final Exception ee) {
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, userFile, "E");
		}
	}

	/**
	 * Builds the re-authentication config for IN without a file, mapping productCode to "IN" and
	 * transactionTypeCode to the given code; submitMultipleIN calls it with "63".
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode) {
		final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode","IN");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		return reAuthConfigParams;
	}
}
