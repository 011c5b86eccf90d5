/*
 * Serves one help section as JSON for the Help menu: it reads the section id and help language
 * from the request, works out which section to load, retrieves it and stores its JSON bytes as the
 * AJAX response. Customers who ask for no section get their language's root section, and a
 * customer who reaches a bank section gets the string "false" instead.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.HelpResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.security.GTPSecurity;

import java.io.UnsupportedEncodingException;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action returning the Help menu structure as JSON
 *
 */
public class GetHelpMenu extends AjaxAction
{
    private static final Logger LOG = LoggerFactory.getLogger(GetHelpMenu.class);

    /**
     * Performs action and returns the Help Menu structure in a given section.
     * 
     * @param data The rundata object
     */
    public void doPerform(RunData data)
    {
        GTPHelpSection section = new GTPHelpSection();

        try 
        {
            String secId = data.getParameters().getString("sectionid");
            String onlineHelpLanguage = data.getParameters().get("helplanguage");
            // A missing sectionid becomes 0, meaning no specific section was asked for.
            int sectionId = (secId != null) ? Integer.parseInt(secId) : 0;

            if(sectionId == 0 && GTPSecurity.isCustomer(data))
            {
                sectionId = HelpResourceProvider.getCustomerRootSectionId(onlineHelpLanguage);
            }

            section.retrieve(sectionId, data);
            
            // This check runs after retrieve because isBank inspects the loaded section; the
            // thrown exception lands in the catch below.
            if(GTPSecurity.isCustomer(data) && GTPHelpSection.isBank(section, data))
            {
                throw new GTPException("GetHelpMenu, request on an unauthorized section.");
            }

            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", section.toJSON().getBytes("UTF-8"));
        }
        catch (GTPException e)
        {
            new GTPException("Unable to build Help menu.", e);
            // Failures answer with the plain string "false" rather than UTF-8 bytes.
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
        }
        catch (UnsupportedEncodingException e) {
			LOG.warn("Warning ", e);
		}
    }

}
