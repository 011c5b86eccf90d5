/*
 * Renders a portlet with a localized five-column grid of ongoing customer tasks, whose rows come
 * from a data store bound to a fixed action URL. init reads the permission name and the record
 * limit from the portlet configuration. getContent checks both and only then calls getOngoingTasks
 * to build the grid. In this class the record limit is only compared with -1, which marks the
 * parameters as not loaded, and in that case nothing is rendered.
 */
package com.oblatro.portal.collaboration.customer.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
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
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

public class OngoingTasksListPortlet extends GTPRootPortlet
{
	/**
	 * Constants related to the grid column headers
	 */
	private static final String DESCRIPTION_COLUMN = "DESCRIPTION";
	/**
	 * Each column constant serves both as the grid field name and as the localization key for that
	 * column's header label.
	 */
	private static final String ISSUER_COLUMN = "ISSUER";
	private static final String DATE_COLUMN = "DATE";
	private static final String TYPE_COLUMN = "TYPE";
	private static final String REFERENCEID_COLUMN = "REFERENCEID";
	
	/**
	 * Constant related to the row onClick event executed when clicking on a task 
	 */
	private static final String TASKS_ROW_CLICK_ACTION = "oblatro.grid.redirect";
	
	/**
	 * Constants related to URL's
	 */
	private static final String GET_ONGOING_TASKS_URL =  EngineContext.getContextPath() +
			                                                 EngineContext.getServletPath() + 
			                                                 "/screen/AjaxScreen/action/GetOngoingTasks";

	/**
	 * Load parameters
	 */
	private static final String MAX_RECORDS        = "max_records";
	/**
	 * Names of the init parameters. maxParam stays -1 and permission stays null until init reads
	 * them; a configured max_records of -1 also leaves the portlet empty.
	 */
	private static final String PERMISSION         = "permission";
	private int    maxParam                      = -1;
	private String permission                    = null;
	    
    /**
	 * Returns the content of the portlet. It calls all relevant methods to fill the portlet content.
	 * 
	 * @return Element
	 */
    @Override
	public ConcreteElement getContent(RunData data) 
	{
		// The casts to GTPRunData and GTPUser sit inside the try, so a ClassCastException, like
		// any other exception, ends in the catch and a null result.
		try
		{
			// Make sure portlet parameters are properly loaded and user has permission to execute the portlet
			if(maxParam == -1 || !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities()))
			{
				// When maxParam is -1, the || short-circuits and the permission lookup is skipped.
				return null;
			}
			
			return getOngoingTasks(data);
		}
		catch(Exception e)
		{
			// The user id, permission and maxParam are passed to GTPException as context.
			// Execution then falls through to return null.
			new GTPException(data, "Ongoing Tasks List, user=" + data.getUser().getId() + "permission=" + permission + ", maxParam=" + maxParam, e);
		}
		
		return null;
	}
	
	/**
	 * Builds a container with a spacer div followed by the grid. Labels and messages use the
	 * user's language, so the RunData user must be a GTPUser.
	 */
	public ElementContainer getOngoingTasks(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer content = new ElementContainer();
		
		// The store's only data source is the URL built from the context and servlet paths. For
		// example, context /portal and servlet /app give
		// /portal/app/screen/AjaxScreen/action/GetOngoingTasks.
		final DataStore store = new ItemFileReadStore("ongoingCustomerTasksStore", 
				                                      GET_ONGOING_TASKS_URL);
	   
		// The widths add up to the full grid: 15% + 15% + 15% + 20% + 35% = 100%. Changing one
		// width needs another adjusted to keep that total.
		final DataGridHeader[] headers = new DataGridHeader[5];
				
	   headers[0] = new DataGridHeader(REFERENCEID_COLUMN, 
			                           "15%", 
			                           Localization.getGTPString(language,REFERENCEID_COLUMN));
	   headers[0].addAttribute("classes", "align-center");
	   
	   headers[1] = new DataGridHeader(TYPE_COLUMN, 
			                           "15%", 
			                           Localization.getGTPString(language,TYPE_COLUMN));
	   headers[1].addAttribute("classes", "align-center");
	   
	   headers[2] = new DataGridHeader(DATE_COLUMN, 
			                           "15%", 
			                           Localization.getGTPString(language,DATE_COLUMN));
	   headers[2].addAttribute("classes", "align-center");
	   
	   // Issuer and description get no alignment class. They pass the client-side formatter name
	   // oblatro.grid.formatSimpleHTML as a fourth argument instead.
	   headers[3] = new DataGridHeader(ISSUER_COLUMN, 
			                           "20%", 
			                           Localization.getGTPString(language,ISSUER_COLUMN),
			                           "oblatro.grid.formatSimpleHTML");
	                                    
	   headers[4] = new DataGridHeader(DESCRIPTION_COLUMN, 
			                           "35%", 
			                           Localization.getGTPString(language,DESCRIPTION_COLUMN),
			                           "oblatro.grid.formatSimpleHTML");
	   
	   // Grid options are kept in a raw Map. The caption and messages use Localization.getString,
	   // while the headers use getGTPString.
	   final Map customAttributes = new HashMap();
	   customAttributes.put("onRowClick", TASKS_ROW_CLICK_ACTION);
	   customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_ONGOING_TASKS_LIST"));
	   customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TASKS_LIST"));
	   customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NODATA_TASKS_LIST"));
	   customAttributes.put("class", "grid linkableGrid");
	   customAttributes.put("escapeHTMLInData", "false"); 
	   final DataGrid grid = new DataGrid("ongoingCustomerTasks", store, headers, customAttributes);
	        
	   content.addElement(new Div("&nbsp;"));
	   content.addElement(grid);
		
		return content;
	}
	
	@Override
	public Element getTitle(RunData data)
	{
		return getTitleWithLink(data);
	}

	@Override
	public void init() throws PortletException
	{
		this.permission = getPortletConfig().getInitParameter(PERMISSION);
		
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric max_records,
		// and maxParam then keeps -1. For example, "50" sets 50.
		this.maxParam = Integer.parseInt(getPortletConfig().getInitParameter(MAX_RECORDS));
	}
	
}
