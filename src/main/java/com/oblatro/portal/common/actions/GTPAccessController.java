/*
 * Runs on each request to attach access control lists and the bank time zone to a logged-in user.
 * User and company ACLs come from GTPSecurity once per session and are cached in session
 * attributes, then set on the GTPRunData on every request, with the user ACL also set on the user.
 * The time zone is resolved once per session from the user's company when it is a bank, otherwise
 * from its owning bank, falling back to DefaultResourceProvider.TIMEZONE when that company has
 * none.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityACLCache;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class controls the access rights to screen, behavior, data...
 * It's actually more a top-access controller than a bottom one because
 * the real controlling of e.g. behavior is done at JSP showing level.
 */
@SuppressWarnings("serial")
public class GTPAccessController extends Action {

	private static final Logger LOG = LoggerFactory.getLogger(GTPAccessController.class);
	private static final String USER_TIME_ZONE = "userBankTimeZone";
	/**
	 * Stores the user and company ACLs in the session and sets the user's bank time zone
	 */
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		// Requests without a logged-in user get no ACLs or time zone.
		if (user == null || !user.hasLoggedIn() ) {
			return;
		}
		
		GTPAccessControlList acl = (GTPAccessControlList) data.getSession().getAttribute("turbine.AccessControlList.user");
		if (acl == null) {
			acl = GTPSecurity.getACL(user);

			data.getSession().setAttribute("turbine.AccessControlList.user",acl);
		}
		((GTPRunData)data).setUserAcl(acl);
		user.setACL(acl);

		GTPAccessControlList companyAcl = (GTPAccessControlList) data.getSession().getAttribute(
																			"turbine.AccessControlList.company");

		if (companyAcl == null) {
			GTPCompany company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			companyAcl = GTPSecurity.getACL(company);

			data.getSession().setAttribute("turbine.AccessControlList.company",companyAcl);
			// Only a freshly loaded company ACL marks the company's EntityACLCache entry dirty,
			// keyed by its abbreviated name.
			EntityACLCache.getInstance().setDirty(user.getCompany_abbv_name()+"");
		}

		((GTPRunData)data).setCompanyAcl(companyAcl);
		// Appending "" turns a missing attribute into the string "null", which is how the first
		// request of a session is detected.
		String userBankTimeZone = data.getSession().getAttribute("turbine.AccessControlList."+USER_TIME_ZONE)+"";
		if("null".equals(userBankTimeZone)) {
			String bankTimeZone = DefaultResourceProvider.TIMEZONE;
			GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
			if(GTPSecurity.isBank(userCompany)) {
				bankTimeZone = !StringUtils.isEmpty(userCompany.getTimeZone())?userCompany.getTimeZone():bankTimeZone;
			}else{
				// For a non-bank company, owner_id is used as the id of the bank whose time zone
				// applies.
				GTPCompany bankCompany = GTPSecurity.getCompany(userCompany.getOwner_id().intValue());
				bankTimeZone = !StringUtils.isEmpty(bankCompany.getTimeZone())?bankCompany.getTimeZone():bankTimeZone;
			}
			data.getSession().setAttribute("turbine.AccessControlList."+USER_TIME_ZONE,bankTimeZone);
			LOG.info("Logged in user id is >>>>>>>>>>>>>>>>>>>>:"+user.getName());
			LOG.info("User bank time zone is>>>>>>>>>>>>>>>>>>>:"+bankTimeZone);
			// The user object receives the time zone only on that first request; later requests
			// rely on it being kept.
			user.setTime_zone(bankTimeZone);
			user.setTemp("user_bank_time_zone", bankTimeZone);
			user.setTemp("TIME_ZONE", bankTimeZone);
		}
	}
}
