/*
 * Report candidate over systemfeatures StaticAccount objects, limited to the current user's
 * company. It resolves no references, renames beneficiary_name to counterparty_name, and for the
 * openAPI channel adds optional product, status and pre-approval criteria to the company filter,
 * skipping status "04".
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class StaticAccountMaster extends Candidate {
	public StaticAccountMaster() {
		super("StaticAccountMaster");

		// Fully qualified because the simple name StaticAccount would resolve to this package's
		// own candidate class.
		this.type = com.oblatro.portal.systemfeatures.common.StaticAccount.class;
		this.instance = new com.oblatro.portal.systemfeatures.common.StaticAccount();

	}

	public String[] getAliases() {
		final List alias = new ArrayList(2);

		alias.add("staticAccountMaster");
		alias.add("StaticAccountMaster");
		return (String[]) alias.toArray(new String[2]);
	}

	/**
	 * Method getReference.
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
	 */
	public ReferenceField getReference(final String referenceName) 
	{
		return null;
	}

	/**
	 * Method getTranslatedFieldName.
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	public String getTranslatedFieldName(final String aName) {
		// Exact, case-sensitive match; "Beneficiary_Name" is returned unchanged, and a null name
		// throws.
		if (aName.equals("beneficiary_name"))
		{
			return "counterparty_name";
		}
		else
			return aName;
	}

	/**
	 * Method hasPermission.
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
	 */
	public boolean hasPermission(RunData runData) {
		return true;
	}

	/**
	 * Method updateExecutionContext.
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.report.ListDef)
	 */
	public void updateExecutionContext(RunData runData, ListDef listDef) 
	{

		// The cast requires the session user to be a GTPUser; its company id is matched exactly by
		// the global filter.
		final GTPUser user = (GTPUser) runData.getUser();

		final String subProdCode = runData.getParameters().getString("product_code");
		final String transactionStatus = runData.getParameters().getString("tnxStatus");
		final String preApproved = runData.getParameters().getString("pre_approved_status");
		final String channel = runData.getParameters().getString("channel");

		final Filter filter = new Filter();
		filter.setGlobal(true);
		filters.add(filter);
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());

		if ("openAPI".equals(channel)) 
		{

			if (subProdCode != null)
				filter.add("product_type", Criteria.EQUAL, subProdCode);

			// A status of "04" adds no status criterion, so such a request is filtered by company
			// and the other parameters only; any other non-null status must match exactly.
			if ((transactionStatus != null) && !"04".equals(transactionStatus))
				filter.add("tnx_stat_code", Criteria.EQUAL, transactionStatus);

			// Only "true" in any case maps to "Y"; every other value maps to "N".
			if (preApproved != null)
				filter.add("pre_approved", Criteria.EQUAL, preApproved.equalsIgnoreCase("true") ? "Y" : "N");
		}
	}
}
