/*
 * Serves the customer-side maker/checker screens that add, view, modify, check, approve, return,
 * reject, cancel, delete and save an authorisation matrix. Screen methods load or create an
 * AuthorisationTnxFile or AuthorisationFile, attach XML presentation fields (company roles minus
 * three administrator roles, products, tenor, product type codes, transaction type codes), fill a
 * parameter map and render it through the XSLT service with the jurisdiction maker/checker
 * stylesheet. Action methods first gate on re-authentication, company context and
 * MakerCheckerTools state checks. They then stamp status codes, ids, users and timestamps on the
 * header and its levels and save inside a PoolBrokerService transaction. When global maker/checker
 * and the user's dual control are both on, changes are written as transaction records for a second
 * user to act on; otherwise the master AuthorisationFile is written directly.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.AuthorizationMatrixIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxHandler;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet will perform the maintenance of the authorisation matrix
 */
public class CSFAuthorisationMatrixPortlet extends ActionPortlet {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CSFAuthorisationMatrixPortlet.class);

	/**
	 * Value put under the displaymode key by checkAuthorisationMC and displayAuthorisationMC, the
	 * two screens that show an existing record without saving anything.
	 */
	private static final String FORM_VIEW_MODE = "view";

	private static final String DISPLAYMODE = "displaymode";

	/**
	 * The request parameter containing the company name
	 */
	public final static String COMPANY = "company";

	public final static String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

	/**
	 * Keys of the stylesheet parameter map. isMakerCheckerMode carries the combined global
	 * maker/checker and user dual-control flag, screenMode is not set by any method here,
	 * draftMode is set to EXISTING by modifyAuthorisationMC, and hideStandardMenu is set by
	 * displayAuthorisationMC.
	 */
	private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	private static final String MC_SCREEN_MODE = "screenMode";
	private static final String DRAFT_MODE = "draftMode";
	private static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	/**
	 * These three names are handed to Utils.buildCodeDataFields together with code table C071, and
	 * the resulting XML is stored as the presentation field named by TNX_TYPE_CODES in each screen
	 * that builds the type list.
	 */
	private static final String TNX_TYPE_CODE_DETAILS = "tnx_type_code_details";
	private static final String TNX_TYPE_CODE_VAL = "tnx_type_code_val";
	private static final String TNX_TYPE_CODE_DESC = "tnx_type_code_desc";
	private static final String TNX_TYPE_CODES = "tnx_type_codes";
	private static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	/**
	 * Read once when the portlet instance is constructed, so a later change to the global setting
	 * is not seen by this instance. Each request ANDs it with
	 * CSFDualControlCheck.isDualControlEnabled(user) to choose between writing transaction records
	 * and writing the master file directly.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Add Authorisation screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	public ElementContainer addAuthorisationMC(RunData data) {

		// Builds an empty matrix transaction form for the logged-in user's own company. There is
		// no featureid or tnxid; the new record only gets its matrix id and transaction id when
		// saveNewAuthorisationMC later stores it.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		// Fixed message arguments naming the feature and the add action; they are only used for
		// the TOKEN_KO error page below.
		final Object[] args = {
				Localization.getGTPString(language,
						"FEATURES_AUTHORISATION"),
				Localization.getGTPString(language, "FEATURES_ACTION_ADD") };

		try {

			GTPCompany currentCompany;
			try {
				// The company is taken from the user, not from a request parameter, so this screen
				// cannot target another company. A lookup failure returns an
				// ERROR_MSG_COMPANY_RETRIEVE page instead of throwing.
				currentCompany = GTPSecurity.getCompany(user.getCompany(),
						user.getCompanyType());
			} catch (final GTPException gtpException) {
				LOG.error("Add Authorisation", gtpException);
				return new GTPException(data, "Add Authorisation", gtpException)
						.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
			}
			// Seeds the new transaction with fixed starting values before it is serialised:
			// wild-card indicator 111, amount type "0" and branch "00001". It also sets the user's
			// company id, so the rendered form starts from these values rather than from empty
			// fields.
			final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
			authorisationTnxFile.getAuthorisationTnx().getWild_card_ind()
					.setValue(new Integer(111));
			authorisationTnxFile.getAuthorisationTnx().getAmt_type()
					.setValue("0");
			authorisationTnxFile.getAuthorisationTnx().getCompany_id()
					.setValue(currentCompany.getIdAsInteger());
			authorisationTnxFile.getAuthorisationTnx().getBrch_code()
					.setValue("00001");
			// All roles attached to the company's access control list; they become the choices the
			// form offers for each level.
			final GTPRoleSet attachedRoles = GTPSecurity.getACL(currentCompany)
					.getRoles();
			final StringBuilder availableRoles = new StringBuilder();
			GTPRole currentRole;
			String roleName;
			// Generate the role list
			final Iterator roleItr = attachedRoles.elements();
			while (roleItr.hasNext()) {
				currentRole = (GTPRole) roleItr.next();
				roleName = currentRole.getName();
				// The three administrator roles are dropped and every other role's XML is
				// concatenated in iteration order. For example, roles A, sy_admin_user and B
				// produce A.toXML() followed by B.toXML().
				if (!(("sy_bank_group_admin_user".equals(roleName))
						|| ("sy_bank_admin_user".equals(roleName)) || ("sy_admin_user"
							.equals(roleName)))) {
					availableRoles.append(currentRole.toXML());
				}
			}

			// Extra fields added to the presentation fields are serialised by toXML together with
			// the transaction, which is how the stylesheet receives lists that are not part of the
			// stored record.
			final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			fieldAvailRoles.setValue(availableRoles.toString());
			fieldAvailRoles.setName("avail_roles");
			authorisationTnxFile.getPresentationFields().addField(
					"avail_roles", fieldAvailRoles);

			final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			// The product list is produced for the company's type; the third argument is passed as
			// true.
			fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(
					data, null, true, currentCompany.getType()));
			fieldAvailProducts.setName("avail_products");
			authorisationTnxFile.getPresentationFields().addField(
					"avail_products", fieldAvailProducts);

			List entities;
			try {
				// Looks up entities by the user's company id. Any exception here ends the screen
				// with FEATURES_IDENTIFY_KO.
				entities = Entity.retrieveFromCompany(Integer
						.toString(user.getCompanyId()));
			} catch (final Exception e) {
				LOG.error("Add Customer Authorisation", e);
				return new GTPException(data, "Add Customer Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", null);
			}
			// Only a marker field named entities is added, and only when at least one entity
			// exists. A null or empty list adds nothing, so the stylesheet can tell the two cases
			// apart by the field's presence.
			if (entities != null && (entities.size() != 0)) {
				authorisationTnxFile.getPresentationFields().addField(
						"entities", new StringField(0));
			}

			// Parameters passed to the stylesheet; the RunData itself is included under rundata.
			final Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", option);
			dic.put("rundata", data);
			// The add screen allows drafting, which saveNewAuthorisationMC handles as the
			// DRAFT_FEATURES operation.
			dic.put(ALLOW_DRAFT_MODE, true);
			// True only when both the global maker/checker setting and the user's dual control are
			// on, the same pair of conditions the save methods use to choose the transaction path.
			dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
			dic.put("company_type", currentCompany.getType());
			dic.put("user_company_type", user.getCompanyType());
			dic.put("hideMasterViewLink", "true");

			try {
				// get token
				dic.put(
						"token",
						SecurityUtils.generateSecurityToken(user
								.getCompany_abbv_name() + user.getIdAsString(),
								data));
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			} catch (final GTPException gtpException) {
				LOG.error("Check Authorizaton", gtpException);
				return new GTPException(data, "Check Authorizaton",
						gtpException).toECS(language, "TOKEN_KO", args);
			}

			// Records the transaction header, and any levels it holds, in the audit context before
			// rendering.
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// get tenor
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			// Tenor options come from code table C015 with the "*" wildcard. The same three lookup
			// fields (tenor, product type codes from C011, transaction type codes from C071) are
			// rebuilt by each screen method that renders a form.
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			// The final "Y" argument is passed the same way in every screen that builds this list.
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);
			
			try {
				// format the dictionary for crypto purpose
				CryptoUtility.populateTransactionCryptoParams(data, dic);

				// The XSLTService is looked up from Turbine on each call. The transaction is
				// serialised in the user's language and transformed with the stylesheet resolved
				// from the jurisdiction maker/checker URL alias.
				final XSLTService xsltService = (XSLTService) TurbineServices
						.getInstance().getService("XSLTService");
				final String content = xsltService
						.transform(
								new StreamSource(new StringReader(
										authorisationTnxFile.toXML(language))),
								PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
								dic);
				// ClearElement inserts the transformed markup as-is into the portal page.
				return new ElementContainer(new ClearElement(content));
			} catch (final Exception e) {
				LOG.error("Add Authorisation", e);
				return new GTPException(data, "Add Authorisation", e).toECS(
						language, "ERROR_MSG_GLOGAL_FORM");
			}

		} catch (final Exception gtp) {
			LOG.error("Add Authorisation ", gtp);
			return new GTPException(data, "Add Authorisation ", gtp).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Approve Authorisation submission screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	public ElementContainer approveAuthorisationMC(RunData data) {

		// Approves the latest pending transaction of a matrix. The transaction is loaded and
		// validated, the current user is stamped as checker, and, depending on the transaction
		// type code, the master record is saved or deleted in the same database transaction as the
		// updated transaction record.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String matrix_id = data.getParameters().getString("featureid", null);
		// The transaction id is not read from the request; it is the latest transaction id for the
		// given matrix id. When featureid is missing, both stay null and the next check rejects
		// the request.
		final String tnxId = matrix_id == null ? null : AuthorisationTnxFile.retrieveLastTnxIdFromMatrixId(Integer
				.valueOf(matrix_id)); // NOSONAR
		final String operation = data.getParameters().getString("operation");
		// The arguments first carry the raw matrix id; once the transaction is loaded they are
		// replaced by the descriptive label from getFeatureNameTnx.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrix_id);
		
		if (matrix_id == null || tnxId == null) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		/*
		 * Approving the Transaction case. Check for re-authentication 
		 * if operation is submit
		 */
		try {
			// Re-authentication applies only when it is enabled. Any re-auth type other than "01"
			// triggers a credential check against the request, and a failed check returns the
			// standard failed re-authentication content without touching data.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}
		
		try {

			final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
			// Loads the transaction identified by matrix id and transaction id. An empty result,
			// or one whose company fails the system-features context check for this user, is
			// reported as not found rather than as forbidden.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);
			final AuthorisationTnx authorisationTnx = authorisationTnxFile
					.getAuthorisationTnx();
			if (authorisationTnx.isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnx.getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}

			args = MakerCheckerTools.getLocalizationArguments(language,
					operation,
					"FEATURES_AUTHORISATION",
					getFeatureNameTnx(authorisationTnx, authorisationTnxFile,
							language));
			
			final String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
			final String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			final Integer makerId = authorisationTnx.getMaker_id().getValue();
			final Integer checkerId = authorisationTnx.getChecker_id().getValue();

			// The operation must be allowed for the transaction's current status and type codes;
			// otherwise nothing is changed and ERROR_ACTION_NOT_IN_VALID_STATE is shown.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools
						.LogException(
								CSFAuthorisationMatrixPortlet.this.getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(
								language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				// Refuses the approval when MakerCheckerTools reports the maker and checker as the
				// same for this operation and state. Any exception while resolving them is
				// reported as FEATURES_KO.
				if (MakerCheckerTools
						.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
								tnxTypeCode)) {
					MakerCheckerTools
							.LogException(
									CSFAuthorisationMatrixPortlet.this.getClass(),
									"MAKER_CHECKER_SAME_KO", user,
									operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				// Maker or checker unknown
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			try {
				// The maker and checker must also pass the company comparison for this operation;
				// an unknown user raises GTPException, which is reported as FEATURES_KO.
				if (!MakerCheckerTools
						.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools
							.LogException(
									CSFAuthorisationMatrixPortlet.this.getClass(),
									"MAKER_CHECKER_SAME_COMPANY_KO", user,
									operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException gtpException) {
				// Maker or checker unknown
				LOG.error("Maker checker Approve: Maker or checker Unknown",
						gtpException);
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			try {
				// Compares the stored maker and checker timestamps through isAlreadyModified. A
				// positive result means the record changed since the screen was shown, so approval
				// stops with ERROR_ACTION_CONCURRENT_MODIFICATION.
				if (MakerCheckerTools.isAlreadyModified(data, authorisationTnx
						.getMaker_dttm().getValue(), authorisationTnx
						.getChecker_dttm().getValue())) {
					MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
									.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
							operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException gtpException) {

				LOG.error("Approve Customer User", gtpException);
				return new GTPException(data, "Approve Customer User",
						gtpException).toECS(language, "FEATURES_KO");

			}

			List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();

			// update appropriate fields
			authorisationTnx.getChecker_id().setValue(
					Integer.valueOf(user.getId()));
			authorisationTnx.getMc_tnx_stat_code().setValue(
					"04");
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			authorisationTnx.getChecker_dttm().setValue(time);

			for (LevelTnx levelTnx : levelTnxList) {
				levelTnx.setChecker_id(authorisationTnx.getChecker_id());
				levelTnx.setMc_tnx_stat_code(authorisationTnx
						.getMc_tnx_stat_code());
				levelTnx.setChecker_dttm(authorisationTnx.getChecker_dttm());
			}

			// Persist file in DB
			final String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			// For type codes "01" and "02" the matrix is validated before any database transaction
			// starts. A failure returns FEATURES_EXIST_KO with nothing saved.
			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) 
					&& !Utils.validateAuthorisation(authorisationTnxFile)) {
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language,
								"FEATURES_EXIST_KO"), args)));
			}

			// The master file is rebuilt from the approved transaction. Type codes "01" and "02"
			// save it, "12" deletes it, and any other type only saves the transaction record. All
			// writes are committed together.
			final AuthorisationFile authorisationFile = authorisationTnxFile
					.retrieveAuthorisationFromAuthorisationTnx();
			PoolBrokerService.beginTransaction(); 
			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)))
			{
				authorisationFile.save();
			} else if ("12".equals(mcTnxTypeCode))
			{
				authorisationFile.deleteAuthorisation();
			}
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();
			
			// These lookups run after the commit. A failure here returns an error page even though
			// the approval is already stored.
			GTPCompany currentCompany;
			try {
				currentCompany = GTPSecurity.getCompany(user.getCompany(),
						user.getCompanyType());
			} catch (final GTPException gtpException) {
				LOG.error("Approve Authorisation", gtpException);
				return new GTPException(data, "Approve Authorisation",
						gtpException).toECS(language,
						"ERROR_MSG_COMPANY_RETRIEVE");
			}
			final GTPRoleSet attachedRoles = GTPSecurity.getACL(currentCompany)
					.getRoles();
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// get tenor
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);

			// Display result message
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization
							.getGTPString(language, "FEATURES_ACTION_OK"), args)));

		} catch (final Exception e) {

			// Any exception, including ones raised before the transaction began, leads to a
			// rollback attempt. A rollback failure is only logged, and the page reports
			// FEATURES_ACTION_KO.
			LOG.error("", e);

			try { 
				PoolBrokerService.rollbackTransaction(); 	
			} catch (Exception ee) {
				LOG.error("Approve Customer Authorisation", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(null,
						"Approve Customer Authorisation", ee);
			} 

			return new GTPException(data, "Approve Customer Authorisation", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Check an Authorisation Screen.
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings({ "unchecked" })
	public ElementContainer checkAuthorisationMC(
			final RunData data) {

		// Shows a pending transaction to a checker without changing it. The page carries
		// master-view link, menu items for the transaction's state and a process timestamp, and
		// the same state and maker/checker checks as approval run first so the screen is refused
		// when the action is not allowed.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String matrixId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String option = data.getParameters().getString("option");
		final String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrixId);
		// Both featureid and tnxid are required because a specific transaction, not the latest
		// one, is displayed.
		if (matrixId == null || tnxId == null) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
			
		final String companyName;
		final String companyType;
		// With the bank maintenance option, the target company comes from the company request
		// parameter. The user's own company type is used when the name matches; any other company
		// is looked up with type "01".
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
			// In this case we should check that the user is allowed to
			// Maintain the authorisation matrix of the company. The user should
			// be owner of the company.
			companyName = data.getParameters().getString(COMPANY, null);
			if (companyName == null) {
				return new GTPException(data, "Add Bank Authorisation")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}
					
		GTPCompany updatedCompany = null;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (final Exception e) {
			LOG.error("Add Bank Authorisation", e);
			return new GTPException(data, "Add Bank Authorisation", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);

		}

		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Add Bank Authorisation, bank : "
								+ companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}

		final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		GTPRoleSet attachedRoles;
		try {
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);
			// The context check uses the company id stored on the transaction, independent of the
			// company resolved from the request.
			if (authorisationTnxFile.getAuthorisationTnx().isEmpty() ||
					(!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}
			// This uses the two-argument label, which contains only the entity text.
			args = MakerCheckerTools.getLocalizationArguments(language,
					operation,
					"FEATURES_AUTHORISATION",
					getFeatureNameTnx(
							authorisationTnxFile.getAuthorisationTnx(), language));
			attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();

		} catch (Exception gtpe) {
			LOG.error("Check Authorisation ", gtpe);
			return new GTPException(data, "Check Authorisation ", gtpe).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		final String tnxStatCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
		final Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue();
		// Unlike approveAuthorisationMC, this screen runs no concurrent-modification check, and
		// nothing in this method saves data.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools
					.LogException(
							CSFAuthorisationMatrixPortlet.this.getClass(),
							"ERROR_ACTION_NOT_IN_VALID_STATE", user,
							operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(
							language,
							"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
		try {
			if (MakerCheckerTools
					.isMakerCheckerSame(data, operation, makerId,
							checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
								.getClass(), "MAKER_CHECKER_SAME_KO",
						user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"MAKER_CHECKER_SAME_KO")));
			}
		} catch (Exception exception) {
			// Maker or checker unknown
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}
		try {
			if (!MakerCheckerTools
					.isMakerCheckerCompanySame(data, operation,
							makerId, checkerId)) {
				MakerCheckerTools
						.LogException(
								CSFAuthorisationMatrixPortlet.this.getClass(),
								"MAKER_CHECKER_SAME_COMPANY_KO", user,
								operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException gtpException) {
			// Maker or checker unknown
			LOG.error("Maker checker Approve: Maker or checker Unknown",
					gtpException);
			return new GTPException(data,
					"Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO");
		}

		// The available-role list shown in the form comes from this ACL, with the three
		// administrator roles removed in the loop below.
		GTPAccessControlList companyACL = null;
		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (GTPException gtpException) {
			LOG.error("Add Authorisation", gtpException);
			return new GTPException(data, "Add Authorisation", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		attachedRoles = companyACL.getRoles();

		final StringBuilder availableRoles = new StringBuilder();
		GTPRole currentRole;
		String roleName;
		// Generate the role list
		final Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			currentRole = (GTPRole) roleItr.next();
			roleName = currentRole.getName();
			if (!(("sy_bank_group_admin_user".equals(roleName))
					|| ("sy_bank_admin_user".equals(roleName)) || ("sy_admin_user"
						.equals(roleName)))) {
				availableRoles.append(currentRole.toXML());
			}
		}

		final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles",
				fieldAvailRoles);

		final XMLTextField fieldMakerCheckerStatus = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		// A single space is stored so that the maker_checker_status field is present in the XML
		// with a non-empty value.
		fieldMakerCheckerStatus.setValue(" ");
		fieldMakerCheckerStatus.setName("maker_checker_status");
		authorisationTnxFile.getPresentationFields().addField("maker_checker_status",
				fieldMakerCheckerStatus);

		List entities;
		try {
			// The company is looked up again to obtain its id for the entity query.
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		if (entities != null && (entities.size() != 0)) {
			authorisationTnxFile.getPresentationFields().addField("entities",
					new StringField(0));
		}

		// get XSL and perform the transformation
		final Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("user_company_type", user.getCompanyType());
		dic.put("company_type", updatedCompany.getType());
		dic.put(DISPLAYMODE, FORM_VIEW_MODE);
		// Link to the master record of this matrix, built for the target company name under the
		// CUSTOMER_AUTHORISATION key.
		final String masterLink = MakerCheckerTools
				.getMasterViewLink(matrixId, companyName, null,
						"CUSTOMER_AUTHORISATION");
		dic.put("master_url", masterLink);
		
		// Menu items for the check screen depend on the transaction's type and status codes and on
		// whether maker/checker mode applies to this user.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), 
				tnxTypeCode, tnxStatCode, dic);
		// Milliseconds of the later of the maker and checker times, as computed by getProcessDTTM.
		dic.put("processdttm", getProcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
		
		try {
			// get token
			dic.put(
					"token",
					SecurityUtils.generateSecurityToken(user
							.getCompany_abbv_name() + user.getIdAsString(),
							data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (final GTPException gtpException) {
			LOG.error("Check Authorizaton", gtpException);
			return new GTPException(data, "Check Authorizaton", gtpException)
					.toECS(language, "TOKEN_KO", args);
		}
		// Only the transaction header is put in the audit context here; level role names are not
		// resolved as they are in addAuditContext.
		Audit.updateContext(data, authorisationTnxFile.getAuthorisationTnx());

		// Lookup failures are reported as FEATURES_IDENTIFY_KO with the descriptive arguments.
		try {
			// get tenor
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);
		} catch (GTPException e1) {
			LOG.error("Display Authorisation", e1);
			return new GTPException(data, "Display Authorisation", e1).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		try {

			// format the dictionary for crypto purpose
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			final XSLTService xsltService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			final String content = xsltService
					.transform(
							new StreamSource(new StringReader(

									authorisationTnxFile.toXML(language))),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
							dic);

			// Return the result to the portal
			return new ElementContainer(new ClearElement(content));

		} catch (final Exception e) {
			LOG.error("Check Authorisation", e);
			return new GTPException(data, "Check Authorisation", e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Delete Authorisation affirmation screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer deleteAuthorisationMC(RunData data) {

		// Deletes a matrix. With maker/checker and dual control on, it writes a deletion
		// transaction built from the master record for a checker to approve, and closes a
		// previously returned transaction if one is given; otherwise the master record is deleted
		// immediately.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String matrixId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrixId);
		data.getParameters().getString("option");
		
		// Only featureid is required; tnxid is optional and, when present, names a returned
		// transaction that this deletion supersedes.
		if (matrixId == null) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		try {
			// The same re-authentication gate as approval, using the submit operation.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}

		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		try {
			final AuthorisationFile authorisationFile = new AuthorisationFile();
			// The master record must exist and belong to the user's context before either branch
			// runs.
			authorisationFile.retrieveFileFromMatrixId(matrixId);
			final Authorisation authorisation = authorisationFile.
					getAuthorisation();
			if (authorisation.isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(authorisation.getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}

			AuthorisationTnxFile authorisationTnxFile;
			if (makerCheckerEnabled && dualControlEnabled) {
				String returnComments = null; 
				AuthorisationTnx returnedAuthorisationTnx = null;
				// Check if there was already a returned tnx
				if (tnxId != null) {
					final Timestamp time = new Timestamp(System.currentTimeMillis());
					final AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile();
					returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);	
					returnedAuthorisationTnx = returnedAuthorisationTnxFile.getAuthorisationTnx();
					if (returnedAuthorisationTnx.isEmpty() || 
							(!GTPSecurityCheck.checkSystemFeaturesContext(returnedAuthorisationTnx.getCompany_id().getStringValue(), user))) {
						MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(), 
								"FEATURES_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization
								.getGTPString(language, "FEATURES_KO")));
					}
					
					args = MakerCheckerTools.getLocalizationArguments(language, operation, 
							"FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
					
					if ("54".equals(returnedAuthorisationTnx.getMc_tnx_stat_code().getValue())) {
						returnedAuthorisationTnx.getMc_tnx_stat_code().setValue("55");
					}
					returnedAuthorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
					returnedAuthorisationTnx.getMaker_dttm().setValue(time);
					returnComments = returnedAuthorisationTnx.getReturn_comments().getValue();
				}
				// Builds the deletion transaction from the master record. If
				// hasPendingTransactions reports one for this matrix, the request stops with
				// ERROR_MSG_PRODUCTFILE_SYNCHRONISATION before anything is written.
				authorisationTnxFile = authorisationFile.retrieveAuthorisationTnxFromAuthorisation();
				if (authorisationTnxFile.hasPendingTransactions(matrixId)) {
					return new ElementContainer(new ClearElement(Localization
							.getGTPString(language, "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
				}
				final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
				args = MakerCheckerTools.getLocalizationArguments(language, operation, 
						"FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
				// Status "02" and type "12" are the values approveAuthorisationMC later maps to
				// deleteAuthorisation on the master record. A fresh transaction id is generated
				// here.
				authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				authorisationTnx.getMc_tnx_stat_code().setValue("02");
				authorisationTnx.getMc_tnx_type_code().setValue("12");
				authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				authorisationTnx.getReturn_comments().setValue(returnComments);
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				authorisationTnx.getMaker_dttm().setValue(time);
				List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();
				// Each level is given the header's transaction id, maker, status, type and maker
				// time so level rows match the header.
				for (LevelTnx levelTnx : levelTnxList) {
					levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
					levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
					levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
					levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
					levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
				}
				// Persist file in DB
				PoolBrokerService.beginTransaction();
				if (returnedAuthorisationTnx != null) { 
					returnedAuthorisationTnx.saveIntoDB();					
				}
				authorisationTnxFile.save();
				PoolBrokerService.commitTransaction();				
				GTPCompany currentCompany;
				try {
					currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
				} catch (final GTPException gtpException) {
					LOG.error("Delete Authorisation", gtpException);
					return new GTPException(data, "Delete Authorisation", gtpException)
							.toECS(language,"ERROR_MSG_COMPANY_RETRIEVE");
				}
				// Roles of the user's company are loaded only to resolve level role names for the
				// audit context.
				final GTPRoleSet attachedRoles = GTPSecurity.getACL(currentCompany).getRoles();
				addAuditContext(data, authorisationTnxFile, attachedRoles);
				
			} else {
				// Delete from DB
				args = MakerCheckerTools.getLocalizationArguments(language, operation, 
						"FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
				// Without maker/checker, the master record is deleted and committed at once, and
				// only its header is recorded for audit.
				PoolBrokerService.beginTransaction();
				
				authorisationFile.deleteAuthorisation();

				PoolBrokerService.commitTransaction();

				Audit.updateContext(data, authorisationFile.getAuthorisation());
			}
			// The success message key depends on the operation and on whether the request went
			// through the maker/checker path.
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && dualControlEnabled);
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, successMessage), args)));
		} catch (Exception e) {
			// A rollback is attempted on any exception, and its own failure is only logged.
			LOG.error("deleteAuthorisationMC", e);

			try { 
				PoolBrokerService.rollbackTransaction(); 	
			} catch (Exception e1) {
				LOG.error("", e1);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, e1.toString());
			}

			return new GTPException(data, "deleteAuthorisationMC", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Display Authorisation screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings({ "unchecked" })
	public ElementContainer displayAuthorisationMC(RunData data) {

		// Renders the master record of a matrix read-only, with standard menus hidden. No
		// transaction is loaded, so no maker/checker state checks apply.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId = data.getParameters().getString("featureid");

		// Fixed arguments naming the feature and the update action; they are not replaced with a
		// descriptive label in this method.
		final Object[] args = {
				Localization.getGTPString(language,
						"FEATURES_AUTHORISATION"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		final String companyName;
		final String companyType;
		final AuthorisationFile currentAuthorisationFile = new AuthorisationFile();
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
			// In this case we should check that the user is allowed to
			// Maintain
			// the authorisation matrix of the company. The user should
			// be owner of the company.
			companyName = data.getParameters().getString(COMPANY, null);
			if (companyName == null) {
				return new GTPException(data, "Display Bank Authorisation")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (final Exception e) {
			LOG.error("Display Bank Authorisation", e);
			return new GTPException(data, "Display Bank Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}

		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(
						data,
						"Display Bank Authorisation, bank : " + companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}

		GTPAccessControlList companyACL;
		try {
			// The master record is found by featureid; an empty record or a failed context check
			// returns ERROR_ACTION_TRANSACTION_NOT_FOUND.
			currentAuthorisationFile.retrieveFileFromMatrixId(featureId);
			if (currentAuthorisationFile.getAuthorisation().isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(currentAuthorisationFile.getAuthorisation().
							getCompany_id().getStringValue(), user))) {
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			GTPSecurity.getACL(updatedCompany)
			.getRoles();
			companyACL = null;
		} catch (final GTPException gtpException) {
			LOG.error("Display Authorisation", gtpException);
			return gtpException.toECS(language, "FEATURES_IDENTIFY_KO");
		}
		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
			
		} catch (final GTPException gtpException) {
			LOG.error("Display Authorisation", gtpException);
			return new GTPException(data, "Display Authorisation", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}		
		// Roles for the form come from this second ACL lookup, whose failure is reported as
		// ERROR_MSG_COMPANY_RETRIEVE.
		final GTPRoleSet attachedRoles = companyACL.getRoles();
		final StringBuilder availableRoles = new StringBuilder();
		GTPRole currentRole;
		String roleName;
		// Generate the role list
		final Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			currentRole = (GTPRole) roleItr.next();
			roleName = currentRole.getName();
			if (!(("sy_bank_group_admin_user".equals(roleName))
					|| ("sy_bank_admin_user".equals(roleName)) || ("sy_admin_user"
						.equals(roleName)))) {
				availableRoles.append(currentRole.toXML());
			}
		}
		final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		currentAuthorisationFile.getPresentationFields().addField(
				"avail_roles", fieldAvailRoles);

		final XMLTextField fieldMakerCheckerStatus = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		fieldMakerCheckerStatus.setValue(" ");
		fieldMakerCheckerStatus.setName("maker_checker_status");
		currentAuthorisationFile.getPresentationFields().addField(
				"maker_checker_status", fieldMakerCheckerStatus);
		// Failures while building lookup fields return FEATURES_IDENTIFY_KO.
		try {
			
			
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			currentAuthorisationFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			currentAuthorisationFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			currentAuthorisationFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);
		} catch (GTPException e2) {
			LOG.error("Display Authorisation", e2);
			return new GTPException(data, "Display Authorisation", e2).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		List entities;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany
					.getIdAsString());
		} catch (final Exception e) {
			LOG.error("Display Authorisation", e);
			return new GTPException(data, "Display Authorisation", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}
		if (entities != null && (entities.size() != 0)) {
			currentAuthorisationFile.getPresentationFields().addField(
					"entities", new StringField(0));
		}
		
		// The flag passed to the stylesheet is true only when both the global setting and the
		// user's dual control are on.
		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		boolean makerCheckerMode = false;
		if (makerCheckerEnabled && dualControlEnabled) {
			makerCheckerMode  = true;
		}
		
		// get XSL and perform the transformation
		final Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put(DISPLAYMODE, FORM_VIEW_MODE);
		dic.put(IS_MAKER_CHECKER_MODE, makerCheckerMode);
		// This screen passes the string "true" for hideStandardMenu and also sets displaymode to
		// view.
		dic.put(MC_HIDE_STANDARD_MENU, "true"); 
		dic.put("company_type", updatedCompany.getType());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("hideMasterViewLink", "true");

		// Because the master file is an AuthorisationFile, addAuditContext takes its branch for
		// master levels.
		this.addAuditContext(data, currentAuthorisationFile, attachedRoles);

		try {
			final XSLTService xsltService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			final String content = xsltService
					.transform(
							new StreamSource(new StringReader(

									currentAuthorisationFile.toXML(language))),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
							dic);

			// Return the result to the portal
			return new ElementContainer(new ClearElement(content));

		} catch (final Exception e) {
			LOG.error("Display Authorisation", e);
			return new GTPException(data, "Display Authorisation", e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Modify Authorisation screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer modifyAuthorisationMC(RunData data) {

		// Opens an editable form either for an existing draft transaction (operation
		// MODIFY_DRAFT_FEATURES) or for a new transaction built from the master record. The form
		// is then rendered with roles, products, entities and lookup lists.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		// Operation defaults to null. A missing operation makes operation.equals throw a
		// NullPointerException inside the load block, which is reported as ERROR_MSG_GLOGAL_FORM.
		final String operation = data.getParameters().getString("operation", null);

		final Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", featureId);

		// Only featureid is required here; tnxid matters only for the draft branch.
		if (featureId == null ) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		final String companyName;
		final String companyType;
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
			// In this case we should check that the user is allowed to
			// Maintain the authorisation matrix of the company. The user should
			// be owner of the company.
			companyName = data.getParameters().getString(COMPANY, null);
			if (companyName == null) {
				return new GTPException(data, "Modify Bank Authorisation")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (final Exception e) {
			LOG.error("Modify Bank Authorisation", e);
			return new GTPException(data, "Modify Bank Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}

		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Modify Bank Authorisation, bank : "
								+ companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}

		GTPRoleSet attachedRoles;
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		StringField tnxTypeCode = null;
		try {
			// The draft branch takes the type code from the stored transaction. The other branch
			// converts the master record into a transaction and takes the type code from the
			// master.
			if (operation.equals("MODIFY_DRAFT_FEATURES")) {
				authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
				if (authorisationTnxFile.getAuthorisationTnx() != null) {
					tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
				}
			} else {			
				final AuthorisationFile authorisationFile = new AuthorisationFile();
				authorisationFile.retrieveFileFromMatrixId(featureId);
				authorisationTnxFile = authorisationFile.retrieveAuthorisationTnxFromAuthorisation();
				if (authorisationFile.getAuthorisation() != null) {
					tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
				}				
			}
			attachedRoles = GTPSecurity.getACL(updatedCompany).
					getRoles();
			// The context check runs on the transaction in both branches, after the roles are
			// fetched.
			if (authorisationTnxFile.getAuthorisationTnx().isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}
		} catch (Exception gtpe) {
			LOG.error("Modify Authorisation ", gtpe);
			return new GTPException(data, "Modify Authorisation ", gtpe).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

		// Generate the role list. Exclude the admin roles
		final StringBuilder availableRoles = new StringBuilder();
		GTPRole currentRole;
		String roleName;
		final Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			currentRole = (GTPRole) roleItr.next();
			roleName = currentRole.getName();
			if (!(("sy_bank_group_admin_user".equals(roleName))
					|| ("sy_bank_admin_user".equals(roleName)) || ("sy_admin_user"
						.equals(roleName)))) {
				availableRoles.append(currentRole.toXML());
			}
		}

		final XMLTextField field = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		field.setValue(availableRoles.toString());
		field.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles",
				field);

		final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(
				data, null, true, updatedCompany.getType()));
		fieldAvailProducts.setName("avail_products");
		authorisationTnxFile.getPresentationFields().addField(
				"avail_products", fieldAvailProducts);

		List entities;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany
					.getIdAsString());
		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		if (entities != null && (entities.size() != 0)) {
			authorisationTnxFile.getPresentationFields().addField("entities",
					new StringField(0));
		}

		try {
			final Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", option);
			dic.put("rundata", data);
			dic.put("company_type", updatedCompany.getType());
			dic.put("user_company_type", user.getCompanyType());
			// The StringField object itself is passed, not its value, and it is null when no
			// record was found.
			dic.put("tnx_type_code_value", tnxTypeCode);
			// saveAuthorisationMC compares its mode request parameter with the same literal
			// EXISTING when handling drafts.
			dic.put(DRAFT_MODE, "EXISTING");
			
			// Menu items for the modify screen are chosen without type or status codes.
			MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), 
					null, null, dic);

			// get token
			dic.put(
					"token",
					SecurityUtils.generateSecurityToken(user
							.getCompany_abbv_name() + user.getIdAsString(),
							data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			addAuditContext(data, authorisationTnxFile, attachedRoles);
			
		
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// format the dictionary for crypto purpose
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);
			
			final XSLTService xsltService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			final String content = xsltService
					.transform(
							new StreamSource(new StringReader( // NOSONAR
									authorisationTnxFile.toXML(language).toString())),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
							dic);
			return new ElementContainer(new ClearElement(content));
		
		} catch (final Exception e) {
			LOG.error("Modify Authorisation ", e);
			return new GTPException(data, "Modify Authorisation ", e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Modify Returned Authorisation Screen.
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer modifyReturnedAuthorisationMC(RunData data) {

		// Opens a returned transaction for the maker to correct. It runs the same state and
		// maker/checker checks as approval before rendering the form with the save operation
		// preset.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String operation = data.getParameters().getString("operation");
		
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", featureId);
		// Both ids are required because the specific returned transaction is edited.
		if (featureId == null || tnxId == null) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		final String companyName;
		final String companyType;
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
			// In this case we should check that the user is allowed to
			// Maintain the authorisation matrix of the company. The user should
			// be owner of the company.
			companyName = data.getParameters().getString(COMPANY, null);
			if (companyName == null) {
				return new GTPException(data, "Modify Bank Authorisation")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);

		} catch (final Exception e) {
			LOG.error("Modify Customer Authorisation", e);
			return new GTPException(data, "Modify Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}
		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(
						data,
						"Modify Customer Authorisation, bank : " + companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}
		
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx;
		GTPRoleSet attachedRoles;
		try {
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			if (authorisationTnx.isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}
			// The label here is the two-argument form, containing only the entity text.
			args = MakerCheckerTools.getLocalizationArguments(language, operation, 
					"FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, language));
			attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();

		} catch (Exception gtpe) {
			LOG.error("Modify Authorisation ", gtpe);
			return new GTPException(data, "Modify Authorisation ", gtpe).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		final String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnx.getMaker_id().getValue();
		final Integer checkerId = authorisationTnx.getChecker_id().getValue();
		// The operation must be valid for the returned transaction's status and type; the
		// maker/checker identity and company checks follow.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools
					.LogException(
							CSFAuthorisationMatrixPortlet.this.getClass(),
							"ERROR_ACTION_NOT_IN_VALID_STATE", user,
							operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(
							language,
							"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
		try {
			if (MakerCheckerTools
					.isMakerCheckerSame(data, operation, makerId,
							checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
								.getClass(), "MAKER_CHECKER_SAME_KO",
						user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"MAKER_CHECKER_SAME_KO")));
			}
		} catch (Exception exception) {
			// Maker or checker unknown
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}
		try {
			if (!MakerCheckerTools
					.isMakerCheckerCompanySame(data, operation,
							makerId, checkerId)) {
				MakerCheckerTools
						.LogException(
								CSFAuthorisationMatrixPortlet.this.getClass(),
								"MAKER_CHECKER_SAME_COMPANY_KO", user,
								operation);
				return new ElementContainer(
						new ClearElement(
								Localization.getGTPString(language,
										"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException gtpException) {
			// Maker or checker unknown
			LOG.error("Maker checker Approve: Maker or checker Unknown",
					gtpException);
			return new GTPException(data,
					"Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO");
		}
		
		// Generate the role list. Exclude the admin roles
		final StringBuilder availableRoles = new StringBuilder();
		GTPRole currentRole;
		String roleName;
		final Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			currentRole = (GTPRole) roleItr.next();
			roleName = currentRole.getName();
			if (!(("sy_bank_group_admin_user".equals(roleName))
					|| ("sy_bank_admin_user".equals(roleName)) || ("sy_admin_user"
						.equals(roleName)))) {
				availableRoles.append(currentRole.toXML());
			}
		}
		final XMLTextField field = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		field.setValue(availableRoles.toString());
		field.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles",
				field);

		final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(
				data, null, true, updatedCompany.getType()));
		fieldAvailProducts.setName("avail_products");
		authorisationTnxFile.getPresentationFields().addField(
				"avail_products", fieldAvailProducts);

		List entities;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany
					.getIdAsString());
		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		if (entities != null && (entities.size() != 0)) {
			authorisationTnxFile.getPresentationFields().addField("entities",
					new StringField(0));
		}

		try {
			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put("nextscreen", data.getScreen());
			dic.put("option", option);
			// The stylesheet receives MAKER_SAVE_FEATURES as the operation, whatever operation
			// opened the screen.
			dic.put("operation", "MAKER_SAVE_FEATURES");
			dic.put("company_type", updatedCompany.getType());
			dic.put("user_company_type", user.getCompanyType());
			// Here the value is the transaction's maker/checker type code string, whereas
			// modifyAuthorisationMC passes a field object under the same key.
			dic.put("tnx_type_code_value", tnxTypeCode);
			
			// Menu items for a returned transaction depend on its type and status codes.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), 
					tnxTypeCode, tnxStatCode, dic);
			
			// Milliseconds of the later of the stored maker and checker times.
			dic.put("processdttm", getProcessDTTM(authorisationTnx));
						
			// get token
			dic.put(
					"token",
					SecurityUtils.generateSecurityToken(user
							.getCompany_abbv_name() + user.getIdAsString(),
							data));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

			addAuditContext(data, authorisationTnxFile, attachedRoles);
			
			final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tenorField
					.setValue(Utils.buildTenorTypeDetailsXml(data,
							"*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor",
					tenorField);

			// get prod_type_code
			final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			productTypeCodeField
					.setValue(Utils.buildProductTypeCodeDetailsXml(data,
							"*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField(
					"prod_type_code", productTypeCodeField);

			// format the dictionary for crypto purpose
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			// get tnx_type_codes
			final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
					"C071", TNX_TYPE_CODE_DETAILS,
					TNX_TYPE_CODE_VAL, TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(
					TNX_TYPE_CODES, tnxTypeCodes);
			
			final XSLTService xsltService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			final String content = xsltService
					.transform(
							new StreamSource(new StringReader( // NOSONAR
									authorisationTnxFile.toXML(language).toString())),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
							dic);
			return new ElementContainer(new ClearElement(content));
			
		} catch (final Exception e) {
			LOG.error("Modify Authorisation ", e);
			return new GTPException(data, "Modify Authorisation ", e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Revert Authorisation submission screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	public ElementContainer revertAuthorisationMC(RunData data) {

		// Lets a checker return, reject or cancel a pending transaction. Only the transaction and
		// its levels are updated; the master record is not touched.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String return_comments = null;
		final String operation = data.getParameters().getString("operation");
		final String matrix_id = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrix_id);
		
		if (matrix_id == null || tnxId == null) {
			// Invalid operation. Featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			// Check for re-authentication if operation is return / reject
			final String reAuthOperation = "RETURN_FEATURES".equals(operation) ? "return" : "reject";
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}

		try {
			final AuthorisationTnxFile approvedAuthorisationTnxFile = new AuthorisationTnxFile();
			// The transaction named by featureid and tnxid must exist and pass the context check.
			approvedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);
			final AuthorisationTnx approvedAuthorisationTnx =
					approvedAuthorisationTnxFile.getAuthorisationTnx();
			if (approvedAuthorisationTnx.isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(approvedAuthorisationTnx.getCompany_id().getStringValue(), user))) {
				MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(
								language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
								args)));
			}
			
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",
					getFeatureNameTnx(approvedAuthorisationTnx, approvedAuthorisationTnxFile, language).toString());
			
			final String tnxStatCode = approvedAuthorisationTnx.getMc_tnx_stat_code().getValue();
			final String tnxTypeCode = approvedAuthorisationTnx.getMc_tnx_type_code().getValue();
			final Integer makerId = approvedAuthorisationTnx.getMaker_id().getValue();
			final Integer checkerId = approvedAuthorisationTnx.getChecker_id().getValue();

			// The state, maker/checker identity and company checks match approval.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools
						.LogException(
								CSFAuthorisationMatrixPortlet.this.getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(
								language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				if (MakerCheckerTools
						.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
								tnxTypeCode)) {
					MakerCheckerTools
							.LogException(
									CSFAuthorisationMatrixPortlet.this.getClass(),
									"MAKER_CHECKER_SAME_KO", user,
									operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				// Maker or checker unknown
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!MakerCheckerTools
						.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools
							.LogException(
									CSFAuthorisationMatrixPortlet.this
											.getClass(),
									"MAKER_CHECKER_SAME_COMPANY_KO",
									user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException gtpException) {
				// Maker or checker unknown
				LOG.error("Maker checker Approve: Maker or checker Unknown",
						gtpException);
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			try {
				// Cancellation skips the concurrent-modification check; return and reject run it.
				if(!"CANCEL_FEATURES".equals(operation)) {
					if (MakerCheckerTools.isAlreadyModified(data, approvedAuthorisationTnx
							.getMaker_dttm().getValue(), approvedAuthorisationTnx
							.getChecker_dttm().getValue())) {
						MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
										.getClass(),
								"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
								operation);
						return new ElementContainer(
								new ClearElement(
										Localization.getGTPString(language,
												"ERROR_ACTION_CONCURRENT_MODIFICATION")));
					}
				}
			} catch (GTPException gtpException) {

				LOG.error("Approve Customer User", gtpException);
				return new GTPException(data, "Approve Customer User",
						gtpException).toECS(language, "FEATURES_KO");
			}

			// update appropriate fields
			approvedAuthorisationTnx.getChecker_id().setValue(
					Integer.valueOf(user.getId()));

			final Timestamp time = new Timestamp(System.currentTimeMillis());
			approvedAuthorisationTnx.getChecker_dttm().setValue(time);

			List<LevelTnx> levelTnxList = approvedAuthorisationTnxFile.getLevels();

			// Levels get status "54" for a return and "52" for anything else, plus the header's
			// checker id and time.
			for (LevelTnx levelTnx : levelTnxList) {
				if (operation.equals("RETURN_FEATURES")) {
					levelTnx.getMc_tnx_stat_code().setValue("54");
				} else {
					levelTnx.getMc_tnx_stat_code().setValue("52");
				}
				levelTnx.setChecker_id(approvedAuthorisationTnx.getChecker_id());
				levelTnx.setChecker_dttm(approvedAuthorisationTnx.getChecker_dttm());
			}

			if (operation.equals("RETURN_FEATURES")) {
				// Only a return reads the transactiondata parameter. The handler parses it, and
				// the toString of its return comments becomes the stored comment.
				final String xmlString = data.getParameters().getString(
						"transactiondata", null);

				approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("54");
				final AuthorisationTnxHandler authorisationTnxHandler = new AuthorisationTnxHandler();

				return_comments = authorisationTnxHandler.processAuthorisation(
								xmlString, data).getReturn_comments().toString();
			} else {
				approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("52");
			}

			// For reject and cancel, return_comments is still null here, so the stored comments
			// are set to null.
			approvedAuthorisationTnxFile.getAuthorisationTnx()
					.getReturn_comments().setValue(return_comments);

			// Persist file in DB

			PoolBrokerService.beginTransaction();
			// Only the transaction and its levels are saved in this database transaction.
			approvedAuthorisationTnxFile.save();
			PoolBrokerService.commitTransaction();

			GTPCompany currentCompany;
			try {
				currentCompany = GTPSecurity.getCompany(user.getCompany(),
						user.getCompanyType());
			} catch (final GTPException gtpException) {
				LOG.error("Approve Authorisation", gtpException);
				return new GTPException(data, "Approve Authorisation",
						gtpException).toECS(language,
						"ERROR_MSG_COMPANY_RETRIEVE");
			}
			final GTPRoleSet attachedRoles = GTPSecurity.getACL(currentCompany)
					.getRoles();

			// Audit context is recorded after the commit, using the roles of the user's company.
			this.addAuditContext(data, approvedAuthorisationTnxFile,
					attachedRoles);
			// Display result message

			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization
							.getGTPString(language, "FEATURES_ACTION_OK"), args)));

		} catch (final Exception e) {
			// Any exception leads to a rollback attempt, with failures of the rollback only
			// logged.
			LOG.error("", e);
						try { 
				PoolBrokerService.rollbackTransaction(); 	
						} catch (Exception ee) {
								LOG.error("", ee);
								@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Revert Authorisation", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Save Authorisation Screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	public ElementContainer saveAuthorisationMC(RunData data) {

		// Saves changes to an existing matrix submitted as encrypted XML. With maker/checker and
		// dual control on, it stores a new type "02" transaction; otherwise it validates and
		// overwrites the master record directly.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String mode = data.getParameters().getString("mode", null);
		final String matrix_id = data.getParameters().getString("featureid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrix_id);
		String xmlString;
		try {
			// The submitted form data is decrypted into the matrix XML; either backend exception
			// returns ERROR_MSG_PRODUCTFILE_RETRIEVE.
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		// Both the decrypted data and featureid are required; featureid feeds only the initial
		// message arguments.
		if (xmlString == null || matrix_id == null) {
			// Invalid operation. Transaction data and featureid cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		/*
		 * Check for re-authentication if operation is submit or save
		 */
		try {
			// Drafts re-authenticate as save and every other operation as submit.
			final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}
		
		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		final String companyName;
		final String companyType;

		// The target company is the user's own; this method has no bank maintenance option.
		companyName = user.getCompany();
		companyType = user.getCompanyType();		
		
		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);

		} catch (final Exception e) {
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}
		
		try {
			if (GTPSecurityCheck.isReauthenticationEnabled(true) && !operation.equals("DRAFT_FEATURES")) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {

			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}
		try {
			GTPCompany currentCompany;
			try {
				currentCompany = GTPSecurity.getCompany(user.getCompany(),
						user.getCompanyType());
			} catch (final GTPException gtpException) {
				LOG.error("Approve Authorisation", gtpException);
				return new GTPException(data, "Approve Authorisation",
						gtpException).toECS(language,
						"ERROR_MSG_COMPANY_RETRIEVE");
			}
			final GTPRoleSet attachedRoles = GTPSecurity.getACL(currentCompany)
					.getRoles();

			if (makerCheckerEnabled && dualControlEnabled) {
				// The submitted XML is parsed into a transaction file in the user's language.
				final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(
						xmlString, language);
				final AuthorisationTnx authorisationTnx = authorisationTnxFile
						.getAuthorisationTnx();
			
				// Get the existing file and check its context
				final AuthorisationFile existingAuthorisationFile = new AuthorisationFile();
				// The master record is looked up by the matrix id in the submitted XML. It must
				// exist, and both its company and the submitted company must pass the context
				// check before anything is changed.
				existingAuthorisationFile
						.retrieveFileFromMatrixId(authorisationTnx.getMatrix_id()
								.getStringValue());
				if (existingAuthorisationFile.getAuthorisation().isEmpty() || 
						!GTPSecurityCheck.checkSystemFeaturesContext(existingAuthorisationFile.getAuthorisation().getCompany_id().getStringValue(), user) || 
						!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user)) {
					return new ElementContainer(new ClearElement(MessageFormat
							.format(Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}

				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));

				// The company id is overwritten with the user's company and the maker with the
				// current user, so these values are not taken from the submission.
				authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
				authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				authorisationTnx.getMc_tnx_type_code().setValue("02");
				// For drafts the status becomes "01" only when mode is EXISTING; otherwise the
				// submitted status stays. mode must be present for drafts, since a null mode makes
				// mode.equals throw, which the outer catch reports as FEATURES_ACTION_KO.
				// Non-draft saves get status "02".
				if ("DRAFT_FEATURES".equals(operation)) {
					if(mode.equals("EXISTING"))
						authorisationTnx.getMc_tnx_stat_code().setValue("01");
				} else {
					authorisationTnx.getMc_tnx_stat_code().setValue("02");
				}
				authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				authorisationTnx.getMaker_dttm().setValue(time);
				
				// Each level receives the header's ids, maker, status, type and time, a fresh
				// level id and an order number counting from 0. When sequential is n or N, the
				// number is cleared: three levels give 0, 1, 2 when sequential, or null, null,
				// null when not.
				List levels = authorisationTnxFile.getLevels();
				Iterator iterator = levels.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					final LevelTnx levelTnx = (LevelTnx) iterator.next();
					levelTnx.setMatrix_id(authorisationTnx.getMatrix_id());
					levelTnx.setCompany_id(authorisationTnx.getCompany_id());
					levelTnx.setTnx_id(authorisationTnx.getTnx_id());
					levelTnx.setMaker_id(authorisationTnx.getMaker_id());
					levelTnx.setMc_tnx_stat_code(authorisationTnx.getMc_tnx_stat_code());
					levelTnx.setMc_tnx_type_code(authorisationTnx.getMc_tnx_type_code());
					levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					levelTnx.setOrder_number(new IntegerField(i++));
					if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) {
						levelTnx.getOrder_number().setValue(null);
					}
					levelTnx.setMaker_dttm(authorisationTnx.getMaker_dttm());
				}
				
				// Persist file in DB				
				PoolBrokerService.beginTransaction(); 
				// validate runs inside the database transaction. A GTPBusinessValidationException
				// is caught below, rolled back and shown using its message key.
				authorisationTnxFile.validate();
				authorisationTnxFile.save();
				PoolBrokerService.commitTransaction();
				
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			} else {
				// Direct path: the submitted XML is parsed as a master file and subjected to the
				// same existence and context checks as the transaction path.
				final AuthorisationFile authorisationFile = new AuthorisationFile(
						xmlString, language);
				
				// Get the existing file and check its context
				final AuthorisationFile existingAuthorisationFile = new AuthorisationFile();
				existingAuthorisationFile
						.retrieveFileFromMatrixId(authorisationFile
								.getAuthorisation().getMatrix_id()
								.getStringValue());
				if (existingAuthorisationFile.getAuthorisation().isEmpty() || 
						!GTPSecurityCheck.checkSystemFeaturesContext(existingAuthorisationFile.getAuthorisation().getCompany_id().getStringValue(), user) || 
						!GTPSecurityCheck.checkSystemFeaturesContext(authorisationFile.getAuthorisation().getCompany_id().getStringValue(), user)) {
					return new ElementContainer(new ClearElement(MessageFormat
							.format(Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				
				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
				
				// check for errors before saving the authorisation
				if (!Utils.validateAuthorisation(authorisationFile)) {
					return new ElementContainer(new ClearElement(MessageFormat
							.format(Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
				
				PoolBrokerService.beginTransaction();
				authorisationFile.validate();
				authorisationFile.save();
				PoolBrokerService.commitTransaction();
				addAuditContext(data, authorisationFile, attachedRoles);
			}

			// Dual control is read again here to pick the success message key.
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, successMessage), args)));
		} catch (GTPBusinessValidationException e) {
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			
			// The message key carried by the validation exception is formatted with the current
			// arguments.
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (Exception e) {
			LOG.error("", e);
			
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save Authorisation", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			// Other failures roll back and return FEATURES_ACTION_KO.
			return new GTPException(data, "Save Authorisation", e).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Save new Authorisation matrix screen
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	public ElementContainer saveNewAuthorisationMC(RunData data) {

		// Creates a new matrix from submitted encrypted XML. It generates the matrix id and,
		// depending on maker/checker and dual control, stores either a type "01" transaction or
		// the master record directly.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);

		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		// No matrix id exists yet, so the initial arguments carry none; they are rebuilt after
		// saving.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", null);

		if (xmlString == null) {
			// Invalid operation. Transaction data cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		GTPCompany currentCompany;
		try {
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
		} catch (final GTPException gtpException) {
			LOG.error("Save New Authorisation MC", gtpException);
			return new GTPException(data, "Save New Authorisation MC", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		
		GTPRoleSet attachedRoles;
		try {
			// Roles of the user's company are loaded before any writing, for the audit context at
			// the end.
			attachedRoles = GTPSecurity.getACL(currentCompany).getRoles();
		} catch (final GTPException gtpException) {
			LOG.error("Save New Authorisation MC", gtpException);
			return new GTPException(data, "Save New Authorisation MC", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		
		try {
			final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}

		final String companyName;
		final String companyType;

		companyName = user.getCompany();
		companyType = user.getCompanyType();
				
		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			
		} catch (final Exception e) {
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}

		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Save Bank Authorisation, bank : "
								+ companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}

		try {
			// The database transaction starts before the branch, so each early return inside it
			// rolls back explicitly before returning.
			PoolBrokerService.beginTransaction();
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
				final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(
						xmlString, language);
				final AuthorisationTnx authorisationTnx = authorisationTnxFile
						.getAuthorisationTnx();
	
				Integer matrixId;
				try {
					// A new matrix id comes from the generator; a failure rolls back and returns
					// ERROR_MSG_GLOGAL_FORM.
					matrixId = new Integer(
							AuthorizationMatrixIdGenerator.generate());
				} catch (final Exception e) {
					LOG.error("Get new Matrix ID for authorisation", e);
					PoolBrokerService.rollbackTransaction();
					return new GTPException(data,
							"Get new Matrix ID for authorisation", e)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
					
				authorisationTnx.getMatrix_id().setValue(matrixId);
				
				
				// Company and maker are set from the logged-in user, replacing whatever the
				// submission carried.
				authorisationTnx.getCompany_id().setValue(
						updatedCompany.getIdAsInteger());
				authorisationTnx.getMaker_id().setValue(
						Integer.valueOf(user.getId()));
			
				authorisationTnx.getMc_tnx_type_code().setValue("01");
				
				final String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				// The new transaction is validated as a matrix before status and ids are assigned;
				// a failure rolls back and returns FEATURES_EXIST_KO.
				if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) 
						&& !Utils.validateAuthorisation(authorisationTnxFile)) {
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(MessageFormat
							.format(Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
				
				// Drafts get status "01" and submissions "02".
				if (operation.equals("DRAFT_FEATURES")) {
					authorisationTnx.getMc_tnx_stat_code().setValue("01");
				} else {
					authorisationTnx.getMc_tnx_stat_code().setValue("02");
				}
				authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				authorisationTnx.getMaker_dttm().setValue(time);
				
				// Levels get fresh level ids, order numbers counting from 0 and the header's
				// identifying fields. Unlike saveAuthorisationMC, order numbers are kept even when
				// the matrix is not sequential.
				List levels = authorisationTnxFile.getLevels();
				Iterator iterator = levels.iterator();
				int i = 0;
				while (iterator.hasNext()) {	
					LevelTnx levelTnx = (LevelTnx) iterator.next();
					levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
					levelTnx.setOrder_number(new IntegerField(i++));
					levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
					levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
					levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
					levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
					levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
					levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
				}
					
				authorisationTnxFile.validate();
				authorisationTnxFile.save();
				
				// The audit context is recorded and the arguments are rebuilt before the commit
				// below.
				addAuditContext(data, authorisationTnxFile, attachedRoles);
				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
			} else {
				// Direct path: the submission is parsed as a master file and given a new matrix id
				// and the user's company id.
				final AuthorisationFile authorisationFile = new AuthorisationFile(
						xmlString, language);
					final Authorisation authorisation = authorisationFile.
							getAuthorisation();
				
					Integer matrixId;
					try {
						matrixId = new Integer(
								AuthorizationMatrixIdGenerator.generate());
					} catch (final Exception e) {
						LOG.error("Get new Matrix ID for authorisation", e);
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data,
								"Get new Matrix ID for authorisation", e)
								.toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}

					authorisationFile.getAuthorisation().getMatrix_id()
							.setValue(matrixId);
					authorisationFile.getAuthorisation().getCompany_id()
							.setValue(updatedCompany.getIdAsInteger());
					

					
					// Each master level gets a fresh level id and the header's matrix and company
					// ids; no order numbers are assigned here.
					List levels = authorisationFile.getLevels();
					Iterator iterator = levels.iterator();
					while (iterator.hasNext()) {	
						Level level = (Level) iterator.next();
						level.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
						level.setMatrix_id(authorisation.getMatrix_id());
						level.setCompany_id(authorisation.getCompany_id());
					}
					
					// Invalid matrices roll back and return FEATURES_EXIST_KO before validate and
					// save run.
					if (!Utils.validateAuthorisation(authorisationFile)) {
						PoolBrokerService.rollbackTransaction();
						return new ElementContainer(new ClearElement(MessageFormat
								.format(Localization.getGTPString(language,
										"FEATURES_EXIST_KO"), args)));
					}
					
				
					authorisationFile.validate();
		
					authorisationFile.save();
				args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
				addAuditContext(data, authorisationFile, attachedRoles);
			}
			// One commit covers whichever branch ran.
			PoolBrokerService.commitTransaction();

			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, successMessage), args)));
		} catch (GTPBusinessValidationException e) {
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (Exception e) {
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save New Authorisation", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save New Authorisation", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Save Returned Authorisation Screen.
	 * 
	 * @param data
	 *            - RunData
	 * @return ElementContainer
	 */
	@SuppressWarnings("unused")
	public ElementContainer saveReturnedAuthorisationMC(RunData data) {

		// Resubmits a transaction that a checker returned. It closes the returned transaction and
		// stores a new transaction built from the submitted XML, saving both in one database
		// transaction.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String matrix_id = data.getParameters().getString("featureid", null);
		final String tnx_id = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_AUTHORISATION", matrix_id);
		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);
		} catch (final DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (final TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		// Only the decrypted data is checked here; featureid and tnxid are used later to load the
		// returned transaction.
		if (xmlString == null) {
			// Invalid operation. Transaction data cannot be blank
			MakerCheckerTools.LogException(
					CSFAuthorisationMatrixPortlet.this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		final String companyName;
		final String companyType;

		companyName = user.getCompany();
		companyType = user.getCompanyType();
			
		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);

		} catch (final Exception e) {
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);

		}

		// Prevent accessing to a company that belongs to another bank.
		if (!companyName.equals(user.getCompany())) {
			if ((updatedCompany.getOwner_id() == null)
					|| (!updatedCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Save Bank Authorisation, bank : "
								+ companyName).toECS(language,
						"FEATURES_BELONG_KO", args);
			}
		}

		// The company's roles are loaded before any writing, for the audit context after the
		// commit.
		GTPRoleSet attachedRoles;
		try {
			attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();
		} catch (final GTPException e1) {
			LOG.error("Save Bank Authorisation : ", e1);
			return new GTPException(data, "Save Bank Authorisation : ", e1)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		
		try {
			final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
					if (!authentication.isAuthenticated()) {						
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(language,
					"FEATURES_KO", args);
		}

		try {
            // One timestamp is used as both the checker time on the returned transaction and the
            // maker time on the new one.
            final Timestamp time = new Timestamp(System.currentTimeMillis());
			final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(
					xmlString, language);
			final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
		
			final AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile();
			// Both the returned transaction's company and the submitted company must pass the
			// context check.
			returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnx_id);
			// Check the context of the returned transaction and of the submitted one
			if (returnedAuthorisationTnxFile.getAuthorisationTnx().isEmpty() || 
					(!GTPSecurityCheck.checkSystemFeaturesContext(returnedAuthorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user) || 
							!GTPSecurityCheck.checkSystemFeaturesContext(authorisationTnxFile.getAuthorisationTnx().getCompany_id().getStringValue(), user))) {
				return new ElementContainer(new ClearElement(MessageFormat
						.format(Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			final String tnxStatCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
			final String tnxTypeCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
			final Integer makerId = returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
			// The operation must be valid for the returned transaction's status and type, and the
			// record must not have been modified concurrently.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools
						.LogException(
								CSFAuthorisationMatrixPortlet.this.getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(
								language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				if (MakerCheckerTools
						.isAlreadyModified(data, returnedAuthorisationTnxFile.getAuthorisationTnx()
								.getMaker_dttm().getValue(), returnedAuthorisationTnxFile.getAuthorisationTnx()
								.getChecker_dttm().getValue())) {
					MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
									.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
							operation);
					return new ElementContainer(
							new ClearElement(
									Localization.getGTPString(language,
											"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				LOG.error("Save Customer User Account", e);
				return new GTPException(data, "Save Customer User Account", e)
						.toECS(language, "FEATURES_KO");
			}

			try {
				// The returned transaction's maker must pass isFeatureLockedBySameCompany for this
				// user; otherwise MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO is shown.
				if (!MakerCheckerTools
						.isFeatureLockedBySameCompany(makerId, user)) {
					MakerCheckerTools.LogException(CSFAuthorisationMatrixPortlet.this
									.getClass(),
							"FEATURES_BELONG_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(
									language,
									"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException gtpException) {
				// Maker or checker unknown
				LOG.error("Maker checker Approve: Maker or checker Unknown",
						gtpException);
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			PoolBrokerService.beginTransaction();
			// The returned transaction is closed only when it has a matrix id. Status "01" or "02"
			// becomes "56", "54" becomes "55", and any other status stays unchanged.
			if (returnedAuthorisationTnxFile.getAuthorisationTnx().getMatrix_id().getValue() != null) {
				
				if ("01".equals(returnedAuthorisationTnxFile.getAuthorisationTnx()
								.getMc_tnx_stat_code().getValue())) {
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code()
							.setValue("56");
					
				} else if ("02".equals(returnedAuthorisationTnxFile
								.getAuthorisationTnx().getMc_tnx_stat_code().getValue())) { 
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code()
							.setValue("56");
					
				} else if ("54".equals(returnedAuthorisationTnxFile.getAuthorisationTnx()
								.getMc_tnx_stat_code().getValue())) {
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code()
							.setValue("55");
				}
				
				// The current user and the shared timestamp are stamped as checker on the returned
				// transaction and copied to each of its levels.
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().setValue(time);
				
				List levels = returnedAuthorisationTnxFile.getLevels();
				Iterator iterator = levels.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					LevelTnx levelTnx = (LevelTnx) iterator.next();
					levelTnx.setChecker_id(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id());
					levelTnx.setMc_tnx_stat_code(returnedAuthorisationTnxFile
								.getAuthorisationTnx().getMc_tnx_stat_code());
					levelTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile
								.getAuthorisationTnx().getMc_tnx_type_code());
					levelTnx.setChecker_dttm(returnedAuthorisationTnxFile.
								getAuthorisationTnx().getChecker_dttm());
					// The sequential flag tested here comes from the new submission, not from the
					// returned record. Levels are numbered from 0 and cleared to null when that
					// flag is n or N.
					levelTnx.setOrder_number(new IntegerField(i++));
					
					if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) {
						levelTnx.getOrder_number().setValue(null);
					}
				}
				returnedAuthorisationTnxFile.save();
			}

			// The new transaction takes the user's company and id. Drafts get status "01" and
			// submissions "02", while in both cases the type code is copied from the returned
			// transaction.
			authorisationTnx.getCompany_id().setValue(
					updatedCompany.getIdAsInteger());
			authorisationTnx.getMaker_id().setValue(
					Integer.valueOf(user.getId()));
			if (operation.equals("DRAFT_FEATURES")) {
				authorisationTnx.getMc_tnx_stat_code().setValue("01");
				authorisationTnx.setMc_tnx_type_code(
						returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			} else {
				authorisationTnx.getMc_tnx_stat_code().setValue("02");
				authorisationTnx.setMc_tnx_type_code(
						returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			}
			// A fresh transaction id is generated, and the return comments from the returned
			// transaction are copied onto it.
			authorisationTnx.getTnx_id().setValue(TransactionIdGenerator
					.generate());	
			authorisationTnx.getMaker_dttm().setValue(time);
			authorisationTnx.setReturn_comments(returnedAuthorisationTnxFile.
					getAuthorisationTnx().getReturn_comments());
			
			// New levels get fresh level ids and the header's identifying fields; no order numbers
			// are assigned to them here.
			List levels = authorisationTnxFile.getLevels();
			Iterator iterator = levels.iterator();
			while (iterator.hasNext()) {
				LevelTnx levelTnx = (LevelTnx) iterator.next();
				levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
				levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
				levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
				levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
				levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
				levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
				levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
                levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
			}	
			
			// Persist file in DB
			authorisationTnxFile.validate();
			
			// The new transaction is saved after the returned one, and both commit together.
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();
			
			this.addAuditContext(data, authorisationTnxFile,
					attachedRoles);
			// The message key and arguments are computed after the commit, from the saved
			// transaction.
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
			args = MakerCheckerTools.getLocalizationArguments(language, operation,
					"FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, successMessage), args)));
			
		} catch (GTPBusinessValidationException e) {
			// Validation failures roll back both saves and show the exception's message key.
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language, e.getMessageKey()), args)));
		} catch (Exception e) {
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save Returned Authorisation", ee);
				@SuppressWarnings("unused")
				final GTPException ex = new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save Returned Authorisation", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Add the element to the audit context
	 * 
	 * @param data
	 *            the rundata object
	 * @param validatableFile
	 *            - the file to audit
	 * @param attachedRoles
	 *            - available roles
	 */
	private void addAuditContext(RunData data, Validatable validatableFile,
			GTPRoleSet attachedRoles) {

		// Dispatches on exact class name, so subclasses of either file type and other Validatable
		// types add nothing. The header is recorded, then each level gets its role name from
		// attachedRoles by role id and is recorded; the level objects keep the role name set here.
		if (AuthorisationTnxFile.class.getName().equals(
				validatableFile.getClass().getName())) {
			AuthorisationTnxFile authorisationTnxFile = (AuthorisationTnxFile) validatableFile;
			Audit.updateContext(data, authorisationTnxFile
					.getAuthorisationTnx(), "Y", true);
			List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();
			for (LevelTnx levelTnx : levelTnxList) {
				GTPRole role = attachedRoles.getRole(levelTnx.getRole_id()
						.getValue().intValue());
				levelTnx.setRoleName(role.getName());
				Audit.updateContext(data, levelTnx);
			}
		} else if (AuthorisationFile.class.getName().equals(
				validatableFile.getClass().getName())) {
			AuthorisationFile authorisationFile = (AuthorisationFile) validatableFile;
			Audit.updateContext(data, authorisationFile
					.getAuthorisation(), "Y", true);
			List<Level> levelList = authorisationFile.getLevels();
			for (Level level : levelList) {
				GTPRole role = attachedRoles.getRole(level.getRole_id()
						.getValue().intValue());
				level.setRoleName(role.getName());
				Audit.updateContext(data, level);
			}
		}
	}
	
	/**
	 * Returns the feature name
	 * 
	 * @param authorisation
	 *            - Authorisation object
	 * @param language
	 *            - the string language
	 */
	protected String getFeatureName(Authorisation authorisation, String language) {
		// The label is the text of the entity field's toString.
		final StringBuilder feature = new StringBuilder();

		String entity = authorisation.getEntity().toString();
		if (entity != null) {
			feature.append(entity);
		}

		return feature.toString();
	}
	/**
	 * Returns the feature name
	 * 
	 * @param authorisationTnx
	 *            - AuthorisationTnx object
	 * @param language
	 *            - the string language
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, String language) {
		// Short label used by checkAuthorisationMC and modifyReturnedAuthorisationMC: only the
		// entity field's text.
		final StringBuilder feature = new StringBuilder();
		String entity = authorisationTnx.getEntity().toString();
		if (entity != null) {
			feature.append(entity);
		}

		return feature.toString();
	}
	
	/**
	 * Returns the feature name
	 * 
	 * @param authorisationTnx
	 *            - AuthorisationTnx object
	 * @param language
	 *            - the string language
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, 
			AuthorisationTnxFile authorisationTnxFile, String language) {
		
		// Builds entity / transaction type decoded from table C071 in the given language / product
		// code / level roles, then a trailing space. Roles are joined by => when sequential is "Y"
		// and by a comma otherwise.
		final StringBuilder authMsg = new StringBuilder("");
		authMsg.append(authorisationTnx.getEntity().getValue()).append(" / ");
		
		final String transactionTypeString = 
				Localization.getDecode(
						language,
						"C071",
						authorisationTnx.getTnx_type_code().getValue());
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationTnx.getProduct_code().getValue()).append(" / ");
		List<LevelTnx> levels = authorisationTnxFile.getLevels();
		for (int i = 0; i < levels.size(); i++) {
			if (i!= 0) { 
				if ("Y".equals(authorisationTnx.getSequential().getValue())) {
					authMsg.append("=>");
				} else { 
					authMsg.append(",");
				}
			}
			// A role lookup failure is logged and its name omitted, but its separator is still
			// written. With two levels where the second lookup fails, a sequential matrix ends
			// with "R1=> ".
			try {
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
					LOG.error(e.getMessage(), e);
			} catch (UnknownEntityException e) {
					LOG.error(e.getMessage(), e);
			}	
		}
		return authMsg.append(" ").toString();
	}
	
	/**
	 * Returns the process date time for the authorisation in ms, or if it has
	 * not been checked yet, the maker date.
	 * 
	 * @param authorisationTnx
	 *            - the authorisation transaction
	 * @return long - process date time in ms
	 */
	protected long getProcessDTTM(AuthorisationTnx authorisationTnx) {

		// Null times count as 0 and the later value is returned. For example, maker 1000 and
		// checker null give 1000, while maker 1000 and checker 2000 give 2000.
		final Date makerDTTM = authorisationTnx.getMaker_dttm().getValue();
		final Date checkerDTTM = authorisationTnx.getChecker_dttm().getValue();
		final long makerDTTMLong = (makerDTTM == null ? 0 : makerDTTM.getTime());
		final long checkerDTTMLong = (checkerDTTM == null ? 0 : checkerDTTM.getTime());
		final long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}
	
	/**
	 * Returns the re-authentication config parameters
	 * 
	 * @param tnxTypeCode
	 *            - the tnx typ code
	 * @param operation
	 *            - the operation (save, approve)
	 * @return the re-authentication parameters map         
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode,
			String operation) {
		// Product code AM identifies this feature to the re-authentication configuration; each
		// caller in this class passes "01" as the transaction type code.
		Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "AM");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
		
	}
	
	/**
	 * Prepare the authorisation message
	 * 
	 * @param authorisationFile AuthorisationFile object
	 */
	protected String  prepareAuthMsg(AuthorisationFile authorisationFile) {
		// Builds the same label format as the three-argument getFeatureNameTnx from the master
		// record. The type is decoded in DefaultResourceProvider.LANGUAGE rather than the user's
		// language, and role lookup failures are logged by message only.
		final StringBuilder authMsg = new StringBuilder("");
		authMsg.append(authorisationFile.getAuthorisation().getEntity().getValue()).append(" / ");
		
		final String transactionTypeString = 
				Localization.getDecode(
						DefaultResourceProvider.LANGUAGE,
						"C071",
						authorisationFile.getAuthorisation().getTnx_type_code().getValue());
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationFile.getAuthorisation().getProduct_code().getValue()).append(" / ");
		List<Level> levels = authorisationFile.getLevels();
		for (int i = 0; i < levels.size(); i++) {
			if (i!= 0) { 
				if ("Y".equals(authorisationFile.getAuthorisation().getSequential().getValue())) {
					authMsg.append("=>");
				} else { 
					authMsg.append(",");
				}
			}
			try {
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
					LOG.error(e.getMessage()); 
			} catch (UnknownEntityException e) {
					LOG.error(e.getMessage());
			}	
		}
		return authMsg.append(" ").toString();
		
	}	
}
