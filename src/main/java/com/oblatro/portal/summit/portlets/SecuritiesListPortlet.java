/*
 * Builds an empty div with id "securities_data" for a popup and returns it wrapped in an
 * ElementContainer. The request's "option" parameter is set to "security" rather than "account".
 * The div scrolls only when its content overflows ("overflow:auto"). An optional "dimensions"
 * parameter is escaped into the style, and a profiler span covers the method from entry to return.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class SecuritiesListPortlet extends GTPPopupPortlet {

		public ElementContainer listOfSecurities(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "SecuritiesListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// These writes mutate the shared request parameters, so the read of "option" below
			// returns "security".
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "security");

			Div root = new Div();

			option = params.getString("option");
			String rootID = "securities_data";

			root.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped text is joined directly to the fixed rules, so it must end with a
				// semicolon: "width:400px;" gives "width:400px;overflow:auto;position:relative".
				root.setStyle(escapeAttributeValue(dimensions) + "overflow:auto;position:relative");
			}

			// This matches the start call's class and label; print, and then release, must follow
			// it, and the message includes the user's company.
			profiler.stop(this.getClass(),"SecuritiesListPortlet");
			profiler.print(this.getClass(), "SecuritiesListPortlet", "Get securities (" + ((GTPUser) data.getUser()).getCompany()+") ");
			profiler.release(this.getClass(),"SecuritiesListPortlet");

			return new ElementContainer(root);
		}

		/**
		 * Entity-encodes & < > " and ', so "a<b" becomes "a&lt;b". Null input throws, so the
		 * caller tests for null.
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
