/*
 * Turbine portlet actions that move a beneficiary master account through add, display, modify,
 * save, delete, check, approve, reject or return, and resubmission. Most actions read featureid,
 * tnxid and operation from the request. They load either a StaticAccount master row or a
 * StaticAccountTnx pending transaction, and refuse it unless it belongs to the user's company.
 * They then either render the record as XML through one maker-checker stylesheet via the XSLT
 * service, or return a localized message. When the global maker-checker switch and the user's dual
 * control are both on, most edits become transactions that another user checks and approves before
 * the master changes.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.MultiBankUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.Credentials;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnxSet;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public action takes the request's RunData and returns an ElementContainer holding either
 * rendered HTML or a plain localized message. Most failures are turned into error content through
 * GTPException.toECS rather than thrown. The maker-checker switch is read once into a field when
 * the portlet is built. Each action combines it with CSFDualControlCheck.isDualControlEnabled for
 * the current user.
 */
public class CSFCustomerBeneficiaryMasterPortlet	extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerBeneficiaryMasterPortlet.class);

	/**
	 * Keys in the parameter map that is passed with the XML to XSLTService.transform. The same map
	 * also receives plain string keys such as option, rundata, token and modifyMode.
	 */
	protected static final String IS_MAKER_CHECKER_MODE   = "isMakerCheckerMode";
	protected static final String MAKER_CHECKER_STATE     = "makerCheckerState";
	protected static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
	protected static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
	protected static final String ALLOW_RETURN_ACTION     = "allowReturnAction";
	protected static final String ALLOW_DRAFT_MODE     = "allowDraftMode";
	private static final String DRAFT_MODE = "draftMode";
	private static final String NEXTSCREEN = "nextscreen";
	/**
	 * Fixed texts used both as logger messages and as the context of GTPException. Some are
	 * concatenated with a company name or with the XML built so far before being wrapped.
	 */
	private static final String LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT = "Save Returned Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT = "Error while saving new Beneficiary account";
	private static final String LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT = "Error while Saving Beneficiary Master Account";
	private static final String LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT = "Error while reverting or canceling or returning Beneficiary account";
	private static final String LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT="Modify Returned Customer Beneficiary Master Account";
	private static final String LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT ="Modify Customer Beneficiary Account:";
	private static final String LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT = "Display Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT ="Error while deleting Beneficiary Master Account";
	private static final String LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT ="Check Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT = "Error while approving Beneficiary Master Account";
	private static final String LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN = "Maker checker Approve: Maker or checker Unknown";
	private static final String LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL = "Unable to retrieve User ACL";
	private static final String LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH = "Error while fetching postal codes length";
	private static final String LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY = "Error while fetching entities for company";
	private static final String LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT = "Add Customer Beneficiary Account";

	/** The Maker Checker switch: <code>true</code> if Maker Checker mode is enabled. */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Start Add Customer Beneficiary Account
	 * @param data The RunData.
	 * @return The content.
	 */
	public ElementContainer addCustomerBeneficiaryMasterMC(final RunData data) {
		// Builds the XML for an empty new-beneficiary form and renders it with the maker-checker
		// beneficiary stylesheet. The XML carries the user's company, the entity count, postal
		// code lengths and IBAN codes. Each lookup that fails returns an error container at once,
		// so the transform runs only after every part has been appended.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Single argument for FEATURES_IDENTIFY_KO and FEATURES_BELONG_KO. It is the localized
		// feature label, not the company name.
		final Object []args = {Localization.getGTPString(language, "FEATURES_BENEFICIARY_ACCOUNT")};
		final String companyName = user.getCompany_abbv_name();
		// Company type passed to GTPSecurity.getCompany and written into the XML as company_type.
		// saveNewCustomerBeneficiaryMasterMC looks the company up with the same literal when it
		// saves.
		final String companyType = "03";

		// The company in which the account can be created must be specified
		if (companyName == null) {
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT)
			.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Retrieving newUserCompany

		GTPCompany newUserCompany;
		// A lookup that throws is reported with FEATURES_IDENTIFY_KO. A lookup that returns null
		// is reported below with FEATURES_BELONG_KO and the company abbreviation in the context.
		try {
			newUserCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (final Exception e) {
			LOG.error(LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Checking if the company exists
		if (newUserCompany == null) {
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT+companyName+".")
			.toECS(language, "FEATURES_BELONG_KO", args);
		}
		// Entities the user may act for. Their count is written as entity_size. Only when there is
		// exactly one entity is its abbreviated name also written as entity. With zero or several
		// entities no entity element appears, and a null first element is skipped as well.
		List entitiesList = null;
		try {
			entitiesList = Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName());
		} catch (GTPException e) {
			LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY,e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY+companyName+".", e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}


		// The root element is static_account, and it is closed only just before auditing. Any
		// element added to this form has to be appended between here and that closing append.
		final StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_account>");
		xmlResult.append("<company_id>").append(newUserCompany.getAbbv_name()).append("</company_id>");
		xmlResult.append("<static_company>").append(newUserCompany.toXML(language)).append("</static_company>");
		// The option value BENEFICIARY_MASTER_MAINTENANCE_MC is written into the XML here and into
		// the parameter map below under the key option.
		xmlResult.append("<company_type>").append(companyType).append("</company_type>").append("<option>").append("BENEFICIARY_MASTER_MAINTENANCE_MC").append("</option>");
		xmlResult.append("<entity_size>").append(entitiesList.size()).append("</entity_size>");
		if(!entitiesList.isEmpty())
		{
			if(entitiesList.size() == 1)
			{
				Entity entity = (Entity) entitiesList.get(0);
				if(entity!= null){
					xmlResult.append("<entity>").append(entity.getAbbv_name()).append("</entity>");
				}
			}
		}

		final Utils utils = new Utils();
		try {
			// With true, getPostalCodesLength returns a fragment that is appended to the document
			// as is. The modify methods call it with false and store the result as a presentation
			// field instead.
			xmlResult.append(utils.getPostalCodesLength(true));
		} catch (GTPException e) {
			LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH,e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		xmlResult.append("<active_flag>Y</active_flag>");

		// The IBAN codes travel in an xml_text field. The field gets its value, then the name
		// iban_codes, and only then is serialised into the document. A failure while reading the
		// codes returns the GTPException's own error content.
		XMLTextField ibanCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");

		try {
			ibanCodes.setValue(Utils.getIbanCodes());
		} catch (GTPException e1) {
			LOG.error(e1.getMessage(), e1);
			return e1.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		ibanCodes.setName("iban_codes");
		xmlResult.append(ibanCodes.toXML(language));

		// Parameters for the stylesheet. nextscreen keeps the current screen and rundata exposes
		// the request. isMakerCheckerMode is true only when the global switch and the user's dual
		// control are both on. Drafts are always allowed on this form, and the link to a master
		// view is hidden because no master exists yet.
		final Map dic = new HashMap();
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
		dic.put("rundata", data);
		dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
		dic.put(ALLOW_DRAFT_MODE, true);
		dic.put("hideMasterViewLink", "true");

		// Group customers get the isMultiBank flag and an entities_bank_datas block built from the
		// banks associated with the user's entities. Other users get neither.
		if (GTPSecurity.isGroupCustomer(user)) {
			dic.put("isMultiBank", "Y");
			// Generate and add multi bank XML
			xmlResult.append("<entities_bank_datas>");
			xmlResult.append(MultiBankUtils.getEntityAssociatedBanksInXML(data));
			xmlResult.append("</entities_bank_datas>");
		}
		// The security token is seeded with the company abbreviation followed by the user id, the
		// same seed every action here uses when it issues a token. A failure here, or while
		// reading the languages document or the client-side encryption keys, ends the request with
		// ERROR_MSG_GLOGAL_FORM.
		try {
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
					+ user.getIdAsString(), data));
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (GTPException e) {
			LOG.error(e.getMessage(), e);
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		xmlResult.append("</static_account>");
		// The audit flag Y is written before the transform. A transform that fails afterwards
		// therefore still leaves this audit entry behind.
		Audit.audit(data, "Y");
		try {
			// Crypto parameters and the transform share one try block. A failure in either is
			// logged and reported with the whole XML appended to the context.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			final String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
						dic);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// The XML built so far is attached to the error context. An empty builder would be
			// shown as ??.
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(e.getMessage(), e);
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT + context, e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Approve Account
	 * @param data The RunData.
	 * @return The content.
	 */
	public ElementContainer approveCustomerBeneficiaryMasterMC(final RunData data) {
		// Approves a pending transaction. The transaction is re-read by account and transaction
		// id. Then come the state, same-user and same-company checks, optional reauthentication,
		// validation and duplicate checks. Inside one database transaction the checker's id, the
		// time and status 04 are written, and the change is applied to the master. Business rule
		// failures roll back and show the message key they carry. Any other failure shows
		// FEATURES_ACTION_KO.
		ElementContainer ec = null;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");

		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		// The first message arguments name the account by its id. They are rebuilt with the
		// counterparty name only after the writes succeed, so every message raised before that
		// point shows the id.
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// A transaction is looked up by account_id together with tnx_id, so both are required.
		// Either missing gives FEATURES_KO without touching the database.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			// retrieveFromDB fills the object and reports whether a row matched. The company check
			// then gives a row owned by another company the same
			// ERROR_ACTION_TRANSACTION_NOT_FOUND answer as a missing row.
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);

			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccountTnx.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Check if it is a valid operation
			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			// isValidOperation judges the requested operation against the stored status and type
			// codes. The state check comes before the identity checks, so a transaction in the
			// wrong state is refused first.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			// Checking the Maker and Checker are not the same User
			try {
				// The maker may not also act as checker. If resolving the users or their ACL for
				// this test throws, the approval stops with FEATURES_KO instead of going on.
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception e) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, "FEATURES_KO");
			}

			// Checking the Maker and Checker are from same company
			try {
				// Maker and checker must belong to the same company. A GTPException, as when a
				// maker or checker cannot be resolved, also stops the approval with FEATURES_KO.
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// entity_size is carried on the transaction so that its XML includes the count. That
			// XML is rendered only when reauthentication fails.
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

			// Reauthentication runs only when it is enabled and the transaction has a
			// reauthentication pop-up. getReAuthType picks the challenge from the product type,
			// the operation and a transaction type fixed at 01, whatever the stored type is. A
			// returned type of 01 skips the challenge altogether.
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx)) {
				final String type = GTPSecurityCheck.getReAuthType(user, "submit",
						getReAuthConfigParams(staticAccountTnx, "01", operation));
				if (!"01".equals(type)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							getReAuthCredentials(data, staticAccountTnx), type);

					// On a failed challenge nothing is written and the transaction is shown again
					// on the check screen. Any return comments the checker had typed are recovered
					// from the submitted transactiondata XML, and an absent or empty
					// transactiondata leaves them blank. The request's operation is rewritten to
					// CHECK_FEATURES before the content is built.
					if (!authentication.isAuthenticated()) {
						final StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(staticAccountTnx.toXML(language));
						final String xmlString = data.getParameters().get("transactiondata");

						String returnComments="";

						if (!StringUtils.isEmpty(xmlString))
						{
							returnComments = Utils.extractXmlTagValue(xmlString, "return_comments");
						}

						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put(NEXTSCREEN, data.getScreen());
						String masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "CUST_BENE_MASTER");
						dic.put("master_url", masterLink);
						dic.put("return_comments", returnComments);
						MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user),
								tnxTypeCode, tnxStatCode, dic);
						dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
								+ user.getIdAsString(), data));
						data.getParameters().setString("operation", "CHECK_FEATURES");
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
					}
				}
			}

			// Reconstruct the accountTnxSet
			StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet();
			// The loaded transaction is wrapped in a set because validation and conversion to a
			// master are set methods. validate and validateBusiness throw on failure, which lands
			// in the catch blocks below before any database transaction has begun.
			staticAccountTnxSet.setStaticAccountTnx(staticAccountTnx);
			// Final validations
			staticAccountTnxSet.validate();
			staticAccountTnxSet.validateBusiness();
			// convertTnxToMaster builds the master record this approval will write. The duplicate
			// checks and the active-transaction check run on that record, not on the transaction.
			final StaticAccount staticAccount = staticAccountTnxSet.convertTnxToMaster(staticAccountTnx);

			// When the duplicate-name flag is on, the counterparty name is checked within the
			// user's company. The check is passed the account number, beneficiary id, entity,
			// product type and the account's own id. A match returns the duplicate-name message
			// and approves nothing.
			if(DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
				boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, staticAccount.getCounterparty_name().getValue(), String.valueOf(user.getCompanyId()),staticAccount.getAccount_no().getStringValue(), staticAccount.getBeneficiary_id().getStringValue(),staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type().getStringValue(), staticAccount.getAccount_id().getStringValue());
				if (checkduplicateBeneExists){
					return Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
				}
			}

			// Validate for Duplicate Beneficiary Id
			if(Utils.checkDuplicateBeneficiaryId(
					user, String.valueOf(user.getCompanyId()),
					staticAccount.getBeneficiary_id().getStringValue(), staticAccount.getAccount_id().getStringValue())) {

				// The duplicate beneficiary id check runs on every approval, unlike the name
				// check, which depends on a flag. The account's own id is passed along with the
				// beneficiary id and the company.
				return Utils.messageForBeneficiaryDuplicateId(language, staticAccount);
			}
			// One timestamp serves as both the master's modified time and the transaction's
			// checker time, so the two are identical.
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			staticAccount.getModified_dttm().setValue(time);

			// Register things in the database
			PoolBrokerService.beginTransaction();

			// Use the user id and the date of the approval
			staticAccountTnx.getChecker_id().setValue(new Integer(user.getId()));

			// Status 04 is the value this method writes on approval. The checker id, time and
			// status set here reach the database only through the saveIntoDB calls in the branches
			// below.
			staticAccountTnx.getTnx_stat_code().setValue("04");
			staticAccountTnx.getChecker_dttm().setValue(time);

			// Type 01 is what saveNewCustomerBeneficiaryMasterMC writes and 02 is what
			// saveCustomerBeneficiaryMasterMC writes. Both types update the master.
			// validateBusiness runs a second time here, inside the database transaction, just
			// before the master is saved.
			if (staticAccountTnx.getTnx_type_code().getValue().equals("01") ||
					staticAccountTnx.getTnx_type_code().getValue().equals("02")) {

				// A modification cannot be approved while the beneficiary has an active transaction
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG == true &&
						"02".equals(staticAccountTnx.getTnx_type_code().getValue())) {
					final BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
					if(service.isTransactionExisting(staticAccount)) {
						MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_003", user, operation);
						// The exception is caught below. The catch rolls back and shows
						// DATA_MAINTENANCE_B_ERROR_003 formatted with the id-based arguments.
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003", "DATA_MAINTENANCE_B_ERROR_003");
					}
				}

				staticAccountTnxSet.validateBusiness();
				// The master is saved before the transaction row. Both saves happen between
				// beginTransaction and the commit below, so an exception from either is followed
				// by a rollback.
				staticAccount.saveIntoDB();
				staticAccountTnx.saveIntoDB();
			} else if (staticAccountTnx.getTnx_type_code().getValue().equals("12")) {

				// A beneficiary having an active transaction cannot be deleted
				final BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");

				// Type 12 is the type deleteCustomerBeneficiaryMasterMC writes for a deletion
				// awaiting approval. The deletion is refused while the validator reports an active
				// transaction for the beneficiary. Otherwise deletePrevious is called on the
				// master and the transaction row is saved with its new status.
				if(service.isTransactionExisting(staticAccount)) {
					MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_002", user, operation);
					throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_002", "DATA_MAINTENANCE_B_ERROR_002");
				}

				staticAccount.deletePrevious();
				staticAccountTnx.saveIntoDB();
			}

			// Success arguments now name the beneficiary through getFeatureName, which yields an
			// empty string when the counterparty name is null.
			args = MakerCheckerTools.getLocalizationArguments(
					language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
					getFeatureName(staticAccountTnx,language));
			PoolBrokerService.commitTransaction();
			// Marking bulk transfers invalid and updating the audit context happen after the
			// commit, outside the database transaction.
			final BeneficiaryValidateService beneValidateService = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
			beneValidateService.updateBulkFTasInvalid(staticAccount);
			Audit.updateContext(data, staticAccountTnx);
			final String message = MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args);
			// the message the REST API's approval answers with, as the save hands it on
			data.getTemplateInfo().setTemp("REST_API_MESSAGE", message);
			ec = new ElementContainer(new ClearElement(message));
		} catch (final GTPBusinessValidationException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			ec = new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT, e);
			final GTPException ge = new GTPException(data, LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT, e);
			ec = ge.toECS(language, "FEATURES_ACTION_KO", args);

		}

		return ec;
	}

	/**
	 * Check Account
	 * @param data The RunData.
	 * @return The content.
	 */
	public ElementContainer checkCustomerBeneficiaryMasterMC(final RunData data) {

		// Renders a pending transaction for the checker. It first runs the same not-found, state,
		// same-user and same-company checks that the approve action uses. It writes no beneficiary
		// or transaction row. The page gets a master_url link to the account's master record and
		// CHECK menu items chosen from the stored type and status codes.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String operation = data.getParameters().getString("operation");

		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// A transaction is identified only by account_id and tnx_id together, so a missing id
		// gives FEATURES_KO before any lookup.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();
		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);

			// A row of another company is answered exactly like a missing row, with
			// ERROR_ACTION_TRANSACTION_NOT_FOUND formatted with the account id.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccountTnx.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}


			// Check if it is a valid operation
			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			// Checking the Maker and Checker are not the same User
			try {
				// These identity checks mirror approveCustomerBeneficiaryMasterMC, including
				// FEATURES_KO when the ACL or a maker or checker cannot be resolved.
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception e) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, "FEATURES_KO");
			}

			// Checking the Maker and Checker are from same company
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// The entity count is carried as a presentation field so that the transaction's XML
			// includes it.
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());


			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put(NEXTSCREEN, data.getScreen());
			// master_url lets the page link to the master record of this account, built from the
			// account id and the CUST_BENE_MASTER type.
			String masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "CUST_BENE_MASTER");
			dic.put("master_url", masterLink);
			// setMCMenuItems receives the CHECK mode, the combined maker-checker flag and the
			// stored type and status codes, and fills the parameter map from them. The same page
			// can therefore offer different actions for different transaction states.
			MakerCheckerTools.setMCMenuItems("CHECK",
					makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
					+ user.getIdAsString(), data));
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			// Group customers only get the isMultiBank flag here. Unlike the add and modify forms,
			// no bank data is attached to the XML.
			if (GTPSecurity.isGroupCustomer(user)) {
				dic.put("isMultiBank", "Y");
			}

			xmlResult.append(staticAccountTnx.toXML(language));

			final String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
						dic);

			Audit.updateContext(data, staticAccountTnx);
			return new ElementContainer(new ClearElement(content));
		} catch (final GTPException e) {
			LOG.error(LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);

		} catch (final Exception e) {
			LOG.error(LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);

		}
	}

	/**
	 * Delete Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer deleteCustomerBeneficiaryMasterMC(final RunData data) {
		// Deletes a beneficiary master. Under maker-checker with dual control, it instead raises a
		// pending deletion of type 12 and status 02 for a checker to approve. The pre_approved
		// value decides the path. An account whose pre_approved is empty or N is deleted at once
		// even in maker-checker mode, and any other value goes to the checker. A beneficiary with
		// an active transaction is refused before any database transaction begins.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		final String tnxId = data.getParameters().getString("tnxid", null);
		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// pabFlag is also read after the try to choose the success message, so it is declared
		// outside it.
		boolean pabFlag = false;
		// The master object is declared outside the try so that both catch blocks can attach it to
		// the audit context.
		final StaticAccount staticAccount = new StaticAccount();
		try {
			if (accountId == null) {
				MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}

			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));

			staticAccount.retrieveFromDB(referenceSet);

			boolean exists = staticAccount.retrieveFromDB(referenceSet);

			// Existence and company ownership are checked before reauthentication and before the
			// active-transaction rule.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccount.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// A passed challenge is audited as H and a failed one as G. The failure returns the
			// generic reauthentication-failed content rather than redrawing a form.
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount)) {
				final String type = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams(staticAccount, "01", operation));
				if (!"01".equals(type)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, getReAuthCredentials(data, staticAccount), type);
					if (authentication.isAuthenticated()) {
						Audit.updateContext(data, staticAccount, "H", true);
					} else {
						Audit.updateContext(data, staticAccount, "G", true);
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}

			// A beneficiary having an active transaction cannot be deleted
			final BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");

			// Refusing here throws into the business-rule catch, which audits C, rolls back and
			// shows DATA_MAINTENANCE_B_ERROR_002.
			if(service.isTransactionExisting(staticAccount)) {
				MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_002", user, operation);
				throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_002", "DATA_MAINTENANCE_B_ERROR_002");
			}

			// pabFlag is true when pre_approved is empty or exactly N. For example Y gives false,
			// which in maker-checker mode sends the deletion to a checker. An empty value gives
			// true, which deletes at once.
			pabFlag = StringUtils.isEmpty(staticAccount.getPre_approved()
					.getStringValue())
					|| (StringUtils.isNotEmpty(staticAccount.getPre_approved()
					.getStringValue()) && (staticAccount.getPre_approved()
					.getStringValue().equals("N")));

			// Register things in the database
			PoolBrokerService.beginTransaction();
			// The pending path needs three things: the global switch, the user's dual control, and
			// a pre_approved value other than empty or N.
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) && !pabFlag) {

				final Timestamp time = new Timestamp(System.currentTimeMillis());

				String returnComments = null;

				// When the request also carries a tnxid, the transaction it names is updated
				// first. Status 54 becomes 55, the maker id and time are refreshed, and its return
				// comments are carried over to the new deletion transaction. The updated row is
				// saved inside the same database transaction.
				if(tnxId != null) {
					StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
					referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("account_id", accountId));
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					staticAccountTnx.retrieveFromDB(referenceSet);
					exists = staticAccountTnx.retrieveFromDB(referenceSet);

					// A missing or foreign transaction rolls back the database transaction begun
					// above before FEATURES_KO is returned.
					if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccountTnx.getCompany_id().getStringValue(), user)) {
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data, "Missing Customer Beneficiary Account").toECS(language, "FEATURES_KO");
					}

					if ("54".equals(staticAccountTnx.getTnx_stat_code().getValue())){
						staticAccountTnx.getTnx_stat_code().setValue("55");
					}

					//Update Tnx
					staticAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
					staticAccountTnx.getMaker_dttm().setValue(time);
					returnComments = staticAccountTnx.getReturn_comments().getValue();
					args = MakerCheckerTools.getLocalizationArguments(
							language, operation,"FEATURES_BENEFICIARY_ACCOUNT",
							getFeatureName(staticAccountTnx,language));
					staticAccountTnx.saveIntoDB();
				}

				// convertMasterToTnx copies the master's fields into a fresh transaction. The tag
				// fields set below turn it into a new pending deletion under a newly generated
				// transaction id, stamped with the current user as maker.
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet();
				// Set transaction fields based on master
				final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.convertMasterToTnx(staticAccount);

				// Set transaction tag fields
				staticAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				staticAccountTnx.getTnx_stat_code().setValue("02");
				staticAccountTnx.getTnx_type_code().setValue("12");
				staticAccountTnx.getMaker_dttm().setValue(time);
				// returnComments is null when no tnxid was given, so the new transaction then
				// carries none.
				staticAccountTnx.getReturn_comments().setValue(returnComments);

				// The arguments are rebuilt from the new transaction's counterparty name. This
				// overrides the ones built from the older transaction above.
				args = MakerCheckerTools.getLocalizationArguments(
						language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
						getFeatureName(staticAccountTnx, language));

				staticAccountTnx.saveIntoDB();
			} else {

				// Direct deletion removes the master through deletePrevious. The arguments are
				// built from the master's counterparty name.
				staticAccount.deletePrevious();

				args = MakerCheckerTools.getLocalizationArguments(
						language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
						getFeatureName(staticAccount,language));

			}

			PoolBrokerService.commitTransaction();
			// The audit flag Y is recorded only after the commit has succeeded.
			Audit.updateContext(data, staticAccount, "Y", true);
		} catch (final GTPBusinessValidationException e) {
			// A business rule failure audits C and an unexpected one audits E. Both attach the
			// master object and then roll back. A failure inside this clean-up is swallowed so
			// that the error content is still returned.
			try {
				Audit.audit(data, "C");
				Audit.updateContext(data, staticAccount, "C", true);
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			try {
				Audit.audit(data, "E");
				Audit.updateContext(data, staticAccount, "E", true);
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}

			LOG.error(LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT, e);
			final GTPException ge = new GTPException(data, LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT,  e);
			return ge.toECS(language, "FEATURES_ACTION_KO", args);
		}

		// The success key depends on the operation and on the same three-part condition that chose
		// the path above. In maker-checker mode, a pre_approved of empty or N therefore reports
		// the outcome used when maker-checker is off.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) && !pabFlag);
		final String message = MessageFormat.format(Localization.getGTPString(language, successMessage), args);
		// the message the REST API's deletion answers with, as the save hands it on
		data.getTemplateInfo().setTemp("REST_API_MESSAGE", message);

		return new ElementContainer(new ClearElement(message));
	}

	/**
	 * Display Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer displayCustomerBeneficiaryMasterMC(final RunData data) {
		// Shows a master account read-only with DISPLAY menu items and the master view link
		// hidden. It writes nothing, and unlike the add and modify forms it puts no token or
		// encryption keys into the parameter map. Any exception becomes ERROR_MSG_GLOGAL_FORM with
		// the XML built so far as context.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// A missing featureid gives FEATURES_KO before the database is read.
		if (accountId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();
		try {
			final StaticAccount staticAccount = new StaticAccount();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			staticAccount.retrieveFromDB(referenceSet);

			List entitiesList = null;

			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY,e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// The entity count rides along as a presentation field so that the master's XML
			// includes it.
			staticAccount.getPresentationFields().put("entity_size", entitiesList.size());

			boolean exists = staticAccount.retrieveFromDB(referenceSet);

			// The existence and company test uses the result returned by this retrieval. A row of
			// another company gets the same not-found message as a missing one.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccount.getCompany_id().getStringValue(), user)) {

				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put("hideMasterViewLink", "true");

			// A master record has no transaction state, so null type and status codes are passed
			// with the DISPLAY mode.
			MakerCheckerTools.setMCMenuItems("DISPLAY",
					makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);

			if (GTPSecurity.isGroupCustomer(user)) {
				dic.put("isMultiBank", "Y");
			}

			xmlResult.append(staticAccount.toXML(language));

			final String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
						dic);

			Audit.updateContext(data, staticAccount);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// The builder is filled only just before the transform, so failures that occur earlier
			// are reported with the context ??.
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT + context, e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	/**
	 * Modify Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer modifyCustomerBeneficiaryMasterMC(final RunData data) {
		// Opens an existing master account in an editable form. The account must exist and belong
		// to the user's company. A pre-approved account needs pab_beneficiary_access for the
		// user's entities unless its product type is TRSRY. Postal code lengths, IBAN codes, the
		// entity count and, for group customers, bank data are attached as presentation fields.
		// The form is rendered with MODIFY menu items in EXISTING draft mode.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);
		// A missing featureid is reported as ERROR_ACTION_TRANSACTION_NOT_FOUND here, whereas the
		// display action answers FEATURES_KO.
		if (accountId == null) {
			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		final StringBuilder xmlResult = new StringBuilder();
		try {
			final StaticAccount staticAccount = new StaticAccount();

			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));

			staticAccount.retrieveFromDB(referenceSet);
			boolean exists = staticAccount.retrieveFromDB(referenceSet);

			// A missing or foreign account returns FEATURES_KO with a fixed context text instead
			// of the transaction-not-found message.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccount.getCompany_id().getStringValue(), user)) {
				return new GTPException(data, "Missing Customer Beneficiary Account").toECS(language, "FEATURES_KO");
			}

			final String preApproved = staticAccount.getPre_approved().getStringValue();
			// For example, pre_approved Y with a product type other than TRSRY, for a user without
			// pab_beneficiary_access, gives FEATURES_BENEFICIARY_MASTER_NO_PAB_ACCESS. The same
			// account with product type TRSRY passes, and so does any account whose pre_approved
			// is not Y.
			if("Y".equals(preApproved) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"pab_beneficiary_access", ((GTPUser) data.getUser()).getEntities()) &&
					!"TRSRY".equals(staticAccount.getProduct_type().getValue())){
				// That message is formatted with an empty argument array.
				args = new Object[] {};
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "FEATURES_BENEFICIARY_MASTER_NO_PAB_ACCESS"), args)));
			}

			List entitiesList = null;

			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY,e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			staticAccount.getPresentationFields().put("entity_size", entitiesList.size());

			final Utils utils = new Utils();
			try {
				// With false, getPostalCodesLength's result is stored as the postal_codes
				// presentation field rather than appended as raw XML as in the add form.
				staticAccount.getPresentationFields().put("postal_codes", utils.getPostalCodesLength(false));
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH,e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// getIbanCodes runs outside an inner try. A failure there reaches the outer catch and
			// is reported as ERROR_MSG_GLOGAL_FORM with the context ??, because the builder is
			// still empty.
			staticAccount.getPresentationFields().put("iban_codes", Utils.getIbanCodes());

			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			// draftMode EXISTING and modifyMode Y set the form up for editing a stored account
			// rather than a new one.
			dic.put(DRAFT_MODE, "EXISTING");
			dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put("modifyMode", "Y");

			// The master has no transaction state, so the MODIFY menu items are chosen without
			// type or status codes.
			MakerCheckerTools.setMCMenuItems("MODIFY",
					makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);

			// The token comes before the client-side encryption keys and the crypto parameters. A
			// failure in any of them ends in the outer catch.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
					+ user.getIdAsString(), data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			if (GTPSecurity.isGroupCustomer(user)) {
				dic.put("isMultiBank", "Y");

				// Generate and add multi bank XML
				final XMLTextField entityBankField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				entityBankField.setValue(MultiBankUtils.getEntityAssociatedBanksInXML(data));
				staticAccount.getPresentationFields().put("entities_bank_datas", entityBankField);
			}

			xmlResult.append(staticAccount.toXML(language));

			final String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
						dic);

			Audit.updateContext(data, staticAccount);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT + context, e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Modify Return Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer modifyReturnedCustomerBeneficiaryMasterMC(final RunData data) {
		// Opens a returned or pending transaction for the maker to edit, after the not-found,
		// state, same-user and same-company checks. When the request carries an OTP response, the
		// answer is verified here. A failure redraws the form with an operation derived from the
		// stored codes. A success rewrites the request and hands it straight to
		// saveReturnedCustomerBeneficiaryMasterMC. Otherwise the transaction is rendered with
		// MODIFY_RETURN menu items.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String operation = data.getParameters().getString("operation");
		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);
		// Both ids are needed to address the transaction, so either missing gives FEATURES_KO
		// before any lookup.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();
		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));

			staticAccountTnx.retrieveFromDB(referenceSet);
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);

			// A row of another company is answered like a missing one, with the not-found message
			// formatted with the account id.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccountTnx.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Check if it is a valid operation
			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			// The state check comes before the identity checks, so a transaction in the wrong
			// state is refused first.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			// Checking the Maker and Checker are not the same User
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception e) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, "FEATURES_KO");
			}

			// Checking the Maker and Checker are from same company
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY,e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// The entity count, postal code lengths and IBAN codes are attached to the
			// transaction, so its XML carries them in both the redrawn and the normal form.
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

			final Utils utils = new Utils();
			try {
				staticAccountTnx.getPresentationFields().put("postal_codes", utils.getPostalCodesLength(false));
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH,e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			staticAccountTnx.getPresentationFields().put("iban_codes", Utils.getIbanCodes());

			// Reauthentication here requires a reauth_otp_response in the request, so a request
			// without one just shows the form. CANCEL_FEATURES never reauthenticates. The
			// configuration map comes from AuthenticationUtil with product code BM, the
			// transaction's product type and type 01.
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && data.getParameters().getString("reauth_otp_response") != null
					&& !"CANCEL_FEATURES".equals(operation) && Utils.isReauthPopUpExist(staticAccountTnx)) {
				final String type = GTPSecurityCheck.getReAuthType(user, "submit",
						AuthenticationUtil.getReAuthConfigParams("BM", staticAccountTnx.getProduct_type().getStringValue(), "01"));
				// A returned type of 01 skips the challenge, and the method falls through to
				// render the form normally.
				if (!"01".equals(type)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccountTnx), type);

					if (!authentication.isAuthenticated()) {
						//Set Entity list
						try {
							entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
						} catch (GTPException e) {
							return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
						}

						// The count is set again from the freshly fetched list before the form is
						// redrawn.
						staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put(NEXTSCREEN, data.getScreen());
						dic.put("mode", "EXISTING");
						dic.put("modifyMode", "Y");
						MakerCheckerTools.setMCMenuItems("MODIFY",
								makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
						dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
								+ user.getIdAsString(), data));
						// tnxid is written back to the request so that the redrawn form keeps
						// addressing the same transaction.
						data.getParameters().setString("tnxid", tnxId);
						// The redrawn form's operation follows the stored codes. Status 02 with
						// type 01 or 02 gives MODIFY_AWAITING_FEATURES. Status 54 with type 01 or
						// 02 gives MAKER_MODIFY_FEATURES. Anything else gives
						// MODIFY_DRAFT_FEATURES. For example, status 54 with type 02 gives
						// MAKER_MODIFY_FEATURES. The choice is written both to the request and to
						// the parameter map.
						if ((tnxStatCode.equals("02") && tnxTypeCode.equals("01"))
								|| (tnxStatCode.equals("02") && tnxTypeCode.equals("02"))) {
							data.getParameters().setString("operation", "MODIFY_AWAITING_FEATURES");
							dic.put("operation", "MODIFY_AWAITING_FEATURES");
						} else if (tnxStatCode.equals("54")
								&& (tnxTypeCode.equals("02") || tnxTypeCode.equals("01"))) {
							data.getParameters().setString("operation", "MAKER_MODIFY_FEATURES");
							dic.put("operation", "MAKER_MODIFY_FEATURES");
						} else {
							data.getParameters().setString("operation", "MODIFY_DRAFT_FEATURES");
							dic.put("operation", "MODIFY_DRAFT_FEATURES");
						}
						dic.put("tnxid", tnxId);
						dic.put("transactiondata", xmlResult);
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
					}
					// Re-authenticated: the returned account is saved straight away
					data.getParameters().setString("operation", "MAKER_SAVE_FEATURES");
					// The save reads operation from the request, so it has to be rewritten before
					// the call. reauthVerified Y and the stored transaction's processdttm, as a
					// string, are put on the request along with it.
					final String reauthVerified = "reauthVerified";
					data.getParameters().setString(reauthVerified, "Y");
					data.getParameters().setString("processdttm", String.valueOf(MakerCheckerTools.getPorcessDTTM(staticAccountTnx)));

					final Map dic = new HashMap();
					dic.put("rundata", data);
					dic.put("operation", "MAKER_SAVE_FEATURES");
					dic.put("tnxid", tnxId);
					dic.put("transactiondata", xmlResult);
					// The content returned is whatever saveReturnedCustomerBeneficiaryMasterMC
					// produces. That method decrypts the submitted form itself and runs its own
					// reauthentication check.
					return saveReturnedCustomerBeneficiaryMasterMC(data);
				}
			}

			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put("modifyMode", "Y");

			// MODIFY_RETURN menu items are chosen from the stored type and status codes, so the
			// actions offered depend on the state of the returned transaction.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN",
					makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);

			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
					+ user.getIdAsString(), data));
			// processdttm of the stored transaction is handed to the stylesheet with the form.
			dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(staticAccountTnx));
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			if (GTPSecurity.isGroupCustomer(user)) {
				dic.put("isMultiBank", "Y");

				// Generate and add multi bank XML
				final XMLTextField entityBankField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				entityBankField.setValue(MultiBankUtils.getEntityAssociatedBanksInXML(data));
				staticAccountTnx.getPresentationFields().put("entities_bank_datas", entityBankField);
			}

			xmlResult.append(staticAccountTnx.toXML(language));

			final String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
						dic);

			Audit.updateContext(data, staticAccountTnx);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// Any failure in this action is shown as FEATURES_ACTION_KO formatted with the
			// id-based arguments.
			LOG.error(LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}


	/**
	 *Revert Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer revertCustomerBeneficiaryMasterMC(final RunData data) {
		// Rejects or returns a pending transaction for the checker. After the shared checks it
		// stamps the checker id and time. RETURN_FEATURES sets status 54 and copies the return
		// comments from the submitted transactiondata, and any other operation sets status 52.
		// Only the transaction row is saved, the master is left as it is, and no database
		// transaction is begun.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// Both ids are needed to address the transaction, so either missing gives FEATURES_KO
		// without a lookup.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));

			staticAccountTnx.retrieveFromDB(referenceSet);
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);

			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(staticAccountTnx.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Check if it is a valid operation
			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			// isValidOperation decides from the operation and the stored codes whether a reject,
			// return or cancel is allowed in the current state.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			// Checking the Maker and Checker are not the same User
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception e) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, "FEATURES_KO");
			}

			// Checking the Maker and Checker are from same company
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (final GTPException e) {
				// Unlike the other actions, a GTPException from the company check is only logged
				// here, and the revert carries on.
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
			}

			List entitiesList = null;
			//Set Entity list
			try {
				entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

			// The reauthentication operation is return for RETURN_FEATURES and reject for every
			// other operation. For CANCEL_FEATURES it is never used, because the condition below
			// excludes that operation.
			String reAuthOperation = "RETURN_FEATURES".equals(operation) ?
					"return" : "reject";


			if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation) && Utils.isReauthPopUpExist(staticAccountTnx)) {
				final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
						getReAuthConfigParams(staticAccountTnx, "01", operation));
				if (!"01".equals(type)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							getReAuthCredentials(data, staticAccountTnx), type);

					// On a failed challenge nothing is written. The transaction is redrawn on the
					// check screen with the checker's typed return comments, which are recovered
					// from the submitted transactiondata when it is not empty. The request's
					// operation is reset to CHECK_FEATURES.
					if (!authentication.isAuthenticated()) {

						final StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(staticAccountTnx.toXML(language));
						final String xmlString = data.getParameters().get("transactiondata");
						String returnComments="";

						if (!StringUtils.isEmpty(xmlString))
						{
							returnComments = Utils.extractXmlTagValue(xmlString, "return_comments");
						}


						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put(NEXTSCREEN, data.getScreen());

						String masterLink = null;
						masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "CUST_BENE_MASTER");
						dic.put("return_comments", returnComments);

						dic.put("master_url", masterLink);
						MakerCheckerTools.setMCMenuItems("CHECK",
								makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
						dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
								+ user.getIdAsString(), data));
						data.getParameters().setString("operation", "CHECK_FEATURES");
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);

					}
				}
			}


			// Update Checker ID
			staticAccountTnx.getChecker_id().setValue(new Integer(user.getId()));
			// One timestamp is used as the checker time of this decision.
			final java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			staticAccountTnx.getChecker_dttm().setValue(time);

			if ("RETURN_FEATURES".equals(operation)) {
				staticAccountTnx.getTnx_stat_code().setValue("54");
				// get the return comments from the submitted transaction data
				final String xmlDocument = data.getParameters().getString("transactiondata", null);
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlDocument, language);
				staticAccountTnx.getReturn_comments().setValue(staticAccountTnxSet.getStaticAccountTnx().getReturn_comments().getValue());
			} else {
				// Every operation other than RETURN_FEATURES, including a cancel, writes status
				// 52.
				staticAccountTnx.getTnx_stat_code().setValue("52");
			}
			staticAccountTnx.saveIntoDB();

			// The success arguments are rebuilt from the counterparty name only after the save
			// succeeds. A failure is therefore reported with the account id.
			args = MakerCheckerTools.getLocalizationArguments(
					language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
					getFeatureName(staticAccountTnx, language));
			// The audit flag Y is recorded after the transaction row has been saved.
			Audit.updateContext(data, staticAccountTnx, "Y", true);
		} catch (final Exception e) {
			LOG.error(LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}
		final String message = MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args);
		// the message the REST API's rejection and return answer with, as the save hands it on
		data.getTemplateInfo().setTemp("REST_API_MESSAGE", message);
		return new ElementContainer(new ClearElement(message));
	}


	/**
	 * Save Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer saveCustomerBeneficiaryMasterMC(final RunData data) {
		// Saves edits to an existing master account. Under maker-checker with dual control, the
		// submitted XML becomes a type 02 transaction, which either goes to the checker or is
		// converted and written to the master at once. Without maker-checker, the XML is parsed as
		// a master record and saved directly after a duplicate-name check. Both paths share
		// reauthentication, the active-transaction rule, and the name, IBAN and account number
		// validation.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String accountId = data.getParameters().getString("featureid", null);
		final String companyId = String.valueOf(user.getCompanyId());
		// The stored master is declared outside the try so that both catch blocks can attach it to
		// the audit context, even when the failure came before it was read.
		final StaticAccount existingStaticAccount = new StaticAccount();
		final String xmlString;
		try{
			// The form XML comes from Crypto.decrypt. Backend and security failures are both
			// reported as ERROR_MSG_PRODUCTFILE_RETRIEVE.
			xmlString = Crypto.decrypt(data);
		} catch(DataBackendException de){
			return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch(TurbineSecurityException te){
			return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String productType = "";

		Object []args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// Without an account id or form XML nothing can be matched or saved, so FEATURES_KO is
		// returned before any parsing.
		if ((accountId == null) || (companyId == null) || (xmlString == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}


		try {
			// isMakerChecker is not final because the direct-save branch resets it to false. The
			// success message at the end is chosen from it.
			boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
			final BeneficiaryValidateService beneValidateService = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			if(isMakerChecker){
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlString, language);
				final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();
				productType = staticAccountTnx.getProduct_type().getStringValue();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));

				// The stored master is read first so that its company, account id and pre_approved
				// value can overwrite or steer the submitted data. Whether it was found is tested
				// only after reauthentication and the active-transaction rule.
				final boolean found = existingStaticAccount.retrieveFromDB(referenceSet);

				StaticAccountSet existingStaticAccountSet = new StaticAccountSet();
				existingStaticAccountSet.setStaticAccount(existingStaticAccount);

				List entitiesList = null;
				//Set Entity list
				try {
					entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}

				staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

				// The reauthentication operation is save for DRAFT_FEATURES and submit otherwise.
				// Drafts are excluded by the condition below, so only submit ever reaches
				// getReAuthType.
				final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx) && !operation.equals("DRAFT_FEATURES")) {
					final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
							getReAuthConfigParams(staticAccountTnx, "01", operation));
					if (!"01".equals(type)) {
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								getReAuthCredentials(data, staticAccountTnx), type);

						// The form is redrawn from the submitted XML, parsed again as a master
						// record. The account id is restored from featureid and drafts are
						// disallowed. A featureid that is not numeric throws from parseInt and
						// ends in the general catch.
						if (!authentication.isAuthenticated()) {
							final StringBuilder xmlResult = new StringBuilder();
							final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlString, language);
							final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
							productType = staticAccount.getProduct_type().getStringValue();
							xmlResult.append(staticAccount.toXML(language));
							staticAccount.setAccount_id(new IdField(Integer.parseInt(accountId)));

							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("mode", "EXISTING");
							dic.put("feature_id", accountId);
							dic.put("allowDraftMode", "N");
							dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("modifyMode", "Y");

							MakerCheckerTools.setMCMenuItems("MODIFY",
									makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
							dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
									+ user.getIdAsString(), data));

							// The redrawn record's entity_size is the size of the user's own
							// entity collection, not of the list fetched above.
							staticAccount.getPresentationFields().put("entity_size", user.getEntities().size());
							data.getParameters().setString("mode", "EXISTING");
							// A failed challenge is audited G against the transaction and a passed
							// one H, so the audit trail shows the reauthentication outcome before
							// any save.
							Audit.updateContext(data, staticAccountTnx, "G", true);

							return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccount, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
						} else {
							Audit.updateContext(data, staticAccountTnx, "H", true);
						}
					}
				}

				// A modification is refused while the beneficiary has an active transaction
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG){
					// The check runs against the stored master, not the submitted data. It throws
					// into the business-rule catch, which shows DATA_MAINTENANCE_B_ERROR_003.
					final BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
					if(service.isTransactionExisting(existingStaticAccount)) {
						MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_003", user, operation);
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003","DATA_MAINTENANCE_B_ERROR_003");
					}
				}

				// A missing or foreign master is refused only here. This comes after the user may
				// already have passed reauthentication.
				if (!found || !GTPSecurityCheck.checkSystemFeaturesContext(existingStaticAccountSet.getStaticAccount().getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(
							Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}

				// The configured string lists products excluded from the name regex. The test is
				// String.contains on that string, so with a list of AB,CD and a product type CD
				// the product is excluded and the name is not checked.
				final String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if(!StringUtils.isEmpty(allowedProducts)){
					productExcluded = allowedProducts.contains(productType);
				}
				if(!productExcluded){

					// Validate Beneficiary Name for Maker Checker

					final boolean isValid = Utils.performRegexValidation(staticAccountTnx.getCounterparty_name().getStringValue(), DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					if(!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				// Drafts skip the account number checks but not the name check. Products found in
				// the IBAN list are checked with Utils.isIBAN, and all others against the account
				// number regex.
				if(!"DRAFT_FEATURES".equals(operation)){
					String accountNoIBANValidation = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
					boolean isIBANIncludedProduct = false;
					if(!StringUtils.isEmpty(accountNoIBANValidation)){
						isIBANIncludedProduct = accountNoIBANValidation.contains(productType);
					}
					if(isIBANIncludedProduct) {
						String accountNo = staticAccountTnx.getAccount_no().toString();
						// On the maker-checker paths the IBAN check is given the fixed branch code
						// 00001. The single-master paths pass the account's own branch code
						// instead.
						String branchNo = "00001";
						String countryCode = staticAccountTnx.getCountry().toString();
						String currencyCode = staticAccountTnx.getCur_code().toString();

						if(!Utils.isIBAN(accountNo, branchNo, countryCode, currencyCode)) {
							LOG.info("IBAN Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					} else {

						// Validate Account no for maker checker
						String accountNo = staticAccountTnx.getAccount_no().toString();
						final boolean isValidAccountNo = Utils.performRegexValidation(accountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

						if(!isValidAccountNo) {
							LOG.info("Account no Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					}
				}

				// Company and account id are taken from the stored master, not from the submitted
				// XML. Each save gets a newly generated transaction id and the current user as
				// maker.
				staticAccountTnx.getCompany_id().setValue(existingStaticAccount.getCompany_id().getValue());
				staticAccountTnx.getAccount_id().setValue(existingStaticAccount.getAccount_id().getValue());
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				staticAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
				staticAccountTnx.getTnx_type_code().setValue("02");

				// Example: SAVE_FEATURES with N in both the submitted and the stored pre_approved
				// takes the direct branch and updates the master. The same save with a stored
				// value of Y, or any operation other than SAVE_FEATURES, becomes a transaction.
				final String existingPreApproved = existingStaticAccount.getPre_approved().getStringValue();

				// Pre-approved beneficiaries and submissions go through the checker,
				// other saves are written straight to the master
				if ((!StringUtils.isEmpty(staticAccountTnx.getPre_approved().getStringValue()) && !staticAccountTnx.getPre_approved().getStringValue().equals("N"))
						|| (!StringUtils.isEmpty(existingPreApproved) && !"N".equals(existingPreApproved))
						|| (!"SAVE_FEATURES".equals(operation))) {
					// setStatusCodeForOperation sets the transaction's status from the operation
					// before validation. The transaction set is validated in full before the row
					// is saved.
					MakerCheckerTools.setStatusCodeForOperation(operation, staticAccountTnx);
					staticAccountTnx.getMaker_dttm().setValue(time);

					staticAccountTnxSet.validate();
					staticAccountTnxSet.validateBusiness();
					staticAccountTnx.saveIntoDB();

					args = MakerCheckerTools.getLocalizationArguments(
							language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
							getFeatureName(staticAccountTnx, language));
					Audit.updateContext(data, staticAccountTnx, "Y", true);
				} else {
					// The direct branch converts the transaction to a master, stamps the modified
					// time and runs validate, but not validateBusiness, before saving. It then
					// marks bulk transfers invalid and clears isMakerChecker so that the success
					// message matches a direct save.
					final StaticAccount staticAccount = staticAccountTnxSet.convertTnxToMaster(staticAccountTnx);
					staticAccount.getModified_dttm().setValue(time);

					args = MakerCheckerTools.getLocalizationArguments(
							language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
							getFeatureName(staticAccount,language));
					StaticAccountSet staticAccountSet = new StaticAccountSet();
					staticAccountSet.setStaticAccount(staticAccount);
					staticAccountSet.validate();
					staticAccount.save();

					beneValidateService.updateBulkFTasInvalid(staticAccount);
					isMakerChecker = false;

					Audit.updateContext(data, staticAccount, "Y", true);
				}
			} else {
				// Without maker-checker the decrypted XML is parsed directly as a master record,
				// and the duplicate-name check runs before anything else.
				final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlString, language);
				final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
				productType = staticAccount.getProduct_type().getStringValue();

				// The duplicate-name check is passed the name, company, account number,
				// beneficiary id, entity, product type and account id taken from the submitted
				// record. A match returns the duplicate-name message before reauthentication or
				// any lookup of the stored master.
				if(DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
					boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, staticAccount.getCounterparty_name().getValue(), String.valueOf(user.getCompanyId()),staticAccount.getAccount_no().getStringValue(), staticAccount.getBeneficiary_id().getStringValue(),staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type().getStringValue(), staticAccount.getAccount_id().getStringValue());
					if (checkduplicateBeneExists){
						return Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
					}
				}
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));

				boolean found = existingStaticAccount.retrieveFromDB(referenceSet);

				final StaticAccountSet existingStaticAccountSet = new StaticAccountSet();
				existingStaticAccountSet.setStaticAccount(existingStaticAccount);

				List entitiesList = null;
				//Set Entity list
				try {
					entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}

				staticAccount.getPresentationFields().put("entity_size", entitiesList.size());


				final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

				// The same reauthentication rule as the maker-checker path: drafts skip it, and a
				// returned type of 01 skips the challenge.
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount) && !operation.equals("DRAFT_FEATURES")) {
					final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
							getReAuthConfigParams(staticAccount, "01", operation));
					if (!"01".equals(type)) {
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								getReAuthCredentials(data, staticAccount), type);

						if (!authentication.isAuthenticated()) {
							final StringBuilder xmlResult = new StringBuilder();
							xmlResult.append(staticAccount.toXML(language));
							// The redrawn record gets its account id from featureid. A featureid
							// that is not numeric throws and ends in the general catch.
							staticAccount.setAccount_id(new IdField(Integer.parseInt(accountId)));

							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("mode", "EXISTING");
							dic.put("feature_id", accountId);
							dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("modifyMode", "Y");
							data.getParameters().setString("mode", "EXISTING");
							MakerCheckerTools.setMCMenuItems("MODIFY",
									makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
							dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
									+ user.getIdAsString(), data));
							Audit.updateContext(data, staticAccount, "G", true);

							return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccount, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
						} else {
							Audit.updateContext(data, staticAccount, "H", true);
						}
					}
				}

				// A modification is refused while the beneficiary has an active transaction
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG){
					// The active-transaction check is run on the stored master rather than on the
					// submitted record.
					final BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
					if(service.isTransactionExisting(existingStaticAccount)) {
						MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_003", user, operation);
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003", "DATA_MAINTENANCE_B_ERROR_003");
					}
				}

				// On this path a missing or foreign master returns FEATURES_KO with a fixed
				// context, rather than the transaction-not-found message used under maker-checker.
				if (!found || !GTPSecurityCheck.checkSystemFeaturesContext(existingStaticAccountSet.getStaticAccount().getCompany_id().getStringValue(), user)) {
					return new GTPException(data, "Missing Customer Beneficiary Account").toECS(language, "FEATURES_KO");
				}

				final String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if(!StringUtils.isEmpty(allowedProducts)){
					productExcluded = allowedProducts.contains(productType);
				}
				if(!productExcluded){
					// Validate Beneficiary Name for single master
					final boolean isValid = Utils.performRegexValidation(staticAccount.getCounterparty_name().getStringValue(), DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					if(!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				if(!"DRAFT_FEATURES".equals(operation)){

					String accountNoIBANValidation = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
					boolean isIBANIncludedProduct = false;
					if(!StringUtils.isEmpty(accountNoIBANValidation)){
						isIBANIncludedProduct = accountNoIBANValidation.contains(productType);
					}
					if(isIBANIncludedProduct) {

						// Validate Account no as IBAN for single master
						String accountNo = staticAccount.getAccount_no().toString();
						// Here the IBAN check uses the account's own branch code, country and
						// currency, each taken through the fields' toString.
						String branchNo = staticAccount.getBrch_code().toString();
						String countryCode = staticAccount.getCountry().toString();
						String currencyCode = staticAccount.getCur_code().toString();

						if(!Utils.isIBAN(accountNo,branchNo,countryCode,currencyCode)) {
							LOG.info("IBAN Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					} else {

						// Validate Account no for single master
						String accountNo = staticAccount.getAccount_no().toString();
						final boolean isValidAccountNo = Utils.performRegexValidation(accountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

						if(!isValidAccountNo) {
							LOG.info("Account no Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					}
				}
				// Company and account id come from the stored master, so the submitted XML cannot
				// move the record to another company or account.
				staticAccount.getCompany_id().setValue(existingStaticAccount.getCompany_id().getValue());
				staticAccount.getAccount_id().setValue(existingStaticAccount.getAccount_id().getValue());
				staticAccount.getModified_dttm().setValue(time);
				args = MakerCheckerTools.getLocalizationArguments(
						language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
						getFeatureName(staticAccount,language));

				// Both validations run before the save. The bulk transfers are marked invalid only
				// after the save has succeeded.
				staticAccountSet.validate();
				staticAccountSet.validateBusiness();
				staticAccount.save();
				beneValidateService.updateBulkFTasInvalid(staticAccount);

				Audit.updateContext(data, staticAccount, "Y", true);
			}

			// getSuccessMessage picks the key from the operation and from whether the outcome went
			// through maker-checker.
			final String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
			final String message = MessageFormat.format(Localization.getGTPString(language, successMessage), args);
			// the message the REST API's update answers with, as the save of a new beneficiary hands it on
			data.getTemplateInfo().setTemp("REST_API_MESSAGE", message);

			return new ElementContainer(new ClearElement(message));


		} catch (final GTPBusinessValidationException e) {
			// The business-rule message is built first, so it can be both logged and returned.
			// Auditing C against the stored master and rolling back happen in a guarded block
			// whose errors are only logged.
			final String excepionMsgFormat = MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args);
			try {
				Audit.audit(data, "C");
				Audit.updateContext(data, existingStaticAccount, "C", true);
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(excepionMsgFormat, e);
			return new ElementContainer(new ClearElement(excepionMsgFormat));
		} catch (Exception e) {
			// Unexpected failures audit E against the stored master, roll back, and show
			// FEATURES_ACTION_KO with the id-based arguments.
			try {
				Audit.audit(data, "E");
				Audit.updateContext(data, existingStaticAccount, "E", true);
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Save New Account
	 * @param data The RunData.
	 * @return The content.
	 */

	public ElementContainer saveNewCustomerBeneficiaryMasterMC(final RunData data) {
		// Creates a new beneficiary. Under maker-checker with dual control, the decrypted XML
		// becomes a type 01 transaction with a new transaction id. It is saved through the
		// transaction set when it is pre-approved or the operation is not SAVE_FEATURES, and is
		// otherwise converted and written to the master directly. Without maker-checker, the XML
		// is saved as a master after duplicate-name, reauthentication and validation checks.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String companyId = String.valueOf(user.getCompanyId());
		final String operation = data.getParameters().getString("operation", null);
		final String xmlDocument;
		String productType = "";
		try{
			xmlDocument = Crypto.decrypt(data);
		} catch(DataBackendException de){
			return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch(TurbineSecurityException te){
			return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String featureName="";

		// The arguments stay null until the end, so every error message raised before success is
		// formatted without an account or beneficiary name.
		Object []args = null;

		if (xmlDocument == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final String companyName = user.getCompany_abbv_name();
		GTPCompany accountCompany ;
		// Retrieving account company
		try {
			// The company is looked up by the user's company abbreviation with the same fixed
			// company type as the add form. Its id, not anything in the XML, becomes the new
			// record's company.
			accountCompany = GTPSecurity.getCompany(companyName, "03");
		} catch (final Exception e) {
			return new GTPException(data, "Save Customer Beneficiary Account", e)
			.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Checking if the company exists
		if (accountCompany == null) {
			return new GTPException(data, "Save Customer Beneficiary Account, company : " +  companyName + ".")
			.toECS(language, "FEATURES_BELONG_KO", args);
		}
		// isMakerChecker is reset to false when a maker-checker save is written straight to the
		// master. This changes the success message.
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		try {
			if (isMakerChecker) {
				StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlDocument, language);

				StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();
				productType = staticAccountTnx.getProduct_type().getStringValue();
				List entitiesList = null;
				//Set Entity list
				try {
					entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}

				staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

				final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
				// Drafts skip reauthentication, and a returned type of 01 skips the challenge.
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx) && !operation.equals("DRAFT_FEATURES")) {
					final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
							getReAuthConfigParams(staticAccountTnx, "01", operation));
					if (!"01".equals(type)) {
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								getReAuthCredentials(data, staticAccountTnx), type);

						// On failure the form is redrawn as a new entry. The request's operation
						// becomes ADD_FEATURES and its company becomes the user's company
						// abbreviation. Maker-checker and draft mode are both turned on for the
						// stylesheet, and the attempt is audited G.
						if (!authentication.isAuthenticated()) {
							final StringBuilder xmlResult = new StringBuilder();

							xmlResult.append(staticAccountTnx.toXML(language));
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");

							dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
									+ user.getIdAsString(), data));
							data.getParameters().setString("operation", "ADD_FEATURES");
							data.getParameters().setString("company", user.getCompany_abbv_name());
							dic.put(IS_MAKER_CHECKER_MODE, true);
							dic.put(ALLOW_DRAFT_MODE, true);
							dic.put("company", companyId);
							Audit.updateContext(data, staticAccountTnx, "G", true);

							return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
						}
					}
				}

				final String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if(!StringUtils.isEmpty(allowedProducts)){
					productExcluded = allowedProducts.contains(productType);
				}

				if(!productExcluded){

					// Validate Beneficiary Name for Maker Checker
					final boolean isValid = Utils.performRegexValidation(staticAccountTnx.getCounterparty_name().getStringValue(), DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);
					if(!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				if(!"DRAFT_FEATURES".equals(operation)){
					String accountNoIBANValidation = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
					boolean isIBANIncludedProduct = false;
					if(!StringUtils.isEmpty(accountNoIBANValidation)){
						isIBANIncludedProduct = accountNoIBANValidation.contains(productType);
					}
					if(isIBANIncludedProduct) {
						String accountNo = staticAccountTnx.getAccount_no().toString();
						// The maker-checker IBAN check uses the fixed branch code 00001. The
						// direct path below passes the record's own branch code.
						String branchNo = "00001";
						String countryCode = staticAccountTnx.getCountry().toString();
						String currencyCode = staticAccountTnx.getCur_code().toString();

						if(!Utils.isIBAN(accountNo,branchNo,countryCode,currencyCode)) {
							LOG.info("IBAN Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					} else {

						// Validate Account no for maker checker
						String accountNo = staticAccountTnx.getAccount_no().toString();
						final boolean isValidAccountNo = Utils.performRegexValidation(accountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

						if(!isValidAccountNo) {
							LOG.info("Account no Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					}
				}
				// The type is fixed at 01 for a new beneficiary, and the status comes from the
				// operation. Company and maker are set from the looked-up company and the current
				// user, never from the XML.
				staticAccountTnx.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
				staticAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
				staticAccountTnx.getTnx_type_code().setValue("01");
				MakerCheckerTools.setStatusCodeForOperation(operation, staticAccountTnx);

				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				staticAccountTnx.getMaker_dttm().setValue(time);
				// Pre-approved beneficiaries and submissions go through the checker,
				// other saves are written straight to the master
				if ((!StringUtils.isEmpty(staticAccountTnx.getPre_approved().getStringValue()) && !staticAccountTnx.getPre_approved().getStringValue().equals("N"))
						|| (!"SAVE_FEATURES".equals(operation))) {
					// Pre-approved records, and every operation other than SAVE_FEATURES, are
					// validated in full and saved through the transaction set. Only this branch
					// hands the REST reply a tnxid and tnxStatus.
					staticAccountTnxSet.validate();
					staticAccountTnxSet.validateBusiness();
					staticAccountTnxSet.save();
					// the transaction the REST API's save answers with: its id, its status (N004) and its account
					data.getTemplateInfo().setTemp("tnxid", staticAccountTnx.getTnx_id().getValue());
					// The status text is always looked up in English under N004_ followed by the
					// status code, whatever the user's language. For example, status 02 reads the
					// key N004_02.
					data.getTemplateInfo().setTemp("tnxStatus", Localization.getGTPString("en", "N004_" + staticAccountTnx.getTnx_stat_code().getValue()));
					data.getTemplateInfo().setTemp("account_id", staticAccountTnx.getAccount_id().getStringValue());
					Audit.updateContext(data, staticAccountTnx, "Y", true);
				} else {
					// The direct branch validates the converted master, but not with
					// validateBusiness, and sets no tnxid, tnxStatus or account_id for the REST
					// reply.
					StaticAccount staticAccount = staticAccountTnxSet.convertTnxToMaster(staticAccountTnx);
					staticAccount.getModified_dttm().setValue(time);
					StaticAccountSet staticAccountSet = new StaticAccountSet();
					staticAccountSet.setStaticAccount(staticAccount);
					staticAccountSet.validate();
					staticAccount.save();
					isMakerChecker = false;

					Audit.updateContext(data, staticAccount, "Y", true);
				}
				// The feature name is taken from the transaction even when the direct branch wrote
				// a master.
				featureName = getFeatureName(staticAccountTnx,language);
			} else {
				final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlDocument, language);

				final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
				productType = staticAccount.getProduct_type().getStringValue();

				List entitiesList = null;
				//Set Entity list
				try {
					entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}

				staticAccount.getPresentationFields().put("entity_size", entitiesList.size());
				// The duplicate-name check runs before reauthentication, so a duplicate is
				// reported without any challenge.
				if(DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
					boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, staticAccount.getCounterparty_name().getValue(), String.valueOf(user.getCompanyId()),staticAccount.getAccount_no().getStringValue(), staticAccount.getBeneficiary_id().getStringValue(),staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type().getStringValue(), staticAccount.getAccount_id().getStringValue());
					if (checkduplicateBeneExists){
						return Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
					}
				}
				final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount) && !operation.equals("DRAFT_FEATURES")) {
					final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
							getReAuthConfigParams(staticAccount, "01", operation));
					if (!"01".equals(type)) {
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								getReAuthCredentials(data, staticAccount), type);

						// A failed challenge is audited G before the form is redrawn as a new
						// entry with operation ADD_FEATURES.
						if (!authentication.isAuthenticated()) {
							Audit.updateContext(data, staticAccount, "G", true);
							final StringBuilder xmlResult = new StringBuilder();
							xmlResult.append(staticAccount.toXML(language));
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
									+ user.getIdAsString(), data));
							data.getParameters().setString("operation", "ADD_FEATURES");
							data.getParameters().setString("company", user.getCompany_abbv_name());

							return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccount, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
						}
					}
				}

				final String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if(!StringUtils.isEmpty(allowedProducts)){
					productExcluded = allowedProducts.contains(productType);
				}
				if(!productExcluded){

					// Validate Beneficiary Name for single master
					final boolean isValid = Utils.performRegexValidation(staticAccount.getCounterparty_name().getStringValue(), DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);
					if(!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				if(!"DRAFT_FEATURES".equals(operation)){
					String accountNoIBANValidation = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
					boolean isIBANIncludedProduct = false;
					if(!StringUtils.isEmpty(accountNoIBANValidation)){
						isIBANIncludedProduct = accountNoIBANValidation.contains(productType);
					}
					if(isIBANIncludedProduct) {
						String accountNo = staticAccount.getAccount_no().toString();
						// On the path without maker-checker the IBAN check uses the record's own
						// branch code.
						String branchNo = staticAccount.getBrch_code().toString();
						String countryCode = staticAccount.getCountry().toString();
						String currencyCode = staticAccount.getCur_code().toString();

						if(!Utils.isIBAN(accountNo,branchNo,countryCode,currencyCode)) {
							LOG.info("IBAN Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					} else {
						// Validate Account no for single master
						String accountNo = staticAccount.getAccount_no().toString();
						final boolean isValidAccountNo = Utils.performRegexValidation(accountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);
						if(!isValidAccountNo) {
							LOG.info("Account no Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					}
				}

				// The company comes from the looked-up company. account_id is read after the save,
				// so the REST reply gets whatever id the save left on the record.
				staticAccount.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
				Timestamp time = new Timestamp(System.currentTimeMillis());
				staticAccount.getModified_dttm().setValue(time);
				staticAccountSet.validate();
				staticAccountSet.validateBusiness();
				staticAccount.save();
				data.getTemplateInfo().setTemp("account_id", staticAccount.getAccount_id().getStringValue());
				Audit.updateContext(data, staticAccount, "Y", true);
				featureName= getFeatureName(staticAccount,language);
			}
		} catch (GTPBusinessValidationException e) {
			// Both catches roll back and log. Only the business-rule catch shows its own message
			// key, and with null arguments.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			String msgFormat = MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args);
			LOG.error(msgFormat, e);
			return new ElementContainer(new ClearElement(msgFormat));
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}
		// The success content is the message followed by a BR element. The container is serialised
		// to a string and wrapped again as clear content.
		ElementContainer root = new ElementContainer();

		args = MakerCheckerTools.getLocalizationArguments(
				language, operation ,"FEATURES_BENEFICIARY_ACCOUNT",
				featureName);

		String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
		String message = MessageFormat.format(Localization.getGTPString(language, successMessage), args);
		data.getTemplateInfo().setTemp("REST_API_MESSAGE", message);
		root.addElement(message);
		root.addElement(new BR());
		String res = root.toString();
		return new ElementContainer(new ClearElement(res));
	}

	/**
	 * Resubmits an edited transaction in place of a stored one. The submitted XML becomes a new
	 * transaction with a fresh transaction id, keeping the stored company, account and type. The
	 * stored transaction is closed with status 56 and deleted when its status was 02; otherwise it
	 * is closed with status 55 and saved. Both writes run in one database transaction, after
	 * not-found, state, concurrent-modification, locking-company and field checks.
	 */
	public ElementContainer saveReturnedCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String xmlString;
		try{

			if (data.getParameters().getString("reauthVerified") != null) {
				data.getParameters().getString("reauthVerified");
			}

			// The form XML comes from Crypto.decrypt. Backend and security failures are both
			// reported as ERROR_MSG_PRODUCTFILE_RETRIEVE.
			xmlString = Crypto.decrypt(data);
		} catch(DataBackendException de){
			return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch(TurbineSecurityException te){
			return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String productType = "";
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// The stored transaction is addressed by both ids, and the form XML supplies the new
		// values. Any of the three missing gives FEATURES_KO.
		if ((accountId == null) || (tnxId == null) || (xmlString == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		try {
			final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlString, language);
			final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();
			productType = staticAccountTnx.getProduct_type().getStringValue();
			final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

			// Drafts skip reauthentication, and a returned type of 01 skips the challenge. When
			// called from modifyReturnedCustomerBeneficiaryMasterMC after a passed challenge, this
			// check runs once more on the rewritten MAKER_SAVE_FEATURES operation.
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx) && !operation.equals("DRAFT_FEATURES")) {
				final String type = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
						getReAuthConfigParams(staticAccountTnx, "01", operation));
				if (!"01".equals(type)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							getReAuthCredentials(data, staticAccountTnx), type);

					if (!authentication.isAuthenticated()) {
						List entitiesList = null;
						//Set Entity list
						try {
							entitiesList = Entity.retrieveFromUser(new Integer(user.getCompanyId()).toString(), user.getName());
						} catch (GTPException e) {
							return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
						}

						staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
						BulkReferencesSet referenceSet = new BulkReferencesSet();
						referenceSet.add(new BulkReference("account_id", accountId));
						referenceSet.add(new BulkReference("tnx_id", tnxId));

						// Reload the stored transaction to display it again
						staticAccountTnx.retrieveFromDB(referenceSet);
						boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);

						// A missing or foreign transaction found while redrawing returns the
						// not-found message, formatted with the account id.
						if (!exists
								|| !GTPSecurityCheck.checkSystemFeaturesContext(
										staticAccountTnx.getCompany_id().getStringValue(), user)) {
							MakerCheckerTools.LogException(this.getClass(),
									"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
							return new ElementContainer(new ClearElement(MessageFormat.format(
									Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
									args)));
						}

						final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
						final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();

						final StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(staticAccountTnx.toXML(language));
						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put(NEXTSCREEN, data.getScreen());
						dic.put("mode", "EXISTING");
						dic.put("modifyMode", "Y");
						MakerCheckerTools.setMCMenuItems("MODIFY",
								makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
						dic.put("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
								+ user.getIdAsString(), data));
						// Same mapping as modifyReturnedCustomerBeneficiaryMasterMC. Status 02
						// with type 01 or 02 gives MODIFY_AWAITING_FEATURES, status 54 with type
						// 01 or 02 gives MAKER_MODIFY_FEATURES, and anything else gives
						// MODIFY_DRAFT_FEATURES. Both the request and the parameter map get the
						// chosen operation.
						if ((tnxStatCode.equals("02") && tnxTypeCode.equals("01"))
								|| (tnxStatCode.equals("02") && tnxTypeCode.equals("02"))) {
							data.getParameters().setString("operation", "MODIFY_AWAITING_FEATURES");
							dic.put("operation", "MODIFY_AWAITING_FEATURES");
						} else if (tnxStatCode.equals("54")
								&& (tnxTypeCode.equals("02") || tnxTypeCode.equals("01"))) {
							data.getParameters().setString("operation", "MAKER_MODIFY_FEATURES");
							dic.put("operation", "MAKER_MODIFY_FEATURES");
						} else {
							data.getParameters().setString("operation", "MODIFY_DRAFT_FEATURES");
							dic.put("operation", "MODIFY_DRAFT_FEATURES");
						}

						dic.put("tnxid", tnxId);

						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL,dic, xmlResult);
					}
				}
			}
			// Reconstruct the transaction set

			final StaticAccountTnxSet existingStaticAccountTnxSet = new StaticAccountTnxSet();
			final StaticAccountTnx existingStaticAccountTnx = new StaticAccountTnx();
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			// The stored transaction is loaded into its own object. The submitted one keeps the
			// edited values that will be saved as the new transaction.
			existingStaticAccountTnx.retrieveFromDB(referenceSet);
			existingStaticAccountTnxSet.setStaticAccountTnx(existingStaticAccountTnx);
			final boolean exists = existingStaticAccountTnx.retrieveFromDB(referenceSet);

			// A modification is refused while the beneficiary has an active transaction
			if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG){
				final BeneficiaryValidateService  service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
				// The validator takes a master record, so the stored transaction is converted
				// before the active-transaction check. A match throws into the business-rule
				// catch.
				final StaticAccount staticAccount = staticAccountTnxSet.convertTnxToMaster(existingStaticAccountTnx);
				if(service.isTransactionExisting(staticAccount)) {
					MakerCheckerTools.LogException(CSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_003", user, operation);
					throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003", "DATA_MAINTENANCE_B_ERROR_003");
				}
			}

			// A missing or foreign stored transaction skips this block and reaches the not-found
			// answer at the end of the try.
			if (exists
					&& GTPSecurityCheck.checkSystemFeaturesContext(
							existingStaticAccountTnxSet.getStaticAccountTnx().getCompany_id().getStringValue(), user)) {
				// Check if it is a valid operation
				final String tnxStatCode = existingStaticAccountTnx.getTnx_stat_code().getValue();
				final String tnxTypeCode = existingStaticAccountTnx.getTnx_type_code().getValue();

				// Use the necessary key fields and update the transaction set
				// with information from the existing transaction
				staticAccountTnx.getCompany_id().setValue(existingStaticAccountTnx.getCompany_id().getValue());
				staticAccountTnx.getAccount_id().setValue(existingStaticAccountTnx.getAccount_id().getValue());

				final Integer makerId = existingStaticAccountTnx.getMaker_id().getValue();

				// isValidOperation judges the requested operation against the stored transaction's
				// status and type.
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				// The concurrent-modification test needs both maker and checker times on the
				// stored transaction. When either is null it is skipped. A GTPException from the
				// test returns FEATURES_KO.
				if ((existingStaticAccountTnx.getMaker_dttm().getValue() != null) && (existingStaticAccountTnx.getChecker_dttm().getValue() != null)) {
					try {
						if (MakerCheckerTools.isAlreadyModified(data, existingStaticAccountTnx.getMaker_dttm().getValue(),
								existingStaticAccountTnx.getChecker_dttm().getValue())) {
							MakerCheckerTools.LogException(this.getClass(),
									"ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
							return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
						}
					} catch (GTPException e) {
						return new GTPException(data, "Save Customer User Account", e).toECS(language,
								"FEATURES_KO");
					}
				}

				// Checking that the same company belongs to Maker and locker
				try {
					// isFeatureLockedBySameCompany is checked against the stored transaction's
					// maker. A GTPException from it is only logged, and the save carries on.
					if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
						MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
						return new ElementContainer (new ClearElement(Localization.getGTPString(language,
								"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
					}
				} catch (final GTPException e) {
					LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);

				}

				// The configured string lists products excluded from the name regex.
				// String.contains on it decides, so a product type found anywhere in that string
				// is excluded.
				final String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if(!StringUtils.isEmpty(allowedProducts)){
					productExcluded = allowedProducts.contains(productType);
				}
				if(!productExcluded){

					// Validate Beneficiary Name for Maker Checkers return

					final boolean isValid = Utils.performRegexValidation(staticAccountTnx.getCounterparty_name().getStringValue(), DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);
					if(!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				if(!"DRAFT_FEATURES".equals(operation)){

					String accountNoIBANValidation = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
					boolean isIBANIncludedProduct = false;
					if(!StringUtils.isEmpty(accountNoIBANValidation)){
						isIBANIncludedProduct = accountNoIBANValidation.contains(productType);
					}
					if(isIBANIncludedProduct) {
						String accountNo = staticAccountTnx.getAccount_no().toString();
						String branchNo = "00001";
						String countryCode = staticAccountTnx.getCountry().toString();
						String currencyCode = staticAccountTnx.getCur_code().toString();

						if(!Utils.isIBAN(accountNo,branchNo,countryCode,currencyCode)) {
							LOG.info("IBAN Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					} else {

						// Validate Account no for maker checker
						String accountNo = staticAccountTnx.getAccount_no().toString();
						final boolean isValidAccountNo = Utils.performRegexValidation(accountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

						if(!isValidAccountNo) {
							LOG.info("Account no Validation Failed.");
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
						}
					}
				}
				// The new transaction gets the current user as maker, the current time, the stored
				// type and a fresh id. Its status comes from the operation, and validateBusiness
				// runs only when that status is 02.
				staticAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
				final java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
				staticAccountTnx.getMaker_dttm().setValue(time);
				staticAccountTnx.getTnx_type_code().setValue(existingStaticAccountTnx.getTnx_type_code().getValue());
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				MakerCheckerTools.setStatusCodeForOperation(operation, staticAccountTnx);
				if ("02".equals(staticAccountTnx.getTnx_stat_code().getValue())) {
					staticAccountTnxSet.validateBusiness();
				}

				// The stored transaction is closed: status 02 becomes 56 and the row is later
				// deleted, any other status becomes 55 and the row is saved. In both cases the
				// current user is recorded as checker.
				if ("02".equals(existingStaticAccountTnx.getTnx_stat_code().getValue())) {
					existingStaticAccountTnx.getTnx_stat_code().setValue("56");
				} else {
					existingStaticAccountTnx.getTnx_stat_code().setValue("55");
				}
				existingStaticAccountTnx.getChecker_id().setValue(new Integer(user.getId()));
				existingStaticAccountTnx.getChecker_dttm().setValue(time);


				// Register things in the databases
				PoolBrokerService.beginTransaction();
				// The stored row is removed or updated before the new transaction is validated and
				// saved. A failure at any later step rolls back both.
				if (existingStaticAccountTnx.getTnx_stat_code().getValue().equals("56")) {
					existingStaticAccountTnx.deletePrevious();
				} else {
					existingStaticAccountTnx.saveIntoDB();
				}

				// The success arguments are rebuilt from the submitted counterparty name before
				// the final validation. A validation failure is therefore reported with that name.
				args = MakerCheckerTools.getLocalizationArguments(
						language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
						getFeatureName(staticAccountTnx, language));

				staticAccountTnxSet.validate();
				staticAccountTnx.saveIntoDB();
				Audit.updateContext(data, staticAccountTnx, "Y", true);
				// The audit context is updated with Y before the commit.
				PoolBrokerService.commitTransaction();

				// The success key depends on the operation and on the combined maker-checker flag,
				// which is evaluated again here.
				final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));

				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, successMessage), args)));

			}
			// Reached only when the stored transaction is missing or belongs to another company.
			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		} catch (final GTPBusinessValidationException e) {
			// The business-rule message is formatted with the arguments current at the time of
			// failure: the account id, or the counterparty name if the failure came after they
			// were rebuilt.
			String msgFormat = MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(msgFormat, e);
			return new ElementContainer(new ClearElement(msgFormat));
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT, e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * One overload each for master records and transactions, so every call site can pass the
	 * record it holds. Both delegate to GTPSecurity.getReAuthCredentials with the request.
	 */
	private Credentials getReAuthCredentials(final RunData data, final StaticAccount staticAccount) throws GTPException {
		return GTPSecurity.getReAuthCredentials(data, staticAccount);
	}

	private Credentials getReAuthCredentials(final RunData data, final StaticAccountTnx staticAccountTnx) throws GTPException {
		return GTPSecurity.getReAuthCredentials(data, staticAccountTnx);
	}

	/**
	 * Returns the counterparty name, or an empty string when the name field is null. For example,
	 * a null name yields an empty feature name in the formatted message.
	 */
	protected String getFeatureName(StaticAccount staticAccount, String language) {
		StringBuilder feature = new StringBuilder();
		if (!staticAccount.getCounterparty_name().isNull())
			feature.append(staticAccount.getCounterparty_name().getValue());

		return feature.toString();
	}

	/**
	 * Same result as the master overload, read from the transaction's counterparty name.
	 */
	protected String getFeatureName(StaticAccountTnx staticAccountTnx, String language) {
		StringBuilder feature = new StringBuilder();
		if (!staticAccountTnx.getCounterparty_name().isNull())
			feature.append(staticAccountTnx.getCounterparty_name().getValue());

		return feature.toString();
	}

	/**
	 * Builds a new map for each call with productCode fixed at BM, subProductCode set to the
	 * record's product type, and the given transaction type and operation. For example, a product
	 * type X with type 01 and operation SUBMIT gives productCode=BM, subProductCode=X,
	 * transactionTypeCode=01, operation=SUBMIT.
	 */
	protected Map<String, String> getReAuthConfigParams(final StaticAccount theFile, final String tnxTypeCode, final String operation) {
		final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "BM");
		reAuthConfigParams.put("subProductCode", theFile.getProduct_type().getStringValue());
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
	}

	/**
	 * Transaction counterpart of the master overload, filling the same four keys from the
	 * transaction's product type.
	 */
	protected Map<String, String> getReAuthConfigParams(final StaticAccountTnx theFile, final String tnxTypeCode, final String operation) {
		final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "BM");
		reAuthConfigParams.put("subProductCode", theFile.getProduct_type().getStringValue());
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
	}
}
