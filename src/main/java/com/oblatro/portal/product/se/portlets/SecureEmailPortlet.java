/*
 * Serves the SE product screens and actions of a Turbine portal: each public method reads its
 * inputs from RunData and returns rendered ECS markup. Entry screens build or load a
 * SecureEmailFile, add presentation fields such as the entity count or topic list, fill a
 * parameter map and hand both to ProductTool.parseToECS with a stylesheet. Actions rebuild the
 * file from posted XML, either decrypted by Crypto or taken raw from transactiondata. They then
 * validate, may sign, reauthenticate and audit, and call saveFile. The cheque status inquiry
 * instead assembles a search form and a hidden grid from widgets, and private helpers load
 * helpdesk topics, check upload permissions, hash attachments and rebuild a form after failed
 * reauthentication.
 */
package com.oblatro.portal.product.se.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.interfaces.incoming.BulkFileUploadUtils;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines the actions on Secure Email: opening Secure Email files
 * from scratch or from existing ones, saving, submitting, returning and
 * rejecting them.
 * 
 */
public class SecureEmailPortlet extends ActionPortlet 
{
	
	/**
	 * Shared logger; the document tracking entry points log their invocation at info level, and
	 * the upload submit logs a refused upload at error level.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SecureEmailPortlet.class);
	
	/**
	 * Image key given to ImageResourceProvider for the magnifier icons beside the entity and
	 * account fields of the cheque inquiry form.
	 */
	public static final String IMG_SEARCH = "SEARCH";
	/**
	 * Column field names of the cheque inquiry grid; getDataGridHeaders also uses each one as the
	 * localization key for that column's title.
	 */
	public static final String CHEQUE_NUMBER_COLUMN = "CHEQUE_NUMBER";
	public static final String BANKNAME = "BANKNAME";
	public static final String TRANS_DATE_COLUMN = "TRANS_DATE";
	public static final String CHQ_STATUS_COLUMN = "CHEQUE_STATUS";
	/**
	 * Names under which submitBulkFileUploadSE adds upload metadata to the product's object data
	 * before saving: the MD5 hex digest, the entity or company hash-check setting, the creation
	 * timestamp, the HHmmss upload time, the byte size and the attachment's file name.
	 */
	private static final String FILE_HASH_CODE = "file_hash_code";
	private static final String ENTITY_CHECK_FILE_HASH_VALUE = "entity_check_file_hash_value";
	private static final String CHECK_FILE_HASH_VALUE = "check_file_hash_value";
	private static final String ORGINAL_DATE_CREATION = "org_file_creation";
	private static final String UPLOAD_TIME = "upload_time";
	private static final String FILE_SIZE = "file_size";
	private static final String FILE_NAME = "file_name";
	public static final String CHEQUE_BOOK_REQUEST_MIN = "CHEQUE_BOOK_REQUEST_MIN";
	public static final String CHEQUE_BOOK_REQUEST_MAX = "CHEQUE_BOOK_REQUEST_MAX";
	public static final String NO_OF_CHEQUE_BOOKS_REQUESTED = "no_of_cheque_books";
	/**
	 * @param language
	 * @param rundata
	 * @return the cheque number, bank (for group customers), transaction date
	 *         and cheque status columns of the cheque inquiry grid
	 */
	private static DataGridHeader[] getDataGridHeaders(String language, RunData rundata) {
		// Builds three columns, or four for a group customer, whose extra bank column sits second.
		// Each header is centred and gets a client-side formatter name, with integer formatting
		// only on the cheque number column.
		GTPUser user = (GTPUser) rundata.getUser();

		List headers = new ArrayList();

		DataGridHeader chqNumberHeader = new DataGridHeader(CHEQUE_NUMBER_COLUMN,
				"35%", Localization.getGTPString(language, CHEQUE_NUMBER_COLUMN), "oblatro.grid.formatHTMLInteger");

		chqNumberHeader.addAttribute("classes", "align-center");
		headers.add(chqNumberHeader);

		// The group-customer test decides both whether the bank column exists and its position, so
		// the grid's column order differs between single-bank and group users.
		if (GTPSecurity.isGroupCustomer(user)) {
			DataGridHeader bankNameHeader = new DataGridHeader(BANKNAME,
					"35%", Localization.getGTPString(language, BANKNAME), "oblatro.grid.formatHTML");
			bankNameHeader.addAttribute("classes", "align-center");
			headers.add(bankNameHeader);
		}

		DataGridHeader transactionDateHeader = new DataGridHeader(TRANS_DATE_COLUMN,
				"35%", Localization.getGTPString(language, TRANS_DATE_COLUMN), "oblatro.grid.formatHTML");
		transactionDateHeader.addAttribute("classes", "align-center");
		headers.add(transactionDateHeader);


		DataGridHeader chqStatusHeader = new DataGridHeader(CHQ_STATUS_COLUMN,
				"35%", Localization.getGTPString(language, CHQ_STATUS_COLUMN), "oblatro.grid.formatHTML");
		chqStatusHeader.addAttribute("classes", "align-center");
		headers.add(chqStatusHeader);
		

		// Passing a typed zero-length array makes toArray return a DataGridHeader[] sized to the
		// list, which is why the cast holds.
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}


	/**
	 * This method deletes a Master file
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer success message
	 * @throws GTPException
	 */
	public ElementContainer deleteMaster(RunData data) throws GTPException {
		// Delete File
		final GTPUser user = (GTPUser) data.getUser();
		// Loads the master record for the request's referenceid and deletes it; a failure in
		// either call propagates as GTPException instead of becoming an error page. On success the
		// localized DELETE_FILE_SUCCESS pattern has its first placeholder filled with the
		// reference, so reference REF01 appears in that slot of the text.
		final ParameterParser params = data.getParameters();

		final String referenceId = params.getString("referenceid");

		final MasterSecureEmailFile master = new MasterSecureEmailFile();
		master.retrieveFileFromExisting(referenceId);

		final Object[] args = { referenceId };

		master.deleteFile();

		return new ElementContainer(
				new ClearElement(MessageFormat.format(Localization.getGTPString(user.getLanguage(),
						"DELETE_FILE_SUCCESS"), args)));
	}

