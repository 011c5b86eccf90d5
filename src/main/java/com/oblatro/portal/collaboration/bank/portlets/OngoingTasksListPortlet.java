package com.oblatro.portal.collaboration.bank.portlets;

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

/**
 * Ongoing Tasks List bank portlet 
 * Display lists of current tasks in a grid.
 * Task data.
 *  - Reference id
 *  - Type
 *  - Date
 *  - Issuer
 *  - Description
 */
public class OngoingTasksListPortlet
	extends GTPRootPortlet
{

	/**
	 * Max records initParameter name.
	 */
	private static final String MAX_RECORDS = "max_records";
	/**
	 * Permission initParameter name.
	 */
	private static final String PERMISSION = "permission";
	
	/**
	 * Description column.
	 */
	private static final String DESCRIPTION_COLUMN = "DESCRIPTION";
	/**
	 * Type column.
	 */
	private static final String TYPE_COLUMN = "TYPE";
	/**
	 * Date column.
	 */
	private static final String DATE_COLUMN = "DATE";
	/**
	 * Issuer column.
	 */
	private static final String ISSUER_COLUMN = "ISSUER";
	/**
	 * Reference id column.
	 */
	private static final String REFERENCEID_COLUMN = "REFERENCEID";

    /**
     * Ongoing tasks ajax action URL.
     */
    private static final String GET_ONGOING_BANK_TASKS_URL =
		EngineContext.getContextPath() + EngineContext.getServletPath() +
		"/screen/AjaxScreen/action/GetOngoingBankTasks";

    /**
     * On Click Action for tasks row.
     */
	private static final String TASKS_ROW_CLICK_ACTION = "oblatro.grid.redirect";
	
	/**
	 * Maximum record to display initParameter value.
	 */
	private int maxParam = -1;

	/**
	 * Plateform permission initParameter value.
	 */
	private String permission = null;

	@Override
	public ConcreteElement getContent(RunData data)
	{			
		try
		{
			// Nothing is displayed when the portlet is not configured
			// or the user lacks the permission.
			if(maxParam == -1 || !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission,((GTPUser)data.getUser()).getEntities()))
			{
				return null;
			}
			
			return this.getOngoingTasks(data);
		}
		catch(Exception e)
		{
			new GTPException(data, "Ongoing Tasks List, user=" + data.getUser().getId() + 
	                   	               "permission=" + this.permission +
		                                  ", maxParam=" + this.maxParam, 
		                  e);
			return null;
		}
	}

	/**
	 * Method to get ongoing Tasks.
	 * 
	 * @param data a RunData instance
	 * @return an ElementContainer
	 * @throws Exception
	 */
    public ElementContainer getOngoingTasks(RunData data)
			throws Exception
	{
		GTPUser user = ((GTPUser)data.getUser());
		String language  = user.getLanguage();
		
		ElementContainer ec = new ElementContainer();

		DataStore ongoingTasksStore = 
		    new ItemFileReadStore("ongoingBankTasksStore",
		    		GET_ONGOING_BANK_TASKS_URL);

		
		DataGridHeader[] headers = new DataGridHeader[5];

		DataGridHeader dgh = new DataGridHeader(REFERENCEID_COLUMN, "15%",
				Localization.getGTPString(language,
						"REFERENCEID"));
		dgh.addAttribute("classes", "align-center");
		headers[0] = dgh;
		dgh = new DataGridHeader(TYPE_COLUMN, "15%", Localization
				.getGTPString(language, "TYPE"));
		dgh.addAttribute("classes", "align-center");
		headers[1] = dgh;
		dgh = new DataGridHeader(DATE_COLUMN, "15%", Localization
				.getGTPString(language, "DATE"));
		dgh.addAttribute("classes", "align-center");
		headers[2] = dgh;
		headers[3] = new DataGridHeader(ISSUER_COLUMN, "20%", Localization
				.getGTPString(language, "ISSUER"), "oblatro.grid.formatSimpleHTML");
		headers[4] = new DataGridHeader(DESCRIPTION_COLUMN, "35%", Localization
				.getGTPString(language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

		
		Map customAttributes = new HashMap();
		// Event on row click
		customAttributes.put("onRowClick", TASKS_ROW_CLICK_ACTION);
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_ONGOING_TASKS_LIST"));
		customAttributes.put("loadingMessage", Localization
				.getString(language, "TABLE_LOADING_TASKS_LIST"));
		customAttributes.put("noDataMessage", Localization
				.getString(language, "TABLE_NODATA_TASKS_LIST"));
		customAttributes.put("class", "grid linkableGrid");
        // HTML content in data is not escaped
        customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid tasksGrid = new DataGrid("ongoingBankTasksGrid",
				ongoingTasksStore, headers, customAttributes);

		ec.addElement(new Div("&nbsp;"));
		ec.addElement(tasksGrid);
		
		return ec;
	}

	/**
	 * Set the title of the portlet.
	 */
	@Override
	public Element getTitle(RunData data)
	{
		return getTitleWithLink(data);
	}

	@Override
	public void init()
		throws PortletException
	{
		this.permission = this.getPortletConfig().getInitParameter(PERMISSION);
		try
		{
			this.maxParam = Integer.parseInt(this.getPortletConfig()
					.getInitParameter(MAX_RECORDS));
		}
		catch(NumberFormatException e)
		{
			this.maxParam = -1;
		}
	}

}
