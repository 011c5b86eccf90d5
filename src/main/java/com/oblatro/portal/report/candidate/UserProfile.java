package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * The User candidate restricted to the user running the list: his own profile.
 */
public class UserProfile extends User {

	/**
	 * Get Aliases
	 * 
	 * @return alias: <code>String[] aliases</code> array.
	 */
	public String[] getAliases() {
		String[] aliases = { "userprofile", "userProfile", "UserProfile" };
		return aliases;
	}

	/**
	 * Keeps only the row of the user running the list.
	 * 
	 * @param runData
	 * @param listDef
	 */
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		GTPUser user = (GTPUser) runData.getUser();
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add(USER_ID, Criteria.EQUAL, user.getId());
		addFilter(filter);
	}
}
