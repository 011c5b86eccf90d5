/*
 * Defines the report candidate for templates with product code SI, written as inline literals
 * rather than constants. It instantiates the TemplateLetterOfCredit class named in the
 * constructor, passes field names through unchanged, and grants access by the user's company type.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Template Standby issued
 * 
 */
public class TemplateStandbyIssued extends Template {

	private static final Logger LOG = LoggerFactory.getLogger(TemplateStandbyIssued.class);

	protected TemplateStandbyIssued() {
		super("template_standby_issued");

		// Instantiate the template object
		try {
			// Loading, instantiation and BulkObject-cast errors are caught and logged, so the SI
			// filter is still added.
			type = CandidateFactory.class.getClassLoader().loadClass("com.oblatro.portal.product.lc.common.TemplateLetterOfCredit");
			instance = (BulkObject) type.newInstance();
		} catch (final Exception e) {
			LOG.warn("[Candidate TemplateStandbyIssued] The product TemplateStandbyIssued was not found in the classpath.");
		}

		// Product code filter
		final Filter filter = new Filter();
		filter.setGlobal(true);
		// The filter literal and productCode must both be "SI"; no shared constant keeps them
		// equal.
		filter.add("product_code", Criteria.EQUAL, "SI");
		filters.add(filter);

		productCode = "SI";
	}

	/* *********************************** */
	/* Overriden methods from Candidate */
	/* *********************************** */

	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(3);
		aliases.add("TemplateStandbyIssued");
		aliases.add("template_standby_issued");
		aliases.add("SITemplate");

		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public String getTranslatedFieldName(final String fieldName) {

		 return fieldName;
	}

	/**
	 * Company type "03" checks si_access and "01" or "02" check tradeadmin_si_access against the
	 * user's ACL and entities; any other type, null included, returns false.
	 */
	@Override
    public boolean hasPermission(final RunData runData) {
		 final GTPUser user = (GTPUser) runData.getUser();
    	 if("03".equals(user.getCompanyType())) {
			 return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),"si_access",((GTPUser) runData.getUser()).getEntities());
		 }
		 else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			 return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),"tradeadmin_si_access",((GTPUser) runData.getUser()).getEntities());
		 }
		 return false;
	}
}
