/*
 * Builds an empty div with id "cash_flow_data" for a popup and returns it wrapped in an
 * ElementContainer. The request's "operation" and "option" parameters are overwritten first. If
 * "dimensions" is present, it is entity-encoded and prefixed to the div's style. A profiler span
 * is opened on entry and stopped, printed and released before returning.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class CashFlowListPortlet extends GTPPopupPortlet{

		public ElementContainer listOfCashFlows(RunData data) {
			String option = null;
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "CashFlowListPortlet");
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();

			ParameterParser params = data.getParameters();

			// These writes change the request's shared parameters, so the "option" read below
			// gives "account".
			data.getParameters().setString("operation", "-");
			data.getParameters().setString("option", "account");

			String type = params.getString("type");

			Div root = new Div();

			option = params.getString("option");
			String rootID = "cash_flow_data";

			root.setID(rootID);

			String dimensions = params.getString("dimensions");
			if (dimensions != null) {
				// The escaped text is concatenated directly, so it must end with a semicolon:
				// "height:300px;" gives "height:300px;overflow:scroll;position:relative".
				root.setStyle(escapeAttributeValue(dimensions) + "overflow:scroll;position:relative");
			}

			// This uses the same class and label as the start call; the printed line appends the
			// user's company in parentheses.
			profiler.stop(this.getClass(),"CashFlowListPortlet");
			profiler.print(this.getClass(), "CashFlowListPortlet", "Get cash flows (" + ((GTPUser) data.getUser()).getCompany()+") ");
			profiler.release(this.getClass(),"CashFlowListPortlet");

			return new ElementContainer(root);
		}

		/**
		 * Entity-encodes & < > " and ', so 'a' becomes &#39;a&#39;. Null input throws, so the
		 * caller checks first.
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
