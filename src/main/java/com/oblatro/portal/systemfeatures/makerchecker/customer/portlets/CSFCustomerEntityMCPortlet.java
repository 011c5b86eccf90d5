package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.token.SecurityTokenFile;
import com.oblatro.portal.common.security.token.SecurityTokenImpl;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public action takes the Turbine RunData, reads the current GTPUser and its company, and
 * returns an ElementContainer holding either rendered stylesheet output or a localized message.
 * Exceptions caught inside an action become displayable content through GTPException.toECS rather
 * than being rethrown. Validation failures return early with a message key and leave the database
 * untouched. Write actions that touch several tables start a database transaction only after their
 * checks pass.
 */
public class CSFCustomerEntityMCPortlet extends ActionPortlet {
	/** Logger for this class */
	private static final Logger LOG = LoggerFactory
			.getLogger(CSFCustomerEntityMCPortlet.class);

	/**
	 * Keys of the parameter map handed to the XSLT transform. IS_MAKER_CHECKER_MODE receives the
	 * combined result of the global flag and the user's dual control check, not the global flag
	 * alone.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode"; //$NON-NLS-1$

	protected static final String NEXTSCREEN = "nextscreen"; //$NON-NLS-1$

	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode"; //$NON-NLS-1$

	protected static final String COMPANY = "company"; //$NON-NLS-1$

	/**
	 * Read once when the class is initialized, so a later change to the global setting is not seen
	 * until the class is loaded again. Every branch that chooses between a pending record and a
	 * direct write also requires CSFDualControlCheck.isDualControlEnabled for the current user, so
	 * both must be true for the pending path.
	 */
	protected static final boolean makerCheckerEnabled = GTPSecurity
			.isMakerCheckerEnabled();

	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu"; //$NON-NLS-1$

	/**
	 * CURRENTMODE carries one of the three mode values below into the stylesheet: the add screen
	 * sends NEW, both modify screens send MODIFY, and the check and display screens send VIEW.
	 */
	private static final String CURRENTMODE = "currentmode"; //$NON-NLS-1$

	private static final String NEWMODE = "NEW"; //$NON-NLS-1$

	private static final String MODIFYMODE = "MODIFY"; //$NON-NLS-1$

	private static final String VIEWMODE = "VIEW"; //$NON-NLS-1$

	/** draft mode */
	protected static final String DRAFT_MODE = "draftMode"; //$NON-NLS-1$

	/** EntityRecordMessages.properties entries */
	protected static final String FEATURES_DELETE_DEFAULT_ENTITY = "FEATURES_DELETE_DEFAULT_ENTITY";
	/**
	 * Keys looked up in the localization bundle. FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST holds a
	 * key string different from its own name, and saveNewCustomerEntityMC formats it with the
	 * duplicate abbreviated name as its first argument.
	 */
	protected static final String ACTION_SAVE_ENTITY_SUCCESSFULL = "ACTION_SAVE_ENTITY_SUCCESSFULL";
	protected static final String FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST = "FEATURES_ENTITY_ABBV_NAME_EXISTS";

	/**
	 * Legal fields constants from the entity screen
	 */
	public static final String LEGAL_NO = "legal_id_no"; //$NON-NLS-1$
	/**
	 * Field names inside the entity's ObjectData that together form the legal id. Each may be
	 * missing, which the callers turn into null before passing all three to
	 * validateDuplicateLegalId.
	 */
	public static final String LEGAL_COUNTRY = "country_legalid"; //$NON-NLS-1$
	public static final String LEGAL_TYPE = "legal_id_type"; //$NON-NLS-1$

	/**
	 * Constants names
	 */
	protected static final String COMPANY_TYPE = "companyType"; //$NON-NLS-1$
	/**
	 * COMPANY_TYPE, OWNER_ID and MULTIBANK are further parameter-map keys; OWNER_ID is filled from
	 * the owner id of the company loaded for the screen, and MULTIBANK is set only on the display
	 * screen.
	 */
	protected static final String OWNER_ID = "ownerId"; //$NON-NLS-1$
	protected static final String MULTIBANK = "multibank"; //$NON-NLS-1$
	/**
	 * The nine names from here down are system setting fields of an entity's ObjectData.
	 * updateSystemSettingDetailsFromCompany fills all nine from the company's permanent storage
	 * for new entities, and updateSystemSettingFromExistingEntity carries them over from the
	 * stored entity on modification.
	 */
	protected static final String BULK_AUTHORIZE_LIMIT = "bulk_authorize_limit"; //$NON-NLS-1$
	protected static final String AUTO_FWD_DATE = "auto_fwd_date"; //$NON-NLS-1$
	protected static final String CHECK_FILE_HASH_VALUE = "check_file_hash_value"; //$NON-NLS-1$
	protected static final String CHECK_DUPLICATE_FILE = "check_duplicate_file"; //$NON-NLS-1$
	protected static final String CHECK_DUPLICATE_CUST_REF = "check_duplicate_cust_ref"; //$NON-NLS-1$
	protected static final String FILE_ENCRYPTION_METHOD = "file_encryption_method"; //$NON-NLS-1$
	protected static final String REJECT_FILE_ON_ERROR = "reject_file_on_error"; //$NON-NLS-1$
	protected static final String MERGE_DEMERGE_ALLOWED = "merge_demerge_allowed"; //$NON-NLS-1$
	protected static final String BULK_DRAFT_ON_ERROR = "bulk_draft_on_error"; //$NON-NLS-1$

	/**
	 * Maps role id to role description for the user's company and is read by the save actions when
	 * they set each role's description. It lives on the portlet instance and nothing in this class
	 * clears it, so entries from an earlier call stay until a later call puts the same role id; a
	 * lookup that misses falls back to the role name.
	 */
	private final Map companyRolesMap = new HashMap();

	/**
	 * Displays the form to add a new customer entity.
	 * 
	 * @param data
	 *            - rundata object by value
	 * @return - the rendered add entity screen
	 */
	public ElementContainer addCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String companyName = user.getCompany(); // here this is FC for customer.
		String option = data.getParameters().getString("option");

		// Arguments for the FEATURES_IDENTIFY_KO message: the localized feature name and the
		// localized add action, in that order.
		Object[] args = { Localization.getGTPString(language,
				"FEATURES_ENTITY"),
				Localization.getGTPString(language, "FEATURES_ACTION_ADD") };

		user.getCompany_abbv_name();

