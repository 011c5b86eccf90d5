/*
 * Report candidate over StaticAccountTnx objects. updateExecutionContext needs a RunData whose
 * user is a GTPUser; it adds one global filter restricting company_id to that user's company and,
 * only for the openAPI channel, narrows it further by product, transaction status and pre-approval
 * parameters. References whose names start with "user" resolve through an outer join to the User
 * candidate.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class StaticAccount extends Candidate {
	/**
	 * Prefix that getReference tests on reference names; MAKER_ID and USER_ID are the columns it
	 * joins on.
	 */
	public static final String USER = "user";
	public static final String MAKER_ID = "maker_id";
	public static final String USER_ID = "user_id";
	
	/**
	 * StaticAccount Constructor
	 * 
	 */
	public StaticAccount() {

		super("StaticAccount");
		this.type = StaticAccountTnx.class;
		this.instance = new StaticAccountTnx();
	}

	public String[] getAliases() {

		final List alias = new ArrayList(2);

		alias.add("staticAccount");
		alias.add("StaticAccount");
		return (String[]) alias.toArray(new String[2]);
	}

	/**
	 * Method getReference.
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
	 */
	public ReferenceField getReference(String referenceName) {

		if (referenceName.startsWith(USER)) {
			Candidate applicantNameCandidate = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();
			// The outer join keeps accounts whose maker_id has no matching User row.
			filter.addOuterJoin(MAKER_ID, applicantNameCandidate, USER_ID, "User");

			// The column is the text after '@', so "user@last_name" reads column "last_name";
			// without '@', indexOf gives -1 and the whole name is used.
			return new ReferenceField("User", applicantNameCandidate
					.getField(new Column(referenceName.substring(referenceName.indexOf('@') + 1))),
					applicantNameCandidate, filter);

		} else	
			return null;
	}

	/**
	 * Method getTranslatedFieldName.
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	public String getTranslatedFieldName(String aName) {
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
	public void updateExecutionContext(RunData runData, ListDef listDef) {

		final GTPUser user = (GTPUser) runData.getUser();

		final String subProdCode = runData.getParameters().getString("product_code");
		final String transactionStatus = runData.getParameters().getString("tnxStatus");
		final String preApproved = runData.getParameters().getString("pre_approved_status");
		final String channel = runData.getParameters().getString("channel");

		final Filter filter = new Filter();
		filter.setGlobal(true);
		// The filter is registered before its criteria are added; the list holds the same object,
		// so the criteria added afterwards still take part.
		filters.add(filter);
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());

		if ("openAPI".equals(channel)) {

			if (subProdCode != null)
				filter.add("product_type", Criteria.EQUAL, subProdCode);

			if (transactionStatus != null)
				filter.add("tnx_stat_code", Criteria.EQUAL, transactionStatus);

			// Any casing of "true" becomes "Y"; every other non-null value, including "yes",
			// becomes "N".
			if (preApproved != null)
				filter.add("pre_approved", Criteria.EQUAL, preApproved.equalsIgnoreCase("true") ? "Y" : "N");
		}
	}
}
