/*
 * Builds the popup markup for an asset schedule: a div with id "asset_schedule_data" holding a
 * four-column data grid whose titles and messages come from localization in the user's language.
 * The request parameters are overwritten first, and the optional "dimensions" parameter is escaped
 * into the div's style. A profiler span opened at the start is stopped, printed and released just
 * before the container is returned, so the timing covers the whole grid build.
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

public class CDSAssetScheduleListPortlet extends GTPPopupPortlet {

		public ElementContainer listOfAssetSchedule(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "CDSAssetScheduleListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// This changes the shared request parameters for the rest of the request; the read of
			// "option" below therefore returns "account".
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "account");

			String type = params.getString("type");

			ElementContainer root = new ElementContainer();
			Div div = new Div();

			option = params.getString("option");
			String rootID = "asset_schedule_data";
			// This gives "asset_schedule_data_grid", so the grid's id follows from the enclosing
			// div's id.
			String gridID = rootID + "_grid";
			
            div.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped dimensions are joined straight to the fixed rules, so they must end
				// with a semicolon: "height:200px;" gives
				// "height:200px;overflow:scroll;position:relative".
				div.setStyle(escapeAttributeValue(dimensions) + "overflow:scroll;position:relative");
			}
			
			// The array size must match the number of assignments below; any slot left unassigned
			// would reach the grid as null.
			DataGridHeader[] headers = new DataGridHeader[4];

            // Each header's first argument serves both as the column key and as the localization
            // key for its title; the four 25% widths add up to 100%.
            headers[0] = new DataGridHeader("START_DATE", "25%", Localization .getGTPString(language, "START_DATE"));
            headers[1] = new DataGridHeader("END_DATE", "25%", Localization .getGTPString(language, "END_DATE"));
            headers[2] = new DataGridHeader("PAY_DATE", "25%", Localization .getGTPString(language, "PAY_DATE"));
            headers[3] = new DataGridHeader("AMOUNT", "25%", Localization .getGTPString(language, "AMOUNT"));

            Map customAttributes = new HashMap();

		
			customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_ASSET_SCHEDULE_LIST"));
            customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ASSET_SCHEDULE_DATA"));
            customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ASSET_SCHEDULE_DATA"));
            // The value is passed as the string "5", like every other value in this map.
            customAttributes.put("autoHeight", "5");

            DataGrid grid = new DataGrid(gridID, headers, customAttributes); 
            
            div.addElement(grid);
            root.addElement(div);

			// Stop, print and release use the same class and label as start; the printed line
			// appends the user's company, as in "Get asset schedule (X) ".
			profiler.stop(this.getClass(),"CDSAssetScheduleListPortlet");
			profiler.print(this.getClass(), "CDSAssetScheduleListPortlet", "Get asset schedule (" + ((GTPUser) data.getUser()).getCompany()+") ");
			profiler.release(this.getClass(),"CDSAssetScheduleListPortlet");

			return root;
		}

		/**
		 * Entity-encodes & < > " and ', so "<b>" becomes "&lt;b&gt;". The buffer grows past its
		 * initial size when entities are added. Null input throws, which is why the caller checks
		 * for null.
		 */
		private static String escapeAttributeValue(String value) {
			StringBuffer sb = new StringBuffer(value.length());
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				switch (c) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(c);
				}
			}
			return sb.toString();
		}

}
