/*
 * Renders a dojo data grid of pending counterparty activations whose rows are loaded from the
 * PendingCounterPartiesSearchAction Ajax action through an ItemFileReadStore. init reads an
 * optional permission from the portlet configuration, and getContent returns null, hiding the
 * portlet, when that permission is set and the user lacks it for their entities; with no
 * permission configured every user sees the grid. Build time is recorded under the class's
 * profiler key.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

/**
 * Shows a list of Pending Counterparty Activations
 */

public class PendingCounterpartiesActivationPortlet extends GTPRootPortlet {
	
	/**
     * The property defining the permissions to be checked prior to display the list
     */
    static final protected String PERMISSION = "permission";
    
    /**
     * The permission to be checked prior to display the list
     */
    private String permission = null;

   /**
    * URL used to retrieve Pending Counter Parties Activation data
    */
    private static final String GET_PENDING_COUNTERPARTY_ACTIVATION_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath())
            .append("/screen/AjaxScreen/action/PendingCounterPartiesSearchAction").toString();
     
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.core.portal.AbstractPortlet#getContent(org.apache.turbine.util.RunData)
     */
    @Override
    public ConcreteElement getContent(final RunData data)
    {
        if (this.permission != null
                && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
                        ((GTPUser) data.getUser()).getEntities()))
        {
            return null;
        }
        final Profiler profiler = Profiler.inst();
        profiler.start(getClass(), "PendingCounterpartiesActivationPortlet");
        
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ElementContainer content = new ElementContainer();
        
        // Retrieve data from the server
        final DataStore store = new ItemFileReadStore(
                "pendingCounterPartiesActivationStore",
                GET_PENDING_COUNTERPARTY_ACTIVATION_URL);
        
        // Columns of the grid
        final DataGridHeader[] headers = new DataGridHeader[5];
        // Each header gives the item field shown in the column, its width, the localized label and
        // the client-side formatter; all three columns use oblatro.grid.formatHTML, which goes
        // with escapeHTMLInData set to false below.
        headers[0] = new DataGridHeader("COUNTERPARTY_ID", "15%",
        		Localization.getGTPString(language, "TABLE_HEADER_COUNTERPARTY_ID"),
        		"oblatro.grid.formatHTML");
        headers[1] = new DataGridHeader("COMPANY", "15%",
        		Localization.getGTPString(language, "TABLE_HEADER_COMPANY"), 
        		 "oblatro.grid.formatHTML");
        headers[2] = new DataGridHeader("CREATION_DATE","15%",
        		Localization.getGTPString(language, "TABLE_HEADER_CREATION_DATE"),
        		"oblatro.grid.formatHTML");
        // Only the creation date column is centred.
        headers[2].addAttribute("classes", "align-center");


        // Grid customizable attributes
        final Map customAttributes = new HashMap();
        customAttributes.put(
                "caption",
                Localization.getString(language,
                        "TABLE_SUMMARY_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
        customAttributes
                .put("loadingMessage", Localization.getString(language,
                        "TABLE_LOADING_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                "TABLE_NODATA_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
        // canSort is given as the name of a client-side function deciding which columns sort;
        // caption, loading and empty messages come from Localization.getString, while the headers
        // use getGTPString.
        customAttributes.put("canSort","oblatro.grid.noSortOnSecondColumn");
        customAttributes.put("escapeHTMLInData", "false");

        // Inject the Comparators on some columns
        final Map comparators = new HashMap();
        // Comparators are registered under the grid id counterpartyGrid, the same id given to the
        // DataGrid below; the link and date columns get custom sorts and the company column keeps
        // the default.
        comparators.put("COUNTERPARTY_ID", "oblatro.grid.sortLinkColumn");
        comparators.put("CREATION_DATE", "oblatro.grid.sortDateColumn");
        addGridComparator(data, "counterpartyGrid", comparators);

        // Create the grid itself
        final DataGrid rates = new DataGrid("counterpartyGrid",
                store, headers, customAttributes);
        // Build view
        content.addElement(new Div("&nbsp;"));
        content.addElement(rates);
        profiler.stop(getClass(), "PendingCounterpartiesActivationPortlet");
        profiler.print(getClass(), "PendingCounterpartiesActivationPortlet",
                "Pending Counter Parties Activation List ");
        profiler.release(getClass(),
                "PendingCounterpartiesActivationPortlet");

        return content;
    }

    /**
     * @see com.oblatro.portal.common.portlets.GTPRootPortlet#init()
     */
    @Override
    public void init() throws PortletException {
        // If the permission init parameter is absent, permission stays null and getContent
        // performs no check.
        this.permission = getPortletConfig().getInitParameter(PERMISSION);
    }
}
