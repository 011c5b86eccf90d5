/*
 * Builds the popup markup for a cash-flow table: a div with id "cash_flow_data" holding a
 * sixteen-column data grid, with column titles, caption, loading text and empty-table text
 * localized for the user's language. Request parameters are overwritten first, and the optional
 * "dimensions" parameter is entity-encoded into the div's style. The method brackets its work with
 * a profiler span (start, then stop, print and release) under one label, so the logged time covers
 * building the headers and the grid.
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

public class CDSCashFlowListPortlet extends GTPPopupPortlet{

		public ElementContainer listOfCashFlows(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "CDSCashFlowListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// These writes mutate the request's shared parameter set; later readers in the same
			// request, including the read of "option" below, see "-" and "account".
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "account");

			String type = params.getString("type");

			ElementContainer root = new ElementContainer();
			Div div = new Div();

			option = params.getString("option");
			String rootID = "cash_flow_data";
			// This yields "cash_flow_data_grid", tying the grid id to the div id.
			String gridID = rootID + "_grid";
			
            div.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped value is concatenated directly before the fixed rules, so callers
				// must end it with a semicolon, e.g. "width:800px;" gives
				// "width:800px;overflow:scroll;position:relative".
				div.setStyle(escapeAttributeValue(dimensions) + "overflow:scroll;position:relative");
			}
			
			// The length 16 must match the assignments below; an index that is not assigned would
			// be passed to the grid as null.
			DataGridHeader[] headers = new DataGridHeader[16];

            // Each header uses one string as both the column key and the localization key for its
            // title. The widths add up to exactly 100%: 6+6+6+4+6+6+6+11+6+11+6+4+3+6+6+7.
            // Changing one width means adjusting another to keep that total.
            headers[0] = new DataGridHeader("START_DATE", "6%", Localization .getGTPString(language, "START_DATE"));
            headers[1] = new DataGridHeader("END_DATE", "6%", Localization .getGTPString(language, "END_DATE"));
            headers[2] = new DataGridHeader("FLOW_DATE", "6%", Localization .getGTPString(language, "FLOW_DATE"));
            headers[3] = new DataGridHeader("DEFPROB", "4%", Localization .getGTPString(language, "DEFPROB"));
            headers[4] = new DataGridHeader("CUMULDEFPROB", "6%", Localization .getGTPString(language, "CUMULDEFPROB"));
            headers[5] = new DataGridHeader("NPV", "6%", Localization .getGTPString(language, "NPV"));
            headers[6] = new DataGridHeader("PREMIUMFLOW", "6%", Localization .getGTPString(language, "PREMIUMFLOW"));
            headers[7] = new DataGridHeader("PREMIUMDISCRATE", "11%", Localization .getGTPString(language, "PREMIUMDISCRATE"));
            headers[8] = new DataGridHeader("ENTITYFUTFLOWS", "6%", Localization .getGTPString(language, "ENTITYFUTFLOWS"));
            headers[9] = new DataGridHeader("ENTITYDISCRATE", "11%", Localization .getGTPString(language, "ENTITYDISCRATE"));
            headers[10] = new DataGridHeader("RECRATE", "6%", Localization .getGTPString(language, "RECRATE"));
            headers[11] = new DataGridHeader("REFOBLIGFLOW", "4%", Localization .getGTPString(language, "REFOBLIGFLOW"));
            headers[12] = new DataGridHeader("REFOBLIGDISCRATE", "3%", Localization .getGTPString(language, "REFOBLIGDISCRATE"));
            headers[13] = new DataGridHeader("ENTITYPV", "6%", Localization .getGTPString(language, "ENTITYPV"));
            headers[14] = new DataGridHeader("REFOBLIGPV", "6%", Localization .getGTPString(language, "REFOBLIGPV"));
            headers[15] = new DataGridHeader("PREMIUMPV", "7%", Localization .getGTPString(language, "PREMIUMPV"));

            Map customAttributes = new HashMap();

			
			// These three texts use Localization.getString, while the column titles above use
			// getGTPString.
			customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_CASH_FLOWS_LIST"));
            customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CASH_FLOW_DATA"));
            customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CASH_FLOW_DATA"));
            // The value is passed as the string "5"; every value in this map is a String.
            customAttributes.put("autoHeight", "5");

            DataGrid grid = new DataGrid(gridID, headers, customAttributes); 
            
            // Nesting is container, then div, then grid, so the style from dimensions applies to
            // the box around the grid.
            div.addElement(grid);
            root.addElement(div);

			// This uses the same class and label as the start call, and it must come before print
			// and release; the printed text ends with the user's company in parentheses.
			profiler.stop(this.getClass(),"CDSCashFlowListPortlet");
			profiler.print(this.getClass(), "CDSCashFlowListPortlet", "Get cash flows (" + ((GTPUser) data.getUser()).getCompany()+") ");
			profiler.release(this.getClass(),"CDSCashFlowListPortlet");

			return root;
		}

		/**
		 * Entity-encodes & < > " and ', so x'y becomes x&#39;y. Empty input returns an empty
		 * string. Null input throws, so the caller tests for null first.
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
