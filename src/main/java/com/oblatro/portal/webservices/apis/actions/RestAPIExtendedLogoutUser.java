/*
 * Logs the current user out. When a user is present, it first adds request parameters for the
 * logout page: a logged-out flag, the user's language, formatted login and logout times, and the
 * session length as whole hours, minutes and seconds with localized unit names. It then clears the
 * ACL, removes the session from TurbineSession and invalidates it.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.turbine.modules.Action;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;

/**
 * Action that performs the extended logout.
 */

public class RestAPIExtendedLogoutUser extends Action
{
	
	private static final String NBSP = " ";
	
	public void doPerform(final RunData data) throws Exception
	{
		
		// Casting a null user gives null, and the block below runs only when a user is present.
		final GTPUser user = (GTPUser) data.getUser();
		String language = null;
		if (data.getUser() != null)
		{
			language = user.getLanguage();
			data.getParameters().add("user_logged_out", "true");
			data.getParameters().add("user_language", user.getLanguage());
			final Date lastLogin = data.getUser().getLastLogin();
			final Date currentTime = new Date();
			// Each part is truncated by an int cast. For example, 5,430,000 ms gives 1.5083 hours,
			// which is 1 hour; the 0.5083 remainder gives 30.5 minutes, which is 30; the 0.5
			// remainder gives 30 seconds.
			final long diff = currentTime.getTime() - lastLogin.getTime();
			// Find hours
			double diffInHours = diff / (1000.0 * 60.0 * 60.0);
			// Find Minutes
			double diffInMin = (diffInHours - (int) diffInHours) * 60;
			// Find Seconds
			final double diffInSec = (diffInMin - (int) diffInMin) * 60;

			final String formattedLogin = Utils.transformNiceDate(new Timestamp(lastLogin.getTime()),
				user, "SHORT", "SHORT");

			final String formattedLogout = Utils.transformNiceDate(new Timestamp(currentTime
				.getTime()), user, "SHORT", "SHORT");
			

			data.getParameters().add("loginTime", formattedLogin);
			data.getParameters().add("logoutTime", formattedLogout);
			data.getParameters().add(
				"duration",
				((int) diffInHours + NBSP + Localization.getGTPString(language,
					"TIME_HOURS") + "," + NBSP
					+ (int) diffInMin + NBSP
					+ Localization.getGTPString(language, "TIME_MINS")
					+ NBSP + "," + NBSP + (int) diffInSec
					+ NBSP
					+ Localization.getGTPString(language, "TIME_SECONDS")));

		}
		
		/*
		 * log the user out by clearing the ACL and removing the session from TurbineSession
		 * (destroy previously stored attributes on the session)
		 */
		data.setACL(null);
		// The session is removed from TurbineSession while it is still valid, and only then
		// invalidated.
		TurbineSession.removeSession(data.getSession());
		data.getSession().invalidate();

		
	}

}
