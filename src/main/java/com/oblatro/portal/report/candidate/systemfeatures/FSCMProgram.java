/*
 * Virtual report candidate for programs, whose only behaviour beyond the shared defaults is in
 * updateExecutionContext. When the current user's company type is in the customer counterparty
 * list, it adds a global filter keeping only programs whose company_id equals the user's company
 * id. Other users, and requests with no user, get no extra filter. References resolve to null,
 * field names pass through unchanged and permission is always granted.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A candidate peer with a virtual table instance of an Progam object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 */
public class FSCMProgram extends Candidate
{
	/**
	 * LOG
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FSCMProgram.class);

	// ========================================================================
	// ================================ INIT ==================================
	// ========================================================================

	public FSCMProgram()
	{
		// The same string is listed among the aliases and is the reference name
		// ProgramCounterparty joins through.
		super("fscm_prog");

		type = com.oblatro.portal.systemfeatures.common.FSCMProgram.class;
		instance = new com.oblatro.portal.systemfeatures.common.FSCMProgram();
	}

	// ========================================================================
	// ============================ ABSTRACT METHODS ==========================
	// ========================================================================

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	@Override
	public String[] getAliases()
	{
		List aliases = new ArrayList(2);
		aliases.add("FSCMProgram");
		aliases.add("fscm_prog");

		return (String[]) aliases.toArray(new String[2]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	@Override
	public ReferenceField getReference(String aReferenceFieldName)
	{
		// No references are offered, so 'name@column' fields cannot reach other candidates from
		// here.
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
	 */
	@Override
	public String getTranslatedFieldName(String aName)
	{
		return aName;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
	 */
	@Override
	public boolean hasPermission(RunData someRunData)
	{
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData, ListDef)
	 */
	@Override
	public void updateExecutionContext(RunData someRunData, ListDef listDef)
	{
		LOG.info("START FSCMProgram - updateExecutionContext()");

		GTPUser user = (GTPUser) someRunData.getUser();
		// The null check runs first, so a request without a user skips the filter instead of
		// failing on getCompanyType.
		if ((user != null)
			&& DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
		{
			// Restricts the programs to the user's company
			LOG.info(new StringBuilder().append("Adding company Id filter for company Type ")
				.append(user.getCompanyType()).toString());
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Equality on company_id against the user's company id; for a user of company 42 only
			// programs with company_id 42 remain.
			filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
			addFilter(filter);
		}

		LOG.info("END FSCMProgram - updateExecutionContext()");
		return;
	}
}
