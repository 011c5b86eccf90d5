/*
 * Renders one help section as HTML for an AJAX request. It loads the direct subsections of the
 * requested id and refuses bank sections to customers with "false". Otherwise it builds a
 * container with a navigation div followed by the section transformed through the help-section
 * stylesheet, and stores the result as a string under the response key.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.help.util.HelpTool;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

/**
 * Action for XSLT based HTML output
 *
 */
public class GetHelpSection extends AjaxAction
{
    /** 
     * (non-Javadoc)
     * @see com.oblatro.portal.common.ajax.actions.AjaxAction
     */
    public void doPerform(RunData data) throws Exception
    {
        GTPUser user = (GTPUser)data.getUser();
        user.getLanguage();
        String sectionId = data.getParameters().get("sectionid");
        
        GTPHelpSection section = new GTPHelpSection();
        ElementContainer root = new ElementContainer();
        
        BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        // The section's first key name is paired with the requested id in a bulk reference.
        String fieldName = (String)section.getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, sectionId));

        // sectionid must be numeric; a missing or non-numeric value makes parseInt throw, and the
        // exception leaves doPerform.
        section.retrieveDirectSubSections(Integer.parseInt(sectionId), data);
        // a section of the bank's help is refused to a customer, as the Help menu does
        if (GTPSecurity.isCustomer(data) && GTPHelpSection.isBank(section, data))
        {
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
            return;
        }

        Div nav = new Div();
        nav.addElement(HelpTool.buildSectionNav(data, Integer.parseInt(sectionId)));
        root.addElement(nav);
        // This is added after the nav div, so the navigation renders above the section body.
        root.addElement(section.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));

        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", root.toString());
    }

}
