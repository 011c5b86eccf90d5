/*
 * Renders a configured main menu: init reads the menu_id init parameter, and getContent fetches
 * that menu from the MainMenuFactory singleton and walks it with a MainMenuECSVisitor set up with
 * the request and the user's language. When no menu exists for the id a warning is logged and null
 * is returned, as it is when the visitor produces no ECS.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.MainMenu;
import com.oblatro.portal.common.binder.MainMenuECSVisitor;
import com.oblatro.portal.common.binder.MainMenuFactory;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeApplicationsMenuPortlet extends AbstractPortlet
{
	
	/**
     * Logger
     */
	private static final Logger LOG = LoggerFactory.getLogger(TradeApplicationsMenuPortlet.class);
	
	private static final String MENU_ID_PROPERTY = "menu_id";
	
	/**
     * The menu ID
     */
	private String menuId;
	
	public boolean getAllowEdit(final RunData runData)
	{
		return false;
	}

	public boolean getAllowMaximize(final RunData runData)
	{
		return false;
	}

	public ConcreteElement getContent(final RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        
        final MainMenu mainMenu = MainMenuFactory.getInstance().getMainMenu(menuId);

        if (mainMenu != null)
        {
        	final MainMenuECSVisitor visitor = new MainMenuECSVisitor();
        	visitor.setRundata(data);
        	visitor.setLanguage(language);
        	
        	visitor.visit(mainMenu);
        	
        	if (visitor.getECS() != null) {
        		return visitor.getECS();
        	}
        }
        else
        {
        	LOG.warn(new StringBuilder( "No menu defined for: " ).append( menuId ).toString());
        }
        	
		return null;

	}

	@Override
	public void init() throws PortletException
	{
		// super.init runs first, then menuId is read; it stays null when the parameter is absent,
		// and getContent then looks up a null id.
		super.init();
		menuId = getPortletConfig().getInitParameter(MENU_ID_PROPERTY);
	}
	
}
