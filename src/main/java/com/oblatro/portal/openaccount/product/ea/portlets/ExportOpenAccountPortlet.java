/*
 * Serves the Export Open Account (EA) screens. The open and initiate methods build an in-memory
 * transaction file in one of three ways: from scratch, from a stored transaction, or from the
 * master record. They set its type and status codes, add presentation and code-list fields, and
 * render it through a stylesheet chosen by transaction type. The save, return and submit methods
 * rebuild the file from the posted XML, run the product and transaction context checks and
 * optional re-authentication, then persist it through saveFile. submitEA also validates against an
 * XSD and a business validator before signing. Private helpers add the code-list fields, format
 * validation errors, prepare close events and flag the master row through plain SQL.
 */
package com.oblatro.portal.openaccount.product.ea.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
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
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.product.validator.EAValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

/**
 * ExportOpenAccountPortlet portlet implementation class
 */

public class ExportOpenAccountPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(ExportOpenAccountPortlet.class);

	/**
	 * SQL run by updateEAMaster. It sets event_in_progress_flag to 'Y' on the EA row whose ref_id
	 * is bound as its only parameter.
	 */
	private static String UPDATE_EA_MASTER = "UPDATE GTP_PRODUCT_EA SET event_in_progress_flag = 'Y' where ref_id=?";

	/**
	 * Each details/code/description triple of names is passed together to one
	 * Utils.buildCodeDataFields call in addAllDatasetRelatedFields, one triple per code table.
	 */
	private static final String CHARGES_PAYEE_DETAILS = "charges_payee_details";
	private static final String CHARGES_PAYEE_CODE = "charges_payee_code";
	private static final String CHARGES_PAYEE_DESC = "charges_payee_description";
	private static final String ACCOUNT_ID_DETAILS = "account_identification_type_details";
	private static final String ACCOUNT_ID_DESC = "account_identification_type_description";
	private static final String ACCOUNT_ID_CODE = "account_identification_type_code";

	/**
	 * The same triple pattern covers certificate types, charges payer, clauses required, match
	 * assured party, other certificate type and payment terms. Renaming one member of a triple
	 * changes the fields that call builds.
	 */
	private static final String CERTIFICATE_TYPE_DETAILS = "certificate_type_details";
	private static final String CERTIFICATE_TYPE_CODE = "certificate_type_code";
	private static final String CERTIFICATE_TYPE_DESC = "certificate_type_description";
	private static final String CHARGES_PAYER_DETAILS = "charges_payer_details";
	private static final String CHARGES_PAYER_DESC = "charges_payer_description";
	private static final String CHARGES_PAYER_CODE = "charges_payer_code";
	private static final String CLAUSES_REQD_DETAILS = "clauses_reqd_details";
	private static final String CLAUSES_REQD_DESC = "clauses_reqd_description";
	private static final String CLAUSES_REQD_CODE = "clauses_reqd_code";
	private static final String MATCH_ASSURED_PARTY_DETAILS = "match_assured_party_details";
	private static final String MATCH_ASSURED_PARTY_DESC = "match_assured_party_description";
	private static final String MATCH_ASSURED_PARTY_CODE = "match_assured_party_code";
	private static final String OTHER_CERTIFICATE_TYPE_DETAILS = "other_certificate_type_details";
	private static final String OTHER_CERTIFICATE_TYPE_DESC = "other_certificate_type_description";
	private static final String OTHER_CERTIFICATE_TYPE_CODE = "other_certificate_type_code";
	private static final String PAYMENT_TERM_DETAILS = "payment_term_details";
	private static final String PAYMENT_TERM_DESC = "payment_term_description";
	private static final String PAYMENT_TERM_CODE = "payment_term_code";
	/**
	 * Appended to DefaultResourceProvider.EA_VALIDATING_XSD in submitEA to form the resource path
	 * that isXMLConformingXSD loads as the schema.
	 */
	private static final String EA_XSD = "ea.xsd";
	/**
	 * Init a new Export Open Account Product from a new product file like a
	 * blank detail form from scratch. The product file stays in memory and is
	 * not yet saved in the EA table.
	 *
	 * Parameters : option ("SCRATCH")
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer initiateEAFromScratch(final RunData data) {
		// Only "SCRATCH" is accepted. Any other value, including a missing parameter (null), falls
		// through to the GTPException below and is rendered as an error.
		final String option = data.getParameters().getString("option");
		final GTPUser user = (GTPUser) data.getUser();

		try {
			// Create an empty product file
			TransactionProductFile scratchFile = ProductFactory
					.newTransactionProductFile("EA");
			// Initialize the default values according to the default
			// application parameter and default data
			scratchFile.defaultValues(data, "EA");
			// Initialize the list of main banks a customer can choose from
			scratchFile.initializeListOfMainBanks(data);

			// Every scratch file is rendered with status code "03", after defaultValues has run,
			// so this value overrides any default status.
			scratchFile.getProd_stat_code().setValue("03");

			// if there are more entities then EA will have entity drop down
			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			// The entity count is computed from the user's EA entities on each call. The same
			// "entities" field is built the same way in every open method, so a change to how it
			// is counted must be repeated in each.
			field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EA").size()));
			field1.setName("entities");
			scratchFile.getPresentationFields().addField("entities", field1);
						
			// Display the product request form
			HashMap dic = new HashMap();
			
			// The dictionary is passed to parseToECS along with the stylesheet. "nextscreen"
			// carries the current screen name.
			dic.put("nextscreen", data.getScreen());
			
			if ("SCRATCH".equals(option)) {
				// Parameter P650 is looked up for the user's company under branch "00001", keyed
				// by the company abbreviation and "EA". retrieveBestMatchLargeParameterData
				// returns the rows of the best matching entry.
				LargeParameterKey key = new LargeParameterKey();
				key.setParm_id("P650");
				key.setBrch_code("00001");
				key.setCompany_id(user.getCompanyId());
				key.addKey("KEY_1", user.getCompany_abbv_name());
				key.addKey("KEY_2", "EA");
				LargeParameterData parameter  = LargeParameterData.retrieveBestMatchLargeParameterData(key);
				
				// Each row's DATA_1 value is a section name stored in the dictionary with "N".
				// Duplicate names just write "N" again, and an empty row list marks no section.
				Iterator ite = parameter.getData().iterator();
				while (ite.hasNext()) {
					HashMap step = (HashMap) ite.next();
					String sectionName = (String) step.get("DATA_1");
					dic.put(sectionName, "N");
				}
				
				final String stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_CREATE_URL;
				// The code-list fields have to be in the file before parseToECS serialises it,
				// otherwise the form has no options for those lists.
				addAllDatasetRelatedFields(data, scratchFile);
				return ProductTool.parseToECS(scratchFile, data, stylesheet,
						dic);
			}

			// Reject an unrecognized option
			throw new GTPException(data,
					"Illegal Option parameter value: " + option + '.');
		} catch (GTPException gtpException) {
			// Every GTPException from building, defaulting or rendering is turned into an error
			// view in the user's language instead of propagating.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Open an existing Export Open Account request (i.e. registered in the EA
	 * table) and display it in a form, depending on the transaction type
	 *
	 * Parameters : tnxtype: "01" -> New, "03" -> Amendment, other types show
	 * the details form. option: "ACTION_REQUIRED" to process an EA requiring
	 * actions
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer openExistingEA(final RunData data) {
		LOG.info("In open Existing EA");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// referenceid and tnxid select the stored transaction. tnxtype is only a starting value
		// and is reassigned several times below.
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String option = data.getParameters().getString("option");
		String tnxType = data.getParameters().getString("tnxtype");
		ExportOpenAccountFile newFile = null;
		final MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();

		try {
			// This instance survives only when no master record exists. In the other branches
			// newFile is replaced, either by tnxFile itself or by a file built from the master.
			newFile = new ExportOpenAccountFile();
			ExportOpenAccountFile tnxFile = new ExportOpenAccountFile();

			// retrieve transaction
			tnxFile.retrieveFileFromTnx(referenceId, tnxId);

			// build product file in memory
			masterFile.retrieveFileFromExisting(referenceId);
			
			// without a master record, the new file is rebuilt from the transaction
			if (!masterFile.existsInDB())
			{
				// Without a master the form is always treated as type "01", whatever tnxtype was
				// passed, and the control timestamp of the file to render is cleared.
				tnxType = "01";
				newFile.retrieveFileFromTnx(referenceId, tnxId);
				newFile.getCtl_dttm().setValue(null);
				
			} else {
				// For a stored transaction in status "A0", newFile becomes the same object as
				// tnxFile, so the later copies from tnxFile onto newFile copy a value onto itself.
				// Any other status builds a fresh transaction file from the master.
				if ("A0".equals(tnxFile.getProd_stat_code()
								.getValue())) {
					newFile = tnxFile;
					newFile.getCtl_dttm().setValue(null);
				} else {
					newFile = (ExportOpenAccountFile) ProductFactory
							.newTransactionProductFile(masterFile);
				}
			}

			// An empty or missing tnxtype takes the stored transaction's type code.
			if(StringUtils.isEmpty(tnxType))
				tnxType = tnxFile.getTnx_type_code().getStringValue();
						
			// Set a new transaction Id
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			// Only new and amendment types are kept, others come from the transaction
			if (!("01".equals(tnxType) || "03".equals(tnxType))) {
				// Only "01" and "03" survive as requested. For example, tnxtype "31" on a stored
				// transaction of type "65" becomes "65" here.
				tnxType = tnxFile.getTnx_type_code().getStringValue();
			}
			// if there are more entities then EA will have entity drop down
			final IntegerField field = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities(
					"EA").size()));
			field.setName("entities");
			newFile.getPresentationFields().addField("entities", field);

			newFile.getExportOpenAccount()
					.getError_msg()
					.setValue(
							tnxFile.getExportOpenAccount().getError_msg()
									.getStringValue());

			// Because && binds tighter than ||, the "A0" status test applies only to type "01".
			// Option ACTION_REQUIRED, type "31" and type "38" each qualify on their own.
			if ("ACTION_REQUIRED".equals(option)
					|| "31".equals(tnxType)
					|| "38".equals(tnxType)
					|| "01".equals(tnxType)
					&& "A0".equals(
					newFile.getProd_stat_code().getValue())) {

				// retrieving the cross-reference
				final Iterator ite = tnxFile.getCrossReferences().iterator();
				// The loop stops at the first type "01" cross-reference with no child id, so at
				// most one is linked to the new transaction id and added to newFile.
				while (ite.hasNext()) {
					CrossReference crossReference = (CrossReference) ite.next();
					if ("01".equals(
									crossReference.getType_code().toString())
							&& crossReference.getChild_tnx_id().isNull()) {
						crossReference.setChild_tnx_id(newFile.getTnx_id());
						newFile.getCrossReferences().add(crossReference);
						break;
					}
				}
			}
			// keep the error message of the transaction
			newFile.getExportOpenAccount()
					.getError_msg()
					.setValue(
							tnxFile.getExportOpenAccount().getError_msg()
									.getStringValue());

			HashMap dic = new HashMap();

			// A new request on a file not in status "A0" gets the default values, the bank list
			// and the master's main bank, then the entities field again, which is added after
			// defaultValues has run.
			if ("01".equals(tnxType)
					&& !"A0".equals(
					newFile.getProd_stat_code().getValue())) {
				newFile.defaultValues(data, "EA");
				newFile.initializeListOfMainBanks(data);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

				// if there are more entities then EA will have entity drop down
				final IntegerField field1 = (IntegerField) BulkFieldFactory
						.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser) data.getUser())
						.getEntities("EA").size()));
				field1.setName("entities");
				newFile.getPresentationFields().addField("entities", field1);
				dic.put("nextscreen", data.getScreen());

			} else if ("03".equals(tnxType)) {

				// The amendment path sets the amendment date to the user's current date in their
				// time zone, generates the next amendment number and marks the file provisional
				// with status "98".
				if (LOG.isDebugEnabled()) {
					LOG.debug("In Open existing EA amend");
				}
				((ExportOpenAccount) newFile.getProduct()).getAmd_date().setValue(Utils.getUserDate(user.getTimeZone()));
				((ExportOpenAccount) newFile.getProduct()).getAmd_no().setValue(newFile.generateAmd_no());
				
				newFile.getTnx_type_code().setValue("03");
				// Sub-type "83" is what saveEA and submitEA later test to set the
				// event-in-progress flag on the master.
				newFile.getSub_tnx_type_code().setValue("83");

				newFile.getProd_stat_code().setValue("98");
				if (LOG.isDebugEnabled()) {
					LOG.debug("Setting provisional status to true for EA amendment.");
				}
				newFile.getExportOpenAccount().getProvisional_status()
						.setValue("Y");
				newFile.initializeListOfMainBanks(data);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

				// if there are more entities then EA will have entity drop down
				final IntegerField field1 = (IntegerField) BulkFieldFactory
						.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser) data.getUser())
						.getEntities("EA").size()));
				field1.setName("entities");
				newFile.getPresentationFields().addField("entities", field1);

				// Populate the original file data
				final XMLTextField orgFile = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				// The master's XML, in the user's language and with its XML header removed, is
				// passed to the amendment form as the presentation field org_previous_file.
				orgFile.setValue(Utils.cutXMLHeader(masterFile
						.toXML(((GTPUser) data.getUser()).getLanguage())));
				orgFile.setName("org_previous_file");
				newFile.getPresentationFields().addField("org_previous_file",
						orgFile);
			} else if ("31".equals(tnxType)
					|| "38".equals(tnxType)) {

				// Types "31" and "38" keep their type code and are rendered provisional with
				// status "98". Unlike the amendment path, no main bank or original-file field is
				// set here.
				newFile.getTnx_type_code().setValue(tnxType);
				newFile.getProd_stat_code().setValue("98");
				newFile.getExportOpenAccount().getProvisional_status()
						.setValue("Y");
			}

			// carry the mismatch details over from the transaction
			if ("65".equalsIgnoreCase(tnxType)
					&& "75".equalsIgnoreCase(newFile.getProd_stat_code().toString())) {
				tnxType = "31";
				newFile.getMismatches().getText()
						.setValue(tnxFile.getMismatches().getText().getValue());
				newFile.getMismatches().getXmlType()
						.setValue(tnxFile.getMismatches().getXmlType().getValue());
				dic.put("link_tnx_id", tnxId);
			}
			// The application date is filled only when empty, so a stored date is kept.
			if (StringUtils.isEmpty(newFile.getAppl_date().getStringValue())) {
				newFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
			}
			// bank comments flag
			newFile.getActionRequired().setValue(
					tnxFile.getActionRequired().getStringValue());
			// Whatever tnxType ended as is written back. The same value picks the stylesheet
			// below.
			newFile.getTnx_type_code().setValue(tnxType);
			newFile.initializeListOfMainBanks(data);
			// A file in status "A0" keeps its own stored main bank. Every other file takes the
			// master's.
			if (!("A0".equals(newFile
					.getProd_stat_code().getStringValue()))) {
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
			}

			// Example: a blank total currency with a net currency of "EUR" renders "EUR" as the
			// total currency.
			if (StringUtils.isEmpty(newFile.getBaseLine().getTotal_cur_code()
					.getStringValue())) {
				// We need to populate the amount currency from baseline amount
				// net currency
				newFile.getBaseLine()
						.getTotal_cur_code()
						.setValue(
								newFile.getBaseLine().getTotal_net_cur_code()
										.getValue());
			}
			String stylesheet = null;
			// "01" opens the create form and "03" the amendment form. Every other type, including
			// "31", "38" and a converted "65", opens the details form.
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_CREATE_URL;
			} else if ("03".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_AMEND_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_DETAILS_URL;
			}

			// The transaction crypto parameters go into the dictionary before rendering. saveEA
			// and returnEA later call Crypto.decrypt on the posted data.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			addAllDatasetRelatedFields(data, newFile);
			
			// Reset the seller reference if it does not belong to the entity
			if (StringUtils.isNotEmpty(newFile.getEntity().getStringValue())) {
				final Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(),
						newFile.getEntity().getStringValue());
				if (!entity.getEntityReferences().contains(
						newFile.getExportOpenAccount().getSeller_reference()
						.getStringValue()))
					newFile.getExportOpenAccount().getSeller_reference()
					.setValue("");
			}
			// The applicant reference is placed encrypted into the request. saveEA and submitEA
			// call Utils.decryptApplicantReference on the sender reference of the posted form.
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			// Compile and return the file to be rendered in html
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initiate Finance request in Export Open Account form from an existing
	 * transaction
	 *
	 * Parameters : referenceid, tnxid
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer openFinanceInitiation(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		ExportOpenAccountFile tnxFile = null;
		try {
			// Finance initiation works only from the stored transaction. No master record is read.
			tnxFile = new ExportOpenAccountFile();
			// retrieve transaction
			tnxFile.retrieveFileFromTnx(referenceId, tnxId);
			// The new transaction id makes the form a separate transaction. The original id still
			// travels as link_tnx_id, set below.
			tnxFile.setTnx_id(new TransactionIdField(TransactionIdGenerator
					.generate()));
			// if there are more entities then EA will have entity drop down
			final IntegerField field = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities(
					"EA").size()));
			field.setName("entities");
			tnxFile.getPresentationFields().addField("entities", field);

			// The application date is always overwritten with today's date. The type becomes "63"
			// and the status "54". saveEA and submitEA, on a prodstatus of "54", flag the
			// transaction named by link_tnx_id as finance requested.
			tnxFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
			tnxFile.getTnx_type_code().setValue("63");
			tnxFile.getProd_stat_code().setValue("54");
			tnxFile.initializeListOfMainBanks(data);

			String stylesheet = null;
			// Finance initiation always uses the details stylesheet.
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_DETAILS_URL;

			tnxFile.buildEncryptedApplicantReferenceIntoRequest();
			final HashMap dic = new HashMap();
			dic.put("link_tnx_id", tnxId);
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			addAllDatasetRelatedFields(data, tnxFile);
			// Compile and return the file to be rendered in html
			return ProductTool.parseToECS(tnxFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open an existing Export Open Account transaction and display it in view
	 * mode with the accept / decline option
	 *
	 * Parameters : referenceid, tnxid, tnxtype
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer openPendingAmendmentAcceptance(final RunData data) {
		LOG.info("Start open Pending Amendment Acceptance EA");
		final GTPUser user = (GTPUser) data.getUser();
		// Only this method passes referenceid through ConvertTools.prepareStringForQuery before
		// using it.
		final String referenceId = ConvertTools.prepareStringForQuery(data
				.getParameters().getString("referenceid"));
		final String tnxType = data.getParameters().getString("tnxtype");
		// mode and option are read but never used below.
		@SuppressWarnings("unused")
		final String mode = data.getParameters().getString("mode");
		@SuppressWarnings("unused")
		final String option = data.getParameters().getString("option");
		final String tnxId = data.getParameters().getString("tnxid");
		ExportOpenAccountFile newFile = null;

		try {
			newFile = (ExportOpenAccountFile) ProductFactory
					.newTransactionProductFile("EA");
			newFile.retrieveFileFromTnx(referenceId, tnxId);
			final HashMap<String, String> dic = new HashMap<String, String>();
			// The type code comes straight from the request and may be null when tnxtype is
			// absent.
			newFile.getTnx_type_code().setValue(tnxType);
			dic.put("displaymode", "view");
			// The ACCEPT mode is what makes submitEA copy the reject comments and free-format text
			// from the posted XML.
			dic.put("mode", "ACCEPT");
			String stylesheet = null;

			LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			// Sections listed under the "EA" key are marked "N" in the dictionary, as on the EA
			// creation form.
			key.addKey("KEY_2", "EA");
			LargeParameterData parameter  = LargeParameterData.retrieveBestMatchLargeParameterData(key);
			
			Iterator ite = parameter.getData().iterator();
			while (ite.hasNext()) {
				HashMap step = (HashMap) ite.next();
				String sectionName = (String) step.get("DATA_1");
				dic.put(sectionName, "N");
			}
						
			// The amendment stylesheet is always used, in view mode. No crypto parameters or
			// encrypted applicant reference are added here.
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_AMEND_URL;

			addAllDatasetRelatedFields(data, newFile);
			LOG.info("End open Pending Amendment Acceptance EA");
			// Compile and return the file to be rendered in html
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open a pending Export Open Account transaction and display it in a
	 * form, depending on the transaction type and the mode parameter
	 *
	 * Parameters : tnxtype: "01" -> New, "61" -> Initiate payment, "03" ->
	 * Amendment, other types show the details form. mode: "DRAFT"/"UNSIGNED"
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer openPendingEA(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String mode = data.getParameters().getString("mode");
		final String tnxType = data.getParameters().getString("tnxtype");
		ExportOpenAccountFile newFile = null;
		final MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();
		try {
			newFile = new ExportOpenAccountFile();
			// retrieve inserted transaction
			newFile.retrieveFileFromTnx(referenceId, tnxId);
			final IntegerField field = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities(
					"EA").size()));
			field.setName("entities");
			newFile.getPresentationFields().addField("entities", field);

			// The master is read only for its totals. The pending file's total amount and total
			// net amount are replaced by the master's.
			masterFile.retrieveFileFromExisting(referenceId);
			// reset the total amounts to those of the master file
			newFile.getBaseLine().setTotal_amt(
					masterFile.getBaseLine().getTotal_amt());
			newFile.getBaseLine().setTotal_net_amt(
					masterFile.getBaseLine().getTotal_net_amt());
			newFile.initializeListOfMainBanks(data);
			// A stored status of "43", compared without regard to case, is rendered as "A6". Other
			// statuses are left unchanged.
			if ("43".equalsIgnoreCase(
							newFile.getProd_stat_code().getStringValue())) {
				newFile.getProd_stat_code().setValue("A6");
			}

			// choose the stylesheet for the transaction type
			String stylesheet = null;
			// "61" maps to the initiate-payment form here. openExistingEA has no such mapping.
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_CREATE_URL;
			} else if ("61".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_INITIATE_PAYMENT_URL;
			} else if ("03".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_AMEND_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_DETAILS_URL;
			}
			final HashMap dic = new HashMap();

			// if mode is set to "DRAFT" then it launches the detail page in edit
			// mode and if mode is set to "UNSIGNED" then it launches the detail
			// page as readOnly

			if ("DRAFT".equals(mode)) {
				dic.put("displaymode", "edit");
				dic.put("mode", "DRAFT");
			} else if ("UNSIGNED".equals(mode)) {
				dic.put("displaymode", "view");
				dic.put("mode", "UNSIGNED");
				newFile.prepareCustomerReferencesPresentationFields(data);
			}
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			addAllDatasetRelatedFields(data, newFile);
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			// Compile and return the file to be rendered in html
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initiate payment request by the seller in Export Open Account form
	 *
	 * Parameters : referenceid
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the rendered form or an error message
	 */
	public ElementContainer openSellerInitiatedPayment(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String referenceId = data.getParameters().getString("referenceid");
		final MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();

		try {
			// Payment initiation starts from the master record, not from a transaction. The file
			// built from it gets a freshly generated transaction id.
			masterFile.retrieveFileFromExisting(referenceId);
			final ExportOpenAccountFile newFile = new ExportOpenAccountFile(
					masterFile);
			newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator
					.generate()));
			// The line items of the new file are refreshed from the master's, with an empty string
			// as the third argument.
			Tools.updateLineItems(newFile, masterFile, "");
			// if there are more entities then EA will have entity drop down
			final IntegerField field = (IntegerField) BulkFieldFactory
					.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser) data.getUser()).getEntities(
					"EA").size()));
			field.setName("entities");
			newFile.getPresentationFields().addField("entities", field);

			if (StringUtils.isEmpty(newFile.getAppl_date().getStringValue())) {
				newFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
			}
			// Type "61" and status "A6" are set on every initiation. When saveEA and submitEA
			// receive a prodstatus of "A6", they call updateEAMaster.
			newFile.getTnx_type_code().setValue("61");
			newFile.getProd_stat_code().setValue("A6");
			newFile.initializeListOfMainBanks(data);
			newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

			String stylesheet = null;
			// Payment initiation always uses the initiate-payment stylesheet.
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_INITIATE_PAYMENT_URL;
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			final HashMap dic = new HashMap();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			addAllDatasetRelatedFields(data, newFile);

			// Compile and return the file to be rendered in html
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);

		} catch (GTPException gtpException) {
			return gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Return the transaction for the export open account product.
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the result message
	 */
	public ConcreteElement returnEA(final RunData data) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("In ReturnEA");
		}
		final GTPUser user = (GTPUser) data.getUser();
		// tnxtype feeds the re-authentication configuration. saveFile reads the same parameter
		// again from the request.
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String xmlString;
		try {
			// Both decryption failures are rendered as the same product-file retrieval error, and
			// nothing is read or saved.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String mode = data.getParameters().getString("mode");
		ExportOpenAccountFile theFile = null;

		try {
			// The file is rebuilt from the decrypted XML using the request's mode.
			theFile = (ExportOpenAccountFile) ProductFactory
					.newTransactionProductFile("EA", xmlString, user
							.getLanguage(), mode);

			// Set the return comments into the file
			Narrative returnComments = ProductTool.getReturnComments(xmlString,
					theFile);
			// Return comments are set only when some are found, so a file without them keeps
			// whatever the XML parse produced.
			if (returnComments != null) {
				theFile.setReturn_comments(returnComments);
			}
			// retrieve context
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// retrieve style sheet
			ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			// The stylesheet is computed before the checks because the failed re-authentication
			// page needs it.
			final String stylesheet = initService.getStyleSheet(data, user,
					theFile);

			// A failed product context check throws, and the GTPException handler below turns it
			// into an "E" message.
			if (!(GTPSecurityCheck.checkProductContext(theFile, data))) {
				throw new GTPException(data,
						"Security Exception, Save EA, ref_id="
								+ theFile.getRef_id());
			}
			// Check the old timestamp
			final TimeField oldCtlDate = (TimeField) theFile
					.getProduct()
					.getObjectData()
					.getField("old_ctl_dttm");
			// Only when the posted file has an old_ctl_dttm field is the stored transaction
			// compared with it. A mismatch returns the synchronisation error without saving.
			if ((oldCtlDate != null)
					&& !(GTPSecurityCheck.checkTransactionContext(data,
							theFile, oldCtlDate.getValue()))) {
				return new GTPException(
						data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(
								((GTPUser) data.getUser()).getLanguage(),
								"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			// Sub-transaction status "18" is set on the baseline before saving.
			theFile.getBaseLine().getSub_tnx_stat_code().setValue("18");
			
			boolean reAuthenticationEnabled =GTPSecurityCheck.isReauthenticationEnabled(true);
			if(reAuthenticationEnabled){
				// A re-authentication type of "01" skips the credential check entirely. Any other
				// type requires the credentials in the request to authenticate.
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
				if(!("01".equals(reAuthType))){
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if(!authentication.isAuthenticated()){
						LOG.error("Re-Authentication failed.");
						if (theFile.getTnx_type_code().getValue() == null)
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						// On failed re-authentication the transaction status is set to "02" and
						// the form is re-rendered with the failure message. Nothing is saved.
						theFile.getTnx_stat_code().setValue("02");
						initService.initialize(data, user, theFile);
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());	
					}
				}
			}else{
				if(LOG.isDebugEnabled()){
					LOG.debug("Re-Authentication is disabled.");
				}
			}
			// update the transaction
			theFile.saveFile(new GTPAuthorisation(true), "EA", "REJECT",
					mode, data.getParameters().getString("tnxtype"), user);
			
			// The saved file is left in the request's template info under __interface_data_source
			// for later processing of the same request.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Out ReturnEA");
			}

			return new GTPMessage(data, theFile, "Y");
		} catch (GTPBusinessValidationException e) {
			// Display message from GTPBusinessValidationException First.
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
					.getMessageArgs());
		} catch (GTPException e) {
			// theFile is still null here when the factory call itself failed.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Upload the form values as transaction for the export open account
	 * product.
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the result message
	 */
	public ConcreteElement saveEA(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		// if the product is to be processed successfully and a new
		// product is needed ( amendment, cancellation, ... )
		final String prodstatus = data.getParameters().getString("prodstatus");
		// link_tnx_id names the earlier transaction that the "54" and "75" steps below read and,
		// for "54", update.
		final String linkTnxId = data.getParameters().getString("link_tnx_id");
		final String errorMsg = data.getParameters().getString("error_msg");
		final String referenceId = data.getParameters().getString("referenceid");
		
		final String language = user.getLanguage();
		String xmlString;
		try {
			// As in returnEA, a decryption failure ends the request before any file is built.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		ExportOpenAccountFile theFile = null;
		try {
			// put the form values into file
			theFile = new ExportOpenAccountFile(xmlString, user.getLanguage());
			// the reference at the bank comes back encrypted from a form that openExistingEA filled
			theFile.getProduct().getSenderReference().setValue(
					Utils.decryptApplicantReference(theFile.getProduct().getSenderReference().getValue()));
			// close event
			if ("38".equalsIgnoreCase(tnxTypeCode))
				theFile = updateEAforCloseEvent(referenceId, tnxTypeCode, theFile);

			theFile.populateAttachments(data.getParameters().get("attids"));
			// retrieve context
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// retrieve style sheet
			ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user,
					theFile);
			if (!(GTPSecurityCheck.checkProductContext(theFile, data))) {
				throw new GTPException(data,
						"Security Exception, Save EA, ref_id="
								+ theFile.getRef_id());
			}
			// Check the old timestamp
			final TimeField oldCtlDate = (TimeField) theFile
					.getProduct()
					.getObjectData()
					.getField("old_ctl_dttm");
			// Here the timestamp field is tested for an empty value, not for a missing field as in
			// returnEA. A stale timestamp returns the synchronisation error without saving.
			if ((!oldCtlDate.isNull())
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile,
							oldCtlDate.getValue())) {
				return new GTPException(
						data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(
								((GTPUser) data.getUser()).getLanguage(),
								"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			// Beyond the product context check, PortalSecurityCheck.validate must also pass, or
			// the save is rejected through a GTPException.
			if (!(PortalSecurityCheck.validate(theFile, data))) {
				throw new GTPException(data,
						"Security Exception, Save EA, ref_id="
								+ theFile.getRef_id());
			}
			// Set the error message into the file
			if (StringUtils.isNotEmpty(errorMsg))
				theFile.getExportOpenAccount().getError_msg().setValue(errorMsg);
			
			boolean reAuthenticationEnabled =GTPSecurityCheck.isReauthenticationEnabled(true);
			if(reAuthenticationEnabled){
				// Same re-authentication rule as returnEA, under the "save" action. On failure the
				// transaction status is left as posted.
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
				if(!("01".equals(reAuthType))){
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if(!authentication.isAuthenticated()){
						if (theFile.getTnx_type_code().getValue() == null)
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						initService.initialize(data, user, theFile);
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}
				
			
			// update the transaction
			if ("A6".equalsIgnoreCase(prodstatus)) {				
				// A prodstatus of "A6", in any case, sets the status here. The master flag is set
				// by updateEAMaster after the save.
				theFile.getProd_stat_code().setValue("A6");
			}

			if ("54".equalsIgnoreCase(
					prodstatus)) {
				// For "54" the linked original transaction gets its finance request flag and is
				// saved right away, in its own save call before this file's saveFile.
				theFile.getExportOpenAccount().getProd_stat_code().setValue("54");

				// flag the original transaction as finance requested
				final ExportOpenAccountFile originalFile = new ExportOpenAccountFile();
				originalFile.retrieveFileFromTnx(referenceId,
						linkTnxId);
				originalFile.getFinanceReqFlag().setValue("Y");
				originalFile.save();

			}

			// Type "30" is saved as "31", both in the file and in the type passed to saveFile.
			if ("30".equalsIgnoreCase(tnxTypeCode)) {
				theFile.getTnx_type_code().setValue("31");
				tnxTypeCode = "31";
			}
			
			// carry the mismatch details over from the linked transaction
			if ("75".equalsIgnoreCase(theFile.getProd_stat_code().toString())
					&& StringUtils.isNotEmpty(linkTnxId)) {
				final ExportOpenAccountFile originalFile = new ExportOpenAccountFile();
				originalFile.retrieveFileFromTnx(referenceId,
						linkTnxId);
				theFile.getMismatches().getText()
						.setValue(originalFile.getMismatches().getText()
										.getValue());
				theFile.getMismatches().getXmlType()
						.setValue(originalFile.getMismatches().getXmlType().getValue());
			}
			
			theFile.saveFile(new GTPAuthorisation(true), "EA", "SAVE",
					mode, tnxTypeCode, user);
			
			if ("A6".equalsIgnoreCase(prodstatus)) {
				// updateEAMaster only logs its failures, so a failed master update still returns
				// the "Y" message.
				updateEAMaster(referenceId);
			}
			// Sub-type "83", set by openExistingEA for amendments, marks the master as having an
			// event in progress. The update happens only if a master exists.
			if (StringUtils.isNotEmpty(theFile.getSub_tnx_type_code().getValue())
					&& "83".equals(theFile.getSub_tnx_type_code().getValue())) {
				final MasterExportOpenAccountFile masterExportOpenAccountFile = (MasterExportOpenAccountFile) ProductFactory
				.newMasterProductFile("EA");
				masterExportOpenAccountFile.retrieveFileFromExisting(theFile
						.getRef_id().getValue());
				if (masterExportOpenAccountFile.existsInDB()) {
					((MasterExportOpenAccount) masterExportOpenAccountFile.getProduct()).getEvent_in_progress_flag().setValue(
							"Y");
					masterExportOpenAccountFile.save();
				}
			}
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPBusinessValidationException e) {
			// Display message from GTPBusinessValidationException First.
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
					.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Submit the form values as transaction for the export open account
	 * product.
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @return the result message or the form with the validation errors
	 */
	public ElementContainer submitEA(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		// The submitted XML is read as plain text from "transactiondata". It is not decrypted as
		// in saveEA and returnEA.
		final String xmlString = data.getParameters().getString(
				"transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		// if the product is to be processed successfully and a new
		// product is needed ( amendment, cancellation, ... )
		final String linkTnxId = data.getParameters().getString("link_tnx_id");
		final String prodstatus = data.getParameters().getString("prodstatus");
		final String errorMsg = data.getParameters().getString("error_msg");
		ExportOpenAccountFile theFile = null;
		// The REJECT operation overrides any posted mode, so the file is built and signed in
		// REJECT mode.
		if ("REJECT".equals(operation)) {
			mode = "REJECT";
		}
		try {
			// put the form values into file
			theFile = (ExportOpenAccountFile) ProductFactory
					.newTransactionProductFile("EA", xmlString, user
							.getLanguage(), mode);
			// the reference at the bank comes back encrypted from a form that openExistingEA filled
			theFile.getProduct().getSenderReference().setValue(
					Utils.decryptApplicantReference(theFile.getProduct().getSenderReference().getValue()));
			theFile.populateAttachments(data.getParameters().get("attids"));
			// For ACCEPT and REJECT, the XML is parsed a second time without a mode, and its
			// reject comments and free-format text are copied onto theFile. If that parse fails,
			// the method returns "E".
			if ("ACCEPT".equals(mode) || "REJECT".equals(mode)) {
				ExportOpenAccountFile tempFile = null;
				try {
					tempFile = new ExportOpenAccountFile(xmlString, language);
				} catch (GTPException e1) {
					LOG.error("Error while submitting."
									+ e1.getMessage());
					return new GTPMessage(data, theFile, "E");
				}
				theFile.getReject_comments().getText()
						.setValue(tempFile.getReject_comments().getText().getValue());
				theFile.getFree_format_text().getText()
						.setValue(tempFile.getFree_format_text().getText().getValue());
			}
			// Copying into a new transaction ("01") blanks each line item's ref_id.
			if ("Y".equalsIgnoreCase(data.getParameters().getString(
					"iscopyfrom"))
					&& "01".equals(tnxTypeCode)) {
				for (int i = 0; i < theFile.getListOfItems().size(); i++) {
					((LineItemFile) theFile.getListOfItems().get(i))
							.getLineItem().getRef_id().setValue("");
				}
			}
			// Mismatches are cleared on every submit. They are reloaded from the stored
			// transaction only when the form is re-rendered after a failure.
			theFile.getMismatches().getText().setValue("");
			theFile.getMismatches().getXmlType().setValue("");
			// The type from the request is written into the file before the stylesheet and
			// security checks read it.
			theFile.getTnx_type_code().setValue(tnxTypeCode);
			// retrieve style sheet
			ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user,
					theFile);
			if (!(GTPSecurityCheck.checkProductContext(theFile, data))) {
				throw new GTPException(data,
						"Security Exception, Submit EA, ref_id="
								+ theFile.getRef_id());
			}
			if (!(PortalSecurityCheck.validate(theFile, data))) {
				throw new GTPException(data,
						"Security Exception, Submit EA, ref_id="
								+ theFile.getRef_id());
			}

			// these transaction types skip the full validation framework
			if (StringUtils.equals(tnxTypeCode, "32")
					|| (StringUtils.equals(tnxTypeCode,
							"03") && StringUtils
							.equals(theFile.getSub_tnx_type_code().getValue(),
									"69"))) {
				// do nothing
			} else {

				boolean isXMLConforming = false;
				// The visitor serialises the file to schema-shaped XML without embedded
				// attachments. The result is XML-unescaped before it is checked against the
				// schema.
				final SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
				visitor.setEmbedAttachments(false);
				visitor.setExportPath("");
				theFile.accept(visitor);
				final String orgXMLDetails = StringEscapeUtils.unescapeXml(visitor
						.toString());

				try {
					final String validatingXsdPath = DefaultResourceProvider.EA_VALIDATING_XSD
							+ EA_XSD;

					LOG.info("Validating XML with XSD :" + validatingXsdPath);
					isXMLConforming = isXMLConformingXSD(orgXMLDetails,
							validatingXsdPath);
					// A non-conforming document returns the localized ERROR_MSG_EA_XSD_VALIDATION
					// message and nothing is saved. Any exception during validation returns "E".
					if (!isXMLConforming){
						return new GTPMessage(user.getLanguage(), "ERROR_MSG_EA_XSD_VALIDATION", null);
					}
					LOG.info("Validation has been completed");
				} catch (Exception e) {
					LOG.error("Error while validating XSD."
									+ e.getMessage());
					return new GTPMessage(data, theFile, "E");
				}
				// Only new transactions ("01") clear their cross-references through
				// updateCrossReferences, which also saves each referenced transaction.
				if ("01".equals(theFile.getTnx_type_code().getValue())) {
				updateCrossReferences(theFile);
				}
				
				if (LOG.isDebugEnabled()) {
					LOG.debug("calling for the security check validations");
				}
				GTPSecurityCheck.validateFile(data, theFile);

				// Provisional files get status "98" before re-authentication and validation. The
				// same rule is applied again after signing.
				if ("Y".equals(theFile.getExportOpenAccount()
						.getProvisional_status().getValue())) {
					theFile.getProd_stat_code().setValue("98");
				}
				
				boolean reAuthenticationEnabled =GTPSecurityCheck.isReauthenticationEnabled(true);
				if(reAuthenticationEnabled){
					// Same re-authentication rule as saveEA, under the "submit" action.
					String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
					if(!("01".equals(reAuthType))){
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
						if(!authentication.isAuthenticated()){
							if (theFile.getTnx_type_code().getValue() == null)
								theFile.getTnx_type_code().setValue(
										data.getParameters().getString("tnxtype"));
							// restore return comments and mismatches from the stored transaction
							final ExportOpenAccountFile fileFromDB = new ExportOpenAccountFile();
							// On failed re-authentication the stored transaction is reloaded. Its
							// return comments (only if non-empty) and its mismatches, cleared
							// above, are restored before the form is rendered again.
							fileFromDB.retrieveFileFromTnx(
									referenceId, tnxId);
							if (!fileFromDB.getReturn_comments().isEmpty())
								theFile.setReturn_comments(fileFromDB.getReturn_comments());
								
							initService.initialize(data, user, theFile);

							// if there are more entities then EA will have
							// entity drop down
							final IntegerField field = (IntegerField) BulkFieldFactory
									.newAdditionalField("integer");
							field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("EA").size()));
							field.setName("entities");
							theFile.getPresentationFields().addField("entities",
									field);

							theFile.initializeListOfMainBanks(data);
							theFile.getMismatches().getText().setValue(fileFromDB.getMismatches().getText().getStringValue() );
							theFile.getMismatches().getXmlType().setValue(fileFromDB.getMismatches().getXmlType().getStringValue() );
							addAllDatasetRelatedFields(data, theFile);
							return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());	
						}
					}
				}	
				
				final EAValidatorService eaValidatorService = getEAvalidatorService();

				if (LOG.isDebugEnabled()) {
					LOG.debug("calling for the business validations");
				}
				// The validator records problems in the file's error map. A null or empty map
				// means the submission goes on to signing.
				eaValidatorService.validate(theFile, user);
				final Map<String, String> errorMap = theFile.getErrorMap();
				if ((errorMap != null) && (errorMap.size() > 0)) {
					// The errors are turned into HTML and shown through a "message" presentation
					// field on the re-rendered form.
					final StringBuilder errorStr = prepareEAErrors(errorMap,
							language);
					final StringField msgfield = (StringField) BulkFieldFactory
							.newAdditionalField("string");
					msgfield.setValue(errorStr.toString());
					msgfield.setName("message");
					theFile.getPresentationFields().addField("message", msgfield);

					// restore return comments and mismatches from the stored
					// transaction
					final ExportOpenAccountFile fileFromDB = new ExportOpenAccountFile();
					fileFromDB.retrieveFileFromTnx(
							referenceId, tnxId);
					if (!fileFromDB.getReturn_comments().isEmpty())
						theFile.setReturn_comments(fileFromDB.getReturn_comments());

					initService.initialize(data, user, theFile);

					// if there are more entities then EA will have entity drop
					// down
					final IntegerField field = (IntegerField) BulkFieldFactory
							.newAdditionalField("integer");
					field.setValue(new Integer(((GTPUser) data.getUser())
							.getEntities("EA").size()));
					field.setName("entities");
					theFile.getPresentationFields().addField("entities", field);

					theFile.initializeListOfMainBanks(data);
					theFile.buildEncryptedApplicantReferenceIntoRequest();
					theFile.getMismatches().getText().setValue(fileFromDB.getMismatches().getText().getStringValue());
					theFile.getMismatches().getXmlType().setValue(fileFromDB.getMismatches().getXmlType().getStringValue());
					addAllDatasetRelatedFields(data, theFile);
					// The form is re-rendered without a parameter dictionary, audited with "V",
					// and nothing is signed or saved.
					final ElementContainer productContainer = ProductTool
							.parseToECS(theFile, data, stylesheet);
					Audit.audit(data, "V");
					return productContainer;
				}
			}

			if (StringUtils.isNotEmpty(errorMsg)
					&& StringUtils.isEmpty(theFile.getExportOpenAccount()
							.getError_msg().getStringValue())) {
				theFile.getExportOpenAccount().getError_msg().setValue(errorMsg);
			}
			// close event
			if ("38".equalsIgnoreCase(tnxTypeCode)) {
				// updateEAforCloseEvent returns a file rebuilt from the master or the stored
				// transaction, so the "38" type is written back onto it.
				theFile = updateEAforCloseEvent(referenceId, tnxTypeCode, theFile);
				theFile.getTnx_type_code().setValue(tnxTypeCode);
			}
			if ("30".equalsIgnoreCase(tnxTypeCode)) {
				theFile.getTnx_type_code().setValue("31");
				tnxTypeCode = "31";
			}

			// A status of "75" is submitted as "98".
			if ("75".equalsIgnoreCase(theFile.getProd_stat_code().toString()))
				theFile.getProd_stat_code().setValue("98");

			// "A6" sets the status and the event-in-progress flag, and updates the line items
			// against the file's reference. After the save, updateEAMaster also flags the master
			// row.
			if ("A6".equalsIgnoreCase(prodstatus)) {

				theFile.getProd_stat_code().setValue("A6");
				theFile.getExportOpenAccount().getEvent_in_progress_flag().setValue("Y");
				Tools
						.updateLineItems(theFile.getListOfItems(), theFile
								.getRef_id().getStringValue());

			}
			if ("54".equalsIgnoreCase(
					prodstatus)) {
				// As in saveEA, the linked original transaction is flagged and saved in its own
				// call, before signing. Here the new file is also given its own finance-requested
				// flag.
				theFile.getExportOpenAccount().getProd_stat_code().setValue("54");
				theFile.getExportOpenAccount().getFinance_requested_flag().setValue("Y");
				// flag the original transaction as finance requested
				final ExportOpenAccountFile originalFile = new ExportOpenAccountFile();
				originalFile.retrieveFileFromTnx(referenceId, linkTnxId);
				originalFile.getFinanceReqFlag().setValue("Y");
				originalFile.save();
			}
			// Only the local type changes: signProductFile and saveFile receive "03", while the
			// file's own type code still holds "32". The provisional status is cleared.
			if (StringUtils.equals(tnxTypeCode, "32")) {
				tnxTypeCode = "03";
				theFile.getExportOpenAccount().getProvisional_status().setValue(
						null);
			}
			// The error message is emptied before signing, whatever was set earlier.
			theFile.getExportOpenAccount().getError_msg().setValue("");
			// update the transaction
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}
			// This runs after signing and before saveFile, so the saved status and event flag
			// follow these rules whatever signing changed. Both are skipped for sub-type "69".
			if ("Y".equals(theFile.getExportOpenAccount().getProvisional_status().getValue()) && !"69".equals(theFile.getSub_tnx_type_code().getValue())) {
				theFile.getProd_stat_code().setValue("98");
			}
			if (!"69".equals(theFile.getSub_tnx_type_code().getValue())) {
				theFile.getExportOpenAccount().getEvent_in_progress_flag().setValue("Y");
			}
			// The code-list fields are added again so the saved and rendered file carries them.
			addAllDatasetRelatedFields(data, theFile);
			theFile.saveFile(authorised, "EA", "SUBMIT", mode, tnxTypeCode,user);
				 
			// Check Sub-tnx type and update event flag
			if (StringUtils.isNotEmpty(theFile.getSub_tnx_type_code().getValue())
					&& "83".equals(theFile.getSub_tnx_type_code().getValue())) {
				// Sub-type "83" flags the master through Tools.updateEventFlagInMaster after the
				// transaction has been saved.
				Tools.updateEventFlagInMaster(theFile.getRef_id().getValue(), "Y", "EA");
			}
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			
			if ("A6".equalsIgnoreCase(prodstatus)) {
				updateEAMaster(referenceId);
			}
			// The result is "A" when authorised, the daily transaction limit message when the
			// authorisation has status "L", and "F" otherwise.
			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			} else {
				return new GTPMessage(data, theFile, "F");
			}
		} catch (GTPBusinessValidationException e) {
			// Keys containing OA_ERROR_071 or OA_ERROR_999 are logged. Every business validation
			// failure ends in an "E" message either way.
			if ((StringUtils.isNotEmpty(e.getMessageKey()))
					&& (e.getMessageKey().contains("OA_ERROR_071") || e
							.getMessageKey().contains("OA_ERROR_999"))) {
				LOG.error("Error while submitting."
								+ e.getMessage());
				return new GTPMessage(data, theFile, "E");
			} else {
				return new GTPMessage(data, theFile, "E");
			}
		} catch (GTPException gtpException) {
			// Messages containing "EA_ERROR_" are shown as localized messages, using the exception
			// message as the key. For example, "EA_ERROR_012" is shown this way, while
			// "EA_ERROR_999" falls through to "E".
			if (gtpException.getMessage().contains("EA_ERROR_")
					&& !(gtpException.getMessage().contains("EA_ERROR_999"))) {
				return new GTPMessage(language, gtpException.getMessage(), null);
			}
			return new GTPMessage(data, theFile, "E");
		} catch (Exception ee) {
			// Any other exception, including runtime ones, is logged and returned as "E", so
			// submitEA never propagates an exception.
			LOG.error("Error while submitting."
					+ ee.getMessage());

			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Add ADDITIONAL FIELDS and PRESENTATION FIELDS for an existing EA.
	 *
	 * @param data
	 *            information packet as described in Turbine API
	 * @param file
	 *            the transaction product file
	 * @throws GTPException
	 *             in case of error
	 */
	private void addAllDatasetRelatedFields(final RunData data,
			final TransactionProductFile file) throws GTPException {
		// Eight calls, one per code table from C018 to C025. Each passes the product "EA", the
		// table code, a field-name triple from the constants above, and a final name for the list.
		// Every render path and submitEA call this before parseToECS or saveFile.
		Utils.buildCodeDataFields(data, file, "EA", "C019",
				CHARGES_PAYEE_DETAILS, CHARGES_PAYEE_CODE, CHARGES_PAYEE_DESC, "charges_payee");
		Utils.buildCodeDataFields(data, file, "EA", "C018",
				CHARGES_PAYER_DETAILS, CHARGES_PAYER_CODE, CHARGES_PAYER_DESC, "charges_payer");
		Utils.buildCodeDataFields(data, file, "EA", "C021",
				CERTIFICATE_TYPE_DETAILS, CERTIFICATE_TYPE_CODE, CERTIFICATE_TYPE_DESC, "certificate_types");
		Utils.buildCodeDataFields(data, file, "EA", "C022",
				CLAUSES_REQD_DETAILS, CLAUSES_REQD_CODE, CLAUSES_REQD_DESC, "clauses_required");
		Utils.buildCodeDataFields(data, file, "EA", "C024",
				OTHER_CERTIFICATE_TYPE_DETAILS, OTHER_CERTIFICATE_TYPE_CODE, OTHER_CERTIFICATE_TYPE_DESC, "other_certificate_type");
		Utils.buildCodeDataFields(data, file, "EA", "C023",
				MATCH_ASSURED_PARTY_DETAILS, MATCH_ASSURED_PARTY_CODE, MATCH_ASSURED_PARTY_DESC, "match_assured_party");
		Utils.buildCodeDataFields(data, file, "EA", "C020",
				PAYMENT_TERM_DETAILS, PAYMENT_TERM_CODE, PAYMENT_TERM_DESC, "payment_terms");
		Utils.buildCodeDataFields(data, file, "EA", "C025",
				ACCOUNT_ID_DETAILS, ACCOUNT_ID_CODE, ACCOUNT_ID_DESC, "account_identification_types");
		
	}

	private EAValidatorService getEAvalidatorService() {
		// The service is looked up from Turbine on every call. A service of another type
		// registered under this name would fail the cast.
		final EAValidatorService eaValidatorService = (EAValidatorService) TurbineServices
				.getInstance().getService("EAValidatorService");
		return eaValidatorService;
	}

	private boolean isXMLConformingXSD(final String xmlString,
			final String xsdPath) {
		try {
			// The schema is loaded from the portal resource URL on each call. Nothing is cached,
			// so an edited XSD takes effect on the next submit.
			SchemaFactory factory = SchemaFactory
					.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			URL xsdURL = PortalResources.getResource(xsdPath);
			Schema schema = factory.newSchema(xsdURL);
			Validator validator = schema.newValidator();
			// block external DTDs and schemas referenced by the validated XML
			try {
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			} catch (SAXNotRecognizedException | SAXNotSupportedException e) {
				// A validator that rejects these properties only logs at debug level, and
				// validation then runs without the restriction.
				LOG.debug("External access restrictions are not supported by the validator.", e);
			}
			validator.validate(new StreamSource(new StringReader(xmlString)));
			LOG.info("\nIncoming XML conforms the XSD in context.");
			// True only when validate throws nothing. IO and SAX errors are logged at info level
			// and give false, while other runtime exceptions reach submitEA's catch.
			return true;
		} catch (IOException ioe) {
			LOG.info("IOException: " + ioe.getMessage(), ioe);

		} catch (SAXParseException spe) {
			// Parse errors log the line and column in the generated XML, which comes from the
			// visitor and not from the posted text.
			LOG.info("SAXException: occured while parsing the XML  at"
					+ " (Line#" + spe.getLineNumber() + ", Column#"
					+ spe.getColumnNumber() + ")", spe);

		} catch (SAXException saxException) {
			LOG.info("SAXException: " + saxException.getMessage(),
					saxException);
		}
		return false;
	}

	private StringBuilder prepareEAErrors(final Map<String, String> errorMap,
			final String language) {

		// The order of the HTML follows the key set's iteration order of the map the validator
		// filled.
		final Set errorSet = errorMap.keySet();
		final Iterator<String> iterator = errorSet.iterator();
		final StringBuilder errorStr = new StringBuilder();

		while (iterator.hasNext()) {
			errorStr.append("<div id='section1' style='padding: 0 0 0 10pt;'>");
			final String errorKey = iterator.next();
			final String errorList = errorMap.get(errorKey);
			// Each value is a colon-separated list of message keys. For example, "KEY_A" mapped to
			// "E1:E2" renders localized KEY_A, then localized E1 and E2 on separate lines in an
			// inner div. An empty value gives an empty inner div.
			final StringTokenizer strToken = new StringTokenizer(errorList, ":");
			errorStr.append(Localization.getGTPString(language, errorKey));
			errorStr.append("<br/>");
			errorStr.append("<div id='section2' style='padding: inherit;'>");
			while (strToken.hasMoreTokens()) {
				errorStr.append(Localization.getGTPString(language, strToken
						.nextElement().toString()));
				errorStr.append("<br/>");
			}
			errorStr.append("</div>");
			errorStr.append("</div>");
		}

		return errorStr;
	}

	private void updateCrossReferences(final ExportOpenAccountFile theFile)
			throws GTPException {
		// An empty cross-reference list leaves the file untouched.
		if (theFile.getCrossReferences().size() > 0) {
			final ExportOpenAccountFile father = new ExportOpenAccountFile();

			final Iterator ite = theFile.getCrossReferences().iterator();
			while (ite.hasNext()) {
				CrossReference crossReference = (CrossReference) ite.next();
				// One father object is reloaded for each cross-reference, from the transaction
				// with that reference's tnx id under theFile's ref id. Its action-required flag is
				// cleared and it is saved before the reference is deleted.
				father.retrieveFileFromTnx(theFile.getRef_id().getValue(),
						crossReference.getTnx_id().getValue());
				father.getActionRequired().setValue(null);
				father.save();
				crossReference.deletePrevious();
			}
			// The list is cleared so the submitted file is saved without the references, including
			// the one openExistingEA linked.
			theFile.getCrossReferences().clear();
		}
	}

	private ExportOpenAccountFile updateEAforCloseEvent(
			final String referenceId, final String tnxTypeCode,
			final ExportOpenAccountFile theFile) throws GTPException {
		ExportOpenAccountFile newFile = null;
		// A close event not yet stored starts from the master. It copies the issue date, close
		// comments, transaction id, cross-references, issuing bank and expiry date from the posted
		// file, and takes the transaction amount from the master's total net amount.
		if (!theFile.existsInDB()) {
			final MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();
			masterFile.retrieveFileFromExisting(referenceId);
			newFile = new ExportOpenAccountFile(masterFile);
			newFile.getBaseLine().getIss_date().setValue(
					theFile.getBaseLine().getIss_date().getValue());
			newFile.getClose_comments().getText().setValue(theFile.getClose_comments().getText()
							.getStringValue());
			newFile.getTnx_id().setValue(theFile.getTnx_id().getStringValue());
			newFile.getCrossReferences().addAll(theFile.getCrossReferences());
			newFile.getTnx_amt().setValue(masterFile.getBaseline().getTotal_net_amt().getValue());
			newFile.setIssuing_bank(theFile.getIssuing_bank());
			newFile.getBaseLine().getIss_date().setValue(
					theFile.getBaseLine().getIss_date().getValue());
			newFile.getExportOpenAccount().getExp_date().setValue(
					theFile.getExportOpenAccount().getExp_date().getValue());
			newFile.getExportOpenAccount().getProvisional_status().setValue("Y");
		} else {
			// A stored close event reloads the stored transaction by the posted transaction id and
			// copies only the issue date, close comments, transaction id and expiry date. Every
			// other posted value is dropped.
			newFile = new ExportOpenAccountFile();
			newFile.retrieveFileFromTnx(referenceId, theFile
					.getTnx_id().getStringValue());
			newFile.getBaseLine().getIss_date().setValue(
					theFile.getBaseLine().getIss_date().getValue());
			newFile.getClose_comments().getText().setValue(theFile.getClose_comments().getText()
							.getStringValue());
			newFile.getTnx_id().setValue(theFile.getTnx_id().getStringValue());
			newFile.getBaseLine().getIss_date().setValue(
					theFile.getBaseLine().getIss_date().getValue());
			newFile.getExportOpenAccount().getExp_date().setValue(
					theFile.getExportOpenAccount().getExp_date().getValue());
			// Both branches mark the returned file provisional. The caller's file is left
			// unchanged, so callers must use the returned object.
			newFile.getExportOpenAccount().getProvisional_status().setValue("Y");
		}
		return newFile;
	}

	/**
	 * @param referenceId
	 */
	private void updateEAMaster(final String referenceId) {
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			// Runs outside the product file save, on its own pooled connection, for the master row
			// with this ref_id.
			conn = PoolBrokerService.getConnection();
			psmt = conn.prepareStatement(UPDATE_EA_MASTER);
			psmt.setString(1, referenceId);
			psmt.executeUpdate();
		} catch (Exception e) {
			LOG.error("Updating the Master EA record failed.", e);
		} finally {
			// The statement is closed and the connection is released in finally, even when
			// preparing or executing failed.
			try {
				if (psmt != null) {
					psmt.close();
				}
			} catch (SQLException e) {
				LOG.error("Error in closing the Prepared Statement", e);
			}
			PoolBrokerService.releaseConnection(conn);
		}
	}
}
