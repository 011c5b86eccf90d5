/*
 * Bank-side portlet actions that maintain customer beneficiary accounts under maker/checker
 * control. Most methods read their inputs from RunData parameters, load a master StaticAccount or
 * a StaticAccountTnx by account_id (and tnx_id), and run ownership, state, maker/checker and
 * reauthentication checks. They then either render XML through the shared beneficiary stylesheet
 * or write records and return a localized result message. With maker/checker enabled, saving a new
 * account, modifying and deleting create transaction records with generated ids and status codes,
 * which approveCustomerBeneficiaryMasterMC later applies to the master; with it disabled, saves
 * and deletes act on the master directly. modifyCustomerBeneficiaryMasterMC and
 * modifyReturnedCustomerBeneficiaryMasterMC can hand the same request to the matching save method
 * after rewriting its operation parameter, and multi-row writes run inside PoolBrokerService
 * transactions.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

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
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnxSet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apart from the final makerCheckerEnabled flag, every value a method uses is local to the call,
 * and each result is returned as an ElementContainer wrapping rendered HTML or a localized
 * message.
 */
public class BSFCustomerBeneficiaryMasterPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerBeneficiaryMasterPortlet.class);
	/**
	 * Parameter and dictionary keys shared by several methods; the company key is read from the
	 * request and is also written back into request parameters before some redisplays.
	 */
	private static final String DRAFT_MODE = "draftMode";
	private static final String NEXTSCREEN = "nextscreen";
	private static final String COMPANY = "company";
	/**
	 * Localization key used whenever an account or transaction lookup by its ids finds no row.
	 */
	private static final String LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND = "ERROR_ACTION_TRANSACTION_NOT_FOUND";
	/**
	 * The LOG_MSG constants are literal text used both for SLF4J logging and as GTPException
	 * context, distinct from the localization keys passed to toECS.
	 */
	private static final String LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT = "Add Customer Beneficiary Account";
	private static final String LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT = "Modify Customer Beneficiary Account";
	private static final String LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT = "Display Customer Beneficiary Account";
	private static final String LOG_MSG_SAVE_CUSTOMER_USER_ACCOUNT = "Save Customer User Account";
	private static final String LOG_MSG_SAVE_CUSTOMER_BENEFICIARY_ACCOUNT = "Save Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT = "Error while reverting or canceling or returning Beneficiary account";
	private static final String LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT = "Error while deleting Beneficiary Master Account";
	private static final String LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT = "Check Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT = "Error while approving Beneficiary Master Account";
	private static final String LOG_MSG_APPROVE_CUSTOMER_USER = "Approve Customer User";
	private static final String LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT = "Save Returned Customer Beneficiary Account";
	private static final String LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT = "Error while saving new Beneficiary account";
	private static final String LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT = "Error while Saving Beneficiary Master Account";
	private static final String LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK = "Error occured while transaction rollback.";
	private static final String LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL = "Unable to retrieve User ACL";
	private static final String LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT = "Modify Returned Customer Beneficiary Master Account";
	private static final String LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY = "Error while fetching entities for company";
	private static final String LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN = "Maker checker Approve: Maker or checker Unknown";
	private static final String LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH = "Error while fetching postal codes length";
	/**
	 * Read once when the portlet instance is constructed, so the value is fixed for the life of
	 * the instance; it decides between transaction-based and direct-to-master writes and is passed
	 * to the menu and success-message helpers.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Displays the form to add a new Customer Beneficiary Account as part of a
	 * maker/checker transaction.
	 * 
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer addCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC";
		Object[] args = { Localization.getGTPString(language, "FEATURES_BENEFICIARY_ACCOUNT") };
		// The company parameter carries the customer company's abbreviated name; without it the
		// form cannot be tied to a customer, so FEATURES_IDENTIFY_KO is returned before any
		// lookup.
		final String companyName = data.getParameters().getString(COMPANY, null);

		if (companyName == null)
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		GTPCompany newUserCompany = null;
		try {
			// Resolves the name only among the customer counterparty types listed in
			// DefaultResourceProvider; any lookup exception yields the same identify error as an
			// absent name.
			newUserCompany = GTPSecurity.getCompany(companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		} catch (final Exception e) {
			LOG.error(LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Ownership rule: the bank user's company id must equal the customer's owner id. A user in
		// company 7 may open the form for a customer whose owner_id is 7, but gets
		// FEATURES_BELONG_KO for one owned by 9, or when the name matched no company.
		if (newUserCompany == null || user.getCompanyId() != newUserCompany.getOwner_id().intValue())
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT + companyName + ".")
					.toECS(language, "FEATURES_BELONG_KO", args);

		List entitiesList = null;
		try {
			// The entity list feeds entity_size and, for single-entity companies, a preselected
			// entity in the form.
			entitiesList = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(newUserCompany.getIdAsString());
		} catch (GTPException e) {
			LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e);
			return new GTPException(data,
					new StringBuilder(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY).append(companyName).append(".")
							.toString(),
					e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		final StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_account>");
		xmlResult.append("<company_id>").append(newUserCompany.getAbbv_name()).append("</company_id>");
		xmlResult.append("<static_company>").append(newUserCompany.toXML(language)).append("</static_company>");
		xmlResult.append("<company_type>").append(newUserCompany.getType()).append("</company_type>").append("<option>")
				.append(operation).append("</option>");
		// A null list leaves both elements out. With three entities only the size 3 is written;
		// with exactly one, that entity's abbreviated name is also written as the entity element
		// so the form can default it.
		if (entitiesList != null) {
			xmlResult.append("<entity_size>").append(entitiesList.size()).append("</entity_size>");
			if (entitiesList != null && entitiesList.size() == 1) {
				final Entity entity = (Entity) entitiesList.get(0);
				if (entity != null) {
					xmlResult.append("<entity>").append(entity.getAbbv_name()).append("</entity>");
				}
			}
		}

		// Populate drop down list values of postal codes length
		final Utils utils = new Utils();
		try {
			// Appends the postal-code-length fragment returned for the true flag; the modify
			// screens call the same helper with false and store the result as a presentation field
			// instead.
			xmlResult.append(utils.getPostalCodesLength(true));
		} catch (final GTPException e) {
			LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		// New accounts start as active
		xmlResult.append("<active_flag>Y</active_flag>");
		// IBAN codes are wrapped in an xml_text field named iban_codes so toXML emits them under
		// that name inside static_account.
		XMLTextField ibanCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		try {
			ibanCodes.setValue(Utils.getIbanCodes());
		} catch (GTPException e1) {
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), e1);
			return e1.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		ibanCodes.setName("iban_codes");
		xmlResult.append(ibanCodes.toXML(language));

		// Dictionary entries become stylesheet parameters; option selects the beneficiary
		// maintenance layout and nextscreen carries the current screen for the form's post-back.
		final Map dic = new HashMap();
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", operation);
		dic.put("rundata", data);
		dic.put(COMPANY, companyName);
		dic.put("hideMasterViewLink", "true");
		// The instance flag tells the form whether saving will create a pending transaction or
		// write the master directly.
		dic.put("isMakerCheckerMode", makerCheckerEnabled);
		// Allow maker to start a draft transaction
		dic.put("allowDraftMode", true);
		// Group users get the multi-bank flag and the entity/bank XML, appended inside
		// static_account because the closing tag is written only after this block.
		if (GTPSecurity.isGroup(user)) {
			dic.put("isMultiBank", "Y");
			xmlResult.append("<entities_bank_datas>");
			xmlResult.append(MultiBankUtils.getEntityAssociatedBanksInXML(data));
			xmlResult.append("</entities_bank_datas>");
		}
		
		xmlResult.append("</static_account>");

		try {
			// The token is derived from the user's company abbreviation concatenated with the user
			// id; a failure here, or in the language or encryption-key lookups, returns the
			// generic form error.
			dic.put("token",
					SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		// Auditing with status Y happens before the transform, so the audit is recorded even if
		// rendering below fails.
		Audit.audit(data, "Y");

		try {
			// Crypto parameters must be in the dictionary before transform, since the stylesheet
			// receives the whole map at that point.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
							dic);
			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// The error context embeds the XML built so far to help diagnose stylesheet failures;
			// the placeholder covers an empty buffer.
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT + context, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Checker approval of a pending beneficiary transaction. Guards run in a fixed order:
	 * existence, operation allowed for the stored status and type, checker differs from maker,
	 * same company, no concurrent modification, optional reauthentication, duplicate name and id
	 * checks, then master and business validation. Checker id, time and status 04 are stamped
	 * before the type picks the write: 01 or 02 save the converted master and the transaction, 12
	 * deletes the master and saves the transaction, and any other type only opens and commits a
	 * transaction. Business validation failures roll back with audit C, other exceptions with
	 * audit E.
	 */
	public ElementContainer approveCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String companyId = data.getParameters().getString(COMPANY, null);

		// Initial message arguments use the raw account id; after a successful approval they are
		// rebuilt with the counterparty name.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// All three parameters are required; the company value is only used to label the redisplay
		// after a failed reauthentication.
		if ((accountId == null) || (tnxId == null) || companyId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		// Declared outside the try so both catch blocks can pass it to Audit.updateContext.
		final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
		try {
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			// The lookup needs both keys; false means no transaction matches this account and tnx
			// id pair.
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}
			// Status, type and the maker and checker ids are captured once and reused by every
			// guard below.
			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			// Rejects any operation that MakerCheckerTools does not allow for this stored status
			// and type combination.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			try {
				// Each guard has its own try so its message stays specific: an exception here is
				// reported as an ACL lookup failure rather than a maker/checker clash.
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception exception) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception)
						.toECS(language, "FEATURES_KO");
			}

			try {
				// A false result refuses the approval because maker and checker are not in the
				// same company; an exception means one of the two users could not be resolved.
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN)
						.toECS(language, "FEATURES_KO");
			}

			try {
				// A true result from isAlreadyModified, given the request and the stored maker and
				// checker timestamps, stops the approval with the concurrent-modification message.
				if (MakerCheckerTools.isAlreadyModified(data, staticAccountTnx.getMaker_dttm().getValue(),
						staticAccountTnx.getChecker_dttm().getValue())) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_APPROVE_CUSTOMER_USER, e);
				return new GTPException(data, LOG_MSG_APPROVE_CUSTOMER_USER, e).toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccountTnx.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			// entity_size is attached before the first render path so the failed-reauthentication
			// screen shows the entity field as the check screen does.
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
			// Reauthenticate if flag is enabled and popup is not excluded
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx)) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", AuthenticationUtil
						.getReAuthConfigParams("BM", staticAccountTnx.getProduct_type().getStringValue(), "01"));
				// A reauthentication type of 01 skips the credential check; any other type runs
				// GTPSecurityCheck.reauthenticate with that type.
				if (!"01".equals(reAuthType)) {
					// Retrieve credentials from session
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
					// Send back the reauthentication failure if applicable
					if (!authentication.isAuthenticated()) {
						// On failure nothing is written: the transaction is relabelled with the
						// requested company and rendered again as the check screen.
						staticAccountTnx.getCompany_name().setValue(companyId);
						final StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(staticAccountTnx.toXML(language));
						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put(NEXTSCREEN, data.getScreen());
						dic.put("master_url", MakerCheckerTools.getMasterViewLink(accountId, null, null, "BANK_CUST_BENE_MASTER"));
						// The redisplayed menu requires both the instance flag and CSF dual
						// control for this user, unlike checkCustomerBeneficiaryMasterMC, which
						// passes the instance flag alone.
						final Boolean isDualControlledByCSF = makerCheckerEnabled
								&& CSFDualControlCheck.isDualControlEnabled(user);
						MakerCheckerTools.setMCMenuItems("CHECK", isDualControlledByCSF, tnxTypeCode, tnxStatCode, dic);
						// processdttm is the later of the stored maker and checker times in
						// milliseconds, computed by getPorcessDTTM.
						dic.put("processdttm", getPorcessDTTM(staticAccountTnx));
						dic.put("token", SecurityUtils
								.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
						// Redisplay the transaction in check mode
						data.getParameters().setString("operation", "CHECK_FEATURES");
						// Request parameters are rewritten so the re-rendered screen sees a check
						// operation on the same company.
						data.getParameters().setString(COMPANY, companyId);
						// Audit status G marks the failed reauthentication; H below marks a
						// successful one before processing continues.
						Audit.updateContext(data, staticAccountTnx, "G", true);
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
								xmlResult);
					}
						Audit.updateContext(data, staticAccountTnx, "H", true);
				}
			}
			
			// The master record to apply is built from the transaction; all later validation and
			// writes act on this converted copy.
			StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet();
			StaticAccount staticAccount = staticAccountTnxSet.convertTnxToMaster(staticAccountTnx);
			StaticAccountSet staticAccountSet = new StaticAccountSet();
			staticAccountSet.setStaticAccount(staticAccount);
			// With the duplicate-name flag on, the name is checked together with company, account
			// number, beneficiary id, entity, product and account id; a match returns its message
			// before any database transaction has begun.
			if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
				boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, 
						staticAccount.getCounterparty_name().getValue(),staticAccount.getCompany_id().getStringValue(),staticAccount.getAccount_no()
						.getStringValue(),staticAccount.getBeneficiary_id().getStringValue(),	
						staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type().getStringValue(),
						staticAccount.getAccount_id().getStringValue());
				
				if(checkduplicateBeneExists){
					return  Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
				}
			}
			
			// The duplicate beneficiary id check is not behind a flag and runs for every approval
			// that reaches this point.
			if (Utils.checkDuplicateBeneficiaryId(user, staticAccount.getCompany_id().getStringValue(),
					staticAccount.getBeneficiary_id().getStringValue(),
					staticAccount.getAccount_id().getStringValue())) {
				return Utils.messageForBeneficiaryDuplicateId(language, staticAccount);
			}
			// Field validation of the master and business validation of the transaction set must
			// both pass before any stamp or write; a GTPBusinessValidationException goes to the
			// C-audited catch.
			staticAccountSet.validate();
			staticAccountTnxSet.validateBusiness();
			// One timestamp is shared by the master's modified time and the checker time, so both
			// records carry the same instant.
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			staticAccount.getModified_dttm().setValue(time);
			staticAccountTnx.getChecker_id().setValue(user.getId());
			staticAccountTnx.getTnx_stat_code().setValue("04");
			staticAccountTnx.getChecker_dttm().setValue(time);

			// Types 01 and 02 are the ones whose approval rewrites the master;
			// saveNewCustomerBeneficiaryMasterMC and saveCustomerBeneficiaryMasterMC create
			// transactions with these types.
			if (staticAccountTnx.getTnx_type_code().getValue().equals("01")
					|| staticAccountTnx.getTnx_type_code().getValue().equals("02")) {
				// For type 02, with the active-transaction flag on, approval is refused while the
				// beneficiary is used by an existing transaction; the thrown exception lands in
				// the C-audited catch.
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG 
						&& "02".equals(staticAccountTnx.getTnx_type_code().getValue())) {			
					BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
					if (service.isTransactionExisting(staticAccount)) {
						MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_003", user, operation);
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003", "DATA_MAINTENANCE_B_ERROR_003");
					}
				}
				// Business validation runs on the set once more right before the writes.
				staticAccountTnxSet.validateBusiness();
				// The database transaction starts only after every check, so the bulk update,
				// master save and transaction save commit or roll back together.
				PoolBrokerService.beginTransaction();
				BeneficiaryValidateService beneValidateService = (BeneficiaryValidateService)TurbineServices.getInstance().getService("BeneficiaryValidatorService");
				// Bulk transfer records tied to this beneficiary are marked invalid before the
				// approved master is saved.
				beneValidateService.updateBulkFTasInvalid(staticAccount);
				staticAccount.saveIntoDB();
				staticAccountTnx.saveIntoDB();
			} else if (staticAccountTnx.getTnx_type_code().getValue().equals("12")) {
				// Type 12 comes from deleteCustomerBeneficiaryMasterMC; deletion is refused with
				// error 002 whenever the beneficiary still has an existing transaction, with no
				// flag involved.
				BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
				if (service.isTransactionExisting(staticAccount)) {
					MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_002", user, operation);
					throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_002", "DATA_MAINTENANCE_B_ERROR_002");
				}
				PoolBrokerService.beginTransaction();
				// The master is removed and the stamped transaction saved inside the same database
				// transaction.
				staticAccount.deletePrevious();
				staticAccountTnx.saveIntoDB();
			} else
				PoolBrokerService.beginTransaction();
			
			// Arguments are rebuilt so the success message shows the counterparty name instead of
			// the account id.
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
					getFeatureName(staticAccountTnx, language));
			// The success context is set before the commit; if the commit throws, the catch below
			// re-audits with E and rolls back.
			Audit.updateContext(data, staticAccountTnx, "Y", true);
			PoolBrokerService.commitTransaction();
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		} catch (final GTPBusinessValidationException e) {
			// Business rule failures are audited C, rolled back and shown with the exception's own
			// message key; errors while auditing or rolling back are wrapped in a GTPException and
			// do not change the response.
			try {
				Audit.audit(data, "C");
				Audit.updateContext(data, staticAccountTnx, "C", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			// Any other failure is audited E and rolled back; a rollback error is only logged, and
			// the caller gets FEATURES_ACTION_KO with the current arguments.
			try {
				Audit.audit(data, "E");
				Audit.updateContext(data, staticAccountTnx, "E", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error(LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK + ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_APPROVING_BENEFICIARY_MASTER_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Shows a pending transaction to a checker. It runs the same existence, state, maker/checker
	 * and company guards as approval, but without the concurrency check or reauthentication,
	 * writes nothing, and renders the transaction through the shared stylesheet with the CHECK
	 * menu, a master view link and processdttm.
	 */
	public ElementContainer checkCustomerBeneficiaryMasterMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// Only account and transaction ids are required; the company comes from the stored
		// transaction.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();

		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			GTPCompany company;
			try {
				// The company is resolved from the stored transaction's company id; if that fails
				// the user sees the transaction-not-found message.
				company = GTPSecurity.getCompany(staticAccountTnx.getCompany_id().getValue().intValue());

			} catch (final GTPException e) {
				final String logActionNotFound = Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND);
				LOG.error(logActionNotFound, e);
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(logActionNotFound));
			}

			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			// Guards run in the same order as in approveCustomerBeneficiaryMasterMC, so both
			// screens refuse the same cases.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception exception) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception)
						.toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN)
						.toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccountTnx.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
			// The company name is set to the abbreviation so the XML and the company dictionary
			// entry show the same value.
			staticAccountTnx.getCompany_name().setValue(company.getAbbv_name());
			final Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("rundata", data);
			dic.put(COMPANY, company.getAbbv_name());
			dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
			// Link back to the master record view for this account, built with the
			// BANK_CUST_BENE_MASTER key.
			final String masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "BANK_CUST_BENE_MASTER");
			dic.put("master_url", masterLink);
			// CHECK menu items are chosen by MakerCheckerTools from the instance flag and the
			// stored type and status.
			MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			dic.put("processdttm", getPorcessDTTM(staticAccountTnx));
			// Token, encryption keys and crypto parameters are added before the transform because
			// the stylesheet receives the dictionary only then.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			if (GTPSecurity.isGroup(user)) {
				dic.put("isMultiBank", "Y");
			}

			
			// XML is produced after all presentation fields and the company name are set, since
			// toXML serialises them.
			xmlResult.append(staticAccountTnx.toXML(language));

			// The audit context is set without a status letter here; the write actions pass one.
			Audit.updateContext(data, staticAccountTnx);
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
							dic);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// Any failure, including transform errors, is reported with FEATURES_ACTION_KO and the
			// account id arguments.
			LOG.error(LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_CHECK_CUSTOMER_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Deletes a beneficiary. With maker/checker enabled the master is kept and a new transaction
	 * of type 12, status 02, is created from it for a checker to approve; if a tnxid is given,
	 * that earlier transaction is first re-stamped with this maker, moved from 54 to 55, and its
	 * return comments carried to the new one. Without maker/checker the master is deleted at once.
	 * Existence, reauthentication and the active-transaction check all run before the database
	 * transaction begins.
	 */
	public ElementContainer deleteCustomerBeneficiaryMasterMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String accountId = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		final String tnxId = data.getParameters().getString("tnxid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// Only featureid is mandatory; tnxid is optional and selects the path that updates an
		// earlier transaction.
		if (accountId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		// Created outside the try so the catch blocks can audit against it.
		final StaticAccount staticAccount = new StaticAccount();

		try {
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			staticAccount.retrieveFromDB(referenceSet);
			// The existence decision uses this second retrieval's result.
			boolean exists = staticAccount.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}
			// Reauthenticate if flag is enabled and popup is not excluded
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount)) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						AuthenticationUtil.getReAuthConfigParams("BM", staticAccount.getProduct_type().getStringValue(), "01"));
				// Unlike the other actions, a failed reauthentication here does not redisplay the
				// record; it returns the generic failure content.
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccount), reAuthType);
					if (!authentication.isAuthenticated()) {
						Audit.updateContext(data, staticAccount, "G", true);
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
						Audit.updateContext(data, staticAccount, "H", true);
				}
			}
			
			// Deletion is blocked with error 002 while the beneficiary is used by an existing
			// transaction; the exception reaches the C-audited catch.
			BeneficiaryValidateService service = (BeneficiaryValidateService)TurbineServices
					.getInstance().getService("BeneficiaryValidatorService");
		if (service.isTransactionExisting(staticAccount)) {
			MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class, "DATA_MAINTENANCE_B_ERROR_002", user, operation);
			throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_002", "DATA_MAINTENANCE_B_ERROR_002");
		}
			// All writes below share this one database transaction.
			PoolBrokerService.beginTransaction();
			if (makerCheckerEnabled) {
				final Timestamp time = new Timestamp(System.currentTimeMillis());

				// Stays null when no earlier transaction is given, so the new transaction then
				// carries no return comments.
				String returnComments = null;

				if (tnxId != null) {
					/* Retrieve transaction. */
					final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
					referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("account_id", accountId));
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					staticAccountTnx.retrieveFromDB(referenceSet);
					exists = staticAccountTnx.retrieveFromDB(referenceSet);
					if (!exists) {
						// The transaction was already opened above, so this early return must roll
						// it back itself.
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data, "Missing Customer Beneficiary Account").toECS(language,
								"FEATURES_KO");
					}
					// Status 54 becomes 55; any other status is left as stored, but maker id and
					// time are still overwritten.
					if ("54".equals(staticAccountTnx.getTnx_stat_code().getValue())) {
						staticAccountTnx.getTnx_stat_code().setValue("55");
					}
					staticAccountTnx.getMaker_id().setValue(user.getId());
					staticAccountTnx.getMaker_dttm().setValue(time);

					returnComments = staticAccountTnx.getReturn_comments().getValue();
					args = MakerCheckerTools.getLocalizationArguments(language, operation,
							"FEATURES_BENEFICIARY_ACCOUNT", getFeatureName(staticAccountTnx, language));
					// The earlier transaction is saved before the new one is built, inside the
					// same database transaction.
					staticAccountTnx.saveIntoDB();
				}
				StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet();
				// convertMasterToTnx builds a transaction from the master's data; it then gets
				// this user as maker and a freshly generated id.
				StaticAccountTnx staticAccountTnx = staticAccountTnxSet.convertMasterToTnx(staticAccount);
				staticAccountTnx.getMaker_id().setValue(user.getId());
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				/* Pending for approval */
				staticAccountTnx.getTnx_stat_code().setValue("02");
				// Type 12 is what approveCustomerBeneficiaryMasterMC turns into deletion of the
				// master.
				staticAccountTnx.getTnx_type_code().setValue("12");
				staticAccountTnx.getMaker_dttm().setValue(time);
				staticAccountTnx.getReturn_comments().setValue(returnComments);
				// Arguments are rebuilt with the counterparty name from the new transaction.
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
						getFeatureName(staticAccountTnx, language));
				staticAccountTnx.saveIntoDB();
			} else {
				// Direct removal of the master record when maker/checker is disabled.
				staticAccount.deletePrevious();
				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_BENEFICIARY_ACCOUNT", getFeatureName(staticAccount, language));
			}
			// Commit comes before the success audit here, the reverse of the order used in
			// approval.
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, staticAccount, "Y", true);
		} catch (final GTPBusinessValidationException e) {
			try {
				Audit.audit(data, "C");
				Audit.updateContext(data, staticAccount, "C", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			try {
				Audit.audit(data, "E");
				Audit.updateContext(data, staticAccount, "E", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error(LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK + ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_DELETING_BENEFICIARY_MASTER_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
		// Reached only when the try completed; the message key depends on the operation and on
		// whether maker/checker is enabled.
		final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		return new ElementContainer(
				new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
	}

	/**
	 * Displays a Customer Beneficiary Account.
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer displayCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		if (accountId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();
		try {
			final StaticAccount staticAccount = new StaticAccount();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			staticAccount.retrieveFromDB(referenceSet);
			// Existence is decided by this second retrieval, and is tested only after the entity
			// lookup below.
			boolean exists = staticAccount.retrieveFromDB(referenceSet);

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccount.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			// entity_size is serialised with the record so the stylesheet can lay out the entity
			// field.
			staticAccount.getPresentationFields().put("entity_size", entitiesList.size());
			// An unknown account id returns the transaction-not-found message formatted with the
			// account id.
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			final Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put("rundata", data);
			// Sets hideMasterViewLink, as the add form does.
			dic.put("hideMasterViewLink", "true");
			if (GTPSecurity.isGroup(user)) {
				dic.put("isMultiBank", "Y");
			}

			// DISPLAY menu items are built with null type and status because a master record
			// carries no transaction state.
			MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);
			xmlResult.append(staticAccount.toXML(language));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
							dic);
			// Auditing runs only after a successful transform; a rendering error goes straight to
			// the catch.
			Audit.updateContext(data, staticAccount);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_DISPLAY_CUSTOMER_BENEFICIARY_ACCOUNT + context, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Allows to modify a Customer Beneficiary Account in the system
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer modifyCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String accountId = data.getParameters().getString("featureid", null);
		// Group membership is computed once and used both for the pre-approved access rule and for
		// the multi-bank data.
		boolean isGroupUser = GTPSecurity.isGroup(user);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		if (accountId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();

		try {
			// Retrieve the beneficiary account
			final StaticAccount staticAccount = new StaticAccount();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			staticAccount.retrieveFromDB(referenceSet);
			boolean exists = staticAccount.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			/*
			 * Check to ensure that pre_approved beneficiary can be accessed only by
			 * authorised user
			 */
			String preApproved = staticAccount.getPre_approved().getStringValue();
			// Pre-approved rule: a record with pre_approved Y needs the pab_beneficiary_access
			// permission in the user's ACL for their entities, or a group user holding that
			// permission at company level. Any other value, or a user passing either test,
			// continues; otherwise the access error is returned before anything else is loaded.
			boolean isThisGroupAndHasPABAccess = isGroupUser && GTPSecurityCheck
					.hasCompanyPermission(data, "pab_beneficiary_access");
			if ("Y".equals(preApproved)
					&& !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
							"pab_beneficiary_access",
							((GTPUser) data.getUser()).getEntities())
					&& !isThisGroupAndHasPABAccess) {
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "NO_PRE_APPROVED_BENEFICIARY_ACCESS")));
			}

			final GTPCompany company;
			try {
				// The company is resolved from the stored account; a failure is reported as
				// transaction-not-found.
				company = GTPSecurity.getCompany(staticAccount.getCompany_id().getValue().intValue());

			} catch (final GTPException e) {
				final String logErrorMsg = Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND);
				LOG.error(logErrorMsg, e);
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(logErrorMsg));
			}
			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccount.getCompany_id().getStringValue());
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			staticAccount.getPresentationFields().put("entity_size", entitiesList.size());

			Utils utils = new Utils();

			try {
				// Postal code lengths (helper called with false) are attached as a presentation
				// field so toXML includes them with the record.
				staticAccount.getPresentationFields().put("postal_codes", utils.getPostalCodesLength(false));
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// IBAN codes are attached the same way, for the form's IBAN handling.
			staticAccount.getPresentationFields().put("iban_codes", Utils.getIbanCodes());

			// This method also handles the submit step: the reauthentication branch runs only when
			// the form posted reauth_otp_response, reauthentication applies to this record, and
			// the operation is not a draft; plain display requests go straight to rendering.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)
					&& data.getParameters().getString("reauth_otp_response") != null
					&& Utils.isReauthPopUpExist(staticAccount) && !operation.equals("DRAFT_FEATURES")) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						AuthenticationUtil.getReAuthConfigParams("BM", staticAccount.getProduct_type().getStringValue(), "01"));
				if (!"01".equals(reAuthType)) {
					// Retrieve credentials from session
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccount), reAuthType);

					if (!authentication.isAuthenticated()) {
						// On failure the form is rebuilt from the submitted transactiondata rather
						// than the stored record, so the user's unsaved edits reappear.
						final String companyId = data.getParameters().getString("company", null);
						final String xmlString = data.getParameters().getString("transactiondata", null);
						final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlString, language);
						final StaticAccount submittedAccount = staticAccountSet.getStaticAccount();
						submittedAccount.getPresentationFields().put("entity_size", entitiesList.size());
						submittedAccount.setCompany_id(staticAccount.getCompany_id());
						// The submitted account keeps the stored company id and gets the account
						// id parsed from featureid; a non-numeric id throws and ends in the
						// generic modify error.
						submittedAccount.setAccount_id(new IdField(Integer.parseInt(accountId)));
						submittedAccount.getCompany_name().setValue(companyId, language);
						xmlResult.append(submittedAccount.toXML(language));
						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put(NEXTSCREEN, data.getScreen());
						dic.put("mode", "EXISTING");
						dic.put("feature_id", accountId);
						dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put("modifyMode", "Y");
						// The redisplayed menu needs both the instance flag and CSF dual control
						// for this user.
						final Boolean isDualControlledByCSF = makerCheckerEnabled
								&& CSFDualControlCheck.isDualControlEnabled(user);
						MakerCheckerTools.setMCMenuItems("MODIFY", isDualControlledByCSF, null, null, dic);
						dic.put("token", SecurityUtils
								.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
						// Draft mode is turned off on the redisplay and the operation set to
						// MODIFY_FEATURES for the next submit.
						dic.put("allowDraftMode", "N");
						dic.put("operation", "MODIFY_FEATURES");
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, submittedAccount,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
								xmlResult);
					}
					// After a successful reauthentication the operation becomes SAVE_FEATURES and
					// the same request is handed to saveCustomerBeneficiaryMasterMC, whose
					// response is returned as is.
					data.getParameters().setString("operation", "SAVE_FEATURES");
					return saveCustomerBeneficiaryMasterMC(data);
				}
			}

			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put(COMPANY, company.getAbbv_name());
			// EXISTING marks the form as an edit of a stored account rather than a new one.
			dic.put(DRAFT_MODE, "EXISTING");
			dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put("modifyMode", "Y");
			
			if (isGroupUser) {
				dic.put("isMultiBank", "Y");
				// The multi-bank XML is wrapped in an xml_text field so it is serialised inside
				// the account's own XML.
				XMLTextField entityBankField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				entityBankField.setValue(MultiBankUtils.getEntityAssociatedBanksInXML(data));
				staticAccount.getPresentationFields().put("entities_bank_datas", entityBankField);
			}
			MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			
			// Crypto parameters and encryption keys must be present before the transform.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			xmlResult.append(staticAccount.toXML(language));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
							dic);
			Audit.updateContext(data, staticAccount);
			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// The error text includes any XML built so far; the placeholder is used if the failure
			// came before serialisation.
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			LOG.error(LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_MODIFY_CUSTOMER_BENEFICIARY_ACCOUNT + ":" + context, e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a returned, draft or pending transaction for the maker to edit, after the same guards
	 * as the checker screens. When the form comes back with reauth_otp_response and the operation
	 * is not a cancel, it also acts as the submit step: a failed reauthentication redisplays the
	 * transaction via setDicData, and a successful one marks the request with reauthVerified Y,
	 * sets MAKER_SAVE_FEATURES and hands the request to saveReturnedCustomerBeneficiaryMasterMC.
	 */
	public ElementContainer modifyReturnedCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String operation = data.getParameters().getString("operation");
		final String companyId = data.getParameters().getString(COMPANY, null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// Account and transaction ids are required; the company parameter is optional here and
		// only forwarded on the submit path.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();
		final StaticAccountTnx staticAccountTnx;

		try {
			staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			staticAccountTnx.retrieveFromDB(referenceSet);
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			final GTPCompany company;
			try {
				company = GTPSecurity.getCompany(staticAccountTnx.getCompany_id().getValue().intValue());

			} catch (final GTPException e) {
				// A company that cannot be resolved is reported with the TOKEN_KO message.
				final String logErrorMsg = Localization.getGTPString(language, "TOKEN_KO");
				LOG.error(logErrorMsg, e);
				MakerCheckerTools.LogException(getClass(), "TOKEN_KO", user, operation);
				return new ElementContainer(new ClearElement(logErrorMsg));
			}

			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception exception) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception)
						.toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN)
						.toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccountTnx.getCompany_id().getStringValue());
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

			Utils utils = new Utils();

			try {
				staticAccountTnx.getPresentationFields().put("postal_codes", utils.getPostalCodesLength(false));
			} catch (GTPException e) {
				LOG.error(LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e);
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_POSTAL_CODES_LENGTH, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// IBAN codes and the company abbreviation are set before either render path so both
			// show them.
			staticAccountTnx.getPresentationFields().put("iban_codes", Utils.getIbanCodes());
			staticAccountTnx.getCompany_name().setValue(company.getAbbv_name(), language);
			// Created before the reauthentication branch so the failure path and the normal
			// display fill the same map.
			final Map dic = new HashMap();

			if (GTPSecurityCheck.isReauthenticationEnabled(true)
					&& data.getParameters().getString("reauth_otp_response") != null
					&& !"CANCEL_FEATURES".equals(operation) && Utils.isReauthPopUpExist(staticAccountTnx)) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						AuthenticationUtil.getReAuthConfigParams("BM", staticAccountTnx.getProduct_type().getStringValue(), "01"));
				if (!"01".equals(reAuthType)) {
					// Retrieve credentials from session
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
					if (!authentication.isAuthenticated()) {
						xmlResult.append(staticAccountTnx.toXML(language));
						// Returned (54) transactions of type 01 or 02 are switched to
						// MAKER_MODIFY_FEATURES, but setDicData runs afterwards and its choice
						// wins: 54 with type 02 stays MAKER_MODIFY_FEATURES, while 54 with type 01
						// ends as MODIFY_DRAFT_FEATURES.
						if (tnxStatCode.equals("54")
								&& (tnxTypeCode.equals("02") || (tnxTypeCode.equals("01")))) {
							data.getParameters().setString("operation", "MAKER_MODIFY_FEATURES");
							dic.put("operation", "MAKER_MODIFY_FEATURES");
						}
						dic.put("token", SecurityUtils
								.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
						setDicData(dic, data, accountId, tnxStatCode, tnxTypeCode);
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
								xmlResult);
					}

					final String parameterKey = "reauthVerified";
					// The request attribute tells saveReturnedCustomerBeneficiaryMasterMC that
					// reauthentication already succeeded, so it does not prompt a second time.
					data.getRequest().setAttribute(parameterKey, "Y");
					// Company, operation and processdttm parameters are rewritten so the save step
					// sees a maker save of this transaction; processdttm comes from
					// MakerCheckerTools.getPorcessDTTM.
					data.getParameters().setString(COMPANY, companyId);
					data.getParameters().setString("operation", "MAKER_SAVE_FEATURES");
					data.getParameters().setString("processdttm",
							String.valueOf(MakerCheckerTools.getPorcessDTTM(staticAccountTnx)));
					return saveReturnedCustomerBeneficiaryMasterMC(data);
				}
			}

			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
			dic.put(COMPANY, company.getAbbv_name());
			dic.put("modifyMode", "Y");
			// tnxId is passed so the form posts back against the same transaction.
			dic.put("tnxId", tnxId);
			// MODIFY_RETURN menu items are chosen from the stored type and status and the instance
			// flag.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode,
					tnxStatCode, dic);
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			// processdttm carries the later of the stored maker and checker times, computed by
			// getPorcessDTTM.
			dic.put("processdttm", getPorcessDTTM(staticAccountTnx));
			
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			
			if (GTPSecurity.isGroup(user)) {
				dic.put("isMultiBank", "Y");
				XMLTextField entityBankField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				entityBankField.setValue(MultiBankUtils.getEntityAssociatedBanksInXML(data));
				staticAccountTnx.getPresentationFields().put("entities_bank_datas", entityBankField);
			}

			xmlResult.append(staticAccountTnx.toXML(language));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL),
							dic);
			// This display path audits with status Y even though nothing is written.
			Audit.updateContext(data, staticAccountTnx, "Y", true);

			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			LOG.error(LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_MODIFY_RETURNED_CUSTOMER_BENEFICIARY_MASTER_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Reverts, cancels or returns a Customer Beneficiary Account transaction.
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer revertCustomerBeneficiaryMasterMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String companyId = data.getParameters().getString(COMPANY, null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// Account and transaction ids are required; the company is used only to label a
		// failed-reauthentication redisplay.
		if ((accountId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			final StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			staticAccountTnx.retrieveFromDB(referenceSet);
			boolean exists = staticAccountTnx.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = staticAccountTnx.getMaker_id().getValue();
			final Integer checkerId = staticAccountTnx.getChecker_id().getValue();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (final Exception exception) {
				LOG.error(LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception);
				return new GTPException(data, LOG_MSG_UNABLE_TO_RETRIEVE_USER_ACL, exception)
						.toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN)
						.toECS(language, "FEATURES_KO");
			}

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccountTnx.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());

			// Reauthentication settings are looked up for return when returning and for reject in
			// every other case; cancellation skips reauthentication entirely below.
			final String reAuthOperation = "RETURN_FEATURES".equals(operation) ? "return" : "reject";
			// Reauthenticate if flag is enabled and popup is not excluded
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation)
					&& Utils.isReauthPopUpExist(staticAccountTnx)) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, AuthenticationUtil
						.getReAuthConfigParams("BM", staticAccountTnx.getProduct_type().getStringValue(),"01"));
				if (!"01".equals(reAuthType)) {
					// Retrieve credentials from session
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
					if (!authentication.isAuthenticated()) {
						final StringBuilder xmlResult = new StringBuilder();
						// On failure nothing is written and the transaction is shown again as the
						// check screen, labelled with the company from the request.
						staticAccountTnx.getCompany_name().setValue(companyId, language);
						xmlResult.append(staticAccountTnx.toXML(language));
						final Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
						dic.put(NEXTSCREEN, data.getScreen());
						final String masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "BANK_CUST_BENE_MASTER");
						dic.put("master_url", masterLink);
						// As in approval, the redisplayed menu needs both the instance flag and
						// CSF dual control.
						final Boolean isDualControlledByCSF = makerCheckerEnabled
								&& CSFDualControlCheck.isDualControlEnabled(user);
						MakerCheckerTools.setMCMenuItems("CHECK", isDualControlledByCSF, tnxTypeCode, tnxStatCode, dic);
						dic.put("token", SecurityUtils
								.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

						// Redisplay the transaction in check mode
						data.getParameters().setString("operation", "CHECK_FEATURES");
						// Request parameters are rewritten to a check operation on the same
						// company before rendering.
						data.getParameters().setString(COMPANY, companyId);
						dic.put("processdttm", getPorcessDTTM(staticAccountTnx));
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data, staticAccountTnx,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
								xmlResult);
					}
				}
			}

			// Checker id and time are stamped for return, revert and cancel alike.
			staticAccountTnx.getChecker_id().setValue(user.getId());
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			staticAccountTnx.getChecker_dttm().setValue(time);

			if ("RETURN_FEATURES".equals(operation)) {
				// Return sets status 54 and takes the return comments from the transaction parsed
				// out of transactiondata; every other operation sets 52 and keeps the stored
				// comments.
				staticAccountTnx.getTnx_stat_code().setValue("54");
				final String xmlDocument = data.getParameters().getString("transactiondata", null);
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlDocument, language);
				staticAccountTnx.setReturn_comments(staticAccountTnxSet.getStaticAccountTnx().getReturn_comments());
			} else {
				staticAccountTnx.getTnx_stat_code().setValue("52");
			}

			// Arguments use the counterparty name so the result names the beneficiary.
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
					getFeatureName(staticAccountTnx, language));
			// Save the transaction
			staticAccountTnx.saveIntoDB();

			// Only the transaction row changes and no PoolBroker transaction is opened, so the
			// catch below does not roll back.
			Audit.updateContext(data, staticAccountTnx, "Y", true);
		} catch (final Exception e) {
			// Any failure, including the save, is logged and reported with FEATURES_ACTION_KO.
			LOG.error(LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
		// Reached only after the try completed without returning.
		return new ElementContainer(
				new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
	}

	/**
	 * Saves a modified Customer Beneficiary Account. With maker/checker enabled the
	 * change is stored as a transaction, otherwise the master record is updated
	 * directly.
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer saveCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String accountId = data.getParameters().getString("featureid", null);
		final String companyId = data.getParameters().getString(COMPANY, null);
		final String xmlString = data.getParameters().getString("transactiondata", null);
		// Product type drives the exclusion and IBAN inclusion lists below; it stays empty until
		// the submitted XML is parsed.
		String productType = "";

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_ACCOUNT", accountId);

		// Account id, company and the submitted XML are all required.
		if (accountId == null || companyId == null || xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		// Outside the try so the catch blocks can audit against it.
		final StaticAccount existingStaticAccount = new StaticAccount();
		try {
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			existingStaticAccount.retrieveFromDB(referenceSet);
			boolean exists = existingStaticAccount.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND, user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, LOCALE_KEY_ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
			}

			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(existingStaticAccount.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			// entity_size is stored on the existing record and copied to the submitted one on the
			// redisplay paths.
			existingStaticAccount.getPresentationFields().put("entity_size", entitiesList.size());

			/*
			 * Check to ensure that pre_approved beneficiary can be accessed only by
			 * authorized user
			 */
			String preApproved = existingStaticAccount.getPre_approved().getStringValue();
			// Same pre-approved access rule as in modify: records flagged Y need
			// pab_beneficiary_access for the user's entities, or a group user with the
			// company-level permission.
			boolean isThisGroupAndHasPABAccess = GTPSecurity.isGroup(user) && GTPSecurityCheck
					.hasCompanyPermission(data, "pab_beneficiary_access");
			if ("Y".equals(preApproved) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"pab_beneficiary_access",
					((GTPUser) data.getUser()).getEntities()) && !isThisGroupAndHasPABAccess) {
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "NO_PRE_APPROVED_BENEFICIARY_ACCESS")));
			}

			// One timestamp serves as the maker time or the modified time of this save.
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			if (makerCheckerEnabled) {
				// Maker/checker branch: the submitted XML becomes a new transaction and the master
				// stays unchanged until approval.
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlString, language);
				final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();
				productType = staticAccountTnx.getProduct_type().getStringValue();

				// Company and account ids are copied from the stored master, replacing any ids in
				// the submitted XML.
				staticAccountTnx.getCompany_id().setValue(existingStaticAccount.getCompany_id().getValue());
				staticAccountTnx.getAccount_id().setValue(existingStaticAccount.getAccount_id().getValue());

				// Each maker/checker save gets a newly generated transaction id and this user as
				// maker.
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				staticAccountTnx.getMaker_id().setValue(user.getId());
				// Modified
				staticAccountTnx.getTnx_type_code().setValue("02");

				// Drafts get status 01 and skip validation; anything else gets 02 and must pass
				// field and business validation before reauthentication is asked for.
				if (operation.equals("DRAFT_FEATURES")) {
					staticAccountTnx.getTnx_stat_code().setValue("01");
				} else {
					// pending for approval
					staticAccountTnx.getTnx_stat_code().setValue("02");
					staticAccountTnxSet.validate();
					staticAccountTnxSet.validateBusiness();
				}

				// Drafts never ask for reauthentication.
				if (GTPSecurityCheck.isReauthenticationEnabled(true)
						&& Utils.isReauthPopUpExist(staticAccountTnx) && !operation.equals("DRAFT_FEATURES")) {
					// Check if reauthentication is enabled for the check
					final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
							AuthenticationUtil.getReAuthConfigParams("BM",
									staticAccountTnx.getProduct_type().getStringValue(), "01"));
					if (!"01".equals(reAuthType)) {
						// Retrieve credentials from session
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
						if (!authentication.isAuthenticated()) {
							final StringBuilder xmlResult = new StringBuilder();
							// On failure the submitted XML is parsed again as a master record and
							// rendered in the modify form.
							final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlString, language);
							final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
							productType = staticAccount.getProduct_type().getStringValue();
							xmlResult.append(staticAccount.toXML(language));
							staticAccount.setAccount_id(new IdField(Integer.parseInt(accountId)));
							staticAccount.getCompany_name().setValue(companyId);
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("mode", "EXISTING");
							dic.put("allowDraftMode", "N");
							dic.put("feature_id", accountId);
							dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("modifyMode", "Y");
							MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null,
									dic);
							dic.put("token", SecurityUtils.generateSecurityToken(
									user.getCompany_abbv_name() + user.getIdAsString(), data));

							staticAccount.getPresentationFields().put("entity_size", entitiesList.size());

							// mode EXISTING is also set as a request parameter for the redisplay.
							data.getParameters().setString("mode", "EXISTING");

							// Audit G or H records the reauthentication result against the new
							// transaction.
							Audit.updateContext(data, staticAccountTnx, "G", true);
							return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
									staticAccount,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
									xmlResult);
						}
							Audit.updateContext(data, staticAccountTnx, "H", true);
					}
				}

				/*
				 * Check if there is any On going transaction to prevent duplication of data
				 * maintenance transaction
				 */
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG) {
					// With the flag on, a modification is refused with error 003 while the stored
					// beneficiary is used by an existing transaction.
					BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance()
							.getService("BeneficiaryValidatorService");
					if (service.isTransactionExisting(existingStaticAccount)) {
						MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class,
								"DATA_MAINTENANCE_B_ERROR_003", user, operation);
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003",
								"DATA_MAINTENANCE_B_ERROR_003");
					}
				}
				// Membership in the excluded-products setting is a substring test on the
				// configured string: with a setting of FT,TPT a product FT skips the name check,
				// and an empty setting excludes nothing.
				String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if (!StringUtils.isEmpty(allowedProducts)) {
					productExcluded = allowedProducts.contains(productType);
				}

				if (!productExcluded) {
					// The counterparty name must match the configured beneficiary regex unless the
					// product is excluded.
					boolean isValid = Utils.performRegexValidation(
							staticAccountTnx.getCounterparty_name().getStringValue(),
							DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					// Validation failures return FEATURES_KO directly, with no audit and no save.
					if (!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				// Products named in the IBAN setting, by the same substring test, get an IBAN
				// check; all others get an account number regex check.
				String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
				boolean isIBANIncludedProduct = false;
				if (!StringUtils.isEmpty(allowedIBANproducts)) {
					isIBANIncludedProduct = allowedIBANproducts.contains(productType);
				}

				if (isIBANIncludedProduct) {
					String account = staticAccountTnx.getAccount_no().toString();
					// The IBAN check receives a fixed branch code together with the account,
					// country and currency.
					String branchCode = "00001";
					String country = staticAccountTnx.getCountry().toString();
					String currency = staticAccountTnx.getCur_code().toString();

					if (!Utils.isIBAN(account, branchCode, country, currency)) {
						LOG.info("IBAN Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
					
				} else {
					String account = staticAccountTnx.getAccount_no().toString();
					if (!Utils.performRegexValidation(account,DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
						LOG.info("Account no Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				// Save the transaction
				staticAccountTnx.getMaker_dttm().setValue(time);

				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_BENEFICIARY_ACCOUNT", getFeatureName(staticAccountTnx, language));
				// Only the transaction is saved; no database transaction is opened on this path.
				staticAccountTnx.saveIntoDB();
				Audit.updateContext(data, staticAccountTnx, "Y", true);
			} else {
				// Direct branch: the submitted XML becomes the master record, with company and
				// account ids taken from the stored record.
				final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlString, language);
				final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
				staticAccount.setCompany_id(existingStaticAccount.getCompany_id());
				staticAccount.setAccount_id(existingStaticAccount.getAccount_id());
				productType = staticAccount.getProduct_type().getStringValue();

				// Duplicate-name check as in approval, here on the direct path because the master
				// is written immediately.
				if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
					boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, 
							staticAccount.getCounterparty_name().getValue(),staticAccount.getCompany_id().getStringValue(),staticAccount.getAccount_no()
							.getStringValue(),staticAccount.getBeneficiary_id().getStringValue(),	
							staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type()
							.getStringValue(),staticAccount.getAccount_id().getStringValue());

					if (checkduplicateBeneExists) {
						return Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
					}
				}
				
				staticAccount.getModified_dttm().setValue(time);
				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_BENEFICIARY_ACCOUNT", getFeatureName(staticAccount, language));
				// Reauthentication comes after the duplicate test, and drafts skip it.
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount)
						&& !operation.equals("DRAFT_FEATURES")) {
					// Check if reauthentication is enabled for the check
					final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
							AuthenticationUtil.getReAuthConfigParams("BM",
									staticAccount.getProduct_type().getStringValue(), "01"));
					if (!"01".equals(reAuthType)) {
						// Retrieve credentials from session
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								GTPSecurity.getReAuthCredentials(data, staticAccount), reAuthType);
						if (!authentication.isAuthenticated()) {
							final StringBuilder xmlResult = new StringBuilder();
							// A second parse supplies the product type; the redisplay itself uses
							// staticAccount with the account id and company set.
							final StaticAccountSet staticAccountSet1 = new StaticAccountSet(xmlString, language);
							final StaticAccount staticAccount1 = staticAccountSet1.getStaticAccount();
							productType = staticAccount1.getProduct_type().getStringValue();
							staticAccount.getPresentationFields().put("entity_size", entitiesList.size());
							staticAccount.setAccount_id(new IdField(Integer.parseInt(accountId)));
							staticAccount.getCompany_name().setValue(companyId, language);
							xmlResult.append(staticAccount.toXML(language));
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("mode", "EXISTING");
							dic.put("feature_id", accountId);
							dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("modifyMode", "Y");
							MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null,
									dic);
							dic.put("token", SecurityUtils.generateSecurityToken(
									user.getCompany_abbv_name() + user.getIdAsString(), data));
							dic.put("allowDraftMode", "N");
							dic.put("operation", "MODIFY_FEATURES");
							// Audit G on failure, H on success, against the master.
							Audit.updateContext(data, staticAccount, "G", true);
							return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
									staticAccount,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
									xmlResult);
						}
							Audit.updateContext(data, staticAccount, "H", true);
					}
				}
				/*
				 * Check if there is any On going transaction to prevent duplication of data
				 * maintenance transaction
				 */
				if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG) {
					// Active-transaction check on the stored record, the same rule as in the
					// maker/checker branch.
					BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance()
							.getService("BeneficiaryValidatorService");
					if (service.isTransactionExisting(existingStaticAccount)) {
						MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class,
								"DATA_MAINTENANCE_B_ERROR_003", user, operation);
						throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003",
								"DATA_MAINTENANCE_B_ERROR_003");
					}
				}

				String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if (!StringUtils.isEmpty(allowedProducts)) {
					productExcluded = allowedProducts.contains(productType);
				}

				if (!productExcluded) {
					boolean isValid = Utils.performRegexValidation(
							staticAccount.getCounterparty_name().getStringValue(),
							DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					if (!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
				boolean isIBANIncludedProduct = false;
				if (!StringUtils.isEmpty(allowedIBANproducts)) {
					isIBANIncludedProduct = allowedIBANproducts.contains(productType);
				}

				if (isIBANIncludedProduct) {
					String account = staticAccount.getAccount_no().toString();
					String branchCode = "00001";
					String country = staticAccount.getCountry().toString();
					String currency = staticAccount.getCur_code().toString();

					if (!Utils.isIBAN(account, branchCode, country, currency)) {
						LOG.info("IBAN Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
					
				} else {
					String account = staticAccount.getAccount_no().toString();
					if (!Utils.performRegexValidation(account,DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
						LOG.info("Account no Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}
				
				// Validation, save and bulk transfer invalidation run in this order; a validation
				// failure stops before the save.
				staticAccountSet.validate();
				staticAccountSet.validateBusiness();
				staticAccount.save();
				final BeneficiaryValidateService beneValidateService =
						(BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
				
				// Bulk transfer records for this beneficiary are marked invalid after the master
				// changes.
				beneValidateService.updateBulkFTasInvalid(staticAccount);
				Audit.updateContext(data, staticAccount, "Y", true);
			}
			// Both branches share this success message, chosen from the operation and the instance
			// flag.
			final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
		} catch (final GTPBusinessValidationException e) {
			// Business failures are audited C against the stored record and rolled back, then
			// shown with the exception's message key.
			try {
				Audit.audit(data, "C");
				Audit.updateContext(data, existingStaticAccount, "C", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			// Other failures are audited E and rolled back; rollback errors are only logged.
			try {
				Audit.audit(data, "E");
				Audit.updateContext(data, existingStaticAccount, "E", true);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error(LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK + ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_SAVING_BENEFICIARY_MASTER_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Saves a new Customer Beneficiary Account.
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or the
	 *         error KO error message
	 */
	public ElementContainer saveNewCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		// productType and featureName are filled inside the branches and read by the validations
		// and the final message.
		String productType ="";
		String companyId = data.getParameters().getString(COMPANY, null);
		String featureName = "";
		// args stays null until the success message; the early error paths pass it as is.
		Object[] args = null;
		// Fetch the customer company that the beneficiary belongs to.
		final String companyName = data.getParameters().getString(COMPANY, null);
		final String xmlDocument = data.getParameters().getString("transactiondata", null);
		// The submitted XML and the company name are required.
		if (xmlDocument == null || companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		GTPCompany accountCompany;
		try {
			// Same customer lookup as addCustomerBeneficiaryMasterMC, restricted to the customer
			// counterparty types.
			accountCompany = GTPSecurity.getCompany(companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		} catch (final Exception e) {
			LOG.error(LOG_MSG_SAVE_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_SAVE_CUSTOMER_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// An unresolved name or a company owned by another bank company returns
		// FEATURES_BELONG_KO, the same ownership rule as the add form.
		if (accountCompany == null || user.getCompanyId() != accountCompany.getOwner_id().intValue())
			return new GTPException(data, "Save Customer Beneficiary Account, company : " + accountCompany + ".")
					.toECS(language, "FEATURES_BELONG_KO", args);

		try {
			if (makerCheckerEnabled) {
				// Maker/checker branch: the submitted XML becomes a new transaction of type 01.
				final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlDocument, language);
				final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();
				productType =staticAccountTnx.getProduct_type().getStringValue();
				GTPCompany newUserCompany;
				List entitiesList = null;
				try {
					// The company is looked up again here to find its entities.
					newUserCompany = GTPSecurity.getCompany(companyName,
							DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);

				} catch (Exception e) {
					return new GTPException(data, LOG_MSG_ADD_CUSTOMER_BENEFICIARY_ACCOUNT, e)
							.toECS(language, "FEATURES_IDENTIFY_KO", args);
				}
				try {
					entitiesList = com.oblatro.portal.entity.common.Entity
							.retrieveFromCompany(newUserCompany.getIdAsString());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
				staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
				// The company id comes from the resolved customer company, replacing any value in
				// the submitted XML.
				staticAccountTnx.getCompany_id().setValue(accountCompany.getIdAsInt());
				staticAccountTnx.getMaker_id().setValue(user.getId());
				staticAccountTnx.getTnx_type_code().setValue("01");
				
				// Drafts get status 01 with no validation; otherwise status 02 after field and
				// business validation.
				if (operation.equals("DRAFT_FEATURES")) {
					staticAccountTnx.getTnx_stat_code().setValue("01");
				} else {
					staticAccountTnx.getTnx_stat_code().setValue("02");
					staticAccountTnxSet.validate();
					staticAccountTnxSet.validateBusiness();
				}

				// Reauthenticate if flag is enabled and popup is not excluded
				if (GTPSecurityCheck.isReauthenticationEnabled(true)
						&& Utils.isReauthPopUpExist(staticAccountTnx)
						&& !operation.equals("DRAFT_FEATURES")) {
					final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
							AuthenticationUtil.getReAuthConfigParams("BM",
									staticAccountTnx.getProduct_type().getStringValue(), "01"));
					if (!"01".equals(reAuthType)) {
						// Retrieve credentials from session
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
						// On failure the transaction is redisplayed in the add form; the company
						// request parameter is switched to the user's own company while the
						// dictionary keeps the requested one.
						if (!authentication.isAuthenticated()) {
							final StaticAccountTnx staticAccountTnx1 = staticAccountTnxSet.getStaticAccountTnx();
							productType =staticAccountTnx.getProduct_type().getStringValue();
							final StringBuilder xmlResult = new StringBuilder();
							xmlResult.append(staticAccountTnx1.toXML(language));
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("token", SecurityUtils.generateSecurityToken(
									user.getCompany_abbv_name() + user.getIdAsString(), data));
							data.getParameters().getString("featureid", null);
							dic.put("processdttm", getPorcessDTTM(staticAccountTnx1));
							dic.put("modifyMode", "N");
							dic.put(COMPANY, companyId);
							// Redisplay the form in add mode
							data.getParameters().setString("operation", "ADD_FEATURES");
							data.getParameters().setString(COMPANY, user.getCompany_abbv_name());
							// The company name shown is looked up from the company id set above.
							final GTPCompany company = GTPSecurity
									.getCompany(staticAccountTnx1.getCompany_id().getValue().intValue());
							staticAccountTnx1.getCompany_name().setValue(company.getAbbv_name(), language);
							staticAccountTnx1.getPresentationFields().put("company_name", company.getAbbv_name());
							data.getParameters().setString("company_name", company.getAbbv_name());
							staticAccountTnx1.getPresentationFields().put("entity_size", entitiesList.size());
							// The redisplay enables maker/checker mode and draft mode, since this
							// branch runs only with maker/checker on.
							dic.put("isMakerCheckerMode", true);
							// Allow maker to switch to draft mode
							dic.put("allowDraftMode", true);
							dic.put(COMPANY, companyId);
							// Audit G records the failed reauthentication; this path has no H
							// audit on success.
							Audit.updateContext(data, staticAccountTnx, "G", true);
							return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
									staticAccountTnx1,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
									xmlResult);
						}
					}
				}
				// Same exclusion and IBAN/account rules as in saveCustomerBeneficiaryMasterMC,
				// applied to the new transaction.
				String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if (!StringUtils.isEmpty(allowedProducts)) {
					productExcluded = allowedProducts.contains(productType);
				}

				if (!productExcluded) {
					boolean isValid = Utils.performRegexValidation(
							staticAccountTnx.getCounterparty_name().getStringValue(),
							DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					if (!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
				boolean isIBANIncludedProduct = false;
				if (!StringUtils.isEmpty(allowedIBANproducts)) {
					isIBANIncludedProduct = allowedIBANproducts.contains(productType);
				}

				if (isIBANIncludedProduct) {
					String account = staticAccountTnx.getAccount_no().toString();
					String branchCode = "00001";
					String country = staticAccountTnx.getCountry().toString();
					String currency = staticAccountTnx.getCur_code().toString();

					if (!Utils.isIBAN(account, branchCode, country, currency)) {
						LOG.info("IBAN Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
					
				} else {
					String account = staticAccountTnx.getAccount_no().toString();
					if (!Utils.performRegexValidation(account,DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
						LOG.info("Account no Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}
				
				// The transaction id is generated only after every check has passed, so rejected
				// submissions consume no id.
				staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				staticAccountTnx.getMaker_dttm().setValue(time);
				featureName = getFeatureName(staticAccountTnx, language);
				// The whole set is saved here rather than the transaction alone.
				staticAccountTnxSet.save();
				Audit.updateContext(data, staticAccountTnx, "Y", true);
			} else {
				// Direct branch: the submitted XML becomes a new master linked to the resolved
				// company and stamped with the modified time.
				final StaticAccountSet staticAccountSet = new StaticAccountSet(xmlDocument, language);
				final StaticAccount staticAccount = staticAccountSet.getStaticAccount();
				productType =staticAccount.getProduct_type().getStringValue();
				staticAccount.getCompany_id().setValue(accountCompany.getIdAsInt());
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				staticAccount.getModified_dttm().setValue(time);
				List entitiesList = null;
				try {
					entitiesList = com.oblatro.portal.entity.common.Entity
							.retrieveFromCompany(staticAccount.getCompany_id().getStringValue());
				} catch (GTPException e) {
					return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
				staticAccount.getPresentationFields().put("entity_size", entitiesList.size());
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccount)
						&& !operation.equals("DRAFT_FEATURES")) {
					// Check if reauthentication is enabled for the check
					final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
							AuthenticationUtil.getReAuthConfigParams("BM",
									staticAccount.getProduct_type().getStringValue(), "01"));
					if (!"01".equals(reAuthType)) {
						// Retrieve credentials from session
						final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
								GTPSecurity.getReAuthCredentials(data, staticAccount), reAuthType);
						if (!authentication.isAuthenticated()) {
							// Despite its name this is a StaticAccount taken from the same parsed
							// set, used for the redisplay.
							final StaticAccount staticAccountTnx1 = staticAccountSet.getStaticAccount();
							productType =staticAccount.getProduct_type().getStringValue();
							final StringBuilder xmlResult = new StringBuilder();
							final Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
							dic.put("token", SecurityUtils.generateSecurityToken(
									user.getCompany_abbv_name() + user.getIdAsString(), data));
							data.getParameters().getString("featureid", null);
							dic.put("company", companyId);
							final GTPCompany tempCompany = GTPSecurity
									.getCompany(staticAccountTnx1.getCompany_id().getValue().intValue());
							tempCompany.getAbbv_name();
							staticAccountTnx1.getCompany_name().setValue(tempCompany.getAbbv_name(), language);
							staticAccount.getPresentationFields().put("entity_size", entitiesList.size());
							// Redisplay the form in add mode
							data.getParameters().setString("operation", "ADD_FEATURES");
							// The operation becomes ADD_FEATURES and the company parameter the
							// user's own company before the add form is redisplayed.
							data.getParameters().setString(COMPANY, user.getCompany_abbv_name());
							xmlResult.append(staticAccountTnx1.toXML(language));
							Audit.updateContext(data, staticAccount, "G", true);
							return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
									staticAccountTnx1,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
									xmlResult);
						}
					}
				}
				String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
				boolean productExcluded = false;
				if (!StringUtils.isEmpty(allowedProducts)) {
					productExcluded = allowedProducts.contains(productType);
				}

				if (!productExcluded) {
					boolean isValid = Utils.performRegexValidation(
							staticAccount.getCounterparty_name().getStringValue(),
							DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

					if (!isValid) {
						LOG.info("Beneficiary Name Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}

				// The duplicate-name check uses the resolved company id; it runs after the name
				// regex and before the IBAN or account check.
				if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
					boolean checkduplicateBeneExists = Utils.CheckBeneficiaryDuplicateName(data, 
							staticAccount.getCounterparty_name().getValue(),accountCompany.getIdAsString(),staticAccount.getAccount_no()
							.getStringValue(),staticAccount.getBeneficiary_id().getStringValue(),	
							staticAccount.getEntity().getStringValue(),staticAccount.getProduct_type().getStringValue(),
							staticAccount.getAccount_id().getStringValue());

					if (checkduplicateBeneExists) {
						return Utils.messageForBeneficiaryDuplicateName(language, staticAccount);
					}
				}

				String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
				boolean isIBANIncludedProduct = false;
				if (!StringUtils.isEmpty(allowedIBANproducts)) {
					isIBANIncludedProduct = allowedIBANproducts.contains(productType);
				}

				if (isIBANIncludedProduct) {
					String account = staticAccount.getAccount_no().toString();
					String branchCode = "00001";
					String country = staticAccount.getCountry().toString();
					String currency = staticAccount.getCur_code().toString();

					if (!Utils.isIBAN(account, branchCode, country, currency)) {
						LOG.info("IBAN Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
					
				} else {
					String account = staticAccount.getAccount_no().toString();
					if (!Utils.performRegexValidation(account,DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
						LOG.info("Account no Validation Failed.");
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
					}
				}
				
				// Validation runs last, right before the save.
				staticAccountSet.validate();
				staticAccountSet.validateBusiness();
				featureName = getFeatureName(staticAccount, language);

				// Save the beneficiary account
				staticAccount.save();

				Audit.updateContext(data, staticAccount, "Y", true);
			}
		} catch (final Exception e) {
			// Only a rollback here, with no audit; business validation exceptions are not handled
			// separately, so they also end as FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error(LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK + ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_ERROR_WHILE_SAVING_NEW_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}

		// The success message is built after the try using the saved feature name; a BR element
		// follows it and the container is flattened to a string.
		final ElementContainer root = new ElementContainer();
		args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				featureName);
		final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args));
		root.addElement(new BR());

		return new ElementContainer(new ClearElement(root.toString()));
	}

	/**
	 * Saves the returned Customer Beneficiary Account transaction for approval.
	 *
	 * @param data the RunData
	 * @return an <CODE>ElementContainer</CODE> containing the operation result or
	 *         the error KO error message
	 */
	public ElementContainer saveReturnedCustomerBeneficiaryMasterMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String xmlString = data.getParameters().getString("transactiondata", null);
		final String accountId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String companyId = data.getParameters().getString(COMPANY, null);
		String productType ="";
		// Defaults to N; only a request attribute set by modifyReturnedCustomerBeneficiaryMasterMC
		// after a successful reauthentication changes it.
		String reauthVerified = "N";

		// checks for reauthentication
		final Object reauthVerifiedAttribute = data.getRequest().getAttribute("reauthVerified");
		// The attribute's string form is compared with Y later.
		if (reauthVerifiedAttribute != null) {
			reauthVerified = reauthVerifiedAttribute.toString();
		}

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
				accountId);

		// Account id, transaction id, company and submitted XML are all required.
		if ((accountId == null) || (tnxId == null) || companyId == null || xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			final StaticAccountTnx existingStaticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			boolean exists = existingStaticAccountTnx.retrieveFromDB(referenceSet);
			if (!exists) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// The stored status and type decide whether the operation is allowed and how the old
			// transaction is closed below.
			final String tnxStatCode = existingStaticAccountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = existingStaticAccountTnx.getTnx_type_code().getValue();
			final Integer makerId = existingStaticAccountTnx.getMaker_id().getValue();
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
						operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// The concurrency check runs only when both stored timestamps are present; if either
			// is null it is skipped.
			if (existingStaticAccountTnx.getMaker_dttm().getValue() != null
					&& existingStaticAccountTnx.getChecker_dttm().getValue() != null) {
				try {
					if (MakerCheckerTools.isAlreadyModified(data,
							existingStaticAccountTnx.getMaker_dttm().getValue(),
							existingStaticAccountTnx.getChecker_dttm().getValue())) {
						MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user,
								operation);
						return new ElementContainer(new ClearElement(
								Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
					}
				} catch (GTPException e) {
					LOG.error(LOG_MSG_SAVE_CUSTOMER_USER_ACCOUNT, e);
					return new GTPException(data, LOG_MSG_SAVE_CUSTOMER_USER_ACCOUNT, e)
							.toECS(language, "FEATURES_KO");
				}
			}

			try {
				// A company-lock refusal stops the save, but an exception from the check is only
				// logged and processing continues.
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
					MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(LOG_MSG_MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
			}

			// The edited transaction is built from the submitted XML; ids, maker, time, type and
			// return comments are then set from the stored transaction and this user, with a
			// freshly generated transaction id.
			final StaticAccountTnxSet staticAccountTnxSet = new StaticAccountTnxSet(xmlString, language);
			final StaticAccountTnx staticAccountTnx = staticAccountTnxSet.getStaticAccountTnx();

			// Set the account and company ids tnx ids
			staticAccountTnx.setCompany_id(existingStaticAccountTnx.getCompany_id());
			staticAccountTnx.setAccount_id(existingStaticAccountTnx.getAccount_id());
			staticAccountTnx.getMaker_id().setValue(user.getId());
			
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			staticAccountTnx.getMaker_dttm().setValue(time);

			// The type is inherited, so a returned 01 stays 01 and a returned 02 stays 02 for the
			// approval step.
			staticAccountTnx.getTnx_type_code().setValue(existingStaticAccountTnx.getTnx_type_code().getValue());
			// Generate new transaction ID
			staticAccountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			// Keep the return comments from the old transaction
			staticAccountTnx.setReturn_comments(existingStaticAccountTnx.getReturn_comments());
			productType =staticAccountTnx.getProduct_type().getStringValue();
			List entitiesList = null;
			try {
				entitiesList = com.oblatro.portal.entity.common.Entity
						.retrieveFromCompany(staticAccountTnx.getCompany_id().getStringValue());
			} catch (GTPException e) {
				return new GTPException(data, LOG_MSG_ERROR_WHILE_FETCHING_ENTITIES_FOR_COMPANY, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
			// Drafts get status 01 and skip validation; others get 02 after field and business
			// validation.
			if ("DRAFT_FEATURES".equals(operation)) {
				staticAccountTnx.getTnx_stat_code().setValue("01");
			}else {
				staticAccountTnx.getTnx_stat_code().setValue("02");
				staticAccountTnxSet.validate();
				staticAccountTnxSet.validateBusiness();
			}
			
			/*
			 * Check if there is any On going transaction to prevent duplication of data
			 * maintenance transaction
			 */
			if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG) {
				BeneficiaryValidateService service = (BeneficiaryValidateService) TurbineServices.getInstance()
						.getService("BeneficiaryValidatorService");
				// The active-transaction check is made on a master converted from the stored
				// transaction.
				StaticAccount existingStaticAccount = staticAccountTnxSet.convertTnxToMaster(existingStaticAccountTnx);
				if (service.isTransactionExisting(existingStaticAccount)) {
					MakerCheckerTools.LogException(BSFCustomerBeneficiaryMasterPortlet.class,
							"DATA_MAINTENANCE_B_ERROR_003", user, operation);
					throw new GTPBusinessValidationException("DATA_MAINTENANCE_B_ERROR_003",
							"DATA_MAINTENANCE_B_ERROR_003");
				}
			}

			// Reauthenticate if flag is enabled and popup is not excluded
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && Utils.isReauthPopUpExist(staticAccountTnx)   && !operation.equals("DRAFT_FEATURES")) {
				// Check if reauthentication is enabled for the check
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						AuthenticationUtil.getReAuthConfigParams("BM", staticAccountTnx.getProduct_type()
								.getStringValue(), "01"));
				// Reauthentication is skipped when the reauthentication type is 01 or the request
				// already carries reauthVerified Y.
				if (!"01".equals(reAuthType)
						&& (reauthVerified == null || !"Y".equals(reauthVerified))) {
					// Retrieve credentials from session
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, staticAccountTnx), reAuthType);
					if (!authentication.isAuthenticated()) {
						staticAccountTnx.getCompany_name().setValue(companyId, language);
						staticAccountTnx.getPresentationFields().put("entity_size", entitiesList.size());
						// For the redisplay the transaction id is set back to the stored one, so
						// the form keeps referring to the existing transaction rather than the
						// generated id.
						staticAccountTnx.getTnx_id().setValue(tnxId);
						final StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(staticAccountTnx.toXML(language));
						final Map dic = new HashMap();
						setDicData(dic, data, accountId, tnxStatCode, tnxTypeCode);
						dic.put("token", SecurityUtils
								.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
						dic.put("processdttm", getPorcessDTTM(staticAccountTnx));

						// This runs after setDicData and overrides it: for status 54 type 01,
						// setDicData picks MODIFY_DRAFT_FEATURES and this then sets
						// MAKER_MODIFY_FEATURES; modifyReturnedCustomerBeneficiaryMasterMC applies
						// the two in the opposite order.
						if (tnxStatCode.equals("54")
								&& (tnxTypeCode.equals("02") || (tnxTypeCode.equals("01")))) {
							data.getParameters().setString("operation", "MAKER_MODIFY_FEATURES");
							dic.put("operation", "MAKER_MODIFY_FEATURES");
						}
						return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
								staticAccountTnx,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL, dic,
								xmlResult);
					}
				}
			}
			// Same exclusion and IBAN/account rules as the other save actions, applied to the
			// edited transaction.
			String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
			boolean productExcluded = false;
			if (!StringUtils.isEmpty(allowedProducts)) {
				productExcluded = allowedProducts.contains(productType);
			}

			if (!productExcluded) {
				boolean isValid = Utils.performRegexValidation(
						staticAccountTnx.getCounterparty_name().getStringValue(),
						DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);

				if (!isValid) {
					LOG.info("Beneficiary Name Validation Failed.");
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
				}
			}

			String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
			boolean isIBANIncludedProduct = false;
			if (!StringUtils.isEmpty(allowedIBANproducts)) {
				isIBANIncludedProduct = allowedIBANproducts.contains(productType);
			}

			if (isIBANIncludedProduct) {
				String account = staticAccountTnx.getAccount_no().toString();
				String branchCode = "00001";
				String country = staticAccountTnx.getCountry().toString();
				String currency = staticAccountTnx.getCur_code().toString();

				if (!Utils.isIBAN(account, branchCode, country, currency)) {
					LOG.info("IBAN Validation Failed.");
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
				}
				
			} else {
				String account = staticAccountTnx.getAccount_no().toString();
				if (!Utils.performRegexValidation(account,DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
					LOG.info("Account no Validation Failed.");
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
				}
			}

			// The old transaction is closed: statuses 01 and 02 become 56, 54 becomes 55, and any
			// other status is left unchanged.
			if ("01".equals(existingStaticAccountTnx.getTnx_stat_code().getValue())) { 
				existingStaticAccountTnx.getTnx_stat_code().setValue("56");
			} else if ("02".equals(existingStaticAccountTnx.getTnx_stat_code().getValue())) {
				existingStaticAccountTnx.getTnx_stat_code().setValue("56");
			} else if ("54".equals(existingStaticAccountTnx.getTnx_stat_code().getValue())) {
				existingStaticAccountTnx.getTnx_stat_code().setValue("55");
			}

			// The current user is stamped as checker of the old transaction, with the same time as
			// the new maker time.
			existingStaticAccountTnx.getChecker_id().setValue(user.getId());
			existingStaticAccountTnx.getChecker_dttm().setValue(time);
			// The database transaction opens only after every validation, so closing the old row
			// and inserting the new one commit together.
			PoolBrokerService.beginTransaction();
			
			// A 56 result deletes the old transaction; otherwise the old row is saved with its new
			// status.
			if (existingStaticAccountTnx.getTnx_stat_code().getValue().equals("56")) { 
				existingStaticAccountTnx.deletePrevious();
			} else {
				// Save the transaction
				existingStaticAccountTnx.saveIntoDB();
			}
			staticAccountTnx.saveIntoDB();
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_ACCOUNT",
					getFeatureName(staticAccountTnx, language));
			// Commit precedes the success audit.
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, staticAccountTnx, "Y", true);
			final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
		} catch (final GTPBusinessValidationException e) {
			// Business failures roll back without an audit and show the exception's message key.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (final Exception e) {
			// Other failures roll back, log any rollback error and report FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error(LOG_MSG_ERROR_OCCURED_WHILE_TRANSACTION_ROLLBACK + ee.getMessage(), ee);
			}
			LOG.error(LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT, e);
			return new GTPException(data, LOG_MSG_SAVE_RETURNED_CUSTOMER_BENEFICIARY_ACCOUNT, e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Extracts the latest process def time.
	 *
	 * @param staticAccountTnx, Static Account Tnx
	 * @return long, record process def time.
	 */
	private long getPorcessDTTM(StaticAccountTnx staticAccountTnx) {
		Date makerDTTM = staticAccountTnx.getMaker_dttm().getValue();
		Date checkerDTTM = staticAccountTnx.getChecker_dttm().getValue();
		// Null timestamps count as 0 and the larger value wins: maker 1000 and checker null give
		// 1000; maker 1000 and checker 2500 give 2500; both null give 0.
		long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
		long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
		long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}

	/**
	 * @param staticAccount
	 *            , Static Account master
	 * @param language
	 *            , language
	 * @return a its readable feature name
	 */
	protected String getFeatureName(final StaticAccount staticAccount, final String language) {
		final StringBuilder feature = new StringBuilder();
		// The name is the counterparty name, or an empty string when that field is null.
		if (!staticAccount.getCounterparty_name().isNull())
			feature.append(staticAccount.getCounterparty_name().getValue());
		return feature.toString();
	}

	/**
	 * @param staticAccountTnx
	 *            , Static Account Tnx
	 * @param language
	 *            , language
	 * @return a its readable feature name
	 */
	protected String getFeatureName(final StaticAccountTnx staticAccountTnx, final String language) {
		final StringBuilder feature = new StringBuilder();
		// Same rule for a transaction: the counterparty name, or empty when null.
		if (!staticAccountTnx.getCounterparty_name().isNull())
			feature.append(staticAccountTnx.getCounterparty_name().getValue());
		return feature.toString();
	}

	/**
	 * Fills the dictionary used to redisplay a returned, pending or draft
	 * transaction after a failed reauthentication.
	 */
	private void setDicData(final Map dic, final RunData data, final String accountId, final String tnxStatCode,
			final String tnxTypeCode) {
		final GTPUser user = (GTPUser) data.getUser();
		// The company entry is read from the request's company parameter.
		final String companyId = data.getParameters().getString(COMPANY, null);
		dic.put("rundata", data);
		dic.put("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
		dic.put(NEXTSCREEN, data.getScreen());
		final String masterLink = MakerCheckerTools.getMasterViewLink(accountId, null, null, "BANK_CUST_BENE_MASTER");
		dic.put("master_url", masterLink);
		// The menu needs both the instance flag and CSF dual control for this user.
		final Boolean isDualControlledByCSF = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", isDualControlledByCSF, tnxTypeCode, tnxStatCode, dic);
		
		// The operation is written to both the request parameters and the dictionary: status 02
		// with type 01 or 02 gives MODIFY_AWAITING_FEATURES, status 54 with type 02 gives
		// MAKER_MODIFY_FEATURES, and every other pair, such as 01/01 or 54/01, gives
		// MODIFY_DRAFT_FEATURES; modifyMode is Y in all three.
		if ((tnxStatCode.equals("02") && tnxTypeCode.equals("01"))
				|| (tnxStatCode.equals("02") && tnxTypeCode.equals("02"))) {
			data.getParameters().setString("operation", "MODIFY_AWAITING_FEATURES");
			dic.put("operation", "MODIFY_AWAITING_FEATURES");
			dic.put("modifyMode", "Y");
		}

		else if (tnxStatCode.equals("54") && tnxTypeCode.equals("02")) {
			data.getParameters().setString("operation", "MAKER_MODIFY_FEATURES");
			dic.put("operation", "MAKER_MODIFY_FEATURES");
			dic.put("modifyMode", "Y");
		}
			else {
			data.getParameters().setString("operation", "MODIFY_DRAFT_FEATURES");
			dic.put("operation", "MODIFY_DRAFT_FEATURES");
			dic.put("modifyMode", "Y");
		}

		dic.put(COMPANY, companyId);
		// Draft mode, the feature id and maker/checker mode are set the same way for every caller.
		dic.put("allowDraftMode", true);
		dic.put("feature_id", accountId);
		dic.put("isMakerCheckerMode", true);
	}
}
