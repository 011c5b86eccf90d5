/*
 * Builds an empty div with id "asset_schedule_data" for a popup and returns it wrapped in an
 * ElementContainer. Request parameters are overwritten first, and the optional "dimensions"
 * parameter is entity-encoded into the div's style. A profiler span is started on entry and
 * stopped, printed and released before returning.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class CapFloorAssetScheduleListPortlet extends GTPPopupPortlet {

		public ElementContainer listOfAssetSchedule(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "CapFloorAssetScheduleListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// These calls mutate the request's shared parameters; the later read of "option"
			// returns "account" regardless of the client's value.
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "account");

			String type = params.getString("type");

			Div root = new Div();

			option = params.getString("option");
			String rootID = "asset_schedule_data";

			root.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped text is joined directly to the fixed rules, so it needs a trailing
				// semicolon: "height:150px;" gives
				// "height:150px;overflow:scroll;position:relative".
				root.setStyle(escapeAttributeValue(dimensions) + "overflow:scroll;position:relative");
			}

			// This uses the same class and label as the start call; the print line includes the
			// user's company, as in "Get asset schedule (X) ".
			profiler.stop(this.getClass(),"CapFloorAssetScheduleListPortlet");
			profiler.print(this.getClass(), "CapFloorAssetScheduleListPortlet", "Get asset schedule (" + ((GTPUser) data.getUser()).getCompany()+") ");
			profiler.release(this.getClass(),"CapFloorAssetScheduleListPortlet");

			return new ElementContainer(root);
		}

		/**
		 * Entity-encodes & < > " and ', so a&b becomes a&amp;b. Null input throws, so the caller
		 * checks first.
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
