/*
 * Renders the global search page. A container with the CRM class holds the TopBar navigation
 * between two empty paragraphs, followed by a form that posts to the SearchResults screen. The
 * form has a localized prompt, a text field prefilled with the previous search and a localized
 * submit button. No permission check is made.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.util.RunData;

public class SearchGlobal extends CRMScreen 
{
	public ConcreteElement doBuild(RunData data) 
		throws Exception
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		
		data.setTitle(Localization.getGTPString(language,"SEARCHGLOBAL_TITLE"));

		Div container = new Div();
		container.setClass("CRM");
		
		P p = new P();
		container.addElement(p);
		
 
		// The TopBar navigation is rendered for this request, and its output is placed inside the
		// container.
		ConcreteElement menu = NavigationLoader.getInstance().eval(data,"TopBar");
		container.addElement(menu);
		
		p = new P();
		container.addElement(p);
	
		Form form = new Form(new RelativeURI(data, "SearchResults", true).toString(),"POST");
		
		StringElement se = new StringElement(Localization.getGTPString(language, "SEARCHGLOBAL_SEARCHMSG"));
		form.addElement(se);
		
		se = new StringElement(" ");
		form.addElement(se);
		
		// The field shows the current search parameter, HTML-encoded, or an empty string when
		// absent. It is 30 characters wide and accepts at most 50.
		Input input = new Input("text", "search", SecurityUtils.encodeHTML(data.getParameters().getString("search","")));
                input.setSize(30);
                input.setMaxlength(50);
		form.addElement(input);
		
		p = new P();
		form.addElement(p);
		
		input = new Input("submit", "submit", Localization.getGTPString(language, "SEARCHGLOBAL_SEARCHBTN"));
		form.addElement(input);
		
		container.addElement(form);
		
		return container;
	}

}
