/*
 * Defines the report candidate for templates with product code LS. Its static block resolves the
 * product's template class name through ProductFactory, and each constructor loads and
 * instantiates that class and adds a global product_code filter, so the static step must succeed
 * for the instance to exist. Field names prefixed "MainBank@" become joins to the bank_template
 * candidate, generic counterparty and customer names map to beneficiary and applicant columns, and
 * access depends on the user's company type.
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
 * Template license
 * 
 */
public class TemplateLicense extends Template {

	private static final Logger LOG = LoggerFactory.getLogger(TemplateLicense.class);

	private static final String PRODUCT_CODE = "LS";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	// Class name of the product template, resolved once through the product factory
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			// If ProductFactory throws, the error is only logged and the name stays null, so every
			// later constructor's class load fails and is caught.
			PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE)
					.getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize TemplateLicense");
		}
	}

	/* Constructors */

	protected TemplateLicense() {
		super("template_license");

		// Instantiate the template object
		try {
			// Any exception from loading, instantiating or casting to BulkObject is caught and
			// logged, so construction still reaches the product filter.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (final Exception e) {
			LOG.warn("[Candidate TemplateLicense] The product TemplateLicense was not found in the classpath.");
		}

		// Product code filter
		final Filter filter = new Filter();
		filter.setGlobal(true);
		// Restricts every query on this candidate to rows whose product_code equals LS;
		// productCode below is set from the same constant so the two agree.
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);

		productCode = PRODUCT_CODE;
	}

	/* *********************************** */
	/* Overriden methods from Candidate */
	/* *********************************** */

	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(3);
		aliases.add("TemplateLicense");
		aliases.add("template_license");
		aliases.add("LSTemplate");

		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * Splits fieldName at its first '@': "MainBank@name" gives reference "MainBank", matched
	 * ignoring case, and column "name". That case returns a field of a new bank_template
	 * candidate, filtered to this product's main-bank role code and joined on template_id and
	 * company_id under alias "MainBank". Other prefixes go to the superclass. A name without '@'
	 * makes indexOf return -1 and substring throw.
	 */
	@Override
	public ReferenceField getReference(final String fieldName) {

		final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("MainBank")) {
			final Candidate bank = CandidateFactory.newCandidate("bank_template");

			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			filter.addJoin("template_id", bank, "template_id", "MainBank");
			filter.addJoin("company_id", bank, "company_id", "MainBank");

			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank,
					filter);
		}
		return super.getReference(fieldName);
	}

	/**
	 * Exact, case-sensitive mapping: counterparty fields go to beneficiary columns and customer
	 * fields to applicant columns, e.g. "customer_dom" returns "applicant_dom", while both name
	 * fields are looked up in ProductFactory for LS. Unmatched names return unchanged.
	 */
	@Override
	public String getTranslatedFieldName(final String fieldName) {
		// Counterparty
		if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		} else if (fieldName.equals("counterparty_address_line_1")) {
			return "beneficiary_address_line_1";
		} else if (fieldName.equals("counterparty_address_line_2")) {
			return "beneficiary_address_line_2";
		} else if (fieldName.equals("counterparty_dom")) {
			return "beneficiary_dom";
		} else if (fieldName.equals("counterparty_reference")) {
			return "beneficiary_reference";
			// CUSTOMER
		} else if (fieldName.equals("customer_name")) {
			return ProductFactory.getTemplateCounterpartyName(PRODUCT_CODE);
		} else if (fieldName.equals("customer_address_line_1")) {
			return "applicant_address_line_1";
		} else if (fieldName.equals("customer_address_line_2")) {
			return "applicant_address_line_2";
		} else if (fieldName.equals("customer_dom")) {
			return "applicant_dom";
		} else if (fieldName.equals("customer_reference")) {
			return "applicant_reference";
		}
		return fieldName;
	}

	/**
	 * Company type "03" checks ls_access and "01" or "02" check tradeadmin_ls_access, each against
	 * the user's ACL and entities; any other type, null included, returns false.
	 */
	@Override
    public boolean hasPermission(final RunData runData) {
         final GTPUser user = (GTPUser) runData.getUser();
         if("03".equals(user.getCompanyType())) {
        	 //Product access
        	 return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),"ls_access",((GTPUser) runData.getUser()).getEntities());
   		 }
   		 else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
   			 //Trade Admin
   			 return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),"tradeadmin_ls_access",((GTPUser) runData.getUser()).getEntities());
   		 }
   		 return false;
    }
}
