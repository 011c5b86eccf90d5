package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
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
	 * Evaluated once per portlet instance, so a change to the maker/checker setting is not seen by
	 * an instance that already exists.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Modifies an existing (yet to be checked) authorisation matrix record.
	 * 
	 * Parameters embedded in query from client:
	 * <p>
	 * <table border=1>
	 * <tr>
	 * <th align="left">Name</th>
	 * <th align="left">Type</th>
	 * <th align="left">Description</th>
	 * </tr>
	 * <tr>
	 * <td align="left">featureid</td>
	 * <td align="left">String</td>
	 * <td align="left">Authorisation matrix ID (string)</td>
	 * </tr>
	 * <tr>
	 * <td align="left">tnxid</td>
	 * <td align="left">String</td>
	 * <td align="left">Authorisation matrix transaction ID (string)</td>
	 * </tr>
	 * <tr>
	 * <td align="left">operation</td>
	 * <td align="left">String</td>
	 * <td align="left">Name of transaction type to be performed (string)</td>
	 * </tr>
	 * </table>
	 * </p>
	 * 
	 * @param data
	 *            to be used to collect data from the request
	 * @return XML text referencing the collected info from transaction
	 */
	public ElementContainer modifyReturnedAuthorisationMC(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String option = data.getParameters().getString("option");

		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");

		// Customer and bank transactional operations
		final String operation = data.getParameters().getString("operation", null);

		// Built before validation so that the early error messages can cite the feature id, which
		// may still be null here.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",
				featureId);

		// Both ids are required to locate the record; without either, nothing is looked up.
		if ((featureId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		String companyName, companyType;
		// For bank maintenance options the target company comes from the request rather than the
		// session. Its type is the user's own type only when it names the user's company;
		// otherwise the fixed type "01" is used for the lookup.
		if (("BANK_AUTHORISATION_MAINTENANCE".equals(option))
				|| ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))) {
			companyName = data.getParameters().getString("company", null);
			if (companyName == null) {
				return new GTPException(data, "Modify Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO",
						args);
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

		GTPCompany company = null;

		// Access right for bank
		try {
			company = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Modify Bank Authorisation", e);
			return new GTPException(data, "Modify Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Acting on another company is allowed only when that company has an owner id. Otherwise
		// the request is refused with FEATURES_BELONG_KO before the transaction is read.
		if ((!companyName.equals(user.getCompany())) && (company.getOwner_id() == null)) {
			return new GTPException(data, "Modify Bank Authorisation, bank : " + companyName).toECS(language,
					"FEATURES_BELONG_KO", args);
		}
		GTPRoleSet attachedRoles;
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx;

		// Reading of the transaction from its ID
		try {

			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			// An empty transaction means no record matched this matrix id and transaction id pair.
			if (authorisationTnx.isEmpty()) // Check in case of wrong transaction
			// ID
			{
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Message transaction type localization update
			StringBuilder messageCancel = new StringBuilder();
			// The decoded transaction type is prepended only when present. The message reads
			// "<type> / <product> / <role>", or "<product> / <role>" without a type. It replaces
			// the feature id in args for all later error messages.
			if (authorisationTnx.getTnx_type_code().getValue() != null) {
				messageCancel.append(Localization.getDecode(language, "C071",
						authorisationTnx.getTnx_type_code().getValue())).append(" / ");
			}
			messageCancel.append(authorisationTnx.getProduct_code().getValue()).append(" / ")
					.append(authorisationTnx.getRole_name());

			// message of localization update
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",
					messageCancel.toString());

			// Attached roles for bank
			attachedRoles = GTPSecurity.getACL(company).getRoles();
		} catch (Exception gtpe) {
			LOG.error("Modify Authorisation ", gtpe);
			return new GTPException(data, "Modify Authorisation ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		// Read outside the try. Reaching here guarantees the transaction was found and is
		// non-empty.
		final String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnx.getMaker_id().getValue();
		final Integer checkerId = authorisationTnx.getChecker_id().getValue();

		// The operation must fit the record's current maker/checker status and type before any
		// maker/checker identity rule is applied.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		try {
			// Rejects the operation when the same user would act as both maker and checker.
			// Failure to resolve the user's ACL is reported as FEATURES_KO, not as a rule breach.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		} catch (final Exception exception) {
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
		}

		try {
			// The test is negated: the operation goes on only when maker and checker belong to the
			// same company. A GTPException here means one of them could not be resolved.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
					"FEATURES_KO");
		}

		StringBuilder availableRoles = new StringBuilder();

		// The three administrator roles are never offered in the list of assignable roles.
		for (Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {

			GTPRole currentRole = (GTPRole) roleItr.next();

			String roleName = currentRole.getName();
			if ((!"sy_bank_group_admin_user".equals(roleName)) && (!"sy_bank_admin_user".equals(roleName))
					&& (!"sy_admin_user".equals(roleName))) {
				availableRoles.append(currentRole.toXML());
			}
		}

		XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		field.setValue(availableRoles.toString());
		field.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

		/** Available product list between customer and bank **/
		XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		fieldAvailProducts.setValue(
				ProductTool.availableProductsListAsXML(data, null, true, company.getType()));
		fieldAvailProducts.setName("avail_products");
		authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);

		// entities list access
		List entities;
		try {
			company = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(company.getIdAsString());

			// tenor list
			XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			transferPurposeTenorField.setValue(
					Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			transferPurposeTenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", transferPurposeTenorField);

			// product type code list
			XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			transferPurposeField.setValue(
					Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			transferPurposeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", transferPurposeField);

			XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
					"*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc",
					"Y"));
			tnxTypeCodes.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
		} catch (Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO",
					args);
		}

		// The entities marker field is added only when the company has at least one entity, so a
		// null or empty list leaves it out.
		if ((entities != null) && (!entities.isEmpty())) {
			authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
		}

		try {
			// Parameters passed to the stylesheet
			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put("nextscreen", data.getScreen());

			dic.put("option", option);
			dic.put("override_company_abbv_name", companyName);
			dic.put("company_type", company.getType());
			dic.put("tnx_type_code_value", tnxTypeCode);
			// draftMode is passed only for the bank maker/checker option. The customer option's
			// stylesheet receives no draftMode.
			if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				dic.put("draftMode", "EXISTING");
			}
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			dic.put("processdttm", this.getPorcessDTTM(authorisationTnx));
			// The token is derived from the user's company abbreviation followed by the user id,
			// tying the form to this user and company.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),
					data));

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// transform the XML data with the stylesheet matching the option
			String content = "";
			// Only the two maker/checker options are transformed. Any other option, including
			// plain BANK_AUTHORISATION_MAINTENANCE, leaves content as the empty string, so an
			// empty container is returned.
			if ("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
								dic);
			} else if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),
								dic);
			}

			// Runs after the transformation. If it throws, the rendered content is discarded and
			// the global form error is returned instead.
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// finally return the content
			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			/*
			 * Log error, create an error screen and return ECS Element
			 */
			LOG.error("Modify Returned Authorisation ", e);
			return new GTPException(data, "Modify Returned Authorisation ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
}
