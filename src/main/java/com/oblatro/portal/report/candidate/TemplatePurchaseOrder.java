/*
 * Defines the report candidate for templates with product code PO, backed by a fixed product class
 * name. The constructor instantiates that class and adds a global product_code filter; field names
 * prefixed "MainBank@" become joins to the bank_template candidate, generic counterparty and
 * customer names map to beneficiary and applicant columns, and access is one product-permission
 * check.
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
 * Template purchase order
 * 
 */
public class TemplatePurchaseOrder extends Template {

	private static final Logger LOG = LoggerFactory.getLogger(TemplatePurchaseOrder.class);

	private static final String PRODUCT_CODE = "PO";

	/**
	 * Resolved once at class load and used by getReference to filter bank_template rows by role.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder";
	
	/* Constructors */

	protected TemplatePurchaseOrder() {
		super("template_purchase_order");

		// Instantiate the template object
		try {
			// Loading, instantiation and BulkObject-cast errors are caught and logged, so the PO
			// filter is still added.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (final Exception e) {
			LOG.warn("[Candidate TemplatePurchaseOrder] The product TemplatePurchaseOrder was not found in the classpath.");
		}

		// Product code filter
		final Filter filter = new Filter();
		filter.setGlobal(true);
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
		aliases.add("TemplatePurchaseOrder");
		aliases.add("template_purchase_order");
		aliases.add("POTemplate");

		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * "MainBank@name" splits at the first '@' into reference "MainBank", matched ignoring case,
	 * and column "name"; that case returns a field of a new bank_template candidate filtered to
	 * PO's main-bank role code and joined on template_id and company_id under alias "MainBank".
	 * Other prefixes go to the superclass; a name without '@' makes substring throw.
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
	 * Exact, case-sensitive mapping, e.g. "counterparty_dom" returns "beneficiary_dom" and
	 * "customer_reference" returns "applicant_reference"; both name fields are looked up in
	 * ProductFactory for PO. Unmatched names return unchanged.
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
	 * Passes the user's ACL, the user's company type, product code PO, null and the user's
	 * entities to hasProductPermission.
	 */
	@Override
    public boolean hasPermission(final RunData runData) {
		
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(),((GTPUser) runData.getUser()).getCompanyType(),PRODUCT_CODE,
				null,((GTPUser) runData.getUser()).getEntities());
	}
}
