/*
 * Serves the credit-note ("CN") screens and actions of a Turbine portal. The open and initiate
 * methods read request parameters and load or create a transaction product file. They attach
 * presentation fields and build a dictionary of stylesheet parameters, then render through
 * ProductTool.parseToECS. The save, submit, return and template actions first decrypt the posted
 * XML with Crypto.decrypt and rebuild the file from it. They then run product and
 * transaction-context checks and optional re-authentication, call saveFile and answer with a
 * GTPMessage. uploadCN turns an uploaded attachment into one CreditNoteFile per record, filled by
 * populateDetailsFromFile and its helpers, and sorts the outcomes through setMessage into four
 * lists.
 */
package com.oblatro.portal.openaccount.product.cn.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPMultipleSubmissionMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.cn.common.CreditNote;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNoteFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CreditNote Portlet
 */
public class CreditNotePortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(CreditNotePortlet.class);
	/**
	 * uploadCN rejects a record whose customer reference is longer than this, so a 17-character
	 * reference is rejected with CN_INVALID_FORMAT while a 16-character one passes this check.
	 */
	private static final int CUST_REF_MAX_LENGTH = 16;
	/**
	 * Message key for upload records that are null or whose customer reference is too long;
	 * setMessage localizes it into the STATUS column.
	 */
	private static final String CN_INVALID_FORMAT = "INVALID_FORMAT";
	/**
	 * Message keys for the four upload outcomes (unsigned, submitted, draft, rejected), each
	 * resolved by setMessage through Localization.getGTPString in the user's language.
	 */
	private static final String MESSAGE_CN_UNSIGNED = "message.cn.unsigned";
	private static final String MESSAGE_CN_SUCCESS = "message.cn.success";
	private static final String MESSAGE_CN_DRAFT = "message.cn.draft";
	private static final String MESSAGE_CN_REJECTED = "message.cn.rejected";

	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/CN/";

	public static final String ACCESS_OPENED = "access_opened";
	public static final String COUNTERPARTY_COMPANY_NAME = "ben_company_abbv_name";
	public static final String COUNTERPARTY_EMAIL = "transaction_counterparty_email";

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer initiateCNFromScratch(final RunData data) {

		// The option picks the form variant. "SCRATCH" gives a blank form with the P650 custom
		// sections, and "UPLOAD" gives a form listing upload templates and saved CN templates. Any
		// other value, null included, throws a GTPException that the catch below turns into an
		// error element.
		final String option = data.getParameters().getString("option");
		// The portlet user
		final GTPUser user = (GTPUser) data.getUser();

		try {
			// The new file gets the product defaults first, and its product status code is set to
			// "03" afterwards, so whatever defaultValues put there is replaced.
			final TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("CN");
			scratchFile.defaultValues(data, "CN");
			scratchFile.getProd_stat_code().setValue("03");
			// Initialize the File
			final ProductInitializerService cnService =
				(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			// The initializer service is looked up by name on every call. initialize prepares the
			// file for this user, and getStyleSheet then picks the stylesheet from the initialized
			// file.
			cnService.initialize(data, user, scratchFile);

			final String stylesheet = cnService.getStyleSheet(data, user, scratchFile);
			final HashMap dic = new HashMap();
			// The current screen name goes to the stylesheet as "nextscreen" alongside the other
			// dictionary entries.
			dic.put("nextscreen", data.getScreen());

			if ("SCRATCH".equals(option))
			{
				// P650 lookup, repeated in most screen methods. The key combines the user's
				// company id, abbreviated company name and product "CN". retrieveBestMatchFrom
				// fills the parameter data with rows, and each row's DATA_1 value becomes a
				// dictionary key mapped to "N".
				final LargeParameterKey key = new LargeParameterKey();
				key.setParm_id("P650");
				key.setBrch_code("00001");
				key.setCompany_id(user.getCompanyId());
				key.addKey("KEY_1", user.getCompany_abbv_name());
				key.addKey("KEY_2", "CN");

				final LargeParameterData parameter = new LargeParameterData();
				parameter.retrieveBestMatchFrom(key);

				// Each row is a HashMap; rows that share a DATA_1 value collapse into one
				// dictionary key, so two rows naming the same section give a single "N" entry.
				for (int i = 0; i < parameter.getData().size(); i++) {
					final HashMap hashMap = (HashMap) parameter.getData().get(i);
					dic.put(hashMap.get("DATA_1"), "N");

				}

			}
			else if ("UPLOAD".equals(option))
			{
				// Upload templates executable for the user's company are serialized in the user's
				// language and concatenated into one XML string, in array order.
				final int companyId = ((GTPUser) data.getUser()).getCompanyId();
				final com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate[] uploadTemplates =
						com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate.getExecutableInstances(companyId);
		
				final StringBuilder xml = new StringBuilder();
				for (int i = 0; i < uploadTemplates.length; i++) {
					final com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate uploadTemplate = uploadTemplates[i];
		
					xml.append(uploadTemplate.toXML(((GTPUser) data.getUser())
							.getLanguage()));
				}
		
				// The concatenated XML travels to the stylesheet as an "xml_text" presentation
				// field named "upload_templates", the same name uploadCN rebuilds when
				// re-authentication fails.
				final XMLTextField yfield = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				yfield.setValue(xml.toString());
				yfield.setName("upload_templates");
				scratchFile.getPresentationFields().addField("upload_templates",
						yfield);

				// Saved CN templates of the company are wrapped one per record. For example,
				// templates "T1" and "T2" yield two cn_tnx_record elements, each holding a single
				// template_id.
				final ElementContainer container = new ElementContainer();
				final String[] templates =
						TemplateBaseLineFile.getListOfTemplates(
								companyId,
								"CN"
								);
				// Build <cn_tnx_record><template_id>...</template_id></cn_tnx_record>
				for ( int i = 0; i < templates.length; i++ ) {
					final String string = templates[i];
					container.addElement(new XML("cn_tnx_record").addElement(new XML(
							"template_id").addElement(string)));
				}
				// The template list reaches the stylesheet as the presentation field
				// "cn_templates"; only the UPLOAD branch adds it, together with sub transaction
				// type "04".
				final XMLTextField ifield = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				ifield.setValue(container.toString());
				ifield.setName("cn_templates");
				scratchFile.getPresentationFields().addField("cn_templates",
						ifield);

				//set upload indicator
				scratchFile.getSub_tnx_type_code().setValue("04");
				
				
			}
			else
			{
				// Thrown inside the try, so the caller never sees the exception, only the
				// localized error element from the catch.
				throw new GTPException(data,"Illegal Option parameter value: "+option+'.');
			}
			// Crypto parameters are added to the same dictionary after the option-specific
			// entries, so they reach the stylesheet together with the sections and nextscreen.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			// Any GTPException from the factory, the initializer, the parameter lookup or
			// rendering ends here and is rendered with the key ERROR_MSG_PRODUCTFILE_RETRIEVE.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * 
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer initiateCNFromTemplate(final RunData data
			) {

		final GTPUser user = ((GTPUser) data.getUser());
		final String language = user.getLanguage();
		// templateid, productcode and subproductcode together identify the stored template within
		// the user's company.
		final String templateId = data.getParameters().getString("templateid");
		final String productCode = data.getParameters().getString(
				"productcode");
		final String subProductCode = data.getParameters().getString(
				"subproductcode");

		try {

			// Retrieve the template
			final TemplateFile templateFile = ProductFactory
					.newTemplateFile("CN");
			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data
					.getUser()).getCompanyId(), productCode, subProductCode);
			// Initialize the File
			final TransactionProductFile newFile = new CreditNoteFile(
					(TemplateCreditNoteFile) templateFile);
			// The CreditNoteFile is built from the loaded template. Main banks are initialized
			// before defaultValues runs on the copy.
			newFile.initializeListOfMainBanks(data);
			
			
			newFile.defaultValues(data, "CN");
			
			// Set user entities
			IntegerField field1 = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			// The number of entities the user holds for "CN" is exposed as the integer
			// presentation field "entities"; a user with three CN entities gives 3.
			field1.setValue(
					new Integer(((GTPUser) data
							.getUser())
							.getEntities(
									"CN")
							.size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities", field1);
			// Default values
			String stylesheet = null;
			final HashMap dic = new HashMap();
			// Custom sections and the create stylesheet are set only when the template has no
			// attachments. Otherwise the dictionary holds just "option" and the crypto entries,
			// and parseToECS receives a null stylesheet.
			if (newFile.getListOfAttachments().isEmpty()) {

				final LargeParameterKey key = new LargeParameterKey();
				key.setParm_id("P650");
				key.setBrch_code("00001");
				key.setCompany_id(user.getCompanyId());
				key.addKey("KEY_1", user.getCompany_abbv_name());
				key.addKey("KEY_2", "CN");

				final LargeParameterData parameter = new LargeParameterData();
				parameter.retrieveBestMatchFrom(key);

				for (int i = 0; i < parameter.getData().size(); i++) {
					final HashMap hashMap = (HashMap) parameter.getData().get(i);
					dic.put(hashMap.get("DATA_1"), "N");

				}
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_URL;
			}

            // This path always marks the dictionary with option "TEMPLATE", whichever branch above
            // ran.
            dic.put("option", "TEMPLATE");
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // The hook runs after the dictionary is complete and just before rendering, so a
            // subclass can still change newFile; the base version only logs.
            performCustomTask(data,newFile);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * 
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer openExistingCN(final RunData data) {

		final GTPUser user = ((GTPUser) data.getUser());
		String referenceId = data.getParameters().getString("referenceid");
		// The reference is passed through prepareStringForQuery before the master lookup uses it.
		referenceId = ConvertTools.prepareStringForQuery(referenceId);
		final String tnxType = data.getParameters().getString("tnxtype");
		final String mode = data.getParameters().getString("mode");
		final String option = data.getParameters().getString("option");

		try {
			// The new transaction is derived from the master file of the reference. It receives a
			// freshly generated transaction id instead of any id carried by the master.
			final MasterProductFile masterFile = ProductFactory
					.newMasterProductFile("CN");
			masterFile.retrieveFileFromExisting(referenceId);
			final CreditNoteFile newFile = (CreditNoteFile) ProductFactory
					.newTransactionProductFile(masterFile);
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			
			// "ACTION_REQUIRED" loads the parent transaction named by tnxid and links it to the
			// new one. The link goes only to the first type "01" cross reference whose child
			// transaction id is null; if none qualifies, nothing is linked.
			if ("ACTION_REQUIRED".equals(option)) {
				final String tnxId = data.getParameters().getString(
						"tnxid");
				final TransactionProductFile father = ProductFactory
						.newTransactionProductFile(newFile.getProduct_code()
								.getValue());
				father.retrieveFileFromTnx(referenceId, tnxId);
				// Link the first open cross reference of type 01 to the
				// new transaction
				final Iterator ite = father.getCrossReferences().iterator();
				while (ite.hasNext()) {

					final CrossReference crossReference = (CrossReference) ite
							.next();
					if ("01".equals(crossReference.getType_code().getValue())) {
						if (crossReference.getChild_tnx_id().isNull()) {
							// The reused cross reference now points at the new transaction id and
							// is added to the new file; the break stops after this first match.
							crossReference.setChild_tnx_id(newFile.getTnx_id());
							newFile.getCrossReferences().add(crossReference);
							break;
						}
					}

				}
			}

			// Default values
			final HashMap dic = new HashMap();
			String stylesheet = null;

			// Only transaction type "01" is re-initialized as a fresh transaction, with defaults,
			// initialization, emptied invoices, the master's main bank and a chosen stylesheet.
			// Every other type keeps the copied data, a null stylesheet and no option or
			// nextscreen entries.
			if ("01".equals(tnxType)) {
				newFile.defaultValues(data, "CN");
				
				ProductInitializerService cnService =
						(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
				cnService.initialize(data, user, newFile);
				
				//clear the invoices
				newFile.getListOfInvoices().clear();
				
				// Copy the main bank from the master file
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
				stylesheet = cnService.getStyleSheet(data, user, newFile);
				dic.put("option", "TEMPLATE");
				dic.put("nextscreen", data.getScreen());
			}
			
			// The P650 lookup runs for every transaction type, adding its sections after the
			// type-specific entries.
			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "CN");

			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);

			final Iterator ite = parameter.getData().iterator();
			while (ite.hasNext()) {
				final HashMap hashMap = (HashMap) ite.next();
				final String sectionName = (String) hashMap.get("DATA_1");
				dic.put(sectionName, "N");
			}
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer openPendingAcceptanceCN(final RunData data) {

		final GTPUser user = ((GTPUser) data.getUser());
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters()
				.getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");

		try {
			// Retrieve the file from the transaction record
			final TransactionProductFile pendingFile = ProductFactory
					.newTransactionProductFile("CN");
			// The pending file is loaded exactly as stored under the given reference and
			// transaction ids; no new transaction id is generated here.
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			// Initialize the File
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {

				// Only a draft of transaction type "01" gets the main-bank list and the "entities"
				// field; other drafts and modes are rendered without them.
				pendingFile.initializeListOfMainBanks(data);

				// Set user entities
				IntegerField field1 = (IntegerField) BulkFieldFactory
						.newAdditionalField("integer");
				field1.setValue(
						new Integer(((GTPUser) data
								.getUser())
								.getEntities(
										"CN")
								.size()));
				field1.setName("entities");
				pendingFile.getPresentationFields().addField("entities", field1);

			}

			// Default values
			String stylesheet = null;
			final HashMap dic = new HashMap();
			dic.put("nextscreen", data.getScreen());

			// A draft is opened for acceptance
			if ("DRAFT".equals(mode)) {
				// A draft is passed to the stylesheet as mode "ACCEPT". Any other mode, null
				// included, is passed through unchanged.
				dic.put("mode", "ACCEPT");
			} else {
				dic.put("mode", mode);
			}

			// This screen always renders in view display mode.
			dic.put("displaymode", "view");

			// Retrieve custom sections for creating a cn
			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "CN");

			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);

			for (int i = 0; i < parameter.getData().size(); i++) {
				final HashMap hashMap = (HashMap) parameter.getData().get(i);
				dic.put(hashMap.get("DATA_1"), "N");
			}
				// The create stylesheet is used whatever the mode or transaction type.
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_URL;

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Add the encrypted applicant reference to the request
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();

		    // Customer-reference presentation fields are prepared after the encrypted applicant
		    // reference is built, just before rendering.
		    pendingFile.prepareCustomerReferencesPresentationFields(data);
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {

			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}
	public ElementContainer openPendingCN(final RunData data) {
		final GTPUser user = ((GTPUser) data.getUser());
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters()
				.getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");
		try {
			final TransactionProductFile pendingFile = ProductFactory
					.newTransactionProductFile("CN");
			// With option "EXISTING" the tnxid parameter is ignored and the first transaction id
			// of the master is used; a master holding ids [A, B] opens A.
			if("EXISTING".equals(option)){
				MasterProduct master =  ProductFactory.newMasterProduct("CN");
				master.retrieveFromMaster(referenceId);
				tnxId = (String) master.getAllTnxId().get(0);
			}
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			// Initialize the File
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
				// As in openPendingAcceptanceCN, only a draft of transaction type "01" gets the
				// main banks and the "entities" field.
				pendingFile.initializeListOfMainBanks(data);

				// Set user entities
				IntegerField field1 = (IntegerField) BulkFieldFactory
						.newAdditionalField("integer");
				field1.setValue(
						new Integer(((GTPUser) data.getUser())
								.getEntities(
										"CN")
								.size()));
				field1.setName("entities");
				pendingFile.getPresentationFields().addField("entities", field1);

			}

			// The buyer abbreviated name is read through a cast of the product to
			// BaseLineCreditNote.
			String buyerAbbvName = ((BaseLineCreditNote) (Object) pendingFile.getProduct()).getBuyer_abbv_name()
					.getValue();
			LOG.info("Populate counterparty details for collaboration");

			// Collaboration details are filled only outside UNSIGNED mode and only when a buyer
			// name exists. The surrounding log lines are written either way.
			if (!"UNSIGNED".equals(mode) && StringUtils.isNotEmpty(buyerAbbvName)){
				FSCMUtils.populateCollaborationDetails(pendingFile,buyerAbbvName,user);	
			} 
			LOG.info("counterparty details for collaboration populated successfully");

			// Default values
			String stylesheet = null;
			final HashMap dic = new HashMap();
			dic.put("nextscreen", data.getScreen());

			// Retrieve custom sections for creating a cn
			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "CN");

			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);

			for (int i = 0; i < parameter.getData().size(); i++) {
				final HashMap hashMap = (HashMap) parameter.getData().get(i);
				dic.put(hashMap.get("DATA_1"), "N");
			}
			// Stylesheet choice: DRAFT with type "01" gets the create stylesheet. UNSIGNED with
			// type "01" or "21" gets the create-rep stylesheet. Any other combination, such as
			// DRAFT with "21", leaves the stylesheet null.
			if ("DRAFT".equals(mode)) {
					if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_URL;
				}
			}
			else {
				// UNSIGNED also forces view display mode, mode "UNSIGNED" and the
				// customer-reference fields, whatever the transaction type.
				if ("UNSIGNED".equals(mode)){
					
					dic.put("displaymode", "view");
					dic.put("mode", "UNSIGNED");
					pendingFile.prepareCustomerReferencesPresentationFields(data);
					if ("01".equals(tnxType) || "21".equals(tnxType)) {
						stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_REP_URL;
					}				
				}
			}
					
			
		
			// As in the other open methods, crypto parameters and the encrypted applicant
			// reference are added after the dictionary is filled and before rendering.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Add the encrypted applicant reference to the request
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {

			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer openRejectedCN(final RunData data) {

		final GTPUser user = ((GTPUser) data.getUser());
		String refId = data.getParameters().getString("referenceid");
		// Only the reference id goes through prepareStringForQuery; the transaction id is used as
		// received.
		refId = ConvertTools.prepareStringForQuery(refId);
		final String tnxId = data.getParameters().getString("tnxid");

		try {
			// Retrieve the file from the transaction record
			final BaseLineCreditNoteFile rejectedTnxFile =
					(BaseLineCreditNoteFile) ProductFactory.newTransactionProductFile(
							"CN");

			// The rejected transaction is loaded as a BaseLineCreditNoteFile, and its
			// customer-reference fields are prepared straight after loading.
			rejectedTnxFile.retrieveFileFromTnx(refId, tnxId);
			rejectedTnxFile.prepareCustomerReferencesPresentationFields(data);
			// Default values
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_REP_URL;
			// Unlike the other open methods, the "entities" field is added here unconditionally.
			IntegerField field = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field.setValue(
					new Integer(((GTPUser) data.getUser()).getEntities(
							"CN").size()));
			field.setName("entities");
			rejectedTnxFile.getPresentationFields().addField("entities", field);

			// Default values
			final HashMap dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("displaymode", "view");
			// Mode "RESUBMIT" goes to the stylesheet. When that form posts to submitCN with this
			// mode, submitCN links the new transaction to this one by a type "03" cross reference
			// and sets the transaction type to "21".
			dic.put("mode", "RESUBMIT");
			final LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "CN");

			final LargeParameterData parameter = new LargeParameterData();
			parameter.retrieveBestMatchFrom(key);

			for (int i = 0; i < parameter.getData().size(); i++) {
				final HashMap hashMap = (HashMap) parameter.getData().get(i);
				dic.put(hashMap.get("DATA_1"), "N");

			}

			CryptoUtility.populateTransactionCryptoParams(data, dic);
			// Add the encrypted applicant reference to the request
			rejectedTnxFile.buildEncryptedApplicantReferenceIntoRequest();

			return ProductTool.parseToECS(rejectedTnxFile, data, stylesheet,
					dic);
		} catch (GTPException gtpException) {

			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Sets the user's own company as buyer (CR) or seller (otherwise) and the
	 * counterparty details from the given counterparty abbreviated name.
	 * 
	 * @param user
	 * @param cnFile
	 * @param buyerAbbvName
	 * @param sellerAbbvName
	 * @param custRefId
	 * @return true if the record must be rejected
	 * @throws GTPException
	 */
	public boolean populateBuyerSellerDetails(GTPUser user, CreditNoteFile cnFile, String buyerAbbvName,
			String sellerAbbvName, String custRefId) throws GTPException {

		// These locals only stage the company values between retrieveCompanyData and the credit
		// note setters; at most one group of eight is used per call.
		String sName = null;
		String sAbbvName = null;
		String sTownName =null;
		String sStreetName =null;
		String sBei = null;
		String sPostCode =null;
		String sCountry =null;
		String sCountrySubDiv =null;
		String bName = null;
		String bAbbvName = null;
		String bTownName =null;
		String bStreetName =null;
		String bBei = null;
		String bPostCode =null;
		String bCountry =null;
		String bCountrySubDiv =null;
		GTPCompany gtpCompany = null;

		// Every setter below writes into this credit note object of the file.
		CreditNote creditNote = cnFile.getCreditNote();

		// If CR, set Buyer Details
		// Otherwise, set Seller Details
		if("CR".equals(cnFile.getProduct_code().getValue())){

			// For product code "CR" the user's own company must be the buyer. The comparison
			// ignores case, so a company "ACME" accepts "acme". An empty or different name logs an
			// error and returns true before anything is written.
			if(StringUtils.isEmpty(buyerAbbvName) ||
					!buyerAbbvName.equalsIgnoreCase(user.getCompany_abbv_name()) ){
				LOG.error("Buyer Name is Invalid for the Customer Reference : "+custRefId);
				return true;
			}

			// Company data is read by the buyer name from the file, which by now equals the user's
			// company name apart from case.
			gtpCompany =	Utils.retrieveCompanyData(buyerAbbvName);

			bName = gtpCompany.getName();
			bAbbvName = gtpCompany.getAbbv_name();
			bTownName = gtpCompany.getTown_name();
			bStreetName = gtpCompany.getStreet_name();
			bBei = gtpCompany.getBei();
			bPostCode = gtpCompany.getPost_code();
			bCountry = gtpCompany.getCountry();
			bCountrySubDiv = gtpCompany.getCountry_sub_div();

			creditNote.getBuyer_name().setValue(bName);
			creditNote.getBuyer_abbv_name().setValue(bAbbvName);
			creditNote.getBuyer_town_name().setValue(bTownName);
			creditNote.getBuyer_street_name().setValue(bStreetName);
			creditNote.getBuyer_bei().setValue(bBei);
			creditNote.getBuyer_post_code().setValue(bPostCode);
			creditNote.getBuyer_country().setValue(bCountry);
			creditNote.getBuyer_country_sub_div().setValue(bCountrySubDiv);
			//counter party details set only if seller name is not empty
			if(!StringUtils.isEmpty(sellerAbbvName)){
				// The seller side is filled from the counterparty records only when the file names
				// a seller; otherwise the seller fields keep their values.
				getCounterpartyDetails(cnFile, user, sellerAbbvName);
			}

		}else{

			// Mirror of the buyer branch for every other product code: the user's company must be
			// the seller, compared ignoring case, or the record is rejected.
			if(StringUtils.isEmpty(sellerAbbvName)||!sellerAbbvName.equalsIgnoreCase(user.getCompany_abbv_name())){
				LOG.error("Seller Name is Invalid for the Customer Reference : "+custRefId);
				return true;
			}

			gtpCompany =	Utils.retrieveCompanyData(sellerAbbvName);
			
			sName = gtpCompany.getName();
			sAbbvName = gtpCompany.getAbbv_name();
			sTownName = gtpCompany.getTown_name();
			sStreetName = gtpCompany.getStreet_name();
			sBei = gtpCompany.getBei();
			sPostCode = gtpCompany.getPost_code();
			sCountry = gtpCompany.getCountry();
			sCountrySubDiv = gtpCompany.getCountry_sub_div();
			
			creditNote.getSeller_name().setValue(sName);
			creditNote.getSeller_abbv_name().setValue(sAbbvName);
			creditNote.getSeller_town_name().setValue(sTownName);
			creditNote.getSeller_street_name().setValue(sStreetName);
			creditNote.getSeller_bei().setValue(sBei);
			creditNote.getSeller_post_code().setValue(sPostCode);
			creditNote.getSeller_country().setValue(sCountry);
			creditNote.getSeller_country_sub_div().setValue(sCountrySubDiv);

			//counter party details set only if buyer name is not empty
			if(!StringUtils.isEmpty(buyerAbbvName)){
				// The buyer is looked up as a counterparty only when a buyer name was given.
				getCounterpartyDetails(cnFile, user, buyerAbbvName);
			}

		}

		// false tells populateDetailsFromFile that the buyer/seller check passed; the caller can
		// still reject for other reasons.
		return false;

	}
	
	public void getCounterpartyDetails(final CreditNoteFile cnFile, GTPUser user, final String abbvName)
			throws GTPException { 
		// The counterparty is fetched for this user and abbreviated name with an empty third
		// argument. A null or empty result leaves the file unchanged.
		final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(user, abbvName, "");
		
		if (staticBeneficiary != null && !staticBeneficiary.isEmpty()){
			// The side written is the opposite of the user's own side in
			// populateBuyerSellerDetails. For "CR" the counterparty becomes the seller, and for
			// every other code it becomes the buyer.
			if("CR".equals(cnFile.getProduct_code().getValue())){
				cnFile.getCreditNote().setSeller_name(staticBeneficiary.getName());
				cnFile.getCreditNote().setSeller_abbv_name(staticBeneficiary.getAbbv_name());
				// Optional address fields are copied only when the beneficiary's object data holds
				// them; absent ones keep their current values. The field objects themselves are
				// handed to the setters, cast to StringField.
				if (staticBeneficiary.getObjectData().getField("street_name") != null) {
					cnFile.getCreditNote()
							.setSeller_street_name((StringField) staticBeneficiary.getObjectData()
								.getField("street_name"));
				}

				if (staticBeneficiary.getObjectData().getField("bei") != null) {
					cnFile.getCreditNote().setSeller_bei(
							(StringField) staticBeneficiary.getObjectData()
									.getField("bei"));
				}

				if (staticBeneficiary.getObjectData().getField("post_code") != null) {
					cnFile.getCreditNote().setSeller_post_code(
							(StringField) staticBeneficiary.getObjectData()
									.getField("post_code"));
				}

				if (staticBeneficiary.getObjectData().getField("town_name") != null) {
					cnFile.getCreditNote().setSeller_town_name(
							(StringField) staticBeneficiary.getObjectData()
									.getField("town_name"));
				}

				if (staticBeneficiary.getObjectData().getField("country_sub_div") != null) {
					cnFile.getCreditNote().setSeller_country_sub_div(
							(StringField) staticBeneficiary.getObjectData()
									.getField("country_sub_div"));
				}

				// Name, abbreviated name and country are set in every case, unlike the optional
				// fields above.
				cnFile.getCreditNote().setSeller_country(staticBeneficiary.getCountry());
				
				
			}else{
				// Buyer-side copy of the same rules: name, abbreviated name and country always,
				// and the address fields only when present.
				cnFile.getCreditNote().setBuyer_name(staticBeneficiary.getName());
				cnFile.getCreditNote().setBuyer_abbv_name(staticBeneficiary.getAbbv_name());
				
				if (staticBeneficiary.getObjectData().getField("street_name") != null) {
					cnFile.getCreditNote()
							.setBuyer_street_name((StringField) staticBeneficiary.getObjectData()
								.getField("street_name"));
				}

				if (staticBeneficiary.getObjectData().getField("bei") != null) {
					cnFile.getCreditNote().setBuyer_bei(
							(StringField) staticBeneficiary.getObjectData()
									.getField("bei"));
				}

				if (staticBeneficiary.getObjectData().getField("post_code") != null) {
					cnFile.getCreditNote().setBuyer_post_code(
							(StringField) staticBeneficiary.getObjectData()
									.getField("post_code"));
				}

				if (staticBeneficiary.getObjectData().getField("town_name") != null) {
					cnFile.getCreditNote().setBuyer_town_name(
							(StringField) staticBeneficiary.getObjectData()
									.getField("town_name"));
				}

				if (staticBeneficiary.getObjectData().getField("country_sub_div") != null) {
					cnFile.getCreditNote().setBuyer_country_sub_div(
							(StringField) staticBeneficiary.getObjectData()
									.getField("country_sub_div"));
				}

				cnFile.getCreditNote().setBuyer_country(staticBeneficiary.getCountry());
			}

		}
	}
	/**
	 * Returns the first value of the given column for the given customer
	 * reference in the uploaded file, or null if there is none.
	 * 
	 * @param uploadTemplate
	 * @param custRef
	 * @param key
	 * @return
	 */
	public String pullDetailsFromFile(UploadTemplate uploadTemplate,
			String custRef, String key) {

		String value = null;
		// The validate-columns map is keyed by customer reference, and each entry maps a column
		// name to its list of values; custRef has to be a key of that map. Only the first value is
		// returned. For example, column "cn_cur_code" holding ["EUR","USD"] yields "EUR", while an
		// absent or empty column yields null.
		List<Object> columnValues = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRef))
				.get(key);
		if (columnValues != null && columnValues.size() > 0) {
			value = (String) columnValues.get(0);
		}
		return value;
	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ConcreteElement returnCN(final RunData data) {
		// Parameters
		final GTPUser user = (GTPUser) data.getUser();
		// The transaction type is read before decryption because the re-authentication
		// configuration below depends on it.
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String xmlString;
		// Usual error catch
		try {
			// Both decryption failures return an error element at once, before any file is built
			// or checked.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		CreditNoteFile theFile = null;
		try {
			// Retrieve the object from the XML
			theFile = (CreditNoteFile) ProductFactory
					.newTransactionProductFile("CN", xmlString, user
							.getLanguage(), mode);

			// Return reasons are set from the XML String directly
			final Narrative returnComments = ProductTool.getReturnComments(
					xmlString, theFile);
			// Return comments come straight from the decrypted XML string and replace the file's
			// comments only when some were found.
			if (returnComments != null) {
				theFile.setReturn_comments(returnComments);
			}

			// Completing Data
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// Initialize the File
			final ProductInitializerService initService =
				(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");

			// The stylesheet is computed before the checks so the failed re-authentication page
			// below can reuse it.
			final String stylesheet = initService.getStyleSheet(data, user, theFile);

			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				// Thrown inside the try, this reaches the GTPException catch and ends as an "E"
				// message, not a synchronisation error.
				throw new GTPException(data, "Security Exception, Save , ref_id="
						+ theFile.getRef_id());
			}

			// When the posted file carries an "old_ctl_dttm" control timestamp, it is passed to
			// checkTransactionContext. A false result returns the synchronisation error without
			// saving. Without the field the check is skipped.
			final TimeField oldCtlDate =
				(TimeField) theFile.getProduct().getObjectData().getField(
						"old_ctl_dttm");
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(
						data, theFile, oldCtlDate.getValue())) {
					return new GTPException(data,
					"The file status has changed, you should refresh your transaction details."
							).toECS(
							(
									(GTPUser) data
									.getUser())
									.getLanguage(),
									"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"
					);
				}
			}

			// Set the sub transaction status before re-authentication
			theFile.getCreditNote().getSub_tnx_stat_code().setValue("18");

			// The sub transaction status "18" is already set before re-authentication.
			// Re-authentication applies only when enabled, and then only when the type resolved
			// for the "return" action is anything other than "01".
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"return", ReauthTool.getReAuthConfigParams(theFile,
								tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, theFile),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						// On a failed re-authentication a missing transaction type is taken from
						// the request, the status is set to "02" and the file is re-initialized.
						// Then the re-authentication page is returned and nothing is saved.
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));

						}
						// Reset the transaction status code before showing
						// the re-authentication page
						theFile.getTnx_stat_code().setValue("02");

						initService.initialize(data, user, theFile);

						return getFailedReauthenticationContent(data,
								theFile, stylesheet,
								authentication.getMessage().toString());
					}
				}
			}

			// The save always runs with a granted authorisation and action "REJECT", using the
			// mode and transaction type from the request.
			theFile.saveFile(new GTPAuthorisation(true), "CN",
					"REJECT", mode, data.getParameters().getString("tnxtype"),
					user);

			// The saved file is stored under "__interface_data_source" in the template info for
			// the rest of this request.
			data.getTemplateInfo().setTemp("__interface_data_source",
					theFile);

			// **********************************************************
			// Display message Screen
			// **********************************************************

			return new GTPMessage(data,theFile,"Y");
		} catch (GTPBusinessValidationException e) {
			// Business validation errors become a localized message with their own key and
			// arguments. Any other GTPException gives an "E" message, with theFile still null if
			// the factory itself failed.
			return new GTPMessage(user.getLanguage(), e.getMessageKey(),
					e.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}

	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ConcreteElement saveCN(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String xmlString;
		try {
			// Same decryption guard as returnCN: either failure returns an error element before
			// any file exists.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String option = data.getParameters().getString("option");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		// Error Catching
		CreditNoteFile theFile = null;
		try {

			// Initialize the File
			final ProductInitializerService initService =
				(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");

			// Build the file from the decrypted XML
			theFile = new CreditNoteFile(xmlString, user.getLanguage());
			// Here the file is built directly as a CreditNoteFile from the XML, without the mode
			// that returnCN and submitCN pass to ProductFactory.
			final String stylesheet = initService.getStyleSheet(data, user, theFile);
			// the reference at the bank comes back encrypted from a form that openPendingCN filled
			theFile.getProduct().getSenderReference().setValue(
					Utils.decryptApplicantReference(theFile.getProduct().getSenderReference().getValue()));

			// A comma-separated entity keeps only its first part, so "ENT1,ENT2" is saved as
			// "ENT1".
			if (StringUtils.isNotEmpty(theFile.getCreditNote().getEntity().getValue())) {
				theFile.getCreditNote().getEntity().setValue(
						theFile.getCreditNote().getEntity().getValue().split(",")[0]);
			}
			
			// Attachments are linked from the "attids" request parameter before the security
			// checks run.
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Save CN, ref_id=" + theFile.getRef_id());
			}

			// Two checks must both pass, the product context first and
			// PortalSecurityCheck.validate second; either failure is thrown and ends as an "E"
			// message.
			if (!PortalSecurityCheck.validate(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Save CN, ref_id="
								+ theFile.getRef_id());
			}
			
			final TimeField oldCtlDate =
				(TimeField) theFile.getProduct().getObjectData().getField(
						"old_ctl_dttm");
			// Same control-timestamp check as returnCN, run only when "old_ctl_dttm" is present.
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(
						data, theFile, oldCtlDate.getValue())) {
					return new GTPException(data,
					"The file status has changed, you should refresh your transaction details."
							).toECS(
							(
									(GTPUser) data
									.getUser())
									.getLanguage(),
									"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"
					);
				}
			}
			
			 // Re-authentication uses the "save" action. On failure the main-bank list and the
			 // "entities" field are rebuilt for the redisplayed form instead of calling the
			 // initializer.
			 if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			 final String reAuthType = GTPSecurityCheck.getReAuthType(
			 user,
			 "save", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
			 if (!"01".equals(reAuthType)) {
			 final GTPAuthentication authentication = GTPSecurityCheck
			 .reauthenticate(data, user, GTPSecurity
			 .getReAuthCredentials(data, theFile),
			 reAuthType);
			 if (!authentication.isAuthenticated()) {
			 if (theFile.getTnx_type_code().getValue() == null) {
			 theFile.getTnx_type_code().setValue(
			 data.getParameters().getString("tnxtype"));
			 }
			
			 // Populate the list of Entities
			 theFile.initializeListOfMainBanks(data);
			
			 // Set user entities
			 IntegerField field1 = (IntegerField) BulkFieldFactory
			 .newAdditionalField("integer");
			 field1.setValue(
			 new Integer(user
			 .getEntities(
					 "CN")
					 .size()));
			 field1.setName("entities");
			 theFile.getPresentationFields().addField("entities", field1);
			
			 return getFailedReauthenticationContent(data,
			 theFile, stylesheet,
			 authentication.getMessage().toString());
			
			 }
			
			 }
			 }

			// Complete File
			theFile.saveFile(new GTPAuthorisation(true), "CN", "SAVE",
					mode, tnxTypeCode, user);
			// The save above always runs with a granted authorisation and action "SAVE", so a
			// saved draft never depends on a signature; the saved file is then published for the
			// rest of the request.
			data.getTemplateInfo().setTemp("__interface_data_source",
					theFile);
			// **********************************************************
			// Display message Screen
			// **********************************************************

			return new GTPMessage(data,theFile,"Y");
		} catch (GTPBusinessValidationException e) {
			// As in returnCN, business errors use their own message key and other GTPExceptions
			// give "E" with theFile possibly still null.
			return new GTPMessage(user.getLanguage(), e.getMessageKey(),
					e.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}

	}

	public ConcreteElement saveTemplateCN(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String mode = data.getParameters().getString(
				"tnxtype");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String refId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");

		String xmlString;
		TemplateCreditNoteFile theFile;
		try {
			// theFile is set to null only after a successful decryption, so the catch at the end
			// can pass it even when construction fails.
			xmlString = Crypto.decrypt(data);
			theFile = null;
		} catch (DataBackendException de) {

			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		try {
			// The template file is built from the posted XML using the user's company type and
			// language.
			theFile = new TemplateCreditNoteFile(xmlString, user
					.getCompanyType(), user.getLanguage());

			// The posted description is kept aside because the branch below may reload the stored
			// template.
			String templateDesc = theFile.getTemplate_description()
					.getStringValue();
			// With no reference and no transaction id, the stored template is reloaded by its id
			// for the user's company with sub product "*". The posted description is then set
			// back, so the user's edit wins.
			if (StringUtils.isEmpty(refId) && StringUtils.isEmpty(tnxId)) {
				theFile.retrieveFileFromTemplate(theFile.getCreditNote()
						.getTemplate_id().getStringValue(), ((GTPUser) data
						.getUser()).getCompanyId(), "CN", "*");
				theFile.getTemplate_description().setValue(templateDesc);
			} else {
				// Otherwise the stored template is read into a separate object, and its
				// description replaces the posted one only when it is non-empty. A stored
				// "Monthly" overrides a posted "New", while an empty stored description keeps
				// "New".
				TemplateCreditNoteFile tempCnFile = new TemplateCreditNoteFile();
				tempCnFile.retrieveFileFromTemplate(theFile.getCreditNote()
						.getTemplate_id().getStringValue(), ((GTPUser) data
						.getUser()).getCompanyId(), "CN", "*");
				if (tempCnFile.getTemplate_description() != null
						&& StringUtils.isNotEmpty(tempCnFile
								.getTemplate_description().getStringValue())) {
					theFile.getTemplate_description().setValue(
							tempCnFile.getTemplate_description()
									.getStringValue());
				}
			}

			if (StringUtils.isNotEmpty(theFile.getCreditNote().getEntity().getValue())) {
				String entityName = theFile.getCreditNote().getEntity().getValue();
				// A lone "," clears the entity to null, and any other value keeps its first
				// segment. "E1,E2" becomes "E1", and ",E2" becomes an empty string.
				if (!StringUtils.equals(",", entityName)) {
					theFile.getCreditNote().getEntity().setValue(
							theFile.getCreditNote().getEntity().getValue().split(",")[0]);
				} else {
					theFile.getCreditNote().getEntity().setValue(null);
				}
			}

			// Re-authentication uses the "template" action. On failure the template is copied into
			// a CreditNoteFile, initialized and rendered on the re-authentication page without
			// saving.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user,"template",ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType) ){
				GTPAuthentication authentication = GTPSecurityCheck
						.reauthenticate(data, user, GTPSecurity
								.getReAuthCredentials(data, theFile),
								reAuthType);
				if (!authentication.isAuthenticated()) {
					final CreditNoteFile newFile = 
						new CreditNoteFile(theFile);
					
					final ProductInitializerService initService =
						(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
					final String stylesheet = initService.getStyleSheet(data, user, newFile);
					initService.initialize(data, user, newFile);
					return getFailedReauthenticationContent(data,
							newFile, stylesheet,
							authentication.getMessage().toString());
				}
				}
			}
			// Company id, company name and sub product "*" are forced from the session before the
			// save, whatever the XML held.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSub_product_code().setValue("*");

			// Complete File
			theFile.saveFile("CN", user.getCompanyType(),
					user.getCompanyId());

		} catch (GTPException e) {

			// Any GTPException, from construction, reload, re-authentication or save, returns "E".
			// Success returns "Y" after the try.
			return new GTPMessage(data, theFile, "E");
		}

		return new GTPMessage(data,theFile,"Y");
	}

	public ConcreteElement submitCN(final RunData data) {
		// Parameters
		GTPUser user = (GTPUser) data.getUser();
		String xmlString;
		// Filled only for transaction type "01", from the counterparty lookup below.
		String cptyCustRef = null;
		
		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String refId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String operation = data.getParameters().getString("operation");
		// An operation of "REJECT" overrides the mode before the file is built, so the factory,
		// signing and saveFile all see "REJECT".
		if ("REJECT".equals(operation)) {
			mode = "REJECT";
		}

		// Error Catching

		CreditNoteFile theFile = null;
		try {
			// Retrieve the object from the XML
			theFile = (CreditNoteFile) ProductFactory
			.newTransactionProductFile("CN", xmlString, user
					.getLanguage(), mode);
			// the reference at the bank comes back encrypted from a form that openPendingCN filled
			theFile.getProduct().getSenderReference().setValue(
					Utils.decryptApplicantReference(theFile.getProduct().getSenderReference().getValue()));
			// A resubmission (the form openRejectedCN renders) adds a type "03" cross reference.
			// For referenceid R1 and tnxid T1 and a new file R2/T2, the link runs from R1/T1 to
			// child R2/T2. The local transaction type becomes "21" for signing and saving.
			if ("RESUBMIT".equals(mode)) {
				CrossReference crossRef = new CrossReference();
				crossRef.getRef_id().setValue(refId);
				crossRef.getTnx_id().setValue(tnxId);
				crossRef.getChild_ref_id().setValue(theFile.getRef_id().getStringValue());
				crossRef.getChild_tnx_id().setValue(theFile.getTnx_id().getStringValue());
				crossRef.getProduct_code().setValue("CN");
				crossRef.getChild_product_code().setValue("CN");
				crossRef.getType_code().setValue("03");
				theFile.getCrossReferences().add(crossRef);
				tnxTypeCode = "21";
			}
			if (StringUtils.isNotEmpty(theFile.getCreditNote().getEntity().getValue())) {
				theFile.getCreditNote().getEntity().setValue(
						theFile.getCreditNote().getEntity().getValue().split(",")[0]);
			}

			// The request's transaction type is written into the file only outside RESUBMIT; on
			// resubmission the file keeps its posted type while "21" is passed to signing and
			// saving.
			if (!"RESUBMIT".equals(mode)) {
				theFile.getTnx_type_code().setValue(tnxTypeCode);
			}
			// Rebuild the invoice list from the stored invoice references when it is empty
			if (theFile.getListOfInvoices().isEmpty()){
				// Each row of the stored references is a list of reference id, transaction id and
				// invoice reference id in that order, and each row is loaded from the database.
				List references = theFile.getInvoiceReferences(theFile.getRef_id().getValue(), theFile.getTnx_id().getValue());
				Iterator itr = references.iterator();
				while(itr.hasNext()){
					List ref = (List) itr.next();
					String ref_id = (String) ref.get(0);
					String tnx_id = (String) ref.get(1);
					String inv_ref_id = (String) ref.get(2);
					CreditNoteInvoice cni = new CreditNoteInvoice();
					cni.retrieveFromDB(ref_id, tnx_id, inv_ref_id);
					// contains keeps an invoice that is already in the list from being added
					// twice.
					if (!theFile.getListOfInvoices().contains(cni)){
						theFile.getListOfInvoices().add(cni);	
					}
				}
			}

			theFile.populateAttachments(data.getParameters().get("attids"));
			// When the product currency is null or empty, both currency and amount are taken from
			// the transaction values, so the pair stays consistent.
			if(theFile.getCur_code().getValue()==null|| "".equals(theFile.getCur_code().getValue())){
			theFile.setCur_code(theFile.getTnx_cur_code());
			theFile.setAmt(theFile.getTnx_amt());
			}

			// Initialize the File
			final ProductInitializerService initService =
				(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user, theFile);

			// Security Check
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				// Failing the product context is thrown and ends as an "E" message through the
				// outer catch.
				throw new GTPException(data,
						"Security Exception, Submit CN, ref_id="
								+ theFile.getRef_id());
			}
			// For type "01" the buyer reference is looked up from the programme code and the
			// receiver's abbreviated name. This runs before PortalSecurityCheck.validate, so the
			// validation sees the filled reference.
			if("01".equals(tnxTypeCode)){
				cptyCustRef = FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(theFile.getBaselineCreditNote().getFscm_programme_code()
						.toString(), theFile.getReceiver().getAbbv_name().getValue(),theFile);
				theFile.getBaselineCreditNote().getBuyer_reference().setValue(cptyCustRef);
			}
			if (!PortalSecurityCheck.validate(theFile, data)) {
				throw new GTPException(data,
						"Security Exception, Submit CN, ref_id="
								+ theFile.getRef_id());
			}

			final TimeField oldCtlDate =
				(TimeField) theFile.getProduct().getObjectData().getField(
						"old_ctl_dttm");
			// Same control-timestamp check as the other actions; a changed file returns the
			// synchronisation error before signing.
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(
						data, theFile, oldCtlDate.getValue())) {
					return new GTPException(data,
					"The file status has changed, you should refresh your transaction details."
							).toECS(
							(
									(GTPUser) data
									.getUser())
									.getLanguage(),
									"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"
					);
				}
			}

			try {
				// A validation failure is logged and its localized message returned in a bare
				// container; nothing is signed, audited or saved.
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (GTPBusinessValidationException e) {
				LOG.error("Error while validating.", e);
				ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(user.getLanguage()));

				return root;
			}

			// Verify Signature
			final GTPAuthorisation authorised = theFile.signProductFile(data,
					mode, tnxTypeCode);
			
			// Whether re-authentication applies depends on the signing result passed to
			// isReauthenticationEnabled; the action used is "submit".
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised
					.isAuthorised())) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType) ){
				GTPAuthentication authentication = GTPSecurityCheck
						.reauthenticate(data, user, GTPSecurity
								.getReAuthCredentials(data, theFile),
								reAuthType);
				if (!authentication.isAuthenticated()) {
					if (theFile.getTnx_type_code().getValue() == null) {
						theFile.getTnx_type_code().setValue(
								data.getParameters().getString("tnxtype"));

					}

					// Populate the list of Entities
					theFile.initializeListOfMainBanks(data);

					// Set user entities
					IntegerField field1 = (IntegerField) BulkFieldFactory
							.newAdditionalField("integer");
					field1.setValue(
							new Integer(user
									.getEntities(
											"CN")
											.size()));
					field1.setName("entities");
					theFile.getPresentationFields().addField("entities", field1);

					return getFailedReauthenticationContent(data,
							theFile, stylesheet,
							authentication.getMessage().toString());
				}
				}
			}

			// Log Audit
			if (authorised.isAuthorised()) {
				// The audit records "A" for an authorised submission and "F" otherwise, before the
				// save.
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}

			// Complete File
			theFile.setTnx_cur_code(theFile.getCur_code());
			// The transaction currency is aligned with the product currency just before this save.
			// The save receives the signing result, action "SUBMIT" and the possibly overridden
			// mode and type.
			theFile.saveFile(authorised, "CN", "SUBMIT", mode,
					tnxTypeCode, user);

			// **********************************************************
			// Send back the newly created file
			// **********************************************************
			data.getTemplateInfo().setTemp("__interface_data_source",
					theFile);

			// **********************************************************
			// Display message Screen
			// **********************************************************
			
			if (authorised.isAuthorised()) return new GTPMessage(data, theFile, "A");
			else 
				if(authorised.hasStatus("L")){
				// An authorised file gives "A". An unauthorised one with status "L" gives the
				// daily transaction limit message, and any other gives "F".
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);}
				else return new GTPMessage(data, theFile, "F");
						} catch (GTPBusinessValidationException e) {
			return new GTPMessage(user.getLanguage(), e.getMessageKey(),
					e.getMessageArgs());
		}
		catch (GTPException ee) {
			// Only GTPExceptions outside validateFile reach here and are logged as technical
			// errors; business validation errors are answered by the catch above with their own
			// message.
			LOG.error("TECHNICAL_ERROR while submitting", ee);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public ConcreteElement uploadCN(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// The four lists are later keyed as rejected "BE", draft "Y", unsigned "F" and submitted
		// "A".
		List<GTPMultipleSubmissionMessage> successList = new ArrayList<GTPMultipleSubmissionMessage>();
		List<GTPMultipleSubmissionMessage> unsignedList = new ArrayList<GTPMultipleSubmissionMessage>();
		List<GTPMultipleSubmissionMessage> rejectedList = new ArrayList<GTPMultipleSubmissionMessage>();
		List<GTPMultipleSubmissionMessage> draftList = new ArrayList<GTPMultipleSubmissionMessage>();
		// Holds only records that went through signing (submitted or unsigned); drafts and
		// rejections are not added.
		List<CreditNoteFile> allFiles = new ArrayList<CreditNoteFile>();
		LinkedHashMap mulltiSubmitMap = null;
		final String language = user.getLanguage();

		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String subProductCode = data.getParameters().getString(
				"subproductcode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		// Error Catching
		CreditNoteFile cnFile = null;
		CreditNoteFile userFile = null;
		try {
			// The posted form becomes a shared file carrying the common data and attachments,
			// stamped with the current time and user. Each record later merges it in through
			// completeWith.
			userFile = new CreditNoteFile(xmlString, user.getLanguage());
			userFile.populateAttachments(data.getParameters().get("attids"));
			userFile.getInp_dttm().setValue(
					new Timestamp(System.currentTimeMillis()));
			userFile.getInp_user_id().setValue(new Integer(data.getUser().getId()));
			// Transaction type "01" is set here, after which the request's type is only used for
			// re-authentication, signing and saving.
			userFile.getTnx_type_code().setValue("01");

			// Initialize the File
			final ProductInitializerService initService =
				(ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user, userFile);
			final int companyId = ((GTPUser) data.getUser()).getCompanyId();
			// The upload template id is cut out between its opening and closing tags.
			// "...<upload_template_id>UT7</upload_template_id>..." yields "UT7", so both tags must
			// be present in the XML.
			String id = xmlString.substring(xmlString.indexOf("<upload_template_id>")
					+ "<upload_template_id>".length(), xmlString
							.indexOf("</upload_template_id>"));
			// Reauthentication
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"submit", ReauthTool.getReAuthConfigParams(
								userFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, userFile),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						if (userFile.getTnx_type_code().getValue() == null) {
							userFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						}

						// Populate the list of Entities
						userFile.initializeListOfMainBanks(data);

						// Set user entities
						IntegerField field1 = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field1.setValue(
								new Integer(user
										.getEntities(
												"CN")
												.size()));
						field1.setName("entities");
						userFile.getPresentationFields().addField("entities", field1);

						final com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate[] uploadTemplates =
								com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate.getExecutableInstances(companyId);
				
						final StringBuilder xml = new StringBuilder();
						for (int i = 0; i < uploadTemplates.length; i++) {
							final com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate uploadTemplate = uploadTemplates[i];
				
							xml.append(uploadTemplate.toXML(((GTPUser) data.getUser())
									.getLanguage()));
						}
				
						final XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						yfield.setValue(xml.toString());
						yfield.setName("upload_templates");
						userFile.getPresentationFields().addField("upload_templates",
								yfield);
						userFile.getPresentationFields().addField("upload_id", new StringField(id));

						return getFailedReauthenticationContent(data,
								userFile, stylesheet,
								authentication.getMessage().toString());
					}
				}
			}

			final com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate uploadTemplate =
					new com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate();
			// The template is loaded by company and extracted id, and later supplies both the
			// parser and the per-reference column map.
			uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), id);
			if (xmlString.indexOf("<template_id>") != -1) {
				String templateId = xmlString.substring(xmlString
						.indexOf("<template_id>")
						+ "<template_id>".length(), xmlString
						.indexOf("</template_id>"));
			}

			// The uploaded attachment is identified by the "attids" parameter; its stored data is
			// read and turned into a String before parsing.
			final Attachment uploadedFile = new Attachment();
			BulkReference tmpReference = new BulkReference("attachment_id", data.getParameters().get("attids"));
			uploadedFile.retrieveFromDB(
					new BulkReferencesSet().add(tmpReference));
			uploadedFile.retrieveAttachmentData();

			final String uploadFileData =
					new String(uploadedFile.getFile_attachment().getValue());
			// Parsing yields one item per record, each either null or an array of line items.
			final Iterator ite = uploadTemplate.parse(uploadFileData,
					uploadedFile.getFile_name().getValue());

			// Security Check
			if (!GTPSecurityCheck.checkProductContext(userFile, data)) {
				throw new GTPException(data,
						"Security Exception, Submit IN, ref_id="
								+ userFile.getRef_id().getValue());
			}
			final TimeField oldCtlDate =
				(TimeField) userFile.getProduct().getObjectData().getField(
						"old_ctl_dttm");
			if (oldCtlDate != null) {
				if (!GTPSecurityCheck.checkTransactionContext(
						data, userFile, oldCtlDate.getValue())) {
					return new GTPException(data,
					"The file status has changed, you should refresh your transaction details."
							).toECS(
							(
									(GTPUser) data
									.getUser())
									.getLanguage(),
									"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"
					);
				}
			}

			// The security and control-timestamp checks above ran once on the shared form file;
			// each record below gets only field-level validation.
			while (ite.hasNext()) {
				boolean goodForSave = false;
				boolean isFormatIncorrect = false;
				boolean goodForRejection = false;
				LineItemFile[] lineItemFiles = null;
				String custRefId = null;
				// A new empty file is created for each record, so a message built after an early
				// failure carries this empty file.
				cnFile = new CreditNoteFile();

				try {
					Object cnOb = ite.next();
					// A null record is rejected as an invalid format with a null customer
					// reference and nothing is saved for it.
					if (cnOb == null) {
						rejectedList.add(setMessage(cnFile,language,custRefId,"E",CN_INVALID_FORMAT,data));
						continue;
					}
					lineItemFiles = (LineItemFile[]) cnOb;
					// The customer reference comes from the first line item's "po_ref_id" field
					// and keys every later column lookup.
					custRefId = lineItemFiles[0].getProduct().getObjectData()
							.getField("po_ref_id").getStringValue();

					// Cust Ref Length > 16 Invalid Record
					if (custRefId.length() > CUST_REF_MAX_LENGTH) {
						// Too-long references are rejected before defaults are applied or anything
						// is saved.
						LOG.error("Customer reference length is greater than 16 : "+custRefId);
						rejectedList.add(setMessage(cnFile,language,custRefId,"E",CN_INVALID_FORMAT,data));
						continue;
					}

					CodeField isFormatFailed = (CodeField) lineItemFiles[0]
							.getProduct().getObjectData().getField(
									"failedFormat");
					// A missing mandatory value does not reject the record; it goes on and ends as
					// a draft saved with "SAVE".
					if (isFormatFailed.getValue().equals("Y")) {
						LOG.error("One or more mandatory field values are missing : "+custRefId);
						isFormatIncorrect = true;
					}

					cnFile.defaultValues(data, "CN");

					// Populate all the Data from File
					goodForRejection = populateDetailsFromFile(cnFile,uploadTemplate, custRefId,companyId, user);

					// Rejection here comes from an invalid buyer/seller name or an unknown bank;
					// the record is not completed, signed or saved.
					if (goodForRejection) {
						rejectedList.add(setMessage(cnFile,language,custRefId,"E",MESSAGE_CN_REJECTED,data));
						continue;
					}

					// The shared form data is merged in only after the record's own details are
					// filled.
					cnFile.completeWith(userFile);
					// Verify Signature
					GTPAuthorisation authorised = cnFile.signProductFile(data,
							mode, tnxTypeCode);

					try {
						// A business validation error rejects just this record under the
						// exception's own message key, without saving it.
						GTPSecurityCheck.validateFile(data, cnFile);
					} catch (GTPBusinessValidationException e) {
						LOG.error("Error Code received while validating: "+e.getMessageKey()+
								". For customer reference id : "+custRefId);
						rejectedList.add(setMessage(cnFile,language,custRefId,"E",e.getMessageKey(), data));
						continue;
					}

					// goodForSave is false whenever control gets here. A well-formed record goes
					// to the submitted or unsigned list according to the signature, and is added
					// to allFiles either way.
					if (!goodForSave && !isFormatIncorrect) {
						if (authorised.isAuthorised()) {
							successList.add(setMessage(cnFile, language, custRefId, "A",MESSAGE_CN_SUCCESS,data));
							allFiles.add(cnFile);
						} else {
							unsignedList.add(setMessage(cnFile, language,custRefId, "F", MESSAGE_CN_UNSIGNED,data));
							allFiles.add(cnFile);
						}
					} else if (!goodForSave && isFormatIncorrect) {
						// A record with a failed format becomes a draft. The flag set here makes
						// the save below use a granted authorisation and "SAVE" instead of the
						// signing result and "SUBMIT".
						goodForSave = true;
						draftList.add(setMessage(cnFile, language,custRefId, "Y",MESSAGE_CN_DRAFT,data));
					}
					cnFile.saveFile(goodForSave ? new GTPAuthorisation(true): authorised, "CN",goodForSave ? "SAVE" : "SUBMIT", mode,tnxTypeCode, user);
				} catch (GTPException e) {
					// A GTPException in one record rejects it and clears the unsigned, draft and
					// submitted lists. Messages of earlier records are dropped, while the loop
					// keeps going and later records add new ones.
					LOG.error("Invalid Record ", e);
					rejectedList.add(setMessage(cnFile,language,custRefId,"E",MESSAGE_CN_REJECTED,data));
					unsignedList.clear();
					draftList.clear();
					successList.clear();

				}
			} 
			// The list is published only when at least one record was signed.
			if(!allFiles.isEmpty()){
				// Sending the newly created file
				data.getTemplateInfo().setTemp("__interface_data_source",
						allFiles);
			}
			// Log Audit
			Audit.audit(data, "Y");
			// **********************************************************
			// Display message Screen of Multiple Submission
			// **********************************************************
			
			 	mulltiSubmitMap = new LinkedHashMap();
			 	// Error List
			 	mulltiSubmitMap.put("BE", rejectedList);
			 	// Yellow List
			 	mulltiSubmitMap.put("Y", draftList);
			 	// Unsigned List
			 	mulltiSubmitMap.put("F", unsignedList);
			 	// Submitted List
			 	mulltiSubmitMap.put("A", successList);
			 	
			 	// The columns match the order of the values setMessage stores: reference id,
			 	// customer reference, localized status message.
			 	String[] listOfCols = new String[] {
			 			"REFERENCEID", "CUSTOMER_REFERENCEID", "STATUS" };
			 	// The LinkedHashMap keeps the groups in insertion order: rejected, draft,
			 	// unsigned, submitted.
			 	return new GTPMultipleSubmissionMessage(listOfCols,mulltiSubmitMap, language);
			 

		} catch (GTPBusinessValidationException e) {
			return new GTPMessage(user.getLanguage(), e.getMessageKey(),
					e.getMessageArgs());
		} catch (Exception ee) {
			// Any other exception, including unchecked ones, is audited as "E" and answered with
			// userFile, which may still be null.
			LOG.error("TECHNICAL_ERROR while uploading.", ee);
			Audit.audit(data, "E");
			return new GTPMessage(data, userFile, "E");
		}
	}

	/**
	 * Builds the submission message of one uploaded record.
	 * 
	 * @param cnFile
	 * @param language
	 * @param custRefId
	 * @param status
	 * @param msgKey
	 * @param data
	 */
	private GTPMultipleSubmissionMessage setMessage(
			CreditNoteFile cnFile, final String language,final String custRefId, final String status,final String msgKey,RunData data) {
		GTPMultipleSubmissionMessage submissionMsg = new GTPMultipleSubmissionMessage();
		submissionMsg.setStatus(status);
		// The localized pattern is formatted with one empty argument, so a "{0}" in it becomes an
		// empty string.
		String message = MessageFormat.format(Localization.getGTPString(
				language, msgKey), "");
		submissionMsg.setProduct("CN");
		submissionMsg.setTranProdFile(cnFile);
		// Values are stored in the column order of uploadCN's listOfCols: the file's reference id,
		// the customer reference and the message.
		submissionMsg.setListOfValues(new String[] { cnFile.getRef_id().getValue(),custRefId, message});

		// Every status except "Y" (drafts) updates the audit context with this file.
		if (!"Y".equals(status)) {
			Audit.updateContext(data, cnFile, status);
		}

		return submissionMsg;
	}

	/**
	 * Hook for subclasses; only logs by default.
	 */
	protected void performCustomTask(final RunData data,  TransactionProductFile tnxFile) throws GTPException {
        LOG.info("performCustomTask method");
	}
	
	
	/**
	 * Common method for populating seller name, buyer name..etc
	 * 
	 * @param cnFile
	 * @param uploadTemplate
	 * @param custRefId
	 * @param companyId
	 * @param user
	 * @return true if the record must be rejected
	 * @throws GTPException
	 */
	private boolean populateDetailsFromFile(CreditNoteFile cnFile,
			UploadTemplate uploadTemplate, String custRefId, Integer companyId, GTPUser user)
			throws GTPException {
		LOG.info("START :: populateDetailsFromFile");
		// Starts with the buyer/seller result and can later only turn to true, never back to
		// false.
		Boolean goodForRejection = false;

		String amount = null;
		String buyerAbbvName = null;
		String currency = null;
		String fscmProgram = null;
		String inReferenceID = null;
		String inReference = null;
		String sellerAbbvName = null;
		String bankAbbvName = null;
		String bankReference = null;
		String creditNoteReference = null;
		// The amount field is tied to the "cn_cur_code" currency field name.
		AmountField cn_amt = new AmountField("cn_cur_code");

		// Each detail is the first value of its column for this customer reference, or null when
		// the column is missing or empty.
		bankAbbvName = pullDetailsFromFile(uploadTemplate, custRefId, "issuing_bank_abbv_name");
		sellerAbbvName = pullDetailsFromFile(uploadTemplate, custRefId,
				"seller_abbv_name");
		buyerAbbvName = pullDetailsFromFile(uploadTemplate, custRefId, "buyer_abbv_name");
		creditNoteReference = pullDetailsFromFile(uploadTemplate, custRefId, "creditnote_reference");
		fscmProgram = pullDetailsFromFile(uploadTemplate, custRefId, "fscm_programme_code");

		CurrencyField cnf = null;
		currency = pullDetailsFromFile(uploadTemplate, custRefId,
				"cn_cur_code");

		// An invalid currency is only logged; cnf stays null and is still set on the credit note.
		try {
			cnf = new CurrencyField(currency);

		} catch (Exception e) {
			LOG.error("Invalid Currency for customer reference id : "+custRefId);
		}

		amount = pullDetailsFromFile(uploadTemplate, custRefId,
				"cn_amt");
		// An unparsable amount is only logged, and the field keeps whatever setValue left in it.
		try {
			cn_amt.setValue(amount,user.getLanguage());
		} catch (Exception e) {
			LOG.error("Invalid Credit Note Amount format for customer reference id : "+custRefId);
		}

		CreditNote creditNote = cnFile.getCreditNote();

		// The same amount object is set as both cn_amt and amt.
		creditNote.setCn_cur_code(cnf);
		creditNote.setCn_amt(cn_amt);
		creditNote.setAmt(cn_amt);
		creditNote.getFscm_programme_code().setValue(fscmProgram);
		cnFile.getCust_ref_id().setValue(custRefId);

		// Rejection by populateBuyerSellerDetails does not stop the rest of this method; invoices,
		// references, bank and programme are still filled.
		goodForRejection = populateBuyerSellerDetails(user, cnFile, buyerAbbvName,
				sellerAbbvName, custRefId);
		List<CreditNoteInvoice> listOfInvoices = new ArrayList<CreditNoteInvoice>();
		// Invoice references and settlement amounts are parallel columns, paired by index.
		// References ["INV1","INV2"] with amounts ["100.00","50.00"] settle INV1 for 100.00.
		List<Object> columnValuesInRef = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
			.get("invoice_reference");

		List<Object> columnValuesInAmt = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
			.get("cn_inv_amt");
		if (columnValuesInRef != null && columnValuesInRef.size() > 0) {
			for (int i = 0; i<=columnValuesInRef.size()-1 ; i++) {
				inReference  =  columnValuesInRef.get(i).toString();
				// The invoice reference is resolved to a system reference id within the company,
				// and the master "IN" file of that id is loaded.
				inReferenceID = BaseLineCreditNoteFile.fetchInvoiceRefId(inReference,companyId);
				CreditNoteInvoice cnInvoice = new CreditNoteInvoice();
				// The settlement amount is parsed with BigDecimal from the value's text, so it
				// takes plain decimal form such as "100.00", unlike the localized credit-note
				// amount.
				if (columnValuesInAmt != null && columnValuesInAmt.size() > 0) {
					cnInvoice.getInvoice_settlement_amt().setValue(
							new BigDecimal(columnValuesInAmt.get(i).toString()));
				}
				if (inReferenceID != null) {
					cnInvoice.getInvoice_ref_id().setValue(inReferenceID);
				}
				// The invoice amount is the total net amount of the referenced invoice
				MasterProductFile masterFile = ProductFactory.newMasterProductFile("IN");
				// The invoice amount is the total net amount of that master file, read through a
				// cast to MasterBaseLineFSCM.
				masterFile.retrieveFileFromExisting(inReferenceID);
				cnInvoice.getInvoice_amount().setValue(((MasterBaseLineFSCM) (Object) masterFile.getProduct()).getTotal_net_amt().getValue());
				cnInvoice.getInvoice_reference().setValue(inReference);
				// Invoice currency is the raw currency text from the file, even when the
				// CurrencyField above could not be built.
				cnInvoice.getInvoice_currency().setValue(currency);
				cnInvoice.getRef_id().setValue(cnFile.getRef_id().getValue());
				cnInvoice.getTnx_id().setValue(cnFile.getTnx_id().getValue());
				cnInvoice.getBrch_code().setValue(cnFile.getBrch_code().getValue());
				cnInvoice.getCompany_id().setValue(cnFile.getCompany_id().getValue());
				listOfInvoices.add(cnInvoice);
				// The same list is set again on every pass, so after the loop the file holds all
				// invoices in column order.
				cnFile.setListOfInvoices(listOfInvoices);
			}
		}

		// The "issuer_ref_id" column fills both the seller reference and the issuer reference, and
		// later also looks up the programme.
		bankReference = pullDetailsFromFile(uploadTemplate, custRefId, "issuer_ref_id");
		
		 creditNote.getSeller_reference().setValue(bankReference);
		 creditNote.getIssuer_ref_id().setValue(bankReference);
        ((CreditNote) (Object) cnFile.getProduct()).getCn_ref().setValue(creditNoteReference);

        // Only a bank valid for the company fills the issuing bank. Its branch, reference and
        // transaction ids are copied from the file, and the name equals the abbreviated name.
        if (FSCMUtils.IsValidBank(cnFile.getCompany_id().getValue(), bankAbbvName)) {
			// Setting Bank details
			cnFile.getIssuing_bank().getBrch_code().setValue(
					cnFile.getBrch_code().getValue());
			cnFile.getIssuing_bank().getAbbv_name().setValue(bankAbbvName);
			cnFile.getIssuing_bank().getName().setValue(bankAbbvName);
			cnFile.getIssuing_bank().getRef_id().setValue(
					cnFile.getRef_id().getValue());
			cnFile.getIssuing_bank().getTnx_id().setValue(
					cnFile.getTnx_id().getValue());
		} else {
			// An unknown bank rejects the record even when the buyer/seller check passed.
			goodForRejection = true;
		}

		// Fetch Program details
		String progCode = creditNote.getFscm_programme_code().getValue();
		String customerRef = bankReference;
		// The programme id is looked up from the programme code and the bank reference.
		Integer programId = FSCMUtils
				.getProgramId(progCode,customerRef);

		// The id is set before setProgramDetails, which then fills the remaining programme fields
		// from the file.
		creditNote.getProgram_id().setValue(programId);

		// Additional program details set
		FSCMUtils.setProgramDetails(cnFile);

		LOG.info("END :: populateDetailsFromFile");
		// true tells uploadCN to reject the record, with MESSAGE_CN_REJECTED and no save.
		return goodForRejection;

	}

}