	/**
	 * This method open a blank transaction to create a Bulk File upload
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ElementContainer initiateBulkFileUploadFromScratch(
			final RunData data) {
		// Builds a new SE transaction with sub-product BKUPL and renders it with the bulk-upload
		// stylesheet. The presentation fields carry the bulk mapper XML of every related bank, the
		// format string from BulkUploadFileFormatService, an upload_file_type field and the number
		// of SE entities of the user. Any exception, including a failed cast, is turned into a
		// localized ERROR_MSG_PRODUCTFILE_RETRIEVE page.
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");
		final GTPUser user = (GTPUser) data.getUser();
		final StringBuilder query = new StringBuilder();
		try {
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_UPLOAD_URL;

			final TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("SE");
			// The cast on the next line assumes the factory returns a SecureEmailFile for product
			// code "SE"; the sub-product is set only after defaultValues has run.
			scratchFile.defaultValues(data, "SE");
			((SecureEmailFile) scratchFile).getSecureEmail().getSub_product_code().setValue("BKUPL");

			scratchFile.initializeListOfMainBanks(data);

			String serviceformat = scratchFile.getMain_bank_abbv_name().getValue();
			BulkUploadFileFormatService mainBankService = (BulkUploadFileFormatService) TurbineServices
					.getInstance().getService("BulkUploadFileFormatService");
			// The value read from the main bank field above is replaced here, so the format field
			// carries the format returned by BulkUploadFileFormatService, not a bank name.
			serviceformat = mainBankService.getServiceFormat();

			Map dic = new HashMap();
			dic.put("option", option);
			// isMultiBank is "Y" for group customers and "N" otherwise; the same flag is built by
			// several other screens in this class and read by their stylesheets.
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");

			StringBuilder xmlString = new StringBuilder();
			XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			fieldAvailProducts.setValue(SecureEmailPortlet
					.bulkMapperListAsXML(data));
			fieldAvailProducts.setName("avail_products");
			scratchFile.getPresentationFields().addField("avail_products",
					fieldAvailProducts);

			XMLTextField fileformat = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			fileformat.setValue(serviceformat);
			fileformat.setName("format");
			scratchFile.getPresentationFields().addField("format", fileformat);

			XMLTextField field1 = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(xmlString.toString());
			field1.setName("upload_file_type");

			scratchFile.getPresentationFields()
					.addField("upload_file_type", field1);

			IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			// The user's number of SE entities is stored as an integer presentation field named
			// entities, which the stylesheet receives along with the file.
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			scratchFile.getPresentationFields()
					.addField("entities", iField);

			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (Exception e) {
			final GTPException gtpException = new GTPException(data,
					new StringBuilder().append("List of Static Accounts -")
							.append(query.toString()).toString(), e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * This method open a blank transaction to contact the helpdesk
	 * 
	 * @return ElementContainer
	 */
	public ElementContainer initiateContactHelpdeskFromScratch(RunData data) {
		// Opens a new contact-helpdesk message: the file is defaulted, given a main bank if none
		// was set, loaded with the helpdesk topics for that bank and rendered. Only tnxtype "01"
		// picks a stylesheet; for any other value stylesheet stays null when passed to parseToECS.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final String tnxType = params.getString("tnxtype");

		try {
			// Initialize a SE SecureEmail File.
			final SecureEmailFile scratchFile = new SecureEmailFile();
			scratchFile.defaultValues(data, "SE");

			// When defaulting left the main bank empty, it is filled from the user's company: a
			// bank user's own company, otherwise the company whose id is the owner id of the
			// user's company. This runs before initializeTopicDetails, which keeps only topics
			// whose KEY_2 equals this bank name or contains "**".
			if (scratchFile.getMain_bank_abbv_name() != null && StringUtils.isEmpty(scratchFile.getMain_bank_abbv_name().getValue())) {
				final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				if (GTPSecurity.isBank(company)) {
					scratchFile.getMain_bank_abbv_name().setValue(company.getAbbv_name());
				} else {
					final GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
					scratchFile.getMain_bank_abbv_name().setValue(ownerCompany.getAbbv_name());
				}
			}
			scratchFile.initializeListOfMainBanks(data);
			// The sub-product code is set only after the topics are loaded, so
			// initializeTopicDetails chooses its parameter set from the value defaultValues left:
			// unless that is "SEEML", set P320 is read.
			initializeTopicDetails(scratchFile, data);
			scratchFile.getSub_product_code().setValue("CTCHP");

			// figure out which XSL to use to format the XML
			// in this case we are in Create so the stylesheet will be
			// STYLESHEET_CONTACT_HELP_DESK
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CONTACT_HELP_DESK;
			}

			IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			scratchFile.getPresentationFields()
					.addField("entities", iField);

			return ProductTool.parseToECS(scratchFile, data, stylesheet);
		} catch (GTPException gtpException) {

			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * This method open a blank transaction to create a Document Tracking
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ElementContainer initiateDTFromScratch(final RunData data) {
		// Opens a new document tracking message. The doc_track_id request value is stored on the
		// SecureEmail and also passed to the stylesheet, and the borrowerid value becomes the
		// applicant reference. The stylesheet comes from ProductInitializerService, and the entity
		// count is taken for SE with sub-product DT instead of SE alone.
		LOG.info("Invoking: SecureEmailPortlet.initiateDTFromScratch() ..");
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");
		final String docTrackId = params.getString("doc_track_id");
		final StringBuilder query = new StringBuilder();
		final GTPUser user = (GTPUser) data.getUser();
		try {
			// Initialize a SE from Scratch
			final SecureEmailFile scratchFile = (SecureEmailFile)ProductFactory.newTransactionProductFile("SE");
			scratchFile.defaultValues(data, "SE","DT");
			scratchFile.getSecureEmail().getSub_product_code().setValue("DT");
			scratchFile.getSecureEmail().setDoc_track_id(docTrackId);
			
			// The applicant reference is filled from borrowerid before
			// initializeMainBankBasedOnBorrowerId runs on the same file, so the main bank is
			// chosen with that value in place.
			scratchFile.getSecureEmail().getApplicant_reference().setValue(data.getParameters().get("borrowerid"));
			scratchFile.initializeMainBankBasedOnBorrowerId(data);

			ProductInitializerService initializerService = (ProductInitializerService) TurbineServices.getInstance()
					.getService("ProductInitializerService");
			String stylesheet = initializerService.getStyleSheet(data, user, scratchFile);


			final Map dic = new HashMap();
			dic.put("option", option);
			dic.put("doc_track_id", docTrackId);
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");

			final IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE", "DT").size()));
			iField.setName("entities");
			scratchFile.getPresentationFields().addField("entities", iField);

			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (final Exception e) {
			final GTPException gtpException = new GTPException(data,
					new StringBuilder().append(
							"List of Static Accounts -").append(
							query.toString()).toString(), e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * This method open a blank transaction to create a file upload
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ElementContainer initiateFileUploadFromScratch(
			final RunData data) {
		// Opens a new single-file upload with sub-product ULOAD and the SE file upload stylesheet.
		// option_for_app_date is SCRATCH as in initiateSEFromScratch, nicknameEnabled passes the
		// nickname switch, and FundTransferUtils.buildFileType adds the file type choices to the
		// file before rendering. Any exception becomes a localized retrieval error.
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");
		final StringBuilder query = new StringBuilder();
		final GTPUser user = (GTPUser) data.getUser();
		try {

			final TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("SE");
			scratchFile.defaultValues(data, "SE");
			((SecureEmailFile) scratchFile).getSecureEmail().getSub_product_code().setValue("ULOAD");

			scratchFile.initializeListOfMainBanks(data);
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_URL;

			Map dic = new HashMap();
			dic.put("option", option);
			dic.put("option_for_app_date", "SCRATCH");
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
		    dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);

		    FundTransferUtils.buildFileType(data,scratchFile);
		    
		    IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			scratchFile.getPresentationFields()
					.addField("entities", iField);

			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (Exception e) {
			final GTPException gtpException = new GTPException(data,
					new StringBuilder().append("List of Static Accounts -")
							.append(query.toString()).toString(), e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * This method open a blank transaction to submit a Secure Email
	 * 
	 * @return ElementContainer
	 */
	public ElementContainer initiateSecureEmailFromScratch(RunData data) {
		// Opens a new secure email with sub-product SEEML. Because that code is set before
		// initializeTopicDetails, the topic list is read from parameter set P321. A stylesheet is
		// chosen only for tnxtype "01", and tnxType is passed to the stylesheet through the
		// dictionary.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final String tnxType = params.getString("tnxtype");

		try {
			// Initialize a SE SecureEmail File.
			final TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("SE");
			scratchFile.defaultValues(data, "SE");
			scratchFile.initializeListOfMainBanks(data);
			scratchFile.getSub_product_code().setValue("SEEML");
			initializeTopicDetails((SecureEmailFile) scratchFile, data);

			// figure out which XSL to use to format the XML
			// in this case we are in Create so the stylesheet will be
			// STYLESHEET_SECURE_EMAIL
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SECURE_EMAIL;
			}

			IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			scratchFile.getPresentationFields()
					.addField("entities", iField);

			final Map dic = new HashMap();
			dic.put("tnxType", tnxType);

			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {

			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * This method open a blank SE file
	 * 
	 * @param data
	 *            runData
	 * @return Convert the XML into HTML
	 */
	public ElementContainer initiateSEFromScratch(RunData data) {
		// Opens a blank SE file whose stylesheet and extra setup come from
		// ProductInitializerService, called after defaulting and bank initialization. Unlike the
		// other scratch screens it counts entities for the request's option as sub-product, fixes
		// the entity when the user has exactly one, and adds the transaction crypto parameters to
		// the dictionary before rendering.
		try {
			final ParameterParser params = data.getParameters();
			final String option = params.getString("option");

			// Initialize a SE from Scratch
			final SecureEmailFile scratchFile = (SecureEmailFile) 
					ProductFactory.newTransactionProductFile("SE");
			scratchFile.defaultValues(data, "SE");

			final GTPUser user = (GTPUser) data.getUser();
			scratchFile.initializeListOfMainBanks(data);

			ProductInitializerService intService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			String stylesheet = intService.getStyleSheet(data, user, scratchFile);
			// getStyleSheet is asked before initialize runs, so the stylesheet is picked from the
			// file as it stood after defaulting and bank initialization.
			intService.initialize(data, user, scratchFile);

			final Map dic = new HashMap();
			dic.put("option", option);
			dic.put("option_for_app_date", "SCRATCH");
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
		    dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);

			IntegerField field1 = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			final List entities = user.getEntities("SE", option);
			Integer noOfEntity = new Integer(entities.size());
			final String entityAbbvName = scratchFile.getEntity().getValue();
			// When a defaulted entity is already set, a user with several entities is reported as
			// having one. Example: 3 entities and an entity value "E1" give 1; 3 entities and an
			// empty entity give 3. The comparison with 1 unboxes the Integer.
			if(1 < noOfEntity && !StringUtils.isEmpty(entityAbbvName)){
				// To get Entity Level, if more than one
				noOfEntity = 1;
			}
			// With exactly one entity the file's entity is set to that entity's abbreviated name;
			// the count is then 1 on both paths.
			if(entities.size() == 1){
				final Entity ent = (Entity)entities.get(0);
				scratchFile.getEntity().setValue(ent.getAbbv_name().getValue());
			}
			field1.setValue(noOfEntity);		
			field1.setName("entities");
			scratchFile.getPresentationFields()
			.addField("entities", field1);

			// The crypto parameters go into the dictionary just before rendering; the save and
			// submit actions in this class read their posted XML back through Crypto.decrypt.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(
					((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * inquiryChqStatus method used to do Inquiry 
	 * for cheque status
	 * returns ElementContainer
	 * @throws GTPException 
	 */
	public ElementContainer inquiryChqStatus(final RunData rundata) throws GTPException {
		// Builds the cheque status inquiry page from widgets, with no product file: a search form,
		// a hidden grid whose columns come from getDataGridHeaders, and a script that loads the
		// client module for the search. Rows are added in a fixed order: entity (only when the
		// user has entity records), bank (only for group customers), account, cheque type, number
		// from, number to, the hidden range configuration and the disclaimers.
		final GTPUser user = (GTPUser) rundata.getUser();
		final ParameterParser params = rundata.getParameters();
		final String option = params.getString("option");
		final String language = user.getLanguage();
		final String bank_abbv_name = params.getString("customer_bank");
		final ElementContainer divRoot = new ElementContainer();
		final String isMultiBank = GTPSecurity.isGroupCustomer(user) ? "true" : "false";
		final String companyAbbvName = user.getCompany_abbv_name();
	
		// Search form
		FormFieldRow [] searchFormRows = new FormFieldRow[8];
		int index = 0;
		// The required-field marker is concatenated as markup into the labels of the entity, bank,
		// account, cheque type and from-number rows; the to-number label has no marker and that
		// box has no required attribute.
		final Span span = new Span(Localization.getGTPString(language, "REQUIRED_PREFIX"));
		span.setClass("required-field-symbol");
		final List<UserEntity> userEntities = UserEntityFile.retrieveFromUserWithEntityName(user.getIdAsString());
		final int currentUserEntityCount = userEntities.size();
		
        // The entity row is built only if the user has at least one entity record; the same count
        // is passed to getEntityBanksJSONforScript for the bank row.
        if(userEntities.size() > 0)
        {
		// Entity Name
		final FormFieldRow entityRow = new FormFieldRow("entity", 
				span
			+ Localization.getGTPString(language, "ENTITY_LABEL"));

		ValidationTextBox entityTextBox = new ValidationTextBox(
							"entity");
		entityTextBox.addAttribute("size", "35");
		entityTextBox.addAttribute("maxlength", "35");
		entityTextBox.addAttribute("readonly", "true");
		entityTextBox.addAttribute("required", "true");
		Entity entity = null;
		final List<Entity> entities = user.getEntities("SE", option);
		// The entity is prefilled only when the user has exactly one SE entity for this option;
		// entity then stays non-null, which leaves out the search icon below.
		if(1 == entities.size()){
			entity = entities.get(0);
			if(entity != null){
				entityTextBox.addAttribute("value", entity.getAbbv_name().getStringValue());
			}
		}

		entityRow.addElement(entityTextBox);

		// Search Icon for getting the list of Entities
		if(entity == null){ // Do not show this icon if only one entity.
			final IMG aEntity = new IMG(
					ImageResourceProvider.getImage(SecureEmailPortlet.IMG_SEARCH))
				.setBorder(0);
			aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
			aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
	
			// The link opens the client entity dialog for product SE with the user's company
			// abbreviation inlined into the JavaScript string; the quoted list names the form
			// fields the dialog fills.
			final A anchorEntity = new A()
			.setHref("javascript:oblatro.showEntityDialog('entity'," 
					+ "\"['entity','entityName','entityAddrLine1','entityAddrLine2','entityDom']\","
					+ "'SE','USER', '" + companyAbbvName + "', '','', 'width:650px;height:350px;', '"
					+ Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST")
					+ "','COCQI','','','')")
					.addElement(aEntity);
	
			entityRow.addElement(anchorEntity);			
		}
		searchFormRows[index++] = entityRow;
        }

		// Group customers pick a bank: the first script puts the entityBanksMap JSON into the
		// shared client config, and the second sets isMultiBank, which is always "true" in this
		// branch because it only runs for group customers. The hidden customer_bank_hidden box
		// carries the bank sent with the request, if any.
		if (GTPSecurity.isGroupCustomer(user)) {
			FormFieldRow bankNameRow = new FormFieldRow("customer_bank",
			span + Localization.getGTPString(language, "BANK_NAME"));
			final Div scripts = new Div();
			final FilteringSelect bankNames = new FilteringSelect("customer_bank");
	        bankNameRow.addElement(bankNames);
			final StringBuilder entityBanksMap = Utils
					.getEntityBanksJSONforScript(rundata, currentUserEntityCount);
			scripts.addElement("<script>dojo.ready(function(){oblatro._config = oblatro._config || {};"
					+ "dojo.mixin(oblatro._config, {entityBanksMap : " + entityBanksMap + "}); })" + "; </script>");
			scripts.addElement("<script>dojo.ready(function(){oblatro._config = oblatro._config || {};"
					+ "dojo.mixin(oblatro._config, {isMultiBank : " + isMultiBank + "}); })" + "; </script>");
			bankNameRow.addElement(scripts);
			final TextBox field = new TextBox("customer_bank_hidden");
			if (null != bank_abbv_name) {
				field.setValue(bank_abbv_name);
			}
			field.setType("hidden");
			bankNameRow.addElement(field);
			searchFormRows[index++] = bankNameRow;
		}
	
		// Account number
		FormFieldRow row = new FormFieldRow("account_no",
			span + Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));
		// The account box is read-only and required, so typing is blocked and its value comes from
		// the account search dialog; maxlength 19 bounds the text and act_cur_code receives the
		// currency as a hidden field.
		final ValidationTextBox field = new ValidationTextBox("account_no");
		field.addAttribute("size", "20");
		field.addAttribute("maxlength", "19");
		field.addAttribute("readonly", "true");
		field.addAttribute("required", "true");
		field.setStyle("width: 20em");
		
		final TextBox ccyField = new TextBox("act_cur_code");
		ccyField.addAttribute("type", "hidden");

		// A second, hidden box with the account field's name goes into the instance-level
		// hiddenParameters container, not into this form.
		final TextBox hidden = new TextBox(field.getAttribute("name"));
		hidden.addAttribute("type", "hidden");
		hiddenParameters.addElement(hidden);

		final IMG aAcctNumber = new IMG(
				ImageResourceProvider.getImage(SecureEmailPortlet.IMG_SEARCH))
			.setBorder(0);
		aAcctNumber.setTitle(Localization.getGTPString(language, "XSL_ALT_ACCOUNT"));
		aAcctNumber.setAlt(Localization.getGTPString(language, "XSL_ALT_ACCOUNT"));
		row.addElement(field);
		row.addElement(ccyField);
		// The dialog is limited to SE:COCQI accounts and uses the entity field as its entity
		// filter; it fills the account name, number, currency, description and product-type fields
		// named in the list.
		final A anchorAcctNum = new A()
			.setHref("javascript:oblatro.showSearchUserAccountsDialog("
					+ "'useraccount',\"['act_name','account_no','','act_cur_code','act_description',"
					+ "'act_pab','act_product_types']\",'','entity', '',"
					+"'SE:COCQI','width:650px;height:400px;', '"
					+ Localization.getGTPString(language, "TABLE_SUMMARY_LIST_OF_USER_ACCOUNTS") + "','&amp;ownerType=')")
			.addElement(aAcctNumber);

		row.addElement(anchorAcctNum);
		searchFormRows[index++] = row;

        //Cheque Type
		FormFieldRow chqTypeRow = new FormFieldRow("chqType",
				span + Localization.getGTPString(language, "XSL_CHEQUEDETAILS_CHEQUE_TYPE"));
		// Code "02" is added before "01", so it is listed first in the select; each label is the
		// N115 decode of its code.
		final Option chqOption = new Option(
				"02").addElement(
						Localization.getDecode(language, "N115", "02"));

		final Option cashierOption = new Option(
				"01").addElement(
						Localization.getDecode(language, "N115", "01"));

		final FilteringSelect chequeTypes = new FilteringSelect("chqType");
		chequeTypes.addElement(chqOption);
		chequeTypes.addElement(cashierOption);
		chequeTypes.addAttribute("size", "35");
		chequeTypes.addAttribute("maxlength", "35");
		chqTypeRow.addElement(chequeTypes);
		searchFormRows[index++] = chqTypeRow;

				
		// Cheque Number Range From
		final FormFieldRow chqNumberFromRow = new FormFieldRow("chqNumberFrom",
				span + Localization.getGTPString(language, "XSL_GENERALDETAILS_INQUIRY_CHEQUE_NUMBER_FROM"));

		// The regExp accepts one to six digits, e.g. "123456" passes while "1234567" or "12a"
		// fail, and maxlength 6 matches it. Only the from-number is marked required.
		final ValidationTextBox chqNumberFrom = new ValidationTextBox(
				"chqNumberFrom");
		chqNumberFrom.addAttribute("size", "6");
		chqNumberFrom.addAttribute("maxlength", "6");
		chqNumberFrom.addAttribute("required", "true");
		chqNumberFrom.addAttribute("regExp", "[0-9]{1,6}");
		chqNumberFrom.setClass("x-small");
		chqNumberFromRow.addElement(chqNumberFrom);
		chqNumberFromRow.setClass("inlineBlock");
		searchFormRows[index++] = chqNumberFromRow;

		// Cheque Number Range To

		final FormFieldRow chqNumberToRow = new FormFieldRow("chqNumberTo",

				Localization.getGTPString(language, "XSL_GENERALDETAILS_CHEQUE_NUMBER_TO"));
		final ValidationTextBox chqNumberTo = new ValidationTextBox("chqNumberTo");
		chqNumberTo.addAttribute("size", "6");
		chqNumberTo.addAttribute("maxlength", "6");
		chqNumberTo.addAttribute("regExp", "[0-9]{1,6}");
		chqNumberTo.setClass("x-small");
		chqNumberToRow.addElement(chqNumberTo);
		chqNumberToRow.setClass("inlineBlock");
		searchFormRows[index++] = chqNumberToRow;
		
		// Cheque book number range config
		final FormFieldRow chqRangeRow = new FormFieldRow("chqRange", "");
		// The hidden chqRange box carries the CHEQUE_BOOK_NUMBER_RANGE value from configuration to
		// the client; when the map is empty or cannot be read, the box is added without a value
		// and the page is still returned.
		final TextBox chqRange = new TextBox("chqRange");
		try{
			Map<String, String> chequeBookNumberRangeConfigMap = FundTransferUtils.getChequeBookNumberRangeConfiguration();
			if(chequeBookNumberRangeConfigMap.size() > 0){
				chqRange.addAttribute("value", chequeBookNumberRangeConfigMap.get("CHEQUE_BOOK_NUMBER_RANGE"));
			}
			else
			{
				new GTPException(null, "Cheque Book Number Range Configuration Missing");
			}
		}
		catch (GTPException e) {
			new GTPException(null, "Cheque Book Number Range Configuration Missing");
		}
		  
		chqRange.addAttribute("type", "hidden");  
		chqRangeRow.addElement(chqRange);
		searchFormRows[index++] = chqRangeRow;
		// Both disclaimers share one row and start hidden with display:none; their ids
		// chq_inquiry_disclaimer and co_inquiry_disclaimer let client code reveal either one.
		final FormFieldRow disclaimer = new FormFieldRow("disclaimer", "");
		
		//Cheque Inquiry Disclaimer
		final Div chqInquiryDiv = new Div();
        chqInquiryDiv.addElement(Localization.getGTPString(language, "XSL_CHQ_INQUIRY_DISCLAIMER"));
        chqInquiryDiv.setClass("cochqDisclaimer");
        chqInquiryDiv.setID("chq_inquiry_disclaimer");
        chqInquiryDiv.addAttribute("style","display:none;");
        disclaimer.addElement(chqInquiryDiv);  
        
        //CO Inquiry Staus Disclaimer
        final Div coInquiryDiv = new Div();
        coInquiryDiv.addElement(Localization.getGTPString(language, "XSL_CO_INQUIRY_DISCLAIMER"));
        coInquiryDiv.setClass("cochqDisclaimer");
        coInquiryDiv.setID("co_inquiry_disclaimer");
        coInquiryDiv.addAttribute("style","display:none;");
        disclaimer.addElement(coInquiryDiv);
        searchFormRows[index++] = disclaimer;
		
		// table headings
		DataGridHeader[] headers = getDataGridHeaders(language, rundata);
		
		// search form as element container
		divRoot.addElement(getSearchForm(searchFormRows, "CHQINQ", rundata, false));
		// The grid's caption, empty and loading messages come from Localization.getString, while
		// the form labels use getGTPString.
		final Map customAttributes = new HashMap();
	    customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_CHEQUE_LIST"));
	    customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CHEQUE"));
	    customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CHEQUE"));
	    
	    final EnhancedDataGrid grid = new EnhancedDataGrid("chqInquiryGrid", headers, customAttributes);
		
		// Loads the client cheque-service module once Dojo is ready; the grid container below
		// starts hidden and is wrapped in line breaks.
		divRoot.addElement("<script>dojo.ready(function(){dojo.require('oblatro.binding.cash.create_chqService');});</script>");
		final Div chqInquiryGridDIV = new Div();
		chqInquiryGridDIV.setID("chq_inquiry_grid_div");
		chqInquiryGridDIV.setStyle("display:none;overflow:visible;");
		chqInquiryGridDIV.addElement(grid);
		divRoot.addElement("<br/>");
		divRoot.addElement(chqInquiryGridDIV);
		divRoot.addElement("<br/>");
		return divRoot;
	}

	
	/**
	 * This method opens an existing Secure Email file from either SEEML or CTCH summary screen
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ElementContainer openExistingSE(RunData data) {
		// Opens a new transaction copied from an existing master record; the copy gets a generated
		// tnx_id and the topic list. The stylesheet depends on tnxtype: "01" re-defaults the copy
		// and uses the create stylesheet, while "13" uses the secure email stylesheet for a SEEML
		// master and the message stylesheet for any other.
		final ParameterParser params = data.getParameters();
		final String referenceId = params.getString("referenceid");
		final String option = params.getString("option");
		final String tnxType = params.getString("tnxtype");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		try {
			// retrieve file from master
			final MasterProductFile masterFile = ProductFactory.newMasterProductFile("SE");
			masterFile.retrieveFileFromExisting(referenceId);
			// create a transaction file from the master file
			final SecureEmailFile newFile = (SecureEmailFile) ProductFactory
					.newTransactionProductFile(masterFile);

			// to highlight it has been created from existing
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			// fill in topic id and emails
			initializeTopicDetails(newFile, data);
			String stylesheet = null;
			// defaultValues runs only in the "01" branch and after initializeTopicDetails, so the
			// topic set is chosen from the sub-product the copy took from the master.
			if ("01".equals(tnxType)) {
				newFile.defaultValues(data, "SE");
				// figure out which XSL to use to format the XML in this case we
				// are in Create so the stylesheet will be STYLESHEET_SE_CREATE_URL
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_CREATE_URL;
			} else if (tnxType.equalsIgnoreCase("13")) {
				if("SEEML".equals(masterFile.getSub_product_code().getValue())) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_SECURE_EMAIL;
				} else { 
						stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_MESSAGE_URL;
					}
				}
			newFile.initializeListOfMainBanks(data);
						final Map dic = new HashMap();
			// The dictionary gets the crypto parameters and tnxType; the entities count goes on
			// the file itself as a presentation field.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			
			dic.put("tnxType", tnxType);
			
			final IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			newFile.getPresentationFields().addField("entities", iField);
			
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(
							((GTPUser) data.getUser()).getLanguage(),
							"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * This method opens an existing Document Tracking file
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ElementContainer openExistingSEDocumentTracking(RunData data) {
		// Same copy-from-master flow as openExistingSE, for document tracking: no topics and no
		// entity count, and both tnxtype "01" and "13" use the DT details stylesheet, with only
		// "01" re-defaulting the copy first.
		final ParameterParser params = data.getParameters();
		final String referenceId = params.getString("referenceid");
		final String tnxType = params.getString("tnxtype");
		

		try {
			// retrieve file from master
			final MasterProductFile masterFile = ProductFactory.newMasterProductFile("SE");
			masterFile.retrieveFileFromExisting(referenceId);
			// create a transaction file from the master file
			final SecureEmailFile newFile = (SecureEmailFile) ProductFactory
					.newTransactionProductFile(masterFile);

			// to highlight it has been created from existing
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

					String stylesheet = null;
			if ("01".equals(tnxType)) {
				newFile.defaultValues(data, "SE");
				// figure out which XSL to use to format the XML in this case we
				// are in Create so the stylesheet will be STYLESHEET_SE_DT_DETAILS_URL
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_DT_DETAILS_URL;
			} else if (tnxType.equalsIgnoreCase("13")) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_DT_DETAILS_URL;
			}
			newFile.initializeListOfMainBanks(data);
			final Map dic = new HashMap();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(
							((GTPUser) data.getUser()).getLanguage(),
							"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * This method opens an existing Secure Email file from file upload grid 
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ElementContainer openExistingSEFileUpload(RunData data) {
		// Read-only view of an uploaded file: the transaction built from the master keeps its
		// copied tnx_id, uses the upload inquiry stylesheet for tnxtype "01" or "13", and has its
		// applicant reference written into the request in encrypted form before rendering without
		// a dictionary.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final String referenceId = params.getString("referenceid");
		final String tnxType = params.getString("tnxtype");
		try {
			// retrieve file from master
			final MasterProductFile masterFile = ProductFactory.newMasterProductFile("SE");
			masterFile.retrieveFileFromExisting(referenceId);
			// create a transaction file from the master file
			final TransactionProductFile newFile = ProductFactory
					.newTransactionProductFile(masterFile);
			// figure out which XSL to use to format the XML in this case
			// the stylesheet will be STYLESHEET_SE_FILE_UPLOAD_INQUIRY_URL
			String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_INQUIRY_URL;
			} else if (tnxType.equalsIgnoreCase("13")) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_INQUIRY_URL;
			}
			newFile.initializeListOfMainBanks(data);
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(newFile, data, stylesheet);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * This method open a FileUpload Module home page or Manage Files
	 * 
	 * @param data
	 *            runData
	 * @return ConcreteElement
	 */
	public ConcreteElement openFileUploadHomeModule(RunData data) {
		// Serves a static page: with option FILE_UPLOAD_HOME_ACTION the path is the localized home
		// page resource, e.g. language "en" gives /cash/text/home_file_upload_en.html; any other
		// option uses the current screen name as the path. The page is read in the language's
		// default charset, and a failure becomes an ERROR_MSG_GLOGAL_FORM page with the path in
		// its log text.
		ElementContainer root = new ElementContainer();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String option = data.getParameters().getString("option");
		String path = data.getScreen();
		try {
			if ("FILE_UPLOAD_HOME_ACTION".equals(option)) {
				path = PortalResources.getResource(
						new StringBuilder("/cash/text/home_file_upload_")
								.append(language).append(".html").toString())
						.toString();
			}

			root.addElement(URLAliasesResourceProvider.getPage(path, Localization
					.getDefaultCharSet(language)));
		} catch (Exception e) {
			final String error = new StringBuilder(
					"Open General, Exception, Path : ").append(path).toString();
			final GTPException gtpException = new GTPException(data, error, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return root;
	}

	/**
	 * This method opens an existing Secure Email file
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ElementContainer openPendingSE(RunData data) {
		// Reopens a stored transaction named by referenceid and tnxid. The order is: retrieve,
		// initialize banks, topics and the product, pick the stylesheet, count entities for the
		// stored sub-product, then check the user's access, so a refused user gets an error page
		// and nothing is rendered. DRAFT opens in edit mode, UNSIGNED in view mode; any other mode
		// adds neither key.
		final GTPUser user = (GTPUser) data.getUser();
		final ParameterParser params = data.getParameters();
		final String mode = params.getString("mode");
		final String referenceId = params.getString("referenceid");
		final String tnxId = params.getString("tnxid");
		final SecureEmailFile pendingFile = new SecureEmailFile();
		final Map dic = new HashMap();
		try {
			// get the file from TNX database
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			String subProductCode = pendingFile.getSub_product_code().getValue();

			// initialize list of banks
			// [InitializeProductFile]
			pendingFile.initializeListOfMainBanks(data);
			// the topics of the form's subject list, as for a new message
			initializeTopicDetails(pendingFile, data);

			// [userContextSecurityInit]
			ProductInitializerService intService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			intService.initialize(data, user, pendingFile);
			String stylesheet = intService.getStyleSheet(data, user, pendingFile);

			IntegerField field1 = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field1.setValue(new Integer(user.getEntities("SE", subProductCode)
					.size()));
			field1.setName("entities");
			pendingFile.getPresentationFields()
					.addField("entities", field1);

			// [ContextSecurityCheck]
			if (!GTPSecurityCheck.checkUserAccessToTransaction(user, pendingFile)) {
				throw new GTPException(data,
						new StringBuilder(
								"The user doesnot have access to the file - ref_id= ").append(
								referenceId).toString());
			}

			// check if the mode is not VIEW and put the information
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("mode", "DRAFT");
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("mode", "UNSIGNED");
			}
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
            dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);

            // A cheque book request (CQBKR) also gets its delivery mode list and request
            // presentation fields before rendering.
            if("CQBKR".equals(subProductCode)){
            	FundTransferUtils.buildDeliveryModesForPI(pendingFile);
                FundTransferUtils.buildPresentationFieldsChequeBookRequest(pendingFile);
            }
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			// The applicant reference is written into the request in encrypted form after all
			// changes to the file and just before rendering.
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * This method opens an existing Document Tracking file
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ElementContainer openPendingSEDocumentTracking(RunData data) {
		// Same flow as openPendingSE for document tracking, without the topic list, the
		// isMultiBank and nicknameEnabled flags and the CQBKR extras.
		final GTPUser user = (GTPUser) data.getUser();
		final ParameterParser params = data.getParameters();
		final String mode = params.getString("mode");
		final String referenceId = params.getString("referenceid");
		final String tnxId = params.getString("tnxid");
		final SecureEmailFile pendingFile = new SecureEmailFile();
		final Map dic = new HashMap();
		try {
			// get the file from TNX database
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			// The entity count below is taken for the sub-product stored on the transaction, so a
			// DT record counts the user's SE/DT entities.
			String subProductCode = pendingFile.getSub_product_code().getValue();

			// initialize list of banks
			// [InitializeProductFile]
			pendingFile.initializeListOfMainBanks(data);

			// [userContextSecurityInit]
			ProductInitializerService intService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			intService.initialize(data, user, pendingFile);
			String stylesheet = intService.getStyleSheet(data, user, pendingFile);

			IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(user.getEntities("SE", subProductCode).size()));
			field1.setName("entities");
			pendingFile.getPresentationFields()
			.addField("entities", field1);

			// [ContextSecurityCheck]
			if (!GTPSecurityCheck.checkUserAccessToTransaction(user, pendingFile)) {
				throw new GTPException(data,
						new StringBuilder(
								"The user doesnot have access to the file - ref_id= ").append(
										referenceId).toString());
			}

			// check if the mode is not VIEW and put the information
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("mode", "DRAFT");
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("mode", "UNSIGNED");
			}
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");		}
	}
	
	/**
	 * This method opens an existing Secure Email file
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer Convert the XML into HTML
	 */
	public ConcreteElement openPendingSEFileUpload(RunData data) {
		// Reopens a stored upload. The access check runs right after retrieval, before any other
		// work. Every exception, not only GTPException, is reported as a retrieval error.
		final ParameterParser params = data.getParameters();
		final String mode = params.getString("mode");
		final String referenceId = params.getString("referenceid");
		final String tnxId = params.getString("tnxid");

		final SecureEmailFile pendingFile = new SecureEmailFile();
		final GTPUser user = (GTPUser) data.getUser();
		final Map dic = new HashMap();

		try {
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			if (!GTPSecurityCheck.checkUserAccessToTransaction(user, pendingFile)) {
				throw new GTPException(data,
						new StringBuilder(
								"The user doesnot have access to the file - ref_id= ").append(
								referenceId).toString());
			}
			String stylesheet = null;

			// Only DRAFT and UNSIGNED set a stylesheet, both the SE file upload one; any other
			// mode renders with stylesheet null.
			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("mode", "DRAFT");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_URL;
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("mode", "UNSIGNED");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_URL;
			}

			dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
			pendingFile.initializeListOfMainBanks(data);

			IntegerField iField = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			iField.setValue(new Integer(user.getEntities("SE").size()));
			iField.setName("entities");
			pendingFile.getPresentationFields()
					.addField("entities", iField);

			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		} catch (Exception e) {
			final GTPException gtpException = new GTPException(data, "List of Reports", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * This method rejects a Secure Email file upload.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement rejectFileUploadSE(RunData data) {
		// Rejects a posted upload: the XML is decrypted, rebuilt into a SecureEmailFile with the
		// listed attachments, stamped with the user's company, checked against the product context
		// and stored control timestamp, marked ULOAD and saved with action REJECT. The saved file
		// is placed in the template info as __interface_data_source and a "Y" message returned; a
		// GTPException gives an "E" message.
		final GTPUser user = (GTPUser) data.getUser();

		// Decrypt submitted string
		String xmlString = null;
		try {
			// A decryption failure returns an error page at once; both Turbine exceptions map to
			// the same retrieval message.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		SecureEmailFile theFile = null;
		try {
			theFile = new SecureEmailFile(xmlString, user.getLanguage());
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			// Company id and abbreviation are taken from the logged-in user, not from the posted
			// XML, before the context check reads the file.
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// [ContextSecurityCheck]
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						new StringBuilder(
								"Security Exception, reject SE, ref_id=").append(
								theFile.getRef_id()).toString());
			}
			// [SynchronizeCheck]

			final TimeField oldCtlDate = (TimeField) theFile.getProduct()
					.getObjectData().getField(
							"old_ctl_dttm");

			// When the file carries old_ctl_dttm, checkTransactionContext compares it with the
			// stored transaction and a mismatch returns a synchronisation error with nothing
			// saved; without that field the check is skipped.
			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile,
							oldCtlDate.getValue())) {
				return new GTPException(
						data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(((GTPUser) data.getUser()).getLanguage(),
								"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			theFile.getSecureEmail().getSub_product_code().setValue("ULOAD");
			theFile.saveFile(new GTPAuthorisation(true), "SE", "REJECT", mode,
					data.getParameters().getString("tnxtype"), user);

			
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * This method returns a Secure Email, after re-authentication if it is
	 * enabled.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement returnSE(RunData data) {
		// Rebuilds the posted file through the product factory with the form mode, adds the return
		// comments parsed from the same XML, stamps the user's company and applies the context and
		// synchronisation checks. The sub-transaction status becomes "18" and the file is saved
		// with action REJECT, after reauthentication when that is enabled and the configured type
		// is not "01".
		final GTPUser user = (GTPUser) data.getUser();
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		// Decrypt submitted string
		String xmlString = null;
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
		SecureEmailFile theFile = null;
		try {
			theFile = (SecureEmailFile) 
					ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage(), mode);
			final Narrative returnComments = ProductTool.getReturnComments(xmlString,
					theFile);
			if (returnComments != null) {
				theFile.setReturn_comments(returnComments);
			}

			// Company id and name are overwritten from the session user before
			// checkProductContext, as in the other actions of this class.
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// [ContextSecurityCheck]
			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data,
						new StringBuilder(
								"Security Exception, Save SE, ref_id=").append(
								theFile.getRef_id()).toString());
			}
			// [SynchronizeCheck]

			final TimeField oldCtlDate = (TimeField) theFile.getProduct()
					.getObjectData().getField(
							"old_ctl_dttm");

			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile,
							oldCtlDate.getValue())) {
				return new GTPException(
						data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(((GTPUser) data.getUser()).getLanguage(),
								"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Update Status
			theFile.getSecureEmail().getSub_tnx_stat_code().setValue("18");

			if (GTPSecurityCheck.isReauthenticationEnabled(true) )
			{
				// The reauthentication type is looked up for the return action with config built
				// from the file and tnxtype; type "01" skips the password check. A failed check
				// re-renders the form with an alert and nothing is saved.
				String reAuthType = GTPSecurityCheck.getReAuthType(user,"return",ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
				if(!("01").equals(reAuthType)){
					// RE-AUTHENTICATE - Test Password
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					if (!authentication.isAuthenticated()){
						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage().toString());
					}
				}	
			}

			theFile.saveFile(new GTPAuthorisation(true), "SE", "REJECT", mode,
					data.getParameters().getString("tnxtype"), user);

			return new GTPMessage(data, theFile, "Y");
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * This method saves a Secure Email
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement saveSE(RunData data) {
		// Saves a draft: decrypt, rebuild with attachments, stamp the user's company, run business
		// validation, reauthenticate for the save action when required, then set sub-transaction
		// status "01" and save with action SAVE. A business validation failure returns only its
		// localized message; no context or synchronisation check runs here.
		final GTPUser user = (GTPUser) data.getUser();

		// Decrypt submitted string
		String xmlString = null;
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
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		SecureEmailFile theFile = null;
		try {
			theFile = new SecureEmailFile(xmlString, user.getLanguage());
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "save",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					// RE-AUTHENTICATE - Test Password
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,
							user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					if (!authentication.isAuthenticated()) {
						// The failure page re-renders the file, so a missing transaction type is
						// filled from the tnxtype parameter first; the create stylesheet is used
						// for that re-render.
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						}
						return getFailedReauthenticationContent(data, theFile, URLAliasesResourceProvider.STYLESHEET_SE_CREATE_URL,  
								authentication.getMessage().toString());
					}
				}
			}
			// The sub-transaction status is set only after validation and reauthentication have
			// passed, just before saveFile.
			theFile.getSecureEmail().getSub_tnx_stat_code().setValue("01");
			theFile.saveFile(new GTPAuthorisation(true), "SE", "SAVE", mode, data
					.getParameters().getString("tnxtype"), user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * This method saves a Document Tracking
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement saveSEDocumentTracking(RunData data) {
		// Same save flow as saveSE, but sub-product DT is forced before validation and a failed
		// reauthentication is re-rendered with the DT details stylesheet.
		LOG.info("Invoking: SecureEmailPortlet.saveSEDocumentTracking() .. ");
		final GTPUser user = (GTPUser) data.getUser();

		// Decrypt submitted string
		String xmlString = null;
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
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String docTrackId = data.getParameters().getString("doc_track_id");
		SecureEmailFile theFile = null;
		try {
			theFile = new SecureEmailFile(xmlString, user.getLanguage());
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSecureEmail().getSub_product_code().setValue("DT");
			
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "save",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					// RE-AUTHENTICATE - Test Password
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,
							user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					if (!authentication.isAuthenticated()) {
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						}
						return getFailedReauthenticationContent(data, theFile, URLAliasesResourceProvider.STYLESHEET_SE_DT_DETAILS_URL, authentication.getMessage().toString());
					}
				}
			}
			theFile.getSecureEmail().getSub_tnx_stat_code().setValue("01");
			theFile.saveFile(new GTPAuthorisation(true), "SE", "SAVE", mode, data
					.getParameters().getString("tnxtype"), user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * This method saves a File Upload
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement saveSEFileUpload(RunData data) {
		// Saves an upload draft. Unlike saveSE the XML comes unencrypted from the transactiondata
		// parameter, and sub-product ULOAD is forced before validation. An MD5 hash is computed
		// for each attachment id, and the last one is stored on the SecureEmail object data as
		// fileHashCode just before saving.
		final GTPUser user = (GTPUser) data.getUser();
		final String xmlString = data.getParameters().getString("transactiondata");
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		SecureEmailFile theFile = null;
		try {
			theFile = new SecureEmailFile(xmlString, user.getLanguage());
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSecureEmail().getSub_product_code().setValue("ULOAD");
			
			
			String fileUploadHashCode = "";
			// get the Attachment from the file
						final String[] buffer = data.getParameters().get("attids") != null
								? data.getParameters().get("attids").split("\\|") : new String[0];
						if (data.getParameters().get("attids") != null) {
							for (String attId : buffer) {

								final Attachment attachments = new Attachment();
								attachments.retrieveAttachmentsFromTnx(
										theFile.getRef_id().getStringValue(), theFile.getTnx_id().getStringValue(), attId);
								byte[] value =  attachments.getFile_attachment().getValue();
								fileUploadHashCode = getFileHashCode(theFile, data,attId);
							}
			}
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "save",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

				if (!"01".equals(reAuthType)) {
					// RE-AUTHENTICATE - Test Password
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,
							user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					if (!authentication.isAuthenticated()) {
						// The failure page needs the sub-product and transaction type, so each is
						// filled in when absent; the type is set by replacing the field with a new
						// CodeField.
						if (theFile.getSecureEmail().getSub_product_code().getValue() == null) {
							theFile.getSecureEmail().getSub_product_code().setValue("ULOAD");
						}

						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.setTnx_type_code(new CodeField(data.getParameters().getString("tnxtype")));
						}

						return getFailedReauthenticationContent(data, theFile,
								"STYLESHEET_SE_FILE_UPLOAD", authentication.getMessage().toString());
					}
				}
			}
			// The hash goes on the SecureEmail object data here, while submitFileUploadSE puts
			// fileHashCode on the product object data.
			theFile.getSecureEmail().getObjectData()
			.addField("fileHashCode", new StringField(fileUploadHashCode));
			
			theFile.saveFile(new GTPAuthorisation(true), "SE", "SAVE", mode, data
					.getParameters().getString("tnxtype"), user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * This method submit an Bulk uplaod Secure Email.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 * @throws Exception
	 */
	public ConcreteElement submitBulkFileUploadSE(RunData data) throws Exception {
		// Submits a bulk upload from the unencrypted transactiondata parameter, with no signing or
		// reauthentication step. After validation it adds upload metadata to the product object
		// data: creation time, HHmmss upload time, MD5 hash, size and name of the last attachment,
		// and a hash-check setting. It then saves with action SUBMIT, passing a GTPAuthorisation
		// created with true.
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String xmlString = data.getParameters().getString("transactiondata");

		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String fileHashCode = null;
		Long fileSize = null;
		String fileName = null;
		TransactionProductFile theFile = null;
		try {
			theFile = ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getSub_product_code().setValue("BKUPL");
			// get the Attachment from the file
			String[] buffer = data.getParameters().get("attids") != null
					? data.getParameters().get("attids").split("\\|") : new String[0];
			// For each attachment id the record and its data are loaded; fileSize, fileName and
			// fileHashCode end up holding the values of the last id. getFileHashCode loads the
			// same attachment again to hash it.
			if (data.getParameters().get("attids") != null) {
				for (String attId : buffer) {

					final Attachment attachments = new Attachment();
					attachments.retrieveAttachmentsFromTnx(
							theFile.getRef_id().getStringValue(), theFile.getTnx_id().getStringValue(), attId);

					attachments.retrieveAttachmentData();
					
					// The size is the byte length of the loaded attachment data; it is later
					// narrowed to int for the IntegerField.
					fileSize = new Long(attachments.getFile_attachment().getValue().length);
					fileName = attachments.getFile_name().getStringValue();
					fileHashCode = getFileHashCode((SecureEmailFile) theFile, data, attId);
				}
			}
			try {
				GTPSecurityCheck.validateFile(data, theFile);

			} catch (GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			// One Date gives both stored values, so they agree: a submit at 14:05:09 stores that
			// instant as org_file_creation and "140509" as upload_time, in a StringField sized to
			// its six characters.
			Date orginalDateCreation = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("HHmmss");
			String uploadTime = sf.format(orginalDateCreation);
			StringField uploadTimeStringField = new StringField(uploadTime.length());
			uploadTimeStringField.setValue(uploadTime);		
			theFile.getProduct().getObjectData()
					.addField(SecureEmailPortlet.ORGINAL_DATE_CREATION, new DateField(new Timestamp(orginalDateCreation.getTime())));
			theFile.getProduct().getObjectData()
					.addField(SecureEmailPortlet.UPLOAD_TIME, uploadTimeStringField);
			final GTPAuthorisation authorised = new GTPAuthorisation(true);
			theFile.getProduct().getObjectData()
					.addField(SecureEmailPortlet.FILE_HASH_CODE, new StringField(fileHashCode));
			// Size and name are added only when at least one attachment was read; the hash field
			// is added even when no attachment was listed.
			if (fileSize != null) {
				theFile.getProduct().getObjectData().addField(SecureEmailPortlet.FILE_SIZE,
						new IntegerField(fileSize.intValue()));
			}
			if (fileName != null) {
				theFile.getProduct().getObjectData().addField(SecureEmailPortlet.FILE_NAME,
						new StringField(fileName));
			}
			// With no entity on the file the hash-check setting is read from the company with the
			// file's company id and stored as check_file_hash_value. With an entity it is read
			// from that entity's object data and stored as entity_check_file_hash_value. An empty
			// setting adds no field in either case.
			String entityAbbvName = theFile.getEntity().getStringValue();
			if(StringUtils.isEmpty(entityAbbvName)){
				// For Bank Entity or if Entity name is not provided.
				GTPCompany company = GTPSecurity.getCompany(theFile.getCompany_id().getValue().intValue());
				String checkFileHashValue = company.getCheckFileHashValue();
				if(!StringUtils.isEmpty(checkFileHashValue)){
					theFile.getProduct().getObjectData().addField(SecureEmailPortlet.CHECK_FILE_HASH_VALUE, 
												new StringField(checkFileHashValue));
				}
				
			} else {
				// The user is company user with Entity and bank customer.
				Entity entityObj = Entity.retrieveFromAbbvName(entityAbbvName, 
						theFile.getCompany_id().getStringValue());
				final BulkField checkFileHashValueField = entityObj.getObjectData()
						.getField(SecureEmailPortlet.CHECK_FILE_HASH_VALUE);
				if(checkFileHashValueField != null 
						&& !"".equals(checkFileHashValueField.getStringValue())  ){
					theFile.getProduct().getObjectData().addField(SecureEmailPortlet.ENTITY_CHECK_FILE_HASH_VALUE, 
							new StringField(checkFileHashValueField.getStringValue()));
				}
			}
			theFile.saveFile(authorised, "SE", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// The authorisation object is passed to saveFile and its state afterwards picks the
			// reply: authorised gives ACTION_UPLOAD_FILE_SUCCESSFULL with the reference id, status
			// "L" the daily transaction limit message, anything else an "F" message.
			if (authorised.isAuthorised()) {
				Object[] args = { theFile.getRef_id().getStringValue() };
				return (new GTPMessage(
						user.getLanguage(),
						"ACTION_UPLOAD_FILE_SUCCESSFULL",
						args));	
			} else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			} else {
				return new GTPMessage(data, theFile, "F");
			}

		} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
			// A business validation exception raised after the inline validation step becomes a
			// message built from its key and arguments.
			return new GTPMessage(language, e.getMessageKey(), e
					.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}	
	}
	
	/**
	 * This method submit an Document Tracking.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement submitDT(RunData data) {
		// Submits a document tracking message: decrypt, rebuild with attachments, force
		// sub-product DT, validate, sign. The reauthentication type is fetched before signing, but
		// the check runs only when reauthentication is enabled for the signing outcome and the
		// type is not "01". Audit records "A" or "F" from the signing result before the file is
		// saved with action SUBMIT.
		final GTPUser user = (GTPUser) data.getUser();

		// Decrypt submitted string
		String xmlString = null;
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
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		GTPAuthorisation authorised = null;
		SecureEmailFile theFile = null;
		try {
			theFile = (SecureEmailFile) 
					ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getSecureEmail().getSub_product_code().setValue("DT");
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			
			final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
					ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

			authorised = theFile.signProductFile(data, mode, tnxTypeCode);

			if ((GTPSecurityCheck
					.isReauthenticationEnabled(authorised.isAuthorised()))
					&& !("01").equals(reAuthType)){
				// RE-AUTHENTICATE - Test Password
				final GTPAuthentication authentication = GTPSecurityCheck
						.reauthenticate(data, user,GTPSecurity.getReAuthCredentials(data),reAuthType);
				if (!authentication.isAuthenticated()) {
					// On failed reauthentication the stored transaction named by referenceid and
					// tnxid is reloaded only to carry its return comments over to the re-rendered
					// form; nothing is saved or audited.
					String referenceId = data.getParameters().getString(
					"referenceid");
				String tnxId = data.getParameters().getString(
					"tnxid");
				final SecureEmailFile fileFromDB = new SecureEmailFile();
				fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
				
				if (!fileFromDB.getReturn_comments().isEmpty()) {
					theFile.setReturn_comments(fileFromDB.getReturn_comments());
				}
				return returnFailedReauthenticationContent(data, user, theFile,
						authentication.getMessage().toString());
				}
			}

			// Audit here
			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}

			theFile.saveFile(authorised, "SE", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// Reply after saving: authorised gives an "A" message; status "L" adds the
			// DAILY_LIMIT_EXCEEDED text under an "F" message; status "O" adds
			// NO_AUTHORISE_OWN_TRANSACTION; any other outcome is a plain "F" message.
			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "DAILY_LIMIT_EXCEEDED")));
				return ec;
			} else if (authorised.hasStatus("O")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
				return ec;
			} else {
				return new GTPMessage(data, theFile, "F");
			}
		} catch (GTPException e) {
			
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * This method submit an File Upload.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 * @throws Exception 
	 */
	public ConcreteElement submitFileUploadSE(RunData data) throws Exception {
		// Submits a single upload from the unencrypted transactiondata parameter. After
		// validation, uploadPermission must pass, otherwise the generic upload failure message is
		// returned and nothing is saved. It then records the last attachment's size and MD5 hash
		// on the product object data, signs, reauthenticates when required, audits and saves with
		// action SUBMIT.
		final GTPUser user = (GTPUser) data.getUser();

		String xmlString = data.getParameters().getString("transactiondata");
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		Long fileSize = null;
		String fileUploadHashCode = "";
		SecureEmailFile theFile = null;
		try {
			theFile = (SecureEmailFile) ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			theFile.getSub_product_code().setValue("ULOAD");
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}
			

			// uploadPermission parses transactiondata again on its own, so it reads the file type
			// and main bank exactly as posted.
			if(!uploadPermission(data)){
				
					LOG.error(new StringBuilder("The user: ").append(user.getId())
							.append(" does not have the permission: ").append(
									" to upload the selected file ").toString());
					return new GTPMessage(user.getLanguage(), "message.ko.genericFileUpload", null);
			}
			
			// get the Attachment from the file
			String buffer = data.getParameters().get("attids");
			String[] buf = buffer != null ? buffer.split("\\|") : new String[0];
			if (data.getParameters().get("attids") != null) {
				for (String attId : buf) {
					final Attachment attachments = new Attachment();
					attachments.retrieveAttachmentsFromTnx(
							theFile.getRef_id().getStringValue(), theFile.getTnx_id().getStringValue(), attId);
					attachments.retrieveAttachmentData();
					byte[] value =  attachments.getFile_attachment().getValue();
					fileSize = new Long(attachments.getFile_attachment().getValue().length);
					// compute the hash code of the attachment
					fileUploadHashCode = getFileHashCode(theFile, data,attId);
				}
			}
			if (fileSize != null) {
				theFile.getProduct().getObjectData().addField(SecureEmailPortlet.FILE_SIZE,
						new IntegerField(fileSize.intValue()));
			}
			// Signing happens after the size field is added and before fileHashCode, so the
			// signing step sees the size but not the hash.
			final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			
			theFile.getProduct().getObjectData()
			.addField("fileHashCode", new StringField(fileUploadHashCode));
			if ((GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))){
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
		if (!("01").equals(reAuthType)){
					// RE-AUTHENTICATE - Test Password
					final GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,GTPSecurity.getReAuthCredentials(data),reAuthType);
					if (!authentication.isAuthenticated()) {
						String referenceId = data.getParameters().getString("referenceid");
						String tnxId = data.getParameters().getString("tnxid");
						SecureEmailFile newFile = new SecureEmailFile();
						newFile.retrieveFileFromTnx(referenceId, tnxId);
						if(!newFile.getReturn_comments().isEmpty()){
							theFile.setReturn_comments(newFile.getReturn_comments());
						}
						if (data.getParameters().get("attids") != null) {
							for (String attId : buf) {
								final Attachment att = new Attachment();
								att.retrieveAttachmentsFromTnx(
										theFile.getRef_id().getStringValue(), theFile.getTnx_id().getStringValue(), attId);
								// For each attachment id the first list entry is removed and the
								// freshly loaded attachment put at index 0; with "A1|A2" the first
								// slot ends up holding A2 and the list length is unchanged.
								// remove(0) needs the list to already hold an entry.
								theFile.getListOfAttachments().remove(0);
								theFile.getListOfAttachments().add(0, att);
							}
						}
						IntegerField iField = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						iField.setValue(new Integer(user.getEntities("SE").size()));
						iField.setName("entities");
						theFile.getPresentationFields()
								.addField("entities", iField);
						return returnFailedReauthenticationContent(data, user, theFile,
								authentication.getMessage().toString());
					}
				}
			}
			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}
			theFile.saveFile(authorised, "SE", "SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "DAILY_LIMIT_EXCEEDED")));
				return ec;
			} else if (authorised.hasStatus("O")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
				return ec;
			} else {
				return new GTPMessage(data, theFile, "F");
			}
		} 
		catch (GTPException e) {			
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * This method submit an Secure Email.
	 * 
	 * @param data
	 *            runData
	 * @return ElementContainer
	 */
	public ConcreteElement submitSE(RunData data) {
		// Submits a secure email. For options CTCHP and SEEML the message is not signed: the topic
		// description is looked up, the authorisation is created with true, and after saving the
		// transaction and master records are updated with release data. Other options sign, may
		// reauthenticate and are audited. On both paths a tnx_type_code of "01" adds charges
		// before saving.
		final GTPUser user = (GTPUser) data.getUser();
		String xmlString = null;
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
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");
		SecureEmailFile theFile = null;

		try {
			theFile = (SecureEmailFile) 
					ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters()
					.get("attids"));
			try {
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
				ElementContainer root = new ElementContainer();
				root.addElement((e.getMessageFromKey(user.getLanguage())));
				return root;

			}

			GTPAuthorisation authorised;

			// The topic description comes from parameter set P321 for SEEML and P320 for CTCHP,
			// keyed by branch "00001" and the file's topic as KEY_1. If several rows match, the
			// last row's DATA_2 wins; if none match or the lookup fails, the stored field has a
			// null value.
			if("CTCHP".equals(option) || "SEEML".equals(option)){

				final String topic = theFile.getSecureEmail().getTopic();
				final SecureEmail se = theFile.getSecureEmail();
				String topicDescription = null;
				final StringField topicDescriptionField = new StringField();
				final ParameterKey keys = new ParameterKey();
				keys.setBrch_code("00001");
				if("SEEML".equals(option)){
					keys.setParm_id("P321");
				} else {
					keys.setParm_id("P320");
				}
				keys.addKey("KEY_1", topic);

				try {
					final Iterator itr = ParameterData.retrieveAllParameterSet(keys)
							.iterator();

					while (itr.hasNext()) {
						final ParameterData paramData = (ParameterData) itr.next();
						topicDescription = paramData.getData("DATA_2");
						topicDescriptionField.setName("topic_description");
						topicDescriptionField.setValue(topicDescription);
					}

				} catch (GTPException e) {
					new GTPException(e);
				}
				// The description is added to the SecureEmail object data as topic_description
				// before saveFile runs.
				se.getObjectData().addField("topic_description", new StringField(topicDescription));
				authorised = new GTPAuthorisation(true); 
			} else {

				// Signing comes first; reauthentication is requested only if
				// isReauthenticationEnabled accepts the signing outcome and the type for the
				// submit action is not "01".
				authorised = theFile.signProductFile(data, mode, tnxTypeCode);
				// Check re-authentication for the submit button
				if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {
					final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
							ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
					if (!("01").equals(reAuthType)) {
						// RE-AUTHENTICATE - Test Password
						final GTPAuthentication authentication = GTPSecurityCheck
								.reauthenticate(data, user,GTPSecurity.getReAuthCredentials(data),reAuthType);
						if (!authentication.isAuthenticated()) {
							String referenceId = data.getParameters().getString("referenceid");
							String tnxId = data.getParameters().getString("tnxid");
							final SecureEmailFile fileFromDB = new SecureEmailFile();
							fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
							
							if (!fileFromDB.getReturn_comments().isEmpty()) {
								theFile.setReturn_comments(fileFromDB.getReturn_comments());
							}
							return returnFailedReauthenticationContent(data, user, theFile,
									authentication.getMessage().toString());
						}
					}
				}
				if (authorised.isAuthorised()) {
					Audit.audit(data, "A");
				} else {
					Audit.audit(data, "F");
				}
			}
			// Add Charges Code.
			if ("01".equals(theFile.getTnx_type_code().getValue())) {
				FundTransferUtils.addCharges(user, theFile);
			}

			theFile.saveFile(authorised, "SE", "SUBMIT", mode, tnxTypeCode, user);

			// After the normal save, helpdesk and secure email messages get tnx_stat_code "04" for
			// CTCHP or "03" for SEEML, the posting user and current time as bo release user and
			// time, and prod_stat_code "03". The product is then saved to the database again and
			// copied into the master record.
			if("CTCHP".equals(option) || "SEEML".equals(option)){
				if("CTCHP".equals(option)){
					theFile.getTnx_stat_code().setValue("04");
				} else {
					theFile.getTnx_stat_code().setValue("03");
				}
				final Timestamp currentDate = new Timestamp(
						System.currentTimeMillis());
				theFile.getBo_release_user_id().setValue(Integer.valueOf(user.getId()));
				theFile.getBo_release_dttm().setValue(currentDate);
				theFile.getProd_stat_code().setValue("03");

				// save record into database
				theFile.getProduct().saveIntoDB();
				// Save Into Master
				final MasterProductFile masterFile = ProductFactory.newMasterProductFile(theFile);
				masterFile.save();
			}   
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "DAILY_LIMIT_EXCEEDED")));
				return ec;
			} else if (authorised.hasStatus("O")) {
				final GTPMessage message = new GTPMessage(data, theFile, "F");
				final ElementContainer ec = new ElementContainer(message);
				ec.addElement(new Div().addElement(Localization.getGTPString(user
						.getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
				return ec;
			} else {
				return new GTPMessage(data, theFile, "F");
			}
		} catch (com.oblatro.portal.common.validation.GTPBusinessValidationException e) {
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
					.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Adds the helpdesk topics of the main bank as a presentation field.
	 * 
	 * @param theFile
	 * @param data
	 */
	private void initializeTopicDetails(SecureEmailFile theFile,
			final RunData data) {
		// Builds the topic list as XML and adds it as presentation field contact_helpdesk. It
		// reads set P321 when the file's sub-product is SEEML, else P320, for branch "00001" and
		// company "**". Each row whose KEY_2 equals the main bank or contains "**" yields one
		// contact_helpdesk element with KEY_1 as topic_id, DATA_1 as emailId and DATA_2 as
		// topic_description.
		String topicId = "";
		String emailId = "";
		String topicDescription = "";
		String bankAbbvName = "";
		String mainBankAbbvName = "";
		StringBuilder xmlBuffer = new StringBuilder();
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		if("SEEML".equals(theFile.getSub_product_code().getValue())){
			keys.setParm_id("P321");
		} else {
			keys.setParm_id("P320");
		}
		keys.setCompany_id("**");
		if (theFile.getMain_bank_abbv_name() != null) {
			mainBankAbbvName = theFile.getMain_bank_abbv_name().getValue();
		}

		try {
			final Iterator itr = ParameterData.retrieveAllParameterSet(keys)
					.iterator();

			while (itr.hasNext()) {
				final ParameterData paramData = (ParameterData) itr.next();
				topicId = paramData.getKeys().getKey("KEY_1");
				emailId = paramData.getData("DATA_1");
				topicDescription = paramData.getData("DATA_2");
				bankAbbvName = paramData.getKeys().getKey("KEY_2");

				// A null KEY_2 skips the row. Only the description is XML-escaped, e.g. "Fees &
				// charges" becomes "Fees &amp; charges"; topic and email ids are inserted as
				// stored.
				if (bankAbbvName != null
						&& (bankAbbvName.equals(mainBankAbbvName)
								|| bankAbbvName.contains("**"))) {
					xmlBuffer.append("<contact_helpdesk>");
					xmlBuffer.append("<topic_id>" + topicId + "</topic_id>");
					xmlBuffer.append("<emailId>" + emailId + "</emailId>");
					xmlBuffer.append("<topic_description>" + StringEscapeUtils.escapeXml(topicDescription)
							+ "</topic_description>");
					xmlBuffer.append("</contact_helpdesk>");
				}
			}

		} catch (GTPException e) {
			// A lookup failure is logged and the rows gathered so far are still added, so the
			// contact_helpdesk field exists even when no topic matched.
			LOG.error("Error occured while loading help desk topics ", e);
			new GTPException(e);
		}
		final XMLTextField contactHelpdeskField = (XMLTextField) 
				BulkFieldFactory.newAdditionalField("xml_text");
		contactHelpdeskField.setValue(xmlBuffer.toString());
		contactHelpdeskField.setName("contact_helpdesk");
		theFile.getPresentationFields()
				.addField("contact_helpdesk", contactHelpdeskField);
	}

	private ConcreteElement returnFailedReauthenticationContent(final RunData data, final GTPUser user, final SecureEmailFile theFile,
			String errorMessageKey) throws GTPException {
		
		// Re-renders the posted file after failed reauthentication and overlays an alert. It adds
		// the SE entity count, main banks, cheque types and number range for COCQS or delivery
		// modes for CQBKR, an option equal to the sub-product code and view mode for UNSIGNED.
		// ProductInitializerService then initializes the file and picks the stylesheet; a
		// rendering failure returns an "E" message instead.
		IntegerField iField = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");
		iField.setValue(new Integer(user.getEntities("SE").size()));
		iField.setName("entities");
		theFile.getPresentationFields()
				.addField("entities", iField);
		final ParameterParser params = data.getParameters();
		final String mode = params.getString("mode");
		String subProductCode = theFile.getSecureEmail().getSub_product_code().getStringValue();
		theFile.initializeListOfMainBanks(data);
		if ("COCQS".equals(subProductCode)) {
			FundTransferUtils.buildChequeTypes(theFile);
			FundTransferUtils.buildChequeNumRange(theFile);
		}else if ("CQBKR".equals(subProductCode)){	
		 	FundTransferUtils.buildDeliveryModesForPI(theFile);
		}
		
		Map dic = new HashMap();
		dic.put("option", subProductCode);
		if ("UNSIGNED".equals(mode)) {
			dic.put("displaymode", "view");
			dic.put("mode", "UNSIGNED");
		}
		dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
		
		theFile.buildEncryptedApplicantReferenceIntoRequest();

		CryptoUtility.populateTransactionCryptoParams(data, dic);
		ProductInitializerService intService = (ProductInitializerService) TurbineServices
				.getInstance().getService("ProductInitializerService");
		intService.initialize(data, user, theFile);
		String stylesheet = intService.getStyleSheet(data, user, theFile);
		ElementContainer productContainer;
		try {
			productContainer = ProductTool.parseToECS(theFile, data, stylesheet,
					dic);
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		final Object[] args = new Object[1];
		args[0] = theFile.getRef_id();
		// The key gets the reauthentication error code as suffix when one is given, e.g. code "X1"
		// selects REAUTHENTICATION_ERROR_PRODUCT_MSG_X1. Newlines become <br> first, then
		// escapeJavaScript escapes quotes and similar characters so the text fits inside the
		// single-quoted JavaScript string.
		String key = "REAUTHENTICATION_ERROR_PRODUCT_MSG";
		if (errorMessageKey != null && errorMessageKey.length() != 0) {
			key = new StringBuilder(key).append("_").append(errorMessageKey)
					.toString();
		}
		String content = ConvertTools.formatMessage(Localization.getGTPString(
				user.getLanguage(), key), args).replaceAll("\\n", "<br>");

		Script script = new Script();
		content = StringEscapeUtils.escapeJavaScript(content);
		script.removeAttribute("language");
		// The alert dialog is opened through setTimeout 800 ms after the script runs; the script
		// element has its language attribute removed.
		script.addElement(new StringBuilder(
				"setTimeout(function(){oblatro.dialog.show('ALERT', '").append(
				content).append("');},800);").toString());
		productContainer.addElement(script);
		return productContainer;
		
	}
	
	private boolean uploadPermission(RunData data) throws GTPException {
		// Checks that the user holds every permission configured for the posted upload type and
		// main bank. It reads data_2 of each P651 parameter row whose data_1 is the
		// upload_file_type and key_1 the main bank. The first permission the user's ACL lacks for
		// the user's entities returns false; no matching rows gives true.
		final GTPUser user = (GTPUser) data.getUser();
		String xmlString = data.getParameters().getString("transactiondata");
		TransactionProductFile theFile = null;
		theFile = ProductFactory.newTransactionProductFile("SE", xmlString, user.getLanguage());
		StringField fileType = (StringField) theFile.getProduct().getObjectData().getField("upload_file_type");

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			connection = PoolBrokerService.getConnection();
			// Permissions required to upload this file type for the main bank
			ps = 
					connection.prepareStatement("select data_2 from GTP_PARAM_DATA where data_1 = ? and key_1 = ? and parm_id = 'P651'");

			// Both bind values come from the rebuilt file: the upload_file_type field cast to
			// StringField and the main bank name.
			ps.setString(1, fileType.getStringValue());
			ps.setString(2, theFile.getMain_bank_abbv_name().getValue());
			rset = ps.executeQuery();
			while (rset.next()) {
				String permission = rset.getString(1);
				
				if (!GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(), permission,
						((GTPUser) data.getUser()).getEntities())) {
					return false;
				} 
			}
			// On the normal path the statement is closed and set to null so the finally block
			// skips closing it again; the connection is released to the pool on every path.
			rset.close();
			ps.close();
			ps = null;
		} catch (SQLException sqle) {
			// SQL and other failures are rethrown as GTPException, which submitFileUploadSE turns
			// into an "E" message.
			throw new GTPException(null, "ReferenceIdGenerator", sqle);
		} catch (Exception exception) {
			throw new GTPException(null, "ReferenceIdGenerator", exception);
		} finally {
			if (ps != null) {
				try {
					ps.close();
					rset.close();
				} catch (Exception e) {
					new GTPException(e);
				}
			}
			PoolBrokerService.releaseConnection(connection);
		}
		
		return true;
	}
	/**
	 * method to get the MD5 hash code of an attachment
	 * 
	 * @param theFile
	 * @param data
	 * @param strAttachId
	 * @return the hash code, or null if no attachment id is given
	 * @throws GTPException
	 */
	protected String getFileHashCode(SecureEmailFile theFile, RunData data,String strAttachId)
			throws GTPException {

		// Loads the attachment's data for this transaction and digests it with MD5 in 1024-byte
		// reads; a 2500-byte file is read as 1024, 1024 and 452 bytes before read returns -1. The
		// 16 digest bytes become 32 lowercase hex characters, and any failure is rethrown as
		// GTPException.
		String fileHashCode = null;
		try {
			if (StringUtils.isNotEmpty(strAttachId)) {
				Attachment tmpAtt = new Attachment();
				tmpAtt.retrieveAttachmentsFromTnx(
						theFile.getRef_id().getStringValue(),
						theFile.getTnx_id().getStringValue(), strAttachId);
				tmpAtt.retrieveAttachmentData();
				byte[] byteArr = tmpAtt.getFile_attachment().getValue();
				InputStream instream = new ByteArrayInputStream(byteArr);
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				byte[] dataBytes = new byte[1024];
				int nread = 0;
				while ((nread = instream.read(dataBytes)) != -1) {
					messageDigest.update(dataBytes, 0, nread);
				}
				byte[] mdbytes = messageDigest.digest();
				StringBuilder fileHashCodeBuffer  = new StringBuilder();
				for (int i = 0; i < mdbytes.length; i++) {
					// Adding 0x100 forces three hex digits and substring(1) keeps the last two,
					// which zero-pads each byte: 0x0A gives "10a" then "0a"; byte -1 masks to 255
					// and gives "1ff" then "ff".
					fileHashCodeBuffer.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
				}
				fileHashCode = fileHashCodeBuffer.toString();
				return fileHashCode;
			}
		} catch (Exception exception) {
			throw new GTPException(null, "ReferenceIdGenerator", exception);
		}
		return fileHashCode;
	}

	/**
	 * Held per portlet instance rather than per request; inquiryChqStatus appends a hidden
	 * account_no box to it on each call.
	 */
	private final ElementContainer hiddenParameters = new ElementContainer();
	
	/**
	 * Constants matching the avail_products and format presentation field names that
	 * initiateBulkFileUploadFromScratch adds with literal strings.
	 */
	protected static final String AVAIL_PRODUCTS = "avail_products";
	protected static final String FORMAT = "format";
	
	/**
	 * @param data
	 * @return the bulk mapper lists of the banks related to the user's company
	 * @throws GTPException
	 */
	protected static String bulkMapperListAsXML(RunData data) throws GTPException
	{
		// Concatenates, for each company related to the user's company, the bulk mapper list XML
		// from BulkFileUploadUtils; the parts are appended back to back with no enclosing element,
		// and with no relations nothing is appended.
		final CompanySet relations = GTPSecurity.getRelations(GTPSecurity
				.getCompany(((GTPUser) data.getUser())
						.getCompany_abbv_name()));
		final StringBuilder mapperListAsXml = new StringBuilder();
		final Iterator iterator = relations.elements();
		while (iterator.hasNext()) {
			final GTPCompany tmpBank = (GTPCompany) iterator.next();
			tmpBank.getAbbv_name();
			mapperListAsXml.append(BulkFileUploadUtils
					.getMapperListAsXml(data, tmpBank));

		}
		return mapperListAsXml.toString();
	}
	
    @Override
	protected ElementContainer getSearchForm(
			final FormFieldRow[] fields, final String ajaxoption,
			final RunData data, final boolean isExpanded) {
		// Wraps the given rows in a Dojo form with id TransactionSearchForm and class validate,
		// inside a widgetContainer div led by a searchhelp paragraph. After the rows come hidden
		// fields: filename, ajaxoption with the caller's value (CHQINQ for the cheque inquiry) and
		// a copy of each binding and method parameter of the current screen.
		final ParameterParser params = data.getParameters();
		final GTPUser user = (GTPUser)data.getUser();		
		final String language = user.getLanguage();
		
		final Div searchFormContainer = new Div();
		searchFormContainer.setClass("widgetContainer");

		final P searchHelp = new P();
		searchHelp.setClass("searchhelp");

		searchFormContainer.addElement(searchHelp);
		
		final Div searchForm = new Div();
		searchForm.setID("TransactionSearchForm");
		searchForm.addAttribute("dojoType", "dijit.form.Form");
		searchForm.setClass("validate");
		for (int x = 0; x < fields.length; x++) {
			searchForm.addElement(fields[x]);
		}

		
		final TextBox filename = new TextBox("filename");
		filename.addAttribute("type", "hidden");
		searchForm.addElement(filename);

		final TextBox ajaxoptionField = new TextBox("ajaxoption");

		ajaxoptionField.setType("hidden");

		ajaxoptionField.setName("ajaxoption");

		ajaxoptionField.setValue(ajaxoption);

		searchForm.addElement(ajaxoptionField);
		
		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen
		(data.getScreen());
		List parameters = new ArrayList();
		parameters.addAll(gtpScreen.getBindingParameters());
		parameters.addAll(gtpScreen.getMethodParameters());
		// A screen parameter is copied only when the request holds a value that is neither empty
		// nor "-"; the binding parameters are added before the method parameters.
		for (Iterator ite = parameters.iterator(); ite.hasNext();)
		{
			final String key = (String)ite.next();
			final String value = params.getString(key);
			if (value != null && !"".equals(value) && !"-".equals(value))
			{
				searchForm.addElement(new TextBox (key).setType("hidden").setName(key)
						.setValue(value));
			}
		}
		FormFieldRow submitButtonRow = new FormFieldRow("submitButton",
				"");
		DojoButton searchButton = new DojoButton(Localization
		.getGTPString(language, "ACTION_USER_SEARCH"));
		searchButton.setID("submitButton");
		searchButton.addAttribute("type", "submit");
		// The submit button returns the result of the client statusSummaryGrid call from its
		// onclick handler, so a false result stops the form submission.
		searchButton
		.setOnClick("javascript:return oblatro.statusSummaryGrid();");

		submitButtonRow.addElement(searchButton);
		
		searchForm.addElement(submitButtonRow);
		
		searchFormContainer.addElement(searchForm);
		
		return new ElementContainer(searchFormContainer);
	}
}
