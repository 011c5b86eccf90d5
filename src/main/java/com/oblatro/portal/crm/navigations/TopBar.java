/*
 * Builds the breadcrumb bar of the CRM screens from values stored in the session. A main menu link
 * comes first, followed by the project, the FAQ and the topic. Each level is shown only when its
 * id is stored and the level above it is shown as well. Each link runs the SetAll action on its
 * list screen and passes the ids of its own level and of every level above it.
 */
package com.oblatro.portal.crm.navigations;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.om.security.User;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Head of the CRM screens: where the user is, the project, FAQ and topic chosen (kept in the session by the Set*
 * actions), each a link back to its list.
 */
public class TopBar extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		String language = ((GTPUser) data.getUser()).getLanguage();
		User user = data.getUser();
		Div bar = new Div();
		bar.setClass("CRM");
		bar.addElement(new A().setHref(new TurbineURI(data, "MainMenu").getRelativeLink())
				.addElement(Localization.getGTPString(language, "MAINMENU_TITLE")));
		// Because the levels are nested, a stored topic_id without a faq_id or a project_id adds
		// nothing to the bar.
		if (user.getTemp("project_id") != null)
		{
			TurbineURI uri = new TurbineURI(data, "DisplayFaqs", "SetAll");
			uri.addPathInfo("project_id", user.getTemp("project_id"));
			// The label comes from the matching *_value entry. It is HTML-encoded before it goes
			// into the markup, while " &gt; " is written as a raw entity. If the value is missing
			// but the id is set, String.valueOf makes the label "null".
			bar.addElement(" &gt; ").addElement(new A().setHref(uri.getRelativeLink())
					.addElement(SecurityUtils.encodeHTML(String.valueOf(user.getTemp("project_value")))));
			if (user.getTemp("faq_id") != null)
			{
				uri = new TurbineURI(data, "DisplayTopics", "SetAll");
				uri.addPathInfo("project_id", user.getTemp("project_id"));
				uri.addPathInfo("faq_id", user.getTemp("faq_id"));
				bar.addElement(" &gt; ").addElement(new A().setHref(uri.getRelativeLink())
						.addElement(SecurityUtils.encodeHTML(String.valueOf(user.getTemp("faq_value")))));
				if (user.getTemp("topic_id") != null)
				{
					// The topic link repeats the project and FAQ ids, so the target screen
					// receives the whole path.
					uri = new TurbineURI(data, "DisplayOneTopic", "SetAll");
					uri.addPathInfo("project_id", user.getTemp("project_id"));
					uri.addPathInfo("faq_id", user.getTemp("faq_id"));
					uri.addPathInfo("topic_id", user.getTemp("topic_id"));
					bar.addElement(" &gt; ").addElement(new A().setHref(uri.getRelativeLink())
							.addElement(SecurityUtils.encodeHTML(String.valueOf(user.getTemp("topic_value")))));
				}
			}
		}
		return bar;
	}
}
