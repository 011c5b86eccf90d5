/*
 * Builds the container for a popup's asset schedule data grid. It forces operation "-" and option
 * "account" into the request parameters, sizes a div with id asset_schedule_data from an optional
 * dimensions parameter, and adds a ten-column DataGrid with id asset_schedule_data_grid plus
 * localized headers and messages. No rows are added here. The work is timed with the shared
 * Profiler.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class TRSAssetScheduleFundingListPortlet extends GTPPopupPortlet {



	public ElementContainer listOfAssetSchedule(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "TRSAssetScheduleListPortlet");

		String operation = "-";

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final ParameterParser params = data.getParameters();

		// These assignments replace whatever operation and option values the caller sent, so later
		// reads of the same parameters see "-" and "account".
		data.getParameters().setString("operation", operation);
		data.getParameters().setString("option", "account");

		params.getString("type");
		final Div root = new Div();
		params.getString("option");

		String id = "asset_schedule_data";

		String gridID = "asset_schedule_data_grid";


		root.setID(id);

		// setup the size of the container if needed
		String dimensions = params.getString("dimensions");
		// Dimensions are applied only if every character is a letter, digit, colon, semicolon,
		// dot, percent sign, hyphen or space. The overflow and position rules are appended
		// directly, so "height:200px;" becomes "height:200px;overflow:scroll;position:relative".
		// An empty value matches too and leaves only the appended rules. A null or non-matching
		// value sets no style.
		if (dimensions != null && dimensions.matches("[A-Za-z0-9:;.%\\- ]*")) {
			root.setStyle(dimensions + "overflow:scroll;position:relative");
		}
		// Ten columns at 10% each fill the grid's width. Each header uses the same key as its
		// field and as its localized label.
		DataGridHeader[] headers = new DataGridHeader[10];

		headers[0] = new DataGridHeader("START_DATE", "10%", Localization.getGTPString(language, "START_DATE"));
		headers[1] = new DataGridHeader("END_DATE", "10%", Localization.getGTPString(language, "END_DATE"));
		headers[2] = new DataGridHeader("FIX_DATE", "10%", Localization.getGTPString(language, "FIX_DATE"));
		headers[3] = new DataGridHeader("RATE", "10%", Localization.getGTPString(language, "RATE"));
		headers[4] = new DataGridHeader("SPREAD", "10%", Localization.getGTPString(language, "SPREAD"));
		headers[5] = new DataGridHeader("PRICE_FIX", "10%", Localization.getGTPString(language, "PRICE_FIX"));
		headers[6] = new DataGridHeader("NOTIONAL", "10%", Localization.getGTPString(language, "NOTIONAL"));
		headers[7] = new DataGridHeader("QUANTITY", "10%", Localization.getGTPString(language, "QUANTITY"));
		headers[8] = new DataGridHeader("DATE", "10%", Localization.getGTPString(language, "DATE"));
		headers[9] = new DataGridHeader("CCY", "10%", Localization.getGTPString(language, "CCY"));
		
		Map customAttributes = new HashMap ();
		// The caption, loading and no-data texts come from Localization.getString, while the
		// column labels use getGTPString.
		customAttributes.put("caption",Localization.getString(language,"TABLE_SUMMARY_ASSET_SCHEDULE_LIST"));
		customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_ASSET_SCHEDULE_DATA"));
		customAttributes.put("noDataMessage",Localization.getString(language,"TABLE_NO_ASSET_SCHEDULE_DATA"));
		customAttributes.put("autoHeight","5");
		

		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		
		root.addElement(grid);

		

		profiler.stop(getClass(), "TRSAssetScheduleListPortlet");
		profiler.print(getClass(), "TRSAssetScheduleListPortlet", "Get asset schedule ("+((GTPUser) data.getUser()).getCompany()+") ");
		profiler.release(getClass(), "TRSAssetScheduleListPortlet");

		return new ElementContainer(root);
	}

}
