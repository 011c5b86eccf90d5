package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/** Entry screen of the CRM module: it clears the CRM session variables and
 *  displays the list of projects.
 */

public class MainMenu extends Screen
{
    /**
     * Clears the CRM values kept in the session, then embeds the project list screen.
     */
    public ConcreteElement doBuild(final RunData data)
        throws Exception
    {
        final String language = ((GTPUser)data.getUser()).getLanguage();

        data.setTitle(Localization.getGTPString(language,
                                                "MAINMENU_TITLE"));

        final Div container = new Div();

        container.setClass("CRM");
        container.addElement(new P());

        // remove the session-bound variables
        // project_id in particular, if by any chance it was set.
        data.getUser().removeTemp("project_id");
        data.getUser().removeTemp("project_value");
        data.getUser().removeTemp("faq_id");
        data.getUser().removeTemp("faq_value");
        data.getUser().removeTemp("topic_id");
        data.getUser().removeTemp("topic_value");
        data.getUser().removeTemp("question_id");
        
        // This must follow the removals. The edit screens prefer a session id over the request
        // parameter, so a leftover id would override the one the user picks next.
        final ConcreteElement screen = ScreenLoader.getInstance().eval(data, "DisplayProjects");
        container.addElement(screen);

        return container;
    }
    
    /**
     * Keeps the layout the request already selected.
     */
    public String getLayout(final RunData data)
    {
        return data.getLayout();
    }
}
