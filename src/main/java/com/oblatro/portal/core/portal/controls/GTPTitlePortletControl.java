/*
 * Base PortletControl that wraps a portlet's content in a portlet div with an H1 title header and
 * a body div. getContent asks getPortletOptions for the header actions and places them in a menu
 * span inside the title. Subclasses reuse getPortletOptions while building their own layouts.
 * Global flags in DefaultResourceProvider decide the focus attribute and the accessible element
 * types.
 */
package com.oblatro.portal.core.portal.controls;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletURIManager;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;

/**
 * Default implementation of the getContent method for PortletControl implementations.
 */
public class GTPTitlePortletControl extends PortletControl {

	/**
	 * Built once at class load from the "content.root.url" setting; if that setting is absent,
	 * String.valueOf yields "null" as the prefix.
	 */
	private static final String MAX_IMAGE = new StringBuilder(String.valueOf(JetspeedResources.getString("content.root.url")))
		.append("/images/maximize.png").toString();

	/**
	 * Init parameter name whose value "Y", case-insensitive, adds the collapse toggles.
	 */
	private static final String COLLAPSABLE = "collapsable";

	@SuppressWarnings({ "deprecation" })
	public ConcreteElement getContent(RunData data) {
		ElementContainer base = new ElementContainer();
		ConcreteElement element = getPortlet().getContent(data);
		// No content means an empty container, with no portlet wrapper.
		if (element == null)
			return base;

		Div portlet = new Div();
		portlet.setClass("portlet");
		portlet.setID(getPortlet().getName());

		ConcreteElement[] options = getPortletOptions(data);
		Div portletTitle = new Div();
		portletTitle.setClass("portlet-section-header portlet-font");
		Element title = getPortlet().getTitle(data);
		H1 mainTitle = new H1();
		mainTitle.addElement(title);
		mainTitle.setClass("portlet-title");
		
		// tabindex -1 makes the title focusable by script but leaves it out of the tab order; both
		// flags must be true.
		if(DefaultResourceProvider.PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED && DefaultResourceProvider.PORTAL_TOPELEMENT_FIRST_H1){
			mainTitle.addAttribute("tabindex", "-1");
		}
		
		// With accessibility on, the root portlet becomes a main landmark and the menu becomes a
		// nav landmark. Every other portlet's title is demoted to H2, so only the root keeps an
		// H1.
		if(DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
			if("GTPRootPortlet".equals(getPortlet().getName())) {
				portlet.setElementType("main");
			}
			else if ("MenuBuilder".equals(getPortlet().getName())){
				portlet.setElementType("nav");
			}
			else {
				mainTitle.setElementType("H2");
			}
		}
		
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

	/**
	 * Actions appear in a fixed order: maximize, then PDF export, then the hidden "show" span and
	 * the visible "collapse" span. The result is an empty array when the portlet allows none of
	 * them.
	 */
	protected ConcreteElement[] getPortletOptions(RunData data) {
		Vector tmp = new Vector();

		if (getPortlet().getAllowMaximize(data)) {
			IMG maxImg = new IMG(URLAliasesResourceProvider.getRelativeLinkForImages(MAX_IMAGE));
			String title = Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "XSL_ACTION_MAXIMIZE_WINDOW");
			maxImg.setAlt(title);
			maxImg.setTitle(title);
			A max = null;
			// Charted portlets link to their own toString value; all others link to the maximize
			// URI from PortletURIManager.
			if (getPortlet().isCharted()) {
				max = new A(getPortlet().toString()).addElement(maxImg);
			} else {
				max = new A(PortletURIManager.getPortletMaxURI(getPortlet()).toString()).addElement(maxImg);
			}
			max.setClass("portlet-menu-item");
			tmp.addElement(max);
		}

		if (getPortlet().getAllowPDFExport(data)) {
			ConcreteElement pdfExport = getPortlet().getExport(data);
			tmp.addElement(pdfExport);
		}
		
		if ("Y".equalsIgnoreCase(getPortletConfig().getInitParameter(COLLAPSABLE))) {
			Span downDiv = new Span();
		    downDiv.setOnClick("oblatro.togglePortletContent('"+ getPortlet().getName() + "')");
			// The "-show" and "-collapse" ids, built from the portlet name, let the client-side
			// toggle swap the two spans. "-show" starts hidden because the content starts
			// expanded.
			downDiv.setID(getPortlet().getName()+"-show");
			downDiv.setStyle("display:none;");
			Span actionDown = new Span();
			actionDown.setClass("collapsingImgSpan");
			actionDown.addElement(new IMG().addAttribute("src", Turbine.getContextPath() + ImageResourceProvider.getPath()+"action-down.png"));
			downDiv.addElement(actionDown);

			Span upDiv = new Span();
		    upDiv.setOnClick("oblatro.togglePortletContent('"+ getPortlet().getName() + "')");
			upDiv.setID(getPortlet().getName()+"-collapse");
			Span actionUp = new Span();
			actionUp.setClass("collapsingImgSpan");
			actionUp.addElement(new IMG().addAttribute("src", Turbine.getContextPath() + ImageResourceProvider.getPath()+"action-up.png"));
			upDiv.addElement(actionUp);

			tmp.addElement(downDiv);
			tmp.addElement(upDiv);
		}

		// Copies the raw Vector into a typed array, preserving insertion order.
		ConcreteElement[] elements = new ConcreteElement[tmp.size()];
		tmp.copyInto(elements);
		return elements;
	}

}
