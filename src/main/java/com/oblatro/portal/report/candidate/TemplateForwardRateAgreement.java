/*
 * Describes the report candidate for templates of product code "FR", stored under the name
 * "template_fra". Each instance carries a global product filter. It maps "MainBank@column"
 * references to a main bank row of bank_template, joined on template_id and company_id, and
 * translates generic report field names into this product's pay leg and applicant columns. Access
 * depends on company type and an access right. The product class name is resolved once in the
 * static block and loaded by every constructor call.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The filters that are applied on TemplateForwardRateAgreement
 * tables.
 */
public class TemplateForwardRateAgreement extends Template {
	private static final Logger LOG = LoggerFactory
			.getLogger(TemplateForwardRateAgreement.class);

	private static final String PRODUCT_CODE = "FR";

	/**
	 * Looked up once when the class loads; used in getReference as the role_code that selects the
	 * main bank.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	private static String PRODUCT_CLASS_NAME = null;

	static {
		// A failure here leaves PRODUCT_CLASS_NAME null with only an error logged, so the class
		// still initialises.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE)
					.getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize "
					+ TemplateForwardRateAgreement.class.getSimpleName());
		}
	}

	public TemplateForwardRateAgreement() {
		super("template_fra");
		// Uses CandidateFactory's class loader to load the product class and create one instance.
		// Errors are caught and logged as a warning, so the candidate is still usable for its
		// product filter even when this constructor sets neither type nor instance.
		try {
			type = (Class<BulkObject>) CandidateFactory.class.getClassLoader()
					.loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate "
					+ TemplateForwardRateAgreement.class.getSimpleName()
					+ "] The product "
					+ TemplateForwardRateAgreement.class.getSimpleName()
					+ " was not found in the classpath.");
		}

		Filter filter = null;
		filter = new Filter();
		// Added to the inherited filters list as a global condition, so every query is limited to
		// product_code = "FR".
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

		filters.add(filter);
		productCode = PRODUCT_CODE;

	}

	/**
	 * @see Template#getAliases()
	 */
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);

		aliases.add("TemplateForwardRateAgreement");
		aliases.add("template_fra");
		aliases.add("FRTemplate");

		// Three entries fill a three-slot array exactly, giving the class name, "template_fra" and
		// "FRTemplate".
		return aliases.toArray(new String[3]);
	}

	/**
	 * @param fieldName
	 * @return ReferenceField
	 */
	public ReferenceField getReference(String fieldName) {
		Filter filter = null;
		// Requires an '@' in fieldName; without one, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException. "MainBank@abc" splits into reference "MainBank" and
		// column "abc".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// Case is ignored here, so "MAINBANK@abc" also takes this branch; anything else goes to
		// Template.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank_template");
			filter = new Filter();
			filter.setGlobal(true);
			// Keeps only bank rows whose role_code is the main bank role computed for "FR".
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// The join filter is built fresh after the role filter is attached. It matches both
			// template_id and company_id so that rows pair with the bank on the same template and
			// company.
			filter = new Filter();
			filter.addJoin("template_id", bank, "template_id", "MainBank");
			filter.addJoin("company_id", bank, "company_id", "MainBank");

			return new ReferenceField("MainBank",
					bank.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else
			return super.getReference(fieldName);

	}

	/**
	 * @param fieldName
	 * @return the translated Field Name
	 */

	public String getTranslatedFieldName(String fieldName) {
		// Both amt and liab_amt map to pay_leg_notional_amt. Every counterparty field listed maps
		// to a single space instead of a column. Customer fields map to applicant columns, and
		// creation_date maps to appl_date. Other names pass through unchanged, while null throws
		// NullPointerException at the first equals.
		if (fieldName.equals("amt"))
			return "pay_leg_notional_amt";
		else if (fieldName.equals("cur_code"))
			return "pay_leg_notional_cur_code";
		else if (fieldName.equals("liab_amt"))
			return "pay_leg_notional_amt";
		else if (fieldName.equals("counterparty_name")) {
			return " ";
		} else if (fieldName.equals("counterparty_address_line_1")) {
			return " ";
		} else if (fieldName.equals("counterparty_address_line_2")) {
			return " ";
		} else if (fieldName.equals("counterparty_dom")) {
			return " ";
		} else if (fieldName.equals("counterparty_reference")) {
			return " ";
		} else if (fieldName.equals("customer_name")) {
			return "applicant_name";
		} else if (fieldName.equals("customer_address_line_1")) {
			return "applicant_address_line_1";
		} else if (fieldName.equals("customer_address_line_2")) {
			return "applicant_address_line_2";
		} else if (fieldName.equals("customer_dom")) {
			return "applicant_dom";
		} else if (fieldName.equals("customer_reference")) {
			return "applicant_reference";
		} else if (fieldName.equals("creation_date")) {
			return "appl_date";
		}
		return fieldName;
	}

	/**
	 * To determine the visible permission on TemplateForwardRateAgreement
	 * 
	 * @param runData
	 */
	public boolean hasPermission(RunData runData) {
		// A runData that is not a GTPRunData, or a user that is not a GTPUser, makes the casts
		// throw ClassCastException.
		GTPUser user = (GTPUser) runData.getUser();
		// "03" requires "fr_access"; "01" or "02" requires "tradeadmin_fr_access". Every other
		// company type, including null, returns false without checking the ACL.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(
					((GTPRunData) runData).getUserAcl(), "fr_access",
					((GTPUser) runData.getUser()).getEntities());
		} else if ("01".equals(user
				.getCompanyType())
				|| "02".equals(user
						.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(
					((GTPRunData) runData).getUserAcl(),
					"tradeadmin_fr_access",
					((GTPUser) runData.getUser()).getEntities());
		} else {
			return false;
		}
	}

}
