/*
 * Defines the report candidate for templates with product code LT. The product class name is a
 * fixed string, field names pass through untranslated, every reference is resolved by the
 * superclass, and access is a single product-permission check.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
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
 * Template line item
 * 
 */
public class TemplateLineItem extends Template {

	private static final Logger LOG = LoggerFactory.getLogger(TemplateLineItem.class);

	private static final String PRODUCT_CODE = "LT";

	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.baseline.common.TemplateLineItem";

	/* Constructors */

	protected TemplateLineItem() {
		super("template_line_item");

		// Instantiate the template object
		try {
			// Any exception from loading, instantiating or casting to BulkObject is caught and
			// logged, so the candidate is still built with its LT product_code filter.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (final Exception e) {
			LOG.warn("[Candidate TemplateLineItem] The product TemplateLineItem was not found in the classpath.");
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
		aliases.add("TemplateLineItem");
		aliases.add("template_line_item");
		aliases.add("LTTemplate");

		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * Adds nothing of its own; every reference name is resolved by the superclass.
	 */
	@Override
	public ReferenceField getReference(final String fieldName) {
		return super.getReference(fieldName);
	}

	@Override
	public String getTranslatedFieldName(final String fieldName) {
		// Field names are used unchanged
		return fieldName;
	}

	/**
	 * Delegates to hasProductPermission with the user's ACL, product code LT, a null third
	 * argument, and the user's company type and entities.
	 */
	@Override
    public boolean hasPermission(final RunData runData) {
		
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(),PRODUCT_CODE,null,((GTPUser) runData.getUser()).getCompanyType(),((GTPUser) runData.getUser()).getEntities());
	}
}
