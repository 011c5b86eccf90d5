package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BSFAuthorisationMatrixPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

	/**
	 * Read once when the portlet instance is created, so a change to the maker/checker setting is
	 * not seen by an instance that already exists.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Checker-side view of a customer authorisation transaction: validates the request,
	 * loads the transaction, builds the presentation fields and renders the result.
	 */
	public ElementContainer checkCustomerAuthorisationMC(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// get the id in the HTTP request
		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String option = data.getParameters().getString("option");
		final String operation = data.getParameters().getString("operation");
		// Built from the raw feature id so that errors raised before the transaction is loaded
		// still have message arguments. It is rebuilt after the load.
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language,
				operation,
				"FEATURES_AUTHORISATION",
				featureId);
		// A missing id returns the plain FEATURES_KO text rather than a GTPException page, and the
		// company parameter is never read.
		if (featureId == null || tnxId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language,
					"FEATURES_KO")));
		}

		final String companyName = data.getParameters().getString("company");

		if (companyName == null) {
			return new GTPException(data, "Check Customer Authorisation").toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		GTPCompany updatedCompany;
		try {
			// if the selected counterparty is the current user company
			// retrieve the company with the right type
			if (user.getCompany().equals(companyName)) {
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}

		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		// Check the counterparty belongs to the bank
		if (!updatedCompany.getAbbv_name().equals(user.getCompany())
				&& updatedCompany.getOwner_id() == null) {
			return new GTPException(data, new StringBuilder("Add Bank Authorisation, bank : ").append(
					companyName).toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();

		try {
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
			// Return an error when the transaction is not found in the database
			if (authorisationTnxFile.getAuthorisationTnx().isEmpty()) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND",
						user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
						args)));
			}

			// From here on, error messages show the feature name taken from the transaction
			// instead of the request's feature id.
			args = MakerCheckerTools.getLocalizationArguments(
					language,
					operation,
					"FEATURES_AUTHORISATION",
					getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(), language));

			GTPSecurity.getACL(updatedCompany).getRoles();
		} catch (final Exception gtpe) {
			LOG.error("Check Authorisation ", gtpe);
			return new GTPException(data, "Check Authorisation ", gtpe).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

		final String tnxStatCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
		final Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue();

		/** Checking Maker/Checker Transaction state value */
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
					operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		/** Check if maker & checker are the same */
		try {
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
					tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user,
						operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						"MAKER_CHECKER_SAME_KO")));
			}
		} catch (final Exception exception) {
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
					"FEATURES_KO");
		}

		/** Check if the type of company/counterparty are the same from Maker/CHecker */
		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user,
						operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (final GTPException e) {
			LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
					language,
					"FEATURES_KO");
		}

		GTPAccessControlList companyACL = null;
		// Create the accessList with the current Roles
		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (final GTPException gtpException) {
			LOG.error("Add Authorisation", gtpException);
			return new GTPException(data, "Add Authorisation", gtpException).toECS(language,
					"ERROR_MSG_COMPANY_RETRIEVE");
		}

		final GTPRoleSet attachedRoles = companyACL.getRoles();

		// Add available roles into the xml
		// Discard the following super user roles:
		// sy_bank_group_admin_user
		// sy_bank_admin_user
		// sy_admin_user
		final StringBuilder availableRoles = new StringBuilder();
		// Roles are written in iteration order. The three super-user roles are left out, so the
		// checker cannot pick them from the list.
		for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {
			final GTPRole currentRole = (GTPRole) roleItr.next();
			final String roleName = currentRole.getName();
			if (!"sy_bank_group_admin_user".equals(roleName)
					&& !"sy_bank_admin_user".equals(roleName)
					&& !"sy_admin_user".equals(roleName)) {
				availableRoles.append(currentRole.toXML());
			}
		}

		// add roles to additional fields
		XMLTextField xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		xmlTextField.setValue(availableRoles.toString());
		xmlTextField.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles", xmlTextField);

		xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		xmlTextField.setValue(" ");
		xmlTextField.setName("maker_checker_status");
		authorisationTnxFile.getPresentationFields().addField("maker_checker_status", xmlTextField);

		final List entities;
		try {

			// The company is fetched again using the same type rule as above, and this fresh copy
			// supplies the entity lookup and the company_type entry.
			if (user.getCompany().equals(companyName)) {
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}

			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());

		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		// The field is added only when the company has at least one entity. A null or empty list
		// leaves it out entirely.
		if (entities != null && !entities.isEmpty()) {
			authorisationTnxFile.getPresentationFields().addField("entities",
					new StringField(0));
		}

		// Add informations to dictionnary
		final Map dic = new HashMap();
		// Every entry in this map is passed to the stylesheet as a transform parameter.
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("screenMode", "checker");
		dic.put("override_company_abbv_name", companyName);
		dic.put("displaymode", "view");
		final String masterLink = MakerCheckerTools.getMasterViewLink(featureId,
				companyName,
				null,
				"BANK_CUSTOMER_AUTHORISATION");
		dic.put("master_url", masterLink);

		// The checker menu depends on the transaction's type and status codes and on the
		// maker/checker setting.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);

		dic.put("processdttm", getPorcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
		dic.put("company_type", updatedCompany.getType());
		dic.put("user_company_type", user.getCompanyType());
		try {
			// The token seed is the company abbreviation followed directly by the user id, with no
			// separator. For example, "BANK1" and "42" give "BANK142".
			dic.put("token",
					SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(
							user.getIdAsString()).toString(),
							data));
			// Add to dictionary the public key and randomkey required to do client-side encryption
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (final GTPException gtpException) {
			LOG.error("Check Authorizaton", gtpException);
			return new GTPException(data, "Check Authorizaton", gtpException).toECS(language,
					"TOKEN_KO",
					args);
		}
		// Called after the token and encryption keys are in the dictionary and before the
		// code-list fields are added.
		addAuditContext(data, authorisationTnxFile, attachedRoles);

		try {
			// Add tenor, product type and transaction type code lists
			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildTenorTypeDetailsXml(
					data,
					"*",
					"C015"));
			xmlTextField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xmlTextField);

			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildProductTypeCodeDetailsXml(
					data,
					"*",
					"C011",
					true));
			xmlTextField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xmlTextField);

			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildCodeDataFields(
					data,
					"*",
					"C071",
					"tnx_type_code_details",
					"tnx_type_code_val",
					"tnx_type_code_desc",
					"Y"));
			xmlTextField.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xmlTextField);

		} catch (final GTPException e1) {
			LOG.error("Display Authorisation", e1);
			return new GTPException(data, "Display Authorisation", e1).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		try {

			// Crypto parameters must be in the dictionary before the transform, because the
			// dictionary is only read during the transform.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// The transform output is the finished markup, and ClearElement emits it unchanged.
			final String xslName = ((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(new StringReader(
					authorisationTnxFile.toXML(language))),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
					dic);
			return new ElementContainer(new ClearElement(xslName));

		} catch (final Exception e) {
			LOG.error("Add Authorisation", e);
			return new GTPException(data, "Add Authorisation", e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
	}
}
