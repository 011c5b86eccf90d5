/*
 * Builds an empty div with id "asset_schedule_data" for a popup and returns it wrapped in an
 * ElementContainer. The div can be sized from the request's "dimensions" parameter. Before that,
 * the request's "operation" and "option" parameters are overwritten. The private escaper
 * entity-encodes the dimensions text before it goes into the style attribute.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class AssetScheduleListPortlet extends GTPPopupPortlet {

		public ElementContainer listOfAssetSchedule(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "AssetScheduleListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// These writes change the shared RunData parameters, so anything later in the same
			// request that reads "operation" or "option" sees "-" and "account".
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "account");

			String type = params.getString("type");

			Div root = new Div();

			// This reads back the value set above, so it yields "account" rather than what the
			// client sent.
			option = params.getString("option");
			String rootID = "asset_schedule_data";

			root.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped text is joined directly to the fixed rules, so it must end in a
				// semicolon: "width:300px;" gives "width:300px;overflow:scroll;position:relative".
				root.setStyle(escapeAttributeValue(dimensions) + "overflow:scroll;position:relative");
			}

			return new ElementContainer(root);
		}

		/**
		 * Entity-encodes & < > " and ', so a"b becomes a&quot;b. Empty input returns an empty
		 * string. Null input throws, so callers test for null first.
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
