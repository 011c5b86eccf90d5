/*
 * Handles received undertaking transactions under product code "BR". navigate fills in a default
 * product code, while save and submit turn the request's "transactiondata" XML into a
 * ReceivedUndertakingFile and persist it. Both save and submit write a company_id element into the
 * XML, build the file, take a response lock, validate, fill bank, variation, attachment and
 * cross-reference data, may reauthenticate the user, then call saveFile. The result is a
 * GTPMessage whose text is also copied into template temp "Message". For the "openAPI" channel,
 * exceptions are rethrown and a REST_API_MESSAGE code is set, and each finally block saves the
 * audit context and releases the lock.
 */
package com.oblatro.portal.product.ru.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.product.common.RuVariation;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessageAndStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ReceivedUndertakingPortlet.
 */
public class ReceivedUndertakingPortlet extends ActionPortlet {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertakingPortlet.class);

	/**
	 * Template temp key under which save and submit store the plain message text pulled out of the
	 * rendered GTPMessage, so a consumer can read the text without the surrounding markup.
	 */
	private static final String MESSAGE = "Message";

	/**
	 * tag 'br_tnx_record'
	 */
	private static final String BR_TNX_RECORD = "<br_tnx_record>";

	/**
	 * tag 'company_id' under 'br_tnx_record'
	 */
	private static final String BR_TNX_RECORD_COMPANY_ID = "<br_tnx_record><company_id>";

	/**
	 * tag 'COMPANY_ID_END'
	 */
	private static final String COMPANY_ID_END_TAG = "</company_id>";

	/**
	 * Prefix whose presence in the rendered message means it holds a link; save and submit then
	 * read the link's option argument from a showReporting(' or showPreview(' call instead of
	 * appending the whole markup to the message.
	 */
	private static final String ANCHOR_TAG = "<a href";

	/**
	 * 
	 * {@inheritDoc}
	 */
	@SuppressWarnings("PMD.NPathComplexity")
	public ElementContainer navigate(final RunData data)
	{
		LOG.debug("START - navigate method.");

		// StringUtils.isEmpty covers both a missing parameter (null) and an empty string, so
		// either case is replaced by "BR" before Utils.navigate reads the parameters.
		if (StringUtils.isEmpty(data.getParameters().getString("productcode"))) {
			data.getParameters().setString("productcode", "BR");
		}

		// Navigation itself is delegated to Utils.navigate; this method only makes sure the
		// product code is present.
		return Utils.navigate(data);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@SuppressWarnings("PMD.NPathComplexity")
	public ConcreteElement save(final RunData data) throws GTPException
	{
		// Saves the transaction as a draft. Steps in order: inject company_id, build and lock the
		// file, validate, fill bank and variation data, attach files, optionally reauthenticate,
		// rebuild cross references, call saveFile with operation "SAVE", then render a "Y"
		// message. Business validation failures are audited as "V" and other GTP failures as "E",
		// with a rendered message unless the channel is "openAPI".
		LOG.debug("Save method in RU portlet: Start");
		StringBuilder message;
		ConcreteElement concreteElement;
		final ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();

		final GTPUser user = (GTPUser) data.getUser();
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String channel = data.getParameters().getString("channel");
		final String language = user.getLanguage();
		final String xmlString = data.getParameters().getString("transactiondata");
		// The parent transaction id is read straight from the raw XML and, when non-empty, added
		// as a request parameter, so the cross-reference step further down sees it through
		// data.getParameters() even if the client did not send it separately.
		final String parent_tnx_id = StringUtils.substringBetween(xmlString, "<parent_tnx_id>",
				"</parent_tnx_id>");
		if (StringUtils.isNotEmpty(parent_tnx_id)) {
			data.getParameters().add("parent_tnx_id", parent_tnx_id);
		}

		ReceivedUndertakingFile theFile = null;
		String key = null;
		String formattedxmlString = null;
		String customerAbbvName = null;
		// Customer users get their own company id inserted right after the opening record tag;
		// String.replace changes every occurrence of "<br_tnx_record>". For company id 42,
		// "<br_tnx_record><ref_id>" becomes "<br_tnx_record><company_id>42</company_id><ref_id>".
		if (GTPSecurity.isCustomer(user)) {
			formattedxmlString = xmlString.replace(BR_TNX_RECORD,
					BR_TNX_RECORD_COMPANY_ID + user.getCompanyId() + COMPANY_ID_END_TAG);
		} else {
			// Other users act for the customer named in the beneficiary_abbv_name tag; that
			// customer's company id is looked up and inserted, and replaceFirst changes only the
			// first record tag. substringBetween returns null when either tag is missing.
			customerAbbvName = StringUtils.substringBetween(xmlString, "<beneficiary_abbv_name>",
					"</beneficiary_abbv_name>");
			if (customerAbbvName != null) {
				try {
					final String companyId = GTPSecurity.getCompany(customerAbbvName).getIdAsString();
					formattedxmlString = xmlString.replaceFirst(BR_TNX_RECORD,
							BR_TNX_RECORD_COMPANY_ID + companyId + COMPANY_ID_END_TAG);
				} catch (final GTPException e) {
					// This lookup runs before the try block, so a failure here propagates with no
					// lock taken, no audit context saved and no error message rendered.
					LOG.error("Error Fetching Customer Company id.", e);
					throw e;
				}
			} else {
				// Without a beneficiary abbreviation the XML is used unchanged, so no company_id
				// element is added.
				formattedxmlString = xmlString;
			}
		}

		try {
			// The lock key is taken right after the file is built; it stays null if the
			// constructor throws, and the finally block passes whatever key is held to
			// unlockResponse.
			theFile = new ReceivedUndertakingFile(formattedxmlString, user.getLanguage());
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
			
			try {
				// Validation runs on the file as posted, before the bank and variation values
				// below are filled in. A business validation failure is audited as "V" and
				// returned as a container holding the localized message. For "openAPI" it is
				// rethrown instead, reaches the outer catch, which rethrows it again. The finally
				// block still runs on the early return.
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (final GTPBusinessValidationException e) {
				LOG.error(e.getMessage(),e);
				if (!"openAPI".equals(channel)) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					Audit.audit(data, "V");
					return root;
				} else {
					throw e;
				}
			}

			// Bank users are recorded as the file's main bank, with both the abbreviation and the
			// full company name looked up from their company.
			if (GTPSecurity.isBank(user)) {
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());

				final GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				theFile.getMain_bank().getName().setValue(company.getName());

				// An empty or null transaction amount falls back to the undertaking's full amount
				// and currency, so a bank draft with no tnx_amt carries amt and cur_code instead.
				if ("".equals(theFile.getTnx_amt().getValue()) || theFile.getTnx_amt().getValue() == null)
				{
					theFile.setTnx_amt(theFile.getAmt());
					theFile.setTnx_cur_code(theFile.getCur_code());
				}
			}
			// For these four sub transaction type codes, the variations come from the stored
			// master record with the same ref_id, not from the posted XML. A null sub type matches
			// none of them.
			if ("25"
					.equals(theFile
							.getReceivedUndertaking()
							.getSub_tnx_type_code()
							.getValue())
							|| "24".equals(theFile.getReceivedUndertaking()
									.getSub_tnx_type_code().getValue())
									|| "66".equals(theFile
											.getReceivedUndertaking()
											.getSub_tnx_type_code()
											.getValue())
											|| "67".equals(theFile
													.getReceivedUndertaking()
													.getSub_tnx_type_code()
													.getValue())) {
				final MasterReceivedUndertakingFile masterFile = (MasterReceivedUndertakingFile) ProductFactory
						.newMasterProductFile("BR");
				masterFile.retrieveFileFromExisting(theFile
						.getReceivedUndertaking().getRef_id()
						.getValue());
				final List<RuVariation> variationList = new ArrayList<RuVariation>();
				// Each master variation is copied into a new RuVariation stamped with this
				// transaction's tnx_id, and the list replaces the file's variations; a master with
				// no variations leaves an empty list.
				final Iterator ite = masterFile.getVariations().iterator();
				while (ite.hasNext()) {
					final RuVariation variation = new RuVariation(
							(MasterRuVariation) ite.next());
					variation
					.getTnx_id()
					.setValue(theFile.getTnx_id().getValue());
					variationList.add(variation);
				}
				theFile.setVariations(variationList);
			}

			// Attachment ids come from the "attids" parameter and file-act marks from
			// "fileActIds". In save both are applied unconditionally, whereas submit skips
			// file-act marking for mode "UNSIGNED".
			theFile.populateAttachments(data.getParameters().get(
					"attids"));

			theFile.markFileActOnAttachments(data.getParameters().get(
					"fileActIds"));

			// When the screen and parameters resolve to a screen descriptor, its action code
			// becomes the request action; otherwise the action is left as it was.
			final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
					.getScreenDescriptor(data.getScreen(), data.getParameters());
			if (screenDescriptor != null) {
				data.setAction(screenDescriptor.getActionCode());
			}			
			// In save, the reauthentication check is always asked with a literal true, whereas
			// submit passes the authorised flag returned by signing.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {

				final String reAuthType = GTPSecurityCheck.getReAuthType(
						user, "save", ReauthTool.getReAuthConfigParams(
								theFile, tnxTypeCode));

				// Any reauth type other than "01" makes the user reauthenticate, with credentials
				// taken from the request and the file.
				if (!"01".equals(reAuthType)) {
					// We authenticate the user
					GTPAuthentication authentication = null;
					authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);

					// On failed reauthentication nothing is saved. Before the file is returned, a
					// missing tnx_type_code is copied from the "tnxtype" parameter and the list of
					// main banks is loaded.
					if (!authentication.isAuthenticated()) {
						//if tnx_type_code is null, take it from the request
						if(theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						//We initalize the file - required to display the file later on
						theFile.initializeListOfMainBanks(data);

						// The number of the user's "BR" entities is attached as an integer
						// presentation field named "entities"; a user with three entities gets the
						// value 3.
						final IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						//add the number of the user's entities as a presentation field
						field.setValue(new Integer(user.getEntities("BR").size()));
						field.setName("entities");
						theFile.getPresentationFields().addField(
								"entities", field);
						// For "openAPI" the method returns null and signals the outcome only
						// through REST_API_MESSAGE "G"; other channels get the rendered "G"
						// message.
						if ("openAPI".equals(channel)) {
							data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
							return null;
						} else {
							return new GTPMessage(data, theFile, "G");
						}
					}
				}
			}
			
			// Reads the request parameter, which may have been added from the XML at the start of
			// the method.
			final String parentTnxId = data.getParameters().getString("parent_tnx_id");
			boolean isActionRequired = false;
			String actionReq = theFile.getReceivedUndertaking().action_req_code.getValue();
			// isActionRequired is false only when action_req_code is null or empty and
			// prod_stat_code is none of the eight listed codes. For example, no action code with
			// status "03" gives false, while no action code with status "31", or any non-empty
			// action code, gives true.
			if (("".equals(actionReq) || actionReq == null) 
					&& !"08".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"31".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"09".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"06".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"11".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"12".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"26".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"81".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())) {
				isActionRequired = false;
			}
			else {
				isActionRequired= true;
			}
			
			//Action on a parent transaction: take the cross references from the parent
			if (StringUtils.isNotEmpty(parentTnxId) && isActionRequired) {
				// With a parent id and a required action, cross references are loaded from the
				// parent transaction of the same ref_id; each is re-pointed at this transaction as
				// its child, and the result replaces the file's list.
				final ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), parentTnxId);
				final List updatedCrossReferences = new ArrayList();
				final Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while (iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference) iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
			} else {
				// Otherwise the stored cross references of this transaction's own tnx_id are
				// reloaded and re-pointed the same way, so the list from the posted XML is
				// replaced in both branches.
				final ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), theFile.getTnx_id().getValue());
				final List updatedCrossReferences = new ArrayList();
				final Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while (iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference) iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
			}
			// Drafts are saved with an authorisation built from true, product "BR" and operation
			// "SAVE"; mode and transaction type come from the request.
			theFile.saveFile(new GTPAuthorisation(true), "BR", "SAVE", mode, tnxTypeCode, user);

			// The saved file, its ref_id and its tnx_id are published as template temps for
			// whatever renders the result.
			data.getTemplateInfo().setTemp(
					"__interface_data_source", theFile);
			data.getTemplateInfo().setTemp(
					"referenceid",
					theFile.getRef_id().getValue());
			data.getTemplateInfo().setTemp(
					"tnx_id",
					theFile.getTnx_id().getValue());
			// The openAPI caller gets a text naming the ref_id and REST_API_MESSAGE "Y"; the
			// rendered message below is still built and returned.
			if ("openAPI".equals(channel)) {
				data.getTemplateInfo().setTemp("message",
						"The transaction with " + theFile.getRef_id().getValue() + " has been saved as a draft");
				data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
			}

			// Takes the text between "<p id='gtpMessage'>" and the first "<br>" from the rendered
			// message. When the markup contains a link, the option is read from the first argument
			// of showReporting, or of showPreview if that is absent, and stored on resultData.
			// Without a link, the whole markup is appended after any extracted text.
			concreteElement = new GTPMessage(data, theFile, "Y");
			message = new StringBuilder();
			if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement.toString(), "<p id='gtpMessage'>", "<br>"));
			}
			if(concreteElement.toString().contains(ANCHOR_TAG)) {
				String option = StringUtils.substringBetween(concreteElement.toString(), "showReporting('", "',");
				if(option == null) {
					option = StringUtils.substringBetween(concreteElement.toString(), "showPreview('", "',");
				}
				resultData.setOption(option);
			} else {
				message.append(concreteElement.toString());
			}
			data.getTemplateInfo().setTemp(MESSAGE, message.toString());
			return concreteElement;
		} catch (final GTPBusinessValidationException bvEx) {
			// Business validation errors thrown inside the try are rethrown for "openAPI". Other
			// channels copy the "referenceid" parameter into template temp "ref_id", audit as "V",
			// and show the localized message built from the exception's key and arguments.
			if ("openAPI".equals(channel)) {
				throw bvEx;
			} else {
				data.getTemplateInfo().setTemp("ref_id",
						data.getParameters().get("referenceid"));
				Audit.audit(data, "V");
				return new GTPMessage(language, bvEx.getMessageKey(),
						bvEx.getMessageArgs());
			}
		} catch (final GTPException gtpEx) {
			// Other GTP failures follow the same pattern but audit as "E" and render the "E"
			// message for theFile, which is still null if building it failed.
			if ("openAPI".equals(channel)) {
				throw gtpEx;
			} else {
				data.getTemplateInfo().setTemp("ref_id",
						data.getParameters().get("referenceid"));
				Audit.audit(data, "E");

				LOG.debug("Error message {}", gtpEx.getMessage());

				return new GTPMessage(data, theFile, "E");
			}
		} finally {

			// Runs on every exit from the try, including early returns and rethrown exceptions, so
			// the audit context is saved and unlockResponse is called once per call with the key
			// held.
			Audit.saveContext(data);
			TransactionResponseService.getTransactionService().unlockResponse(key);
			LOG.debug("Save method in RU portlet: End");
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@SuppressWarnings("PMD.NPathComplexity")
	public ConcreteElement submit(final RunData data) throws GTPException {
		// Submits the transaction. Unlike save, the file is built by ProductFactory using the
		// mode, validation runs after the bank and variation values are filled in, and
		// signProductFile produces the authorisation passed to saveFile. The response then depends
		// on that authorisation, the trade-acknowledgement and Angular homepage settings, and the
		// transaction's sub status.
		LOG.debug("Submit method in RU portlet: Start");
		final ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String xmlString = data.getParameters().getString("transactiondata");
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String channel = data.getParameters().getString("channel");
		// As in save, a parent id found in the XML is copied into the request parameters for the
		// cross-reference step.
		final String parent_tnx_id = StringUtils.substringBetween(xmlString, "<parent_tnx_id>",
				"</parent_tnx_id>");
		if (StringUtils.isNotEmpty(parent_tnx_id)) {
			data.getParameters().add("parent_tnx_id", parent_tnx_id);
		}
		ReceivedUndertakingFile theFile = null;
		String key = null;
		String formattedxmlString = null;
		String customerAbbvName = null;
		// Same company_id insertion as in save: replace on every record tag for customers,
		// replaceFirst with the beneficiary's company id for others, and the XML unchanged when
		// the beneficiary tag is missing. A failed lookup propagates before any lock is taken.
		if (GTPSecurity.isCustomer(user)) {
			formattedxmlString = xmlString.replace(BR_TNX_RECORD,
					BR_TNX_RECORD_COMPANY_ID + user.getCompanyId() + COMPANY_ID_END_TAG);
		} else {
			customerAbbvName = StringUtils.substringBetween(xmlString, "<beneficiary_abbv_name>",
					"</beneficiary_abbv_name>");

			if (customerAbbvName != null) {
				try {
					final String companyId = GTPSecurity.getCompany(customerAbbvName).getIdAsString();
					formattedxmlString = xmlString.replaceFirst(BR_TNX_RECORD,
							BR_TNX_RECORD_COMPANY_ID + companyId + COMPANY_ID_END_TAG);
				} catch (final GTPException e) {
					LOG.error("Error Fetching Customer Company id.", e);
					throw e;
				}
			} else {
				formattedxmlString = xmlString;
			}
		}
		try {
			// The factory picks the file type from product code "BR" and the mode; the cast throws
			// ClassCastException if it returns another type.
			theFile = (ReceivedUndertakingFile) ProductFactory
					.newTransactionProductFile("BR", formattedxmlString,
							user.getLanguage(), mode);
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
			// Customers get their own abbreviation as company name. For other users outside mode
			// "UNSIGNED", sub_product_code is read from the raw XML and the company name is set to
			// the beneficiary abbreviation; each is null when its tag is missing.
			if (GTPSecurity.isCustomer(user)) {
				theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			}else if(!"UNSIGNED".equals(mode)) {
				final String subProductCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
				theFile.getSub_product_code().setValue(subProductCode);
				theFile.getCompany_name().setValue(customerAbbvName);
			}

			// Same bank defaults as in save: main bank abbreviation and name come from the user's
			// company, and an empty tnx_amt is replaced by amt and cur_code.
			if (GTPSecurity.isBank(user)) {
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());
				final GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				theFile.getMain_bank().getName().setValue(company.getName());
				if ("".equals(theFile.getTnx_amt().getValue()) || theFile.getTnx_amt().getValue() == null)
				{
					theFile.setTnx_amt(theFile.getAmt());
					theFile.setTnx_cur_code(theFile.getCur_code());
				}
			}

			// Same variation copy from the master record as in save, for the same four sub
			// transaction type codes.
			if ("25"
					.equals(theFile
							.getReceivedUndertaking()
							.getSub_tnx_type_code()
							.getValue())
							|| "24".equals(theFile.getReceivedUndertaking()
									.getSub_tnx_type_code().getValue())
									|| "66".equals(theFile
											.getReceivedUndertaking()
											.getSub_tnx_type_code()
											.getValue())
											|| "67".equals(theFile
													.getReceivedUndertaking()
													.getSub_tnx_type_code()
													.getValue())) {
				final MasterReceivedUndertakingFile masterFile = (MasterReceivedUndertakingFile) ProductFactory
						.newMasterProductFile("BR");
				masterFile.retrieveFileFromExisting(theFile
						.getReceivedUndertaking().getRef_id()
						.getValue());
				final List<RuVariation> variationList = new ArrayList<RuVariation>();
				final Iterator ite = masterFile.getVariations().iterator();
				while (ite.hasNext()) {
					final RuVariation variation = new RuVariation(
							(MasterRuVariation) ite.next());
					variation
					.getTnx_id()
					.setValue(theFile.getTnx_id().getValue());
					variationList.add(variation);
				}
				theFile.setVariations(variationList);
			}

			// Validate the transaction file
			try {
				// Validation runs here, after the company, bank and variation values are set, so
				// it checks them; failure handling matches save.
				GTPSecurityCheck.validateFile(data, theFile);
			} catch (final GTPBusinessValidationException e) {
				LOG.error(e.getMessage(),e);
				if (!"openAPI".equals(channel)) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					Audit.audit(data, "V");
					return root;
				} else {
					throw e;
				}
			}
			final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
					.getScreenDescriptor(data.getScreen(), data.getParameters());
			if (screenDescriptor != null) {
				data.setAction(screenDescriptor.getActionCode());
			}
			// For prod_stat_code "81" the transaction amount and currency are cleared, which also
			// overrides the bank default set above.
			if ("81".equals(theFile.getProd_stat_code().getValue())) {
				theFile.getTnx_amt().setValue(null);
				theFile.getTnx_cur_code().setValue(null);

			}
			// Initialize fields
			if ("01".equals(theFile.getTnx_type_code().getValue())) {
				// For tnx_type_code "01" the application date is set to the current server time.
				final DateField currentDate = new DateField(new Timestamp(
						System.currentTimeMillis()));
				theFile.setAppl_date(currentDate);
			}

			//Attach the uploaded files
			theFile.populateAttachments(data.getParameters().get(
					"attids"));
			//File act attachments only when the mode is not "UNSIGNED"
			if(!"UNSIGNED".equals(mode)) {
				theFile.markFileActOnAttachments(data.getParameters().get(
						"fileActIds"));
			}
			// Then submit
			GTPAuthorisation authorised;
			// signProductFile returns the authorisation that drives the rest of the method: the
			// reauthentication check, the audit code, the trade-ack sub status, saveFile and the
			// choice of response.
			authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			// Reauthentication is considered only when the check is enabled for the authorised
			// flag, and only for reauth types other than "01".
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {

				final String reAuthType = GTPSecurityCheck.getReAuthType(
						user, "submit", ReauthTool.getReAuthConfigParams(
								theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					// We authenticate the user

					GTPAuthentication authentication = null;
					authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					// On failed reauthentication the file is not saved. Template temp
					// "REAUTH_SUCCESS" is set to false, and the "G" outcome is returned, or null
					// with REST_API_MESSAGE "G" for "openAPI".
					if (!authentication.isAuthenticated()) {
						final StringBuilder message = new StringBuilder();
						final ConcreteElement concreteElement = new GTPMessage(data, theFile, "G");
						if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(), "<p id='gtpMessage'>", "<br>"));
						} else {
							message.append(concreteElement.toString());
						}
						data.getTemplateInfo().setTemp("REAUTH_SUCCESS", false);
						if ("openAPI".equals(channel)) {
							data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
							return null;
						} else {
							return new GTPMessage(data, theFile, "G");
						}
					}
				}
			}
			// The audit code is chosen before saveFile: "B" when authorised with trade
			// acknowledgement enabled, "A" when authorised without it, and "F" when not
			// authorised. A later failure in saveFile adds an "E" audit in the catch below.
			if (authorised.isAuthorised()) {
				if (DefaultResourceProvider.TRADE_ACK_ENABLE) {
					Audit.audit(data, "B");

				} else {
					Audit.audit(data, "A");
				}
			} else {
				Audit.audit(data, "F");
			}
			// A missing delivery channel defaults to "ORIG", but only for sub transaction type
			// "25"; the isNotEmpty test keeps equals from being called on null.
			if(StringUtils.isEmpty(theFile.getReceivedUndertaking().getDelivery_channel().getStringValue()) && StringUtils.isNotEmpty(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue()) && theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue().equals("25")){
				theFile.getReceivedUndertaking().getDelivery_channel().setValue("ORIG");
			}

			// Build Edit rules details
			Utils.buildProductRulesDetailsXml(data, theFile, "*", "C013");

			// Build the xml pre generation product type code detail
			Utils.buildProductTypeCodeDetailsXml(data, theFile, "BR", "C011");

			final String parentTnxId = data.getParameters().getString("parent_tnx_id");
			boolean isActionRequired = false;
			String actionReq = theFile.getReceivedUndertaking().action_req_code.getValue();
			// Same isActionRequired rule as in save: false only for an empty action code with a
			// status outside the eight listed codes.
			if (("".equals(actionReq) || actionReq == null) 
					&& !"08".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"31".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"09".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"06".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"11".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"12".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"26".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
					&& !"81".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())) {
				isActionRequired = false;
			}
			else {
				isActionRequired= true;
			}
			
			//Action on a parent transaction: take the cross references from the parent
			if (StringUtils.isNotEmpty(parentTnxId) && isActionRequired) {
				final ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), parentTnxId);
				final List updatedCrossReferences = new ArrayList();
				final Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while (iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference) iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
				//keep the amendment number and date of the parent transaction
				if("31".equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())) {
					// In the parent branch with status "31", the amendment number and date come
					// from the parent transaction instead of the posted XML.
					theFile.getReceivedUndertaking().getAmd_no().setValue(tempIUFile.getReceivedUndertaking().getAmd_no().getValue());
					theFile.getReceivedUndertaking().getAmd_date().setValue(tempIUFile.getReceivedUndertaking().getAmd_date().getValue());
				}
			} else {
				final ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), theFile.getTnx_id().getValue());
				final List updatedCrossReferences = new ArrayList();
				final Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while (iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference) iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
			}
			// Lock the transaction when trade ack is enabled
			if(DefaultResourceProvider.TRADE_ACK_ENABLE && authorised.isAuthorised()) {
				// Only when trade acknowledgement is enabled and signing was authorised is the sub
				// status set to "24", just before saving.
				theFile.getReceivedUndertaking().getSub_tnx_stat_code().setValue("24");
			}

			// Amendment date and maturity date are to be fetched as such, without client date conversion
			if(GTPSecurity.isBank(user) && "UNSIGNED".equals(mode)) {
				// For bank users in mode "UNSIGNED", the two dates are re-read as raw strings from
				// the original XML and set with the user's language, replacing the values parsed
				// when the file was built.
				theFile.getMaturity_date().setValue(Utils.extractXmlTagValue(xmlString, "maturity_date"), language);
				theFile.getAmd_date().setValue(Utils.extractXmlTagValue(xmlString, "amd_date"), language);
			}
			// saveFile receives the signing result, so the file is saved with operation "SUBMIT"
			// whether or not signing authorised it.
			theFile.saveFile(authorised, "BR", "SUBMIT",
					mode, tnxTypeCode, user);

			data.getTemplateInfo().setTemp(
					"__interface_data_source", theFile);
			data.getTemplateInfo().setTemp(
					"referenceid",
					theFile.getRef_id().getValue());

			// Response selection is an ordered chain, and the first match wins. Without the
			// Angular homepage, an authorised file gets a "B" or "A" message, status "L" gets a
			// daily limit message, and anything else falls through to the final "F" branch. With
			// it, the checks run in this order: authorised, status "O", sub status "02", sub
			// status "04", status "L", status "M", then "F".
			if (authorised.isAuthorised() && !DefaultResourceProvider.ANGULAR_HOMEPAGE) {

				final StringBuilder message = new StringBuilder();
				final ConcreteElement concreteElement;
				if (DefaultResourceProvider.TRADE_ACK_ENABLE) {
					concreteElement = new GTPMessage(data, theFile,
							"B");
				} else {
					concreteElement = new GTPMessage(data, theFile,
							"A");
				}
				if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement.toString(), "<p id='gtpMessage'>", "<br>"));
				}
				if(concreteElement.toString().contains(ANCHOR_TAG)) {
					String option = StringUtils.substringBetween(concreteElement.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElement.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				} else {
					message.append(concreteElement.toString());
				}

				if ("openAPI".equals(channel)) {
				data.getTemplateInfo().setTemp("message",
						"The transaction with " + theFile.getRef_id().getValue() + " has been successfully submitted.");
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
				}
				data.getTemplateInfo().setTemp(MESSAGE, message.toString());
				return concreteElement;
			} else if (authorised.hasStatus("L") && !DefaultResourceProvider.ANGULAR_HOMEPAGE){
				final ConcreteElement concreteElementT = GTPMessage.getDailyTransactionLimitMessage(
						data, theFile);
				final StringBuilder message = new StringBuilder();
				if(concreteElementT.toString().contains("<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElementT.toString(), "<p id='gtpMessage'>", "<br>"));
				}
				if(concreteElementT.toString().contains(ANCHOR_TAG)) {
					String option = StringUtils.substringBetween(concreteElementT.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElementT.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				} else {
					message.append(concreteElementT.toString());
				}

				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "L");
				}
				data.getTemplateInfo().setTemp(MESSAGE, message.toString());
				return concreteElementT;
			} else if(authorised.isAuthorised() && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if(DefaultResourceProvider.TRADE_ACK_ENABLE) {
					return new GTPMessage(data, theFile,"B");
				}
				else{
					if ("openAPI".equals(channel)) {
						data.getTemplateInfo().setTemp("REST_API_MESSAGE", "A");
					}
					return new GTPMessage(data, theFile,"A");
				}
			} else if(authorised.hasStatus("O") && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "O");
				}
				return GTPMessage.getCannotAuthoriseOwnTnxMessage(data, theFile);
			}else if("02".equals(theFile.getSub_tnx_stat_code().toString()) && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
				}
				return GTPMessage.getPendingVerifyMessage(data, theFile);
			}else if("04".equals(theFile.getSub_tnx_stat_code().toString()) && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "J");
				}
				return GTPMessage.getPendingSendMessage(data, theFile);
			}
			else if(authorised.hasStatus("L") && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "L");
				}
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}else if(authorised.hasStatus("M") && DefaultResourceProvider.ANGULAR_HOMEPAGE){
				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "M");
				}
				return GTPMessage.getDailyTransactionAmountMessage(data, theFile);
			}
			else{
				// Fallback for every other outcome. With the Angular homepage the "F" message is
				// returned at once. Otherwise its text and link option are extracted as for the
				// success message, and REST_API_MESSAGE "F" is set for openAPI.
				if ("openAPI".equals(channel) && DefaultResourceProvider.ANGULAR_HOMEPAGE) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "F");
				}
				final ConcreteElement catchBlockPopup = new GTPMessage(data, theFile, "F");
				if (DefaultResourceProvider.ANGULAR_HOMEPAGE) {
					return catchBlockPopup;
				}
				final StringBuilder message = new StringBuilder();
				if(catchBlockPopup.toString().contains("<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(catchBlockPopup.toString(), "<p id='gtpMessage'>", "<br>"));
				}
				if(catchBlockPopup.toString().contains(ANCHOR_TAG)) {
					String option = StringUtils.substringBetween(catchBlockPopup.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(catchBlockPopup.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				} else {
					message.append(catchBlockPopup.toString());
				}

				if ("openAPI".equals(channel)) {
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "F");
				}
				data.getTemplateInfo().setTemp(MESSAGE, message.toString());
				return catchBlockPopup;
			}
		} catch (final GTPBusinessValidationException bvEx) {
			// Unlike save, submit audits before checking the channel, so "openAPI" validation
			// failures are also audited as "V" before being rethrown.
			Audit.audit(data, "V");
			if ("openAPI".equals(channel)) {
				throw bvEx;
			} else {
				final ConcreteElement catchBlockPopup = new GTPMessage(language,
						bvEx.getMessageKey(), bvEx.getMessageArgs());
				// Angular homepage callers receive the message element directly. Other channels
				// also get its text in template temp "Message", taken from the gtpMessage
				// paragraph when present or from the whole markup otherwise.
				if (DefaultResourceProvider.ANGULAR_HOMEPAGE) {
					return catchBlockPopup;
				} else {
					final StringBuilder message = new StringBuilder();

				
					if (catchBlockPopup.toString().contains("<p id='gtpMessage'>")) {
						message.append(StringUtils.substringBetween(catchBlockPopup.toString(), "<p id='gtpMessage'>", "<br>"));
					} else {
						message.append(catchBlockPopup.toString());
					}

				data.getTemplateInfo().setTemp(MESSAGE, message.toString());
				}
				return catchBlockPopup;
			}
		} catch (final GTPException gtpEx) {
			// Same handling as the validation case, but audited as "E" and rendered from theFile,
			// which is still null if building it failed.
			Audit.audit(data, "E");
			if ("openAPI".equals(channel)) {
				throw gtpEx;
			} else {
				final ConcreteElement catchBlockPopup = new GTPMessage(data, theFile, "E");
				if (DefaultResourceProvider.ANGULAR_HOMEPAGE) {
					return catchBlockPopup;
				} else {
					final StringBuilder message = new StringBuilder();
					if (catchBlockPopup.toString().contains("<p id='gtpMessage'>")) {
						message.append(StringUtils.substringBetween(catchBlockPopup.toString(), "<p id='gtpMessage'>", "<br>"));
					} else {
						message.append(catchBlockPopup.toString());
					}

				data.getTemplateInfo().setTemp(MESSAGE, message.toString());
				}
				return catchBlockPopup;
			}
		} finally {
			// As in save, this runs on every exit, including the early validation return and the
			// failed-reauthentication return, so unlockResponse is called with whatever key was
			// taken after the file was built.
			Audit.saveContext(data);
			TransactionResponseService.getTransactionService().unlockResponse(key);
			LOG.debug("Submit method in RU portlet: End");
		}
	}

}
