package com.oblatro.portal.common.navigations;

import com.oblatro.portal.common.binder.BookmarkMenu;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.Span;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Top navigation of DefaultGTPLayout (key navigations.top): the portal title and, once the user has
 * logged in, the user's company and login id with the link that runs the action.logout action and, on a screen's
 * page, the bookmark menu; before, the link to the login screen.
 */
public class GTPTopNavigation extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user == null || user.getLanguage() == null ? DefaultResourceProvider.LANGUAGE : user.getLanguage();
		Div top = new Div();
		top.setID("header");
		top.addElement(new H1(Localization.getGTPString(language, "MAIN_TITLE")));
		if (user != null && user.hasLoggedIn())
		{
			top.addElement(new Span(user.getCompany_abbv_name() + " / " + user.getName()).setID("userinfo"));
			// the logout action checks this token (company and user id of the session)
			TurbineURI logout = new TurbineURI(data, JetspeedResources.getString("screen.login"),
					JetspeedResources.getString("action.logout"), true);
			logout.addPathInfo("commonToken", SecurityUtils.generateSecurityToken(data));
			top.addElement(new A(logout.getRelativeLink(), Localization.getGTPString(language, "LOGOUT")).setID("logout"));
			// the bookmark menu (its list, and the Save of a page whose binding is bookmarkable) on the pages of the
			// screens bound in url/module_*.xml; the home page has the bookmarks widget (BookmarkPortlet)
			if (GTPRequestActionBinder.getGTPScreen(data.getScreen()) != null)
			{
				top.addElement(BookmarkMenu.build(data));
			}
		}
		else
		{
			TurbineURI login = new TurbineURI(data, JetspeedResources.getString("screen.login"), true);
			top.addElement(new A(login.getRelativeLink(), Localization.getGTPString(language, "LOGIN_SUBMIT")).setID("login"));
		}
		return top;
	}
}
