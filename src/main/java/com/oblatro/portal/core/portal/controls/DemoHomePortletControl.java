/*
 * Renders a home-page portlet in the parent control's portlet, header and body div layout, with
 * two differences. A raw show/hide anchor is prepended to the header, and the title is an H2.
 * There is no accessibility or focus handling.
 */
package com.oblatro.portal.core.portal.controls;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H2;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;

public class DemoHomePortletControl extends GTPTitlePortletControl {

	/* (non-Javadoc)
	 * @see com.oblatro.portal.core.portal.PortletControl#getContent(org.apache.turbine.util.RunData)
	 */
	@Override
	public ConcreteElement getContent(RunData data) {
		ElementContainer base = new ElementContainer();
		ConcreteElement element = getPortlet().getContent(data);
		if (element == null)
			return base;

		Div portlet = new Div();
		portlet.setClass("portlet");
		portlet.setID(getPortlet().getName());

		ConcreteElement[] options = getPortletOptions(data);
		Div portletTitle = new Div();
		portletTitle.setClass("portlet-section-header portlet-font");
		// Add show hide action.
		StringElement showHide = new StringElement("<a class='showHide' href='javascript:void(0)'><img width='15' height='15' src='/content/images/spacer.gif' class='icon action-portlet-collapse' alt='Expand' title='Collapse'></a>");
		
		
		// The toggle markup is added before the title, so it renders first in the header.
		portletTitle.addElement(showHide);
		Element title = getPortlet().getTitle(data);
		H2 mainTitle = new H2();
		mainTitle.addElement(title);
		mainTitle.setClass("portlet-title");

		// Options from the parent's getPortletOptions are wrapped in one portlet-menu span inside
		// the H2; an empty array adds nothing.
		if (options.length > 0) {
			Span alloptions = new Span();
			for (int i = 0; i < options.length; i++)
				alloptions.addElement(options[i]);

			alloptions.setClass("portlet-menu");
			mainTitle.addElement(alloptions);
		}
		portletTitle.addElement(mainTitle);
		portlet.addElement(portletTitle);
		Div content = new Div();
		content.addElement(element).setClass("portlet-font portlet-section-body");
		portlet.addElement(content);
		base.addElement(portlet);

		return base;
	}
}
