/*
 * Builds the footer of the CRM screens as one "CRM" div of three relative links, to the MainMenu,
 * SearchGlobal and DisplayUnanswered screens. Each link is labelled with a title looked up in the
 * user's language, and the links are separated by " | ".
 */
package com.oblatro.portal.crm.navigations;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Footer of the CRM screens: the links back to the project list, to the search and to the unanswered questions.
 */
public class OptionsFooter extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		// The cast requires the session user to be a GTPUser; any other user type throws
		// ClassCastException here, before any markup is built.
		String language = ((GTPUser) data.getUser()).getLanguage();
		Div footer = new Div();
		footer.setClass("CRM");
		footer.addElement(new A().setHref(new TurbineURI(data, "MainMenu").getRelativeLink())
				.addElement(Localization.getGTPString(language, "MAINMENU_TITLE")));
		footer.addElement(" | ");
		footer.addElement(new A().setHref(new TurbineURI(data, "SearchGlobal").getRelativeLink())
				.addElement(Localization.getGTPString(language, "SEARCHGLOBAL_TITLE")));
		footer.addElement(" | ");
		footer.addElement(new A().setHref(new TurbineURI(data, "DisplayUnanswered").getRelativeLink())
				.addElement(Localization.getGTPString(language, "DISPLAYUNANSWERED_TITLE")));
		return footer;
	}
}