		try {
			GTPCompany updatedCompany = null;
			// A user without a company cannot add an entity; the error screen is returned before
			// any lookup or XML building.
			if (companyName == null || companyName.length() == 0)
				return new GTPException(data, "Add Customer Entity").toECS(
						language, "FEATURES_IDENTIFY_KO", args);

			try {
				// The company must be found among the customer counterparty types; any failure of
				// that lookup becomes the same identify error instead of the generic form error
				// used at the end of the method.
				updatedCompany = GTPSecurity.getCompany(companyName,
						DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			} catch (Exception e) {
				return new GTPException(data, "Add Customer Entity", e).toECS(
						language, "FEATURES_IDENTIFY_KO", args);
			}

			StringBuilder xmlBuffer = new StringBuilder("<entity_record>"); //$NON-NLS-1$

			// A blank transaction file serves as the form template. Only company abbreviated name,
			// branch code and company id are filled before it is serialized, so every other field
			// reaches the stylesheet empty.
			EntityFileTnx entityFileTnx = new EntityFileTnx();

			entityFileTnx.getEntityTnx().getCompany_abbv_name()
					.setValue(updatedCompany.getAbbv_name());

			// Branch code is fixed to "00001", the same value getAccountTypes uses when reading
			// its parameter table.
			entityFileTnx.getEntityTnx().getBrch_code().setValue("00001"); //$NON-NLS-1$
			entityFileTnx.getEntityTnx().getCompany_id()
					.setValue(updatedCompany.getIdAsString());
			xmlBuffer.append(entityFileTnx.toXML(language));

			// get the parameter table data for legal ID Types
			Utils.getLegalTypes(xmlBuffer);
			// subscription package
			getSubscriptionPackages(xmlBuffer, data);

			// Appends value-added services for the user's company. The false flag differs from the
			// returned-entity screen, which passes true to the same three-argument call.
			entityFileTnx.getValueAddedServices(user.getCompany_abbv_name(),
					xmlBuffer, false);

			// Get all the Customer role details of relevance to current user
			xmlBuffer.append(getCustomerEntityRolesTnxXML(data, true,
					entityFileTnx));

			// Get Account Type static data
			getAccountTypes(xmlBuffer);

			// Get Customer Account Type static data
			Utils.getCustomerAccountTypes(xmlBuffer);

			// Empty marker element for the stylesheet. The modify screen adds the same element
			// only when the stored entity has no enable_additional_role field, while the add
			// screen always adds it.
			xmlBuffer.append("<enable_additional_role/>"); //$NON-NLS-1$

			// Get all the attached banks for the current customer
			getAttachedBanks(xmlBuffer, updatedCompany, data);
			// Get CRN details for this customer
			getCustomerReferences(xmlBuffer, updatedCompany, data);
			// The closing tag must be appended last, because getAttachedBanks and
			// getCustomerReferences append their elements as children of entity_record.
			xmlBuffer.append("</entity_record>"); //$NON-NLS-1$

			// formulate the XSLT input
			Map dic = new HashMap();
			// Parameters for the stylesheet. The "rundata" entry passes the live request object
			// itself rather than a string, and "option" is copied from the request unchanged.
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put("rundata", data);
			dic.put(COMPANY, companyName);
			dic.put(COMPANY_TYPE, user.getCompanyType());
			dic.put(OWNER_ID, updatedCompany.getOwner_id());

			// True only when both the global maker-checker flag and the user's dual control are
			// on; the stylesheet receives this single boolean.
			dic.put(IS_MAKER_CHECKER_MODE,
					makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user));
			dic.put(ALLOW_DRAFT_MODE, true);
			dic.put("hideMasterViewLink", "true"); //$NON-NLS-1$

			// The token is generated from the company abbreviated name followed directly by the
			// user id, with no separator. For abbreviated name "CUST" and user id 17 the input
			// string is "CUST17".
			dic.put("token", SecurityUtils //$NON-NLS-1$
					.generateSecurityToken(user.getCompany_abbv_name()
							+ user.getIdAsString(), data));

			dic.put(CURRENTMODE, NEWMODE);
			// Both this call and populateTransactionCryptoParams add their values into dic, so
			// they must run before transform reads the map.
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, ((GTPUser) data.getUser()).getLanguage());

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Call XSLT Service
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService"))
					.transform(
							new StreamSource(new StringReader(xmlBuffer
									.toString())),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),
							dic);
			// The audit context is added only after a successful transform; a transform failure
			// skips it and lands in the catch below.
			addAuditContext(data, entityFileTnx);
			return new ElementContainer(new ClearElement(content));

		} catch (Exception gtpException) {
			// Any failure not handled by the inner catch, including XML building and the transform
			// itself, becomes the global form error.
			return new GTPException(data, "Add Entities", gtpException).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Approves a pending customer entity transaction.
	 * @param data
	 * @return
	 */
	public ElementContainer approveCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String entityId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid");
		String company = user.getCompany();
		// Localized message arguments built from the operation and feature name. They fill both
		// the success and the failure messages, and args[0] is overwritten below with the joined
		// legal id when a duplicate is found.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Both the entity id and the transaction id are needed to find the pending record; if
		// either is missing the generic failure message is returned without touching the database.
		if (entityId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit
		try
		{
			// Re-authentication runs only when it is enabled for submit. A re-auth type of "01"
			// skips the credential check; any other type must authenticate or the failure page is
			// returned. The same block appears in the other write actions, always with "01" passed
			// to getReAuthConfigParams.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) 
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
					if (!authentication.isAuthenticated()) 
					{
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		}
		catch(Exception e)
		{
				return new GTPException(data, "Approve Customer Entity", e).toECS(language, "FEATURES_KO", args);
		}
		String tnxStatCode = null;
		String tnxTypeCode = null;
		GTPCompany entityCompany;
		EntityFileTnx entityFileTnx;
		EntityFile entityFile;
		Integer makerId;
		Integer checkerId;
		Timestamp makerDTTM;
		Timestamp checkerDTTM;
		try {
			// The pending record is looked up with the logged-in user's company id alongside the
			// entity and transaction ids.
			entityCompany = GTPSecurity.getCompany(company);
			// get the entityFileTnx object by retrieving it using the entityId
			// and tnxid
			entityFileTnx = new EntityFileTnx();
			entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
					entityCompany.getIdAsString());

			// cache the entity object
			entityFile = entityFileTnx.retrieveEntityFileFromTnxFile();

			// retrieve the necessary information from the entityFileTnx object
			tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code()
					.getStringValue();
			tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code()
					.getStringValue();
			makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
			checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();
			makerDTTM = entityFileTnx.getEntityTnx().getMaker_dttm().getValue();
			checkerDTTM = entityFileTnx.getEntityTnx().getChecker_dttm()
					.getValue();

		} catch (Exception e) {
			// Any failure while loading or copying the pending record is reported as transaction
			// not found, whatever its cause.
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(
					new ClearElement(
							MessageFormat.format(Localization.getGTPString(
									language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
									args)));
		}
		// A type code of "53" is refused outright, before the operation and state rules in
		// MakerCheckerTools are consulted.
		if ("53".equals(tnxTypeCode)
				|| !MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language,
							"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		try {
			// The checks below run in a fixed order (same maker and checker, same company,
			// concurrent change, duplicate legal id), each returning its own localized message;
			// none of them writes anything.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
					checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_KO")));
			}
		} catch (Exception exception) {
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}

		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			return new GTPException(data,
					"Approve Customer User Account: Maker Unknown").toECS(
					language, "FEATURES_KO");
		}

		// check if the entity has not been modified by anyone else while the
		// current logged in user is trying to approve it
		try {
			// The stored maker and checker timestamps go to MakerCheckerTools together with the
			// request; the check screen placed getPorcessDTTM of this transaction into its
			// stylesheet parameters as processdttm.
			if (MakerCheckerTools.isAlreadyModified(data, makerDTTM,
					checkerDTTM)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
						operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(
										language,
										"ERROR_ACTION_CONCURRENT_MODIFICATION")));
			}
		} catch (GTPException e) {
			return new GTPException(data, "Approve Customer User", e).toECS(
					language, "FEATURES_KO");
		}
		// To check for duplicate load on Legal Id while creation of entities
		try {
			// Legal id uniqueness is checked again at approval only for type "01", the type
			// saveNewCustomerEntityMC gives new entities, and only while the global
			// CHECK_DUPLICATE_LEGAL_ID switch is on. Each part missing from ObjectData becomes
			// null.
			if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID
					&& entityFileTnx.getEntityTnx().getTnx_type_code()
							.getValue().equals("01")) {
				String legalIdType = null;
				String legalIdNo = null;
				String legalIdCountry = null;
				legalIdType = entityFile.getEntity().getObjectData()
						.getField(LEGAL_TYPE) != null ? entityFile.getEntity()
						.getObjectData().getField(LEGAL_TYPE).getStringValue()
						: null;
				legalIdNo = entityFile.getEntity().getObjectData()
						.getField(LEGAL_NO) != null ? entityFile.getEntity()
						.getObjectData().getField(LEGAL_NO).getStringValue()
						: null;
				legalIdCountry = entityFile.getEntity().getObjectData()
						.getField(LEGAL_COUNTRY) != null ? entityFile
						.getEntity().getObjectData().getField(LEGAL_COUNTRY)
						.getStringValue() : null;

				if (validateDuplicateLegalId(legalIdType, legalIdNo,
						legalIdCountry)) {
					// The message argument is the three parts joined with no separator; type "P",
					// number "123" and country "FR" give "P123FR".
					args[0] = new StringBuilder(legalIdType).append(legalIdNo)
							.append(legalIdCountry).toString();
					new GTPException(
							data,
							new StringBuilder("Sorry, a entity already exists with this legal id ")
									.append(args[0]).toString());
					return new ElementContainer(
							new ClearElement(
									MessageFormat
											.format(Localization
													.getGTPString(
															language,
															"FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS_APPROVAL_FAILURE"),
															args)));
				}
			}
		} catch (Exception e) {
			return new GTPException(data, this.getClass().getName(), e).toECS(
					language, "FEATURES_KO");
		}

		try {
			GTPSecurity.getCompany(user.getCompany_abbv_name());
			// The checker id, status "04" and checker time are set before the branch, and
			// entityFileTnx.save() after the branch writes them together with whatever the branch
			// changed.
			Timestamp time = new Timestamp(System.currentTimeMillis());
			entityFileTnx.getEntityTnx().getChecker_id()
					.setValue(new Integer(user.getId()));
			entityFileTnx.getEntityTnx().getTnx_stat_code()
					.setValue("04");
			entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);

			// Every write from here to commitTransaction shares one database transaction; an
			// exception anywhere in between goes to the catch, which calls rollbackTransaction.
			PoolBrokerService.beginTransaction();
			// Types "01" and "02" write the approved entity to the live tables, type "12" deletes
			// it, and any other type only saves the transaction record with its new status.
			if (entityFileTnx
					.getEntityTnx()
					.getTnx_type_code()
					.getValue()
					.equals("01")
					|| entityFileTnx
							.getEntityTnx()
							.getTnx_type_code()
							.getValue()
							.equals("02")) {
				if (entityFileTnx
						.getEntityTnx()
						.getTnx_type_code()
						.getValue()
						.equals("02")) {
					// prepare entity file for interface provisioning
					StaticDataProvisioningUtils
							.populateEntityFileForProvisioning(entityFile,
									user,
									"02");
				}

				// For a new entity the system setting fields are taken from the permanent storage
				// of the user's company, so values the maker submitted for those nine names are
				// not used; the file is then prepared for provisioning.
				if (entityFileTnx
						.getEntityTnx()
						.getTnx_type_code()
						.getValue()
						.equals("01")) {
					ObjectData objectdata = entityFile.getEntity()
							.getObjectData();
					Hashtable permStorage = entityCompany.getPermStorage();
					updateSystemSettingDetailsFromCompany(objectdata,
							permStorage);

					// prepare entity file for interface provisioning
					StaticDataProvisioningUtils
							.populateEntityFileForProvisioning(entityFile,
									user,
									"01");
				}
				else {
					// For a modification the stored entity is read first so its system settings
					// can be carried into the approved data; only then is the stored file deleted
					// by entity id, since reading after the delete would find nothing to copy.
					EntityFile existingEntityFile = new EntityFile();
					existingEntityFile.retrieveEntityFileFromEntityId(entityId,
							entityCompany.getIdAsString());
					ObjectData existingObjectData = existingEntityFile
							.getEntity().getObjectData();
					ObjectData newObjectData = entityFile.getEntity()
							.getObjectData();
					updateSystemSettingFromExistingEntity(existingObjectData,
							newObjectData);
					// This delete and the save below replace the live entity as a whole rather
					// than updating it field by field, both inside the open transaction.
					entityFile.deleteFileByEntityId(entityId,
							entityCompany.getAbbv_name());
				}
				// Add data to interface queue
				HashMap interfaceParameters = new HashMap();
				interfaceParameters.put("ENTITY_FILE",
						entityFile);
				data.getTemplateInfo().setTemp(
						"__interface_data_source",
						interfaceParameters);
				entityFile.save();

				// Enable action now as the entity is there
				List<SecurityTokenImpl> createdTokens = null;
				// Tokens are fetched after the save, so the hook sees the entity's tokens once the
				// entity exists in the live tables. The base hook does nothing; subclasses may
				// override it.
				SecurityTokenFile tokenFile = new SecurityTokenFile();
				createdTokens = tokenFile.getEntityTokens(
						entityCompany.getIdAsInteger(), entityFile.getEntity()
								.getEntity_id().getValue());
				performCustomTaskForEntityTokens(data,
						entityFile.getEntity(), entityFileTnx.getEntityTnx()
								.getTnx_type_code().getValue(), createdTokens);

			} else if (entityFileTnx
					.getEntityTnx()
					.getTnx_type_code()
					.getValue()
					.equals("12")) {
				// Security tokens not assigned are removed first, using the entity's company id
				// and entity id, and then the entity itself is deleted below.
				SecurityTokenFile tokenFile = new SecurityTokenFile();
				Entity entityTobeDeleted = entityFile.getEntity();
				tokenFile.deleteSecurityTokensNotAssigned(new Integer(
						entityTobeDeleted.getCompany_id().getValue()),
						entityTobeDeleted.getEntity_id().getValue());
				StaticDataProvisioningUtils.populateEntityFileForProvisioning(
						entityFile, user,
						"12");

				// Add data to interface queue
				HashMap interfaceParameters = new HashMap();
				interfaceParameters.put("ENTITY_FILE",
						entityFile);
				data.getTemplateInfo().setTemp(
						"__interface_data_source",
						interfaceParameters);

				// actually delete the entity
				entityFile.delete();

			}
			// Saved after the branch in every case, so even a type outside "01", "02" and "12"
			// records the checker and the "04" status.
			entityFileTnx.save();
			// custom post tasks
			performCustomTask(data, entityFile.getEntity(), entityFileTnx
					.getEntityTnx().getTnx_type_code().getValue());
			PoolBrokerService.commitTransaction();
			// The audit context is added only once the commit has succeeded.
			addAuditContext(data, entityFileTnx);
		} catch (Exception e) {
			try {
				// A rollback failure is passed to a new GTPException and not rethrown; the
				// original exception still decides the returned message.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Approve Customer Entity", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}

		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language,
						"FEATURES_ACTION_OK"), args)));
	}

	/**
	 * Check customer entity
	 * @param data
	 * @return
	 */
	public ElementContainer checkCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");
		String featureId = data.getParameters().getString(
				"featureid");
		String tnxId = data.getParameters()
				.getString("tnxid");
		String option = data.getParameters().getString("option");
		String company = user.getCompany();

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Unlike approve, this read-only screen builds its XML first and validates state
		// afterwards; no database write happens and no re-authentication is requested.
		StringBuilder xmlString = new StringBuilder();
		EntityFileTnx entityFileTnx = new EntityFileTnx();
		String tnxStatCode = null;
		String tnxTypeCode = null;
		GTPCompany entityCompany;
		Integer makerId;
		Integer checkerId;
		try {
			entityCompany = GTPSecurity.getCompany(company);
			// get the entityFileTnx object by retrieving it using the entityId
			// and tnxid
			entityFileTnx.retrieveEntityTnxFileFromEntityId(featureId, tnxId,
					entityCompany.getIdAsString());

			// Accounts linked through the entity references are loaded into the transaction file
			// before toXML is called, so they are part of its output.
			entityFileTnx.retreiveAccountsbyEntityReference(featureId, tnxId);

			xmlString.append("<entity_record>"); //$NON-NLS-1$
			xmlString.append(entityFileTnx.toXML(language));
			xmlString.append(getCustomerEntityRolesTnxXML(data, true,
					entityFileTnx));

			// This overload takes the buffer first and the abbreviated name second, unlike the
			// three-argument call used on the add and returned-entity screens.
			entityFileTnx.getValueAddedServices(xmlString,
					user.getCompany_abbv_name());

			entityFileTnx.getCreationDate(xmlString,
					entityFileTnx.getEntityTnx(), data);
			getAttachedBanks(xmlString, entityCompany, data);
			getCustomerReferences(xmlString, entityCompany, data);

			xmlString.append("</entity_record>"); //$NON-NLS-1$

			// retrieve the necessary information from the entityFileTnx
			// object
			tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code()
					.getStringValue();
			tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code()
					.getStringValue();
			makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
			checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();

		} catch (Exception e) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			// Any failure while loading the transaction or building the XML is reported as
			// transaction not found with the localized arguments.
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization
							.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), //$NON-NLS-1$
					args)));
		}
		// The same state and ownership checks as approve, without the concurrency and legal id
		// checks, so a checker is stopped before seeing a transaction that the operation cannot
		// act on.
		if ("53".equals(tnxTypeCode)
				|| !MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language,
							"ERROR_ACTION_NOT_IN_VALID_STATE"))); //$NON-NLS-1$
		}

		try {
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
					checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_KO"))); //$NON-NLS-1$
			}
		} catch (Exception exception) {
			return new GTPException(data,
					"Revert Customer User Account: Unable to retrieve User ACL", //$NON-NLS-1$
					exception).toECS(language, "ERROR_MSG_GLOGAL_FORM"); //$NON-NLS-1$
		}

		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"MAKER_CHECKER_SAME_COMPANY_KO"))); //$NON-NLS-1$
			}
		} catch (GTPException e) {
			return new GTPException(data,
					"Revert Customer User Account: Maker Unknown").toECS( //$NON-NLS-1$
					language, "FEATURES_KO"); //$NON-NLS-1$
		}

		Map dic = new HashMap();
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", option);
		dic.put(COMPANY, company);
		dic.put(COMPANY_TYPE, user.getCompanyType());
		dic.put("rundata", data);
		dic.put(CURRENTMODE, VIEWMODE);
		dic.put(OWNER_ID, entityCompany.getOwner_id());
		// The master link is built from the entity id and company with no transaction id, and is
		// passed to the stylesheet as master_url.
		String masterLink = MakerCheckerTools.getMasterViewLink(featureId,
				company, null, "BANK_CUST_ENTITY");
		dic.put("master_url", masterLink);
		// Menu items for the CHECK screen depend on the transaction's type and status codes and on
		// whether maker-checker applies to this user.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode,
				tnxStatCode, dic);

		try {
			dic.put("token", SecurityUtils.generateSecurityToken( //$NON-NLS-1$
					user.getCompany_abbv_name() + user.getIdAsString(), data));
			// processdttm is taken from this transaction's stored data and handed to the
			// stylesheet along with the token.
			dic.put("processdttm", MakerCheckerTools //$NON-NLS-1$
					.getPorcessDTTM(entityFileTnx.getEntityTnx()));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
		} catch (GTPException gtpException) {
			// Only a GTPException from token, timestamp or key generation is caught here, and it
			// is reported with TOKEN_KO.
			return new GTPException(data, "Check Entity", gtpException).toECS( //$NON-NLS-1$
					language, "TOKEN_KO", args); //$NON-NLS-1$
		}
		// The audit context is set before the transform, so the check is audited even if rendering
		// fails afterwards.
		addAuditContext(data, entityFileTnx);
		// Call XSLT Service
		try {
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlString.toString())),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),
					dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			return new GTPException(data, "Check Entity ", e).toECS( //$NON-NLS-1$
					language, "ERROR_MSG_GLOGAL_FORM"); //$NON-NLS-1$
		}
	}

	/**
	 * delete entity.
	 * @param data
	 * @return
	 */
	public ElementContainer deleteCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");
		// tnxId may be absent; it is used only to look for a returned transaction to close before
		// the delete request is built.
		String tnxId = data.getParameters().getString(
				"tnxid", null);
		String entityId = data.getParameters().getString(
				"featureid", null);
		String company = user.getCompany();
		String entityName = "";
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Only the entity id is required for a delete.
		if (entityId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit
		try
		{
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) 
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
					if (!authentication.isAuthenticated()) 
					{
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		}
		catch(Exception e)
		{
			return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_KO",
					args);
		}

		try {
			// The default entity cannot be deleted; the refusal comes before any transaction is
			// begun or record loaded.
			if (UserEntityFile.isDefaultEntity(entityId)) {
				return new ElementContainer(
						new ClearElement(
								MessageFormat.format(
										Localization.getGTPString(language,
												FEATURES_DELETE_DEFAULT_ENTITY),
												args)));
			}

			GTPCompany comp = GTPSecurity.getCompany(company);
			// The transaction covers both paths: closing a returned transaction and saving the
			// delete request, or removing tokens and the entity directly.
			PoolBrokerService.beginTransaction();

			if (makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user)) {
				// The live entity is loaded first, and the delete request below is built from it,
				// so the pending record carries the entity's current data.
				EntityFile entityFile = new EntityFile();

				entityFile.retrieveEntityFileFromEntityId(entityId,
						comp.getIdAsString());

				Timestamp time = new Timestamp(System.currentTimeMillis());

				// First close any transaction returned by the checker

				EntityFileTnx existingEntityFileTnx = new EntityFileTnx();

				// A failed lookup is only logged. The guard below then skips the close step unless
				// a transaction with a nonzero entity id was loaded.
				try {
					existingEntityFileTnx
							.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
									comp.getIdAsString());
				} catch (Exception e) {
					GTPException.log("Exception = ", e);
				}

				EntityTnx existingEntityTnx = existingEntityFileTnx
						.getEntityTnx();

				// A returned transaction, status "54", is closed with status "55" on its header,
				// references and roles, each stamped with the current user as maker and the
				// current time.
				if (existingEntityTnx.getEntity_id().getValue() != null
						&& existingEntityTnx.getEntity_id().getValue()
								.intValue() != 0
						&& "54"
								.equals(existingEntityTnx.getTnx_stat_code()
										.getValue())) {
					// set new tnx stat code
					existingEntityTnx
							.getTnx_stat_code()
							.setValue(
									"55");
					// set maker id as current user
					existingEntityTnx.getMaker_id().setValue(
							new Integer(user.getId()));
					// set maker time to current date
					existingEntityTnx.getMaker_dttm().setValue(time);

					// Now loop through all entity references and set the
					// same code for each of those
					Iterator entityRefs = existingEntityFileTnx
							.getEntityReferenceTnx().iterator();
					while (entityRefs.hasNext()) {
						EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityRefs
								.next();
						entityRefTnx
								.getTnx_stat_code()
								.setValue(
										"55");
						entityRefTnx.getMaker_id().setValue(
								new Integer(user.getId()));
						entityRefTnx.getMaker_dttm().setValue(time);
					}

					// Now loop through all entity roles and set the same
					// code for each of those
					Iterator entityRolesTnx = existingEntityFileTnx
							.getEntityRoles().iterator();
					while (entityRolesTnx.hasNext()) {
						EntityRoleTnx entityRoleTnxTemp = (EntityRoleTnx) entityRolesTnx
								.next();
						entityRoleTnxTemp
								.getTnx_stat_code()
								.setValue(
										"55");
						entityRoleTnxTemp.getMaker_id().setValue(
								new Integer(user.getId()));
						entityRoleTnxTemp.getMaker_dttm().setValue(time);
					}
					existingEntityFileTnx.save();
				}

				// Build the new delete transaction from the on-file entity
				EntityFileTnx entityFileTnx = new EntityFileTnx();
				entityFileTnx = entityFile
						.retrieveEntityFileTnxFromEntityFile();
				// The header gets the entity id, company id, the current user as maker, a fresh
				// transaction id and the current time.
				EntityTnx entityTnx = entityFileTnx.getEntityTnx();

				// set all the attributes for entity tnx
				entityTnx.getEntity_id().setValue(new Integer(entityId));
				entityTnx.getCompany_id().setValue(comp.getIdAsString());
				entityTnx.getMaker_id().setValue(new Integer(user.getId()));
				entityTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				// Status "02", the same status the save actions give a non-draft submission, with
				// type "12"; approve acts on type "12" by removing tokens and deleting the live
				// entity.
				entityTnx
						.getTnx_stat_code()
						.setValue(
								"02");
				entityTnx.getTnx_type_code().setValue(
						"12");
				entityTnx.getMaker_dttm().setValue(time);
				// entityName is kept only for the log line written after commit.
				entityName = entityTnx.getName().getStringValue();

				// References copy the new transaction id, maker, time and status from the header;
				// the roles loop below copies transaction id, maker and time but leaves each
				// role's status as built.
				Iterator entityIterator = entityFileTnx
						.getEntityReferenceTnx().iterator();
				while (entityIterator.hasNext()) {
					EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator
							.next();
					entityRefTnx.getTnx_id().setValue(
							entityTnx.getTnx_id().getValue());
					entityRefTnx.getMaker_id().setValue(
							entityTnx.getMaker_id().getValue());
					entityRefTnx.getMaker_dttm().setValue(
							entityTnx.getMaker_dttm().getValue());
					entityRefTnx.getTnx_stat_code().setValue(
							entityTnx.getTnx_stat_code().getValue());
				}

				Iterator entityRolesIt = entityFileTnx.getEntityRoles()
						.iterator();
				while (entityRolesIt.hasNext()) {
					EntityRoleTnx entityRoleTnx = (EntityRoleTnx) entityRolesIt
							.next();
					entityRoleTnx.getTnx_id().setValue(
							entityTnx.getTnx_id().getValue());
					entityRoleTnx.getMaker_id().setValue(
							entityTnx.getMaker_id().getValue());
					entityRoleTnx.getMaker_dttm().setValue(
							entityTnx.getMaker_dttm().getValue());
				}
				// Only the pending delete request is saved here; the live entity stays in place
				// until the request is approved.
				entityFileTnx.save();
				addAuditContext(data, entityFileTnx);
			} else {
				// delete directly without waiting for approval

				EntityFile entityFile = new EntityFile();
				// Direct delete path, taken when maker-checker does not apply to this user.
				entityFile.retrieveEntityFileFromEntityId(entityId,
						comp.getIdAsString());
				entityName = entityFile.getEntity().getName().getStringValue();

				// gather up security token list and delete them prior to
				// deletion
				SecurityTokenFile tokenFile = new SecurityTokenFile();
				Entity entityTobeDeleted = entityFile.getEntity();
				tokenFile.deleteSecurityTokensNotAssigned(new Integer(
						entityTobeDeleted.getCompany_id().getValue()),
						entityTobeDeleted.getEntity_id().getValue());
				// The entity is deleted before the hook and provisioning run; both use the
				// in-memory file, which still holds the deleted entity's data.
				entityFile.delete();
				performCustomTask(data, entityFile.getEntity(),
						"12");
				addAuditContext(data, entityFile);
				StaticDataProvisioningUtils.populateEntityFileForProvisioning(
						entityFile, user,
						"12");

				// Add to interface queue
				HashMap interfaceParameters = new HashMap();
				interfaceParameters.put("ENTITY_FILE",
						entityFile);
				data.getTemplateInfo().setTemp(
						"__interface_data_source",
						interfaceParameters);

			}
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data,
					"Error deleting entity : deleteCustomerEntityMC ", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}

		// The success message key depends on the operation and on whether the action went through
		// maker-checker.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation,
				makerCheckerEnabled
						&& CSFDualControlCheck.isDualControlEnabled(user));
		LOG.info(entityName + " entity is deleted for customer " + company
				+ " by " + user.getName());
		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, successMessage), args)));
	}

	
	/**
	 * display entity.	
	 * @param data
	 * @return
	 */
	public ElementContainer displayCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String entityId = data.getParameters().getString("featureid", null);
		String company = user.getCompany();

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		if (entityId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		EntityFile entityFile = new EntityFile();
		GTPCompany entityCompany;
		try {
			entityCompany = GTPSecurity.getCompany(company);
			// get the entity by retrieving it using the entityid
			entityFile.retrieveEntityFileFromEntityId(entityId,
					entityCompany.getIdAsString());

			// Accounts linked through the entity's references are loaded into the file before
			// toXML is called.
			entityFile.retreiveAccountsbyEntityReference(entityId);
		} catch (GTPException e) {
			// Only GTPException is caught here, and it is reported as transaction not found.
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization
							.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
									args)));
		}

		try {
			// formulate the XSLT input
			Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			// The option is fixed rather than read from the request, unlike the add and check
			// screens.
			dic.put("option", "CUSTOMER_ENTITY_MAINTENANCE_MC");
			dic.put("rundata", data);
			dic.put("collaborationmode",
					"none");
			dic.put("hideMasterViewLink", "true");
			dic.put(CURRENTMODE, VIEWMODE);
			dic.put("displaymode", "view");
			dic.put(COMPANY_TYPE, user.getCompanyType());
			dic.put(OWNER_ID, entityCompany.getOwner_id());

			// MULTIBANK is "Y" for group customers and "N" otherwise; only this screen sets it.
			if (GTPSecurity.isGroupCustomer(user)) {
				dic.put(MULTIBANK, "Y");
			} else {
				dic.put(MULTIBANK, "N");
			}

			// Menu items for DISPLAY receive null type and status codes, since a live record has
			// no transaction codes.
			MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user), null,
					null, dic);

			StringBuilder xmlString = new StringBuilder();
			xmlString.append("<entity_record>"); //$NON-NLS-1$
			xmlString.append(entityFile.toXML(language));

			xmlString.append(getCustomerEntityRolesXML(data, true, entityFile));
			entityFile.getValueAddedServices(user.getCompany_abbv_name(),
					xmlString);
			getAttachedBanks(xmlString, entityCompany, data);

			getCustomerReferences(xmlString, entityCompany, data);
			xmlString.append("</entity_record>"); //$NON-NLS-1$

			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlString.toString())),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),
					dic);
			// The audit context is added only after the transform succeeds.
			addAuditContext(data, entityFile);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			return new GTPException(data, "Display Entity: ", e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Modify customer entity.
	 * @param data
	 * @return
	 */
	public ElementContainer modifyCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");
		String entityId = data.getParameters().getString(
				"featureid", null);
		String company = user.getCompany();

		MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		if (entityId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		// xmlResult is declared outside the try so both catch blocks can put the XML built so far
		// into the error text, or "??" when nothing had been appended.
		StringBuilder xmlResult = new StringBuilder();
		GTPCompany comp;
		try {
			comp = GTPSecurity.getCompany(
					company);
			EntityFile entityFile = new EntityFile();
			entityFile.retrieveEntityFileFromEntityId(entityId,
					comp.getIdAsString());

			xmlResult.append("<entity_record>"); //$NON-NLS-1$
			xmlResult.append(entityFile.toXML(language));
			// Get the parameter table data for legal Id Types
			Utils.getLegalTypes(xmlResult);
			// subscription package
			getSubscriptionPackages(xmlResult, data);
			entityFile.getValueAddedServices(user.getCompany_abbv_name(),
					xmlResult);
			// Get Customer Account Type static data
			Utils.getCustomerAccountTypes(xmlResult);
			// Get Account Type static data
			getAccountTypes(xmlResult);
			// Both role XML calls in this class pass true, so the static_bank element here also
			// carries an empty name.
			xmlResult.append(getCustomerEntityRolesXML(data, true, entityFile));
			getAttachedBanks(xmlResult, comp, data);
			getCustomerReferences(xmlResult, comp, data);
			// The marker element is added only when the stored entity has no
			// enable_additional_role field.
			if (entityFile.getEntity().getObjectData()
					.getField("enable_additional_role") == null)
				xmlResult.append("<enable_additional_role/>"); //$NON-NLS-1$
			xmlResult.append("</entity_record>"); //$NON-NLS-1$
			LOG.debug(xmlResult.toString());
			// The audit context is set before the stylesheet runs, so opening the form is audited
			// even if rendering fails.
			addAuditContext(data, entityFile);
		} catch (Exception gtpException) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult
					.toString();
			return new GTPException(data,
					"Modify Entity: " + context, gtpException).toECS( //$NON-NLS-1$
					language, "ERROR_MSG_GLOGAL_FORM");
		}

		try {

			// formulate the XSLT input
			Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			// DRAFT_MODE is set only on this screen, with the value "EXISTING".
			dic.put(DRAFT_MODE, "EXISTING");
			dic.put("option", "CUSTOMER_ENTITY_MAINTENANCE_MC");
			dic.put(COMPANY, company);
			dic.put(COMPANY_TYPE, user.getCompanyType());
			dic.put(CURRENTMODE, MODIFYMODE);
			dic.put(OWNER_ID, comp.getOwner_id());

			// Menu items for MODIFY receive null type and status codes, as on the display screen.
			MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user), null,
					null, dic);

			dic.put("token", //$NON-NLS-1$
					SecurityUtils.generateSecurityToken(user
							.getCompany_abbv_name() + user.getIdAsString(),
							data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),
					dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult
					.toString();
			return new GTPException(data,
					"Modify Entity: " + context, e).toECS( //$NON-NLS-1$
					language, "ERROR_MSG_GLOGAL_FORM"); //$NON-NLS-1$
		}
	}

	/**
	 * Modify a returned customer entity.
	 * @param data
	 * @return
	 */
	public ElementContainer modifyReturnedCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");
		String entityId = data.getParameters().getString(
				"featureid", null);
		String tnxId = data.getParameters().getString(
				"tnxid", null);
		String company = user.getCompany();
		String option = data.getParameters().getString("option");

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Both ids are required, since the returned transaction is looked up by entity id and
		// transaction id.
		if (entityId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		StringBuilder xmlResult = new StringBuilder();
		try {
			GTPCompany comp = GTPSecurity.getCompany(company);

			EntityFileTnx entityFileTnx = new EntityFileTnx();
			// retrieve the entity tnx file record
			entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
					comp.getIdAsString());

			// generate the xml for the tnx file
			xmlResult.append("<entity_record>"); //$NON-NLS-1$
			xmlResult.append(entityFileTnx.toXML(language));
			// Get the parameter table data for legal Id Types
			Utils.getLegalTypes(xmlResult);
			// subscription package
			getSubscriptionPackages(xmlResult, data);
			// Get the value added services
			entityFileTnx.getValueAddedServices(
					user.getCompany_abbv_name(), xmlResult, true);
			// Roles are read from the transaction's own role list, not from the live entity.
			xmlResult.append(getCustomerEntityRolesTnxXML(data, true,
					entityFileTnx));
			// Get Customer Account Type static data
			Utils.getCustomerAccountTypes(xmlResult);
			// Get Account Type static data
			getAccountTypes(xmlResult);
			// Get all the attached banks for the current customer
			getAttachedBanks(xmlResult, comp, data);
			// Get CRN details for this customer
			getCustomerReferences(xmlResult, comp, data);
			xmlResult.append("</entity_record>"); //$NON-NLS-1$
			LOG.debug(xmlResult.toString());

			// retrieve the necessary information from the entityFileTnx
			// object
			String tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code()
					.getValue();
			String tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code()
					.getValue();
			Integer makerId = entityFileTnx.getEntityTnx().getMaker_id()
					.getValue();
			Integer checkerId = entityFileTnx.getEntityTnx().getChecker_id()
					.getValue();

			// The state is checked after the XML is built; if the transaction does not allow the
			// operation, the built XML is discarded and the invalid-state message returned.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"ERROR_ACTION_NOT_IN_VALID_STATE"))); //$NON-NLS-1$
			}

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_KO"))); //$NON-NLS-1$
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(
									language, "MAKER_CHECKER_SAME_COMPANY_KO"))); //$NON-NLS-1$
				}
			} catch (GTPException e) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown") //$NON-NLS-1$
						.toECS(language, "FEATURES_KO"); //$NON-NLS-1$
			}

			Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put(COMPANY, company);
			dic.put(COMPANY_TYPE, user.getCompanyType());
			dic.put(CURRENTMODE, MODIFYMODE);
			dic.put(OWNER_ID, comp.getOwner_id());

			// MODIFY_RETURN menu items depend on the stored type and status codes of the returned
			// transaction.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN",
					makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user),
					tnxTypeCode, tnxStatCode, dic);

			dic.put("token", //$NON-NLS-1$
					SecurityUtils.generateSecurityToken(user
							.getCompany_abbv_name() + user.getIdAsString(),
							data));
			// processdttm is filled from this transaction, as on the check screen.
			dic.put("processdttm", MakerCheckerTools //$NON-NLS-1$
					.getPorcessDTTM(entityFileTnx.getEntityTnx()));

			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),
					dic);
			addAuditContext(data, entityFileTnx);
			return new ElementContainer(new ClearElement(content));
		} catch (GTPException gtpException) {
			// Both catches return the same message with the localized arguments.
			return new GTPException(data, "Modify Returned Entity", gtpException)
					.toECS(language, "FEATURES_ACTION_KO", args);

		} catch (Exception e) {
			return new GTPException(data, "Modify Returned Entity", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Revert, cancel or return a customer entity transaction.
	 * @param data
	 * @return
	 */
	public ElementContainer revertCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");
		String entityId = data.getParameters().getString(
				"featureid", null);
		String tnxId = data.getParameters().getString(
				"tnxid", null);
		String company = user.getCompany();

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		if (entityId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit, except for cancel
		try
		{
			// CANCEL_FEATURES skips re-authentication; return and every other operation go through
			// it when it is enabled.
			if (GTPSecurityCheck.isReauthenticationEnabled(true) &&
					!"CANCEL_FEATURES".equals(operation)) 
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
					if (!authentication.isAuthenticated()) 
					{
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		}
		catch(Exception e)
		{
			return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_KO",
					args);
		}

		try {
			// No database transaction is begun in this method; all status changes are written by
			// the single entityFileTnx.save() below.
			GTPCompany comp = GTPSecurity.getCompany(company);
			EntityFileTnx entityFileTnx;
			// get the entityTnxFile for the entityId, tnxid and company
			entityFileTnx = new EntityFileTnx();

			entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
					comp.getIdAsString());

			// retrieve the necessary information from the entityFileTnx
			// object
			String tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code()
					.getValue();
			String tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code()
					.getValue();
			Integer makerId = entityFileTnx.getEntityTnx().getMaker_id()
					.getValue();
			Integer checkerId = entityFileTnx.getEntityTnx().getChecker_id()
					.getValue();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"ERROR_ACTION_NOT_IN_VALID_STATE"))); //$NON-NLS-1$
			}

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_KO"))); //$NON-NLS-1$
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(
									language, "MAKER_CHECKER_SAME_COMPANY_KO"))); //$NON-NLS-1$
				}
			} catch (GTPException e) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown") //$NON-NLS-1$
						.toECS(language, "FEATURES_KO"); //$NON-NLS-1$
			}

			// The current user and time are recorded as checker for every outcome: return, cancel
			// or any other allowed operation.
			entityFileTnx.getEntityTnx().getChecker_id()
					.setValue(new Integer(user.getId()));
			Timestamp time = new Timestamp(System.currentTimeMillis());
			entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);

			// RETURN_FEATURES gives status "54" and copies the return comments from the submitted
			// transactiondata XML; every other operation that passed the state check gives "52".
			if ("RETURN_FEATURES".equals(operation)) {
				entityFileTnx
						.getEntityTnx()
						.getTnx_stat_code()
						.setValue("54");
				// In case of return, returned comments should get persisted
				final String xmlDocument = data.getParameters().getString(
						"transactiondata", null);
				// Get the transaction object from the retrieved XML document
				final EntityFileTnx entityFileTnxNew = new EntityFileTnx(
						xmlDocument, language);
				// Only the return comments are taken from the submitted document; all other
				// submitted fields are ignored.
				entityFileTnx.getEntityTnx().getReturn_comments()
						.setValue(
								entityFileTnxNew.getEntityTnx()
										.getReturn_comments().getValue());
			} else {
				entityFileTnx.getEntityTnx().getTnx_stat_code()
						.setValue("52");
			}
			// Now loop through all entity references and set the same code
			// for each of those
			Iterator entityRefs = entityFileTnx.getEntityReferenceTnx()
					.iterator();
			// References and roles get the same status as the header; unlike the delete action,
			// their maker fields are not changed here.
			while (entityRefs.hasNext()) {
				EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityRefs
						.next();
				if (operation.equals("RETURN_FEATURES")) {
					entityRefTnx
							.getTnx_stat_code()
							.setValue(
									"54");
				} else {
					entityRefTnx.getTnx_stat_code().setValue(
							"52");
				}
			}

			// Now loop through all Entity Roles and set the same code
			// for each of those
			Iterator entityRolesTnx = entityFileTnx.getEntityRoles().iterator();
			while (entityRolesTnx.hasNext()) {
				EntityRoleTnx entityRoleTnxTemp = (EntityRoleTnx) entityRolesTnx
						.next();
				if (operation.equals("RETURN_FEATURES")) {
					entityRoleTnxTemp
							.getTnx_stat_code()
							.setValue(
									"54");
				} else {
					entityRoleTnxTemp.getTnx_stat_code().setValue(
							"52");
				}
			}
			entityFileTnx.save();
			// The audit context is added only after the save succeeds.
			addAuditContext(data, entityFileTnx);
		} catch (Exception e) {
			return new GTPException(data,
					"Error while reverting or canceling or returning Entity", //$NON-NLS-1$
					e).toECS(language, "FEATURES_ACTION_KO", args);
		}

		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language,
						"FEATURES_ACTION_OK"), args)));
	}

	/**
	 * Saves the values for the customer entity
	 * @param data
	 * @return
	 */
	public ElementContainer saveCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String operation = data.getParameters().getString(
				"operation", null);

		String entityId = data.getParameters().getString(
				"featureid", null);
		String company = user.getCompany(); // we pass FC company
		String xmlString = data.getParameters().getString("transactiondata",
				null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Both the submitted XML and the entity id are required, since a modification targets an
		// existing entity.
		if (xmlString == null || entityId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit, except for drafts
		try
		{
			if (GTPSecurityCheck.isReauthenticationEnabled(true) &&
					!operation.equals("DRAFT_FEATURES")) 
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
					if (!authentication.isAuthenticated()) 
					{
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		}
		catch(Exception e)
		{
			return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO",
					args);
		}
		try {
			GTPCompany entityCompany = GTPSecurity.getCompany(company);
			GTPSecurity.getCompany(user.getCompany_abbv_name());

			// The same submitted XML is parsed twice, once as a live file and once as a
			// transaction file; each branch below uses only one of them.
			EntityFile entityFile = new EntityFile(xmlString, language);
			EntityFileTnx entityFileTnx = new EntityFileTnx(xmlString, language);
			Timestamp time = new Timestamp(System.currentTimeMillis());
			// Fills companyRolesMap before any role loop reads it. This and the parses above run
			// before beginTransaction, so their failures have nothing to roll back.
			createCompanyRolesMap(company);
			PoolBrokerService.beginTransaction();

			if (makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user)) {
				// Set the values of the maker;
				// transaction type code '02'
				entityFileTnx.getEntityTnx().getMaker_id()
						.setValue(new Integer(user.getId()));

				// A fresh transaction id is generated for each submission. DRAFT_FEATURES gives
				// status "01", any other operation "02", and the type is "02" either way.
				entityFileTnx.getEntityTnx().getTnx_id()
						.setValue(TransactionIdGenerator.generate());
				if (operation.equals("DRAFT_FEATURES")) {
					entityFileTnx.getEntityTnx().getTnx_stat_code()
							.setValue("01");
				} else {
					entityFileTnx
							.getEntityTnx()
							.getTnx_stat_code()
							.setValue(
									"02");
				}
				entityFileTnx.getEntityTnx().getTnx_type_code()
						.setValue("02");
				entityFileTnx.getEntityTnx().getMaker_dttm().setValue(time);
				// new Integer(entityId) throws NumberFormatException for a non-numeric id, which
				// the outer catch turns into the action failure message.
				entityFileTnx.getEntityTnx().getEntity_id()
						.setValue(new Integer(entityId));

				// Copy the transaction values to all the entity references
				List<EntityReferenceTnx> entityRefs = entityFileTnx
						.getEntityReferenceTnx();
				// Each reference takes the header's transaction id, maker, time, status, type and
				// entity id, plus the company's id and abbreviated name.
				Iterator entityIterator = entityRefs.iterator();
				while (entityIterator.hasNext()) {
					EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator
							.next();
					entityRefTnx.getTnx_id().setValue(
							entityFileTnx.getEntityTnx().getTnx_id().getValue());
					entityRefTnx.getMaker_id().setValue(
							entityFileTnx.getEntityTnx().getMaker_id()
									.getValue());
					entityRefTnx.getMaker_dttm().setValue(
							entityFileTnx.getEntityTnx().getMaker_dttm()
									.getValue());
					entityRefTnx.getCustomer_id().setValue(
							new Integer(entityCompany.getIdAsInt()));
					entityRefTnx.getCustomer_abbv_name().setValue(
							entityCompany.getAbbv_name());
					entityRefTnx.getTnx_stat_code().setValue(
							entityFileTnx.getEntityTnx().getTnx_stat_code()
									.getValue());
					entityRefTnx.getTnx_type_code().setValue(
							entityFileTnx.getEntityTnx().getTnx_type_code()
									.getValue());
					entityRefTnx.getEntity_id().setValue(
							entityFileTnx.getEntityTnx().getEntity_id()
									.getValue());
				}

				List<EntityRoleTnx> entityRolesTnx = entityFileTnx
						.getEntityRoles();
				// set the description for role
				Iterator entityRolesIt = entityRolesTnx.iterator();
				while (entityRolesIt.hasNext()) {
					EntityRoleTnx entityRoleTnx = (EntityRoleTnx) entityRolesIt
							.next();
					entityRoleTnx.getTnx_id().setValue(
							entityFileTnx.getEntityTnx().getTnx_id().getValue());
					entityRoleTnx.getEntity_id().setValue(
							new Integer(entityId));
					entityRoleTnx.getMaker_id().setValue(
							entityFileTnx.getEntityTnx().getMaker_id()
									.getValue());
					entityRoleTnx.getMaker_dttm().setValue(
							entityFileTnx.getEntityTnx().getMaker_dttm()
									.getValue());
					
					// The description comes from companyRolesMap by role id, falling back to the
					// role's name when absent. A role id mapped to "Payments" gets "Payments"; an
					// unmapped id gets its role name.
					String roleDescription = (String) companyRolesMap
							.get(entityRoleTnx.getRole_id().getValue());
					String desc = roleDescription == null ? entityRoleTnx
							.getRoleName() : roleDescription;
					entityRoleTnx.getRole_description().setValue(desc);										
				}
				// The permission is evaluated once for this debug line and again for the check
				// below.
				LOG.debug("permission value"
						+ GTPSecurityCheck.hasPermission(data,
								"access_subscription_package_mc"));

				// Package roles are added only for users with access_subscription_package_mc.
				// setPackageRoles copies the header's transaction id into each added role, so it
				// must run after the id is set above.
				if (GTPSecurityCheck
						.hasPermission(
								data,
								"access_subscription_package_mc")) {
					setPackageRoles(data, entityFileTnx);
				}
				entityFileTnx.save();
				addAuditContext(data, entityFileTnx);

			} else { // modify the existing record directly when pending
				// approval feature is not enabled
				Entity entity = entityFile.getEntity();
				List entityRefs = entityFile.getEntityReference();
				List entityRoles = entityFile.getEntityRoles();
				// we set company_id as that of the FC
				entity.getCompany_id().setValue(entityCompany.getIdAsString());
				entity.getEntity_id().setValue(new Integer(entityId));

				// Link all the entity references to the company and entity
				Iterator entityIterator = entityRefs.iterator();
				while (entityIterator.hasNext()) {
					EntityReference entityRef = (EntityReference) entityIterator
							.next();
					entityRef.getCustomer_id().setValue(
							new Integer(entityCompany.getIdAsInt()));
					entityRef.getEntity_id().setValue(
							entity.getEntity_id().getValue());
					entityRef.getCustomer_abbv_name().setValue(
							entityCompany.getAbbv_name());
				}
				// Keep the system settings of the existing entity
				GTPCompany comp = GTPSecurity.getCompany(company);
				EntityFile existingEntityFile = new EntityFile();
				existingEntityFile.retrieveEntityFileFromEntityId(entityId,
						comp.getIdAsString());
				ObjectData existingObjectData = existingEntityFile.getEntity()
						.getObjectData();
				ObjectData newObjectData = entity.getObjectData();
				updateSystemSettingFromExistingEntity(existingObjectData,
						newObjectData);

				// Role descriptions are resolved the same way as on the pending path:
				// companyRolesMap first, then the role name.
				Iterator entityRolesIt = entityRoles.iterator();

				while (entityRolesIt.hasNext()) {
					EntityRole entityRole = (EntityRole) entityRolesIt.next();
					entityRole.getEntity_id().setValue(
							entity.getEntity_id().getValue());						
					String roleDescription = (String) companyRolesMap
							.get(entityRole.getRole_id().getValue());
					String desc = roleDescription == null ? entityRole
							.getRoleName() : roleDescription;
					entityRole.getRole_description().setValue(desc);						
				}
				if (GTPSecurityCheck
						.hasPermission(
								data,
								"access_subscription_package_mc")) {
					setPackageRoles(data, entityFile);
				}
				// The stored file is deleted by entity id and the new one saved, replacing the
				// live entity as a whole within the open transaction.
				entityFile
						.deleteFileByEntityId(entityId, entityCompany
								.getAbbv_name());
				entityFile.save();

				// retrive of references for the entities
				entity.retrieveReferences();
				List<Entity> entityList = user.getEntities();
				Map<Integer, GTPAccessControlList> entityACLMap = EntityFile
						.getEntityACL(entityList);

				// Products are loaded only when the user's entity list yields an ACL for this
				// entity id; otherwise retrieveProducts is skipped.
				GTPAccessControlList entityAcl = entityACLMap.get(entity
						.getEntity_id().getValue());
				// get the accounts and products
				if (entityAcl != null) {
					entity.retrieveProducts(entityAcl);
				}

				// Update global cache for the entity
				String key = comp.getIdAsString() + "_"
						+ entity.getAbbv_name();
				CachedObject cachedObject = new CachedObject(entity);
				ApplicationCache appCache = ApplicationCache.getInstance();
				appCache.removeFromCache("entityRoles",
						entityId);
				appCache.updateCacheData("companyEntity", key, cachedObject);

				// The hook receives "02", the type code the pending path gives modifications, so
				// subclasses see the same code either way.
				performCustomTask(data, entity,
						"02");

				// Let subclasses process the tokens of this entity
				List<SecurityTokenImpl> createdTokens = null;
				SecurityTokenFile tokenFile = new SecurityTokenFile();
				createdTokens = tokenFile.getEntityTokens(
						entityCompany.getIdAsInteger(), entityFile.getEntity()
								.getEntity_id().getValue());

				performCustomTaskForEntityTokens(data,
						entityFile.getEntity(),
						"02",
						createdTokens);
				addAuditContext(data, entityFile);
				// Data now is added to be queued in the interface queue
				StaticDataProvisioningUtils.populateEntityFileForProvisioning(
						entityFile, user,
						"02");

				HashMap interfaceParameters = new HashMap();
				interfaceParameters.put("ENTITY_FILE",
						entityFile);
				data.getTemplateInfo().setTemp(
						"__interface_data_source",
						interfaceParameters);
			}
			// Commit covers the delete, the save, the hooks and the provisioning setup above; the
			// success message is built only after it.
			PoolBrokerService.commitTransaction();
			String successMessage = MakerCheckerTools.getSuccessMessage(
					operation,
					makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user));
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language,
							successMessage), args))); //$NON-NLS-1$

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				GTPException.log("error in rollback", ee);
			}
			return new GTPException(data, "Error while modifying Entity", e) //$NON-NLS-1$
					.toECS(language, "FEATURES_ACTION_KO", args); //$NON-NLS-1$
		}
	}

	/**
	 * Save new customer entity.
	 * @param data
	 * @return
	 */
	public ElementContainer saveNewCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation", null);			
		String companyName = user.getCompany(); // INTG Company
		String xmlString = data.getParameters().getString("transactiondata",
				null);
		// The name is read from the raw XML only for the log line written after success.
		String entityName =  Utils.extractXmlTagValue(xmlString,"name"); //$NON-NLS-1$;
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// No entity id is read for a new entity, but the submitted XML and the user's company are
		// both required.
		if (xmlString == null || companyName == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit, except for drafts
		try
		{
			if (GTPSecurityCheck.isReauthenticationEnabled(true) &&
					!operation.equals("DRAFT_FEATURES")) 
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
					if (!authentication.isAuthenticated()) 
					{
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		}
		catch(Exception e)
		{
			return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO",
					args);
		}
		GTPCompany updatedCompany;
		try {
			// The company must be found among the customer counterparty types, as on the add
			// screen; a failure returns the identify error.
			updatedCompany = GTPSecurity.getCompany(companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		} catch (Exception e) {
			return new GTPException(data, "Save New Customer Entity", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		try {
			// entityCheck is used only to test whether an entity with the submitted abbreviated
			// name already exists for the company.
			Entity entityCheck = new Entity();
			createCompanyRolesMap(companyName);
			if (makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user)) {
				EntityFileTnx entityFile = new EntityFileTnx(xmlString,
						language);
				EntityTnx entityTnx = entityFile.getEntityTnx();

				// The pending path checks the abbreviated name before the legal id; the direct
				// path below checks them in the opposite order.
				if (entityCheck.retrieve(updatedCompany.getIdAsString(),
						entityTnx.getAbbv_name().getValue())) {
					new GTPException(
							data,
							"Sorry, a entity already exists with this entity Id (entityAbbvName)");
					// The audit context is added even when the add is refused for a duplicate
					// abbreviated name.
					addAuditContext(data, entityFile);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"FEATURES_ENTITY_ALREADY_EXIST")));
				}

				// Check if a customer entity already exists for the given legal
				// Id info details
				if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID) {
					String legalIdType = null;
					String legalIdNo = null;
					String legalIdCountry = null;

					legalIdType = entityTnx.getObjectData().getField(LEGAL_TYPE) != null ? entityTnx
							.getObjectData().getField(LEGAL_TYPE)
							.getStringValue() : null;
					legalIdNo = entityTnx.getObjectData().getField(LEGAL_NO) != null ? entityTnx
							.getObjectData().getField(LEGAL_NO).getStringValue()
							: null;
					legalIdCountry = entityTnx.getObjectData().getField(
							LEGAL_COUNTRY) != null ? entityTnx.getObjectData()
							.getField(LEGAL_COUNTRY).getStringValue() : null;

					// The legal id check runs against stored entities while the global switch is
					// on, and is repeated at approval time for type "01".
					if (validateDuplicateLegalId(legalIdType, legalIdNo,
							legalIdCountry)) {
						args[0] = new StringBuilder(legalIdType)
								.append(legalIdNo).append(legalIdCountry)
								.toString();
						new GTPException(
								data,
								new StringBuilder(
										"Sorry, a entity already exists with this legal id ")
										.append(args[0]).toString());
						return new ElementContainer(
								new ClearElement(
										MessageFormat
												.format(Localization
														.getGTPString(
																language,
																"FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS"),
																args)));
					}
				}

				// reset default value before the save so all fields are valid
				entityTnx.defaultValue();

				// Accounts with the same account number are collapsed before saving;
				// filterDuplicateAccountsTnx decides which copy survives.
				List entityRefs = entityFile.getEntityReferenceTnx();
				List accounts = entityFile.getAccountTnx();
				// To clean up the input data in case of duplicate accountnos
				filterDuplicateAccountsTnx(accounts);

				List entityRoles = entityFile.getEntityRoles();
				entityTnx.getCompany_id().setValue(
						updatedCompany.getIdAsString());

				// Type "01" with status "01" for drafts or "02" otherwise, the same status rule
				// the modify action uses.
				entityTnx.getMaker_id().setValue(new Integer(user.getId()));
				// tnx type code for add record is '01'
				entityTnx.getTnx_type_code().setValue(
						"01");
				if (operation.equals("DRAFT_FEATURES")) {
					entityTnx.getTnx_stat_code().setValue(
							"01");
				} else {
					entityTnx
							.getTnx_stat_code()
							.setValue(
									"02");
				}

				// now set the tnx_id
				entityTnx.getTnx_id().setValue(
						TransactionIdGenerator.generate());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				entityTnx.getMaker_dttm().setValue(time);

				// Copy the transaction values to all the entity references
				Iterator entityIterator = entityRefs.iterator();
				while (entityIterator.hasNext()) {
					EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator
							.next();
					entityRefTnx.getTnx_id().setValue(
							entityTnx.getTnx_id().getValue());
					entityRefTnx.getMaker_id().setValue(
							entityTnx.getMaker_id().getValue());
					entityRefTnx.getMaker_dttm().setValue(
							entityTnx.getMaker_dttm().getValue());
					// we set customer_id and abbreviated name as that of the FC
					entityRefTnx.getCustomer_id().setValue(
							new Integer(updatedCompany.getIdAsInt()));

					entityRefTnx.getEntity_id().setValue(
							entityTnx.getEntity_id().getValue());
					entityRefTnx.getCustomer_abbv_name().setValue(
							updatedCompany.getAbbv_name());
					entityRefTnx.getTnx_stat_code().setValue(
							entityTnx.getTnx_stat_code().getValue());
					entityRefTnx.getTnx_type_code().setValue(
							entityTnx.getTnx_type_code().getValue());
				}

				// Copy the transaction values to all the entity roles
				Iterator entityRolesIt = entityRoles.iterator();
				// Roles copy the header's transaction id, maker, time, entity id and type, and
				// resolve their descriptions through companyRolesMap with the role name as
				// fallback.
				while (entityRolesIt.hasNext()) {
					EntityRoleTnx entityRoleTnx = (EntityRoleTnx) entityRolesIt
							.next();
					entityRoleTnx.getTnx_id().setValue(
							entityTnx.getTnx_id().getValue());
					entityRoleTnx.getMaker_id().setValue(
							entityTnx.getMaker_id().getValue());
					entityRoleTnx.getMaker_dttm().setValue(
							entityTnx.getMaker_dttm().getValue());
					entityRoleTnx.getEntity_id().setValue(
							entityTnx.getEntity_id().getValue());

					String roleDescription = (String) companyRolesMap
							.get(entityRoleTnx.getRole_id().getValue());
					String desc = roleDescription == null ? entityRoleTnx
							.getRoleName() : roleDescription;
					entityRoleTnx.getRole_description().setValue(desc);

					entityRoleTnx.getTnx_type_code().setValue(
							entityTnx.getTnx_type_code().getValue());
				}
				// Package roles are added on this path without the access_subscription_package_mc
				// check the other save paths make; the call follows the transaction id assignment
				// because each added role copies that id.
				setPackageRoles(data, entityFile);
				// The transaction is begun only now, after all validation and preparation, and
				// covers the save alone.
				PoolBrokerService.beginTransaction();
				entityFile.save();
				addAuditContext(data, entityFile);
				PoolBrokerService.commitTransaction();
			} else {
				// Direct add path, taken when maker-checker does not apply to this user.
				EntityFile entityFile = new EntityFile(xmlString, language);
				Entity entity = entityFile.getEntity();

				// Check if a customer entity already exists for the given legal
				// Id info details
				if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID) {
					String legalIdType = null;
					String legalIdNo = null;
					String legalIdCountry = null;

					legalIdType = entity.getObjectData().getField(LEGAL_TYPE) != null ? entity
							.getObjectData().getField(LEGAL_TYPE)
							.getStringValue() : null;
					legalIdNo = entity.getObjectData().getField(LEGAL_NO) != null ? entity
							.getObjectData().getField(LEGAL_NO).getStringValue()
							: null;
					legalIdCountry = entity.getObjectData().getField(
							LEGAL_COUNTRY) != null ? entity.getObjectData()
							.getField(LEGAL_COUNTRY).getStringValue() : null;

					if (validateDuplicateLegalId(legalIdType, legalIdNo,
							legalIdCountry)) {
						args[0] = new StringBuilder(legalIdType)
								.append(legalIdNo).append(legalIdCountry)
								.toString();
						new GTPException(
								data,
								new StringBuilder(
										"Sorry, a entity already exists with this legal id ")
										.append(args[0]).toString());
						return new ElementContainer(
								new ClearElement(
										MessageFormat
												.format(Localization
														.getGTPString(
																language,
																"FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS"),
																args)));
					}
				}

				if (entityCheck.retrieve(updatedCompany.getIdAsString(),
						entity.getAbbv_name().getValue())) {
					// args[0] is replaced by the duplicate abbreviated name for the
					// FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST message.
					args[0] = entity.getAbbv_name().getValue();
					return new ElementContainer(new ClearElement(
							Localization
									.getFormattedString(language,
											FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST,
											args))); //$NON-NLS-1$
				}
				// reset default value before the save so all fields are valid
				entity.defaultValue();

				List entityRefs = entityFile.getEntityReference();
				List entityRoles = entityFile.getEntityRoles();

				entity.getCompany_id().setValue(updatedCompany.getIdAsString());
				// get the FC company object
				GTPSecurity.getCompany(user.getCompany_abbv_name());

				Iterator entityIterator = entityRefs.iterator();
				while (entityIterator.hasNext()) {
					EntityReference entityRef = (EntityReference) entityIterator
							.next();

					entityRef.getCustomer_id().setValue(
							new Integer(updatedCompany.getIdAsInt()));
					entityRef.getEntity_id().setValue(
							entity.getEntity_id().getValue());
					entityRef.getCustomer_abbv_name().setValue(
							updatedCompany.getAbbv_name());
				}

				// default values for system data settings

				GTPCompany existingCompany = GTPSecurity.getCompany(user
						.getCompany_abbv_name());
				ObjectData objectdata = entity.getObjectData();
				Hashtable permStorage = existingCompany.getPermStorage();
				updateSystemSettingDetailsFromCompany(objectdata, permStorage);

				Iterator entityRolesIt = entityRoles.iterator();
				while (entityRolesIt.hasNext()) {
					EntityRole entityRole = (EntityRole) entityRolesIt.next();
					entityRole.getEntity_id().setValue(
							entity.getEntity_id().getValue());
					
					String roleDescription = (String) companyRolesMap
							.get(entityRole.getRole_id().getValue());
					String desc = roleDescription == null ? entityRole
							.getRoleName() : roleDescription;
					entityRole.getRole_description().setValue(desc);					
				}
				if (GTPSecurityCheck
						.hasPermission(
								data,
								"access_subscription_package_mc")) {
					setPackageRoles(data, entityFile);
				}
				// Save, audit, provisioning setup and commit happen in that order;
				// performCustomTask runs only after the commit.
				PoolBrokerService.beginTransaction();
				entityFile.save();
				addAuditContext(data, entityFile);

				// Add to interface queue
				StaticDataProvisioningUtils.populateEntityFileForProvisioning(
						entityFile, user,
						"01");
				HashMap interfaceParameters = new HashMap();
				interfaceParameters.put("ENTITY_FILE",
						entityFile);
				data.getTemplateInfo().setTemp(
						"__interface_data_source",
						interfaceParameters);

				PoolBrokerService.commitTransaction();
				performCustomTask(data, entity,
						"01");
			}
			String successMessage = MakerCheckerTools.getSuccessMessage(
					operation,
					makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user));
			LOG.info(entityName + " entity is created for customer "
					+ companyName + " by " + user.getName());
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language,
							successMessage), args))); //$NON-NLS-1$
		} catch (Exception gtpException) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", //$NON-NLS-1$
					gtpException).toECS(language, "FEATURES_ACTION_KO", args); //$NON-NLS-1$
		}
	}

	/**
	 * Saves the values for the returned customer entity and persists them in
	 * new record in Tnx when the tnx state is Returned.
	 * @param data
	 * @return
	 */
	public ElementContainer saveReturnedCustomerEntityMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String operation = data.getParameters().getString(
				"operation", null);
		String xmlString = data.getParameters().getString(
				"transactiondata", null);
		String entityId = data.getParameters().getString(
				"featureid", null);
		String tnxId = data.getParameters().getString(
				"tnxid", null);
		String company = user.getCompany();
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_ENTITY", null);

		// Only the submitted XML is checked up front; the entity and transaction ids go straight
		// to the lookup below.
		if (xmlString == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		// Re-authentication on submit, except for drafts
				try
				{
					if (GTPSecurityCheck.isReauthenticationEnabled(true) &&
							!operation.equals("DRAFT_FEATURES")) 
					{
						String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
						if (!"01".equals(reAuthType))
						{
							GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType );
							if (!authentication.isAuthenticated()) 
							{
								return AuthenticationUtil.returnFailedReauthenticationContent(language);
							}
						}
					}
				}
				catch(Exception e)
				{
					return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO",
							args);
				}

		try {
			GTPCompany entityCompany = GTPSecurity.getCompany(company);
			// companyRolesMap is filled before the role loop further down reads it.
			createCompanyRolesMap(company);
			GTPSecurity.getCompany(user.getCompany_abbv_name());
			EntityFileTnx existingEntityFileTnx = new EntityFileTnx();
			existingEntityFileTnx.retrieveEntityTnxFileFromEntityId(entityId,
					tnxId, entityCompany.getIdAsString());

			// An entity id of null after the lookup is treated as transaction not found.
			if (existingEntityFileTnx.getEntityTnx().getEntity_id().getValue() == null) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(
						new ClearElement(
								MessageFormat.format(
										Localization.getGTPString(language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"), //$NON-NLS-1$
												args)));
			}

			// retrieve the necessary information from the entityFileTnx
			// object
			String tnxStatCode = existingEntityFileTnx.getEntityTnx()
					.getTnx_stat_code().getValue();
			String tnxTypeCode = existingEntityFileTnx.getEntityTnx()
					.getTnx_type_code().getValue();
			Timestamp makerDTTM = existingEntityFileTnx.getEntityTnx()
					.getMaker_dttm().getValue();
			Timestamp checkerDTTM = existingEntityFileTnx.getEntityTnx()
					.getChecker_dttm().getValue();
			Integer makerId = existingEntityFileTnx.getEntityTnx().getMaker_id()
					.getValue();

			// Checks run in order: state, concurrent change, then isFeatureLockedBySameCompany on
			// the stored maker id; this action does not use the maker/checker pair checks of
			// approve.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"ERROR_ACTION_NOT_IN_VALID_STATE"))); //$NON-NLS-1$
			}

			try {
				if (MakerCheckerTools
						.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
							operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(
									language,
									"ERROR_ACTION_CONCURRENT_MODIFICATION"))); //$NON-NLS-1$
				}
			} catch (GTPException e) {
				return new GTPException(data, "Save Customer User Account", e) //$NON-NLS-1$
						.toECS(language, "FEATURES_KO"); //$NON-NLS-1$
			}

			try {
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,
						user)) {
					MakerCheckerTools.LogException(this.getClass(),
							"FEATURES_BELONG_KO", user,
							operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown") //$NON-NLS-1$
						.toECS(language, "FEATURES_KO"); //$NON-NLS-1$
			}

			// Create a new transaction with a generated tnx id from the
			// submitted data, then close the existing one
			Timestamp time = new Timestamp(System.currentTimeMillis());

			// The new pending record is built from the submitted data as a live file converted
			// into a transaction file; the stored transaction supplies only the type code and the
			// return comments.
			EntityFile entityFile = new EntityFile(xmlString, language);
			EntityFileTnx modifiedEntityTnxFile = new EntityFileTnx();
	
			modifiedEntityTnxFile = entityFile
						.retrieveEntityFileTnxFromEntityFile();
			modifiedEntityTnxFile.getEntityTnx().getMaker_id()
					.setValue(new Integer(user.getId()));
			modifiedEntityTnxFile.getEntityTnx().getMaker_dttm().setValue(time);

			modifiedEntityTnxFile.getEntityTnx().setTnx_type_code(
					existingEntityFileTnx.getEntityTnx().getTnx_type_code());
			// A fresh transaction id is generated, so the resubmission is a separate record from
			// the returned one, which is closed below.
			modifiedEntityTnxFile.getEntityTnx().getTnx_id()
					.setValue(TransactionIdGenerator.generate());
			modifiedEntityTnxFile.getEntityTnx().getEntity_id()
					.setValue(new Integer(entityId));
			modifiedEntityTnxFile.getEntityTnx().setReturn_comments(
					existingEntityFileTnx.getEntityTnx().getReturn_comments());
			// DRAFT_FEATURES gives status "01", any other operation "02", the same rule as the
			// other save actions.
			if (operation.equals("DRAFT_FEATURES")) {
				modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code()
						.setValue("01");
			} else {
				modifiedEntityTnxFile.getEntityTnx()
						.getTnx_stat_code()
						.setValue(
								"02");
			}

			// Copy the transaction values to all the entity references
			List entityRefs = modifiedEntityTnxFile.getEntityReferenceTnx();

			// References take the new transaction id, maker, time, entity id and status, plus the
			// company's id and abbreviated name.
			Iterator entityIterator = entityRefs.iterator();

			while (entityIterator.hasNext()) {
				EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator
						.next();
				entityRefTnx.getTnx_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getTnx_id()
								.getValue());
				entityRefTnx.getMaker_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getMaker_id()
								.getValue());
				entityRefTnx.getMaker_dttm().setValue(
						modifiedEntityTnxFile.getEntityTnx().getMaker_dttm()
								.getValue());
				entityRefTnx.getCustomer_id().setValue(
						new Integer(entityCompany.getIdAsInt()));
				entityRefTnx.getEntity_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getEntity_id()
								.getValue());
				entityRefTnx.getCustomer_abbv_name().setValue(
						entityCompany.getAbbv_name());
				entityRefTnx.getTnx_stat_code().setValue(
						modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code()
								.getValue());
			}

			// Now loop through all entity Roles
			List entityRoles = modifiedEntityTnxFile.getEntityRoles();

			Iterator entityRolesIt = entityRoles.iterator();

			// Roles take the new transaction id, maker, time and entity id, with descriptions from
			// companyRolesMap and the role name as fallback.
			while (entityRolesIt.hasNext()) {
				EntityRoleTnx entityRoleTnx = (EntityRoleTnx) entityRolesIt
						.next();
				entityRoleTnx.getTnx_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getTnx_id()
								.getValue());
				entityRoleTnx.getMaker_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getMaker_id()
								.getValue());
				entityRoleTnx.getMaker_dttm().setValue(
						modifiedEntityTnxFile.getEntityTnx().getMaker_dttm()
								.getValue());				
				String roleDescription = (String) companyRolesMap
						.get(entityRoleTnx.getRole_id().getValue());
				String desc = roleDescription == null ? entityRoleTnx
						.getRoleName() : roleDescription;
				entityRoleTnx.getRole_description().setValue(desc);		
				entityRoleTnx.getEntity_id().setValue(
						modifiedEntityTnxFile.getEntityTnx().getEntity_id()
								.getValue());
			}
			// One transaction covers adding package roles, saving the new record and closing the
			// old one; a failure in any of them rolls back all three.
			PoolBrokerService.beginTransaction();
			setPackageRoles(data, modifiedEntityTnxFile);
			modifiedEntityTnxFile.save();
			addAuditContext(data, modifiedEntityTnxFile);
			// The current user and time are stamped as checker on the old record before it is
			// closed.
			existingEntityFileTnx.getEntityTnx().getChecker_id()
					.setValue(new Integer(user.getId()));
			existingEntityFileTnx.getEntityTnx().getChecker_dttm()
					.setValue(time);

			// The old record's status decides the closing code: "01" or "02" give "56", any other
			// status, such as a returned "54", gives "55".
			if ("02"
					.equals(existingEntityFileTnx.getEntityTnx()
							.getTnx_stat_code().getValue())
					|| "01"
							.equals(existingEntityFileTnx.getEntityTnx()
									.getTnx_stat_code().getValue())) {
				existingEntityFileTnx
						.getEntityTnx()
						.getTnx_stat_code()
						.setValue(
								"56");
			} else {
				existingEntityFileTnx.getEntityTnx().getTnx_stat_code()
						.setValue("55");
			}
			existingEntityFileTnx.save();
			PoolBrokerService.commitTransaction();
			String successMessage = MakerCheckerTools.getSuccessMessage(
					operation,
					makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user));
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language,
							successMessage), args))); //$NON-NLS-1$	

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, //$NON-NLS-1$
					"Save Returned Customer Entity Account", e).toECS( //$NON-NLS-1$
					language, "FEATURES_ACTION_KO", //$NON-NLS-1$
					args);
		}
	}

	/**
	 * Dispatches on the exact runtime class name, so an instance of a subclass of either file type
	 * matches neither branch and records nothing. In each branch the header is audited with "Y"
	 * and true, then every account, role and reference is audited separately.
	 */
	private void addAuditContext(RunData data, BulkObjectHolder bulkObjectHolder) {
		if ("com.oblatro.portal.systemfeatures.entity.EntityFileTnx".equals(bulkObjectHolder.getClass().getName())) { //$NON-NLS-1$
			EntityFileTnx entityFileTnx = (EntityFileTnx) bulkObjectHolder;
			Audit.updateContext(data, entityFileTnx.getEntityTnx(), "Y", true); //$NON-NLS-1$
			List<AccountTnx> accountTnxList = entityFileTnx.getAccountTnx();
			for (AccountTnx accountTnx : accountTnxList) {
				Audit.updateContext(data, accountTnx);
			}
			List<EntityRoleTnx> entityRoleList = entityFileTnx.getEntityRoles();
			for (EntityRoleTnx entityRoleTnx : entityRoleList) {
				Audit.updateContext(data, entityRoleTnx);
			}
			List<EntityReferenceTnx> entityRefs = entityFileTnx
					.getEntityReferenceTnx();
			Iterator entityIterator = entityRefs.iterator();
			while (entityIterator.hasNext()) {
				EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator
						.next();
				Audit.updateContext(data, entityRefTnx);
			}
		} else if ("com.oblatro.portal.systemfeatures.entity.EntityFile".equals(bulkObjectHolder.getClass().getName())) { //$NON-NLS-1$
			EntityFile entityFile = (EntityFile) bulkObjectHolder;
			Audit.updateContext(data, entityFile.getEntity(), "Y", true); //$NON-NLS-1$
			List<Account> accountList = entityFile.getAccount();
			for (Account acount : accountList) {
				Audit.updateContext(data, acount);
			}
			List<EntityRole> entityRoleList = entityFile.getEntityRoles();
			for (EntityRole entityRole : entityRoleList) {
				Audit.updateContext(data, entityRole);
			}
			List<EntityReference> entityRefs = entityFile.getEntityReference();
			Iterator entityIterator = entityRefs.iterator();
			while (entityIterator.hasNext()) {
				EntityReference entityRef = (EntityReference) entityIterator
						.next();
				Audit.updateContext(data, entityRef);
			}
		}
	}

	private void createCompanyRolesMap(String company)
			throws CompanyNotFoundException, GTPException {
		// Loads the ACL roles of the named company and maps each role id to the description of the
		// role found again by name in the same set. Entries are added without clearing the map
		// first, and a company lookup failure propagates to the caller's catch.
		GTPRoleSet roles = GTPSecurity.getACL(GTPSecurity.getCompany(company))
				.getRoles();

		for (Iterator itr = roles.elements(); itr.hasNext();) {
			final GTPRole role = (GTPRole) itr.next();
			final String roleDesc = roles.getRole(role.getName())
					.getDescription();
			companyRolesMap.put(role.getId(), roleDesc);
		}
	}

	/**
	 * @param buffer
	 * @throws GTPException
	 */
	private void getAccountTypes(StringBuilder buffer) throws GTPException {
		// Reads every row of parameter table P311 for company "*" and branch "00001", appending
		// one account_types element per row.
		ParameterKey pkey = new ParameterKey();
		pkey.setParm_id("P311");
		pkey.setCompany_id("*");
		pkey.setBrch_code("00001"); //$NON-NLS-1$

		List paramDatas = ParameterData.retrieveAllParameterSet(pkey);
		List existingAccountTypes = new ArrayList();
		List existingAccountProductTypes = new ArrayList();
		StringBuilder tempBuffer = new StringBuilder();
		for (Iterator it = paramDatas.iterator(); it.hasNext();) {
			ParameterData param = (ParameterData) it.next();
			ParameterKey key = param.getKeys();
			// For each bank and product type adding the account type to the
			// buffer
			tempBuffer.append("<account_types>");
			// Repeated keys print only once. For rows (KEY_1 "A", KEY_2 "X") then ("A", "Y"), the
			// first row prints bank type A and product type X, the second prints only product type
			// Y, and the mappings are "A-X" and "A-Y".
			if (!existingAccountTypes.contains(key.get("KEY_1"))) {
				tempBuffer.append("<bank_account_type>")
						.append(key.get("KEY_1"))
						.append("</bank_account_type>");
			}
			if (!existingAccountProductTypes.contains(key.get("KEY_2"))) {
				tempBuffer.append("<account_product_type>")
						.append(key.get("KEY_2"))
						.append("</account_product_type>");

			}
			tempBuffer.append("<account_type_code>")
					.append(param.getData("DATA_1"))
					.append("</account_type_code>");
			tempBuffer.append("<account_type_description>")
					.append(param.getData("DATA_2"))
					.append("</account_type_description>");
			tempBuffer.append("<account_type_mapping>")
					.append(key.get("KEY_1")).append("-")
					.append(key.get("KEY_2"))
					.append("</account_type_mapping>");
			tempBuffer.append("</account_types>");
			// Adding the already added items.
			existingAccountTypes.add(key.get("KEY_1"));
			existingAccountProductTypes.add(key.get("KEY_2"));
		}
		String formattedString = tempBuffer.toString();
		// Only '&' is escaped, and the whole text is escaped at once since the tags hold no '&'. A
		// value that already contains "&amp;" becomes "&amp;amp;".
		formattedString = formattedString.replace("&", "&amp;");
		buffer.append(formattedString);

	}

	/**
	 * Removes the roles of the subscription package from the attached role set.
	 * 
	 * @param attachedRoleSet
	 * @param existingSPRoleSet
	 */
	private void getAdditionalEntityRoleSet(Set attachedRoleSet,
			GTPRoleSet existingSPRoleSet) {
		// Changes attachedRoleSet in place and returns nothing; roles are matched by name.
		// Attached {a, b, c} with package roles {b} leaves {a, c}.
		for (Iterator itr = existingSPRoleSet.elements(); itr.hasNext();) {
			final GTPRole role = (GTPRole) itr.next();
			if (attachedRoleSet.contains(role.getName())) {
				attachedRoleSet.remove(role.getName());
			}
		}

	}

	/**
	 * @param xmlBuffer
	 * @param updatedCompany
	 * @param data
	 * @throws GTPException
	 */
	private void getAttachedBanks(StringBuilder xmlBuffer,
			GTPCompany updatedCompany, RunData data) throws GTPException {
		// Relations of the company are written as bank elements holding id and abbreviated name;
		// an empty relation set yields an empty banks element. Values are appended as they are.
		CompanySet attachedBankSet = GTPSecurity.getRelations(updatedCompany);
		xmlBuffer.append("<banks>");
		for (final GTPCompany bank : attachedBankSet.getCompanysArray()) {
			xmlBuffer.append("<bank>");
			xmlBuffer.append("<id>").append(bank.getIdAsString())
					.append("</id>");
			xmlBuffer.append("<abbv_name>").append(bank.getAbbv_name())
					.append("</abbv_name>");
			xmlBuffer.append("</bank>");
		}
		xmlBuffer.append("</banks>");
	}

	/**
	 * @param file
	 * @return
	 */
	private Set getAttachedRoleSetForEntity(EntityFile file) {
		// Collects role names, not ids, from the file's roles; duplicate names collapse in the
		// set.
		Set attachedRoleSet = new HashSet();
		for (final Iterator it = file.getEntityRoles().iterator(); it
				.hasNext();) {
			final EntityRole entRole = (EntityRole) it.next();
			attachedRoleSet.add(entRole.getRoleName());
		}
		return attachedRoleSet;
	}

	/**
	 * @param file
	 * @return
	 */
	private Set getAttachedRoleSetForEntityTnx(EntityFileTnx file) {
		// Same as the live-file version, reading EntityRoleTnx entries from the transaction file.
		Set attachedRoleSet = new HashSet();
		for (final Iterator it = file.getEntityRoles().iterator(); it
				.hasNext();) {
			final EntityRoleTnx entRole = (EntityRoleTnx) it.next();
			attachedRoleSet.add(entRole.getRoleName());
		}
		return attachedRoleSet;
	}

	/**
	 * @param data
	 * @param isNew
	 * @param file
	 * @return
	 * @throws GTPException
	 */
	private String getCustomerEntityRolesTnxXML(RunData data, boolean isNew,
			EntityFileTnx file) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String companyName = user.getCompany(); // FC Company

		// A missing package id becomes 0 before the package lookup.
		final int packageId = file.getEntityTnx().getPackage_id().getValue() == null ? 0
				: file.getEntityTnx().getPackage_id().getValue().intValue();

		/* Get the role that is package based at first */
		SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);

		GTPAccessControlList packageACL = packageFile.getACL(packageFile
				.getSubscriptionPackage());
		GTPRoleSet existingSPRoleSet = packageACL.getRoles();

		// Get all the available roles for that type of company
		GTPRoleSet potentialRoleSet = null;
		GTPCompany updatedCompany = null;

		// get the existing set of entity role set for that particular file
		Set attachedRoleSet = getAttachedRoleSetForEntityTnx(file);

		// Remove the roles coming from the subscription package
		getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

		// Both isNew branches take the potential roles from the ACL of the user's company; only
		// the other branch also loads the company with the counterparty type list for the
		// static_bank XML. Every call in this class passes true.
		if (companyName != null) {

			if (isNew) {
				updatedCompany = GTPSecurity.getCompany(companyName);
				potentialRoleSet = GTPSecurity.getACL(updatedCompany)
						.getRoles();
								
			} else {
				try {
					updatedCompany = GTPSecurity
							.getCompany(companyName,
									DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
				} catch (Exception e) {
					throw new GTPException(data,
							"Modify Entity - getCustomerEntityRolesTnxXML()");
				}
				try {					
					// Get the current list of roles (company default) from
					// database
					final GTPCompany currentCompany = GTPSecurity
							.getCompany(companyName);
					potentialRoleSet = GTPSecurity.getACL(currentCompany)
							.getRoles();
				} catch (Exception e) {
					throw new GTPException(data,
							"Modify Entity - getCustomerEntityRolesTnxXML()", //$NON-NLS-1$
							e);
				}
			}
		} else {
			throw new GTPException(data,
					"Modify Entity - getCustomerEntityRolesTnxXML()"); //$NON-NLS-1$
		}
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<company_type>")
				.append("01")
				.append("</company_type>");
		if (isNew) {
			xmlResult.append("<static_bank>");
			xmlResult.append("<name/>");
			xmlResult.append("</static_bank>");
		} else {
			xmlResult.append("<static_bank>")
					.append(updatedCompany.toXML(language))
					.append("</static_bank>");
		}
		xmlResult.append("<group_record>");
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");
		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
		StringBuilder availableRoles = new StringBuilder("<avail_roles>");
		List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();

		// Admin role names are left out of both lists. With company roles {a, b, c}, file roles
		// {a, c} and package roles {c}, the attached set becomes {a}: existing_roles holds a, and
		// avail_roles holds b and c, so a package role shows as available.
		for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();) {
			final GTPRole tmpRole = (GTPRole) roleItr.next();
			final String roleName = tmpRole.getName();
			// We have to filter the admin roles, even if already attached
			if (!"sy_bank_admin_user"
					.equals(roleName)
					&& !"sy_bank_group_admin_user"
							.equals(roleName)
					&& !"sy_admin_user"
							.equals(roleName)) {
				if (attachedRoleSet.contains(tmpRole.getName())) {
					attachedRolesList.add(tmpRole);
				} else {
					availableRoles.append(tmpRole.toXML());
				}
			}
		}
		// Only the attached roles are sorted, by GtpRoleImpl.DescComparator; available roles keep
		// the ACL's iteration order.
		Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
		for (GTPRole role : attachedRolesList) {
			attachedRoles.append(role.toXML());
		}

		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		return xmlResult.toString();
	}

	/**
	 * @param data
	 * @param isNew
	 * @param file
	 * @return
	 * @throws GTPException
	 */
	private String getCustomerEntityRolesXML(RunData data, boolean isNew,
			EntityFile file) throws GTPException {
		// Same structure as the transaction version but reading a live EntityFile. The
		// company-null check covers only the non-new branch, and the admin filter is written as
		// one negated disjunction with the same result.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final int packageId = file.getEntity().getPackage_id().getValue() == null ? 0
				: file.getEntity().getPackage_id().getValue().intValue();

		// Get the role that is package based at first
		SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		GTPAccessControlList packageACL = packageFile.getACL(packageFile
				.getSubscriptionPackage());
		GTPRoleSet existingSPRoleSet = packageACL.getRoles();

		String companyName = user.getCompany(); // FC company
		GTPRoleSet potentialRoleSet = null;
		GTPCompany updatedCompany = null;

		// get the existing set of entity role set for that particular file
		Set attachedRoleSet = getAttachedRoleSetForEntity(file);

		// Remove the roles coming from the subscription package
		getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

		if (isNew) {
			updatedCompany = GTPSecurity.getCompany(companyName);
			potentialRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
		} else {
			if (companyName != null) {
				try {
					updatedCompany = GTPSecurity
							.getCompany(companyName,
									DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
				} catch (Exception e) {
					throw new GTPException(data,
							"Modify/add Entity - getCustomerEntityRolesXML()");
				}
				try {
					// Get the current list of customer roles from database
					final GTPCompany currentCompany = GTPSecurity
							.getCompany(companyName);
					potentialRoleSet = GTPSecurity.getACL(currentCompany)
							.getRoles();
				} catch (Exception e) {
					throw new GTPException(data,
							"Modify/add Entity - getCustomerEntityRolesXML()", e); //$NON-NLS-1$
				}
			} else {
				throw new GTPException(data,
						"Modify/add Entity - getCustomerEntityRolesXML()"); //$NON-NLS-1$
			}
		}
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<company_type>")
				.append("01")
				.append("</company_type>");
		if (isNew) {
			xmlResult.append("<static_bank>");
			xmlResult.append("<name/>");
			xmlResult.append("</static_bank>");
		} else {
			xmlResult.append("<static_bank>")
					.append(updatedCompany.toXML(language))
					.append("</static_bank>");
		}
		xmlResult.append("<group_record>");
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");
		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
		StringBuilder availableRoles = new StringBuilder("<avail_roles>");
		List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();

		for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();) {
			// We have to filter the admin roles, even if already attached
			final GTPRole tmpRole = (GTPRole) roleItr.next();
			final String roleName = tmpRole.getName();
			if (!("sy_bank_admin_user"
					.equals(roleName)
					|| "sy_bank_group_admin_user"
							.equals(roleName) || "sy_admin_user"
					.equals(roleName))) {
				if (attachedRoleSet.contains(tmpRole.getName())) {
					attachedRolesList.add(tmpRole);
				} else {
					availableRoles.append(tmpRole.toXML());
				}
			}
		}
		Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
		for (GTPRole role : attachedRolesList) {
			attachedRoles.append(role.toXML());
		}

		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		return xmlResult.toString();
	}

	/**
	 * @param xmlBuffer
	 * @param company
	 * @param data
	 */
	private void getCustomerReferences(StringBuilder xmlBuffer,
			GTPCompany company, RunData data) {
		// Each customer reference gets its own customer_references wrapper, so three references
		// produce three sibling elements. A GTPException from the lookup is logged and the screen
		// is built without the remaining references.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		CustomerReferenceSet customerReferences;
		try {
			customerReferences = GTPSecurity.getReferences(company);
			Iterator iterator = customerReferences.getListOfCustomerReferences()
					.iterator();
			CustomerReference reference = null;
			while (iterator.hasNext()) {
				reference = (CustomerReference) iterator.next();
				xmlBuffer.append("<customer_references>");
				xmlBuffer.append(reference.toXML(language) + "");
				xmlBuffer.append("</customer_references>");

			}
		} catch (GTPException e) {
			GTPException.log("Exception = ", e);
		}

	}

	/**
	 * @param buffer
	 * @param data
	 * @throws Exception
	 */
	private void getSubscriptionPackages(StringBuilder buffer, RunData data)
			throws Exception {
		// Finds packages whose package.company_id equals the user's company id, compared as a
		// string, and lists each one with its id and description.
		GTPUser user = (GTPUser) data.getUser();
		List searchCriteriaList = new ArrayList();
		SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("package.company_id");
		searchCompanyCriteria.setValue(String.valueOf(user.getCompanyId()));
		searchCompanyCriteria.setColumnDataType("STRING");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);
		SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
		subscriptionPackageFile.retrieveAll(searchCriteriaList);

		buffer.append("<subscription_pacakges>");
		for (Iterator it = subscriptionPackageFile.getSubscriptionPackageList()
				.iterator(); it.hasNext();) {
			SubscriptionPackage sp = (SubscriptionPackage) it.next();
			buffer.append("<packages>");
			buffer.append("<package_id>").append(sp.getPackage_id().getValue())
					.append("</package_id>");
			buffer.append("<subscription_description>")
					.append(sp.getSubscription_description().getValue())
					.append("</subscription_description>");
			buffer.append("</packages>");
		}
		buffer.append("</subscription_pacakges>");
	}

	/**
	 * @param data
	 * @param entityFile
	 * @throws GTPException
	 */
	private void setPackageRoles(RunData data, EntityFile entityFile)
			throws GTPException {
		// A missing package id becomes 0; when no package is found for that id, the method returns
		// without adding roles.
		final int packageId = entityFile.getEntity().getPackage_id()
				.getValue() == null ? 0 : entityFile.getEntity()
				.getPackage_id().getValue().intValue();
		SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		if (packageFile.getSubscriptionPackage() == null)
			return;
		GTPAccessControlList packageACL = packageFile.getACL(packageFile
				.getSubscriptionPackage());
		GTPRoleSet existingSPRoleSet = packageACL.getRoles();
		Entity entityTnx = entityFile.getEntity();

		// get the exiting set of entity role set for that particular file
		Set existingEntityRoles = getAttachedRoleSetForEntity(entityFile);

		// Descriptions come from the ACL of the package's owning company, looked up by role name;
		// a null description falls back to the role name.
		GTPCompany company = Utils.retrieveCompanyData(packageFile
				.getSubscriptionPackage().getCompany_id().getValue()
				.intValue());

		GTPRoleSet roles = (GTPSecurity.getACL(company)).getRoles();

		Iterator itr = existingSPRoleSet.elements();

		while (itr.hasNext()) {
			GTPRole tempRole = (GTPRole) itr.next();
			// Each package role becomes a new EntityRole tied to this entity's id. The set of
			// existing names is taken before the loop, so only names attached before the call
			// prevent an addition.
			EntityRole tempEntityRole = new EntityRole();
			tempEntityRole.getRole_id().setValue(
					new Integer(tempRole.getId()));
			tempEntityRole.getEntity_id()
					.setValue(entityTnx.getEntity_id().getValue());
			tempEntityRole.setRoleDest(tempRole.getDest());
			tempEntityRole.setRoleName(tempRole.getName());
			
			String roleDescription = roles.getRole(tempRole.getName())
					.getDescription();
			String desc = roleDescription == null ? tempRole.getName()
					: roleDescription;
			tempEntityRole.getRole_description().setValue(desc);	
			// Add only if the same role is not associated with the entity. They
			// might have come
			// during add entity page
			if (!existingEntityRoles.contains(tempRole.getName())) {
				entityFile.getEntityRoles().add(tempEntityRole);
			}
		}
	}

	/**
	 * @param data
	 * @param entityFileTnx
	 * @throws GTPException
	 */
	private void setPackageRoles(RunData data, EntityFileTnx entityFileTnx)
			throws GTPException {
		final int packageId = entityFileTnx.getEntityTnx().getPackage_id()
				.getValue() == null ? 0 : entityFileTnx.getEntityTnx()
				.getPackage_id().getValue().intValue();
		/* Get the role that is package based at first */
		SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		if (packageFile.getSubscriptionPackage() == null)
			return;
		GTPAccessControlList packageACL = packageFile.getACL(packageFile
				.getSubscriptionPackage());
		GTPRoleSet existingSPRoleSet = packageACL.getRoles();
		EntityTnx entityTnx = entityFileTnx.getEntityTnx();

		// get the existing set of entity role set for that particular file
		Set existingEntityRoles = getAttachedRoleSetForEntityTnx(entityFileTnx);
		// Starts from an empty role set and replaces it only when the package has a company id and
		// that company is found.
		GTPRoleSet roles = new GTPRoleSet();

		GTPCompany company = null;
		if (packageFile.getSubscriptionPackage().getCompany_id().getValue() != null) {
			company = Utils.retrieveCompanyData(packageFile
					.getSubscriptionPackage().getCompany_id().getValue()
					.intValue());
		}
		if (company != null) {
			roles = (GTPSecurity.getACL(company)).getRoles();
		}

		Iterator itr = existingSPRoleSet.elements();

		while (itr.hasNext()) {
			GTPRole tempRole = (GTPRole) itr.next();
			EntityRoleTnx tempEntityRoleTnx = new EntityRoleTnx();
			tempEntityRoleTnx.getRole_id().setValue(
					new Integer(tempRole.getId()));
			tempEntityRoleTnx.getEntity_id()
					.setValue(entityTnx.getEntity_id().getValue());
			tempEntityRoleTnx.setRoleDest(tempRole.getDest());
			tempEntityRoleTnx.setRoleName(tempRole.getName());
			// Unlike the live-file version, each added role also copies the header's transaction
			// id, so callers must set that id first.
			tempEntityRoleTnx.getTnx_id()
					.setValue(entityTnx.getTnx_id().getValue());
			String roleDescription = roles.getRole(tempRole.getName())
					.getDescription();
			String desc = roleDescription == null ? tempRole.getName()
					: roleDescription;
			tempEntityRoleTnx.getRole_description().setValue(desc);		
			// Add only if the same role is not associated with the entity. They
			// might have come
			// during add entity page
			if (!existingEntityRoles.contains(tempRole.getName())) {
				entityFileTnx.getEntityRoles().add(tempEntityRoleTnx);
			}
		}
	}

	/**
	 * To check for duplicate loads with same legalid to create Entities.
	 * 
	 * @param legalIdType
	 *            - Legal ID Type
	 * @param legalIdNo
	 *            - Legal ID Number, generally the passport number, for example
	 * @param legalIdCountry
	 *            - Legal ID issuance Country code
	 * 
	 * @return true - if exists false - OK
	 * @throws GTPException
	 */
	private boolean validateDuplicateLegalId(String legalIdType,
			String legalIdNo, String legalIdCountry) throws GTPException {

		// Delegates to EntityFile. A true result means an entity with this legal id already
		// exists, and every caller then refuses the action.
		return EntityFile.validateDuplicateLegalId(legalIdType, legalIdNo,
				legalIdCountry);
	}

	/**
	 * Filters out the duplicate account nos, if any, in the input data.
	 * 
	 * @param accounts
	 *            - List of Accounts for the entity
	 */
	protected void filterDuplicateAccounts(List<Account> accounts) {
		// Keyed on account number, a later duplicate replaces an earlier one, and the rebuilt list
		// follows HashMap order rather than input order. Accounts numbered 100, 200, 100 leave the
		// second 100 and the 200 in either order; null numbers all collapse into one entry.
		final Map uniqueAccounts = new HashMap();
		for (Account account : accounts) {
			uniqueAccounts.put(account.getAccount_no().getValue(), account);
		}
		accounts.clear();
		accounts.addAll(uniqueAccounts.values());
	}

	/**
	 * Filters out the duplicate account nos, if any, in the input data.
	 * 
	 * @param accounts
	 *            - List of Accounts for the entity
	 */
	protected void filterDuplicateAccountsTnx(List<AccountTnx> accounts) {
		// Same rules as filterDuplicateAccounts, applied to transaction accounts;
		// saveNewCustomerEntityMC calls it on the pending path.
		final Map uniqueAccounts = new HashMap();
		for (AccountTnx account : accounts) {
			uniqueAccounts.put(account.getAccount_no().getValue(), account);
		}
		accounts.clear();
		accounts.addAll(uniqueAccounts.values());
	}

	/**
	 * The re-authentication configuration parameters
	 * 
	 * @param tnxTypeCode
	 * @return parameter map
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode)
	{
		// Builds a fresh map on each call with product code "EM" and the given type code; every
		// caller in this class passes "01". Being protected, subclasses can override it.
		HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "EM");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		return reAuthConfigParams;
	}

	/**
	 * Hook for subclasses, called after an entity action.
	 * 
	 * @param data
	 * @param entity
	 * @param action
	 * @throws GTPException
	 */
	protected void performCustomTask(RunData data, Entity entity, String action)
			throws GTPException {
		// do nothing
	}

	/**
	 * Hook for subclasses, called with the security tokens of an entity.
	 * 
	 * @param data
	 * @param entity
	 * @param action
	 * @param createdTokens
	 * @throws GTPException
	 */
	protected void performCustomTaskForEntityTokens(RunData data,
			Entity entity, String action, List<SecurityTokenImpl> createdTokens)
			throws GTPException {
		// do nothing
	}

	/**
	 * Sets the system data preference fields from the company settings.
	 * 
	 * @param objectData
	 * @param permStorage
	 */
	protected void updateSystemSettingDetailsFromCompany(
			ObjectData objectData, Hashtable permStorage) {
		// Each of the nine fields is built new and added under its own name. A value absent or
		// blank in permStorage becomes "": storage holding auto_fwd_date "Y" and no
		// bulk_authorize_limit yields "Y" and "". Stored values are cast to String, so any other
		// type throws ClassCastException.
		BulkField field = BulkFieldFactory.newAdditionalField("string");
		field.setName(BULK_AUTHORIZE_LIMIT);
		String value = (String) permStorage.get(BULK_AUTHORIZE_LIMIT);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(BULK_AUTHORIZE_LIMIT, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(AUTO_FWD_DATE);
		value = (String) permStorage.get(AUTO_FWD_DATE);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(AUTO_FWD_DATE, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(CHECK_FILE_HASH_VALUE);
		value = (String) permStorage.get(CHECK_FILE_HASH_VALUE);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(CHECK_FILE_HASH_VALUE, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(CHECK_DUPLICATE_FILE);
		value = (String) permStorage.get(CHECK_DUPLICATE_FILE);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(CHECK_DUPLICATE_FILE, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(CHECK_DUPLICATE_CUST_REF);
		value = (String) permStorage.get(CHECK_DUPLICATE_CUST_REF);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(CHECK_DUPLICATE_CUST_REF, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(FILE_ENCRYPTION_METHOD);
		value = (String) permStorage.get(FILE_ENCRYPTION_METHOD);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(FILE_ENCRYPTION_METHOD, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(REJECT_FILE_ON_ERROR);
		value = (String) permStorage.get(REJECT_FILE_ON_ERROR);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(REJECT_FILE_ON_ERROR, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(MERGE_DEMERGE_ALLOWED);
		value = (String) permStorage.get(MERGE_DEMERGE_ALLOWED);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(MERGE_DEMERGE_ALLOWED, field);

		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(BULK_DRAFT_ON_ERROR);
		value = (String) permStorage.get(BULK_DRAFT_ON_ERROR);
		field.setValue(StringUtils.isNotBlank(value) ? value : "",
				DefaultResourceProvider.LANGUAGE);
		objectData.addField(BULK_DRAFT_ON_ERROR, field);
	}

	/**
	 * Set the fields available in existing entity. These will then get reused
	 * in the new modified details
	 * 
	 * @param existingObjectdata
	 * @param objectData
	 */
	protected void updateSystemSettingFromExistingEntity(
			ObjectData existingObjectdata, ObjectData objectData) {
		// Six fields are copied as clones only when present on the stored entity, so when one is
		// absent the submitted value stays. The other three (encryption method, reject on error,
		// bulk draft on error) are always rebuilt, and are empty when the stored entity lacks
		// them.
		if (existingObjectdata.getField(BULK_AUTHORIZE_LIMIT) != null) {
			objectData.addField(BULK_AUTHORIZE_LIMIT, existingObjectdata
					.getField(BULK_AUTHORIZE_LIMIT).cloneBulk());
		}
		if (existingObjectdata.getField(AUTO_FWD_DATE) != null) {
			objectData.addField(AUTO_FWD_DATE, existingObjectdata
					.getField(AUTO_FWD_DATE).cloneBulk());
		}
		if (existingObjectdata.getField(CHECK_FILE_HASH_VALUE) != null) {
			objectData.addField(CHECK_FILE_HASH_VALUE, existingObjectdata
					.getField(CHECK_FILE_HASH_VALUE).cloneBulk());
		}
		if (existingObjectdata.getField(CHECK_DUPLICATE_FILE) != null) {
			objectData.addField(CHECK_DUPLICATE_FILE, existingObjectdata
					.getField(CHECK_DUPLICATE_FILE).cloneBulk());
		}
		if (existingObjectdata.getField(CHECK_DUPLICATE_CUST_REF) != null) {
			objectData.addField(CHECK_DUPLICATE_CUST_REF, existingObjectdata
					.getField(CHECK_DUPLICATE_CUST_REF).cloneBulk());
		}
		BulkField field = BulkFieldFactory.newAdditionalField("string");
		field.setName(FILE_ENCRYPTION_METHOD);
		// The stored field's value is cast to String; a field holding another type throws
		// ClassCastException.
		String value = existingObjectdata.getField(FILE_ENCRYPTION_METHOD) != null ? (String) existingObjectdata
				.getField(FILE_ENCRYPTION_METHOD).getValue() : "";
		field.setValue(value, DefaultResourceProvider.LANGUAGE);
		objectData.addField(FILE_ENCRYPTION_METHOD, field);
		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(REJECT_FILE_ON_ERROR);
		value = existingObjectdata.getField(REJECT_FILE_ON_ERROR) != null ? (String) existingObjectdata
				.getField(REJECT_FILE_ON_ERROR).getValue() : "";
		field.setValue(value, DefaultResourceProvider.LANGUAGE);
		objectData.addField(REJECT_FILE_ON_ERROR, field);
		if (existingObjectdata.getField(MERGE_DEMERGE_ALLOWED) != null) {
			objectData.addField(MERGE_DEMERGE_ALLOWED, existingObjectdata
					.getField(MERGE_DEMERGE_ALLOWED).cloneBulk());
		}
		field = BulkFieldFactory.newAdditionalField("string");
		field.setName(BULK_DRAFT_ON_ERROR);
		value = existingObjectdata.getField(BULK_DRAFT_ON_ERROR) != null ? (String) existingObjectdata
				.getField(BULK_DRAFT_ON_ERROR).getValue() : "";
		field.setValue(value, DefaultResourceProvider.LANGUAGE);
		objectData.addField(BULK_DRAFT_ON_ERROR, field);
	}
}
