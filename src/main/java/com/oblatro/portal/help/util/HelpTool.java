package com.oblatro.portal.help.util;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.StringUtil;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Iterator;
import java.util.List;

import org.apache.ecs.html.A;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;

/**
 * Velocity tool for help related functionality
 *
 */
public class HelpTool {

	/**
	 * Add context path for images
	 *
	 * @param html String
	 * @return html String
	 */
	public static String addContextPath(final String html) {

		// With context path /app, "/content/img.png" becomes "/app/content/img.png". Only paths
		// opened by a double quote are matched.
		String correctPath = "\"" + EngineContext.getContextPath() + "/content";

		StringUtil util = new StringUtil(html);

		return util.replace("\"/content", correctPath);
	}

	/**
	 * Build parent full path section list
	 * @param parentSections List
	 * @param data RunData
	 *
	 * context
	 * <ul>
	 * <li>invoked from online help screens to build current section path</li>
	 * <ul>
     * process
     * <ul>
     * <li>build full parents path</li>
     * </ul>
     * <p>
     * output
     * <ul>
	 * <li>return parent full path section list html</li>
     * </ul>
     * <p>
	 * error handle - None
	 *
	 * @throws GTPException
	 * @return String
	 */
	public static String buildSectionNav(final List parentSections, final RunData data) throws GTPException {

		// An empty list, or one where every entry is skipped, gives an empty string.
		StringBuilder xml = new StringBuilder();
		// A separator goes before every link but the first one written.
		for (int i = 0; i < parentSections.size(); i++) {

			GTPHelpSection aSection = (GTPHelpSection) parentSections.get(i);
			RequestParametersSet paramsDisplaySet = null;

			paramsDisplaySet = new RequestParametersSet()
					.add(new RequestParameter("operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter("option",
							"SECTIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid",
							aSection.getSection_id() + ""));
			
			//Set Boolean to hold if parent section is bank specific section
			//If true, then hide this path in the breadcrumb
			Boolean isBankSection = false;
			// Runs once per entry, even when the entry is skipped afterwards. Ancestors are
			// matched on section_id, while the section itself is checked on getId.
			List lstTree = GTPHelpSection.retrieveParents(aSection.getSection_id());
			Iterator itrhist = lstTree.iterator();
			// The flag ends true only if some ancestor has section_id 12, and the loop stops at
			// the first such ancestor.
			while (itrhist.hasNext()) {
				GTPHelpSection parentSection = (GTPHelpSection) itrhist.next();
				if(parentSection.getSection_id() == 12){
					isBankSection = true;
					break;
				}
				//Reset isBankSection to false
				else{
					isBankSection = false;
				}
			}
			
			//If customer logged in, do not display sections with id below 10 in breadcrumb
			if ((aSection.getId() < 10) && GTPSecurity.isCustomer(data)) {
				continue;
			}
			//If customer logged in, do not display bank specific content links
			//Condition reads as follows:
			//If current section id is 12 or current section is part of bank specific tree (isBankSection) and customer logged in, do not display link
			if (GTPSecurity.isCustomer(data) && (aSection.getId() == 12 || isBankSection)) {
				continue;
			}
			
			if (xml.length() > 0) {
				Span span = new Span();
				span.addElement(" &#187; ").setClass("section-nav-separator");
				xml.append(span);
			}
			
			// Every link opens OnlineHelpScreen with DISPLAY_FEATURES on SECTIONS_MAINTENANCE,
			// passing section_id as featureid.
			A anchorDisplay = AnchorBuilder.newGETAnchor(aSection.getTitle(),
					"OnlineHelpScreen", paramsDisplaySet);
			xml.append(anchorDisplay);

		}
		return xml.toString();
	}

	/**
	 * Build parent full path section list
	 * @param sectionId int
	 * @param data RunData
	 *
	 * context
	 * <ul>
	 * <li>invoked from online help screens to build current section path</li>
	 * <ul>
     * process
     * <ul>
     * <li>get parents full path list</li>
     * <ul>
     * <ul>
     * <li>build full parents path </li>
     * </ul>
     * <p>
     * output
     * <ul>
	 * <li>return parent full path section list html</li>
     * </ul>
     * <p>
	 * error handle - None
	 *
	 * @throws GTPException
	 * @return String
	 */
	public static String buildSectionNav(final RunData data, final int sectionId)
			throws GTPException {

		// The breadcrumb follows the order of the list returned by retrieveParents.
		List sections = GTPHelpSection.retrieveParents(sectionId);

		return buildSectionNav(sections, data);
	}
}
